/*
 * Holds one lazily created UpdateManager and forwards update requests to it. Because startUpdate
 * is synchronized, a second caller waits until the previous call returns instead of hitting the
 * manager's in-progress exception.
 */
package unnamed;

public final class UpdateRegistry {
    private final UpdateManager updater;
    private static volatile UpdateRegistry instance;

    private UpdateRegistry() {
        updater = new UpdateManager();
    }

    public static synchronized UpdateRegistry getInstance() {
        if (instance == null) {
            instance = new UpdateRegistry();
        }
        return instance;
    }

    public synchronized void startUpdate(String url, ProgressListener progressListener) {
        updater.startUpdate(url, progressListener);
    }
}
