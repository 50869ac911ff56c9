package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

/**
 * dt.etc: small screen flows shared by several lists.
 */
public class Etc {
    DroidTool dt;

    public Etc(DroidTool dt) {
        this.dt = dt;
    }

    /** Asks with message; on OK opens activity, finishing the current screen when finishCurrent is true. */
    public void activityLaunchDialog(final boolean finishCurrent, String message, final Class<?> activity) {
        dt.alert.showWarning(message);
        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCanceled) {
                if (!isCanceled) {
                    dt.activity.call(finishCurrent, activity, "");
                }
            }
        });
    }
}
