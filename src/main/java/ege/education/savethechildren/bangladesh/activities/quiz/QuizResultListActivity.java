/*
 * Lists quiz answer sets, ten rows per page, with search, filter, refresh, infinite scroll and a
 * download of answer data. Every load goes through LoadList, which starts a LoadListAsyncTask.
 * That task queries the Answer table with the inherited offset and sqlStatement, then appends rows
 * or replaces them in visitListArray. The search panel, the scroll listener and the broadcast
 * receiver all change offset and sqlStatement before they reload, so later pages keep the active
 * filter. Tapping a row opens QuizResultActivity with the ids that screen reads from its extras.
 */
package ege.education.savethechildren.bangladesh.activities.quiz;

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
import ege.education.savethechildren.bangladesh.models.quiz.Answer;
import ege.education.savethechildren.bangladesh.models.quiz.AnswerList;
import ege.education.savethechildren.bangladesh.utils.filter.QuizResultSearchPanel;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

public class QuizResultListActivity extends BaseActivity<AnswerList> {

    //region Vars
    QuizResultSearchPanel quizResultSearchPanel;
    /**
     * Handed to dt.broadcast.init under the "QuizList" name, which matches the broadcastFrom value
     * checked in the listener.
     */
    BroadcastHandler broadcastHandler;

    DynamicDataLoad dynamicDataLoad;
    LinkAdapter<AnswerList> recordListAdapter;
    /**
     * Replaced with a new list on each fresh load, so the adapter is given the list again through
     * setItems and does not keep the old reference.
     */
    ArrayList<AnswerList> visitListArray = new ArrayList<>();
    /**
     * Besides querying, its Answer model supplies the table name used to clear fetch history, and
     * its unsynced count is passed to the download call.
     */
    Repository<Answer> repo = new Repository<>(this, new Answer());
    boolean searching = false;
//endregion

    //region Init
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result_list);
        super.register(this, R.string.quiz_assessment);

        dynamicDataLoad = new DynamicDataLoad(dt);

        quizResultSearchPanel = new QuizResultSearchPanel(dt);
        broadcastHandler = new BroadcastHandler();
        // Must run before ListManager below, because initUI → InitRecycler is what assigns
        // recordListAdapter.
        initUI();

        LoadList(false, "");
        super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView).setListManagerListener(new onCustomListManagerCalled() {
            @Override
            public void onScroll() {
                // Moves forward by 10 to match the "limit 10" in the query, and reuses
                // sqlStatement so scrolling keeps the current search filter.
                offset = offset + 10;
                LoadList(true, sqlStatement);
            }
        });

        //region Listener & Broadcast
        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName,
                                  String itemName, boolean isSuccess, String message) {

                if (broadcastFrom.equals("QuizList")) {
                    if (broadcastType.equals("FetchData")) {
                        if (isSuccess) {
                            // After a successful fetch, the table name is saved as a true
                            // preference flag, and the FetchHistory rows for the Answer table are
                            // removed.
                            dt.pref.set(tableName, true);
                            new Repository<>(dt.c, new FetchHistory()).removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                        }
                    }
                    if (isSuccess) {
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
                    }

                    // Any broadcast from this screen, whether it succeeded or failed, clears the
                    // filter and reloads from the first page.
                    sqlStatement = "";
                    offset = 0;
                    LoadList(false, "");
                }
            }
        });

        //initialize and register the broadcast receiver
        dt.broadcast.init("QuizList", broadcastHandler);
        // Listens for both fetch and background-sync broadcasts. The fetch-history handling above
        // applies only to "FetchData".
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "BackgroundSyncData"});
        //endregion
    }

    private void initUI() {
        //region search panel
        quizResultSearchPanel.setPanelListener(new QuizResultSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String sqlLine) {
                // Search and filter work the same way. Each stores the clause for paging and
                // resets to the first page.
                searching = true;
                sqlStatement = sqlLine;
                offset = 0;
                LoadList(false, sqlLine);
            }

            @Override
            public void onFilterSearchClick(String sqlLine) {
                searching = true;
                sqlStatement = sqlLine;
                offset = 0;
                LoadList(false, sqlLine);
            }

            @Override
            public void onRefreshClick() {
                // Refresh drops the filter, so the query uses only the base WHERE condition.
                searching = false;
                sqlStatement = "";
                offset = 0;
                LoadList(false, "");
            }
        });
        quizResultSearchPanel.initSearchPanel();
        //endregion

        InitRecycler();
    }

    public void InitRecycler() {
        // Binds visitListArray to the recycler view with the group-row layout. The empty-message
        // toggle runs right after, so the message shows before any data arrives.
        dt.ui.listView.itemList.set(R.id.mRecyclerView,
                visitListArray, R.layout.adapter_recycler_style_quiz_list_group,
                0, 1, 1, 0);


        dt.ui.listView.itemList.showHideNoRecordMessage(mContext,
                visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);


        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int position) {
                // The extra keys "questionSet", "course" and "student" must match the names
                // QuizResultActivity reads. The question set id is converted to a String for the
                // extras.
                AnswerList clickedItem = (AnswerList) item;
                //open quiz result
                dt.activity.call(true, QuizResultActivity.class, "questionSet", String.valueOf(clickedItem.getQuestionSetId()),
                        "course", clickedItem.getCourseId(), "student", clickedItem.getStudentId());
            }
        });

        // Taken after set(...) has created the adapter. ListManager and onPostExecute both use
        // this reference.
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    private void LoadList(boolean isLoadMore, String sqlLine) {
        // Each call runs a new task. Calls made close together run as separate tasks, and each
        // posts its own result.
        new LoadListAsyncTask(sqlLine, isLoadMore).execute();
    }
    //endregion

    //region OverRide Menu

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.list_page_menu;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        //call if download option called
        if (item.getItemId() == R.id.action_download) {
            // Answers are fetched only after student data has been downloaded. Otherwise a dialog
            // offers to go to StudentListActivity instead.
            if (alreadyDownload("Student")) {
                // Limits the fetched answers to students of schools linked to the signed-in user
                // through UserSchool.
                String preClause = " UserSchool.UserId = " + dt.pref.getInt("UserId");
                dt.api.fetch(repo.getNotSyncDataCount(),
                        "Answer",
                        100,
                        R.string.answer,
                        new SqlPacket("Answer", "SELECT Answer.* " +
                                "FROM Answer " +
                                "INNER JOIN Student on Student.StudentId = Answer.StudentId " +
                                "INNER JOIN UserSchool ON UserSchool.SchoolId = Student.SchoolId", preClause, "", false),
                        new Repository[]{repo});
            } else {
                dt.etc.activityLaunchDialog(true,
                        dt.gStr(R.string.fetch_student_data) + "\n" +
                                dt.gStr(R.string.want_to_download_student_data),
                        StudentListActivity.class);
            }
        }
    }

    //endregion

    //region Override Method
    @Override
    public void onBackPressed() {
        dt.activity.call(MainActivity.class, "");
    }
    //endregion

    //region custom async task
    private class LoadListAsyncTask extends AsyncTask<Void, Void, AnswerList[]> {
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

        @Override
        protected AnswerList[] doInBackground(Void... params) {
            String _preClause;
            if (!TextUtils.isEmpty(sqlLine)) {
                // Both branches share the same joins and the SetTypeId = 1 condition. A non-empty
                // search clause is added with AND, so it must be a bare condition with no WHERE
                // keyword.
                _preClause = " INNER JOIN CourseInfo on Answer.CourseId = CourseInfo.CourseId " +
                        " INNER JOIN QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId " +
                        " LEFT JOIN Student on Student.StudentId = Answer.StudentId " +
                        " WHERE QuestionSet.SetTypeId = 1 " + " AND " + sqlLine;
            } else {
                _preClause = " INNER JOIN CourseInfo on Answer.CourseId = CourseInfo.CourseId " +
                        " INNER JOIN QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId " +
                        " LEFT JOIN Student on Student.StudentId = Answer.StudentId " +
                        " WHERE QuestionSet.SetTypeId = 1 ";
            }
            // When the inherited isLoading flag is set, no query runs and null is returned, which
            // onPostExecute ignores. Each AnswerSetId gives one row, with Score as an integer
            // percentage; for example, 3 correct of 4 gives 75. Rows are ordered newest date first
            // and paged by offset.
            return !isLoading ? repo.getAllWithPreClause(
                            " Student.StudentName, CourseInfo.CourseName, " +
                                " QuestionSet.QuestionSetId, CourseInfo.CourseId, " +
                                "Student.StudentId, " +
                                " ((sum(Answer.IsCorrect)*100)/(COUNT(Answer.QuestionId))) as Score, " +
                                "COUNT(Answer.QuestionId) TotalQuestion, Answer.AnswerDate, Answer.Status ",
                            _preClause +
                                " GROUP BY Answer.AnswerSetId " +
                                " ORDER BY DATE(Answer.AnswerDate) DESC " +
                                " limit 10 offset " + offset, "", AnswerList[].class)
                    : null;
        }

        @Override
        protected void onPostExecute(AnswerList[] models) {
            super.onPostExecute(models);

            // On null, nothing changes and isLoading is left as it is.
            if (models != null) {
                if (isLoadMore) {
                    // Load-more appends the new page and does not touch the empty message.
                    visitListArray.addAll(new ArrayList<>(Arrays.asList(models)));
                } else {
                    visitListArray.clear();
                    visitListArray = new ArrayList<>(Arrays.asList(models));
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext,
                            visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                }

                // An empty fresh load still updates the adapter, so an empty search clears the old
                // rows. An empty load-more page with an empty list makes no adapter update.
                if (visitListArray.size() > 0 || !isLoadMore) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
                isLoading = false;
            }
        }
    }
    //endregion
}
