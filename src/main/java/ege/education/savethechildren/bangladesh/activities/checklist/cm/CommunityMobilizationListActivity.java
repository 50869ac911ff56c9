/*
 * Shows the community mobilization checklists kept in the local database as a paged list, ten at a
 * time, newest observation date first. The search panel, the refresh button and the broadcast
 * receiver all reset the shared `offset` and `sqlStatement`. They then call `LoadList`, and
 * scrolling reuses that same filter to append the next page. `InitRecycler` must run before the
 * first `LoadList`, because `LoadList` hands its results to `recordListAdapter`. Rows can be
 * opened for editing, swiped away when not yet synced, or refreshed from the server for the
 * selected geo area.
 */
package ege.education.savethechildren.bangladesh.activities.checklist.cm;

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
import ege.education.savethechildren.bangladesh.handlers.BroadcastHandler;
import ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilization;
import ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilizationDecision;
import ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilizationList;
import ege.education.savethechildren.bangladesh.utils.filter.CommunityMobilizationSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

public class CommunityMobilizationListActivity extends BaseActivity<CommunityMobilizationList> {
    String language;
    CommunityMobilizationSearchPanel searchPanel;
    BroadcastHandler broadcastHandler;
    /**
     * Backing list for the adapter. A fresh load replaces this reference, so the swipe handler
     * must read the field rather than keep an older copy.
     */
    ArrayList<CommunityMobilizationList> visitListArray = new ArrayList<>();
    Repository<CommunityMobilization> repo = new Repository<>(this, new CommunityMobilization());
    Repository<CommunityMobilizationDecision> repoDetails = new Repository<>(this, new CommunityMobilizationDecision());

    LinkAdapter<CommunityMobilizationList> recordListAdapter;
    boolean searching = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_date_search_cm);
        super.register(this, R.string.cm_checklist);

        broadcastHandler = new BroadcastHandler();

        // Saves each geo selection to preferences so the same area is restored on the next open.
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {
                saveGeoInPref();
            }
        });

        // Restores the saved area only when a district was stored. The download filter in
        // `onOptionsItemClick` reads these codes back from `geoManager`.
        if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode"))) {
            super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));
        }

        searchPanel = new CommunityMobilizationSearchPanel(dt);
        searchPanel.setPanelListener(new CommunityMobilizationSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String dateSql) {
                // Each search restarts paging at the first page and keeps the filter in
                // `sqlStatement`, so later scroll loads page through the same results.
                searching = true;
                sqlStatement = dateSql;
                offset = 0;
                LoadList(false, dateSql);
            }

            @Override
            public void onFilterSearchClick(String filterSql) {
                searching = true;
                sqlStatement = filterSql;
                offset = 0;
                LoadList(false, filterSql);

            }

            @Override
            public void onRefreshClick() {
                // Clears the filter and the date field, then reloads the unfiltered first page.
                searching = false;
                sqlStatement = "";
                offset = 0;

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
        // Must come before `LoadList`, which calls `setItems` on `recordListAdapter`; that adapter
        // is only assigned inside `InitRecycler`.
        InitRecycler();

        LoadList(false, "");

        ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // Advances by 10 to match `limit 10` in the query. The first scroll requests rows
                // 10 to 19, the second rows 20 to 29.
                offset += 10;
                LoadList(true, sqlStatement);
            }
        });


        // Implementing broadcast listener
        dt.broadcast.setBroadcastListener((BroadcastManager.onBroadcastReceive) (module, action, prefKey, uniqueKey, success, message) -> {
            // Ignores broadcasts for other modules. After a successful fetch it removes the
            // `FetchHistory` rows for this table, keyed by the model's simple class name.
            if (module.equals("communityMobilization")) {
                if (action.equals("FetchData")) {
                    dt.pref.set(prefKey, true);

                    if (success) {
                        new Repository<>(dt.c, new FetchHistory()).removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                    }
                }

                if (success) {
                    dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                } else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
                }

                // Any broadcast for this module drops the current filter and reloads the first
                // page so the list shows freshly synced data.
                sqlStatement = "";
                offset = 0;

                LoadList(false, "");
            }
        });

        dt.broadcast.init("communityMobilization", broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "BackgroundSyncData"});
    }


    public void addNewRecord(View v) {
        // A new checklist can only be started after the data for this table has been downloaded at
        // least once.
        if (alreadyDownload("CommunityMobilization")) {
            dt.activity.call(CommunityMobilizationActivity.class, "");
        } else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_request_text));
        }
    }


    public void InitRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_learning_space_list, R.id.deleteRec, 1, false, R.drawable.ic_action_admission);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object obj, int position) {
                CommunityMobilizationList localList = (CommunityMobilizationList) obj;
                dt.activity.call(CommunityMobilizationActivity.class, localList.getChecklistId());
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position) {
                // Only records with status 0 are deleted. For any other status it returns false
                // and the record stays.
                CommunityMobilizationList selectedItem = visitListArray.get(position);

                if (selectedItem.getStatus() == 0) {
                    visitListArray.remove(position);
                    // One fewer row now comes before the next page. With 20 rows shown and offset
                    // 10, deleting one leaves offset 9, so the next scroll asks for offset 19,
                    // which is the first row not yet shown.
                    offset--;
                    // Deletes the checklist header and every decision row with the same
                    // `ChecklistId`, so no orphan detail rows are left behind.
                    repo.remove("ChecklistId = '" + selectedItem.getChecklistId() + "'", null);
                    repoDetails.removeAll("ChecklistId = '" + selectedItem.getChecklistId() + "' ");
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    return true;
                } else {
                    return false;
                }
            }
        });

        recordListAdapter = dt.ui.listView.itemList.adapter;
    }


    private void LoadList(boolean appendData, String sqlStatement) {
        // Inner joins hide any checklist that has no decision rows or no matching school. A
        // non-empty filter is appended as the `WHERE` clause.
        String condition = TextUtils.isEmpty(sqlStatement) ? " INNER JOIN CommunityMobilizationDecision ON CommunityMobilization.ChecklistId = CommunityMobilizationDecision.ChecklistId  INNER JOIN School ON CommunityMobilization.SchoolId = School.SchoolId" : " INNER JOIN CommunityMobilizationDecision ON CommunityMobilization.ChecklistId = CommunityMobilizationDecision.ChecklistId  INNER JOIN School ON CommunityMobilization.SchoolId = School.SchoolId WHERE " + sqlStatement;
        // In Bangla, `SchoolNameBn` is aliased to `SchoolName` so the same model field is filled
        // in both languages.
        String columnName = language.equals("bn") ? " CommunityMobilization.ChecklistId, (School.SchoolNameBn) AS SchoolName , CommunityMobilization.ObservationDate, CommunityMobilization.Status" : " CommunityMobilization.ChecklistId,  School.SchoolName, CommunityMobilization.ObservationDate, CommunityMobilization.Status";

        // Maps the list model onto the `CommunityMobilization` table so the query can fill
        // `CommunityMobilizationList` objects.
        repo.addInCustomTableMap("CommunityMobilizationList", "CommunityMobilization");

        if (!isLoading) {
            // `GROUP BY` collapses the several rows the decision join gives each checklist into
            // one row. Ties on the same date are ordered by ascending status.
            CommunityMobilizationList[] listArray = repo.getAllWithPreClause(columnName, condition + " GROUP BY " + "CommunityMobilization.ChecklistId  ORDER BY DATE(CommunityMobilization.ObservationDate) DESC, CommunityMobilization.Status ASC  limit 10 offset " + offset, "", CommunityMobilizationList[].class);
            // A null result leaves the current list and adapter untouched.
            if (listArray != null) {
                if (appendData) {
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(listArray)));
                } else {
                    visitListArray.clear();
                    // On a fresh load the empty-list message is updated. An appended page does not
                    // touch it.
                    visitListArray = new ArrayList<>(Arrays.asList(listArray));
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                }

                // An appended page is pushed to the adapter only when the list holds items, while
                // a fresh load always resets the adapter, even to an empty list.
                if (!appendData || visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
            }
            isLoading = false;
        }
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            // Limits the server fetch to the district, upazila, union and village currently
            // selected.
            String extraCondition = " DistrictCode = '" + geoManager.getDistrictCode() + "' AND UpazilaCode = '" + geoManager.getUpazilaCode() + "' AND UnionCode = '" + geoManager.getUnionCode() + "' AND VillageCode = '" + geoManager.getVillageCode() + "'";
            // Passes the count of unsynced local rows along with both repositories, the checklist
            // one and the decision one.
            dt.api.fetch(repo.getNotSyncDataCount(), "CommunityMobilization", 100, R.string.community_mobilization, new SqlPacket("CommunityMobilization", "", extraCondition, "", true), new Repository[]{repo, repoDetails});
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens `MainActivity` instead of returning to whatever screen came before.
        dt.activity.call(MainActivity.class, "");
    }


    @Override
    protected int onOptionsMenuInflate() {
        // This menu provides the `action_download` item handled in `onOptionsItemClick`.
        return R.menu.list_page_menu;
    }
}
