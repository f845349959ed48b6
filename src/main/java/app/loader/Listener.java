package app.loader;

/**
 * A listener that a Registrar registers for a class type.
 */
public interface Listener {
}
