/*
 * Shows one student's result for a question set in a course: a summary header and a per-question
 * list of the answers given. loadRecord reads the questionSet, course and student extras, builds
 * one WHERE clause, and uses it for two queries on the Answer repository. The first aggregates the
 * answers into an AnswerMaster row that is mapped onto the screen. Only when that row exists is
 * the second run, listing each question with its given answer and verdict in a recycler view.
 */
package ege.education.savethechildren.bangladesh.activities.exam;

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

public class AssessmentResultActivity extends BaseActivity<Answer> {
    ArrayList<AnswerDetails> detailsArrayList = new ArrayList<>();
    Repository<Answer> repo = new Repository<>(this, new Answer());

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        super.setContentView(R.layout.activity_assessment_result);
        super.register(this, R.string.lms_assessment);

        // The record is loaded only when a questionSet extra is present.
        if(!TextUtils.isEmpty(dt.extra("questionSet")))
            loadRecord(dt.extra());
    }

    public void loadRecord(String extra) {
        int questionSet = 0;
        String studentId = "";
        long courseId = 0;
        if(!TextUtils.isEmpty(dt.extra("questionSet"))){
            // A non-numeric questionSet extra makes parseInt throw; a missing course or student
            // leaves 0 or an empty string.
            questionSet = Integer.parseInt(dt.extra("questionSet"));
            if(!TextUtils.isEmpty(dt.extra("course"))) courseId = Long.valueOf(dt.extra("course"));
            if(!TextUtils.isEmpty(dt.extra("student"))) studentId = dt.extra("student");
        }

        // Only the student id is escaped, as it is text; the numeric ids are inserted directly.
        // The same clause filters both queries.
        String whereClause = " WHERE Answer.QuestionSetId = "+ questionSet +" AND Answer.StudentId = "+ DatabaseUtils.sqlEscapeString(studentId) +" AND Answer.CourseId = "+ courseId +" ";
        // For Bengali, CourseNameBn is aliased to CourseName so the mapped field keeps one name.
        // TotalMarks is the percentage of summed IsCorrect over answers: a sum of 7 over 10
        // answers gives 700/10 = 70.
        String selectedFields = dt.pref.getString("Language").equals("bn") ?
                " Answer.QuestionSetId, Student.StudentName, QuestionSet.SetName, Answer.AnswerDate, CourseInfo.CourseNameBn as CourseName, " +
                "((sum(Answer.IsCorrect)*100)/(COUNT(Answer.QuestionId))) as TotalMarks, sum(Answer.IsCorrect) CorrectedAnswer " :
                " Answer.QuestionSetId, Student.StudentName, QuestionSet.SetName, Answer.AnswerDate, CourseInfo.CourseName, " +
                        "((sum(Answer.IsCorrect)*100)/(COUNT(Answer.QuestionId))) as TotalMarks, sum(Answer.IsCorrect) CorrectedAnswer "
                ;

        String join =   " INNER JOIN QuestionSet On QuestionSet.QuestionSetId = Answer.QuestionSetId " +
                "INNER JOIN CourseInfo ON CourseInfo.CourseId = Answer.CourseId " +
                " INNER JOIN Student ON Student.StudentId = Answer.StudentId "
                + whereClause;

        AnswerMaster[] answerModel = repo.getAllWithPreClause(selectedFields, join, "", AnswerMaster[].class);
        // Only the first summary row is used.
        if(answerModel != null && answerModel.length > 0){
            getCommonModelValues(answerModel[0]);
            // AnswerDate is reformatted before the model is mapped onto the views.
            dt.tools.setFineFormatDate(answerModel[0], new String[]{"AnswerDate"});
            dt.mapper.UIFromModel(answerModel[0]);

            // An OptionId of 0 is shown as "No Answer Given"; an IsCorrect of 1 is labelled
            // correct, 3 invalid, and any other value incorrect.
            String fields = " Question.QuestionTitle, " +
                    "case WHEN Answer.OptionId is 0 then 'No Answer Given' " +
                    "when Answer.OptionId is not 0 then Options.OptionTitle " +
                    "end as GivenAnswerTitle , " +
                    "case Answer.IsCorrect " +
                    "when 1 then '"+dt.gStr(R.string.correct_answer)+"' " +
                    "when 3 then '"+dt.gStr(R.string.invalid_answer)+"' " +
                    "else '"+dt.gStr(R.string.incorrect_answer)+"' " +
                    "end as QuestionAnswer, " +
                    "Answer.IsCorrect ";

            // A left join on Options keeps questions whose option has no match, such as unanswered
            // ones.
            join = " INNER JOIN Question On Question.QuestionId = Answer.QuestionId " +
                    " LEFT JOIN Options ON Options.OptionId = Answer.OptionId " + whereClause;


            AnswerDetails[] answerListModel = repo.getAllWithPreClause(fields, join, "", AnswerDetails[].class);
            // If no detail rows come back, the list keeps its previous contents, and the no-record
            // message is shown when it is empty.
            if(answerListModel != null && answerListModel.length > 0) {
                detailsArrayList.clear();

                detailsArrayList = new ArrayList<>(Arrays.asList(answerListModel));
            }

            loadListView();
        }
    }

    /**
     * Binds whatever detailsArrayList currently references, so it must run after the list has been
     * replaced.
     */
    private void loadListView() {
        // registering recyclerview and adapter
        dt.ui.listView.itemList.set(dt.ui.recyclerView.getRes(R.id.mRecyclerView), detailsArrayList, R.layout.adapter_recycler_style_assessment_result_child, 0, 1, 1, 0);
        // show no record text view if there is no record on recyclerview
        dt.ui.listView.itemList.showHideNoRecordMessage(this, detailsArrayList, R.id.mRecyclerView, R.id.mNoDataMessage);

    }

    @Override
    public void onBackPressed() {
        // Back always returns to the assessment result list.
        call(AssessmentResultListActivity.class, "");
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    @Override
    protected int onOptionsMenuInflate() {
        // No options menu is inflated and the item handler above does nothing.
        return 0;
    }
}
