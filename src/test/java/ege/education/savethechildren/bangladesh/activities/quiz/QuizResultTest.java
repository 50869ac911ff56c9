/*
 * Checks the quiz result list and a single result against three answers that setUp stores through
 * AssessmentFixture: two in set AS-1 and one in AS-2. The list loads without blocking, so each
 * test waits until the adapter holds one row before it reads cells. Tapping that row starts
 * QuizResultActivity, which the test builds from the intent the list started, because Robolectric
 * does not launch it. The filter dialog's student-name search is checked by the no-data message it
 * leaves. The result screen is checked for its totals and for each question's answer and verdict.
 */
package ege.education.savethechildren.bangladesh.activities.quiz;

import static base.library.droidTool.api.ServerFixture.waitFor;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.answer;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.cell;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.item;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.assessment.AssessmentFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Quiz results and one quiz result. */
@RunWith(RobolectricTestRunner.class)
public class QuizResultTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts from the same signed-in state and the same
        // three answers.
        context = RuntimeEnvironment.getApplication();
        AssessmentFixture.signedIn(context);
        answer(context, "AS-1", 1, 1, 2, 1, "2024-01-12");
        answer(context, "AS-1", 1, 2, 4, 0, "2024-01-12");
        answer(context, "AS-2", 2, 3, 5, 1, "2024-02-15");
    }

    @Test
    public void listShowsOnlyQuizSetsWithTheirScoreAndFiltersByName() throws Exception {
        QuizResultListActivity list = Robolectric.buildActivity(QuizResultListActivity.class).setup().get();
        // Only one row is expected. Its score of 50 over 2 questions matches the result screen
        // below: 1 correct answer out of 2, as a percentage.
        waitFor(() -> rows(list).getAdapter().getItemCount() == 1);
        assertEquals("Bangla", cell(list, 0, R.id.CourseName));
        assertEquals("50", cell(list, 0, R.id.Score));
        assertEquals("2", cell(list, 0, R.id.TotalQuestion));

        list.findViewById(R.id.filterButton).performClick();
        // Running the looper lets the dialog opened by the click exist before getLatestDialog
        // reads it.
        idle();
        Dialog filter = ShadowDialog.getLatestDialog();
        ((EditText) filter.findViewById(R.id.StudentName)).setText("Karim");
        filter.findViewById(R.id.btn_search).performClick();
        // No stored answer matches the typed name, so the list empties. waitFor keeps polling
        // until the message becomes visible.
        waitFor(() -> list.findViewById(R.id.mNoDataMessage).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tappedQuizShowsTheTotalAndEachQuestionsAnswer() throws Exception {
        QuizResultListActivity list = Robolectric.buildActivity(QuizResultListActivity.class).setup().get();
        waitFor(() -> rows(list).getAdapter().getItemCount() == 1);
        item(list, 0).performClick();

        QuizResultActivity result = Robolectric.buildActivity(QuizResultActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Quiz 1", text(result, R.id.SetName));
        assertEquals("Rahim", text(result, R.id.StudentName));
        assertEquals("50", text(result, R.id.TotalMarks));
        // One correct answer of two questions gives the 50 shown as total marks.
        assertEquals("1", text(result, R.id.CorrectedAnswer));
        assertEquals("Question 1", cell(result, 0, R.id.QuestionTitle));
        assertEquals("Correct answer", cell(result, 0, R.id.QuestionAnswer));
        // The second question shows the chosen option's title as the given answer and is marked
        // incorrect.
        assertEquals("Option 4", cell(result, 1, R.id.GivenAnswerTitle));
        assertEquals("Incorrect answer", cell(result, 1, R.id.QuestionAnswer));
    }
}
