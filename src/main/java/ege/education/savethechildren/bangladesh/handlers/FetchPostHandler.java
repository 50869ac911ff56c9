/*
 * Stores one block of downloaded data in local tables, chosen by the name of the array it arrived
 * under. OnDataReceived switches on that name. Each recognised case turns the raw list, or for
 * UserGeo the single object, into typed models with the DroidTool mapper and writes them through a
 * new Repository for that model. A failure inside a case is printed and turned into a 0 result;
 * every other path returns 1. The class keeps no fields, and each call builds its own DroidTool
 * and repositories.
 */
package ege.education.savethechildren.bangladesh.handlers;

import android.content.Context;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.geo.models.District;
import base.library.droidTool.geo.models.Unions;
import base.library.droidTool.geo.models.Upazila;
import base.library.droidTool.geo.models.UserGeo;
import base.library.droidTool.geo.models.Village;

import ege.education.savethechildren.bangladesh.models.assessment.Assessment;
import ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilization;
import ege.education.savethechildren.bangladesh.models.checklist.homevisit.HomeVisit;
import ege.education.savethechildren.bangladesh.models.checklist.lms.LearningSpaceAndLMS;
import ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisit;
import ege.education.savethechildren.bangladesh.models.course.CourseInfo;
import ege.education.savethechildren.bangladesh.models.event.EventInfo;
import ege.education.savethechildren.bangladesh.models.followup.PECEFollowupSurvey;
import ege.education.savethechildren.bangladesh.models.grade.GradeInfo;
import ege.education.savethechildren.bangladesh.models.group.GroupIndex;
import ege.education.savethechildren.bangladesh.models.group.GroupInfo;
import ege.education.savethechildren.bangladesh.models.hhdata.HouseholdInfo;
import ege.education.savethechildren.bangladesh.models.login.Component;
import ege.education.savethechildren.bangladesh.models.login.UserDesignation;
import ege.education.savethechildren.bangladesh.models.login.UsersList;
import ege.education.savethechildren.bangladesh.models.metadata.ContentInfo;
import ege.education.savethechildren.bangladesh.models.metadata.MetaInfo;
import ege.education.savethechildren.bangladesh.models.migration.Migration;
import ege.education.savethechildren.bangladesh.models.quiz.Answer;
import ege.education.savethechildren.bangladesh.models.quiz.Question;
import ege.education.savethechildren.bangladesh.models.quiz.QuestionSet;
import ege.education.savethechildren.bangladesh.models.registration.School;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.models.session.SessionCategory;
import ege.education.savethechildren.bangladesh.models.session.SessionInfo;
import ege.education.savethechildren.bangladesh.models.session.SessionTopic;
import ege.education.savethechildren.bangladesh.models.training.TrainingInfo;
import ege.education.savethechildren.bangladesh.models.unit.UnitInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * T types only the data list and obj parameters. Each case casts data to a raw ArrayList or hands
 * obj to the mapper, so T is never checked against the model that a case produces.
 */
public class FetchPostHandler<T> {
    
    /**
     * Returns 1 when the named case finishes or arrayName matches no case, and 0 when an exception
     * is thrown inside a case. data is read by every case except UserGeo, which reads only obj;
     * all other cases ignore obj. For example, arrayName "School" with a list of two items the
     * mapper can convert yields two School models, bulk-adds them and returns 1.
     */
    public int OnDataReceived(Context context, String arrayName, List<T> data, T obj){
        // A fresh DroidTool is built from the context on every call, and its mapper field does all
        // of the conversion below.
        DroidTool tool = new DroidTool(context);
        // A switch on a String throws NullPointerException for a null arrayName before any try
        // block is entered, so that case escapes as an exception instead of returning 0. Names are
        // matched exactly and case-sensitively.
        switch (arrayName){
            case "UserGeo":
                try{
                    // The whole geo payload arrives as obj and is mapped into one UserGeo that
                    // exposes district, upazila, union and village lists.
                    UserGeo mGeo = tool.mapper.JsonToModel(obj,UserGeo.class);
                    Repository<District> mDistrict = new Repository<>(context,new District());
                    Repository<Upazila> mUpazila = new Repository<>(context,new Upazila());
                    Repository<Unions> mUnions = new Repository<>(context,new Unions());
                    Repository<Village> mVillage = new Repository<>(context,new Village());
                    // The four lists are written one after another with add. If a later add
                    // throws, this method does not undo the earlier writes, and the case still
                    // returns 0. The raw ArrayList casts throw ClassCastException, caught below,
                    // if a getter returns another List type.
                    mDistrict.add((ArrayList) mGeo.getDistrict());
                    mUpazila.add((ArrayList) mGeo.getUpazila());
                    mUnions.add((ArrayList) mGeo.getUnions());
                    mVillage.add((ArrayList) mGeo.getVillage());
                }catch (Exception e){
                    e.printStackTrace();
                    // Each catch prints the stack trace and returns 0 at once, so no later case
                    // and no final return 1 is reached.
                    return 0;
                }
                break;

            case "School":
                try{
                    // The cast to a raw ArrayList comes first, so a data list of another List type
                    // fails inside the try and yields 0. The mapper then produces a typed
                    // ArrayList of School models for bulkAdd.
                    ArrayList<School> mList = tool.mapper.JsonToModel((ArrayList) data,School.class);
                    // bulkAdd is called even when the mapped list is empty; only the quiz and
                    // content cases further down check the size first.
                    new Repository<>(context,new School()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }

                break;

            case "UsersList":

                try{
                    // UsersList, Component and UserDesignation follow the same map-then-bulkAdd
                    // steps as School, each with its own model type and Repository.
                    ArrayList<UsersList> mList = tool.mapper.JsonToModel((ArrayList) data,UsersList.class);
                    new Repository<>(context,new UsersList()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }

                break;

            case "Component":

                try{
                    ArrayList<Component> mList = tool.mapper.JsonToModel((ArrayList) data,Component.class);
                    new Repository<>(context,new Component()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }

                break;

            case "UserDesignation":

                try{
                    ArrayList<UserDesignation> mList = tool.mapper.JsonToModel((ArrayList) data,UserDesignation.class);
                    new Repository<>(context,new UserDesignation()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }

                break;

            case "Student":
                try{
                    // Student, Assessment, SessionInfo and GroupInfo are stored the same way.
                    // Their tables are keyed by StudentId, AssessmentId, SessionId and GroupId, as
                    // set up in DatabaseHandler.createTable.
                    ArrayList<Student> mList = tool.mapper.JsonToModel((ArrayList) data,Student.class);
                    new Repository<>(context,new Student()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }

                break;

            case "Assessment":
                try{
                    ArrayList<Assessment> mList = tool.mapper.JsonToModel((ArrayList) data,Assessment.class);
                    new Repository<>(context,new Assessment()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
                break;

            case "SessionInfo":
                try{
                    ArrayList<SessionInfo> mList = tool.mapper.JsonToModel((ArrayList) data,SessionInfo.class);
                    new Repository<>(context,new SessionInfo()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
                break;

            case "GroupInfo":
                try{
                    ArrayList<GroupInfo> mList = tool.mapper.JsonToModel((ArrayList) data,GroupInfo.class);
                    new Repository<>(context,new GroupInfo()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
                break;

            case "GroupIndex":
                try{
                    // GroupIndex, SessionCategory and SessionTopic use RecordId or RowId columns
                    // in DatabaseHandler, but they are written here exactly like the id-keyed
                    // records.
                    ArrayList<GroupIndex> mList = tool.mapper.JsonToModel((ArrayList) data,GroupIndex.class);
                    new Repository<>(context,new GroupIndex()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
                break;
            case "SessionCategory":
                try{
                    ArrayList<SessionCategory> mList = tool.mapper.JsonToModel((ArrayList) data,SessionCategory.class);
                    new Repository<>(context,new SessionCategory()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
                break;
            case "SessionTopic":
                try{
                    ArrayList<SessionTopic> mList = tool.mapper.JsonToModel((ArrayList) data,SessionTopic.class);
                    new Repository<>(context,new SessionTopic()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
                break;
            case "PECEFollowupSurvey":
                try{
                    // The survey and checklist cases from here through CommunityMobilization
                    // repeat the same steps. A mapper or bulkAdd failure in any one of them
                    // returns 0 for this call only, since each call handles a single array.
                    ArrayList<PECEFollowupSurvey> mList = tool.mapper.JsonToModel((ArrayList) data,PECEFollowupSurvey.class);
                    new Repository<>(context,new PECEFollowupSurvey()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
                break;
            case "LearningSpaceAndLMS":
                try{
                    ArrayList<LearningSpaceAndLMS> mList = tool.mapper.JsonToModel((ArrayList) data,LearningSpaceAndLMS.class);
                    new Repository<>(context,new LearningSpaceAndLMS()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
                break;
            case "SchoolVisit":
                try{
                    ArrayList<SchoolVisit> mList = tool.mapper.JsonToModel((ArrayList) data,SchoolVisit.class);
                    new Repository<>(context,new SchoolVisit()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }
                break;
            case "CommunityMobilization":
                try{
                    ArrayList<CommunityMobilization> mList = tool.mapper.JsonToModel((ArrayList) data,CommunityMobilization.class);
                    new Repository<>(context,new CommunityMobilization()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;
                    case "QuestionSet":
                try{
                    // From QuestionSet on, several cases create the Repository before mapping and
                    // call bulkAdd only if the mapped list has at least one item. An empty list
                    // therefore writes nothing yet still returns 1, and a null list from the
                    // mapper fails on size() and returns 0.
                    Repository<QuestionSet>repo= new Repository<>(context,new QuestionSet());
                    ArrayList<QuestionSet> mList = tool.mapper.JsonToModel((ArrayList) data,QuestionSet.class);
                    if(mList.size()>0) {
                        repo.bulkAdd(mList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;
                    case "Question":
                try{
                    Repository<Question>repo= new Repository<>(context,new Question());
                    ArrayList<Question> mList = tool.mapper.JsonToModel((ArrayList) data,Question.class);
                    if(mList.size()>0) {
                        repo.bulkAdd(mList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;
            case "Answer":
                try{
                    Repository<Answer>repo= new Repository<>(context,new Answer());
                    ArrayList<Answer> mList = tool.mapper.JsonToModel((ArrayList) data,Answer.class);
                    if(mList.size()>0) {
                        repo.bulkAdd(mList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;
            case "HomeVisit":
                try{
                    // HomeVisit, TrainingInfo, HouseholdInfo and EventInfo go back to the
                    // unchecked form and call bulkAdd whatever the list size.
                    ArrayList<HomeVisit> mList = tool.mapper.JsonToModel((ArrayList) data,HomeVisit.class);
                    new Repository<>(context,new HomeVisit()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;

            case "TrainingInfo":
                try{
                    ArrayList<TrainingInfo> mList = tool.mapper.JsonToModel((ArrayList) data,TrainingInfo.class);
                    new Repository<>(context,new TrainingInfo()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;
            case "HouseholdInfo":
                try{
                    ArrayList<HouseholdInfo> mList = tool.mapper.JsonToModel((ArrayList) data,HouseholdInfo.class);
                    new Repository<>(context,new HouseholdInfo()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;

            case "EventInfo":
                try{
                    ArrayList<EventInfo> mList = tool.mapper.JsonToModel((ArrayList) data,EventInfo.class);
                    new Repository<>(context,new EventInfo()).bulkAdd(mList);
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;

            case "GradeInfo":
                try{
                    // GradeInfo through Migration use the size check again, so each of these
                    // arrays may arrive empty without causing any write.
                    Repository<GradeInfo>repo = new Repository<>(context,new GradeInfo());
                    ArrayList<GradeInfo>mList = tool.mapper.JsonToModel((ArrayList) data,GradeInfo.class);
                    if(mList.size()>0) {
                        repo.bulkAdd(mList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;

            case "CourseInfo":
                try{
                    Repository<CourseInfo>repo = new Repository<>(context,new CourseInfo());
                    ArrayList<CourseInfo>mList = tool.mapper.JsonToModel((ArrayList) data,CourseInfo.class);
                    if(mList.size()>0) {
                        repo.bulkAdd(mList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;

            case "UnitInfo":
                try{
                    Repository<UnitInfo>repo = new Repository<>(context,new UnitInfo());
                    ArrayList<UnitInfo>mList = tool.mapper.JsonToModel((ArrayList) data,UnitInfo.class);
                    if(mList.size()>0) {
                        repo.bulkAdd(mList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;

            case "ContentInfo":
                try{
                    Repository<ContentInfo>repo = new Repository<>(context,new ContentInfo());
                    ArrayList<ContentInfo>mList = tool.mapper.JsonToModel((ArrayList) data,ContentInfo.class);
                    if(mList.size()>0) {
                        repo.bulkAdd(mList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;

            case "MetaInfo":
                try{
                    Repository<MetaInfo>repo = new Repository<>(context,new MetaInfo());
                    ArrayList<MetaInfo> mList = tool.mapper.JsonToModel((ArrayList) data,MetaInfo.class);
                    if(mList.size()>0) {
                        repo.bulkAdd(mList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;

            case "Migration":
                try{
                    Repository<Migration>repo = new Repository<>(context,new Migration());
                    ArrayList<Migration> mList = tool.mapper.JsonToModel((ArrayList) data,Migration.class);
                    if(mList.size()>0) {
                        repo.bulkAdd(mList);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    return 0;
                }break;
        }
        // Reached after any break, including when no case matched. An unrecognised arrayName such
        // as "Unknown" stores nothing and still reports 1.
        return 1;
    }
}
