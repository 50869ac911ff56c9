/*
 * Builds the app's local SQLite schema by handing each model type to the droidTool Repository
 * along with the database it should create its table on. createTable is a fixed sequence of
 * Repository.create calls, one per model. Each call gets the stored Context, a newly constructed
 * model instance, the caller's SQLiteDatabase, a column name and a boolean flag. alterTable walks
 * the version steps between an old and a new schema version. Every model class that
 * JobScheduleHandler passes to background sync has a create call here, and so do the geo, school,
 * session, quiz and content types that FetchPostHandler writes.
 */
package ege.education.savethechildren.bangladesh.handlers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.database.Repository;
import base.library.droidTool.geo.models.District;
import base.library.droidTool.geo.models.Unions;
import base.library.droidTool.geo.models.Upazila;
import base.library.droidTool.geo.models.Village;
import base.library.droidTool.model.InternetDataUsages;
import base.library.droidTool.model.crash.CrashInfo;

import ege.education.savethechildren.bangladesh.models.assessment.Assessment;
import ege.education.savethechildren.bangladesh.models.assessment.AssessmentDetails;
import ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilization;
import ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilizationDecision;
import ege.education.savethechildren.bangladesh.models.checklist.homevisit.HomeVisit;
import ege.education.savethechildren.bangladesh.models.checklist.lms.LearningSpaceAndLMS;
import ege.education.savethechildren.bangladesh.models.checklist.lms.LearningSpaceAndLMSDecision;
import ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisit;
import ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisitDecision;
import ege.education.savethechildren.bangladesh.models.course.CourseInfo;
import ege.education.savethechildren.bangladesh.models.event.EventInfo;
import ege.education.savethechildren.bangladesh.models.event.EventMemberInfo;
import ege.education.savethechildren.bangladesh.models.followup.PECEFollowupSurvey;
import ege.education.savethechildren.bangladesh.models.grade.GradeInfo;
import ege.education.savethechildren.bangladesh.models.group.GroupIndex;
import ege.education.savethechildren.bangladesh.models.group.GroupInfo;
import ege.education.savethechildren.bangladesh.models.group.GroupMemberInfo;
import ege.education.savethechildren.bangladesh.models.hhdata.HouseholdInfo;
import ege.education.savethechildren.bangladesh.models.login.UserInfo;
import ege.education.savethechildren.bangladesh.models.login.UsersList;
import ege.education.savethechildren.bangladesh.models.metadata.ContentInfo;
import ege.education.savethechildren.bangladesh.models.metadata.MetaInfo;
import ege.education.savethechildren.bangladesh.models.migration.Migration;
import ege.education.savethechildren.bangladesh.models.push.Notice;
import ege.education.savethechildren.bangladesh.models.push.PushTask;
import ege.education.savethechildren.bangladesh.models.push.PushVerification;
import ege.education.savethechildren.bangladesh.models.quiz.Answer;
import ege.education.savethechildren.bangladesh.models.quiz.Options;
import ege.education.savethechildren.bangladesh.models.quiz.Question;
import ege.education.savethechildren.bangladesh.models.quiz.QuestionSet;
import ege.education.savethechildren.bangladesh.models.registration.School;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.models.session.SessionCategory;
import ege.education.savethechildren.bangladesh.models.session.SessionInfo;
import ege.education.savethechildren.bangladesh.models.session.SessionInfoTopic;
import ege.education.savethechildren.bangladesh.models.session.SessionMemberInfo;
import ege.education.savethechildren.bangladesh.models.session.SessionTopic;
import ege.education.savethechildren.bangladesh.models.target.TargetAchievement;
import ege.education.savethechildren.bangladesh.models.training.TrainingInfo;
import ege.education.savethechildren.bangladesh.models.training.TrainingMemberInfo;
import ege.education.savethechildren.bangladesh.models.unit.UnitInfo;
import ege.education.savethechildren.bangladesh.models.verification.DataVerification;

/**
 * Holds only a Context. Each createTable call builds new Repository objects and does not keep
 * them, so the handler carries no database state between calls.
 */
public class DatabaseHandler {
    /**
     * Set once by the constructor and passed to every Repository made in createTable; it is not
     * checked for null here.
     */
    Context mContext;
    public DatabaseHandler(Context context){
        this.mContext = context;
    }
    /**
     * Issues one create call per model, in the listed order, on the supplied db. Parent records
     * keyed by their own id, such as GroupId, TrainingId or EventId, pass false. The child rows
     * listed right after them (member, decision and detail types) use RowId with true. In these
     * calls true appears only with RecordId or RowId. School pairs RecordId with false, and the
     * geo tables, UserInfo and DataVerification pass an empty column name with false.
     */
    public void createTable(SQLiteDatabase db){
        // Each call builds a throwaway Repository from the Context and a newly constructed model
        // object; neither is kept or reused after create returns.
        new Repository(mContext,new InternetDataUsages()).create(db,"RecordId",true);
        new Repository(mContext,new UserInfo()).create(db,"",false);
        new Repository(mContext,new CrashInfo()).create(db,"RecordId",true);
        new Repository(mContext,new FetchHistory()).create(db,"RecordId",true);
        new Repository(mContext,new District()).create(db,"",false);
        new Repository(mContext,new Upazila()).create(db,"",false);
        new Repository(mContext,new Unions()).create(db,"",false);
        new Repository(mContext,new Village()).create(db,"",false);
        new Repository(mContext,new Notice()).create(db,"RecordId",true);
        new Repository(mContext,new TargetAchievement()).create(db,"RecordId",true);
        new Repository(mContext,new PushVerification()).create(db,"RecordId",true);
        new Repository(mContext,new DataVerification()).create(db,"",false);
        new Repository(mContext,new PushTask()).create(db,"RecordId",true);
        // Student rows are keyed by StudentId with false, unlike the RecordId-with-true tables
        // above it such as Notice and PushTask.
        new Repository(mContext,new Student()).create(db,"StudentId",false);
        new Repository(mContext,new TargetAchievement()).create(db,"RecordId",true);
        new Repository(mContext,new School()).create(db,"RecordId",false);
        new Repository(mContext,new GroupIndex()).create(db,"RecordId",true);
        new Repository(mContext,new SessionInfo()).create(db,"SessionId",false);
        new Repository(mContext,new SessionMemberInfo()).create(db,"RowId",true);
        new Repository(mContext,new SessionInfoTopic()).create(db,"RowId",true);
        new Repository(mContext,new SessionTopic()).create(db,"RecordId",true);
        new Repository(mContext,new SessionCategory()).create(db,"RowId",true);
        new Repository(mContext,new Assessment()).create(db,"AssessmentId",false);
        new Repository(mContext,new AssessmentDetails()).create(db,"RowId",true);
        new Repository(mContext,new GroupInfo()).create(db,"GroupId",false);
        new Repository(mContext,new GroupMemberInfo()).create(db,"RowId",true);
        new Repository(mContext,new PECEFollowupSurvey()).create(db,"SurveyId",false);
        new Repository(mContext,new LearningSpaceAndLMS()).create(db,"ChecklistId",false);
        new Repository(mContext,new LearningSpaceAndLMSDecision()).create(db,"RowId",true);
        // UsersList, which FetchPostHandler fills from the UsersList array, is created with
        // RecordId and true, the same pairing as the crash and push tables.
        new Repository(mContext,new UsersList()).create(db,"RecordId",true);
        new Repository(mContext,new CommunityMobilization()).create(db,"ChecklistId",false);
        new Repository(mContext,new CommunityMobilizationDecision()).create(db,"RowId",true);
        new Repository(mContext,new SchoolVisit()).create(db,"ChecklistId",false);
        new Repository(mContext,new SchoolVisitDecision()).create(db,"RowId",true);
        new Repository(mContext,new TrainingInfo()).create(db,"TrainingId",false);
        new Repository(mContext,new TrainingMemberInfo()).create(db,"RowId",true);
        // The quiz tables QuestionSet, Question, Answer and Options each take their own id column
        // with false. Answer's column is written AnswerID with a capital D, unlike the other Id
        // columns, and is passed exactly as written.
        new Repository(mContext,new QuestionSet()).create(db,"QuestionSetId",false);
        new Repository(mContext,new Question()).create(db,"QuestionId",false);
        new Repository(mContext,new Answer()).create(db,"AnswerID",false);
        new Repository(mContext,new Options()).create(db,"OptionId",false);
        new Repository(mContext,new HomeVisit()).create(db,"HomeVisitId",false);
        new Repository(mContext,new HouseholdInfo()).create(db,"SurveyId",false);
        new Repository(mContext,new EventInfo()).create(db,"EventId",false);
        new Repository(mContext,new EventMemberInfo()).create(db,"RowId",true);
        // GradeInfo, CourseInfo, UnitInfo, ContentInfo, MetaInfo and Migration are the tables that
        // FetchPostHandler writes to only when the received list is non-empty.
        new Repository(mContext,new GradeInfo()).create(db,"GradeId",false);
        new Repository(mContext,new CourseInfo()).create(db,"CourseId",false);
        new Repository(mContext,new UnitInfo()).create(db,"UnitId",false);
        new Repository(mContext,new ContentInfo()).create(db,"ContentId",false);
        new Repository(mContext,new MetaInfo()).create(db,"MetaId",false);
        new Repository(mContext,new Migration()).create(db,"MigrationId",false);
    }

    /**
     * The loop visits each version step after oldVersion through newVersion inclusive. Upgrading
     * from 3 to 5 gives x = 4 and then x = 5, and equal versions give no iterations.
     */
    public void alterTable(SQLiteDatabase db,int oldVersion,int newVersion){
        for (int x = oldVersion + 1; x <= newVersion; x++) {
        }

    }

}
