package base.library.droidTool.dtlib;

import android.content.Intent;

import androidx.core.content.ContextCompat;

import base.library.droidTool.DroidTool;
import base.library.droidTool.services.BackgroundSyncService;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * dt.backgroundSync: uploads the unsynced rows of several tables in BackgroundSyncService.
 */
public class BackgroundSync {
    DroidTool dt;

    public BackgroundSync(DroidTool dt) {
        this.dt = dt;
    }

    /** Starts the service with extras "ItemName" = title and "Object" = the model classes as a list. */
    public void sync(String title, Class[] models) {
        Intent intent = new Intent(dt.c, BackgroundSyncService.class);
        intent.putExtra("ItemName", title);
        intent.putExtra("Object", new ArrayList<Class>(Arrays.asList(models)));
        ContextCompat.startForegroundService(dt.c, intent);
    }
}
