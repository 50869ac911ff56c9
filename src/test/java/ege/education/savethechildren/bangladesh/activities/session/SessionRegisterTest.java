/*
 * Drives the session register screens under Robolectric against a local database that each test
 * seeds with fixture rows and then checks by counting rows. Tests seed SessionInfo and
 * SessionMemberInfo rows through session(), open SessionRegisterListActivity, and then filter the
 * list, open SessionRegisterActivity from its add button or by reopening a listed row, or trigger
 * the download menu. Forms are saved through the fixture's save and update helpers, and the
 * outcome is read back both from table counts and from the list's cells. setUp signs a user in
 * before any activity is built, and every session that session() seeds carries UserId 1.
 */
package ege.education.savethechildren.bangladesh.activities.session;

import static base.library.droidTool.api.ServerFixture.count;
import static base.library.droidTool.api.ServerFixture.row;
import static base.library.droidTool.api.ServerFixture.waitFor;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.cell;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.choose;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.idle;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.item;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.pickStudent;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.reopen;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.rows;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.save;
import static ege.education.savethechildren.bangladesh.activities.session.SessionFixture.update;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentFixture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Session list, recording a session, downloading sessions. */
@RunWith(RobolectricTestRunner.class)
public class SessionRegisterTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The application context is kept in a field because session(), row() and count() all
        // write and read the database through it.
        context = RuntimeEnvironment.getApplication();
        SessionFixture.signedIn(context);
    }

    @Test
    public void listFindsASessionByDateAndByTheGroupFilter() throws Exception {
        // The two sessions differ in type, category, group and school, so only S-1 can match the
        // group filter below; S-2 uses type 1, category 1, group 0 and school 0.
        session("S-1", "2024-03-05", "2", "201", "20101", 101);
        session("S-2", "2024-03-06", "1", "1", "0", 0);
        SessionRegisterListActivity list = Robolectric.buildActivity(SessionRegisterListActivity.class).setup().get();
        // Before any search, both seeded sessions are listed.
        assertEquals(2, rows(list).getAdapter().getItemCount());

        ((EditText) list.findViewById(R.id.SearchDate)).setText("05-03-2024");
        list.findViewById(R.id.searchButton).performClick();
        idle();
        assertEquals(1, rows(list).getAdapter().getItemCount());
        // The one remaining row is S-1, whose type 2 and category 201 are expected to show under
        // this category name.
        assertEquals("School group", cell(list, 0, R.id.CategoryName));

        // Refresh is pressed before filtering, so the filter is tried after the date search rather
        // than on top of it.
        list.findViewById(R.id.refreshButton).performClick();
        list.findViewById(R.id.filterButton).performClick();
        idle();
        Dialog filter = ShadowDialog.getLatestDialog();
        // Each spinner is chosen by value, in the order type, category, group, using S-1's codes.
        choose((Spinner) filter.findViewById(R.id.TypeId), "2");
        choose((Spinner) filter.findViewById(R.id.CategoryId), "201");
        choose((Spinner) filter.findViewById(R.id.GroupId), "20101");
        filter.findViewById(R.id.searchButton).performClick();
        idle();
        assertEquals(1, rows(list).getAdapter().getItemCount());
        // S-2, with group 0 and school 0, drops out and S-1 is left.
        assertEquals("S-1", cell(list, 0, R.id.SessionId));
    }

    @Test
    public void sessionWithMembersAndATopicIsSavedAndListedAndASecondOfTheSameKindThatDayIsRefused() throws Exception {
        SessionRegisterListActivity list = Robolectric.buildActivity(SessionRegisterListActivity.class).setup().get();
        // openForm picks type 1 and category 1 and fills the times, so the session saved here has
        // the same kind as the one refused at the end.
        SessionRegisterActivity form = openForm(list);
        form.findViewById(R.id.TopicId).performClick();
        idle();
        android.app.AlertDialog topics = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView topicList = topics.findViewById(R.id.mMultiCheckRecyclerView);
        // The first topic in the multi-check list is ticked, and the positive button confirms it;
        // the topic field then shows that topic's name.
        item(topicList, 0).performClick();
        topics.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Story reading", ((EditText) form.findViewById(R.id.TopicId)).getText().toString());
        addMember(form, 0);
        addMember(form, 1);
        // Two members, both counted present, give 2 of 2, which the form shows as 100 %.
        assertEquals("100 %", ((TextView) form.findViewById(R.id.AttendanceRate)).getText().toString());
        // The Intent that save returns is used to build the list again, and the list's member
        // count is then checked from it.
        Intent next = save(form);

        // After the save there is one session of this kind, two present member rows and one row
        // for topic 1.
        assertEquals(1, count(context, "SessionInfo", "TypeId = '1' AND CategoryId = '1'"));
        assertEquals(2, count(context, "SessionMemberInfo", "Present = 1"));
        assertEquals(1, count(context, "SessionInfoTopic", "TopicId = '1'"));
        list = Robolectric.buildActivity(SessionRegisterListActivity.class, next).setup().get();
        assertEquals("2", cell(list, 0, R.id.MemberCount));

        // A second form of the same type and category is filled and saved on the same day as the
        // first; its one member is enough to reach the save.
        form = openForm(list);
        addMember(form, 0);
        save(form);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The refusal shows alert_group_already_exist, and the table still holds only the first
        // session.
        assertEquals(form.getString(R.string.alert_group_already_exist), message.getText().toString());
        assertEquals(1, count(context, "SessionInfo", null));
    }

    @Test
    public void downloadBringsTheUsersSessionsWithMembersAndTopics() throws Exception {
        // The stub is given one session for UserId 1 with one present member and one topic, so the
        // download has exactly one row to bring.
        SessionFixture.uploadToStub("SessionInfo", "{\"SessionId\":\"S-DL-1\",\"SessionDate\":\"2024-02-01\",\"TypeId\":\"1\","
                + "\"CategoryId\":\"1\",\"SchoolId\":101,\"GroupCode\":\"0\",\"DistrictCode\":\"47\",\"UpazilaCode\":\"05\","
                + "\"UnionCode\":\"03\",\"VillageCode\":\"01\",\"UserId\":1,\"SessionMemberInfo\":[{\"UUID\":\"u-1\","
                + "\"StudentId\":\"470503010100002\",\"StudentName\":\"Rina Akter\",\"PresenceType\":\"1\",\"Present\":1}],"
                + "\"SessionInfoTopic\":[{\"TopicId\":\"1\"}]}");
        SessionRegisterListActivity list = Robolectric.buildActivity(SessionRegisterListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_download);
        // waitFor polls until the list shows the downloaded row, because the download completes
        // after the menu click returns.
        waitFor(() -> rows(list).getAdapter().getItemCount() == 1);

        assertEquals(1, count(context, "SessionInfo", "SessionId = 'S-DL-1'"));
        assertEquals(1, count(context, "SessionMemberInfo", "SessionId = 'S-DL-1' AND Present = 1"));
        assertEquals(1, count(context, "SessionInfoTopic", "SessionId = 'S-DL-1'"));
        // The member count cell reflects the single member in the downloaded member list.
        assertEquals("1", cell(list, 0, R.id.MemberCount));
    }

    @Test
    public void savedSessionReopensWithItsMembersAndTopicAndAMembersNewPresenceIsSaved() throws Exception {
        // session() already adds one present member; this second member and one topic give the
        // reopened form two rows and a topic to show.
        session("S-1", "2024-03-05", "1", "1", "0", 0);
        row(context, "SessionMemberInfo", "SessionId", "S-1", "StudentId", "470503010100003", "Present", 1);
        row(context, "SessionInfoTopic", "SessionId", "S-1", "TopicId", "1");
        // reopen opens a listed session in SessionRegisterActivity, so the form loads the stored
        // members and topic rather than starting empty.
        SessionRegisterActivity form = reopen(Robolectric.buildActivity(SessionRegisterListActivity.class).setup().get(),
                SessionRegisterActivity.class);
        assertEquals(2, rows(form).getAdapter().getItemCount());
        assertEquals("Story reading", ((EditText) form.findViewById(R.id.TopicId)).getText().toString());

        // The member in row position 1 is edited; the checks below show that it is the member
        // added in this test, not the one session() adds.
        item(rows(form), 1).performClick();
        Dialog member = ShadowDialog.getLatestDialog();
        choose((Spinner) member.findViewById(R.id.PresenceType), "2");
        ((EditText) member.findViewById(R.id.AttendanceRemarks)).setText("Came late");
        member.findViewById(R.id.btnSave).performClick();
        // update saves the reopened session in place.
        update(form);

        // Still two member rows: the edit is expected to change the existing row, not add a new
        // one.
        assertEquals(2, count(context, "SessionMemberInfo", "SessionId = 'S-1'"));
        assertEquals(1, count(context, "SessionMemberInfo", "SessionId = 'S-1' AND StudentId = '470503010100003'"
                + " AND PresenceType = '2' AND AttendanceRemarks = 'Came late'"));
        // The topic survives the update exactly once.
        assertEquals(1, count(context, "SessionInfoTopic", "SessionId = 'S-1' AND TopicId = '1'"));
    }

    @Test
    public void movingASessionToTheDayOfAnotherOfTheSameKindIsRefused() throws Exception {
        // Two sessions of the same type and category sit on consecutive days.
        session("S-1", "2024-03-05", "1", "1", "0", 0);
        session("S-2", "2024-03-06", "1", "1", "0", 0);
        SessionRegisterActivity form = reopen(Robolectric.buildActivity(SessionRegisterListActivity.class).setup().get(),
                SessionRegisterActivity.class);
        ((EditText) form.findViewById(R.id.SessionDate)).setText("05-03-2024");
        form.findViewById(R.id.mSaveMaster).performClick();
        StudentFixture.confirm();
        // Waits until the latest dialog is no longer a showing progress dialog, because the date
        // check runs after the confirmation and its alert opens later.
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) || !ShadowDialog.getLatestDialog().isShowing());

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The refusal shows alert_date_exist, and the session on the later day is still stored
        // there, so nothing was moved.
        assertEquals(form.getString(R.string.alert_date_exist), message.getText().toString());
        assertEquals(1, count(context, "SessionInfo", "SessionDate = '2024-03-06'"));
    }

    /** The list's add button, then type 1 ("Children"), category 1 and the session times. */
    private static SessionRegisterActivity openForm(SessionRegisterListActivity list) {
        // addNewRecord(null) is called in place of a tap on the add button; the Intent it starts
        // is then used to build the form.
        list.addNewRecord(null);
        SessionRegisterActivity form = Robolectric.buildActivity(SessionRegisterActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        choose((Spinner) form.findViewById(R.id.TypeId), "1");
        choose((Spinner) form.findViewById(R.id.CategoryId), "1");
        ((EditText) form.findViewById(R.id.StartTime)).setText("10:00 AM");
        ((EditText) form.findViewById(R.id.EndTime)).setText("11:00 AM");
        return form;
    }

    /** Picks the student in row position of the student picker and adds them as a member. */
    private static void addMember(SessionRegisterActivity form, int position) throws Exception {
        pickStudent(form, R.id.StudentId, position);
        // addOrUpdateDetails(null) adds the student just picked to the member list, in place of a
        // tap on the form's add button.
        form.addOrUpdateDetails(null);
    }

    /**
     * Seeds one SessionInfo row with fixed times, geo codes, UserId 1 and Status 1, plus one
     * present member with a fixed StudentId, so every seeded session starts with one member.
     */
    private void session(String id, String date, String type, String category, String group, int school) {
        row(context, "SessionInfo", "SessionId", id, "SessionDate", date, "StartTime", "10:00 AM", "EndTime", "11:00 AM",
                "TypeId", type, "CategoryId", category,
                "GroupCode", group, "SchoolId", school, "DistrictCode", "47", "UpazilaCode", "05", "UnionCode", "03",
                "VillageCode", "01", "UserId", 1, "Status", 1);
        row(context, "SessionMemberInfo", "SessionId", id, "StudentId", "470503010100002", "Present", 1);
    }
}
