/*
 * Reads the active network from ConnectivityManager to tell whether the device is online and over
 * which link, and shows a one-button warning when it is not. hasConnection and
 * getConnectivityStatusString both go through activeNetwork, so both treat a null network as
 * offline.
 */
package base.library.droidTool.dtlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;

/**
 * dt.droidNet: the device's network state and the "no internet" dialog.
 */
public class DroidNet {
    DroidTool dt;

    public DroidNet(DroidTool dt) {
        this.dt = dt;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) dt.c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no default network; callers read that as offline.
        return cm.getActiveNetworkInfo();
    }

    public boolean hasConnection() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public void internetErrorDialog() {
        dt.alert.showWarningWithOneButton(dt.gStr(R.string.no_internet_title), dt.gStr(R.string.no_internet_message));
    }

    /** "Wifi enabled" or "Mobile data enabled" while connected, "No internet is available" otherwise. */
    public String getConnectivityStatusString() {
        NetworkInfo info = activeNetwork();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "Wifi enabled";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "Mobile data enabled";
            }
        }
        // A connected network that is neither wifi nor mobile, such as ethernet, also ends here,
        // although hasConnection returns true for it.
        return "No internet is available";
    }
}
