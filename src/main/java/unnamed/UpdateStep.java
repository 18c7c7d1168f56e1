/*
 * Base class for post-download steps. run first asks getType, and for type 2 it only moves the
 * files under baseDir into tmpDir. Otherwise it calls runUpdate and acts on the code: 0 or 1
 * deletes the downloaded files, while any other code moves them and calls runUpdate a second time,
 * ignoring that second result. run returns the first code, which is also kept in result.
 */
package unnamed;

import java.io.File;
import java.util.List;

abstract class UpdateStep {
   protected final File baseDir;
   protected final File tmpDir;
   /**
    * The files found by the last commit or rollback, kept for subclasses.
    */
   protected List<File> files;
   protected int result;

   public UpdateStep(File baseDir, File tmpDir) {
      this.baseDir = baseDir;
      this.tmpDir = tmpDir;
   }

   abstract int getType();

   abstract int runUpdate();

   /**
    * Both act on the files then under baseDir (the downloaded ones), leaving tmpDir's out.
    */
   void commitFiles() {
      if ((this.files = FileUtils.listFiles(this.baseDir, this.tmpDir)) != null) {
         FileUtils.moveFiles(this.files, this.tmpDir);
      }
   }

   void rollbackFiles() {
      if ((this.files = FileUtils.listFiles(this.baseDir, this.tmpDir)) != null) {
         FileUtils.deleteFiles(this.files);
      }
   }

   void finish() {
      this.commitFiles();
      this.runUpdate();
   }

   public int run() {
      this.result = this.getType();
      if (this.result == 2) {
         this.commitFiles();
         return this.result;
      } else {
         this.result = this.runUpdate();
         switch (this.result) {
            case 0:
            case 1:
               this.rollbackFiles();
               break;
            case 2:
               this.commitFiles();
               this.runUpdate();
               break;
            case 3:
            case 4:
            case 5:
            default:
               this.finish();
               break;
            case 6:
               this.commitFiles();
               this.runUpdate();
         }

         return this.result;
      }
   }
}
