/*
 * Checks that tapping a session member opens an attendance dialog showing that student's parents.
 * One student and session S1 with that student as its only member are inserted, and
 * SessionRegisterActivity opens S1 for editing. Clicking the first list row is expected to show
 * the dialog. The parents' names appear in none of the rows inserted here, so showing them depends
 * on finding the student by StudentId.
 */
package ege.education.savethechildren.bangladesh.utils.manager;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insertStudent;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.row;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;
import ege.education.savethechildren.bangladesh.activities.session.SessionRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The attendance dialog of a session member looks the student up by code to show the parents. */
@RunWith(RobolectricTestRunner.class)
public class BenValidatorTest {

    @Test
    public void attendanceDialogShowsTheParentsOfTheStudentFoundByCode() {
        StudentFixture.signedIn();
        insertStudent("470503010100001", "Rina Akter", "5", 0);
        insert("SessionInfo", "SessionId", "S1", "SessionDate", "2021-06-10", "TypeId", "1", "CategoryId", "1", "SchoolId", "101", "Status", "0");
        insert("SessionMemberInfo", "SessionId", "S1", "StudentId", "470503010100001", "StudentName", "Rina Akter",
                "SchoolId", "101", "Grade", "4", "ClassRoll", "5", "PresenceType", "1", "Present", "1");
        // The "key" extra carries the SessionId, which opens the saved session S1 rather than a
        // new one.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SessionRegisterActivity.class).putExtra("key", "S1");
        SessionRegisterActivity form = Robolectric.buildActivity(SessionRegisterActivity.class, edit).setup().get();

        // Row 0 is the single SessionMemberInfo row inserted above.
        row(form.dt.ui.listView.itemList.recyclerView, 0).performClick();

        // The dialog is read from the popup helper's field rather than from the window.
        Dialog attendance = form.dt.popup.mPopupDialogNoTitle;
        assertEquals("Karim", ((TextView) attendance.findViewById(R.id.FatherName)).getText().toString());
        assertEquals("Salma", ((TextView) attendance.findViewById(R.id.MotherName)).getText().toString());
    }
}
