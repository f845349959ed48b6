package base;

/**
 * The base class of the bridges in base.bridge.
 */
public abstract class Bridge {
}
