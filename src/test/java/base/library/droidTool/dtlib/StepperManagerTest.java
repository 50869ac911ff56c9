/*
 * Drives the community mobilization checklist form through its three pages. The steps are to sign
 * in, open the list, add a record, then press a tab, Next and Back while checking which of part_1
 * to part_3 is visible. The visibility of the back button is checked along the way. idle runs
 * pending main-looper work after each direct click.
 */
package base.library.droidTool.dtlib;

import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.next;
import static ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture.pick;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.checklist.ChecklistFixture;
import ege.education.savethechildren.bangladesh.activities.checklist.cm.CommunityMobilizationActivity;
import ege.education.savethechildren.bangladesh.activities.checklist.cm.CommunityMobilizationListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The multi-page stepper of the checklist forms. */
@RunWith(RobolectricTestRunner.class)
public class StepperManagerTest {

    /** A new checklist moves only by Next, which stays on a page with a missing answer and marks it, and by Back. */
    @Test
    public void newFormMovesByNextAfterValidationAndByBack() {
        ChecklistFixture.signedIn("CommunityMobilization");
        CommunityMobilizationListActivity list = Robolectric.buildActivity(CommunityMobilizationListActivity.class).setup().get();
        // Passing a null View opens a new form; the next line returns the form activity that was
        // started.
        list.addNewRecord(null);
        CommunityMobilizationActivity form = next(list, CommunityMobilizationActivity.class);
        assertPage(form, R.id.part_1);
        // On the first page the back button is hidden, not just disabled.
        assertEquals(View.GONE, form.findViewById(R.id.back).getVisibility());
        // On a new form, a tab click does not change the page.
        form.findViewById(R.id.tab_2).performClick();
        idle();
        assertPage(form, R.id.part_1);

        // Next with nothing filled stays on page 1 and flags the first missing answer.
        next(form);
        assertPage(form, R.id.part_1);
        // The spinner has no error of its own, so the error goes on its selected TextView.
        assertNotNull(((TextView) ((Spinner) form.findViewById(R.id.SchoolId)).getSelectedView()).getError());

        // School, start time and end time are the answers page 1 needs in this flow; once all
        // three are set, Next moves on.
        pick(form, R.id.SchoolId, "101");
        type(form, R.id.StartTime, "09:00");
        type(form, R.id.EndTime, "10:00");
        next(form);
        assertPage(form, R.id.part_2);
        assertEquals(View.VISIBLE, form.findViewById(R.id.back).getVisibility());
        // Page 2 lets Next through with no answers typed, reaching page 3.
        next(form);
        assertPage(form, R.id.part_3);

        form.findViewById(R.id.back).performClick();
        idle();
        // Two Backs from page 3 return to page 1, one page each, and the back button is hidden
        // again.
        form.findViewById(R.id.back).performClick();
        idle();
        assertPage(form, R.id.part_1);
        assertEquals(View.GONE, form.findViewById(R.id.back).getVisibility());
    }

    /** Exactly this page of the three is shown. */
    private static void assertPage(Activity form, int page) {
        // Every page other than the expected one must be GONE, not only INVISIBLE.
        for (int part : new int[]{R.id.part_1, R.id.part_2, R.id.part_3}) {
            assertEquals(part == page ? View.VISIBLE : View.GONE, form.findViewById(part).getVisibility());
        }
    }
}
