package unnamed;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Associated KV-storage with a file.
 */
class FileStorage implements KeyValueStorage {

    private final Map<String, Serializable> cache = new ConcurrentHashMap<>();

    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    private final File file;

    /**
     * Ctor.
     *
     * @param file storage file
     */
    FileStorage(File file) {
        this.file = file;
    }

    @Override
    public synchronized Serializable getValue(String key) {

        // Restore if necessary
        if (cache.isEmpty()) {
            // An empty cache counts as not yet loaded, so every read while the store is empty
            // tries the file again.
            Map<String, Serializable> restored = (Map<String, Serializable>) SerializationUtils.readSerializable(file);
            // A null result leaves the cache empty.
            if (null != restored) {
                cache.putAll(restored);
            }
        }

        return cache.get(key);
    }

    @Override
    public synchronized void putValue(final String key, final Serializable value) {
        // Restores the file's entries first, so the write below does not drop them.
        getValue(key);
        cache.put(key, value);
        // Writes run on one background thread in submit order. Each writes a copy of the whole
        // map, so the last write wins.
        writer.submit(() -> SerializationUtils.writeSerializable(file, new HashMap<>(cache)));
    }
}
