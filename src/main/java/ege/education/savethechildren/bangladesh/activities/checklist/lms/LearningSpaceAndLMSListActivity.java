/*
 * Shows learning-space and LMS checklist records from the local database in a recycler list that
 * loads ten rows at a time, and lets the user search, filter by geography, open, delete or
 * download records. onCreate wires up the search panel, the scroll listener and the broadcast
 * listener. Each of these resets or advances the shared offset and sqlStatement and then calls
 * LoadList, which rebuilds the query and either replaces or extends visitListArray. Swiping
 * deletes a record and its decision rows, but only when its status is zero. The download menu
 * fetches records for the currently selected district, upazila, union and village codes.
 */
package ege.education.savethechildren.bangladesh.activities.checklist.lms;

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
import ege.education.savethechildren.bangladesh.models.checklist.lms.LearningSpaceAndLMS;
import ege.education.savethechildren.bangladesh.models.checklist.lms.LearningSpaceAndLMSDecision;
import ege.education.savethechildren.bangladesh.models.checklist.lms.LearningSpaceAndLMSList;
import ege.education.savethechildren.bangladesh.utils.filter.LearningSpaceAndLMSSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

public class LearningSpaceAndLMSListActivity extends BaseActivity<LearningSpaceAndLMSList> {
    String language;
    /**
     * Holds the rows on screen; LoadList may replace this reference on a fresh load, so the
     * adapter is re-pointed to it with setItems each time.
     */
    ArrayList<LearningSpaceAndLMSList> visitListArray = new ArrayList<>();
    LinkAdapter<LearningSpaceAndLMSList> recordListAdapter;
    LearningSpaceAndLMSSearchPanel searchPanel;
    /**
     * repo holds checklist header rows, and repoDetails holds the decision rows linked to them by
     * ChecklistId; delete and download both act on the pair.
     */
    Repository<LearningSpaceAndLMS> repo = new Repository<>(this, new LearningSpaceAndLMS());
    Repository<LearningSpaceAndLMSDecision> repoDetails = new Repository<>(this, new LearningSpaceAndLMSDecision());
    BroadcastHandler broadcastHandler;
    boolean searching = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_date_search);
        super.register(this, R.string.ls_lms_checklist);

        broadcastHandler = new BroadcastHandler();

        // Saves each geography change to preferences so the check below can restore it on the next
        // launch.
        super.onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {
                saveGeoInPref();
            }
        });

        // Restores the saved geography only when a district code was stored earlier.
        if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode"))) {
            super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));
        }

        searchPanel = new LearningSpaceAndLMSSearchPanel(dt);
        searchPanel.setPanelListener(new LearningSpaceAndLMSSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sqlStatement) {
                searching = true;
                // The filter is kept in the inherited sqlStatement so later scroll pages use the
                // same condition, and offset returns to 0 so the filtered results start from their
                // first page.
                LearningSpaceAndLMSListActivity.this.sqlStatement = sqlStatement;
                offset = 0;
                LoadList(false, sqlStatement);
            }

            @Override
            public void onFilterSearchClick(String sqlStatement) {
                searching = true;
                LearningSpaceAndLMSListActivity.this.sqlStatement = sqlStatement;
                offset = 0;
                LoadList(false, sqlStatement);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                sqlStatement = "";
                offset = 0;
                // Clears the date field so the panel does not keep showing a filter that was just
                // dropped.
                LearningSpaceAndLMSListActivity.this.dt.ui.editText.set(R.id.SearchDate, "");
                LoadList(false, "");
            }

            @Override
            public void onGeoClick() {
                inflateGeo(false);
            }
        });
        searchPanel.initSearchPanel(geoManager);

        // Must be read before the first LoadList, which chooses between Bangla and English column
        // lists by this value.
        language = dt.pref.getString("Language");

        // InitRecycler has to run before LoadList and ListManager, because it sets
        // recordListAdapter, which both of them use.
        InitRecycler();
        LoadList(false, "");

        super.ListManager(recordListAdapter,dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // Each scroll moves the offset forward by the page size of 10 used in the limit
                // clause, so the third page reads from offset 20.
                offset += 10;
                LoadList(true, sqlStatement);
            }
        });

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message) {
                // Only broadcasts sent through the "learningSpaceAndLMS" channel are handled here.
                if (broadcastFrom.equals("learningSpaceAndLMS")) {
                    if (broadcastType.equals("FetchData")) {
                        // Stores a flag under the table name after any fetch attempt, whether or
                        // not it succeeded.
                        dt.pref.set(tableName, true);
                        if (isSuccess) {
                            Repository<FetchHistory> fetchRepo = new Repository<>(dt.c, new FetchHistory());
                            // After a successful fetch, removes the FetchHistory rows whose
                            // TableName matches the checklist class name.
                            fetchRepo.removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                        }
                    }

                    if (isSuccess)
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    else
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);

                    // Whatever the result, the list reloads from the first page with no filter so
                    // it shows the fetched data.
                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, "");
                }
            }
        });
        dt.broadcast.init("learningSpaceAndLMS", broadcastHandler);
        // Only FetchData and BackgroundSyncData broadcasts are received.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "BackgroundSyncData"});
    }

    public void addNewRecord(View v) {
        // A new record can be added only once the table has been downloaded; otherwise the user is
        // asked to fetch first.
        if (alreadyDownload("LearningSpaceAndLMS"))
            dt.activity.call(LearningSpaceAndLMSActivity.class, "");
        else
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_request_text));
    }

    public void InitRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_learning_space_list, R.id.deleteRec, 1, false, R.drawable.ic_action_admission);

        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int pos) {
                // Opens the editor with the checklist id of the row, while addNewRecord passes an
                // empty id.
                dt.activity.call(LearningSpaceAndLMSActivity.class, ((LearningSpaceAndLMSList) item).getChecklistId());
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(final int pos) {
                LearningSpaceAndLMSList learningSpaceAndLMSList = visitListArray.get(pos);
                // Only records with status 0 can be deleted; for any other status the method
                // returns false and leaves the row in place.
                if (learningSpaceAndLMSList.getStatus() == 0) {
                    visitListArray.remove(pos);
                    // Pulls offset back to account for the removed row. For example, with pages at
                    // offsets 0 and 10 loaded, deleting one row gives offset 9, so the next scroll
                    // reads offset 19, which is the row that moved up from 20.
                    offset--;
                    repo.remove("ChecklistId = '" + learningSpaceAndLMSList.getChecklistId() + "'",null);
                    // Decision rows are removed along with the header so that no orphans remain.
                    repoDetails.removeAll("ChecklistId = '" + learningSpaceAndLMSList.getChecklistId() + "' ");

                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    return true;
                }
                else
                    return false;
            }
        });

        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    private void LoadList(boolean isScrolled, String whereStatement) {
        String sql = "", whereClause = "";

        // An empty filter produces no WHERE clause, so every joined row is listed.
        if (!TextUtils.isEmpty(whereStatement))
            sql = " WHERE " + whereStatement;

        // Because these are inner joins, a checklist with no decision rows or no matching school
        // does not appear in the list.
        whereClause = " INNER JOIN LearningSpaceAndLMSDecision ON LearningSpaceAndLMS.ChecklistId = LearningSpaceAndLMSDecision.ChecklistId " +
                " INNER JOIN School ON LearningSpaceAndLMS.SchoolId = School.SchoolId" + sql;

        String bnPreClauseColumns = " LearningSpaceAndLMS.ChecklistId, (School.SchoolNameBn) AS SchoolName , LearningSpaceAndLMS.ObservationDate, LearningSpaceAndLMS.Status";
        String enPreClauseColumns = " LearningSpaceAndLMS.ChecklistId,  School.SchoolName, LearningSpaceAndLMS.ObservationDate, LearningSpaceAndLMS.Status";

        // Collapses the many decision rows of each checklist into one list row.
        String groupByClause = " GROUP BY LearningSpaceAndLMS.ChecklistId ";
        // Shows the newest observation date first; rows on the same date are ordered by status,
        // lowest first.
        String orderByClause = " ORDER BY DATE(LearningSpaceAndLMS.ObservationDate) DESC, LearningSpaceAndLMS.Status ASC ";
        String limitClause = " limit 10 offset " + offset;

        // Maps the list model to the LearningSpaceAndLMS table so the query targets that table.
        repo.addInCustomTableMap("LearningSpaceAndLMSList", "LearningSpaceAndLMS");

        // Skips the query while another load is in progress; the flag is cleared at the end.
        if (!isLoading) {
            LearningSpaceAndLMSList[] list = repo.getAllWithPreClause(language.equals("bn") ? bnPreClauseColumns : enPreClauseColumns, whereClause + groupByClause + orderByClause + limitClause, "", LearningSpaceAndLMSList[].class);

            if (list != null) {
                // A scroll appends the next page, while any other load replaces the list and
                // updates the no-data message.
                if (isScrolled) {
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(list)));
                } else {
                    visitListArray.clear();
                    visitListArray = new ArrayList<>(Arrays.asList(list));
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                }

                // A fresh load always refreshes the adapter, even when it is empty, but a scroll
                // refreshes it only if rows are present.
                if (!isScrolled || visitListArray.size() > 0) {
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
            // The download filter uses the four geography codes currently selected.
            String filter = " DistrictCode = '" + geoManager.getDistrictCode() + "' AND UpazilaCode = '" + geoManager.getUpazilaCode() + "' AND UnionCode = '" + geoManager.getUnionCode() + "' AND VillageCode = '" + geoManager.getVillageCode() + "'";
            // Passes the count of unsynced rows, a batch size of 100 and both repositories, so
            // headers and decisions are fetched together.
            dt.api.fetch(repo.getNotSyncDataCount(), "LearningSpaceAndLMS", 100, R.string.learning_space_lms, new SqlPacket("LearningSpaceAndLMS", "", filter, "", true), new Repository[]{repo, repoDetails});
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity instead of returning to whichever screen came before.
        dt.activity.call(MainActivity.class, "");
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.list_page_menu;
    }
}
