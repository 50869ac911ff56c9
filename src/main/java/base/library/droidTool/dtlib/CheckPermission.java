/*
 * Checks each requested run-time permission against the current context and, if any is missing,
 * asks for the whole set through the activity result API. The listener gets one yes/no answer
 * either way: at once when nothing is missing, or later from the request result.
 */
package base.library.droidTool.dtlib;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import base.library.droidTool.DroidTool;

import java.util.Map;

/**
 * dt.permission: asks for run-time permissions and reports whether all were granted. dt.c must be
 * an activity that has not started yet (call it from onCreate).
 */
public class CheckPermission {
    DroidTool dt;

    public CheckPermission(DroidTool dt) {
        this.dt = dt;
    }

    public interface permissionCheckListener {
        void onChecked(boolean allPermissionsGranted);
    }

    public void initPermissionListener(String[] permissions, final permissionCheckListener l) {
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(dt.c, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        // An empty permissions array also lands here, so the listener hears true without any
        // request being made.
        if (allGranted) {
            l.onChecked(true);
            return;
        }
        ((ComponentActivity) dt.c).registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // An empty result counts as refused, and so does any single false; for
                        // example, {CAMERA=true, RECORD_AUDIO=false} gives false.
                        l.onChecked(!result.isEmpty() && !result.containsValue(false));
                    }
                }).launch(permissions);
    }
}
