/*
 * Returns an identifier for this app installation: a random UUID in upper case, stored in a file
 * in the app's files directory and read back from it on later runs. The value is also kept in a
 * static field, and double-checked locking keeps two threads in this process from creating the
 * file at the same time. Any failure while reading or writing is rethrown as a `RuntimeException`.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.UUID;

/**
 * Keeps a random UUID that identifies this installation.
 */
public final class InstallIdProvider {
    private static String cachedId;

    public static String getInstallId(Context context) {
        if (cachedId == null) {
            synchronized (InstallIdProvider.class) {
                if (cachedId == null) {
                    File uuidFile = new File(context.getFilesDir(), "ksn_uuid.dat");
                    try {
                        if (uuidFile.exists()) {
                            cachedId = readId(uuidFile);
                        } else {
                            cachedId = writeNewId(uuidFile);
                        }
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return cachedId;
    }

    private static String readId(File uuidFile) throws IOException {
        RandomAccessFile randomAccessFile = new RandomAccessFile(uuidFile, "r");
        // Reads the whole file and decodes it with the default charset, the same charset
        // `writeNewId` used to encode it.
        byte[] chars = new byte[(int)randomAccessFile.length()];
        randomAccessFile.readFully(chars);
        randomAccessFile.close();
        return new String(chars);
    }

    private static String writeNewId(File uuidFile) throws IOException {
        FileOutputStream outStream = new FileOutputStream(uuidFile);
        // `Locale.US` makes the upper-casing independent of the device locale.
        String uuid = UUID.randomUUID().toString().toUpperCase(Locale.US);
        outStream.write(uuid.getBytes());
        outStream.close();
        return uuid;
    }
}
