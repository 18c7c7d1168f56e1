/*
 * Stores serialized state in one of six fixed files, chosen by the index given at construction,
 * inside the directory that context.getDir returns. load and save only open the file and hand the
 * stream to a StateSerializer, which does all the reading and writing. Both close the stream in a
 * finally block, so it is released even when the serializer throws.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStateStorage implements StateStorage {
   /**
    * index picks a name here. Values outside 0 to 5 throw ArrayIndexOutOfBoundsException on load
    * or save.
    */
   private static final String[] FILE_NAMES = new String[]{"wcs.dat", "wes.dat", "wss.dat", "secsms.dat", "sdk.dat", "as.dat"};
   private final Context context;
   private int index;

   public FileStateStorage(Context context, int index) {
      this.context = context;
      this.index = index;
   }

   @Override
   public void load(StateSerializer serializer) throws IOException {
      // load and save resolve the directory with the same getDir call, so load reads exactly the
      // file that save wrote for the same index.
      File dir = this.context.getDir("", 0);
      File file = new File(dir, FILE_NAMES[this.index]);

      FileInputStream stream;
      try {
         stream = new FileInputStream(file);
      } catch (FileNotFoundException e) {
         // A missing file is created empty, so the first load hands the serializer zero bytes.
         file.createNewFile();
         stream = new FileInputStream(file);
      }

      try {
         serializer.load(stream);
      } finally {
         stream.close();
      }
   }

   @Override
   public void save(StateSerializer serializer) throws IOException {
      File dir = this.context.getDir("", 0);
      File file = new File(dir, FILE_NAMES[this.index]);
      // Opening truncates the old file before the serializer writes anything.
      FileOutputStream stream = new FileOutputStream(file);

      try {
         serializer.save(stream);
      } finally {
         stream.close();
      }
   }
}
