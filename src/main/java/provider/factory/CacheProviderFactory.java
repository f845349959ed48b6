/*
 * Gives Dagger a Store taken from StoreModule.cacheStore(), through one shared factory instance
 * held in a nested holder class.
 */
package provider.factory;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class CacheProviderFactory implements Factory<Store>
{
    public static CacheProviderFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    /**
     * A null store from StoreModule.cacheStore() is rejected by Preconditions.checkNotNull instead of
     * being passed on.
     */
    public static Store provideCache() {
        return (Store)Preconditions.checkNotNull(StoreModule.cacheStore(), "Cannot return null from a non-@Nullable @Provides method");
    }
    
    @Override
    public Store get() {
        // Calls StoreModule.cacheStore() again on every get(), so whether callers share one Store
        // depends on that method.
        return provideCache();
    }
    
    /**
     * The JVM initializes this holder once, on the first getInstance() call, and that is when
     * INSTANCE is created.
     */
    private static abstract class InstanceHolder
    {
        private static final CacheProviderFactory INSTANCE;
        
        static {
            INSTANCE = new CacheProviderFactory();
        }
    }
}
