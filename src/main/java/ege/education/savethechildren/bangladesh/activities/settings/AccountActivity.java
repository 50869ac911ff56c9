/*
 * Shows the account screen for the first UserInfo row stored locally. onCreate inflates the layout
 * and sets up a collapsing toolbar titled with the my_account string. It then reads every UserInfo
 * row and maps element 0 onto the views. The toolbar up arrow and the back key both open
 * MainActivity.
 */
package ege.education.savethechildren.bangladesh.activities.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.models.login.UserInfo;

public class AccountActivity extends BaseActivity<UserInfo>
{
    /**
     * Repository over UserInfo rows; initUi reads all of them but displays only the first.
     */
    Repository<UserInfo> repo = new Repository<>(this, new UserInfo());

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        super.register(this, 0);
        // Must run after setContentView, because findViewById can only locate the toolbar views
        // once the layout is inflated.
        setupToolbar();
        initUi();
    }

    private void setupToolbar()
    {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.profile_toolbar_layout);
        collapsingToolbarLayout.setTitle(getString(R.string.my_account));
        Toolbar toolbar = findViewById(R.id.profile_toolbar);
        setSupportActionBar(toolbar);
        // The collapsing layout already shows the title set above, so the action bar's own title
        // is hidden to avoid showing it twice.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    private void initUi()
    {
        // The empty filter string fetches every row, and the mapper fills the views from element
        // 0, so at least one stored row is expected here.
        UserInfo[] users = repo.getAll("", UserInfo[].class);
        dt.mapper.UIFromModel(users[0]);

    }

    @Override
    protected int onOptionsMenuInflate()
    {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item)
    {
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // The up arrow reuses onBackPressed, so both paths lead to MainActivity.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Back does not fall through to the default finish; it opens MainActivity instead,
        // matching the up arrow.
        dt.activity.call(MainActivity.class, "");
    }
}
