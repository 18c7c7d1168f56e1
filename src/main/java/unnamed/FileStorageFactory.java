package unnamed;

import java.io.File;

/**
 * Provides KV storage based on a file.
 */
public final class FileStorageFactory implements bhs {

    private final bkt<File> fileProvider;

    /**
     * Ctor.
     *
     * @param fileProvider manager state file
     */
    public FileStorageFactory(bkt<File> fileProvider) {
        this.fileProvider = fileProvider;
    }

    /**
     * Static factory method.
     *
     * @return new factory instance
     */
    public static FileStorageFactory create(bkt<File> fileProvider) {

        return new FileStorageFactory(fileProvider);
    }

    public FileStorage get() {
        // This makes a new storage on every call, each with its own cache and writer thread. Two
        // of them over one file share no state.
        return new FileStorage(fileProvider.b());
    }

    @Override
    public Object b() {
        return get();
    }
}
