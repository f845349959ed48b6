// Stand-in for the object helpers of Google's sign-in services: equality and hashing of values.
package common;

import java.util.Arrays;
import java.util.Objects;

public final class ObjectUtils {
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }

    public static int hash(Object... values) {
        return Arrays.hashCode(values);
    }
}
