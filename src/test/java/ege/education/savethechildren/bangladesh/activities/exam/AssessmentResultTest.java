/*
 * Tests the LMS assessment result screens: the list of answer sets with their scores and a date
 * search, the detail screen opened by tapping a set, and the answer download. Answer rows are
 * seeded through AssessmentFixture.answer after signing in. The list is polled with waitFor
 * because it loads its rows in the background.
 */
package ege.education.savethechildren.bangladesh.activities.exam;

import static base.library.droidTool.api.ServerFixture.count;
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

/** LMS assessment results, one result, downloading the answers. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentResultTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AssessmentFixture.signedIn(context);
    }

    @Test
    public void listShowsEachLmsAnswerSetWithItsScoreAndFindsOneByDate() throws Exception {
        answer(context, "AS-1", 1, 1, 2, 1, "2024-01-12");
        answer(context, "AS-2", 2, 3, 5, 1, "2024-02-15");
        answer(context, "AS-2", 2, 4, 0, 0, "2024-02-15");
        // Three answer sets go in but only two rows are listed. The asserted scores 0 and 50 match
        // AS-3 and AS-2, so AS-1 is left out.
        answer(context, "AS-3", 2, 3, 6, 0, "2024-03-01");
        AssessmentResultListActivity list = Robolectric.buildActivity(AssessmentResultListActivity.class).setup().get();
        waitFor(() -> rows(list).getAdapter().getItemCount() == 2);
        assertEquals("0", cell(list, 0, R.id.Score));
        // AS-2 scores 50 from one correct answer out of two. AS-3, from March, is listed above it.
        assertEquals("50", cell(list, 1, R.id.Score));
        assertEquals("2", cell(list, 1, R.id.TotalQuestion));

        ((EditText) list.findViewById(R.id.SearchDate)).setText("15-02-2024");
        // The search date is typed day-first and comes back year-first in AnswerDate.
        list.findViewById(R.id.searchButton).performClick();
        waitFor(() -> rows(list).getAdapter().getItemCount() == 1);
        assertEquals("2024-02-15", cell(list, 0, R.id.AnswerDate));
    }

    @Test
    public void tappedResultShowsTheTotalAndEachQuestionsAnswer() throws Exception {
        answer(context, "AS-2", 2, 3, 5, 1, "2024-02-15");
        answer(context, "AS-2", 2, 4, 0, 0, "2024-02-15");
        AssessmentResultListActivity list = Robolectric.buildActivity(AssessmentResultListActivity.class).setup().get();
        waitFor(() -> rows(list).getAdapter().getItemCount() == 1);
        item(list, 0).performClick();

        // The detail screen is built from the intent that the tap started.
        AssessmentResultActivity result = Robolectric.buildActivity(AssessmentResultActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("LMS Test", text(result, R.id.SetName));
        assertEquals("50", text(result, R.id.TotalMarks));
        assertEquals("1", text(result, R.id.CorrectedAnswer));
        assertEquals("Option 5", cell(result, 0, R.id.GivenAnswerTitle));
        assertEquals("Correct answer", cell(result, 0, R.id.QuestionAnswer));
        // The second answer, seeded with 0 where the first has 5, shows as No Answer Given and is
        // marked incorrect. That leaves CorrectedAnswer at 1 and TotalMarks at 50.
        assertEquals("No Answer Given", cell(result, 1, R.id.GivenAnswerTitle));
        assertEquals("Incorrect answer", cell(result, 1, R.id.QuestionAnswer));
    }

    @Test
    public void downloadStoresTheAnswersOfTheUsersStudentsAndListsTheirScore() throws Exception {
        DroidTool dt = new DroidTool(context);
        // The list exists before the download, so the row that appears later shows that it
        // refreshes after the fetch.
        AssessmentResultListActivity list = Robolectric.buildActivity(AssessmentResultListActivity.class).setup().get();

        shadowOf(list).clickMenuItem(R.id.action_download);
        // Polls until the download sets the Answer preference.
        waitFor(() -> dt.pref.getBoolean("Answer"));

        // Four downloaded answers belong to that student. The list then shows a single row for
        // them, with score 50.
        assertEquals(4, count(context, "Answer", "StudentId = '470503010100001'"));
        waitFor(() -> rows(list).getAdapter().getItemCount() == 1);
        assertEquals("Rahim", cell(list, 0, R.id.StudentName));
        assertEquals("50", cell(list, 0, R.id.Score));
    }
}
