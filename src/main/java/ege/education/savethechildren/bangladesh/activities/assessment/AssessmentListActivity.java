/*
 * Shows a paged, searchable list of assessment records joined with student details, read from the
 * local Assessment repository ten rows at a time. The search panel, the scroll listener and the
 * broadcast receiver each set the shared sqlStatement and offset fields and then call LoadList.
 * LoadList either replaces the shown list or appends the next page to it. Swiping a row with
 * status 0 deletes its assessment and detail rows and lowers offset to match. The download menu
 * item fetches assessments for the user's schools, and the resulting broadcast reloads the list
 * from the first page.
 */
package ege.education.savethechildren.bangladesh.activities.assessment;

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
import ege.education.savethechildren.bangladesh.models.assessment.Assessment;
import ege.education.savethechildren.bangladesh.models.assessment.AssessmentDetails;
import ege.education.savethechildren.bangladesh.models.assessment.AssessmentList;
import ege.education.savethechildren.bangladesh.utils.filter.AssessmentSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

public class AssessmentListActivity extends BaseActivity<AssessmentList> {

    AssessmentSearchPanel searchPanel;
    /**
     * Rows currently on screen. LoadList may swap in a new list object and hand it to the adapter
     * through setItems, so the swipe handler indexes the same list the adapter shows.
     */
    ArrayList<AssessmentList> visitListArray = new ArrayList<>();
    LinkAdapter<AssessmentList> recordListAdapter;
    Repository<Assessment> repo;
    /**
     * Detail rows share AssessmentId with their header rows, so both repositories are cleared
     * together on delete and passed together to the fetch call.
     */
    Repository<AssessmentDetails> repoDetails;
    BroadcastHandler broadcastHandler;
    boolean searching;

    public AssessmentListActivity() {
        repo = new Repository<>(this, new Assessment());
        repoDetails = new Repository<>(this, new AssessmentDetails());
        searching = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_register_name_search);
        super.register(this, R.string.school_assessment);

        broadcastHandler = new BroadcastHandler();

        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {
                // The chosen geo codes are written to preferences here, so the check below can
                // restore them the next time the screen opens.
                saveGeoInPref();
            }
        });
        // Restores the saved geo selection only when a district code was stored; the other three
        // codes are passed as they are, even if empty.
        if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode")))
            setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));

        searchPanel = new AssessmentSearchPanel(dt);
        searchPanel.setPanelListener(new AssessmentSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sqlStatement) {
                searching = true;
                // The clause is kept in the shared field so later scroll loads page through the
                // same filtered result, and offset returns to 0 so the first page is shown again.
                AssessmentListActivity.this.sqlStatement = sqlStatement;
                offset = 0;
                LoadList(false, sqlStatement);
            }

            @Override
            public void onFilterSearchClick(String sqlStatement) {
                searching = true;
                AssessmentListActivity.this.sqlStatement = sqlStatement;
                offset = 0;
                LoadList(false, sqlStatement);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                // An empty statement makes LoadList build its query with no WHERE clause, so the
                // whole list is shown again.
                AssessmentListActivity.this.sqlStatement = "";
                offset = 0;
                LoadList(false, sqlStatement);
            }

            @Override
            public void onGeoClick() {
                inflateGeo(false);
            }
        });
        searchPanel.initSearchPanel(geoManager);

        // InitRecycler must run before LoadList, because LoadList calls recordListAdapter, which
        // is only assigned at the end of InitRecycler.
        InitRecycler();
        LoadList(false, "");

        // Load the next page when the list is scrolled to the end
        ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // The step of 10 matches the limit in LoadList. For example, after two scrolls the
                // query reads rows from offset 20.
                offset += 10;
                LoadList(true, sqlStatement);
            }
        });


        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message) {
                // Only "assessment" broadcasts are handled. After a FetchData result, tableName is
                // stored as true in preferences.
                if (broadcastFrom.equals("assessment")) {
                    if (broadcastType.equals("FetchData")) {
                        dt.pref.set(tableName, true);
                        if (isSuccess) {
                            Repository<FetchHistory> fetchRepo = new Repository<>(dt.c, new FetchHistory());
                            // Clears the FetchHistory entries whose TableName is the simple class
                            // name of the repository's model object.
                            fetchRepo.removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                        }
                    }
                    if (isSuccess)
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    else dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);

                    // Success or failure, every assessment broadcast drops any active filter and
                    // reloads the first page.
                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, sqlStatement);
                }
            }
        });
        dt.broadcast.init("assessment", broadcastHandler);

        // Both broadcast types are listened for. Only FetchData marks the table in preferences;
        // every matching broadcast shows an alert and reloads.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "BackgroundSyncData"});
    }

    public void addNewRecord(View view) {
        // Student data must be downloaded first; otherwise a dialog offers to open
        // StudentListActivity. Assessment data must be downloaded next. Only when both are present
        // does a blank AssessmentActivity open.
        if (!alreadyDownload("Student"))
            dt.etc.activityLaunchDialog(true, dt.gStr(R.string.download_registration_data) + "\n" + dt.gStr(R.string.want_to_download_registration_data), StudentListActivity.class);
        else {
            if (!alreadyDownload("Assessment")) {
                dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_request_text));
            } else
                dt.activity.call(AssessmentActivity.class, "");
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.list_page_menu;
    }

    @Override
    protected void onOptionsItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_download: {
                // Limits the fetch to schools linked to the logged-in user. For example, UserId 5
                // gives " UserSchool.UserId = 5".
                String newFilter = " UserSchool.UserId = " + dt.pref.getInt("UserId");
                dt.api.fetch(repo.getNotSyncDataCount(), "Assessment", 100, R.string.assessment, new SqlPacket("Assessment", "Select Assessment.* from Assessment INNER JOIN Student on Student.StudentId = Assessment.StudentId INNER JOIN AssessmentDetails ON AssessmentDetails.AssessmentId=Assessment.AssessmentId INNER JOIN UserSchool ON UserSchool.SchoolId=AssessmentDetails.SchoolId", newFilter, "", true), new Repository[]{repo, repoDetails});
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity instead of simply closing this screen.
        dt.activity.call(MainActivity.class, "");
    }

    public void InitRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_assessment_list, R.id.deleteRec, 1, false, R.drawable.ic_action_admission);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object obj, int position) {
                AssessmentList assessmentList = (AssessmentList) obj;
                // A tap opens the record by its AssessmentId, while addNewRecord passes an empty
                // string to start a new one.
                dt.activity.call(AssessmentActivity.class, assessmentList.getAssessmentId());
            }
        });

        // Only records with status 0 can be deleted by swiping
        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position) {
                AssessmentList assessmentList = visitListArray.get(position);
                if (assessmentList.getStatus() == 0) {
                    visitListArray.remove(position);
                    // One row fewer in the table shifts the later rows down by one. For example,
                    // with rows shown from offset 10 and one deleted, the next scroll reads from
                    // 19 instead of 20, so the row that moved up is not skipped.
                    offset--;
                    // The header row is removed first and then all of its detail rows; the swipe
                    // returns true so the row leaves the list.
                    repo.remove("AssessmentId = '" + assessmentList.getAssessmentId() + "'", null);
                    repoDetails.removeAll("AssessmentId = '" + assessmentList.getAssessmentId() + "' ");
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    return true;
                }
                // Rows with any other status stay, and false is returned to the list.
                return false;
            }
        });
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    private void LoadList(boolean isAdd, String SQL) {
        String filter = "";
        // For example, SQL "Student.Grade = 3" becomes " WHERE Student.Grade = 3".
        if (!TextUtils.isEmpty(SQL))
            filter = " WHERE " + SQL;

        // Maps the AssessmentList result type to the Assessment table before the query runs.
        repo.addInCustomTableMap("AssessmentList", "Assessment");
        // While isLoading is set, the call does nothing, so a scroll during a load does not add
        // another page.
        if (!isLoading) {
            // GROUP BY keeps one row per assessment even when the join yields more than one. Rows
            // are ordered by newest collection date, then by ascending status within a date.
            AssessmentList[] assessmentLists = repo.getAllWithPreClause(" Assessment.AssessmentId, Assessment.StudentId, Student.StudentName, Student.Grade, Student.ClassRoll, Assessment.Status", " INNER JOIN Student ON Assessment.StudentId = Student.StudentId"
                    + filter + " GROUP BY Assessment.AssessmentId "
                    + " ORDER BY DATE(Assessment.DataCollectionDate) DESC, Assessment.Status ASC "
                    + " limit " + 10 + " offset " + offset, "", AssessmentList[].class);
            // A null result leaves both the list and the adapter unchanged.
            if (assessmentLists != null) {
                if (isAdd) visitListArray.addAll(new ArrayList<AssessmentList>(Arrays.asList(assessmentLists)));
                else {
                    visitListArray.clear();
                    // A new list object replaces the old one; the adapter receives it through
                    // setItems below.
                    visitListArray = new ArrayList<>(Arrays.asList(assessmentLists));
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                }
                // A replaced list always goes to the adapter; an empty appended page leaves it as it is.
                if (!isAdd || visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
            }
            // Clears the loading flag after each load, whether or not rows were returned.
            isLoading = false;
        }

    }

}
