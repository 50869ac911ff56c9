/*
 * Exercises Repository and Db on the database Robolectric gives each test: the tables made on
 * first open, writing and reading models with and without child lists, key handling, table maps,
 * JSON export, sync counters and column changes. Each test builds its repositories from a blank
 * model instance. Results are read back either through Repository or straight from SQLite's
 * catalogue through keyColumn. The helpers at the bottom build minimal rows: SessionInfo,
 * SessionMemberInfo and GradeInfo.
 */
package base.library.droidTool.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import base.library.droidTool.model.InternetDataUsages;
import base.library.droidTool.model.crash.CrashInfo;
import ege.education.savethechildren.bangladesh.models.grade.GradeInfo;
import ege.education.savethechildren.bangladesh.models.session.SessionInfo;
import ege.education.savethechildren.bangladesh.models.session.SessionMemberInfo;

/**
 * Local schema, model/table persistence, table maintenance, JSON export and sync
 * bookkeeping, on the app's own database under Robolectric's default SQLite. The database needs
 * only a Context, so a plain Application stands in for MainApp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepositoryTest {
    /** Table, key column ("+" = AUTOINCREMENT); a lone name has no key. */
    private static final String TABLES = "InternetDataUsages RecordId+;UserInfo;CrashInfo RecordId+;"
            + "FetchHistory RecordId+;District;Upazila;Unions;Village;Notice RecordId+;"
            + "TargetAchievement RecordId+;PushVerification RecordId+;DataVerification;PushTask RecordId+;"
            + "Student StudentId;GroupIndex RecordId+;SessionInfo SessionId;SessionMemberInfo RowId+;"
            + "SessionInfoTopic RowId+;SessionTopic RecordId+;SessionCategory RowId+;Assessment AssessmentId;"
            + "AssessmentDetails RowId+;GroupInfo GroupId;GroupMemberInfo RowId+;PECEFollowupSurvey SurveyId;"
            + "LearningSpaceAndLMS ChecklistId;LearningSpaceAndLMSDecision RowId+;UsersList RecordId+;"
            + "CommunityMobilization ChecklistId;CommunityMobilizationDecision RowId+;SchoolVisit ChecklistId;"
            + "SchoolVisitDecision RowId+;TrainingInfo TrainingId;TrainingMemberInfo RowId+;"
            + "QuestionSet QuestionSetId;Question QuestionId;Options OptionId;HomeVisit HomeVisitId;"
            + "HouseholdInfo SurveyId;EventInfo EventId;EventMemberInfo RowId+;GradeInfo GradeId;"
            + "CourseInfo CourseId;UnitInfo UnitId;ContentInfo ContentId;MetaInfo MetaId;Migration MigrationId";

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstOpenCreatesEveryTableWithItsKey() {
        SQLiteDatabase db = new Db(context).getWritableDatabase();
        Set<String> tables = new HashSet<>();
        // android_metadata and sqlite_sequence are bookkeeping tables that Android and SQLite add
        // themselves, so they are left out of the count.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'"
                + " AND name NOT IN ('android_metadata','sqlite_sequence')", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        // TABLES names 47 tables, and School and Answer bring the total to 49; those two are
        // checked only by name, not by key.
        assertEquals(49, tables.size());
        assertTrue(tables.containsAll(Arrays.asList("School", "Answer")));
        for (String entry : TABLES.split(";")) {
            String[] parts = entry.split(" ");
            // "Notice RecordId+" gives key "RecordId"; "UserInfo" has no second part, so the key
            // is "" and keyColumn must also return "".
            String key = parts.length > 1 ? parts[1].replace("+", "") : "";
            assertTrue(parts[0], tables.contains(parts[0]));
            assertEquals(parts[0], key, keyColumn(db, parts[0]));
            cursor = db.rawQuery("SELECT sql FROM sqlite_master WHERE name = ?", new String[]{parts[0]});
            cursor.moveToFirst();
            // The stored CREATE statement must contain AUTOINCREMENT exactly when the entry ends
            // in "+".
            assertEquals(parts[0], entry.endsWith("+"), cursor.getString(0).contains("AUTOINCREMENT"));
            cursor.close();
        }
        db.close();
    }

    @Test
    public void sessionWithMembersIsAddedReadUpdatedRemovedAndBulkAdded() {
        Repository<SessionInfo> repo = new Repository<>(context, new SessionInfo());
        // The child-list fields are excluded here; the bulkAdd repository further down keeps them,
        // and member rows are written there.
        repo.addExcludeFields("SessionMemberInfo");
        repo.addExcludeFields("SessionInfoTopic");
        SessionInfo session = session("1001", "School yard");
        repo.add(session);
        // get takes a bare condition plus an order argument, while getAll takes the whole clause
        // including " where".
        SessionInfo[] read = repo.get("SessionId = '1001'", "", SessionInfo[].class);
        assertEquals(1, read.length);
        assertEquals("School yard", read[0].Venue);
        assertEquals("10", read[0].DistrictCode);

        session.Venue = "Club";
        session.Status = 1;
        repo.update(session, " SessionId = ?", new String[]{"1001"});
        assertEquals("Club", repo.getAll(" where SessionId = '1001'", SessionInfo[].class)[0].Venue);
        // With Status set to 1 the row no longer counts as unsynced. The downloaded session below
        // leaves Status as it is built and counts again.
        assertEquals(0, repo.getNotSyncDataCount());

        repo.remove("SessionId = ?", new String[]{"1001"});
        assertEquals(0, repo.getRecordCount());

        SessionInfo downloaded = session("1002", "Hall");
        downloaded.SessionMemberInfo = Arrays.asList(member("S1", "Rina"), member("S2", "Karim"));
        downloaded.SessionInfoTopic = new ArrayList<>();
        // A fresh repository with no exclusions, so bulkAdd also writes both members to
        // SessionMemberInfo; SessionInfoTopic is an empty list here.
        new Repository<>(context, new SessionInfo()).bulkAdd(new ArrayList<>(Arrays.asList(downloaded)));
        assertEquals(1, repo.getNotSyncDataCount());
        SessionMemberInfo[] members = new Repository<>(context, new SessionMemberInfo())
                .getAll(" where SessionId = '1002' order by RowId", SessionMemberInfo[].class);
        assertEquals(2, members.length);
        assertEquals("Rina", members[0].StudentName);
        // SQLite assigns RowIds 1 and 2 in insert order; the members carry no RowId of their own.
        assertEquals(1, members[0].RowId);
        assertEquals(2, members[1].RowId);
    }

    @Test
    public void autoIncrementKeyIsLeftToSqliteAndGivenKeyIsKept() {
        Repository<SessionMemberInfo> members = new Repository<>(context, new SessionMemberInfo());
        SessionMemberInfo member = member("S1", "Rina");
        member.RowId = 77;
        // The RowId of 77 set above is not used: add returns the key SQLite gave, "1" and then "2"
        // for the same object stored twice.
        assertEquals("1", members.add(member));
        assertEquals("2", members.add(member));
        assertTrue(members.isAutoIncrementalPK());

        Repository<SessionInfo> sessions = new Repository<>(context, new SessionInfo());
        sessions.addExcludeFields("SessionMemberInfo");
        sessions.addExcludeFields("SessionInfoTopic");
        sessions.add(session("1001", "Hall"));
        sessions.add(session("1001", "Club"));
        // Two adds with the same text key SessionId leave one row, unlike the autoincrement case
        // above.
        assertEquals(1, sessions.getAllDataCount());
        assertEquals("SessionId", sessions.getPrimaryKey());
        assertFalse(sessions.isAutoIncrementalPK());
    }

    @Test
    public void longBeyondIntIsReadBackWhole() {
        Repository<InternetDataUsages> usages = new Repository<>(context, new InternetDataUsages());
        InternetDataUsages usage = new InternetDataUsages();
        // 5000000000 is above Integer.MAX_VALUE (2147483647), so it only comes back whole if the
        // column is read as a long.
        usage.WifiBytes = 5000000000L;
        usages.add(usage);
        assertEquals(5000000000L, usages.getAll("", InternetDataUsages[].class)[0].WifiBytes);
    }

    @Test
    public void bulkAddKeepsMasterWhoseChildListIsNull() {
        SessionInfo downloaded = session("1003", "Hall");
        // SessionInfoTopic stays null here, unlike the empty list at 225, and the master row and
        // its one member must still be stored.
        downloaded.SessionMemberInfo = Arrays.asList(member("S1", "Rina"));
        new Repository<>(context, new SessionInfo()).bulkAdd(new ArrayList<>(Arrays.asList(downloaded)));
        assertEquals(1, new Repository<>(context, new SessionInfo()).getAllDataCount());
        assertEquals(1, new Repository<>(context, new SessionMemberInfo()).getAllDataCount());
    }

    @Test
    public void readThroughATableMapLeavesLaterWritesOnTheRepositorysOwnTable() {
        new Repository<>(context, new SessionMemberInfo()).add(member("S1", "Rina"));
        Repository<SessionInfo> sessions = new Repository<>(context, new SessionInfo());
        sessions.addExcludeFields("SessionMemberInfo");
        sessions.addExcludeFields("SessionInfoTopic");
        // The map sends reads for SessionInfo to SessionMemberInfo. The add after it must still
        // write to SessionInfo, which gives one row in each table.
        sessions.addInCustomTableMap("SessionInfo", "SessionMemberInfo");
        assertEquals("Rina", sessions.getAllWithColumnTableName(" * ", "", SessionMemberInfo[].class)[0].StudentName);

        sessions.add(session("1004", "Hall"));
        assertEquals(1, new Repository<>(context, new SessionInfo()).getAllDataCount());
        assertEquals(1, new Repository<>(context, new SessionMemberInfo()).getAllDataCount());
    }

    @Test
    public void tableIsExportedAsJson() {
        Repository<GradeInfo> grades = new Repository<>(context, new GradeInfo());
        grades.bulkAdd(new ArrayList<>(Arrays.asList(grade(4, "Grade 1"))));
        // With no name and no condition the export is the bare array, keys in column order. With a
        // name it is wrapped as "Name : {array}".
        assertEquals("[{\"GradeId\":4,\"GradeName\":\"Grade 1\",\"GradeNameBn\":\"\"}]",
                grades.getAllJsonString("", ""));
        assertEquals("Grade : {[{\"GradeId\":4,\"GradeName\":\"Grade 1\",\"GradeNameBn\":\"\"}]}",
                grades.getAllJsonString("Grade", "where GradeId = 4"));
        assertEquals(1, grades.getAllJsonArray().length());
    }

    @Test
    public void syncStatusMarksAndReopensRows() {
        Repository<CrashInfo> crashes = new Repository<>(context, new CrashInfo());
        CrashInfo crash = new CrashInfo();
        crash.ErrorMessage = "boom";
        crashes.add(crash);
        crashes.add(crash);
        assertEquals(2, crashes.getNotSyncDataCount());
        // Rows 1 and 2 exist from the two adds above. After both status calls none counts as
        // unsynced, and makeReadyForSync(2) brings the unsynced count back to one.
        crashes.updateMasterSyncStatus(1L, 1);
        crashes.updateDetailsSyncStatus("RecordId", 2);
        assertEquals(0, crashes.getNotSyncDataCount());
        assertTrue(crashes.isDataSynced("RecordId", "1"));
        crashes.makeReadyForSync(2);
        assertEquals(1, crashes.getNotSyncDataCount());
        assertEquals("2", crashes.getLastNotUsedId("RecordId"));
        assertEquals(2, crashes.getMaxRecordIdValue("RecordId"));
    }

    @Test
    public void columnIsAddedThenDroppedKeepingRows() {
        Repository<GradeInfo> grades = new Repository<>(context, new GradeInfo());
        grades.bulkAdd(new ArrayList<>(Arrays.asList(grade(4, "Grade 1"))));
        SQLiteDatabase db = new Db(context).getWritableDatabase();
        // Columns are given as "name-TYPE" pairs split by commas; GradeName already exists, so
        // only Extra is appended at the end.
        grades.alterTable(db, "Extra-TEXT,GradeName-TEXT");
        assertEquals(Arrays.asList("GradeId", "GradeName", "GradeNameBn", "Extra"), grades.getTableColumnNames(db));
        // Brings the table back to the model's three columns while keeping the key and the stored
        // row.
        grades.deleteColumnTables(db);
        assertEquals(Arrays.asList("GradeId", "GradeName", "GradeNameBn"), grades.getTableColumnNames(db));
        assertEquals("GradeId", keyColumn(db, "GradeInfo"));
        // Closed before getAll, which reaches the database through the repository rather than this
        // handle.
        db.close();
        assertEquals("Grade 1", grades.getAll("", GradeInfo[].class)[0].GradeName);

        db = new Db(context).getWritableDatabase();
        grades.dropTable(db);
        // Once the table is dropped, table_info has nothing to report, so the column list is
        // empty.
        assertEquals(0, grades.getTableColumnNames(db).size());
        db.close();
    }

    private static String keyColumn(SQLiteDatabase db, String table) {
        String key = "";
        // table_info's pk holds each column's 1-based place in the primary key, so only the first
        // key column matches; "" is returned when none does.
        Cursor cursor = db.rawQuery("pragma table_info([" + table + "])", null);
        while (cursor.moveToNext()) {
            if (cursor.getInt(cursor.getColumnIndex("pk")) == 1) {
                key = cursor.getString(cursor.getColumnIndex("name"));
            }
        }
        cursor.close();
        return key;
    }

    private static SessionInfo session(String id, String venue) {
        SessionInfo session = new SessionInfo();
        session.SessionId = id;
        session.Venue = venue;
        // DistrictCode "10" is what the read-back check at 212 expects.
        session.DistrictCode = "10";
        return session;
    }

    private static SessionMemberInfo member(String studentId, String name) {
        SessionMemberInfo member = new SessionMemberInfo();
        member.StudentId = studentId;
        member.StudentName = name;
        return member;
    }

    private static GradeInfo grade(int id, String name) {
        GradeInfo grade = new GradeInfo();
        grade.GradeId = id;
        grade.GradeName = name;
        // An empty rather than unset Bangla name, so the exported JSON shows "GradeNameBn":"".
        grade.GradeNameBn = "";
        return grade;
    }
}
