/*
 * Runs an update session. startUpdate builds the environment and a composite post-download step.
 * doUpdate then takes a non-blocking lock, increments and saves the session id, and drives an
 * UpdateEngine that reports back through onEvent. When the engine reports a successful download,
 * onEvent runs the step and an optional KSN check, clears the tmp directory when both succeed, and
 * reports the outcome as stages 3 and 4. The listener and source URL are instance state that holds
 * only during a run.
 */
package unnamed;

import com.evvania.ksn.locator.ServiceLocator;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public final class UpdateManager implements UpdateEngine.UpdateListener {
   private static final String TAG = "UpdateManager";
   /**
    * Names of the files the KSN step relocates. They are static and can be replaced through
    * setKeyNames, so a change affects every later update in the process.
    */
   private static String kcFileName = "kc_kfp_sdk_m.xms";
   private static String khFileName = "kh_kfp_sdk_m.xms";
   private static String keysFileName = "ksncliwin32keys.dat";
   private final File baseDir = CacheBootstrap.getCacheDir();
   /**
    * Staging directory inside the cache directory; the constructor creates it, and onEvent clears
    * it after a successful run.
    */
   private final File tmpDir = new File(this.baseDir, "tmp");
   /**
    * tryLock instead of lock, so an overlapping doUpdate throws IllegalStateException at once
    * instead of waiting.
    */
   private final ReentrantLock updateLock = new ReentrantLock();
   private UpdateStep updateStep;
   private ProgressListener listener;
   private URL sourceUrl;
   /**
    * Controls the extra KSN run in onEvent. startUpdate clears it because the composite already
    * holds that step, and nothing here sets it back.
    */
   private boolean ksnEnabled = true;

   /**
    * Returns 0 when disabled, a value that onEvent treats as success.
    */
   private int runKsnCheck() {
      return !this.ksnEnabled ? 0 : new KsnUpdateStep(this.tmpDir, kcFileName, khFileName, keysFileName).run();
   }

   private URL parseUrl(String url) {
      try {
         return new URL(url);
      } catch (MalformedURLException e) {
         // Wraps the checked exception, so a bad url surfaces from doUpdate as
         // IllegalArgumentException.
         throw new IllegalArgumentException("Bad url format", e);
      }
   }

   /**
    * Only steps built later see the new names; a KsnUpdateStep that already exists keeps the names
    * it was given.
    */
   static void setKeyNames(String kcName, String khName, String keysName) {
      kcFileName = kcName;
      khFileName = khName;
      keysFileName = keysName;
   }

   public UpdateManager() {
      // mkdir returns false both when tmp already exists and when creation fails; neither case
      // stops construction.
      this.tmpDir.mkdir();
   }

   protected void doUpdate(UpdaterEnvironment environment, String url, ProgressListener progressListener) {
      // Both checks run before any state changes, so a null listener or an update already in
      // progress throws without touching the session id.
      if (progressListener == null) {
         throw new IllegalArgumentException("Listener can't be null");
      } else if (!this.updateLock.tryLock()) {
         throw new IllegalStateException("Update is already in progress");
      } else {
         SdkSettingsStore store = SdkSettingsStore.getInstance();
         // The id is a short, so 32767 + 1 wraps to -32768. Saving before the engine starts lets
         // UpdaterConfig.getSessionId report the new value.
         store.setSessionId((short)(store.getSessionId() + 1));
         store.save();

         try {
            // Parsed inside the try, so a rejected url still releases the lock.
            this.sourceUrl = url == null ? null : this.parseUrl(url);
            this.listener = progressListener;
            // A new engine on each call, given the cache directory, tmpDir and HttpUpdateSource
            // for opening connections. update receives the raw url string, not sourceUrl.
            UpdateEngine engine = new UpdateEngine(
               new File(CacheBootstrap.getCacheDir().getAbsolutePath()), this.tmpDir, new HttpUpdateSource()
            );
            engine.update(url, environment, this);
            // Cleared only on a normal return; if the engine throws, the old listener stays
            // referenced until the next run replaces it.
            this.listener = null;
         } finally {
            this.sourceUrl = null;
            this.updateLock.unlock();
         }
      }
   }

   public void startUpdate(String url, ProgressListener progressListener) {
      // A fresh environment on each run, bound to ServiceLocator's current native handle.
      UpdaterConfig config = new UpdaterConfig("KSNM", ServiceLocator.getInstance().getNativeHandle());
      List<UpdateStep> steps = new ArrayList<>(4);
      // The KSN step is already in the composite, so disabling the extra check keeps onEvent from
      // running it a second time.
      this.ksnEnabled = false;
      steps.add(new KsnUpdateStep(this.tmpDir, kcFileName, khFileName, keysFileName));
      this.updateStep = new CompositeFileTask(this.tmpDir, steps);
      this.doUpdate(config, url, progressListener);
   }

   /**
    * Every other stage and code pair goes straight to the listener, and its answer goes back to
    * the engine.
    */
   @Override
   public boolean onEvent(int stage, int code, UpdateContext context) {
      // Stage 2 with code 0 runs the post-download steps and reports their outcome as stages 3 and 4
      if (stage == UpdateEngine.STAGE_DOWNLOADED && code == UpdateEngine.RESULT_OK) {
         this.listener.onProgress(stage, code);
         int stepResult = this.updateStep.run();
         int ksnResult = this.runKsnCheck();
         // Tmp files are deleted only when both results are 0 or 1. For example, a stepResult of 2
         // or a ksnResult of 6 leaves them in place.
         if ((stepResult == 0 || stepResult == 1) && (ksnResult == 0 || ksnResult == 1)) {
            FileUtils.deleteFiles(FileUtils.listFiles(this.tmpDir, this.baseDir));
         }

         // A KSN result of 2 or 6 replaces the step's result. After startUpdate the check returns
         // 0, so the step's own result is the one reported.
         if (ksnResult == 2 || ksnResult == 6) {
            stepResult = ksnResult;
         }

         this.listener.onProgress(3, stepResult);
         // The stage 3 answer is ignored; only the stage 4 answer goes back to the engine.
         return this.listener.onProgress(4, stepResult);
      } else {
         return this.listener.onProgress(stage, code);
      }
   }
}
