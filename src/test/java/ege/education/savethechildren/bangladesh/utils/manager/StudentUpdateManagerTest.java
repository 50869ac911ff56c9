/*
 * Checks that correcting a class roll on a saved assessment rewrites the student's registration.
 * One student, assessment A1 and its details with class roll 5 are inserted, then
 * AssessmentActivity opens A1 for editing. The roll is changed to 9, saved and both prompts
 * confirmed. The test then waits until the Student row shows class roll 9 and Status 3 together.
 */
package ege.education.savethechildren.bangladesh.utils.manager;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.confirm;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insertStudent;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.type;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;

import android.content.Intent;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.assessment.AssessmentActivity;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** A corrected class roll on an assessment is written back into the synced student's registration. */
@RunWith(RobolectricTestRunner.class)
public class StudentUpdateManagerTest {

    @Test
    public void confirmedClassRollChangeUpdatesTheRegistration() throws Exception {
        StudentFixture.signedIn();
        insertStudent("1", "Rina Akter", "5", 1);
        insert("Assessment", "AssessmentId", "A1", "StudentId", "1", "Status", "0");
        insert("AssessmentDetails", "AssessmentId", "A1", "SchoolId", "101", "Grade", "4", "ClassRoll", "5",
                "AssessmentTypeId", "1", "AssessmentYear", "2021", "AssessmentMonth", "6", "AssessmentDate", "2021-06-10");
        // The "key" extra names assessment A1, so the form opens that saved record for editing.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), AssessmentActivity.class).putExtra("key", "A1");
        AssessmentActivity form = Robolectric.buildActivity(AssessmentActivity.class, edit).setup().get();

        // 9 differs from the roll 5 held in the details, so there is a change to write back.
        type(form, R.id.ClassRoll, "9");
        form.findViewById(R.id.mSaveMaster).performClick();
        // Save is followed by two prompts, and each confirm() answers one of them before the
        // update goes on.
        confirm();
        confirm();

        // The status is written after the class roll, in the same background task.
        waitFor(() -> column("SELECT ClassRoll || ' ' || Status FROM Student").equals(Collections.singletonList("9 3")));
    }
}
