/*
 * Sends locally stored records of one named table to the server in batches of up to 50. syncRecord
 * picks a branch by table name and builds a Repository on the DroidTool context for the parent
 * type. It loads rows whose Status is not 1, newest first, and for tables with child rows it
 * attaches each parent's children by matching id. The repositories and the batch size go to
 * apiMaster.SyncApiCallResponse before SyncApiCall is made once per row with the table name. The
 * three fields are overwritten on every call, so one handler holds the state of whichever table it
 * last synced.
 */
package ege.education.savethechildren.bangladesh.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiMaster;
import base.library.droidTool.database.Repository;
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
import ege.education.savethechildren.bangladesh.models.event.EventInfo;
import ege.education.savethechildren.bangladesh.models.event.EventMemberInfo;
import ege.education.savethechildren.bangladesh.models.followup.PECEFollowupSurvey;
import ege.education.savethechildren.bangladesh.models.group.GroupInfo;
import ege.education.savethechildren.bangladesh.models.group.GroupMemberInfo;
import ege.education.savethechildren.bangladesh.models.hhdata.HouseholdInfo;
import ege.education.savethechildren.bangladesh.models.migration.Migration;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.models.session.SessionInfo;
import ege.education.savethechildren.bangladesh.models.session.SessionInfoTopic;
import ege.education.savethechildren.bangladesh.models.session.SessionMemberInfo;
import ege.education.savethechildren.bangladesh.models.training.TrainingInfo;
import ege.education.savethechildren.bangladesh.models.training.TrainingMemberInfo;

import java.util.Arrays;

public class SyncDataHandler {
    /**
     * Replaced on each syncRecord call; its dt and both SyncApiCallResponse and SyncApiCall are
     * used through it.
     */
    ApiMaster apiMaster;
    /**
     * Copied from apiMaster.dt on each call; its c is the context every Repository below is built
     * on.
     */
    DroidTool dt;
    /**
     * Holds the name from the latest call; the switch and the SyncApiCall calls use the parameter,
     * which has the same value.
     */
    String tableName = "";

    /**
     * Returns true whenever tableName matches a case, even if no row is pending: a zero-length
     * array still reaches SyncApiCallResponse with count 0 and the loop sends nothing. Returns
     * false only for unknown names, and then no repository is touched. Names are matched
     * case-sensitively by the string switch, so "student" falls to default.
     */
    public boolean syncRecord(ApiMaster apiMaster,String tableName){
        this.apiMaster = apiMaster;
        this.dt = this.apiMaster.dt;
        this.tableName = tableName;
        // Starts true and is cleared only by the default branch, so every named case reports
        // success without checking what the API calls did.
        boolean isFound = true;

        switch (tableName) {
            case "Student":
                // Each case builds a raw Repository from the context and an empty model instance,
                // which tells the repository which table and type to read.
                Repository<Student> repoStudent = new Repository(dt.c, new Student());
                // Selects rows whose Status is not 1, sorted by the date part of RegistrationDate,
                // newest first, capped at 50. With 120 such rows, this call reads the 50 newest
                // and leaves the other 70 unread.
                Student[] students = repoStudent.get("Status != 1", " order by date(RegistrationDate) Desc Limit 50 ", Student[].class);
                // Called before any SyncApiCall, with only the parent repository and the number of
                // rows about to be sent; every case keeps this order.
                apiMaster.SyncApiCallResponse(new Repository[]{repoStudent}, students.length);
                for (int i = 0; i < students.length; i++) {
                    // One call per row, in the order the query returned them; the table name
                    // passed is the same string the switch matched.
                    this.apiMaster.SyncApiCall(tableName,students[i]);
                }
                break;
            case "SessionInfo":
                Repository<SessionInfo> repoSession = new Repository(dt.c, new SessionInfo());
                // Sessions are ordered by SessionId rather than by a date column, so "newest" here
                // means highest id.
                SessionInfo[] sessions = repoSession.get("Status != 1", " order by SessionId Desc Limit 50 ", SessionInfo[].class);
                apiMaster.SyncApiCallResponse(new Repository[]{repoSession}, sessions.length);
                for (int i = 0; i < sessions.length; i++) {
                    // Unlike the other parent cases, members and topics are read through
                    // repositories created inside the loop, so only repoSession is passed to
                    // SyncApiCallResponse. Both child queries match on the session's id quoted as
                    // a string; a session with no members or topics gets an empty list.
                    sessions[i].setSessionMemberInfo(Arrays.asList((SessionMemberInfo[]) new Repository(this.dt.c, new SessionMemberInfo()).get(" SessionId = '" + sessions[i].getSessionId() + "'", "", SessionMemberInfo[].class)));
                    sessions[i].setSessionInfoTopic(Arrays.asList((SessionInfoTopic[]) new Repository(this.dt.c, new SessionInfoTopic()).get(" SessionId = '" + sessions[i].getSessionId() + "'", "", SessionInfoTopic[].class)));
                    apiMaster.SyncApiCall(tableName,sessions[i]);
                }
                break;
            case "GroupInfo":
                Repository<GroupInfo> repoGroup = new Repository(dt.c, new GroupInfo());
                Repository<GroupMemberInfo> repoMember = new Repository(dt.c, new GroupMemberInfo());
                GroupInfo[] groups = repoGroup.get("Status != 1", " order by GroupId Desc Limit 50 ", GroupInfo[].class);
                // Both the group and member repositories are passed, the member one being the same
                // instance later used to read children.
                apiMaster.SyncApiCallResponse(new Repository[]{repoGroup,repoMember}, groups.length);
                for (int i = 0; i < groups.length; i++) {
                    // Members are selected by GroupId quoted into the condition; the list is
                    // attached before the call so each group is sent together with its members.
                    groups[i].setGroupMemberInfo(Arrays.asList(repoMember.get(" GroupId = '" + groups[i].getGroupId() + "'", "", GroupMemberInfo[].class)));
                    apiMaster.SyncApiCall(tableName,groups[i]);
                }
                break;
            case "Assessment":
                Repository<Assessment> repoAssessment = new Repository(dt.c, new Assessment());
                Repository<AssessmentDetails> repoAssessmentDetail = new Repository(dt.c, new AssessmentDetails());
                // Assessments are ordered by the date part of DataCollectionDate; their details
                // are linked through AssessmentId.
                Assessment[] assessments = repoAssessment.get("Status != 1"," order by DATE(DataCollectionDate) Desc Limit 50 ",Assessment[].class);
                apiMaster.SyncApiCallResponse(new Repository[]{repoAssessment,repoAssessmentDetail}, assessments.length);
                for (int i = 0; i < assessments.length; i++) {
                    assessments[i].setAssessmentDetails(Arrays.asList(repoAssessmentDetail.get(" AssessmentId = '" + assessments[i].getAssessmentId() + "'", "", AssessmentDetails[].class)));
                    this.apiMaster.SyncApiCall(tableName, assessments[i]);
                }
                break;
            case "CrashInfo":
                Repository<CrashInfo> repoCrashInfo = new Repository(dt.c, new CrashInfo());
                // Crash records are ordered by RecordId, newest id first, and have no child rows.
                CrashInfo[] crashInfos = repoCrashInfo.get("Status != 1", "order by RecordId Desc Limit 50", CrashInfo[].class);
                apiMaster.SyncApiCallResponse(new Repository[]{repoCrashInfo}, crashInfos.length);
                for (int i = 0; i < crashInfos.length; i++) {
                    this.apiMaster.SyncApiCall(tableName, crashInfos[i]);
                }
                break;
            case "InternetDataUsages":
                Repository<InternetDataUsages> repoInternetDataUsages = new Repository(dt.c, new InternetDataUsages());
                // Data usage records follow the same single-table pattern as crash records,
                // ordered by RecordId.
                InternetDataUsages[] internetDataUsages = repoInternetDataUsages.get("Status != 1", " order by RecordId Desc Limit 50 ", InternetDataUsages[].class);
                apiMaster.SyncApiCallResponse(new Repository[]{repoInternetDataUsages}, internetDataUsages.length);
                for (int i = 0; i < internetDataUsages.length; i++) {
                    this.apiMaster.SyncApiCall(tableName, internetDataUsages[i]);
                }
                break;
            case "LearningSpaceAndLMS":
                Repository<LearningSpaceAndLMS> repoLearningSpaceAndLMS = new Repository(dt.c, new LearningSpaceAndLMS());
                Repository<LearningSpaceAndLMSDecision> repoLearningSpaceAndLMSDecision = new Repository(dt.c, new LearningSpaceAndLMSDecision());
                // Learning space checklists are ordered by ObservationDate; their decisions are
                // linked through ChecklistId.
                LearningSpaceAndLMS[] learningSpaceAndLMS = repoLearningSpaceAndLMS.get("Status != 1"," order by DATE(ObservationDate) Desc Limit 50 ",LearningSpaceAndLMS[].class);
                apiMaster.SyncApiCallResponse(new Repository[]{repoLearningSpaceAndLMS,repoLearningSpaceAndLMSDecision}, learningSpaceAndLMS.length);
                for (int i = 0; i < learningSpaceAndLMS.length; i++) {
                    // Decision rows for this checklist are attached before sending; a checklist
                    // with no decisions is sent with an empty list.
                    learningSpaceAndLMS[i].setLearningSpaceAndLMSDecision(Arrays.asList(repoLearningSpaceAndLMSDecision.get(" ChecklistId = '" + learningSpaceAndLMS[i].getChecklistId() + "'", "", LearningSpaceAndLMSDecision[].class)));
                    this.apiMaster.SyncApiCall(tableName, learningSpaceAndLMS[i]);
                }
                break;
            case "PECEFollowupSurvey":
                Repository<PECEFollowupSurvey> repoPECEFollowupSurvey = new Repository(dt.c, new PECEFollowupSurvey());
                // Follow-up surveys are a single table ordered by the date part of SurveyDate.
                PECEFollowupSurvey[] peceFollowupSurveys = repoPECEFollowupSurvey.get("Status != 1", " order by date(SurveyDate) Desc Limit 50 ", PECEFollowupSurvey[].class);
                apiMaster.SyncApiCallResponse(new Repository[]{repoPECEFollowupSurvey}, peceFollowupSurveys.length);
                for (int i = 0; i < peceFollowupSurveys.length; i++) {
                    this.apiMaster.SyncApiCall(tableName, peceFollowupSurveys[i]);
                }

                break;
            case "CommunityMobilization":
                Repository<CommunityMobilization> repoCommunityMobilization = new Repository(dt.c, new CommunityMobilization());
                Repository<CommunityMobilizationDecision> repoCommunityMobilizationDecision = new Repository(dt.c, new CommunityMobilizationDecision());
                // Same parent-and-decision pattern as the learning space case, using the community
                // mobilization tables and ChecklistId.
                CommunityMobilization[] communityMobilization = repoCommunityMobilization.get("Status != 1"," order by DATE(ObservationDate) Desc Limit 50 ",CommunityMobilization[].class);
                apiMaster.SyncApiCallResponse(new Repository[]{repoCommunityMobilization,repoCommunityMobilizationDecision}, communityMobilization.length);
                for (int i = 0; i < communityMobilization.length; i++) {
                    // Attaches decisions whose ChecklistId matches this checklist before it is
                    // sent.
                    communityMobilization[i].setCommunityMobilizationDecision(Arrays.asList(repoCommunityMobilizationDecision.get(" ChecklistId = '" + communityMobilization[i].getChecklistId() + "'", "", CommunityMobilizationDecision[].class)));
                    this.apiMaster.SyncApiCall(tableName, communityMobilization[i]);
                }
                break;
            case "SchoolVisit":
                Repository<SchoolVisit> repoSchoolVisit = new Repository(dt.c, new SchoolVisit());
                Repository<SchoolVisitDecision> repoSchoolVisitDecision = new Repository(dt.c, new SchoolVisitDecision());
                // School visits repeat the checklist pattern: ObservationDate ordering, decisions
                // joined by ChecklistId.
                SchoolVisit[] schoolVisit = repoSchoolVisit.get("Status != 1"," order by DATE(ObservationDate) Desc Limit 50 ",SchoolVisit[].class);
                apiMaster.SyncApiCallResponse(new Repository[]{repoSchoolVisit,repoSchoolVisitDecision}, schoolVisit.length);
                for (int i = 0; i < schoolVisit.length; i++) {
                    schoolVisit[i].setSchoolVisitDecision(Arrays.asList(repoSchoolVisitDecision.get(" ChecklistId = '" + schoolVisit[i].getChecklistId() + "'", "", SchoolVisitDecision[].class)));
                    this.apiMaster.SyncApiCall(tableName, schoolVisit[i]);
                }
                break;
            case "HomeVisit":
                Repository<HomeVisit> repoHomeVisit = new Repository(dt.c, new HomeVisit());
                // Home visits have no child rows and are ordered by the date part of VisitDate.
                HomeVisit[] homeVisit = repoHomeVisit.get("Status != 1"," order by date(VisitDate) Desc Limit 50 ",HomeVisit[].class);
                apiMaster.SyncApiCallResponse(new Repository[]{repoHomeVisit}, homeVisit.length);
                for (int i = 0; i < homeVisit.length; i++) {
                    this.apiMaster.SyncApiCall(tableName, homeVisit[i]);
                }
                break;
            case "TrainingInfo":
                Repository<TrainingInfo> repoTrainingInfo = new Repository(dt.c, new TrainingInfo());
                Repository<TrainingMemberInfo> repoTrainingMember = new Repository(dt.c, new TrainingMemberInfo());
                // Trainings are ordered by DataCollectionDate; members are linked through
                // TrainingId and read through repoTrainingMember.
                TrainingInfo[] training = repoTrainingInfo.get("Status != 1", " order by DATE(DataCollectionDate) Desc Limit 50 ", TrainingInfo[].class);
                apiMaster.SyncApiCallResponse(new Repository[]{repoTrainingInfo,repoTrainingMember}, training.length);
                for (int i = 0; i < training.length; i++) {
                    // Members are attached per training row, one query per row, so a batch of 50
                    // trainings runs 50 member queries.
                    training[i].setTrainingMemberInfo(Arrays.asList(repoTrainingMember.get(" TrainingId = '" + training[i].getTrainingId() + "'", "", TrainingMemberInfo[].class)));
                    this.apiMaster.SyncApiCall(tableName, training[i]);
                }
                break;
            case "HouseholdInfo":
                Repository<HouseholdInfo> repoHouseholdInfo = new Repository(dt.c, new HouseholdInfo());
                // Household records are a single table ordered by SurveyDate.
                HouseholdInfo[] houseHold = repoHouseholdInfo.get("Status != 1"," order by date(SurveyDate) Desc Limit 50 ",HouseholdInfo[].class);
                apiMaster.SyncApiCallResponse(new Repository[]{repoHouseholdInfo}, houseHold.length);
                for (int i = 0; i < houseHold.length; i++) {
                    this.apiMaster.SyncApiCall(tableName, houseHold[i]);
                }
                break;
            case "EventInfo":
                Repository<EventInfo> repoEventInfo = new Repository(dt.c, new EventInfo());
                Repository<EventMemberInfo> repoEventMemberInfo = new Repository(dt.c, new EventMemberInfo());
                // Events are ordered by DataCollectionDate; their members are linked through
                // EventId.
                EventInfo[] event = repoEventInfo.get("Status != 1", " order by DATE(DataCollectionDate) Desc Limit 50 ", EventInfo[].class);
                apiMaster.SyncApiCallResponse(new Repository[]{repoEventInfo,repoEventMemberInfo}, event.length);
                for (int i = 0; i < event.length; i++) {
                    // Member rows matching this event's id are attached before the event is sent.
                    event[i].setEventMemberInfo(Arrays.asList(repoEventMemberInfo.get(" EventId = '" + event[i].getEventId() + "'", "", EventMemberInfo[].class)));
                    this.apiMaster.SyncApiCall(tableName, event[i]);
                }
                break;
            case "Migration":
                Repository<Migration> repoMigration = new Repository(dt.c, new Migration());
                // Migration records are a single table ordered by the date part of
                // DataCollectionDate.
                Migration[] migration = repoMigration.get("Status != 1"," order by date(DataCollectionDate) Desc Limit 50 ",Migration[].class);
                apiMaster.SyncApiCallResponse(new Repository[]{repoMigration}, migration.length);
                for (int i = 0; i < migration.length; i++) {
                    this.apiMaster.SyncApiCall(tableName, migration[i]);
                }

                break;
            default:
                // Marks the name as unhandled; adding a table means adding a case here with its
                // own query and child links.
                isFound = false;
                break;
        }


        // Reports only whether the table name was recognised, not whether any record was sent or
        // accepted.
        return isFound;
    }
}
