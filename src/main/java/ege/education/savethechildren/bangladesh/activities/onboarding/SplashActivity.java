/*
 * Runs at app launch. It stores the root layout's height in the "screenHeight" preference. For a
 * logged-in user with no running download and no "AllData" flag, it starts the bulk data download.
 * It asks for location, storage and camera permissions, and only when all are granted does it
 * check for an app update. After that it waits, makes sure a language is chosen, and routes to
 * MainActivity, WelcomeActivity or LoginActivity using the "Login" and "OldUser" preferences.
 * Setting "Downloading" before the download starts keeps WelcomeActivity from starting a second
 * one.
 */
package ege.education.savethechildren.bangladesh.activities.onboarding;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.dtlib.AppUpdate;
import base.library.droidTool.dtlib.CheckPermission;
import base.library.droidTool.dtlib.LanguageSettings;
import base.library.droidTool.dtlib.Threading;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.education.savethechildren.bangladesh.models.login.UserInfo;
import ege.education.savethechildren.bangladesh.utils.manager.DataDownloadManager;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public class SplashActivity extends BaseActivity<UserInfo> {

    /**
     * All four must be granted for the launch flow to continue; if any is refused, onChecked gets
     * false and this screen opens nothing further.
     */
    String[] allPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Registered after setContentView and before the dt members used below.
        super.register(this,0);

        dataDownloadManager = new DataDownloadManager(dt);
        broadcastHandler = new BroadcastHandler();

        getParentViewSize();

        // All three conditions must hold: logged in, no download marked as running, and all data
        // not yet fetched.
        if (dt.pref.getBoolean("Login") && !dt.pref.getBoolean("Downloading") && !dt.pref.getBoolean("AllData") ){
            // The "FetchData" receiver is registered before the download starts so that its
            // broadcasts reach BroadcastHandler.
            dt.broadcast.init("splash",broadcastHandler);
            dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
            // The flag is set before the download starts, which WelcomeActivity checks to avoid
            // starting the same download again.
            dt.pref.set("Downloading", true);
            dataDownloadManager.downloadAllData("");
        }

        /** Font Loading in Text View  **/
        dt.ui.textView.setFont(R.id.splash_title,
                Typeface.createFromAsset(getAssets(), "android2.ttf"));

        /** Loading Animation  **/
        PulsatorLayout mPulsatorLayout = findViewById(R.id.splash_animation);
        mPulsatorLayout.start();

        /** Check all Permission Call APP UPDATE **/
        dt.permission.initPermissionListener(allPermissions,new CheckPermission.permissionCheckListener() {
            @Override
            public void onChecked(boolean allPermissionsGranted) {
                if (allPermissionsGranted) {
                    getAppUpdate();
                }
            }
        });
    }

    /** Data Downloading  **/
    DataDownloadManager dataDownloadManager;
    BroadcastHandler broadcastHandler;

    /** Get Device Screen Height  **/
    public LinearLayout mScreenParent;
    /**
     * Height is read in a global layout listener because the view has no measured size until the
     * first layout pass has run.
     */
    public void getParentViewSize() {
        mScreenParent = (LinearLayout) findViewById (R.id.parent_layout);
        ViewTreeObserver vto = mScreenParent .getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                int height = mScreenParent .getHeight();
                dt.pref.set("screenHeight",height);
                // The listener removes itself after the first pass, so "screenHeight" is written
                // once; before Jelly Bean the older method name is used for the same removal.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mScreenParent .getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else {
                    mScreenParent .getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /** Check APP UPDATE **/
    public void getAppUpdate() {
        // Online, navigation waits for the update check to finish and then goes on with no delay;
        // offline, it waits 1000 ms before going on.
        if (dt.droidNet.hasConnection()){
            dt.appUpdate.getUpdate(new AppUpdate.onGetUpdate() {
                @Override
                public void onResult() {
                    goToNext(0);
                }
            });
        } else {
            goToNext(1000);
        }
    }

    public void goToNext(int time) {
        dt.threading.delay(time, new Threading.onDelayListener() {
            @Override
            public void onResume() {
                // When "LanguageSetup" is already set, the language picker is skipped; otherwise
                // login runs only after a language has been set.
                if (dt.pref.getBoolean("LanguageSetup")){
                    login();
                } else {
                    dt.languageSettings.setLanguage(new LanguageSettings.onSetLanguageListener() {
                        @Override
                        public void onSet() {
                            login();
                        }
                    });
                }
            }
        });
    }

    private void login() {
        // Logged in with "OldUser" set opens MainActivity; logged in without it opens
        // WelcomeActivity; not logged in opens LoginActivity. "OldUser" is set by
        // WelcomeActivity's final button.
        if (dt.pref.getBoolean("Login")) {
            if (dt.pref.getBoolean("OldUser")){
                dt.activity.call(MainActivity.class,"");
            } else {
                dt.activity.call(WelcomeActivity.class,"");
            }
        } else {
            dt.activity.call(LoginActivity.class,"");
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        // Returns 0, so this screen supplies no options menu resource.
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
