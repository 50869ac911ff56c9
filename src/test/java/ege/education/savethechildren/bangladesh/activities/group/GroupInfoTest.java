/*
 * Tests the group screens. It covers the list with member counts and a member-name search, forming
 * and saving a new group, and reopening a group to change a member's class roll. It also covers
 * downloading groups with their members, the back action, and filling the form from fetched
 * reference rows. Rows are seeded directly with ServerFixture.row through the group helper and
 * checked with count queries, while SessionFixture supplies the spinner, selection and save
 * helpers. Each test starts from SessionFixture.signedIn on the test application.
 */
package ege.education.savethechildren.bangladesh.activities.group;

import static base.library.droidTool.api.ServerFixture.count;
import static base.library.droidTool.api.ServerFixture.row;
import static base.library.droidTool.api.ServerFixture.waitFor;
import static ege.education.savethechildren.bangladesh.activities.registration.StudentFixture.confirm;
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

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.activities.session.SessionFixture;
import ege.education.savethechildren.bangladesh.models.group.GroupIndex;
import ege.education.savethechildren.bangladesh.models.session.SessionCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group list, forming a group, downloading groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        SessionFixture.signedIn(context);
    }

    @Test
    public void listShowsEachGroupWithItsMemberCountAndFindsOneByMemberName() {
        group("G-1", "20103", "2021-02-01", "470503010100002", "470503010100003");
        group("G-2", "20101", "2021-01-15", "470503010100002");
        GroupInfoListActivity list = Robolectric.buildActivity(GroupInfoListActivity.class).setup().get();
        assertEquals(2, rows(list).getAdapter().getItemCount());
        // G-1, formed on 1 February, is listed above G-2 of 15 January. Code 20103 shows as Group
        // A, and its two member rows give the count 2.
        assertEquals("Group A", cell(list, 0, R.id.GroupName));
        assertEquals("2", cell(list, 0, R.id.MemberCount));

        ((EditText) list.findViewById(R.id.SearchName)).setText("Babul");
        list.findViewById(R.id.searchButton).performClick();
        idle();
        // Only G-1 has a member whose id does not end in 2, the one the helper names Babul Mia.
        assertEquals(1, rows(list).getAdapter().getItemCount());
        assertEquals("G-1", cell(list, 0, R.id.GroupId));
    }

    @Test
    public void groupFormedWithTwoMembersIsSavedAndListedWithItsMemberCount() throws Exception {
        GroupInfoListActivity list = Robolectric.buildActivity(GroupInfoListActivity.class).setup().get();
        list.addNewRecord(null);
        GroupInfoActivity form = Robolectric.buildActivity(GroupInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The spinners take the values the later count checks look for: code 20103, year 2021 and
        // school 101.
        choose((Spinner) form.findViewById(R.id.TypeId), "2");
        choose((Spinner) form.findViewById(R.id.CategoryId), "201");
        choose((Spinner) form.findViewById(R.id.GroupCode), "20103");
        choose((Spinner) form.findViewById(R.id.GroupYear), "2021");
        choose((Spinner) form.findViewById(R.id.SchoolId), "101");
        for (int position = 0; position < 2; position++) {
            // Each pass picks the student at the next selector position and adds that member with
            // mSaveDetails, giving two member rows.
            pickStudent(form, R.id.StudentId, position);
            form.findViewById(R.id.mSaveDetails).performClick();
            idle();
        }
        assertEquals(2, rows(form).getAdapter().getItemCount());
        // save returns the intent that the save started, and it is used below to build the list it
        // leads to.
        Intent next = save(form);

        assertEquals(1, count(context, "GroupInfo", "GroupCode = '20103' AND GroupYear = 2021 AND SchoolId = 101"));
        // Both member rows are tied to the stored group through its GroupId.
        assertEquals(2, count(context, "GroupMemberInfo", "GroupId IN (SELECT GroupId FROM GroupInfo)"));
        list = Robolectric.buildActivity(GroupInfoListActivity.class, next).setup().get();
        assertEquals("Group A", cell(list, 0, R.id.GroupName));
        assertEquals("2", cell(list, 0, R.id.MemberCount));
    }

    @Test
    public void savedGroupReopensWithItsMembersAndAMembersNewClassRollIsSaved() throws Exception {
        group("G-1", "20103", "2021-02-01", "470503010100002", "470503010100003");
        GroupInfoActivity form = reopen(Robolectric.buildActivity(GroupInfoListActivity.class).setup().get(), GroupInfoActivity.class);
        assertEquals(2, rows(form).getAdapter().getItemCount());

        // Tapping loads the first member into the detail fields, so StudentId is read from there
        // rather than assumed.
        item(rows(form), 0).performClick();
        String student = ((EditText) form.findViewById(R.id.StudentId)).getText().toString();
        ((EditText) form.findViewById(R.id.ClassRoll)).setText("9");
        form.findViewById(R.id.mSaveDetails).performClick();
        // Saving an existing member asks for confirmation. The list stays at two rows, so the edit
        // replaces that member rather than adding one.
        confirm();
        assertEquals(2, rows(form).getAdapter().getItemCount());
        // update saves the reopened group, and the counts below are read after it.
        update(form);

        assertEquals(2, count(context, "GroupMemberInfo", "GroupId = 'G-1'"));
        assertEquals(1, count(context, "GroupMemberInfo", "GroupId = 'G-1' AND StudentId = '" + student + "' AND ClassRoll = '9'"));
        // The new roll 9 is written both to the member row and to that student's Student row.
        assertEquals(1, count(context, "Student", "StudentId = '" + student + "' AND ClassRoll = '9'"));
    }

    @Test
    public void downloadBringsTheGroupsOfTheUsersSchoolsWithTheirMembers() throws Exception {
        // The uploaded group carries a nested GroupMemberInfo array of one member, and the
        // download has to store both tables.
        SessionFixture.uploadToStub("GroupInfo", "{\"GroupId\":\"G-DL-1\",\"TypeId\":\"2\",\"CategoryId\":\"201\","
                + "\"GroupCode\":\"20103\",\"GroupYear\":2021,\"SchoolId\":101,\"FormationDate\":\"2021-01-15\",\"Activeness\":0,"
                + "\"DistrictCode\":\"47\",\"UpazilaCode\":\"05\",\"UnionCode\":\"03\",\"VillageCode\":\"01\",\"UserId\":1,"
                + "\"GroupMemberInfo\":[{\"UUID\":\"m-1\",\"StudentId\":\"470503010100002\",\"StudentName\":\"Rina Akter\","
                + "\"SchoolId\":101,\"Grade\":\"4\",\"ClassRoll\":\"5\",\"EnrolledDate\":\"2021-01-15\"}]}");
        GroupInfoListActivity list = Robolectric.buildActivity(GroupInfoListActivity.class).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_download);
        // The download finishes in the background, so the list is polled until the group appears.
        waitFor(() -> rows(list).getAdapter().getItemCount() == 1);

        assertEquals(1, count(context, "GroupInfo", "GroupId = 'G-DL-1'"));
        assertEquals(1, count(context, "GroupMemberInfo", "GroupId = 'G-DL-1' AND StudentId = '470503010100002'"));
        assertEquals("Group A", cell(list, 0, R.id.GroupName));
        // The single nested member gives a count of 1.
        assertEquals("1", cell(list, 0, R.id.MemberCount));
    }

    /** Back from the list opens Main again, as from the other register lists. */
    @Test
    public void backFromTheListOpensMain() {
        GroupInfoListActivity list = Robolectric.buildActivity(GroupInfoListActivity.class).setup().get();
        list.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /** Forming a group on the stub's stock reference rows: a group type of the form has a category with a group code. */
    @Test
    public void stockReferenceRowsGiveTheFormAGroupCode() throws Exception {
        DroidTool dt = new DroidTool(context);
        // Fetches the GroupIndex and SessionCategory reference rows into their tables. Both
        // fetches run in the background, so the test polls for two rows in each before building
        // the form.
        dt.api.genericFetch(false, "", "", "GroupIndex", R.string.group_info, new SqlPacket("GroupIndex", "", "", "", false),
                new Repository[]{new Repository<>(context, new GroupIndex())}, true);
        dt.api.genericFetch(false, "", "", "SessionCategory", R.string.session, new SqlPacket("SessionCategory", "", "", "", false),
                new Repository[]{new Repository<>(context, new SessionCategory())}, true);
        waitFor(() -> count(context, "GroupIndex") == 2 && count(context, "SessionCategory") == 2);

        GroupInfoActivity form = Robolectric.buildActivity(GroupInfoActivity.class).setup().get();
        choose((Spinner) form.findViewById(R.id.TypeId), "2");
        choose((Spinner) form.findViewById(R.id.CategoryId), "201");
        choose((Spinner) form.findViewById(R.id.GroupCode), "20103");
        // The code spinner holds 20103, so the fetched rows link type 2, category 201 and code
        // 20103.
        assertEquals("20103", form.dt.ui.spinner.getValue(R.id.GroupCode));
    }

    private void group(String id, String code, String formed, String... students) {
        // Each seeded group has type 2, category 201, year 2021, school 101, the area codes
        // 47/05/03/01 and status 1. Only id, code and formation date differ.
        row(context, "GroupInfo", "GroupId", id, "TypeId", "2", "CategoryId", "201", "GroupCode", code, "GroupYear", 2021,
                "SchoolId", 101, "FormationDate", formed, "Activeness", 0, "DistrictCode", "47", "UpazilaCode", "05",
                "UnionCode", "03", "VillageCode", "01", "UserId", 1, "Status", 1);
        for (String student : students) {
            // Members are named from the id's last digit: an id ending in 2 gives Rina Akter, and
            // any other, such as 470503010100003, gives Babul Mia.
            row(context, "GroupMemberInfo", "GroupId", id, "StudentId", student,
                    "StudentName", student.endsWith("2") ? "Rina Akter" : "Babul Mia");
        }
    }
}
