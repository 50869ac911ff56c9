/*
 * Exercises the training register: the list with attendee counts and its date, topic and own-data
 * filters; the master/detail form, which stores nothing until a training has attendees; and a
 * download from the stub server. setUp installs a synchronous work manager, signs in and sets the
 * TrainingInfo preference before any screen is built. The helpers at the bottom seed trainings,
 * click views, tap list rows and pick spinner entries by code. Each UI helper calls idle, so the
 * screen has settled before the caller asserts.
 */
package ege.education.savethechildren.bangladesh.activities.training;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.confirm;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.dialog;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.row;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.type;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;
import base.library.droidTool.dtlib.SynchronousWorkManager;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Training list, recording a training with its attendees, downloading trainings. */
@RunWith(RobolectricTestRunner.class)
public class TrainingInfoTest {
    /**
     * The signed-in DroidTool from setUp, used to set preferences and to resolve string resources.
     */
    private DroidTool dt;

    @Before
    public void setUp() {
        SynchronousWorkManager.install(RuntimeEnvironment.getApplication());
        dt = StudentFixture.signedIn();
        dt.pref.set("TrainingInfo", true);
    }

    @Test
    public void listShowsTrainingsWithCountsAndFindsThemByDateTopicAndUser() {
        // T-1 is by user 1, starts 2024-03-01, has topic 2 and two attendees. T-2 is by user 2,
        // starts 2024-03-10, has topic 5 and one attendee.
        training("T-1", "2", "2024-03-01", "1", "Ali", "Beauty");
        training("T-2", "5", "2024-03-10", "2", "Chand");
        TrainingInfoListActivity list = Robolectric.buildActivity(TrainingInfoListActivity.class).setup().get();
        // T-2 is listed above T-1, so the member counts read 1 then 2 in the same order.
        assertEquals(Arrays.asList("T-2", "T-1"), rows(list, R.id.TrainingId));
        assertEquals(Arrays.asList("1", "2"), rows(list, R.id.MemberCount));
        // Row 0 is T-2, whose topic 5 is shown as the text of the matching string resource.
        assertEquals(dt.gStr(R.string.training_event_topic_5), rows(list, R.id.TopicName).get(0));

        // The date is typed day-month-year; 01-03-2024 matches only T-1's stored 2024-03-01.
        type(list, R.id.SearchDate, "01-03-2024");
        click(list, R.id.searchButton);
        assertEquals(Arrays.asList("T-1"), rows(list, R.id.TrainingId));

        // Only T-2 is left, so the date typed earlier no longer narrows the list; otherwise
        // nothing would match both.
        choose(filter(list).findViewById(R.id.SearchTopicId), "5");
        click(dialog(), R.id.searchButton);
        assertEquals(Arrays.asList("T-2"), rows(list, R.id.TrainingId));

        // Only T-1 is left, the one seeded with UserId 1.
        click(filter(list), R.id.myData);
        click(dialog(), R.id.searchButton);
        assertEquals(Arrays.asList("T-1"), rows(list, R.id.TrainingId));
    }

    @Test
    public void trainingIsSavedOnlyWithAttendeesListedWithItsCountAndTheTappedAttendeeEdited() {
        TrainingInfoListActivity list = Robolectric.buildActivity(TrainingInfoListActivity.class).setup().get();
        // The add handler is called directly with null rather than through a click on its view.
        list.addNewRecord(null);
        TrainingInfoActivity form = next(list, TrainingInfoActivity.class);
        choose(form.findViewById(R.id.TopicId), "3");
        // Copies the form's prefilled start date, which makes a one-day training.
        type(form, R.id.EndDate, ((TextView) form.findViewById(R.id.StartDate)).getText().toString());
        type(form, R.id.Venue, "Hall");
        type(form, R.id.FacilitatorName, "Mr A");
        type(form, R.id.FacilitatorDesignation, "Trainer");
        choose(form.findViewById(R.id.HasEvaluation), "1");
        // This first master save has no attendees yet. It only shows the trainee_save_request
        // message, and the count below proves no TrainingInfo row was written.
        click(form, R.id.mSaveMaster);
        assertEquals(dt.gStr(R.string.trainee_save_request), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals("0", column("SELECT count(*) FROM TrainingInfo").get(0));

        // Each pass fills the attendee fields and adds one attendee with mSaveDetails, giving two.
        for (String name : new String[]{"Ali", "Beauty"}) {
            choose(form.findViewById(R.id.AttendeeTypeId), "1");
            type(form, R.id.AttendeeName, name);
            click(form, R.id.mSaveDetails);
        }
        // With attendees present, the master save stores the training and returns to the list,
        // which counts two members.
        click(form, R.id.mSaveMaster);
        list = next(form, TrainingInfoListActivity.class);
        assertEquals(Arrays.asList("2"), rows(list, R.id.MemberCount));

        tap(list, 0);
        form = next(list, TrainingInfoActivity.class);
        // The row index is looked up by name, so the test does not depend on the order of the
        // attendee list.
        tap(form, rows(form, R.id.AttendeeName).indexOf("Beauty"));
        assertEquals("Beauty", ((TextView) form.findViewById(R.id.AttendeeName)).getText().toString());
        type(form, R.id.AttendeeName, "Beauty Akter");
        click(form, R.id.mSaveDetails);
        click(form, R.id.mSaveMaster);
        // Saving a training that already exists asks for confirmation before writing.
        confirm();
        // There are still two attendee rows, so the edit replaced Beauty instead of adding a third
        // row.
        assertEquals(Arrays.asList("Ali", "Beauty Akter"), column("SELECT AttendeeName FROM TrainingMemberInfo ORDER BY AttendeeName"));
        assertEquals(Arrays.asList("3"), column("SELECT TopicId FROM TrainingInfo"));
    }

    @Test
    public void downloadBringsTheAreasTrainingsWithTheirAttendees() throws Exception {
        ServerFixture.serve();
        TrainingInfoListActivity list = Robolectric.buildActivity(TrainingInfoListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_download);
        // The download finishes off the test thread, so this polls until the list shows one
        // training.
        waitFor(() -> rows(list, R.id.TrainingId).size() == 1);
        assertEquals(Arrays.asList("TR-1"), rows(list, R.id.TrainingId));
        assertEquals(Arrays.asList("2"), rows(list, R.id.MemberCount));
        // The attendees arrive stored under the downloaded training's id.
        assertEquals(Arrays.asList("Ali", "Beauty"), column("SELECT AttendeeName FROM TrainingMemberInfo WHERE TrainingId = 'TR-1' ORDER BY AttendeeName"));
    }

    /**
     * Every seeded training has Status 1, the same four area codes, and a DataCollectionDate equal
     * to its StartDate. Each attendee gets AttendeeTypeId 1.
     */
    private static void training(String id, String topic, String date, String user, String... attendees) {
        insert("TrainingInfo", "TrainingId", id, "TopicId", topic, "StartDate", date, "DataCollectionDate", date, "UserId", user,
                "Status", "1", "DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03", "VillageCode", "01");
        for (String name : attendees) {
            insert("TrainingMemberInfo", "TrainingId", id, "AttendeeTypeId", "1", "AttendeeName", name);
        }
    }

    /** Opens the list's filter sheet. */
    public static Dialog filter(Activity list) {
        // Returns whatever dialog() finds after the filter button's click has settled.
        click(list, R.id.filterButton);
        return dialog();
    }

    public static void click(Activity activity, int id) {
        // The idle after the click runs any work the click posted before the caller's next check.
        activity.findViewById(id).performClick();
        idle();
    }

    public static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    public static void tap(Activity activity, int position) {
        // Clicks the child view at this adapter position of the screen's mRecyclerView.
        row((RecyclerView) activity.findViewById(R.id.mRecyclerView), position).performClick();
        idle();
    }

    /** Selects the spinner entry with this code. */
    public static void choose(View spinner, String code) {
        // Compares each entry's SpinnerValue.valueText with code and selects the first match. For
        // example, "5" selects the entry whose valueText is "5", not position 5.
        Spinner choices = (Spinner) spinner;
        for (int i = 0; i < choices.getCount(); i++) {
            if (((SpinnerValue) choices.getItemAtPosition(i)).valueText.equals(code)) {
                choices.setSelection(i);
                return;
            }
        }
        // No entry carries this code, so the test fails here instead of going on with the old
        // selection.
        fail("no choice " + code);
    }
}
