/*
 * Lists saved school visit checklists ten at a time, newest observation date first, and loads the
 * next ten as the user scrolls. Each load builds a SQL join of visits, their decisions and
 * schools, filtered by the search panel's where clause, and either replaces or extends the shared
 * visitListArray that the adapter displays. The inherited sqlStatement and offset fields carry the
 * current filter and page between search, scroll, swipe-delete and broadcast handlers. Swiping
 * deletes a visit and its decisions only when its status is 0. A broadcast from a fetch or
 * background sync shows the result and reloads from the first page.
 */
package ege.education.savethechildren.bangladesh.activities.checklist.school;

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
import ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisit;
import ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisitDecision;
import ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisitList;
import ege.education.savethechildren.bangladesh.utils.filter.SchoolVisitSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

public class SchoolVisitListActivity extends BaseActivity<SchoolVisitList> {

    /**
     * Rows the adapter shows. A fresh load replaces this with a new list and hands it to the
     * adapter, and a scroll load appends to it, so the swipe handler indexes the same list the
     * user sees.
     */
    ArrayList<SchoolVisitList> visitListArray = new ArrayList<>();
    LinkAdapter<SchoolVisitList> recordListAdapter;
    /**
     * Separate repositories for visit rows and decision rows, because deletes and downloads must
     * cover both tables.
     */
    Repository<SchoolVisit> repo = new Repository<>(this, new SchoolVisit());
    Repository<SchoolVisitDecision> repoDetails = new Repository<>(this, new SchoolVisitDecision());
    BroadcastHandler broadcastHandler;
    boolean searching = false;
    SchoolVisitSearchPanel searchPanel;

    String language;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_list_date_search_school);

        super.register(this, R.string.school_visit_checklist);

        broadcastHandler = new BroadcastHandler();

        // Any geo change is saved to preferences, and the block below restores it on the next
        // launch.
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {
                saveGeoInPref();
            }
        });

        // Saved geo codes are restored only when a district was stored.
        if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode"))) {
            setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));
        }

        searchPanel = new SchoolVisitSearchPanel(dt);
        searchPanel.setPanelListener(new SchoolVisitSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String where) {
                searching = true;
                sqlStatement = where;
                offset = 0;
                LoadList(false, where);
            }

            @Override
            public void onFilterSearchClick(String where) {
                searching = true;
                sqlStatement = where;
                offset = 0;
                LoadList(false, where);
            }

            @Override
            public void onRefreshClick() {
                // Refresh clears the filter, the date field and the offset, then reloads the
                // unfiltered first page.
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
        // InitRecycler must run before LoadList, since LoadList writes to recordListAdapter, which
        // InitRecycler sets.
        InitRecycler();
        LoadList(false, "");
        
        // Each scroll moves the offset by one page of 10 and reloads with the stored filter. For
        // example, after two scrolls the offset is 20 and the query reads rows 21 to 30.
        super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                offset = offset + 10;
                LoadList(true, sqlStatement);
            }
        });
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message) {
                // Only broadcasts tagged "schoolVisit" are handled, matching the tag passed to
                // init below.
                if (broadcastFrom.equals("schoolVisit")) {
                    if (broadcastType.equals("FetchData")) {
                        // Marks the broadcast's tableName as fetched in preferences, whether or
                        // not the fetch succeeded.
                        dt.pref.set(tableName, true);
                        if (isSuccess) {
                            // A successful fetch clears the FetchHistory rows whose TableName is
                            // the visit model's simple class name, "SchoolVisit".
                            Repository<FetchHistory> fhRepo = new Repository<>(dt.c, new FetchHistory());
                            fhRepo.removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                        }
                    }
                    if (isSuccess) {
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
                    }
                    // After any fetch or sync result, the filter and paging are dropped and the
                    // list reloads from the top, so new or synced rows show.
                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, "");
                }
            }

        });
        // Registers for both "FetchData" and "BackgroundSyncData". Only FetchData updates
        // preferences and history, and both kinds show an alert and reload.
        dt.broadcast.init("schoolVisit", broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "BackgroundSyncData"});
    }


    public void addNewRecord(View view) {
        // New visits may be added only after alreadyDownload confirms the SchoolVisit data has
        // been fetched; otherwise the user is asked to fetch first.
        if (alreadyDownload("SchoolVisit")) {
            dt.activity.call(SchoolVisitActivity.class, "");
        } else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_request_text));
        }
    }

    public void InitRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_learning_space_list, R.id.deleteRec, 1, false,R.drawable.ic_action_admission);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object model, int position) {
                SchoolVisitList visit = (SchoolVisitList) model;
                // Opens the visit editor with the row's checklist id, while addNewRecord passes an
                // empty id.
                dt.activity.call(SchoolVisitActivity.class, visit.getChecklistId());
            }
        });
        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int pos) {
                SchoolVisitList visit = visitListArray.get(pos);
                // Only records with status 0 may be deleted
                if (visit.getStatus() == 0) {
                    visitListArray.remove(pos);
                    // A deleted row shifts later database rows up by one, so the offset drops by
                    // one to keep the next page in step. For example, with 20 rows loaded the
                    // offset is 10; one delete makes it 9, and the next scroll reads from offset
                    // 19, which is the first row not yet shown.
                    offset--;
                    repo.remove("ChecklistId = '" + visit.getChecklistId() + "'", null);
                    repoDetails.removeAll("ChecklistId = '" + visit.getChecklistId() + "' ");
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    return true;
                }
                return false;
            }
        });
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    private void LoadList(boolean listOnScroll, String filter) {
        String selectColumns ;
        // The inner join with decisions yields one row per decision, and the GROUP BY below folds
        // these back to one row per checklist. Visits with no decision or no school never appear.
        String dbJoin = " INNER JOIN SchoolVisitDecision ON SchoolVisit.ChecklistId = SchoolVisitDecision.ChecklistId " +
                " INNER JOIN School ON SchoolVisit.SchoolId = School.SchoolId" ;

        if(!TextUtils.isEmpty(filter)){
            dbJoin = dbJoin + " WHERE "+filter;
        }

        // The Bangla name is aliased to SchoolName, so SchoolVisitList reads one column whatever
        // the language.
        if (language.equals("bn")) {
            selectColumns = " SchoolVisit.ChecklistId, (School.SchoolNameBn) AS SchoolName , SchoolVisit.ObservationDate, SchoolVisit.Status";
        }else{
            selectColumns = " SchoolVisit.ChecklistId,  School.SchoolName, SchoolVisit.ObservationDate, SchoolVisit.Status";
        }

        // Maps the SchoolVisitList result type to the SchoolVisit table name in the repository
        // before the query returns SchoolVisitList objects.
        repo.addInCustomTableMap("SchoolVisitList", "SchoolVisit");

        if (!isLoading) {
            // Rows are ordered by observation date, newest first, then by status ascending, and
            // the page size of 10 matches the scroll step.
            SchoolVisitList arr[] = repo.getAllWithPreClause(selectColumns,
                    dbJoin
                            + " GROUP BY SchoolVisit.ChecklistId  " +
                            "ORDER BY DATE(SchoolVisit.ObservationDate) DESC, SchoolVisit.Status ASC  " +
                            "limit " + 10 + " " +
                            "offset " + offset, "", SchoolVisitList[].class);

            // A null result leaves the shown list unchanged.
            if (arr != null) {
                if (listOnScroll) {
                    visitListArray.addAll(new ArrayList<SchoolVisitList>(Arrays.asList(arr)));
                } else {
                    visitListArray.clear();
                    visitListArray = new ArrayList<SchoolVisitList>(Arrays.asList(arr));
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                }
                // A fresh load always rebinds the adapter, even when empty, so old rows are
                // cleared. A scroll load rebinds only when the list holds rows.
                if (!listOnScroll || visitListArray.size() > 0) {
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
            // The download filter matches all four geo codes from the geo manager exactly, so the
            // full geo selection must be set first.
            String geoWhere = " DistrictCode = '" + geoManager.getDistrictCode() + "'" +
                    " AND UpazilaCode = '" + geoManager.getUpazilaCode() + "'" +
                    " AND UnionCode = '" + geoManager.getUnionCode() + "'" +
                    " AND VillageCode = '" + geoManager.getVillageCode() + "'";
            dt.api.fetch(repo.getNotSyncDataCount(), "SchoolVisit", 100, R.string.school_visit,
                    new SqlPacket("SchoolVisit", "", geoWhere, "", true), new Repository[]{repo,repoDetails});
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity instead of the previous screen.
        dt.activity.call(MainActivity.class, "");
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.list_page_menu;
    }
}
