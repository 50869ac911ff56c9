/*
 * Hosts the home screen. It shows a toolbar whose notification icon carries a badge with the count
 * of unseen Notice rows and opens NoticeBoardActivity. Below that are tabs, a three-page view
 * pager and a navigation drawer showing the user name and the app version. The badge is recounted
 * when the menu is inflated and again whenever a "pushNotification" local broadcast arrives; the
 * receiver is registered in onResume and removed in onPause. When the "Internet" preference is not
 * yet set, it schedules JobScheduleService as a periodic job and sets that flag.
 */
package ege.education.savethechildren.bangladesh.activities.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.activities.BaseOnBoardingActivity;
import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.notice.NoticeBoardActivity;
import ege.education.savethechildren.bangladesh.models.push.Notice;
import ege.education.savethechildren.bangladesh.services.JobScheduleService;

public class MainActivity extends BaseOnBoardingActivity {

    /**
     * Repository over the Notice table, built when the field is initialised; updateBadge queries
     * it on every recount.
     */
    private Repository<Notice> repoNotice = new Repository<>(this, new Notice());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        /** Toolbar **/
        super.register(this,R.id.toolbar,R.string.registers_home_toolbar,R.string.default_bangla_font,new optionMenuInflate() {
            @Override
            public void onInflate(Menu menu) {
                // setMenuItemClick returns the custom action view that holds the icon, the title
                // and the badge used below.
                View badgeNotification = setMenuItemClick(menu,R.id.action_notification,R.id.badge);
                ImageView icon = badgeNotification.findViewById(R.id.icon);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the notice board with an empty extra.
                        dt.activity.call(NoticeBoardActivity.class,"");
                    }
                });
                // Counting here makes the badge correct as soon as the menu appears, before any
                // broadcast arrives.
                updateBadge();
                dt.tools.setToolbarTitle(badgeNotification,R.id.title,dt.gStr(R.string.registers_home_toolbar),dt.gStr(R.string.default_bangla_font));
            }
        });

        /** Tab Layout **/
        super.initTabs(R.id.tabs,new int[0]);

        /** View Pager **/
        int position = dt.extra().isEmpty() ? 1 : Integer.parseInt(dt.extra());
        // The page comes from the launch extra. An empty extra selects position 1; otherwise the
        // extra must be a whole number, or Integer.parseInt throws NumberFormatException. For
        // example, "0" selects position 0 of the three pages.
        super.initViewPager(R.id.viewpager, 3, position);

        /** Navigation Drawer **/
        super.initNavigationDrawer(
                R.id.navigation_view,
                R.id.drawer,
                R.id.mNavTitle,
                R.id.mNavSubTitle,
                R.id.mNavFooter
        );
        // The footer shows the version label followed by name and code, for example "1.4(12)" for
        // version name 1.4 and code 12.
        super.setHeaderFooterContent(
                dt.pref.getString("userFullName"),
                "Designation : EF",
                dt.gStr(R.string.app_version) + " : " + dt.tools.getAppVersionName() + "("+dt.tools.getAppVersionCode()+")"
        );

        /** Local Broadcast Receiver **/
        super.initOnlyBroadCast(new OnBroadcastReceivedListener() {
            @Override
            public void notifyAfterReceived(Context context, Intent intent) {
                // Only the "pushNotification" action causes a recount; any other action delivered
                // to this listener is ignored.
                if (intent.getAction().equals("pushNotification")) {
                    updateBadge();
                }
            }
        });

        /** Job Scheduler **/
        if (!dt.pref.getBoolean("Internet")){
            // The preference flag and the isWorkScheduled check both prevent a second schedule.
            // The flag is set only when this block schedules the job.
            if (!dt.scheduler.isWorkScheduled("Internet")) {
                // Schedules the job with period 16 and the tag "Internet", the same tag that
                // isWorkScheduled checks above.
                dt.scheduler.periodicJobMinute(JobScheduleService.class, 16, "Internet");
                dt.pref.set("Internet", true);
            }
        }
    }

    private void updateBadge() {
        // Counts notices whose SeenStatus is not 1. For example, three such rows show 3 on the
        // badge, and none clears it.
        Notice[] data = repoNotice.getAll(" where SeenStatus != 1 ", Notice[].class);
        if (data.length > 0) {
            badge.setNumber(data.length);
        } else {
            badge.clear();
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.notification_menu;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        item.getItemId();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed in onPause, so badge updates arrive only while
        // this screen is in the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // Also listens for Wi-Fi state and connectivity change actions through the base class
        // helper.
        registerReceivers(
                "android.net.wifi.STATE_CHANGE",
                "android.net.conn.CONNECTIVITY_CHANGE");
    }
    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        unregisterReceiver(mBroadcastReceiver);
        super.onPause();
    }
}
