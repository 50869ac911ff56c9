/*
 * Builds a per-student learning summary screen. On creation it takes a student id from the
 * launching extra, falling back to "0", and shows today's day name and the student's name and
 * grade. It then starts a background task that runs a series of SQL queries through three
 * repositories: MetaInfo joined to the content, unit and course tables, plus the Answer table. The
 * results go into one shared DashBoardInfo as counts and summed browse durations for each content
 * kind. When the task finishes, the progress dialog is hidden and the model is mapped onto the
 * views, with durations shown as hh:mm:ss by getFormatedTime.
 */
package ege.education.savethechildren.bangladesh.activities.metadata;

import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.metadata.DashBoardInfo;
import ege.education.savethechildren.bangladesh.models.metadata.MetaInfo;
import ege.education.savethechildren.bangladesh.models.quiz.Answer;
import ege.education.savethechildren.bangladesh.models.registration.Student;

import org.joda.time.Period;

public class LessonHistoryDetailsActivity extends BaseActivity<MetaInfo> {
    /**
     * One repository per model queried on this screen; each is built with this activity and an
     * empty model instance of its type.
     */
    Repository<MetaInfo> repo = new Repository<>(this, new MetaInfo());
    Repository<Student> studentRepository = new Repository<>(this, new Student());
    Repository<Answer> repoAnswer = new Repository<>(this, new Answer());
    /**
     * Filled field by field in doInBackground on the worker thread and read only in onPostExecute
     * on the UI thread, after all the queries have run.
     */
    DashBoardInfo dashBoardInfo = new DashBoardInfo();
    /**
     * Stays "0" when the activity is opened without an extra.
     */
    String studentId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lesson_history_details);
        super.register(this, R.string.lesson_history_title);

        // Only a non-empty extra replaces the default id.
        if (!dt.extra().isEmpty()) {
            studentId = dt.extra();
        }

        initUI();
    }

    private void initUI() {
        dt.ui.textView.set(R.id.DayName, dt.dateTime.getTodayName());

        // sqlEscapeString wraps the id in single quotes and doubles any quote inside it, so an id
        // of 12 becomes '12' in the WHERE clause.
        Student[] student = studentRepository.get(" StudentId = " + DatabaseUtils.sqlEscapeString(studentId), "", Student[].class);

        // Assumes at least one Student row matches the id; the first match supplies both the name
        // and the grade.
        dt.ui.textView.set(R.id.StudentName, student[0].getStudentName());
        dt.ui.textView.set(R.id.Grade, student[0].getGrade());

        // Started only after the header views are filled; the heavier dashboard queries run off
        // the UI thread.
        new LoadDataAsyncTask().execute();
    }

    private class LoadDataAsyncTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground; the matching hideDialog call is in
            // onPostExecute.
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected String doInBackground(Void... voids) {
            //========== For Total Course Count ==========//
            String InnerJoinClause = "INNER JOIN ContentInfo on ContentInfo.ContentId = MetaInfo.ContentId " +
                    "INNER JOIN UnitInfo on UnitInfo.UnitId = ContentInfo.UnitId " +
                    "INNER JOIN CourseInfo on CourseInfo.CourseId = UnitInfo.CourseId ";

           // Shared by the course-count query and the total-time query; the time query uses it
           // without the joins.
           String wherePreClause = " where MetaInfo.studentId = " + DatabaseUtils.sqlEscapeString(studentId);

            String GroupClause = " GROUP BY CourseInfo.CourseId ";
            // Grouping by CourseId returns one row per course the student has metadata for. For
            // example, five MetaInfo rows spread over two courses give a length of 2.
            MetaInfo[] meta = repo.getAllWithPreClause(" MetaInfo.MetaId ", InnerJoinClause + wherePreClause + GroupClause, "", MetaInfo[].class);
            // If no rows come back, the total course count is never set on dashBoardInfo.
            if(meta != null && meta.length> 0){
                dashBoardInfo.setTotalCourseCount(String.valueOf(meta.length));
            }
//---------------------------------------------------------------//

            //========== For Total Lesson Time Spent ==========//
           MetaInfo[] metaTotalTime = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ", wherePreClause, "", MetaInfo[].class);
            // The sum covers every MetaInfo row of the student, whatever its content type, and is
            // treated as milliseconds by getFormatedTime.
            if(metaTotalTime != null && metaTotalTime.length> 0){
                dashBoardInfo.setTotalTimeSpent( getFormatedTime( String.valueOf(metaTotalTime[0].getBrowseDuration()) ) );
            }
//---------------------------------------------------------------//
            //========== For Total Quiz Count ==========//
            String WherePreClause2 = " where studentId = " + DatabaseUtils.sqlEscapeString(studentId);
            String GroupClause2 = " group by AnswerSetId ";
            // Grouping by AnswerSetId makes each distinct answer set count once, however many
            // answers it holds.
            Answer[] answers = repoAnswer.getAllWithPreClause(" AnswerSetId ",  WherePreClause2, GroupClause2, Answer[].class);
            if(answers != null && answers.length> 0){
                dashBoardInfo.setTotalQuizCount(String.valueOf(answers.length));
            }
//---------------------------------------------------------------//
            // Per content type, count distinct contents
            String ContentGroupClause = " GROUP BY MetaInfo.ContentId ";
            //========== For Video ==========//
            String wherePreClause3 = " where  ContentInfo.ContentExtension = '.mp4' and MetaInfo.studentId = " + DatabaseUtils.sqlEscapeString(studentId);
            // ContentGroupClause makes this a count of distinct video contents, not of views. One
            // .mp4 opened three times yields one row.
            MetaInfo[] metaVideo = repo.getAllWithPreClause(" MetaInfo.MetaId ", InnerJoinClause + wherePreClause3 + ContentGroupClause, "", MetaInfo[].class);
            if(metaVideo != null && metaVideo.length> 0){
                dashBoardInfo.setVideoCount(String.valueOf(metaVideo.length));
            }

            // Without the content grouping, this sum adds the duration of every viewing row for
            // .mp4 content. The same three viewings are therefore all counted in the time.
            MetaInfo[] metaVideoTimeSpent = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ", InnerJoinClause + wherePreClause3, "", MetaInfo[].class);
            if(metaVideoTimeSpent != null && metaVideoTimeSpent.length> 0){
                dashBoardInfo.setVideoWatchTime( getFormatedTime( String.valueOf(metaVideoTimeSpent[0].getBrowseDuration()) ) );

            }
//---------------------------------------------------------------//
            //========== For Audio ==========//
            String wherePreClause4 = " where  ContentInfo.ContentExtension = '.mp3' and MetaInfo.studentId = " + DatabaseUtils.sqlEscapeString(studentId);
            // Same distinct-content count as for video, restricted to .mp3.
            MetaInfo[] metaAudio = repo.getAllWithPreClause(" MetaInfo.MetaId ", InnerJoinClause + wherePreClause4 + ContentGroupClause, "", MetaInfo[].class);
            if(metaAudio != null && metaAudio.length> 0){
                dashBoardInfo.setAudioCount(String.valueOf(metaAudio.length));
            }

            // Summed audio browse time over every .mp3 row of the student.
            MetaInfo[] metaAudioTimeSpent = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ", InnerJoinClause + wherePreClause4, "", MetaInfo[].class);

            if(metaAudioTimeSpent != null && metaAudioTimeSpent.length> 0){
                dashBoardInfo.setAudioWatchTime( getFormatedTime( String.valueOf(metaAudioTimeSpent[0].getBrowseDuration()) ) );
            }
//---------------------------------------------------------------//
            //========== For DOC ==========//
            String wherePreClause5 = " where  (ContentInfo.ContentExtension = '.doc' or ContentInfo.ContentExtension = '.docx') and MetaInfo.studentId = " + DatabaseUtils.sqlEscapeString(studentId);
            // The parentheses around the two extensions matter. Because AND binds tighter than OR,
            // without them any .doc row of any student would match.
            MetaInfo[] meataDoc = repo.getAllWithPreClause(" MetaInfo.MetaId ", InnerJoinClause + wherePreClause5 + ContentGroupClause, "", MetaInfo[].class);
            if(meataDoc != null && meataDoc.length> 0){
                dashBoardInfo.setDocCount(String.valueOf(meataDoc.length));
            }

            // Word time covers both .doc and .docx rows.
            MetaInfo[] metaDocTime = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ", InnerJoinClause + wherePreClause5, "", MetaInfo[].class);
            if(metaDocTime != null && metaDocTime.length> 0){
                dashBoardInfo.setDocWatchTime( getFormatedTime( String.valueOf(metaDocTime[0].getBrowseDuration()) ) );

            }

//---------------------------------------------------------------//
            //========== For PDF ==========//
            String wherePreClause6 = " where  ContentInfo.ContentExtension = '.pdf' and MetaInfo.studentId = " + DatabaseUtils.sqlEscapeString(studentId);
            // Distinct PDF contents opened by the student.
            MetaInfo[] meataPdf = repo.getAllWithPreClause(" MetaInfo.MetaId ", InnerJoinClause + wherePreClause6 + ContentGroupClause, "", MetaInfo[].class);
            if(meataPdf != null && meataPdf.length> 0){
                dashBoardInfo.setPdfCount(String.valueOf(meataPdf.length));
            }

            MetaInfo[] meataPdfTime = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ", InnerJoinClause + wherePreClause6, "", MetaInfo[].class);
            if(meataPdfTime != null && meataPdfTime.length> 0){
                dashBoardInfo.setPdfWatchTime( getFormatedTime( String.valueOf(meataPdfTime[0].getBrowseDuration()) ) );

            }
//---------------------------------------------------------------//
            //========== For PPT ==========//
            String wherePreClause7 = " where  (ContentInfo.ContentExtension = '.ppt' or ContentInfo.ContentExtension = '.pptx') and MetaInfo.studentId = " + DatabaseUtils.sqlEscapeString(studentId);
            // Both .ppt and .pptx are counted under the PPT figures, again grouped in parentheses.
            MetaInfo[] meataPPD = repo.getAllWithPreClause(" MetaInfo.MetaId ", InnerJoinClause + wherePreClause7 + ContentGroupClause, "", MetaInfo[].class);
            if(meataPPD != null && meataPPD.length> 0){
                dashBoardInfo.setPptCount(String.valueOf(meataPPD.length));
            }

            MetaInfo[] meataPPDTime = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ", InnerJoinClause + wherePreClause7, "", MetaInfo[].class);
            if(meataPPDTime != null && meataPPDTime.length> 0){
                dashBoardInfo.setPptWatchTime( getFormatedTime( String.valueOf(meataPPDTime[0].getBrowseDuration()) ));

            }
//---------------------------------------------------------------//
            //========== For EXCEL ==========//
            String wherePreClause8 = " where  (ContentInfo.ContentExtension = '.xls' or ContentInfo.ContentExtension = '.xlsx') and MetaInfo.studentId = " + DatabaseUtils.sqlEscapeString(studentId);
            // Both .xls and .xlsx count as Excel; the same parenthesised OR keeps the student
            // filter applied to both.
            MetaInfo[] meataExcels = repo.getAllWithPreClause(" MetaInfo.MetaId ", InnerJoinClause + wherePreClause8 + ContentGroupClause, "", MetaInfo[].class);
            if(meataExcels != null && meataExcels.length> 0){
                dashBoardInfo.setExcelCount(String.valueOf(meataExcels.length));
            }

            MetaInfo[] meataExcelsTime = repo.getAllWithPreClause(" sum(CAST(MetaInfo.BrowseDuration AS INT)) as BrowseDuration ", InnerJoinClause + wherePreClause8, "", MetaInfo[].class);
            if(meataExcelsTime != null && meataExcelsTime.length> 0){
                dashBoardInfo.setExcelWatchTime(getFormatedTime( String.valueOf(meataExcelsTime[0].getBrowseDuration())) );

            }
//---------------------------------------------------------------//
            return "lists";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dt.alert.hideDialog(dt.alert.progress);
            // Hands the filled dashBoardInfo to the mapper for display once the dialog is gone.
            dt.mapper.UIFromModel(dashBoardInfo);
        }
    }

    /**
     * Takes a millisecond total as text and returns hh:mm:ss; empty text gives "00:00:00".
     */
    private String getFormatedTime(String timeInMilli) {
        String time = "00:00:00";
        if (TextUtils.isEmpty(timeInMilli)) {
            return time;
        }
        // Text that is not a whole number makes parseLong throw.
        long timeInMilliseconds = Long.parseLong(timeInMilli);
        dt.tools.printLog("setTime", "called");
        // A Joda Period built from a plain millisecond duration splits it only into hours,
        // minutes, seconds and millis. Hours therefore are not rolled into days; for example,
        // 90,000,000 ms gives 25 hours.
        Period period = new Period(timeInMilliseconds);
        // Prefixing "00" and keeping the last two characters pads to two digits: 5 becomes "005"
        // and then "05", while 12 becomes "0012" and then "12". Values above 99 keep only their
        // last two digits.
        String hour = String.format("00%s",period.getHours());
        String minutes = String.format("00%s",period.getMinutes());
        String seconds = String.format("00%s",period.getSeconds());

        // Worked example: 3,725,000 ms gives 1 h, 2 min and 5 s, formatted as "01:02:05". The
        // leftover milliseconds are dropped.
        time = String.format("%s:%s:%s",
                hour.substring(hour.length()-2 ,hour.length()),
                minutes.substring(minutes.length()-2 ,minutes.length()),
                seconds.substring(seconds.length()-2 ,seconds.length())
        );
        dt.tools.printLog("time", time);

        return time;
    }

    @Override
    public void onBackPressed() {
        // Opens the lesson history list with an empty extra instead of running the default back
        // behaviour.
        call(LessonHistoryListActivity.class, "");
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {

    }

    /**
     * Returns 0 as the menu resource, which goes with the empty onOptionsItemClick handler above.
     */
    @Override
    protected int onOptionsMenuInflate() {
        return 0;
    }
}
