/*
 * Lists assessment results from the local Answer table, one row per answer set, ten at a time and
 * newest first. Users can open a result, search or filter the list, or download answers. Each load
 * runs in a background task that joins course, question set and student data. Its page position
 * and condition come from the shared offset and sqlStatement fields, which the search, refresh,
 * scroll and broadcast handlers reset or advance before they call LoadList. A broadcast tagged
 * "AssessmentList" shows an alert and reloads the first page.
 */
package ege.education.savethechildren.bangladesh.activities.exam;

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
import ege.education.savethechildren.bangladesh.utils.filter.AssessmentResultSearchPanel;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

public class AssessmentResultListActivity extends BaseActivity<AnswerList> {
    AssessmentResultSearchPanel assessmentResultSearchPanel;
    BroadcastHandler broadcastHandler;
    //----list vars------
    LinkAdapter<AnswerList> recordListAdapter;
    //-------vars-----------
    ArrayList<AnswerList> visitListArray = new ArrayList<>();
    /**
     * repo is bound to Answer, so its object's simple class name, "Answer", also serves as the
     * FetchHistory table key below.
     */
    Repository<Answer> repo = new Repository<>(this, new Answer());
    boolean searching = false;
    DynamicDataLoad dynamicDataLoad;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_assessment_result_list);
        super.register(this, R.string.lms_assessment);
        //-----init vars------
        dynamicDataLoad = new DynamicDataLoad(dt);
        assessmentResultSearchPanel = new AssessmentResultSearchPanel(dt);
        broadcastHandler = new BroadcastHandler();
        //--init ui---
        initUI();

        // initUI runs first because it assigns recordListAdapter, which onPostExecute and
        // ListManager both use.
        LoadList(false, "");

        super.ListManager(recordListAdapter, dt.ui.listView.itemList.recyclerView)
                .setListManagerListener(new BaseActivity.onCustomListManagerCalled() {
                    @Override
                    public void onScroll() {
                        // The step of 10 matches "limit 10" in the query, so after two scroll
                        // events offset 20 fetches rows 21 to 30. Passing sqlStatement keeps any
                        // active search or filter while paging.
                        offset = offset + 10;
                        LoadList(true, sqlStatement);
                    }
                });

        dt.broadcast.setBroadcastListener(new BroadcastManager.onBroadcastReceive() {
            @Override
            public void onReceive(String broadcastFrom, String broadcastType, String tableName, String itemName, boolean isSuccess, String message) {
                // Only broadcasts tagged with the name passed to dt.broadcast.init below are
                // handled here.
                if (broadcastFrom.equals("AssessmentList")) {
                    if (broadcastType.equals("FetchData") && isSuccess) {
                        dt.pref.set(tableName, true);
                        // Because repo.object is an Answer, this removes the FetchHistory rows
                        // whose TableName is 'Answer'.
                        new Repository<>(dt.c, new FetchHistory()).removeAll(" TableName = '" + repo.object.getClass().getSimpleName() + "' ");
                    }
                    // Every broadcast type shows an alert, but only a successful FetchData updates
                    // the preference and the history.
                    if (isSuccess) {
                        dt.alert.showSuccess(dt.gStr(R.string.great), message, dt.gStr(R.string.thanks));
                    } else {
                        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry), message);
                    }
                    // After any download result the list drops its search condition and reloads
                    // from the first page.
                    sqlStatement = ""; offset = 0;
                    LoadList(false, "");
                }
            }
        });
        dt.broadcast.init("AssessmentList", broadcastHandler);
        // Both FetchData and BackgroundSyncData broadcasts reach the listener above.
        dt.broadcast.registerLocalReceiver(new String[]{"FetchData", "BackgroundSyncData"});
    }

    private void initUI() {
        assessmentResultSearchPanel.setPanelListener(new AssessmentResultSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String searchKey) {
                // Search and filter both replace sqlStatement and restart at offset 0, so later
                // scroll pages use the same condition.
                searching = true; sqlStatement = searchKey; offset = 0;
                LoadList(false, searchKey);
            }

            @Override public void onFilterSearchClick(String filterQuery) {
                searching = true; sqlStatement = filterQuery; offset = 0;
                LoadList(false, filterQuery);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                sqlStatement = ""; offset = 0;
                LoadList(false, "");
            }
        });
        assessmentResultSearchPanel.initSearchPanel();

        InitRecycler();
    }

    public void InitRecycler() {
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_quiz_list_group, 0, 1, 1, 0);
        dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);

        //---------list handler---------
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object aDataObject, int aPosition) {
                AnswerList Obj = visitListArray.get(aPosition);
                // The clicked row's own data object supplies the ids. They are passed to
                // AssessmentResultActivity as the extras questionSet, course and student, with the
                // question set id converted to a String.
                AnswerList obj = (AnswerList) aDataObject;

                dt.activity.call(true, AssessmentResultActivity.class, "questionSet", String.valueOf(obj.getQuestionSetId()),
                        "course", obj.getCourseId(), "student", obj.getStudentId());
            }
        });

        // The adapter created by itemList.set is kept so that later loads can push new items into
        // it.
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

/* -----------load data into list---------- */
    private void LoadList(boolean isLoadMore, String aSqlLine) {
        new LoadListAsyncTask(aSqlLine, isLoadMore).execute();
    }

    private class LoadListAsyncTask extends AsyncTask<Void, Void, AnswerList[]> {
        String sqlLine;
        boolean isLoadMore;

        public LoadListAsyncTask(String aSqlLine, boolean isLoadMore) {
            sqlLine = aSqlLine;
            this.isLoadMore = isLoadMore;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AnswerList[] doInBackground(Void... params) {
            String preClause = "";
            // A non-empty sqlLine is appended after "AND", so it must be a valid SQL condition
            // over the joined tables. An empty one limits results to sets with SetTypeId 2 only.
            // The LEFT JOIN keeps answers that have no matching student, whose name is then null.
            if(!TextUtils.isEmpty(sqlLine))
                preClause = " INNER JOIN CourseInfo on Answer.CourseId = CourseInfo.CourseId " +
                        " INNER JOIN QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId " +
                        " LEFT JOIN Student on Student.StudentId = Answer.StudentId " +
                        " WHERE QuestionSet.SetTypeId = 2 " +
                        " AND " + sqlLine;
            else preClause = " INNER JOIN CourseInfo on Answer.CourseId = CourseInfo.CourseId " +
                    " INNER JOIN QuestionSet on QuestionSet.QuestionSetId = Answer.QuestionSetId " +
                    " LEFT JOIN Student on Student.StudentId = Answer.StudentId " +
                    " WHERE QuestionSet.SetTypeId = 2 ";

            AnswerList[] records = null;
            // While isLoading is true the query is skipped, records stays null, and onPostExecute
            // changes nothing.
            if(!isLoading)
                records = repo.getAllWithPreClause(" Student.StudentName, CourseInfo.CourseName,  " +
                         "QuestionSet.QuestionSetId, CourseInfo.CourseId, Student.StudentId,  ((sum(Answer.IsCorrect)*100)/(COUNT(Answer.QuestionId))) as Score, " +
                        "COUNT(Answer.QuestionId) TotalQuestion, Answer.AnswerDate, Answer.Status ",
                        preClause + " GROUP BY Answer.AnswerSetId  ORDER BY DATE(Answer.AnswerDate) DESC  limit 10 offset " + offset, "", AnswerList[].class);

            return records;
        }
        @Override
        protected void onPostExecute(AnswerList[] data) {
            super.onPostExecute(data);
            if (data != null) {
                if (isLoadMore) {
                    // Loading more appends the new page to the rows already shown.
                    visitListArray.addAll(new ArrayList<AnswerList>(Arrays.asList(data)));
                } else {
                    // A fresh load replaces the list, and only fresh loads update the no-record
                    // message.
                    visitListArray.clear();
                    visitListArray = new ArrayList<>(Arrays.asList(data));
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                }

                // A fresh load always refreshes the adapter, even when empty, so stale rows
                // disappear. A load-more refreshes it only when the list has rows.
                if (!isLoadMore || visitListArray.size() > 0) {
                    recordListAdapter.setItems(visitListArray);
                    recordListAdapter.notifyDataSetChanged();
                }
                // isLoading is reset only when the query returned an array.
                isLoading = false;
            }
        }
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.action_download){
            // Answers are downloaded only when alreadyDownload reports Student data as present.
            // Otherwise a dialog offers to open StudentListActivity.
            if(alreadyDownload("Student")){
                // The filter and join limit the download to answers from students at schools
                // linked to the stored UserId.
                String userFilter = " UserSchool.UserId = " + dt.pref.getInt("UserId");
                String dependantTable = "SELECT Answer.* FROM Answer" +
                        " INNER JOIN Student on Student.StudentId = Answer.StudentId" +
                        " INNER JOIN UserSchool ON UserSchool.SchoolId = Student.SchoolId";

                // The fetch receives the count of unsynced Answer rows, the table name, the value
                // 100, the query packet and the repository that receives the rows.
                dt.api.fetch(repo.getNotSyncDataCount(), "Answer", 100, R.string.answer,
                    new SqlPacket("Answer", dependantTable, userFilter,"", false),
                    new Repository[]{repo});
            }
            else dt.etc.activityLaunchDialog(true, dt.gStr(R.string.fetch_student_data) + "\n" + dt.gStr(R.string.want_to_download_student_data), StudentListActivity.class);
        }
    }

    @Override
    protected int onOptionsMenuInflate() { return R.menu.list_page_menu; }

    @Override
    public void onBackPressed() {
        // Back always navigates to MainActivity through dt.activity.call rather than using the
        // default back behaviour.
        dt.activity.call(MainActivity.class, "");
    }
}
