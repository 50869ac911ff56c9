/*
 * Shows the detailed result of one quiz attempt, picked by the question set, course and student
 * ids passed in as intent extras. onCreate loads the record only when a question set id is
 * present. loadRecord makes one shared WHERE clause and uses it for two queries on the Answer
 * table. The first fills the header fields from an AnswerMaster summary. The second, run only if
 * that summary row exists, lists each question with the given answer and its verdict, which
 * loadListView shows in the recycler view.
 */
package ege.education.savethechildren.bangladesh.activities.quiz;

import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.quiz.Answer;
import ege.education.savethechildren.bangladesh.models.quiz.AnswerDetails;
import ege.education.savethechildren.bangladesh.models.quiz.AnswerMaster;

import java.util.ArrayList;
import java.util.Arrays;

public class QuizResultActivity extends BaseActivity<Answer>{
    //region vars
    Repository<Answer> repo = new Repository(this,new Answer());
    /**
     * Starts empty, so the list binds to an empty list and shows the no-record message when the
     * details query returns nothing.
     */
    ArrayList<AnswerDetails> detailsArrayList = new ArrayList<>();

    //endregion

    //region init

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_quiz_result);
        super.register(this, R.string.quiz_assessment);

        // The same "questionSet" key is checked again inside loadRecord, which reads all its ids
        // from the extras.
        if (!TextUtils.isEmpty(dt.extra("questionSet"))) {
            loadRecord(dt.extra());
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    //endregion

    //region custom methods
    public void loadRecord(String guid) {
        // These defaults stay in the filter when an extra is missing, so an absent course gives
        // CourseId = 0 and an absent student gives an empty StudentId.
        int _questionSetId = 0;
        Long _courseId = 0L;
        String _studentId = "";
        // course and student are only read when a question set is given
        if (!TextUtils.isEmpty(dt.extra("questionSet"))) {
            // The numeric extras are parsed into int and Long before they are put into the SQL
            // text. A non-numeric value throws NumberFormatException here instead of reaching the
            // query.
            _questionSetId = Integer.parseInt(dt.extra("questionSet"));
            if (!TextUtils.isEmpty(dt.extra("course"))) {
                _courseId = Long.valueOf(dt.extra("course"));
            }
            if (!TextUtils.isEmpty(dt.extra("student"))) {
                _studentId = dt.extra("student");
            }
        }
        // Only the student id is a string, so only it is quoted and escaped. The numeric ids are
        // placed in directly.
        String _preClause = " WHERE Answer.QuestionSetId = "+_questionSetId+" AND Answer.StudentId = "+DatabaseUtils.sqlEscapeString(_studentId)+" AND Answer.CourseId = "+_courseId+" ";

        //region answer master
        String _columnsForMaster;
        // For the Bengali language setting, CourseNameBn is aliased to CourseName, so AnswerMaster
        // maps the same column whatever the language.
        if (dt.pref.getString("Language").equals("bn")) {
            // TotalMarks is a whole-number percentage, because SQLite divides integers. For
            // example, 7 correct out of 9 questions gives 700 / 9 = 77.
            _columnsForMaster = " Answer.QuestionSetId, Student.StudentName, QuestionSet.SetName, " +
                    "Answer.AnswerDate, CourseInfo.CourseNameBn as CourseName, " +
                    "(((sum(Answer.IsCorrect))*100)/(COUNT(Answer.QuestionId))) as TotalMarks, " +
                    "sum(Answer.IsCorrect) CorrectedAnswer ";
        } else {
            _columnsForMaster = " Answer.QuestionSetId, Student.StudentName, QuestionSet.SetName, " +
                    "Answer.AnswerDate, CourseInfo.CourseName, " +
                    "(((sum(Answer.IsCorrect))*100)/(COUNT(Answer.QuestionId))) as TotalMarks, " +
                    "sum(Answer.IsCorrect) CorrectedAnswer ";
        }
        String _sqlLineForMaster = " INNER JOIN QuestionSet On QuestionSet.QuestionSetId = Answer.QuestionSetId " +
                "INNER JOIN CourseInfo ON CourseInfo.CourseId = Answer.CourseId  " +
                "INNER JOIN Student ON Student.StudentId = Answer.StudentId " +
                _preClause;
        // The aggregate query returns one summary row for the matching answers. Only the first
        // element is used below.
        AnswerMaster[] masters = repo.getAllWithPreClause(_columnsForMaster, _sqlLineForMaster, "", AnswerMaster[].class);
        if (null != masters && masters.length > 0) {
            getCommonModelValues(masters[0]);
            // The date is reformatted on the model before UIFromModel copies its fields into the
            // views, so the screen shows the formatted value.
            dt.tools.setFineFormatDate(masters[0], new String[]{"AnswerDate"});
            dt.mapper.UIFromModel(masters[0]);

            //endregion

            //region set option list
            String _columnsForDetails = " Question.QuestionTitle, " +
                    "case WHEN Answer.OptionId is 0 then 'No Answer Given' when Answer.OptionId is not 0 then Options.OptionTitle end as GivenAnswerTitle , " +
                    "case Answer.IsCorrect when " + 1 + " then '" + dt.gStr(R.string.correct_answer) + "' "
                    + "when " + 3 + " then '" + dt.gStr(R.string.invalid_answer) + "' "
                    + "else '" + dt.gStr(R.string.incorrect_answer) + "' end as QuestionAnswer, Answer.IsCorrect ";
            // A LEFT JOIN keeps answers whose OptionId has no matching option, such as 0 for no
            // answer. Those rows get the 'No Answer Given' title from the CASE in the column list.
            String _sqlLineForDetails = " INNER JOIN Question On Question.QuestionId = Answer.QuestionId " +
                    " LEFT JOIN Options ON Options.OptionId = Answer.OptionId " +
                    _preClause;
            AnswerDetails[] details = repo.getAllWithPreClause(_columnsForDetails, _sqlLineForDetails, "", AnswerDetails[].class);
            if(null != details && details.length>0){
                detailsArrayList.clear();
                // The details list is replaced only when rows come back. Otherwise it keeps its
                // earlier contents.
                detailsArrayList = new ArrayList<>(Arrays.asList(details));
            }
            loadListView();
        }
    }

    private void loadListView(){
        // Binds the details list to the recycler view on each load, using the result-row layout.
        dt.ui.listView.itemList.set(dt.ui.recyclerView.getRes(R.id.mRecyclerView),
                detailsArrayList, R.layout.adapter_recycler_style_assessment_result_child,
                0, 1, 1, 0);

        dt.ui.listView.itemList.showHideNoRecordMessage(QuizResultActivity.this,
                detailsArrayList, R.id.mRecyclerView, R.id.mNoDataMessage);
    }

    //endregion

    //region override methods

    @Override
    public void onBackPressed() {
        // Back goes to the result list screen explicitly instead of just closing this one.
        call(QuizResultListActivity.class, "");
    }

    //endregion
}
