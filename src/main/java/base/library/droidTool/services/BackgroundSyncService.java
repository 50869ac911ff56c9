/*
 * Foreground service that uploads local tables in the background and reports once all of them have
 * finished. Each start adds its list of classes to an expected total and turns each class into a
 * Repository by reflection. It then asks SyncDataHandler to sync that table through its own
 * ApiMaster. Every ApiMaster callback bumps a shared completion count. When the count equals the
 * expected total, the service waits two seconds, sends the last result as a local broadcast and
 * stops itself. Both counts persist across starts, so overlapping starts end in a single final
 * broadcast.
 */
package base.library.droidTool.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.api.ApiMaster;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.DroidNotification;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.handlers.SyncDataHandler;

import java.util.ArrayList;
import java.util.List;

public class BackgroundSyncService extends Service {

    /**
     * Replaced, not appended, by each start that carries an intent.
     */
    List<Class> classList = new ArrayList<>();
    /**
     * Finished callbacks; compared with mExpected, which sums the classes of every start, and
     * neither count is ever reset.
     */
    private int mCount = 0;
    private int mExpected = 0;
    private String mTitle = "";

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart can deliver a null intent; the list, title and total are then left as
        // they were.
        if (intent != null) {
            classList = (List<Class>) intent.getSerializableExtra("Object");
            mTitle = intent.getStringExtra("ItemName");
            mExpected += classList.size();
        }

        // A fixed id, so repeated starts update the same notification instead of posting new ones.
        final int notifyID = 997;
        startForeground(notifyID,
                new DroidNotification(this).notify("background_data_sync", notifyID, R.drawable.ic_action_file_upload, 0, mTitle, "" + getText(R.string.auto_data_uploading), "", false, null, ""));

        if (mCount == mExpected) {
            // Nothing is pending, so no callback will come to stop the service.
            stopForeground(true);
            stopSelf();
        }

        for (Class classes : classList) {

            Repository repo = getRepo(classes);
            ApiMaster apiMaster = new ApiMaster().apiMaster(this);
            apiMaster.setApiCallFinishListener(new ApiMaster.onApiCallFinishListener() {
                @Override
                public void onApiCallFinish(ApiResponse response) {
                    // The count is shared by all listeners. Stopping waits until it reaches the
                    // number of syncs sent by every start so far.
                    mCount++;
                    Log.i("BackgroundSyncData", response.getMessage());
                    if (mCount == mExpected) {
                        stopService(response.isSuccess(), response.getMessage());
                    }
                }
            });

            if (!new SyncDataHandler().syncRecord(apiMaster, repo.getTableName())) {
                // A table SyncDataHandler has no case for sends nothing: it reports as an empty batch.
                apiMaster.SyncApiCallResponse(new Repository[]{repo}, 0);
            }
        }


        // Asks the system to recreate the service if it is killed while running.
        return START_STICKY;
    }

    /**
     * Makes a new instance through the class's no-argument constructor. If reflection fails, the
     * error is printed and the Repository is built with a null object.
     */
    public Repository getRepo(Class repoClass) {
        Object classObj = null;
        try {
            classObj = Class.forName(repoClass.getCanonicalName()).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return new Repository(this, classObj);
    }


    public void stopService(final boolean isSuccess, final String message) {
        // new Handler() binds to the calling thread's looper, and the broadcast and stop run there
        // after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendBroadCast(isSuccess, message);
                stopForeground(true);
                stopSelf();
            }
        }, 2000);
    }

    private void sendBroadCast(boolean isSuccess, String message) {

        Intent intent = new Intent("BackgroundSyncData");
        // One broadcast covers every table of the run, so the name is fixed; isSuccess and message
        // come from whichever callback finished last.
        intent.putExtra("TableName", "All");
        intent.putExtra("ItemName", mTitle);
        intent.putExtra("IsSuccess", isSuccess);
        intent.putExtra("Message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
