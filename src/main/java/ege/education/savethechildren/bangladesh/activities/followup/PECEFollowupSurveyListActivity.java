/*
 * Shows locally stored follow-up survey records as a list loaded ten rows at a time, with search,
 * opening a record, swipe deletion of records whose status is 0, and a server download from the
 * menu. The search callbacks, the scroll listener and the broadcast listener all go through
 * LoadList, which reads from the shared offset and sqlStatement fields inherited from
 * BaseActivity. Each path that starts a new query resets offset to 0 first, while scrolling adds
 * to it. InitRecycler must run before the first LoadList because LoadList writes through
 * recordListAdapter, which InitRecycler assigns.
 */
package ege.education.savethechildren.bangladesh.activities.followup;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.ItemList;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.activities.registration.StudentListActivity;
import ege.education.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.education.savethechildren.bangladesh.models.followup.PECEFollowupSurvey;
import ege.education.savethechildren.bangladesh.utils.filter.FollowupSurveySearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

public class PECEFollowupSurveyListActivity extends BaseActivity<PECEFollowupSurvey>{

    //UI
    LinkAdapter<PECEFollowupSurvey> recordListAdapter;

    BroadcastHandler broadcastHandler ;

    //Collection
    ArrayList<PECEFollowupSurvey> visitListArray = new ArrayList<>();

    //Search
    FollowupSurveySearchPanel searchPanel;
    //Database
    Repository<PECEFollowupSurvey> repo = new Repository<>(this, new PECEFollowupSurvey());
    boolean searching =  false;
    //==============================================================================================


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_register_name_search);
        super.register(this, R.string.followup_survey);
        broadcastHandler = new BroadcastHandler();
//Geo
        onGeoCodeChange(new BaseActivity.onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String fpCode) {
                // Saves each new geo selection; the block below restores DistrictCode,
                // UpazilaCode, UnionCode and VillageCode from preferences, but only when a
                // district code is stored, so an empty district leaves all four unset.
                saveGeoInPref();
            }
        });
//Set Geo (Recall)
        if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode")))
            super.setGeoValue(dt.pref.getString("DistrictCode"),
                    dt.pref.getString("UpazilaCode"),
                    dt.pref.getString("UnionCode"),
                    dt.pref.getString("VillageCode"));
//Search
        searchPanel = new FollowupSurveySearchPanel(dt);
        // Search and filter search behave the same: both keep the clause in sqlStatement so later
        // scroll pages stay inside the same search.
        searchPanel.setPanelListener(new FollowupSurveySearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sqlStatement) {
                searching = true;
                PECEFollowupSurveyListActivity.this.sqlStatement = sqlStatement;
                // Without this reset a new search would start at whatever page the previous query
                // had been scrolled to.
                PECEFollowupSurveyListActivity.this.offset = 0;
                LoadList(false,sqlStatement);
            }

            @Override
            public void onFilterSearchClick(String sqlStatement){
                searching = true;
                PECEFollowupSurveyListActivity.this.sqlStatement = sqlStatement;
                PECEFollowupSurveyListActivity.this.offset = 0;
                LoadList(false,sqlStatement);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                sqlStatement = "";
                PECEFollowupSurveyListActivity.this.offset = 0;
                // An empty clause makes LoadList run with no WHERE, listing every record again.
                LoadList(false,"");
            }

            @Override
            public void onGeoClick() {

                inflateGeo(false);

            }
        });
        searchPanel.initSearchPanel(geoManager);


//Recycler initialize
        InitRecycler();
        // Runs after InitRecycler, because LoadList needs recordListAdapter to be assigned.
        LoadList(false, "");
//Load Onscroll
        super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView)
                .setListManagerListener(new onCustomListManagerCalled() {
                    @Override
                    public void onScroll() {
                        // The step of 10 matches the limit in LoadList, so after two scrolls
                        // offset is 20 and rows 21 to 30 of the current query are appended.
                        offset = offset + 10;
                        LoadList(true, sqlStatement);
                    }
                });

//Set Broadcaster
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message) {
                // Only broadcasts tagged with the same name passed to dt.broadcast.init below are
                // handled here.
                if (broadcastFrom.equals("pECEFollowupSurvey")){
                    if (broadcastType.equals("FetchData")){
                        // The table-name flag is set to true whether or not the fetch succeeded;
                        // the FetchHistory rows for this model's simple class name are deleted
                        // only on success.
                        dt.pref.set(tableName, true);
                        //Clear fetch data History
                        if (isSuccess)
                            new Repository<>(dt.c, new FetchHistory())
                                    .removeAll(" TableName = '"+ repo.object.getClass().getSimpleName() +"' ");
                    }

                    if (isSuccess) {
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    }
                    else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry),message);
                    }

                    // Every handled broadcast ends by reloading the first page with no condition,
                    // which drops any active search.
                    sqlStatement = "";
                    offset =0;
                    LoadList(false, "");
                }
            }
        });
        // The tag must match the string checked in onReceive, and both FetchData and
        // BackgroundSyncData types are registered.
        dt.broadcast.init("pECEFollowupSurvey", broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "BackgroundSyncData"});
    }

    @Override
    public void onBackPressed() {
        // Back navigation opens MainActivity through dt.activity.call instead of only closing this
        // screen.
        dt.activity.call(MainActivity.class, "");
    }

    /**
     * Student data must be downloaded before survey data; if Student is missing the user is
     * offered StudentListActivity, and if only the survey table is missing a fetch request warning
     * is shown.
     */
    public void addNewRecord(View v){
        if (alreadyDownload("Student")){
            if (alreadyDownload("PECEFollowupSurvey"))
                dt.activity.call(PECEFollowupSurveyActivity.class, "");
            else {
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_request_text));
            }
        }
        else {
            dt.etc.activityLaunchDialog(true, dt.gStr(R.string.download_registration_data) +"\n"+ dt.gStr(R.string.want_to_download_registration_data), StudentListActivity.class);
        }
    }

    public void InitRecycler(){
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_house_hold,
                R.id.deleteRec, 1, false, R.drawable.ic_action_admission);

        //ItemList listener
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object getObject, int p) {
                PECEFollowupSurvey obj = (PECEFollowupSurvey) getObject;
                // Existing records open with their survey id, while addNewRecord passes an empty
                // string for a new one.
                dt.activity.call(PECEFollowupSurveyActivity.class, obj.getSurveyId());
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position) {
                PECEFollowupSurvey rec = visitListArray.get(position);
                // Only status 0 rows can be swiped away; returning false leaves any other row in
                // place.
                if (rec.getStatus() == 0) {
                    visitListArray.remove(position);
                    // Keeps the next page aligned after the database row is gone: with two pages
                    // loaded offset is 10, and the old 21st row moves to position 20, so the next
                    // scroll uses 9 + 10 = 19 and still picks it up.
                    offset--;
                    // sqlEscapeString quotes the id, so ids containing quotes still form valid
                    // SQL.
                    repo.remove("SurveyId = " + DatabaseUtils.sqlEscapeString(rec.getSurveyId()), null);
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    return true;
                }
                return false;
            }
        });

        // LoadList and the ListManager set up in onCreate both use the adapter captured here.
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    private void LoadList(boolean isAppend, String whereStatement){
        // An empty clause becomes a single space so the GROUP BY text that follows still
        // concatenates into valid SQL.
        whereStatement = !TextUtils.isEmpty(whereStatement) ? " WHERE "+ whereStatement : " ";
        // A call made while isLoading is true loads nothing.
        if (!isLoading) {
            String qry = " PECEFollowupSurvey.SurveyId, " +
                    "PECEFollowupSurvey.Mobile, " +
                    " PECEFollowupSurvey.SurveyDate, " +
                    "PECEFollowupSurvey.StudentName, " +
                    "PECEFollowupSurvey.Status";
            // GROUP BY SurveyId yields one row per survey; rows are ordered newest date first,
            // then by ascending status, and the limit and offset select one page of 10.
            PECEFollowupSurvey[] recordObjs = repo.getAllWithPreClause(qry, whereStatement + " GROUP BY SurveyId " +
                    " ORDER BY DATE(SurveyDate) DESC, Status ASC " +
                    " limit " + 10 + " offset " + offset, "", PECEFollowupSurvey[].class);

            // A null result leaves the current list and adapter unchanged.
            if (recordObjs != null) {
                if (isAppend)
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(recordObjs)));
                else {
                    visitListArray.clear();
                    // A fresh load replaces the list object; the no-record message is updated only
                    // here, not when appending.
                    visitListArray = new ArrayList<>(Arrays.asList(recordObjs));
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                }

                // An append refreshes the adapter only when the list is non-empty, while a fresh
                // load always refreshes it, so emptied results clear the screen.
                if (!isAppend || visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
            }
            isLoading = false;
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.list_page_menu;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_download){
            // Each geo code is turned into a string and escaped, so the download is limited to the
            // currently selected district, upazila, union and village.
            String whereClause = " DistrictCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(geoManager.getDistrictCode())) +
                    " AND UpazilaCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(geoManager.getUpazilaCode())) +
                    " AND UnionCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(geoManager.getUnionCode())) +
                    " AND VillageCode = " + DatabaseUtils.sqlEscapeString(String.valueOf(geoManager.getVillageCode()));
            // Passes the unsynced count, the table name, 100 and the geo-filtered packet; repo is
            // given as the repository for the fetched data.
            dt.api.fetch(repo.getNotSyncDataCount(),  "PECEFollowupSurvey", 100, R.string.followupSurvey, new SqlPacket("PECEFollowupSurvey", "",whereClause.toString(), "", false), new Repository[]{repo});
        }
    }
}
