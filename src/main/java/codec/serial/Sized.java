/*
 * Lets implementers report a count through a single int-returning size method.
 */
package codec.serial;

public interface Sized
{

    int size();
}
