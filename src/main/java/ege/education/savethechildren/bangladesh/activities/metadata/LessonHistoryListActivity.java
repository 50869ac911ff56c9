/*
 * Shows the signed-in user's lesson browsing history as a paged list, one row per MetaInfo record.
 * The search panel, scroll paging and broadcast listener all reset or advance the inherited
 * sqlStatement and offset fields and then call LoadList. LoadList runs LoadListAsyncTask, which
 * builds a joined query in the background and then replaces or extends visitListArray before
 * handing it to recordListAdapter. The download menu item fetches MetaInfo rows only once student
 * data has been downloaded. A finished fetch arrives as a broadcast that reloads the list from the
 * first page.
 */
package ege.education.savethechildren.bangladesh.activities.metadata;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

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
import ege.education.savethechildren.bangladesh.models.metadata.CustomMetaInfoList;
import ege.education.savethechildren.bangladesh.models.metadata.MetaInfo;
import ege.education.savethechildren.bangladesh.utils.filter.MetaDataSearchPanel;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

public class LessonHistoryListActivity extends BaseActivity<CustomMetaInfoList> {

    /**
     * Rows currently shown; a fresh load replaces this list object, and load-more appends to it.
     */
    ArrayList<CustomMetaInfoList> visitListArray = new ArrayList<>();
    LinkAdapter<CustomMetaInfoList> recordListAdapter;
    MetaDataSearchPanel metaDataSearchPanel;
    Repository<MetaInfo> repo;
    DynamicDataLoad dynamicDataLoad;
    BroadcastHandler broadcastHandler;
    boolean searching = false;

    public LessonHistoryListActivity() {
        // Created in the constructor so it is ready before initUI and the broadcast listener use
        // it, both for queries and for the table name used when clearing fetch history.
        this.repo = new Repository(this, new MetaInfo());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_lesson_history_list);
        super.register(this, R.string.lesson_history_title);
        this.initUI();
    }

    private void initUI() {
        this.dynamicDataLoad = new DynamicDataLoad(this.dt);
        this.metaDataSearchPanel = new MetaDataSearchPanel(this.dt);
        this.metaDataSearchPanel.setPanelListener(new MetaDataSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sqlLine) {
                // Each search handler keeps the filter in sqlStatement and resets offset to 0, so
                // later scroll paging reuses the same filter from the first page.
                searching = true;
                LessonHistoryListActivity.this.sqlStatement = sqlLine;
                LessonHistoryListActivity.this.offset = 0;
                LoadList(false, sqlLine);
            }

            @Override
            public void onFilterSearchClick(String sqlLine) {
                searching = true;
                LessonHistoryListActivity.this.sqlStatement = sqlLine;
                LessonHistoryListActivity.this.offset = 0;
                LoadList(false, sqlLine);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                // Refresh clears the filter so the query runs with no WHERE clause.
                LessonHistoryListActivity.this.sqlStatement = "";
                LessonHistoryListActivity.this.offset = 0;
                LoadList(false, "");
            }

            @Override
            public void onGeoClick() {

            }
        });
        this.metaDataSearchPanel.initSearchPanel();
        InitRecycler();
        // The first page loads with no filter before the scroll listener is attached.
        LoadList(false, "");

        super.ListManager(recordListAdapter, this.dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // Each scroll moves one page of 10 rows, matching the query's limit 10; after two
                // scrolls offset is 20 and rows 21 to 30 are requested and appended.
                offset = offset + 10;
                LoadList(true, sqlStatement);
            }
        });

        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {
                // Stores the chosen geo codes in preferences so the selection comes back the next
                // time this screen or the migration screen opens.
                saveGeoInPref();
            }
        });

        // Geo values are restored only when a district code was saved; otherwise the selector
        // keeps its defaults.
        if (!TextUtils.isEmpty(this.dt.pref.getString("DistrictCode"))) {
            super.setGeoValue(this.dt.pref.getString("DistrictCode"),
                    this.dt.pref.getString("UpazilaCode"),
                    this.dt.pref.getString("UnionCode"),
                    this.dt.pref.getString("VillageCode"));
        }

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message) {
                // Only broadcasts tagged "lessonHistory" are handled; others registered on the
                // same manager are ignored here.
                if (broadcastFrom.equals("lessonHistory")) {
                    if (broadcastType.equals("FetchData") && isSuccess) {
                        // After a successful fetch the table name is flagged in preferences, and
                        // the FetchHistory rows for this repository's model table are removed.
                        dt.pref.set(tableName, true);
                        Repository repoFetchHistory = new Repository<>(
                                dt.c, new FetchHistory()
                        );
                        repoFetchHistory.removeAll(
                                " TableName = '" + repo.object.getClass().getSimpleName() + "' "
                        );
                    }
                    if (isSuccess)
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    else
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);

                    // Whatever the outcome, the filter is cleared and the list reloads from offset
                    // 0 so newly fetched rows appear at the top.
                    LessonHistoryListActivity.this.sqlStatement = "";
                    offset = 0;
                    LoadList(false, sqlStatement);
                }
            }
        });
        // The listener must be set before init and registerLocalReceiver so no FetchData or
        // BackgroundSyncData broadcast arrives without a handler.
        this.dt.broadcast.init("lessonHistory", broadcastHandler = new BroadcastHandler());
        this.dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "BackgroundSyncData"});
    }

    public void InitRecycler() {
        this.dt.ui.listView.itemList.set(R.id.mRecyclerView,
                this.visitListArray,
                R.layout.adapter_recycler_style_lesson_history_group,
                0, 1, 1, 0
        );
        this.dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        this.dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object o, int i) {
                // Opens the details screen, passing the tapped row's student id rather than the
                // MetaInfo id.
                dt.activity.call(LessonHistoryDetailsActivity.class, ((CustomMetaInfoList) o).getStudentId());
            }
        });
        // The adapter is captured only after itemList.set creates it; ListManager and
        // onPostExecute depend on this reference.
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    private void LoadList(boolean isLoadMore, final String sqlLine) {
        new LoadListAsyncTask(sqlLine, isLoadMore).execute();
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_download) {
            // MetaInfo rows are fetched only after student data exists; otherwise a dialog offers
            // to open the student list screen first.
            if (alreadyDownload("Student")) {

                // Restricts the fetch to lessons of students in schools linked to the current user
                // through UserSchool.
                String joinClause = "WHERE UserSchool.UserId = " + this.dt.pref.getInt("UserId");

                this.dt.api.fetch(
                        this.repo.getNotSyncDataCount(), "MetaInfo",
                        10, R.string.learned_lesson,

                        new SqlPacket("MetaInfo",
                                "SELECT MetaInfo.* FROM MetaInfo " +
                                        "INNER JOIN Student on Student.StudentId = MetaInfo.StudentId " +
                                        "INNER JOIN UserSchool ON UserSchool.SchoolId = Student.SchoolId",
                                joinClause, "", false
                        ),
                        this.repo
                );
            } else {
                this.dt.etc.activityLaunchDialog(true,
                        this.dt.gStr(R.string.fetch_request_text) + "\n" + this.dt.gStr(R.string.want_to_download_student_data),
                        StudentListActivity.class
                );
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity instead of the previous activity on the stack.
        dt.activity.call(MainActivity.class, "");
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.list_page_menu;
    }

    // LoadListAsyncTask implementation
    private class LoadListAsyncTask extends AsyncTask<Void, Void, CustomMetaInfoList[]> {
        String sqlLine;
        boolean isLoadMore;

        public LoadListAsyncTask(String sqlLine, boolean isLoadMore) {
            this.sqlLine = sqlLine;
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Builds the query from ContentInfo, UnitInfo and CourseInfo with inner joins, so rows
         * lacking any of these are dropped, and joins Student with a left join, so a lesson with
         * no matching student still appears with empty name fields. A non-empty sqlLine is added
         * after WHERE; an empty one leaves the query unfiltered.
         */
        @Override
        protected CustomMetaInfoList[] doInBackground(Void... voids) {
            CustomMetaInfoList[] record = new CustomMetaInfoList[0];
            String sql = "";
            String leftJoinStudent =  " LEFT JOIN Student on Student.StudentId = MetaInfo.StudentId ";
            if (!TextUtils.isEmpty(sqlLine)) {
                sql = "INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId" + leftJoinStudent +
                        "INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId " +
                        " WHERE " + sqlLine;
            } else {
                sql = "INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId" + leftJoinStudent +
                        "INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId ";
            }
            // When isLoading is true no query runs and an empty array is returned.
            if (!isLoading)
                record = repo.getAllWithPreClause(" Student.StudentName, Student.StudentId, ContentInfo.ContentTitle, UnitInfo.UnitNo, " +
                        "CourseInfo.CourseName, MetaInfo.BrowsingDate, MetaInfo.BrowseDuration, " +
                        "CAST(((CAST(MetaInfo.BrowseDuration as FLOAT)/CAST(ContentInfo.ContentDuration as FLOAT)) * 100) as INTEGER) as Progress, " +
                        "MetaInfo.BrowsingTime, MetaInfo.Status ",
                        sql + " GROUP BY MetaInfo.MetaId " +
                                " ORDER BY date(MetaInfo.BrowsingDate) DESC " + " limit " + 10
                                + " offset " + offset, "", CustomMetaInfoList[].class);
            return record;
        }

        @Override
        protected void onPostExecute(CustomMetaInfoList[] records) {
            if (records != null) {
                // Load-more appends to the current list; a fresh load builds a new list and
                // updates the empty-data message.
                if (isLoadMore) {
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(records)));
                } else {
                    visitListArray.clear();
                    visitListArray = new ArrayList<>(Arrays.asList(records));
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                }

                // The adapter is skipped only when a load-more leaves the list empty; a fresh load
                // always refreshes it so an empty result clears old rows.
                if (visitListArray.size() > 0 || !isLoadMore) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
                isLoading = false;
            }
        }
    }


}
