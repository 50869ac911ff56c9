/*
 * Shows household survey records from the local HouseholdInfo table as a list that loads ten
 * entries at a time, one per survey id. onCreate restores the saved geography, wires the search
 * panel, the scroll-paging listener and a broadcast listener, then runs the first load. All of
 * these drive LoadList through the shared offset and sqlStatement fields: new queries reset offset
 * to 0, and scrolling advances it. Tapping a row opens HouseholdInfoActivity for that survey id,
 * and swiping deletes rows whose status is 0. The download menu item fetches server data, and the
 * resulting broadcast reloads the list from the first page.
 */
package ege.education.savethechildren.bangladesh.activities.household;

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
import ege.education.savethechildren.bangladesh.models.hhdata.HouseholdInfo;
import ege.education.savethechildren.bangladesh.models.hhdata.HouseholdInfoList;
import ege.education.savethechildren.bangladesh.utils.filter.HouseholdInfoSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

public class HouseholdInfoListActivity extends BaseActivity<HouseholdInfoList> {
    /**
     * LoadList replaces this list object on non-paged loads, so the adapter is handed the current
     * reference through setItems after every load.
     */
    ArrayList<HouseholdInfoList> visitListArray = new ArrayList<>();
    LinkAdapter<HouseholdInfoList> recordListAdapter;
    /**
     * One repository serves queries, swipe deletions, the unsynced-row count and the download
     * target.
     */
    Repository<HouseholdInfo> repo = new Repository<>(this, new HouseholdInfo());
    BroadcastHandler broadcastHandler;
    boolean searching = false;
    String language;
    HouseholdInfoSearchPanel searchPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_date_search_cm);

        super.register(this, R.string.hh_title);

        broadcastHandler = new BroadcastHandler();
        super.onGeoCodeChange(
                new onGeoChangeListener() {
                    @Override
                    public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {
                        saveGeoInPref();
                    }
                });
        // The saved geography is applied only when a district code exists in preferences;
        // otherwise the geo selection is left as the base class sets it.
        if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode")))
            super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));

        searchPanel = new HouseholdInfoSearchPanel(dt);
        searchPanel.setPanelListener(new HouseholdInfoSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sqlStatement) {
                searching = true;
                HouseholdInfoListActivity.this.sqlStatement = sqlStatement;
                // Resetting offset makes a new search start from the first page instead of keeping
                // the page position of the previous query.
                HouseholdInfoListActivity.this.offset = 0;
                LoadList(false, sqlStatement);
            }

            @Override
            public void onFilterSearchClick(String sqlStatement) {
                searching = true;
                HouseholdInfoListActivity.this.sqlStatement = sqlStatement;
                HouseholdInfoListActivity.this.offset = 0;
                LoadList(false, sqlStatement);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                // Refresh clears the stored query and the date field, so later scroll paging runs
                // without a filter.
                HouseholdInfoListActivity.this.sqlStatement = "";
                HouseholdInfoListActivity.this.offset = 0;
                dt.ui.editText.set(R.id.SearchDate, "");
                LoadList(false, "");
            }

            @Override
            public void onGeoClick() {
                inflateGeo(false);
            }
        });
        searchPanel.initSearchPanel(geoManager);
        language = dt.pref.getString("Language");
        // InitRecycler must run before the first LoadList, because LoadList calls setItems on
        // recordListAdapter, which is only assigned at the end of InitRecycler.
        InitRecycler();
        LoadList(false, "");
        super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // The step of 10 matches the "limit 10" in LoadList: the third page is requested
                // with offset 20. Passing the stored sqlStatement keeps paging inside the active
                // search.
                offset += 10;
                LoadList(true, sqlStatement);
            }
        });
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message) {
                // Only broadcasts for householdInfo are handled. A FetchData result marks tableName
                // as downloaded. On success, it also clears the FetchHistory rows stored under the
                // HouseholdInfo class name.
                if (broadcastFrom.equals("householdInfo")) {
                    if (broadcastType.equals("FetchData")) {
                        // The table is flagged as downloaded whether or not the fetch succeeded.
                        dt.pref.set(tableName, true);

                        if (isSuccess) {
                            Repository<FetchHistory> fH_repo = new Repository<>(dt.c, new FetchHistory());
                            fH_repo.removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                        }
                    }
                    if (isSuccess) {
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
                    }
                    // Whatever the outcome, the list reloads from the first page with no filter,
                    // dropping any active search.
                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, "");
                }
            }
        });
        // Broadcasts are tagged "householdInfo", which is the value the listener above checks
        // before acting.
        dt.broadcast.init("householdInfo", broadcastHandler);
        dt.broadcast.registerLocalReceiver("FetchData", "BackgroundSyncData");
    }

    /**
     * A new record form opens only when both Student and HouseholdInfo data have been downloaded.
     * Missing student data leads to a dialog that opens StudentListActivity, and missing household
     * data only shows a warning.
     */
    public void addNewRecord(View view) {
        //download check
        if (alreadyDownload("Student")) {
            if (alreadyDownload("HouseholdInfo")) {
                dt.activity.call(HouseholdInfoActivity.class, "");
            } else {
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_request_text));
            }
        } else {
            dt.etc.activityLaunchDialog(true, dt.gStr(R.string.download_registration_data) + "\n" + dt.gStr(R.string.want_to_download_registration_data),
                    StudentListActivity.class);
        }
    }

    public void InitRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_house_hold, R.id.deleteRec, 1, false, R.drawable.ic_action_admission);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {

            @Override
            public void onItemRowClick(Object obj, int pos) {
                // The survey id is passed as the launch argument so the form opens that record.
                dt.activity.call(HouseholdInfoActivity.class, ((HouseholdInfoList) obj).getSurveyId());
            }
        });
        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int pos) {
                HouseholdInfoList object = visitListArray.get(pos);
                // Only rows with status 0 can be swiped away. For any other status the callback
                // returns false and neither the list nor the database changes.
                if (object.getStatus() == 0) {
                    visitListArray.remove(pos);
                    // Decrementing offset keeps the next page aligned after a deletion. With
                    // offset 10 and 20 rows shown, deleting one shifts the table up, so the next
                    // scroll asks for offset 19 and the former 21st row is not skipped.
                    offset--;
                    // The list is grouped by SurveyId, so this deletes every HouseholdInfo row of
                    // that survey, not just the one shown.
                    repo.remove("SurveyId = '" + object.getSurveyId() + "'", null);
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    return true;
                }
                return false;
            }
        });
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }


    private void LoadList(boolean paging, String sqlString) {
        String WHERE = "";
        // An empty filter means no WHERE clause. Otherwise the search panel's expression is used
        // as the whole condition.
        if (TextUtils.isEmpty(sqlString)) {
            WHERE += " ";

        } else {
            WHERE += "  WHERE " + sqlString;
        }
        repo.addInCustomTableMap("HouseholdList", "HouseholdInfo");
        // The query runs only while the inherited isLoading flag is false, and the flag is cleared
        // again afterward.
        if (!isLoading) {
            // The query returns one row per SurveyId, newest survey date first and then by
            // ascending status, ten at a time. For example, offset 20 yields the 21st to 30th
            // surveys.
            HouseholdInfoList[] list = repo.getAllWithPreClause(" SurveyId, StudentName, SurveyDate, Status", WHERE + " GROUP BY SurveyId " + " ORDER BY DATE(SurveyDate) DESC, Status ASC " + " limit 10 offset " + offset, "", HouseholdInfoList[].class);

            // A null result leaves the current items and the adapter unchanged.
            if (list != null) {
                if (paging) {
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(list)));
                } else {
                    visitListArray.clear();
                    visitListArray = new ArrayList<>(Arrays.asList(list));
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                }
                // A paged load refreshes the adapter only when the list is non-empty, while a
                // fresh load always refreshes it so an empty result clears the view.
                if (!paging || visitListArray.size() > 0) {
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
        if (item.getItemId() == R.id.action_download) {

            // The download covers HouseholdInfo rows for schools linked to the current user
            // through UserSchool, plus rows whose SchoolId is 0. The repository's unsynced-row
            // count is passed along with the request.
            String whereClause = " UserSchool.UserId = " + dt.pref.getInt("UserId");
            String sql = "Select DISTINCT HouseholdInfo.* from HouseholdInfo INNER JOIN UserSchool ON UserSchool.SchoolId=HouseholdInfo.SchoolId OR HouseholdInfo.SchoolId =0 ";
            dt.api.fetch(repo.getNotSyncDataCount(), "HouseholdInfo", 100, R.string.hh_title, new SqlPacket("HouseholdInfo", sql, whereClause, "", true), new Repository[]{repo});
        }
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity, and the default back handling is not called.
        dt.activity.call(MainActivity.class, "");
    }
}
