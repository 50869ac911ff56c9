/*
 * Shows the signed-in user's students as a paged list: ten rows per page, filtered by a search
 * panel, by geo codes or by nothing, and refreshed after a server download. Each filter path
 * stores its WHERE fragment in sqlStatement, sets offset to zero and calls LoadList; scrolling
 * then raises offset and appends the next page using that same fragment. Swiping removes unsynced
 * rows from both the list and the database. A local broadcast that reports the end of a download
 * shows an alert and reloads the first page without a filter.
 */
package ege.education.savethechildren.bangladesh.activities.registration;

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
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.utils.filter.StudentSearchPanel;

import java.util.ArrayList;
import java.util.Arrays;

public class StudentListActivity extends BaseActivity<Student> {

    /**
     * Student table access, used for list queries, swipe deletes and the download request.
     */
    Repository<Student> repo = new Repository<>(this,new Student());
    LinkAdapter<Student> recordListAdapter;
    /**
     * The rows on screen. LoadList swaps in a new list on a fresh load, so the adapter is given it
     * again each time.
     */
    ArrayList<Student> visitListArray = new ArrayList<>();
    StudentSearchPanel searchPanel;
    /**
     * Counts geo-change callbacks, so the list reloads by geo codes only from the second callback
     * on.
     */
    int geoChangeCounter = 0;

    BroadcastHandler broadcastHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_list_register_name_search);
        super.register(this,R.string.registration);
        broadcastHandler = new BroadcastHandler();

        super.onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String DistrictCode, String UpazilaCode, String UnionCode) {
                saveGeoInPref();
                // Builds a WHERE fragment that matches all four codes held by geoManager, not only
                // the three passed to the callback.
                String sqlString = " DistrictCode = '" + geoManager.getDistrictCode() + "' and UpazilaCode = '" + geoManager.getUpazilaCode() +
                        "' and UnionCode = '" + geoManager.getUnionCode() + "' and VillageCode = '" + geoManager.getVillageCode() + "' ";
                geoChangeCounter++;
                // With a count of 1 the selection is only saved to preferences. With a count of 2
                // or more, that fragment becomes the active filter and page one is reloaded.
                if(geoChangeCounter > 1) {
                    sqlStatement = sqlString;
                    offset = 0;
                    LoadList(false,sqlString);
                }

            }
        });
        // Restores the last saved geo selection, if a district was ever stored.
        if(!TextUtils.isEmpty(dt.pref.getString("DistrictCode"))) {
            super.setGeoValue(dt.pref.getString("DistrictCode"),dt.pref.getString("UpazilaCode"),dt.pref.getString("UnionCode"),dt.pref.getString("VillageCode"));
        }

        searchPanel = new StudentSearchPanel(dt);
        searchPanel.setPanelListener(new StudentSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String name) {
                // The panel's text is used as a WHERE fragment as it stands, and scrolling reuses
                // it for later pages.
                sqlStatement = name;
                offset = 0;
                LoadList(false, name);
            }

            @Override
            public void onFilterSearchClick(String sqlStatement) {
                StudentListActivity.this.sqlStatement = sqlStatement;
                offset = 0;
                LoadList(false, sqlStatement);
            }

            @Override
            public void onRefreshClick() {
                // An empty fragment makes LoadList query with no WHERE clause.
                sqlStatement = "";
                offset = 0;
                LoadList(false, sqlStatement);
            }

            @Override
            public void onGeoClick() {
                inflateGeo(false);
            }
        });

        searchPanel.initSearchPanel();

        // The recycler must be set up before the first LoadList, because LoadList calls into
        // recordListAdapter.
        InitRecycler();
        LoadList(false, "");

        ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // Moves on by one page of ten. For example, offset 10 becomes 20, and LoadList
                // then asks for "limit 10 offset 20".
                offset += 10;
                LoadList(true, sqlStatement);
            }
        });

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message) {
                // Reacts only to broadcasts tagged "student", the name given to dt.broadcast.init
                // below.
                if(broadcastFrom.equals("student")){
                    if(broadcastType.equals("FetchData")) {
                        // Stores a true flag in preferences under the fetched table's name.
                        dt.pref.set(tableName, true);

                        if(isSuccess) {
                            Repository<FetchHistory> repo = new Repository<>(dt.c, new FetchHistory());
                            // Clears the fetch-history rows for the table named by the
                            // repository's model class, here "Student".
                            repo.removeAll(" TableName = '" + StudentListActivity.this.repo.object.getClass().getSimpleName() + "' ");
                        }
                    }

                    if(isSuccess)
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    else
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);

                    // After any download result the filter and paging are reset and page one is
                    // loaded again.
                    sqlStatement = "";
                    offset = 0;

                    LoadList(false, sqlStatement);
                }
            }
        });

        // The listener is set before init and receiver registration, so a "FetchData" broadcast
        // that arrives after registration already has a handler.
        dt.broadcast.init("student",broadcastHandler);
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData"});

    }

    /**
     * Opens an empty StudentActivity only when alreadyDownload("Student") is true; otherwise the
     * user is asked to fetch first.
     */
    public void addNewRecord(View v){
        if(alreadyDownload("Student"))
            dt.activity.call(StudentActivity.class,"");
        else
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.fetch_request_text));
    }

    public void InitRecycler(){
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_birth_registration, R.id.deleteRec, 1,false, R.drawable.ic_action_admission);

        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int position) {
                Student row = (Student)item;
                // Opens the tapped student by its id.
                dt.activity.call(StudentActivity.class,row.getStudentId());
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position) {
                Student student = visitListArray.get(position);
                // Only rows with Status 0 can be deleted; returning false refuses the swipe.
                if(student.getStatus() == 0) {
                    visitListArray.remove(position);
                    // The row is also deleted from the table, so every later row moves up by one.
                    // For example, with offset 10 and one delete, offset becomes 9, and the next
                    // scroll asks for offset 19, which does not skip a row.
                    offset--;
                    repo.remove("StudentId = '" + student.getStudentId() + "'", null);
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext,visitListArray,R.id.mRecyclerView, R.id.mNoDataMessage);
                    return true;
                }
                else
                    return false;
            }
        });


        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    private void LoadList(boolean isLoadMore, String name){
        // An empty name gives an unfiltered query; anything else is prefixed with " WHERE ".
        name = (TextUtils.isEmpty(name)) ? "" : " WHERE " + name;

        String joinTable = " INNER JOIN GradeInfo on Student.Grade = GradeInfo.GradeId ";
        // A language preference of "bn" reads GradeNameBn as Grade; any other value reads
        // GradeName.
        String selectClause =
                (dt.pref.getString("Language").equals("bn")) ?
                " Student.StudentId, Student.StudentName, GradeInfo.GradeNameBn as Grade, Student.Status " :
                        " Student.StudentId, Student.StudentName, GradeInfo.GradeName as Grade, Student.Status ";

        if (!isLoading){
            // Sorted by Status in ascending order, then paged ten at a time from the current
            // offset.
            String groupClause = joinTable + name+ " GROUP BY StudentId  ORDER BY Status ASC " + " limit 10 offset " + offset ;

            Student[] students = repo.getAllWithPreClause(selectClause,groupClause,"",Student[].class);

            if (students != null){
                // A scroll load appends the new page; any other load replaces the list and toggles
                // the no-record message.
                if (isLoadMore)
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(students)));

                else {
                    visitListArray.clear();
                    visitListArray = new ArrayList<>(Arrays.asList(students));
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext,visitListArray,R.id.mRecyclerView, R.id.mNoDataMessage);
                }
                if(!isLoadMore || visitListArray.size() > 0) {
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
    protected void onOptionsItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_download) {
            // Asks for students the user created or last modified, matched on both columns by the
            // stored UserId.
            String whereExtra = " Student.UserId = " + dt.pref.getInt("UserId") + " OR Student.ModifiedBy = " + dt.pref.getInt("UserId");

            dt.api.fetch(repo.getNotSyncDataCount(), "Student", 100, R.string.student_registartion, new SqlPacket("Student","Select DISTINCT Student.* from Student", whereExtra, "", false), new Repository[]{repo});
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to MainActivity through dt.activity.call.
        dt.activity.call(MainActivity.class,"");
    }
}
