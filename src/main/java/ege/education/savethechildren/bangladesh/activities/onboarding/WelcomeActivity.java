/*
 * Shows a six-slide introduction in a ViewPager, with a row of dot indicators and a NEXT / GOT IT
 * button. If no download is marked as running, it registers the same "FetchData" receiver that
 * SplashActivity uses, and it starts the bulk download only when the "AllData" preference is not
 * set. Each page change redraws the dots and changes the button label. The button on the last
 * slide sets "OldUser", so later launches from SplashActivity skip this screen, and opens
 * MainActivity or LoginActivity according to "Login".
 */
package ege.education.savethechildren.bangladesh.activities.onboarding;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.library.droidTool.activities.BaseActivity;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.education.savethechildren.bangladesh.utils.manager.DataDownloadManager;

public class WelcomeActivity extends BaseActivity {

    /**
     * Used only in onCreate, to start the bulk download and handle its "FetchData" broadcasts.
     */
    DataDownloadManager dataDownloadManager;
    BroadcastHandler broadcastHandler;

    private ViewPager viewPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TextView[] dots;
    private int[] layouts;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the content is laid out behind the status bar, and
        // changeStatusBarColor gives the bar a white background.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        setContentView(R.layout.activity_welcome);
        super.register(this,0);

        dataDownloadManager = new DataDownloadManager(dt);
        broadcastHandler = new BroadcastHandler();

        // The receiver is registered whenever no download is marked as running, even when
        // "AllData" is already set; the download itself starts only when "AllData" is not set.
        if (!dt.pref.getBoolean("Downloading") ){
            dt.broadcast.init("welcome",broadcastHandler);
            dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});
            if (!dt.pref.getBoolean("AllData")){
                // Marked as running before the download starts, matching the guard that
                // SplashActivity uses.
                dt.pref.set("Downloading", true);
                dataDownloadManager.downloadAllData("");
            }
        }

        // layouts of all welcome sliders
        layouts = new int[]{
                R.layout.welcome_slide_registration,
                R.layout.welcome_slide_groups,
                R.layout.welcome_slide_training,
                R.layout.welcome_slide_session,
                R.layout.welcome_slide_monitoring,
                R.layout.welcome_slide_events};


        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // addBottomDots reads layouts, so it must come after the array is assigned; the dots for
        // page 0 are drawn before the adapter is attached.
        addBottomDots(0);
        changeStatusBarColor();
        myViewPagerAdapter = new MyViewPagerAdapter();
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        dt.ui.button.getRes(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checking for last page if last page home screen will be launched
                int current = getItem(+1);
                // current is the index of the next page. For example, on index 5 of six slides,
                // current is 6, which equals layouts.length, so the button leaves the introduction
                // instead of paging.
                if (current < layouts.length) {
                    // move to next screen
                    viewPager.setCurrentItem(current);
                } else {
                    // Setting this flag makes SplashActivity open MainActivity directly on later
                    // launches while the user is logged in.
                    dt.pref.set("OldUser",true);
                    if (dt.pref.getBoolean("Login")) {
                        dt.activity.call(MainActivity.class,"");
                    } else {
                        dt.activity.call(LoginActivity.class,"");
                    }
                }
            }
        });
    }

    /**
     * Rebuilds every dot on each call. All dots first get the inactive colour for the current
     * page, then the current dot gets the active colour, so both colour arrays need an entry for
     * each page index up to layouts.length minus 1.
     */
    private void addBottomDots(int currentPage) {
        dots = new TextView[layouts.length];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        // Clearing the container first stops dots from piling up on each page change.
        dt.ui.linearLayout.getRes(R.id.layoutDots).removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(35);
            dots[i].setTextColor(colorsInactive[currentPage]);
            dt.ui.linearLayout.getRes(R.id.layoutDots).addView(dots[i]);
        }

        // Skips the highlight when there are no slides, which would otherwise index an empty
        // array.
        if (dots.length > 0)
            dots[currentPage].setTextColor(colorsActive[currentPage]);
    }

    private int getItem(int i) {
        // Offsets the current page index, so getItem(+1) gives the next page's index.
        return viewPager.getCurrentItem() + i;
    }

    //  viewpager change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Redraws the dots for the newly selected page before the button label is updated.
            addBottomDots(position);

            // changing the next button text 'NEXT' / 'GOT IT'
            if (position == layouts.length - 1) {
                // last page. make button text to GOT IT
                dt.ui.button.getRes(R.id.btn_next).setText("GOT IT");
            } else {
                // still pages are left
                dt.ui.button.getRes(R.id.btn_next).setText("NEXT");
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /* manage status bar */
    private void changeStatusBarColor() {
        // setStatusBarColor exists only from Lollipop on, so older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.md_white_1000));
        }
    }

    /**
     * View pager adapter
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private LayoutInflater layoutInflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            // The inflated view is both added to the container and returned as the page key, which
            // isViewFromObject compares by identity and destroyItem removes.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            // The slide count comes straight from the layouts array, so adding a layout there adds
            // a page.
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
