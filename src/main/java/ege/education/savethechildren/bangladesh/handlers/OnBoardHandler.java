/*
 * Supplies the onboarding screen with its three tabs and handles its navigation drawer. The
 * activity builds each tab with onTabTitle and onTabSwitched and sets the toolbar with onTabReady,
 * all keyed by the same position. Drawer selections are dispatched by item id, but only while the
 * "AllData" preference reads true. Backup and logout first show a warning through the shared alert
 * and act only in its listener once the user confirms. Logout chains LogoutManager callbacks: a
 * pending-sync check, then deletion of all data, then clearing preferences and opening the splash
 * screen.
 */
package ege.education.savethechildren.bangladesh.handlers;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import base.library.droidTool.DroidTool;
import base.library.droidTool.activities.BaseOnBoardingActivity;
import base.library.droidTool.activities.InternetDataUsagesActivity;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.fragments.BaseFragment;

import com.readystatesoftware.chuck.Chuck;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.dashboard.DashboardActivity;
import ege.education.savethechildren.bangladesh.activities.onboarding.SplashActivity;
import ege.education.savethechildren.bangladesh.activities.settings.AccountActivity;
import ege.education.savethechildren.bangladesh.activities.settings.SettingsActivity;
import ege.education.savethechildren.bangladesh.activities.settings.SettingsGeoActivity;
import ege.education.savethechildren.bangladesh.fragments.DashboardFragment;
import ege.education.savethechildren.bangladesh.fragments.HomeFragment;
import ege.education.savethechildren.bangladesh.fragments.SyncFragment;
import ege.education.savethechildren.bangladesh.utils.manager.LogoutManager;

import java.io.IOException;

/**
 * Feeds the onboarding activity its tab titles, tab fragments and drawer actions. Tab positions
 * mean the same thing in onTabReady, onTabSwitched and onTabTitle: 0 is sync, 1 is home, 2 is data
 * summary, so reordering one method means reordering the others.
 */
public class OnBoardHandler implements BaseOnBoardingActivity.onBoardListener {

    /**
     * Passed to the constructor; every toolbar, string, preference, alert and navigation call in
     * this handler goes through it.
     */
    DroidTool dt ;
    // Account management
    LogoutManager logoutManager ;

    /**
     * The LogoutManager is built from the same DroidTool, so the logout flow and this handler
     * share one helper.
     */
    public OnBoardHandler(DroidTool dt) {
        this.dt = dt;
        logoutManager = new LogoutManager(dt);
    }

    /**
     * Writes the title into the view with id R.id.title using the default Bangla font string;
     * positions other than 0 to 2 leave the toolbar unchanged.
     */
    @Override public void onTabReady(ActionBar bar, int position) {
        if (position == 0) {
            dt.tools.setToolbarTitle(null, R.id.title, dt.gStr(R.string.server_sync_toolbar), dt.gStr(R.string.default_bangla_font));
        } else if (position == 1) {
            dt.tools.setToolbarTitle(null, R.id.title, dt.gStr(R.string.registers_home_toolbar), dt.gStr(R.string.default_bangla_font));
        } else if (position == 2) {
            dt.tools.setToolbarTitle(null, R.id.title, dt.gStr(R.string.data_summery_toolbar), dt.gStr(R.string.default_bangla_font));
        }
    }

    /**
     * A new fragment is built on each call. Sync and home are wrapped by BaseFragment.newInstance
     * while the dashboard is returned as constructed, and any position outside 0 to 2 returns
     * null.
     */
    @Override public Fragment onTabSwitched(int position) {
        if (position == 0) {
            return BaseFragment.newInstance(new SyncFragment());
        } else if (position == 1) {
            return BaseFragment.newInstance(new HomeFragment());
        } else if (position == 2) {
            return new DashboardFragment();
        }
        return null;
    }

    /** The tab's word: the toolbar title onTabReady gives the same position. */
    @Override public CharSequence onTabTitle(int position) {
        // Indexed directly by position, so a position below 0 or above 2 throws
        // ArrayIndexOutOfBoundsException instead of giving a default title.
        int[] titles = {R.string.server_sync_toolbar, R.string.registers_home_toolbar, R.string.data_summery_toolbar};
        return dt.gStr(titles[position]);
    }

    @Override public void onDrawerMenuSelect(int itemId) {

        // Every drawer action sits behind this preference; while it reads false, tapping any item,
        // logout included, only shows the please-wait message.
        if(dt.pref.getBoolean("AllData")) {
            switch (itemId) {
                case R.id.location:
                    dt.activity.call(SettingsGeoActivity.class, "");
                    break;
                case R.id.report:
                    dt.activity.call(false, DashboardActivity.class, "");
                    break;
                case R.id.change_password:
                    dt.c.startActivity(Chuck.getLaunchIntent(dt.c));
                    break;
                case R.id.my_account:
                    dt.activity.call(AccountActivity.class, "");
                    break;
                case R.id.settings:
                    dt.activity.call(false, SettingsActivity.class, "");
                    break;
                case R.id.internet_usages:
                    dt.activity.call(false, InternetDataUsagesActivity.class, "");
                    break;
                case R.id.data_backup:
                    dt.alert.showWarning(dt.gStr(R.string.data_backup_message));
                    // The backup runs only when the warning is confirmed. An IOException is
                    // printed and the user is shown a failure message.
                    dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean isCanceled) {
                            if (!isCanceled) {
                                try {
                                    dt.dbBackup.setBackUp();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    dt.msg(dt.gStr(R.string.something_wrong));
                                }
                            }
                        }
                    });
                    break;
                case R.id.logout:
                    // Confirming starts the pending-sync check; if unsynced records exist, a
                    // one-button warning is shown and nothing is deleted.
                    dt.alert.showWarning(dt.gStr(R.string.logout_warning_message));
                    dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean isCanceled) {
                            if (!isCanceled) {
                                logoutManager.CheckNotSync(new LogoutManager.OnCheckComplete() {
                                    @Override
                                    public void onComplete(boolean pendingIsThere) {

                                        if(!pendingIsThere){
                                            logoutManager.DeleteAllData(new LogoutManager.OnDeleteComplete() {
                                                @Override
                                                public void onComplete() {
                                                    // Runs only after DeleteAllData reports completion,
                                                    // so preferences, "AllData" among them, are cleared
                                                    // after the data is gone, and the splash screen
                                                    // opens last.
                                                    dt.pref.clear();
                                                    dt.msgInfo("You are logged out");
                                                    dt.activity.call(true, SplashActivity.class, "");
                                                }
                                            });
                                        }
                                        else{
                                            dt.alert.showWarningWithOneButton("Please Sync UnSynced Data before LogOut!") ;
                                        }


                                    }
                                });
                            }
                        }
                    });



                    break;
                // Any item id without a case here, such as a new drawer entry, shows the generic
                // error message.
                default:
                    dt.msg(dt.gStr(R.string.something_wrong));
            }
        }
       else{
           dt.msg(dt.gStr(R.string.please_wait));
        }
    }

}
