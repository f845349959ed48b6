/*
 * Checks that each provider factory returns the same instance on every call and that this instance
 * hands out a non-null store.
 */
package provider.factory;

import static org.junit.Assert.*;

import org.junit.Test;

public class StoreFactoriesTest {
    @Test
    public void factoriesHandOutModuleStores() {
        assertSame(CacheProviderFactory.getInstance(), CacheProviderFactory.getInstance());
        assertNotNull(CacheProviderFactory.getInstance().get());
        assertSame(DataProviderFactory.getInstance(), DataProviderFactory.getInstance());
        assertNotNull(DataProviderFactory.getInstance().get());
    }
}
