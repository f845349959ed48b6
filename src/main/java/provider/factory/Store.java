package provider.factory;

/**
 * A store handed out by the provider factories.
 */
public class Store {
}
