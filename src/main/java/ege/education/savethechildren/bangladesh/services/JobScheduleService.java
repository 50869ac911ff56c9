/*
 * Runs as a WorkManager worker that reads a job name from its input data and passes it, with a
 * JobScheduleHandler, to DroidTool's scheduler. The outcome is success whatever the scheduler
 * does, unless that call throws.
 */
package ege.education.savethechildren.bangladesh.services;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.handlers.JobScheduleHandler;

public class JobScheduleService extends Worker {

    public JobScheduleService(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        DroidTool dt = new DroidTool(getApplicationContext());
        // The result is fixed as success before the job runs, so a failing job is not reported
        // back to WorkManager as a failure.
        Result result = Result.success();

        // A missing JobName input makes getString return null, and that null is both logged and
        // passed to the scheduler.
        Log.i("duti", "Executed Job " + getInputData().getString("JobName"));
        dt.scheduler.onSchedulerRun(getInputData().getString("JobName"), new JobScheduleHandler());
        return result;
    }
}
