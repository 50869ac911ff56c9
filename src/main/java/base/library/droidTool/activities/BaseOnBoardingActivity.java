/*
 * Provides the main screen's shell: a toolbar with a custom title and a badge, a tab strip over a
 * view pager, a navigation drawer, and a broadcast receiver that forwards what it receives.
 * onCreate creates the DroidTool and the OnBoardHandler, and every page, page title, tab change
 * and drawer selection is delegated to that handler. A subclass has to call the setup methods in
 * order: register first, because the drawer toggle uses its toolbar; initTabs before
 * initViewPager, because tabs are attached only when a layout is already set; and
 * initOnlyBroadCast before registerReceivers.
 */
package base.library.droidTool.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.library.droidTool.DroidTool;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.handlers.OnBoardHandler;

/**
 * Base of the main screen: toolbar with a notice badge, tabs over a view pager, a navigation
 * drawer and a broadcast receiver. Pages, toolbar titles and drawer actions come from the app's
 * OnBoardHandler.
 */
public abstract class BaseOnBoardingActivity extends AppCompatActivity {
    protected DroidTool dt;
    protected Badge badge;
    protected BroadcastReceiver mBroadcastReceiver;

    /**
     * Created in onCreate, so every adapter, page and drawer callback depends on onCreate having
     * run first.
     */
    private onBoardListener mOnBoardListener;
    /**
     * Stays null unless register has been called, in which case onCreateOptionsMenu skips the
     * extra menu step.
     */
    private optionMenuInflate mOptionMenuInflate;
    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    /**
     * Starts empty so that the icon loop in initViewPager does nothing when initTabs has not set
     * any icons.
     */
    private int[] mTabIcons = new int[0];
    private TextView mNavTitle;
    private TextView mNavSubTitle;
    private TextView mNavFooter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dt = new DroidTool(this);
        dt.languageSettings.configLanguage();
        mOnBoardListener = new OnBoardHandler(dt);
    }

    /** Sets up toolbar toolbarId with its title TextView (id title) in the font asset named by fontRes. */
    protected void register(AppCompatActivity activity, int toolbarId, int titleRes, int fontRes, optionMenuInflate listener) {
        mToolbar = activity.findViewById(toolbarId);
        activity.setSupportActionBar(mToolbar);
        // Hides the action bar's built-in title so that only the custom title view, with its own
        // font, is shown.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        dt.tools.setToolbarTitle(null, R.id.title, dt.gStr(titleRes), dt.gStr(fontRes));
        mOptionMenuInflate = listener;
    }

    protected abstract int onOptionsMenuInflate();

    protected abstract void onOptionsItemClick(MenuItem item);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (onOptionsMenuInflate() != 0) {
            getMenuInflater().inflate(onOptionsMenuInflate(), menu);
        }
        // Runs after the inflation above, so the listener can already find the inflated items, for
        // example to call setMenuItemClick for the badge.
        if (mOptionMenuInflate != null) {
            mOptionMenuInflate.onInflate(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item is not handled specially here, so every item, including home, goes to
        // the subclass.
        onOptionsItemClick(item);
        return true;
    }

    /** The action view of menu item itemId; its view badgeId (a TextView) becomes the badge. */
    protected View setMenuItemClick(Menu menu, int itemId, int badgeId) {
        // The item must exist in the menu and have an action view that contains badgeId; otherwise
        // this throws. The badge field is replaced each time the menu is built.
        View view = menu.findItem(itemId).getActionView();
        badge = new Badge((TextView) view.findViewById(badgeId));
        return view;
    }

    protected void initTabs(int tabLayoutId, int[] tabIcons) {
        mTabLayout = findViewById(tabLayoutId);
        mTabIcons = tabIcons;
    }

    /** pageCount pages from OnBoardHandler.onTabSwitched, named by onTabTitle, opened at startPosition. */
    protected void initViewPager(int viewPagerId, final int pageCount, int startPosition) {
        ViewPager viewPager = findViewById(viewPagerId);
        // FragmentPagerAdapter keeps the fragments it has created, so getItem is called only the
        // first time each position is needed.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mOnBoardListener.onTabSwitched(position);
            }

            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mOnBoardListener.onTabTitle(position);
            }
        });
        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(viewPager);
            // Bounded by both counts, so three icons on four tabs set icons on tabs 0 to 2 and
            // leave tab 3 without one.
            for (int i = 0; i < mTabIcons.length && i < mTabLayout.getTabCount(); i++) {
                mTabLayout.getTabAt(i).setIcon(mTabIcons[i]);
            }
        }
        // The start page is set before the listener below is attached, so it does not trigger
        // onPageSelected; the explicit onTabReady call after the listener reports that start page
        // instead.
        viewPager.setCurrentItem(startPosition);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mOnBoardListener.onTabReady(getSupportActionBar(), position);
            }
        });
        mOnBoardListener.onTabReady(getSupportActionBar(), startPosition);
    }

    /** Drawer drawerLayoutId with menu view navViewId; the three text views may be in its header. */
    protected void initNavigationDrawer(int navViewId, int drawerLayoutId, int titleId, int subTitleId, int footerId) {
        final DrawerLayout drawer = findViewById(drawerLayoutId);
        NavigationView navigationView = findViewById(navViewId);
        // Uses the toolbar that register stored, so register has to run before this method.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, mToolbar, R.string.drawer_open, R.string.drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                drawer.closeDrawers();
                mOnBoardListener.onDrawerMenuSelect(item.getItemId());
                return true;
            }
        });
        // Uses the first header view if there is one; otherwise searches the navigation view
        // itself.
        View header = navigationView.getHeaderCount() > 0 ? navigationView.getHeaderView(0) : navigationView;
        mNavTitle = findText(header, titleId);
        mNavSubTitle = findText(header, subTitleId);
        mNavFooter = findText(header, footerId);
    }

    private TextView findText(View header, int id) {
        View view = header.findViewById(id);
        // Falls back to the whole activity layout and returns null when the id is found nowhere,
        // so all three ids have to resolve before setHeaderFooterContent is called.
        return (TextView) (view != null ? view : findViewById(id));
    }

    protected void setHeaderFooterContent(String title, String subTitle, String footer) {
        mNavTitle.setText(title);
        mNavSubTitle.setText(subTitle);
        mNavFooter.setText(footer);
    }

    /** Creates mBroadcastReceiver; the subclass registers it. */
    protected void initOnlyBroadCast(final OnBroadcastReceivedListener listener) {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.notifyAfterReceived(context, intent);
            }
        };
    }

    /** Registers mBroadcastReceiver for these system actions. */
    protected void registerReceivers(String... actions) {
        IntentFilter filter = new IntentFilter();
        // With no actions given, the filter matches nothing and the receiver is never called.
        for (String action : actions) {
            filter.addAction(action);
        }
        // From API 33 onwards, registering with RECEIVER_NOT_EXPORTED keeps other apps from
        // sending to this receiver, while system broadcasts are still delivered.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }
    }

    /** The unread-count bubble on a menu icon. */
    public static class Badge {
        private final TextView view;

        /**
         * Package-private, so outside this package a Badge is obtained only through
         * setMenuItemClick.
         */
        Badge(TextView view) {
            this.view = view;
        }

        /**
         * Shows the view even for 0; clear() is the only method here that hides it.
         */
        public void setNumber(int number) {
            view.setText(String.valueOf(number));
            view.setVisibility(View.VISIBLE);
        }

        public void clear() {
            view.setText("");
            view.setVisibility(View.GONE);
        }
    }

    public interface optionMenuInflate {
        void onInflate(Menu menu);
    }

    public interface OnBroadcastReceivedListener {
        void notifyAfterReceived(Context context, Intent intent);
    }

    public interface onBoardListener {
        void onTabReady(ActionBar bar, int position);

        Fragment onTabSwitched(int position);

        CharSequence onTabTitle(int position);

        void onDrawerMenuSelect(int itemId);
    }
}
