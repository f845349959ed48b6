package provider.factory;

import inject.Checks;
import inject.InstanceFactory;

public final class DataProviderFactory implements InstanceFactory
{
    /**
     * Returns the one shared instance, created when InstanceHolder is first loaded.
     */
    public static DataProviderFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    /**
     * A null store from StoreModule.dataStore() is rejected by Checks.checkNotNull instead of
     * being passed on.
     */
    public static Store provideData() {
        return (Store)Checks.checkNotNull(StoreModule.dataStore(), "Cannot return null from a non-@Nullable @Provides method");
    }
    
    @Override
    public Store get() {
        return provideData();
    }
    
    private static abstract class InstanceHolder
    {
        private static final DataProviderFactory INSTANCE;
        
        static {
            INSTANCE = new DataProviderFactory();
        }
    }
}
