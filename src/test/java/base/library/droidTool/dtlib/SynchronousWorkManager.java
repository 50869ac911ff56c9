package base.library.droidTool.dtlib;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Executor;

/**
 * Test helper: gives each test a fresh WorkManager on an in-memory database that runs its work on
 * the calling thread (the main looper must be idled for a worker to start), as work-testing's
 * WorkManagerTestInitHelper does; that artifact is not served at 2.7.1.
 */
public final class SynchronousWorkManager {
    private SynchronousWorkManager() {
    }

    public static void install(Context context) {
        // WorkManager runs work only in the app's main process, which it tells by this name.
        ShadowApplication.setProcessName(context.getApplicationInfo().processName);
        Executor direct = new Executor() {
            @Override
            public void execute(Runnable command) {
                command.run();
            }
        };
        Configuration configuration = new Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context.getApplicationContext(), configuration,
                new WorkManagerTaskExecutor(direct), true));
    }
}
