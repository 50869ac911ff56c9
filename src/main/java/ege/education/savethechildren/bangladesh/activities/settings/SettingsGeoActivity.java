/*
 * Shows how many district, upazila, union, village and school rows are stored, and lets the user
 * refetch them or browse each table in a list dialog. setAllInfo reads the counts at startup and
 * again on every FetchData broadcast tagged "location". geoDownload and the five list methods are
 * not called from this class's code. Their single View parameter fits the android:onClick form
 * used by layouts. Back and the up arrow both open MainActivity.
 */
package ege.education.savethechildren.bangladesh.activities.settings;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.geo.models.District;
import base.library.droidTool.geo.models.Unions;
import base.library.droidTool.geo.models.Upazila;
import base.library.droidTool.geo.models.Village;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.education.savethechildren.bangladesh.models.registration.School;
import ege.education.savethechildren.bangladesh.utils.manager.DataDownloadManager;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsGeoActivity extends BaseActivity<District>
{
    /**
     * One repository per location table; each backs a count in setAllInfo and a list dialog.
     */
    Repository<District> repoDistrict = new Repository<District>(this, new District());
    Repository<Upazila> repoUpazila = new Repository<Upazila>(this, new Upazila());
    Repository<Unions> repoUnions = new Repository<Unions>(this, new Unions());
    Repository<Village> repoVillage = new Repository<Village>(this, new Village());
    Repository<School> repoSchool = new Repository<>(this, new School());

    /**
     * Built in onCreate; geoDownload starts the location download through it.
     */
    DataDownloadManager dataDownloadManager;

    /**
     * Passed to the broadcast init; its geoCount is zeroed before each location download.
     */
    BroadcastHandler broadcastHandler;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_settings);

        super.register(this, R.string.location_settings);

        this.dataDownloadManager = new DataDownloadManager(dt);
        this.broadcastHandler = new BroadcastHandler();

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive()
        {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message)
            {
                // Only FetchData broadcasts tagged "location" refresh the counts; any other tag or
                // type is ignored.
                if (broadcastFrom.equals("location") && broadcastType.equals("FetchData"))
                {
                    setAllInfo();
                }
            }
        });
        dt.broadcast.init("location", broadcastHandler);
        dt.broadcast.registerLocalReceiver("FetchData");


        // Counts are also read once here, after broadcast registration, so current numbers show
        // before any download.
        setAllInfo();
    }

    private void setAllInfo()
    {
        // Each count runs on whichever thread calls setAllInfo and is written straight into its
        // TextView.
        dt.ui.textView.set(R.id.ItemDistrictCount, String.valueOf(repoDistrict.getAllDataCount()));
        dt.ui.textView.set(R.id.ItemUpazilaCount, String.valueOf(repoUpazila.getAllDataCount()));
        dt.ui.textView.set(R.id.ItemUnionsCount, String.valueOf(repoUnions.getAllDataCount()));
        dt.ui.textView.set(R.id.ItemVillageCount, String.valueOf(repoVillage.getAllDataCount()));
        dt.ui.textView.set(R.id.ItemSchoolCount, String.valueOf(repoSchool.getAllDataCount()));
    }

    public void geoDownload(View view)
    {
        // Checks connectivity and then asks for confirmation. Nothing is fetched if there is no
        // connection or the warning is cancelled.
        if (dt.droidNet.hasConnection())
        {
            SweetAlert sweetAlert = new SweetAlert(dt);
            sweetAlert.showWarning(dt.gStr(R.string.fetch_warning_text));
            sweetAlert.setAlertListener(new SweetAlert.AlertListener()
            {
                @Override
                public void onAlertClick(boolean isCanceled)
                {
                    if (!isCanceled)
                    {
                        // Zeroed before the download starts, so the handler's geo counter begins
                        // this run from zero.
                        broadcastHandler.geoCount = 0;
                        dataDownloadManager.downloadGeoData("");
                    }
                }
            });
        }
        else
        {
            dt.droidNet.internetErrorDialog();
        }

    }

    public void DistrictInfo(View v)
    {
        // The empty filter fetches every row; the array is copied into an ArrayList because that
        // is what the dialog call receives.
        District[] districtList = repoDistrict.getAll("", District[].class);
        ArrayList<District> stringArrayList = new ArrayList<>();
        stringArrayList.addAll(Arrays.asList(districtList));
        // Every list uses the same dialog layout and RecyclerView id; only the title string and
        // the row layout differ per table.
        dt.ui.listDialog(dt.gStr(R.string.settings_district), R.layout.settings_geo_list_dialog, R.id.mRecylerView2, stringArrayList, R.layout.adapter_settings_geo_district);
    }

    public void UpazilaInfo(View v)
    {
        Upazila[] upazilaList = repoUpazila.getAll("", Upazila[].class);
        ArrayList<Upazila> stringArrayList = new ArrayList<>();
        stringArrayList.addAll(Arrays.asList(upazilaList));
        dt.ui.listDialog(dt.gStr(R.string.settings_upazila), R.layout.settings_geo_list_dialog, R.id.mRecylerView2, stringArrayList, R.layout.adapter_settings_geo_upazila);
    }

    public void UnionsInfo(View v)
    {
        Unions[] unionList = repoUnions.getAll("", Unions[].class);
        ArrayList<Unions> stringArrayList = new ArrayList<>();
        stringArrayList.addAll(Arrays.asList(unionList));
        dt.ui.listDialog(dt.gStr(R.string.settings_union), R.layout.settings_geo_list_dialog, R.id.mRecylerView2, stringArrayList, R.layout.adapter_settings_geo_union);
    }

    public void VillageInfo(View v)
    {
        Village[] villageList = repoVillage.getAll("", Village[].class);
        ArrayList<Village> stringArrayList = new ArrayList<>();
        stringArrayList.addAll(Arrays.asList(villageList));
        dt.ui.listDialog(dt.gStr(R.string.settings_village), R.layout.settings_geo_list_dialog, R.id.mRecylerView2, stringArrayList, R.layout.adapter_settings_geo_village);
    }

    public void School(View v)
    {
        // Same pattern for schools, using the adapter_settings_geo_rr row layout.
        School[] reportingUnitLists = repoSchool.getAll("", School[].class);
        ArrayList<School> arrayList = new ArrayList<School>();
        arrayList.addAll(Arrays.asList(reportingUnitLists));
        dt.ui.listDialog(dt.gStr(R.string.settings_School), R.layout.settings_geo_list_dialog, R.id.mRecylerView2, arrayList, R.layout.adapter_settings_geo_rr);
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
        // Reuses onBackPressed, so the up arrow and back both lead to MainActivity.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Does not call super; back opens MainActivity instead of finishing with the default
        // behaviour.
        dt.activity.call(MainActivity.class, "");
    }
}
