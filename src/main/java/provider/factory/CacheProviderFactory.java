package provider.factory;

import inject.Checks;
import inject.InstanceFactory;

public final class CacheProviderFactory implements InstanceFactory
{
    /**
     * Returns the one shared instance, created when InstanceHolder is first loaded.
     */
    public static CacheProviderFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    /**
     * A null store from StoreModule.cacheStore() is rejected by Checks.checkNotNull instead of
     * being passed on.
     */
    public static Store provideCache() {
        return (Store)Checks.checkNotNull(StoreModule.cacheStore(), "Cannot return null from a non-@Nullable @Provides method");
    }
    
    @Override
    public Store get() {
        return provideCache();
    }
    
    private static abstract class InstanceHolder
    {
        private static final CacheProviderFactory INSTANCE;
        
        static {
            INSTANCE = new CacheProviderFactory();
        }
    }
}
