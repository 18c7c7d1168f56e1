package unnamed;

import android.support.annotation.NonNull;

import com.dorrarex.components.utils.NotEnoughDiskSpaceException;

import java.io.File;
import java.io.IOException;

/**
 * Creates files.
 */
public final class FileCreator {


    /**
     * Creates a file in directory.
     *
     * @param directory           directory, where new file should be created. If it not exists, it will
     *                            be created.
     * @param fileName            name of the file to create
     * @param requiredFreeSpace   the minimum usable space the directory must have before the file
     *                            is created. If it is less than this value, then exception
     *                            {@link NotEnoughDiskSpaceException}
     *                            will be thrown.
     * @param removeFileIfExists  if true, then in case, when file with specified fileName already
     *                            exists in <code>directory</code>, file will be deleted. And
     *                            <code>createFile(...)</code> returns newly created File.
     * @return  the created file
     * @throws IOException  in case, that there is not enough disk space, or cannot create a file.
     */
    public static File createFile(@NonNull final File directory,
                                  @NonNull final String fileName,
                                  long requiredFreeSpace,
                                  final boolean removeFileIfExists) throws IOException {
        // The mkdirs result is not checked. If the directory still does not exist, getUsableSpace
        // returns 0 and any positive requirement throws.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // Checked before the target is touched, so a failure leaves an existing file intact.
        if (directory.getUsableSpace() < requiredFreeSpace) {
            throw new NotEnoughDiskSpaceException();
        }
        final File destFile = new File(directory, fileName);
        // A failed delete goes unnoticed. createNewFile then returns false and the existing file
        // is returned, as it is whenever removeFileIfExists is false.
        if (removeFileIfExists && destFile.exists()) {
            destFile.delete();
        }
        destFile.createNewFile(); // Can throw IOException.
        return destFile;
    }
}
