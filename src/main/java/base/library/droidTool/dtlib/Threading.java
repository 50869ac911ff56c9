package base.library.droidTool.dtlib;

import android.os.Handler;
import android.os.Looper;

import base.library.droidTool.DroidTool;

/**
 * dt.threading: a delayed call on the main thread and a short pause of the calling thread.
 */
public class Threading {
    DroidTool dt;

    public Threading(DroidTool dt) {
        this.dt = dt;
    }

    public interface onDelayListener {
        void onResume();
    }

    /** Calls l.onResume() on the main thread after ms milliseconds. */
    public void delay(int ms, final onDelayListener l) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                l.onResume();
            }
        }, ms);
    }

    /** Pauses the calling thread for ms milliseconds. */
    public void sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
