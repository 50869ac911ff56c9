/*
 * Tests the event screens: the list with its member counts and search paths, the entry form with
 * its attendee rows, and the download. setUp installs SynchronousWorkManager on the test
 * application, signs in and sets the EventInfo preference before any activity is built. Rows are
 * seeded through the event helper. Forms are driven by the shared click, type and choose helpers,
 * and results are read back from the list views or straight from the database with column.
 */
package ege.education.savethechildren.bangladesh.activities.event;

import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.column;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.confirm;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.dialog;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.insert;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.next;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.type;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.waitFor;
import static ege.education.savethechildren.bangladesh.activities.training.TrainingInfoTest.choose;
import static ege.education.savethechildren.bangladesh.activities.training.TrainingInfoTest.click;
import static ege.education.savethechildren.bangladesh.activities.training.TrainingInfoTest.filter;
import static ege.education.savethechildren.bangladesh.activities.training.TrainingInfoTest.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ServerFixture;
import base.library.droidTool.database.Db;
import base.library.droidTool.dtlib.SynchronousWorkManager;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Event list, recording an event with its attendee rows, downloading events. */
@RunWith(RobolectricTestRunner.class)
public class EventInfoTest {
    private DroidTool dt;

    @Before
    public void setUp() {
        SynchronousWorkManager.install(RuntimeEnvironment.getApplication());
        dt = StudentFixture.signedIn();
        // This is the same per-table flag that SurveyFixture.downloads waits for once a download
        // has stored its rows.
        dt.pref.set("EventInfo", true);
    }

    @Test
    public void listShowsEventsWithCountsAndFindsThemByDateTopicAndUser() {
        event("E-1", "2", "2024-03-01", "1", "Parents", "Press");
        event("E-2", "9", "2024-03-10", "2", "Teachers");
        EventInfoListActivity list = Robolectric.buildActivity(EventInfoListActivity.class).setup().get();
        // Newest comes first: E-2 of 10 March sits above E-1 of 1 March. MemberCount counts
        // attendee rows, two for E-1 and one for E-2.
        assertEquals(Arrays.asList("E-2", "E-1"), rows(list, R.id.EventId));
        assertEquals(Arrays.asList("1", "2"), rows(list, R.id.MemberCount));
        assertEquals(dt.gStr(R.string.event_topic_9), rows(list, R.id.TopicName).get(0));

        type(list, R.id.SearchDate, "01-03-2024");
        click(list, R.id.searchButton);
        // The typed 01-03-2024 matches E-1's stored 2024-03-01.
        assertEquals(Arrays.asList("E-1"), rows(list, R.id.EventId));

        choose(filter(list).findViewById(R.id.SearchTopicId), "9");
        click(dialog(), R.id.searchButton);
        // Only E-2 has topic 9. Its 10 March date shows that the date typed earlier no longer
        // narrows this search.
        assertEquals(Arrays.asList("E-2"), rows(list, R.id.EventId));

        click(filter(list), R.id.myData);
        click(dialog(), R.id.searchButton);
        // E-1, the user 1 row, is left alone. Its topic 2 shows that the topic 9 chosen before no
        // longer applies.
        assertEquals(Arrays.asList("E-1"), rows(list, R.id.EventId));
    }

    @Test
    public void eventIsSavedOnlyWithAttendeeRowsListedWithItsCountAndTheTappedRowEdited() {
        EventInfoListActivity list = Robolectric.buildActivity(EventInfoListActivity.class).setup().get();
        list.addNewRecord(null);
        EventInfoActivity form = next(list, EventInfoActivity.class);
        choose(form.findViewById(R.id.TopicId), "9");
        // The end date is set to the start date the form already shows.
        type(form, R.id.EndDate, ((TextView) form.findViewById(R.id.StartDate)).getText().toString());
        type(form, R.id.Venue, "School yard");
        type(form, R.id.FacilitatorName, "Ms Rina");
        type(form, R.id.FacilitatorDesignation, "Officer");
        click(form, R.id.mSaveMaster);
        assertEquals(dt.gStr(R.string.trainee_save_request), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        // Saving with no attendee rows only brings up the save-request message, and nothing is
        // written to EventInfo.
        assertEquals("0", column("SELECT count(*) FROM EventInfo").get(0));

        attendee(form, "3", "Parents", "12");
        attendee(form, "16", "Press", "2");
        click(form, R.id.mSaveMaster);
        list = next(form, EventInfoListActivity.class);
        // The count is "2", the number of attendee rows, not the sum of their totals 12 + 2.
        assertEquals(Arrays.asList("2"), rows(list, R.id.MemberCount));

        // As saved on an earlier day: a row added today then sorts first.
        Db db = new Db(RuntimeEnvironment.getApplication());
        db.getWritableDatabase().execSQL("UPDATE EventMemberInfo SET DataCollectionDate = '2024-01-01'");
        db.close();
        // Tapping the first list row reopens the saved event in the form.
        tap(list, 0);
        form = next(list, EventInfoActivity.class);
        attendee(form, "4", "Guests", "5");
        // Press is located by name because the Guests row just added changes the row order.
        tap(form, rows(form, R.id.AttendeeName).indexOf("Press"));
        assertEquals("Press", ((TextView) form.findViewById(R.id.AttendeeName)).getText().toString());
        type(form, R.id.TotalAttendee, "3");
        click(form, R.id.mSaveDetails);
        // Saving an existing event asks for confirmation, which confirm accepts.
        click(form, R.id.mSaveMaster);
        confirm();
        // Press's total went from 2 to 3 in place and Guests was added. EventInfo still holds a
        // single event, so the reopened form updated the event rather than adding a second one.
        assertEquals(Arrays.asList("Guests 5", "Parents 12", "Press 3"),
                column("SELECT AttendeeName || ' ' || TotalAttendee FROM EventMemberInfo ORDER BY AttendeeName"));
        assertEquals("1", column("SELECT count(*) FROM EventInfo").get(0));
    }

    @Test
    public void downloadBringsTheAreasEventsWithTheirAttendeeRows() throws Exception {
        // The fixture server answers the download below; EV-1 and its two attendee rows come from
        // it.
        ServerFixture.serve();
        EventInfoListActivity list = Robolectric.buildActivity(EventInfoListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_download);
        // The download finishes in the background, so the list is polled until its one row
        // appears.
        waitFor(() -> rows(list, R.id.EventId).size() == 1);
        assertEquals(Arrays.asList("EV-1"), rows(list, R.id.EventId));
        assertEquals(Arrays.asList("2"), rows(list, R.id.MemberCount));
        assertEquals(Arrays.asList("Parents 12", "Press 2"),
                column("SELECT AttendeeName || ' ' || TotalAttendee FROM EventMemberInfo WHERE EventId = 'EV-1' ORDER BY AttendeeName"));
    }

    /**
     * Fills one attendee row (type, name, total) and adds it to the form's list with mSaveDetails.
     * The event itself is saved only by mSaveMaster.
     */
    private static void attendee(EventInfoActivity form, String type, String name, String total) {
        choose(form.findViewById(R.id.AttendeeTypeId), type);
        type(form, R.id.AttendeeName, name);
        type(form, R.id.TotalAttendee, total);
        click(form, R.id.mSaveDetails);
    }

    private static void event(String id, String topic, String date, String user, String... attendees) {
        // Every seeded event has status 1 and the area codes 47/05/03/01. Each attendee name
        // becomes one EventMemberInfo row of type 3 and total 1, so E-1 with Parents and Press
        // lists a count of 2.
        insert("EventInfo", "EventId", id, "TopicId", topic, "StartDate", date, "DataCollectionDate", date, "UserId", user,
                "Status", "1", "DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03", "VillageCode", "01");
        for (String name : attendees) {
            insert("EventMemberInfo", "EventId", id, "AttendeeTypeId", "3", "AttendeeName", name, "TotalAttendee", "1");
        }
    }
}
