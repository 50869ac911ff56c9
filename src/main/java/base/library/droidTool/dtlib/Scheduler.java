package base.library.droidTool.dtlib;

import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import base.library.droidTool.DroidTool;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * dt.scheduler: periodic jobs on WorkManager. Each job is unique work named and tagged jobName,
 * and its worker finds the name under the input key "JobName".
 */
public class Scheduler {
    DroidTool dt;

    public Scheduler(DroidTool dt) {
        this.dt = dt;
    }

    public void periodicJobMinute(Class<? extends ListenableWorker> worker, int minutes, String jobName) {
        enqueue(worker, minutes, TimeUnit.MINUTES, jobName);
    }

    public void periodicJobHourly(Class<? extends ListenableWorker> worker, int hours, String jobName) {
        enqueue(worker, hours, TimeUnit.HOURS, jobName);
    }

    private void enqueue(Class<? extends ListenableWorker> worker, int interval, TimeUnit unit, String jobName) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(worker, interval, unit)
                .addTag(jobName)
                .setInputData(new Data.Builder().putString("JobName", jobName).build())
                .build();
        workManager().enqueueUniquePeriodicWork(jobName, ExistingPeriodicWorkPolicy.KEEP, request);
    }

    /** True while work named jobName waits for its next run or runs. */
    public boolean isWorkScheduled(String jobName) {
        try {
            for (WorkInfo info : workManager().getWorkInfosForUniqueWork(jobName).get()) {
                if (info.getState() == WorkInfo.State.ENQUEUED || info.getState() == WorkInfo.State.RUNNING) {
                    return true;
                }
            }
        } catch (ExecutionException | InterruptedException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void cancelJob(String jobName) {
        workManager().cancelUniqueWork(jobName);
    }

    /** Called by the worker when a job runs: hands the job to the app's handler. */
    public void onSchedulerRun(String jobName, DroidJobScheduleHandler h) {
        h.onJobSchedulerFire(dt, jobName);
    }

    /** The manifest declares no WorkManager start-up provider, so WorkManager is started here on first use. */
    private WorkManager workManager() {
        try {
            return WorkManager.getInstance(dt.c);
        } catch (IllegalStateException notStarted) {
            WorkManager.initialize(dt.c.getApplicationContext(), new Configuration.Builder().build());
            return WorkManager.getInstance(dt.c);
        }
    }
}
