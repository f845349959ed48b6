/*
 * Contract to attach and detach a listener, keyed by class, with an executor.
 */
package app.loader;

import java.util.concurrent.Executor;

public interface Registrar {
    void register(Class classType, Executor executor, Listener listener);

    void unregister(Class classType, Listener listener);
}
