package signin;

/**
 * Marks the SignInOptions constructor that takes every field, so it is told apart from others.
 */
final class ConstructorTag {
}
