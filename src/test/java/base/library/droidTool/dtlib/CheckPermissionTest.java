/*
 * Drives a permission request through a Robolectric activity. A check listener is registered
 * through DroidTool before the activity starts, and the test reads the request that follows
 * start(). It then feeds back a mixed grant and denial result and expects the listener to hear a
 * single false.
 */
package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;

import base.library.droidTool.DroidTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckPermissionTest {

    /** Permissions not yet granted are asked for; one refusal reports false (the splash then stays). */
    @Test
    public void asksForMissingPermissionsAndReportsRefusal() {
        // The activity is only created, not started, so the listener is in place before start()
        // and before the request the test reads afterwards.
        ActivityController<ComponentActivity> controller = Robolectric.buildActivity(ComponentActivity.class).create();
        ComponentActivity activity = controller.get();
        final List<Boolean> answers = new ArrayList<>();
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION};

        new DroidTool(activity).permission.initPermissionListener(permissions, new CheckPermission.permissionCheckListener() {
            @Override
            public void onChecked(boolean allPermissionsGranted) {
                answers.add(allPermissionsGranted);
            }
        });
        controller.start();
        // Robolectric records the request instead of showing a system dialog. Its request code is
        // echoed back below so the result matches the pending request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(permissions), Arrays.asList(request.requestedPermissions));
        // One grant and one denial: a single refusal is enough for the listener to get false.
        activity.onRequestPermissionsResult(request.requestCode, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // Exactly one answer is expected, so the listener is told once per result, not once per
        // permission.
        assertEquals(Arrays.asList(false), answers);
    }
}
