/*
 * Stand-in for AppUpdater's AppUpdaterUtils (the library is not served here). It reaches no store: the latest
 * version comes from the system property "appupdater.latest.version", and the check fails when it is not set.
 * Only the members the app calls.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

public class AppUpdaterUtils {
    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }

    private final Context context;
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /** Answers on the main thread, as the library does once its look-up is done. */
    public void start() {
        final String latest = System.getProperty("appupdater.latest.version");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (latest == null || latest.isEmpty()) {
                    listener.onFailed(AppUpdaterError.NETWORK_NOT_AVAILABLE);
                    return;
                }
                String current = "";
                try {
                    current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (Exception ignored) {
                }
                listener.onSuccess(new Update(latest), !latest.equals(current));
            }
        });
    }
}
