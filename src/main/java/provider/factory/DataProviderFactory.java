/*
 * Gives Dagger a Store taken from StoreModule.dataStore(), through one shared factory instance
 * held in a nested holder class.
 */
package provider.factory;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class DataProviderFactory implements Factory<Store>
{
    public static DataProviderFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }
    
    /**
     * A null store from StoreModule.dataStore() is rejected by Preconditions.checkNotNull instead of
     * being passed on.
     */
    public static Store provideData() {
        return (Store)Preconditions.checkNotNull(StoreModule.dataStore(), "Cannot return null from a non-@Nullable @Provides method");
    }
    
    @Override
    public Store get() {
        // Calls StoreModule.dataStore() again on every get(), so whether callers share one Store
        // depends on that method.
        return provideData();
    }
    
    /**
     * The JVM initializes this holder once, on the first getInstance() call, and that is when
     * INSTANCE is created.
     */
    private static abstract class InstanceHolder
    {
        private static final DataProviderFactory INSTANCE;
        
        static {
            INSTANCE = new DataProviderFactory();
        }
    }
}
