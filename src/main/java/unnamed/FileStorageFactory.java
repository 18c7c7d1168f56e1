package unnamed;

import java.io.File;

/**
 * Provides KV storage based on a file.
 */
public final class FileStorageFactory implements Factory<FileStorage> {

    private final Provider<File> fileProvider;

    /**
     * Ctor.
     *
     * @param fileProvider manager state file
     */
    public FileStorageFactory(Provider<File> fileProvider) {
        this.fileProvider = fileProvider;
    }

    /**
     * Static factory method.
     *
     * @return new factory instance
     */
    public static FileStorageFactory create(Provider<File> fileProvider) {

        return new FileStorageFactory(fileProvider);
    }

    public FileStorage get() {
        // This makes a new storage on every call, each with its own cache and writer thread. Two
        // of them over one file share no state.
        return new FileStorage(fileProvider.get());
    }
}
