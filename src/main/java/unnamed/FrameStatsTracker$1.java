package unnamed;

// Logs frame stats for all activities and reschedules itself.
class FrameStatsTracker$1 implements Runnable {

   FrameStatsTracker tracker;

   FrameStatsTracker$1(FrameStatsTracker tracker) {
      this.tracker = tracker;
   }

   @Override
   public void run() {
      this.tracker.logFrameStats();
      // Reposting this runnable repeats the log every POLL_INTERVAL_MILLIS until it is removed
      // from the handler.
      this.tracker.handler.postDelayed(this, FrameStatsTracker.POLL_INTERVAL_MILLIS);
   }
}
