/*
 * An update step whose work is a single ServiceLocator.relocateFiles call on baseDir and the three
 * configured file names. UpdateStep.run uses the returned code to choose between commit and
 * rollback.
 */
package unnamed;

import com.kavsdk.shared.SdkUtils;
import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;

final class KsnUpdateStep extends UpdateStep {
   private final String kcFileName;
   private final String khFileName;
   private final String keysFileName;

   KsnUpdateStep(File baseDir, String kcFileName, String khFileName, String keysFileName) {
      super(baseDir, SdkUtils.a());
      this.kcFileName = kcFileName;
      this.khFileName = khFileName;
      this.keysFileName = keysFileName;
   }

   @Override
   int getType() {
      // Type 7 is not the 2 that UpdateStep.run short-circuits, so run always goes on to call
      // runUpdate.
      return 7;
   }

   @Override
   int runUpdate() {
      return ServiceLocator.getInstance()
         .relocateFiles(this.baseDir.getAbsolutePath(), this.kcFileName, this.khFileName, this.keysFileName);
   }
}
