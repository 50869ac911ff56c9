/*
 * Checks the installed version against the latest version published on Google Play and offers to
 * open the store listing. getUpdate asks the AppUpdater library for the latest version and stores
 * it, with the installed version name, under "LatestVersion" and "CurrentVersion" in dt.pref.
 * checkUpdate later reads only those two stored strings, so it reports nothing new until a
 * getUpdate lookup has succeeded at least once. The dialog that checkUpdate builds leads through
 * its Update button to goToPlayStore, which closes the hosting activity and opens the store page.
 * Context, preferences, strings and network checks all come from the shared DroidTool.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import base.library.droidTool.DroidTool;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

import ege.education.savethechildren.bangladesh.R;

public class AppUpdate {

    /**
     * Supplies the context dt.c, which goToPlayStore casts to Activity, plus preferences, tools,
     * messages and network checks.
     */
    DroidTool dt;

    public AppUpdate(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Fired once the lookup ends, on success or failure alike; no result is passed, so callers
     * read the stored versions or call checkUpdate afterwards.
     */
    public interface onGetUpdate {
        void onResult();
    }

    /**
     * The lookup runs asynchronously, so this method returns before the listener fires; a null
     * listener is allowed and simply skipped.
     */
    public void getUpdate(onGetUpdate listener) {
        AppUpdaterUtils appUpdaterUtils = new AppUpdaterUtils(dt.c)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .withListener(new AppUpdaterUtils.UpdateListener() {
                    @Override
                    public void onSuccess(Update update, Boolean aBoolean) {
                        String latestVersion = update.getLatestVersion();
                        String currentVersion = dt.tools.getAppVersionName();
                        // These two keys are exactly what checkUpdate compares; both are stored as
                        // plain strings.
                        dt.pref.set("LatestVersion",latestVersion);
                        dt.pref.set("CurrentVersion",currentVersion);
                        if (listener!=null)
                        listener.onResult();
                    }
                    @Override
                    public void onFailed(AppUpdaterError error) {
                        // On failure the stored versions stay as they were, so a later checkUpdate
                        // still uses the last successful result, if any.
                        dt.msgError("App Updater Error: Something went wrong!");
                        if (listener!=null)
                        listener.onResult();
                    }
                });
        // Only this call begins the request; until it runs, neither callback fires.
        appUpdaterUtils.start();

    }

    // Returns true when the stored latest version equals the current one, or when no latest version is known
    public boolean checkUpdate(boolean showDialog, boolean cancelAble) {
        boolean isLatest=true;
        String data = dt.pref.getString("LatestVersion");
        String currentVersion = dt.pref.getString("CurrentVersion");
        // Versions are compared as exact strings, so "1.2" against "1.2.0" counts as an update
        // available.
        if (data != null && !TextUtils.isEmpty(data) && !data.equals("0.0.0.0")) {
            isLatest = data.equals(currentVersion);
            // An outdated app always gets the dialog; an up-to-date one gets it only when
            // showDialog is true, for example after a manual check.
            if (!isLatest || showDialog) {

                    View mPopupView = View.inflate(dt.c,R.layout.dialog_popup_app_update, null);
                    AlertDialog.Builder mPopupBuilder = new AlertDialog.Builder(dt.c);
                    mPopupBuilder.setTitle("").setView(mPopupView)
                            .setCancelable(cancelAble);
                    final Dialog mPopupDialogNoTitle = mPopupBuilder.create();
                    // The title feature must be requested before show(), which is why the window
                    // tweaks come before the dialog is displayed.
                    mPopupDialogNoTitle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    mPopupDialogNoTitle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mPopupDialogNoTitle.show();
                    // This window call comes after show(), so it affects the dialog window already
                    // on screen.
                    mPopupDialogNoTitle.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


                    TextView dialogButtonCancel = mPopupView.findViewById(R.id.btnCancel);
                    TextView dialogButtonOk = mPopupView.findViewById(R.id.btnOk);
                    dialogButtonCancel.setText(dt.gStr(R.string.do_cancel));
                    dialogButtonOk.setText(dt.gStr(R.string.to_do_Update));
                    TextView textTitle = mPopupView.findViewById(R.id.title);
                    TextView textVersionTitle = mPopupView.findViewById(R.id.version);
                    TextView textMessage = mPopupView.findViewById(R.id.message);


                    dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPopupDialogNoTitle.dismiss();

                        }
                    });

                    // goToPlayStore dismisses the dialog only when a connection exists; offline,
                    // the dialog stays and an internet error dialog appears.
                    dialogButtonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goToPlayStore(mPopupDialogNoTitle);
                        }
                    });


                    // Same test as isLatest: when up to date, only Cancel is shown, with the
                    // current version in the version line.
                    if (data.equals(currentVersion)) {
                        dialogButtonOk.setVisibility(View.GONE);
                        dialogButtonCancel.setVisibility(View.VISIBLE);
                        textTitle.setText(dt.gStr(R.string.no_update_available));
                        textVersionTitle.setText(dt.gStr(R.string.no_update_version) + " " + currentVersion);
                        textMessage.setText(dt.gStr(R.string.no_update_message));
                    } else {
                        dialogButtonOk.setVisibility(View.VISIBLE);
                        // With cancelAble false the dialog also ignores back and outside taps, so
                        // hiding Cancel leaves Update as the only way forward.
                        if (cancelAble) {
                            dialogButtonCancel.setVisibility(View.VISIBLE);
                        } else {
                            dialogButtonCancel.setVisibility(View.GONE);
                        }
                        textTitle.setText(dt.gStr(R.string.update_available));
                        textVersionTitle.setText(dt.gStr(R.string.update_available_version_1) + " " + data + " " + dt.gStr(R.string.update_available_version_2));
                        textMessage.setText(dt.gStr(R.string.update_available));

                    }
            }
        }
        return isLatest;
    }

    /**
     * Requires dt.c to be an Activity, since it is cast to finish it before leaving for the store.
     */
    private void goToPlayStore(Dialog mPopupDialogNoTitle) {
        String appPackageName = dt.c.getPackageName();
        if (dt.droidNet.hasConnection()) {
            mPopupDialogNoTitle.dismiss();
            try {
                ((Activity) dt.c).finish();
                // The market: URI needs an installed store app; if none handles it,
                // ActivityNotFoundException sends the same package id to the Play web page
                // instead.
                dt.c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                ((Activity) dt.c).finish();
                dt.c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else {
            dt.droidNet.internetErrorDialog();
        }
    }

}
