package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

/**
 * The app's part of a scheduled job: Scheduler.onSchedulerRun hands it the job's name.
 */
public interface DroidJobScheduleHandler {
    void onJobSchedulerFire(DroidTool dt, String jobName);
}
