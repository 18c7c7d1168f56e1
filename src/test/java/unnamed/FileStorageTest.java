/*
 * Checks that a second FileStorage opened on an existing file adds a new value to those already
 * written rather than replacing the file's contents. Writes go through a private executor field
 * named writer, so written shuts that executor down and waits for it; after that the storage can
 * take no further writes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class FileStorageTest {

    /** Waits until the storage's background writes are in the file. */
    private static void written(FileStorage storage) throws Exception {
        // Reads the private field by name, so renaming writer in FileStorage breaks this helper.
        Field writer = FileStorage.class.getDeclaredField("writer");
        writer.setAccessible(true);
        ExecutorService executor = (ExecutorService) writer.get(storage);
        executor.shutdown();
        // The wait is bounded at ten seconds, and a false result fails the test instead of
        // hanging.
        assertTrue(executor.awaitTermination(10, TimeUnit.SECONDS));
    }

    @Test
    public void aValuePutIntoANewStorageKeepsTheValuesAlreadyInTheFile() throws Exception {
        File file = new File(Files.createTempDirectory("storage").toFile(), "state.dat");
        FileStorage first = new FileStorage(file);
        first.putValue("first", 1);
        written(first);

        // This instance must load first's value from the file before its own put, or the file
        // would no longer hold first.
        FileStorage second = new FileStorage(file);
        second.putValue("second", 2);
        written(second);

        assertEquals(1, new FileStorage(file).getValue("first"));
    }
}
