/*
 * Robolectric tests cover the lesson history list, the details screen opened from a row, and the
 * download menu. setUp signs in through AssessmentFixture and stores two contents of unit 1: a
 * video lasting 120000 ms and a PDF lasting 60000 ms. browsed adds MetaInfo rows for one student,
 * each tying a content id to a browse duration and a date. The list and the details fill
 * asynchronously, so each test waits with waitFor on an adapter count or a text field before
 * asserting.
 */
package ege.education.savethechildren.bangladesh.activities.metadata;

import static base.library.droidTool.api.ServerFixture.count;
import static base.library.droidTool.api.ServerFixture.row;
import static base.library.droidTool.api.ServerFixture.waitFor;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.answer;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.cell;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.item;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;

import base.library.droidTool.DroidTool;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lesson history list, a student's learning summary, downloading lesson history. */
@RunWith(RobolectricTestRunner.class)
public class LessonHistoryTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AssessmentFixture.signedIn(context);
        // Content durations are the denominators of the list's progress percentages.
        row(context, "ContentInfo", "ContentId", 1, "UnitId", 1, "ContentTitle", "Letters video", "ContentDuration", "120000", "ContentExtension", ".mp4");
        row(context, "ContentInfo", "ContentId", 2, "UnitId", 1, "ContentTitle", "Letters book", "ContentDuration", "60000", "ContentExtension", ".pdf");
    }

    @Test
    public void listShowsEachBrowsingWithItsProgressAndFindsOneByDate() throws Exception {
        browsed("M-1", 1, "60000", "2024-01-12");
        browsed("M-2", 2, "15000", "2024-01-13");
        LessonHistoryListActivity list = Robolectric.buildActivity(LessonHistoryListActivity.class).setup().get();
        waitFor(() -> rows(list).getAdapter().getItemCount() == 2);
        assertEquals("Letters book", cell(list, 0, R.id.ContentTitle));
        // Progress is browse time over content duration. M-2 spent 15000 of the PDF's 60000 ms,
        // giving 25, and M-1 spent 60000 of the video's 120000 ms, giving 50. Letters book,
        // browsed on the later date, is row 0.
        assertEquals("25", cell(list, 0, R.id.Progress));
        assertEquals("50", cell(list, 1, R.id.Progress));

        ((EditText) list.findViewById(R.id.SearchDate)).setText("12-01-2024");
        // The date search takes dd-MM-yyyy, and 12-01-2024 matches only M-1, the video.
        list.findViewById(R.id.searchButton).performClick();
        waitFor(() -> rows(list).getAdapter().getItemCount() == 1);
        assertEquals("Letters video", cell(list, 0, R.id.ContentTitle));
    }

    @Test
    public void tappedStudentShowsCountsAndTimesPerContentType() throws Exception {
        // Two browsings of the video (60000 and 30000 ms), one of the PDF (45000 ms), and one quiz
        // answer below.
        browsed("M-1", 1, "60000", "2024-01-12");
        browsed("M-2", 1, "30000", "2024-01-13");
        browsed("M-3", 2, "45000", "2024-01-13");
        answer(context, "AS-1", 1, 1, 2, 1, "2024-01-12");
        LessonHistoryListActivity list = Robolectric.buildActivity(LessonHistoryListActivity.class).setup().get();
        waitFor(() -> rows(list).getAdapter().getItemCount() == 3);
        // Tapping row 0 starts the details activity; the next lines replay its intent into a fresh
        // details activity.
        item(list, 0).performClick();

        LessonHistoryDetailsActivity details = Robolectric.buildActivity(LessonHistoryDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // Times show as hh:mm:ss of summed durations: 60000 + 30000 + 45000 = 135000 ms, which is
        // 00:02:15. The test waits for this total before reading the other fields.
        waitFor(() -> text(details, R.id.TotalTimeSpent).equals("00:02:15"));
        assertEquals("Rahim", text(details, R.id.StudentName));
        assertEquals("1", text(details, R.id.TotalCourseCount));
        assertEquals("1", text(details, R.id.TotalQuizCount));
        // The two video browsings count as one video but add up to 90000 ms, shown as 00:01:30.
        // The PDF's 45000 ms shows as 00:00:45, and with no audio content that count stays 0.
        assertEquals("1", text(details, R.id.VideoCount));
        assertEquals("00:01:30", text(details, R.id.VideoWatchTime));
        assertEquals("1", text(details, R.id.PdfCount));
        assertEquals("00:00:45", text(details, R.id.PdfWatchTime));
        assertEquals("0", text(details, R.id.AudioCount));
    }

    @Test
    public void downloadedLessonHistoryIsListedAndSummedUpWithItsDuration() throws Exception {
        DroidTool dt = new DroidTool(context);
        LessonHistoryListActivity list = Robolectric.buildActivity(LessonHistoryListActivity.class).setup().get();

        // The download menu fetches from the backend. The MetaInfo preference turning true is the
        // signal that the download has finished.
        shadowOf(list).clickMenuItem(R.id.action_download);
        waitFor(() -> dt.pref.getBoolean("MetaInfo"));

        // The download stores exactly one row, MI-1, for the seeded student.
        assertEquals(1, count(context, "MetaInfo", "MetaId = 'MI-1' AND StudentId = '470503010100001'"));
        waitFor(() -> rows(list).getAdapter().getItemCount() == 1);
        assertEquals("Rahim", cell(list, 0, R.id.StudentName));
        assertEquals("60000", cell(list, 0, R.id.BrowseDuration));
        // The downloaded 60000 ms against content 1's 120000 ms gives progress 50. The details
        // below show the same time as video time 00:01:00.
        assertEquals("50", cell(list, 0, R.id.Progress));

        item(list, 0).performClick();
        LessonHistoryDetailsActivity details = Robolectric.buildActivity(LessonHistoryDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> text(details, R.id.TotalTimeSpent).equals("00:01:00"));
        assertEquals("00:01:00", text(details, R.id.VideoWatchTime));
    }

    /**
     * Every browsing belongs to student 470503010100001, starts at 10:00 and has Status 1.
     */
    private void browsed(String id, int content, String duration, String date) {
        row(context, "MetaInfo", "MetaId", id, "StudentId", "470503010100001", "ContentId", content,
                "BrowseDuration", duration, "BrowsingDate", date, "BrowsingTime", "10:00", "Status", 1);
    }
}
