/*
 * Static factories that return a new Store on every call, never a shared instance.
 */
package provider.factory;

/**
 * Provides the stores that CacheProviderFactory and DataProviderFactory hand out.
 */
public abstract class StoreModule {
    public static Store cacheStore() {
        return new Store();
    }

    public static Store dataStore() {
        return new Store();
    }
}
