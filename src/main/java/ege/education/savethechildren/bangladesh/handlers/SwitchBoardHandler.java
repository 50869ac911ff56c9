/*
 * Defines the home screen's module list, the sync list and the navigation reached from both.
 * onConfigMain and onConfigSync append to lists the caller passes in; each entry pairs a drawable,
 * a string resource id and the model classes it covers. Clicks come back as string resource ids:
 * onMainItemClick maps a module's id to one of the six get...SubMenu lists and inflates it, and
 * onSubItemClick maps a sub-item's id to the list activity to open. Matching is by string id
 * alone, so a title added to any list also needs a branch in the matching click method, or
 * clicking it does nothing.
 */
package ege.education.savethechildren.bangladesh.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.fragments.BaseFragment;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.assessment.AssessmentListActivity;
import ege.education.savethechildren.bangladesh.activities.checklist.cm.CommunityMobilizationListActivity;
import ege.education.savethechildren.bangladesh.activities.checklist.homevisit.HomeVisitListActivity;
import ege.education.savethechildren.bangladesh.activities.checklist.lms.LearningSpaceAndLMSListActivity;
import ege.education.savethechildren.bangladesh.activities.checklist.school.SchoolVisitListActivity;
import ege.education.savethechildren.bangladesh.activities.event.EventInfoListActivity;
import ege.education.savethechildren.bangladesh.activities.exam.AssessmentResultListActivity;
import ege.education.savethechildren.bangladesh.activities.followup.PECEFollowupSurveyListActivity;
import ege.education.savethechildren.bangladesh.activities.group.GroupInfoListActivity;
import ege.education.savethechildren.bangladesh.activities.household.HouseholdInfoListActivity;
import ege.education.savethechildren.bangladesh.activities.metadata.LessonHistoryListActivity;
import ege.education.savethechildren.bangladesh.activities.migration.MigrationListActivity;
import ege.education.savethechildren.bangladesh.activities.quiz.QuizResultListActivity;
import ege.education.savethechildren.bangladesh.activities.registration.StudentListActivity;
import ege.education.savethechildren.bangladesh.activities.session.SessionRegisterListActivity;
import ege.education.savethechildren.bangladesh.activities.training.TrainingInfoListActivity;
import ege.education.savethechildren.bangladesh.models.assessment.Assessment;
import ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilization;
import ege.education.savethechildren.bangladesh.models.checklist.homevisit.HomeVisit;
import ege.education.savethechildren.bangladesh.models.checklist.lms.LearningSpaceAndLMS;
import ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisit;
import ege.education.savethechildren.bangladesh.models.event.EventInfo;
import ege.education.savethechildren.bangladesh.models.followup.PECEFollowupSurvey;
import ege.education.savethechildren.bangladesh.models.group.GroupInfo;
import ege.education.savethechildren.bangladesh.models.hhdata.HouseholdInfo;
import ege.education.savethechildren.bangladesh.models.migration.Migration;
import ege.education.savethechildren.bangladesh.models.onboarding.HomeItem;
import ege.education.savethechildren.bangladesh.models.onboarding.HomeSubItem;
import ege.education.savethechildren.bangladesh.models.onboarding.SyncItem;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.models.session.SessionInfo;
import ege.education.savethechildren.bangladesh.models.training.TrainingInfo;

import java.util.ArrayList;

/**
 * Holds no state besides dt, so each sub-menu list is rebuilt from scratch on every click.
 */
public class SwitchBoardHandler implements BaseFragment.onFragmentListener {

    /**
     * Set once in the constructor and handed to every HomeItem, SyncItem and HomeSubItem built
     * here.
     */
    DroidTool dt =  null;
    public SwitchBoardHandler(DroidTool dt){ this.dt = dt; }

    /**
     * Appends six modules without clearing the list, so calling it twice on one list duplicates
     * every entry. Each title id here has a branch in onMainItemClick, and the class array groups
     * models under a module, e.g. follow-up covers PECEFollowupSurvey, HomeVisit and
     * HouseholdInfo.
     */
    @Override
    public void onConfigMain(ArrayList<HomeItem> moduleList) {

        moduleList.add(new HomeItem(dt, R.drawable.admission_register, R.string.registration, new Class[] { Student.class, Migration.class }));
        moduleList.add(new HomeItem(dt, R.drawable.group_main, R.string.session, new Class[] { SessionInfo.class }));
        moduleList.add(new HomeItem(dt, R.drawable.assessment_main, R.string.assessment, new Class[] { Assessment.class }));
        moduleList.add(new HomeItem(dt, R.drawable.home_visit_main, R.string.followup, new Class[] { PECEFollowupSurvey.class, HomeVisit.class, HouseholdInfo.class }));
        moduleList.add(new HomeItem(dt, R.drawable.training_main, R.string.training, new Class[] { TrainingInfo.class, EventInfo.class }));
        moduleList.add(new HomeItem(dt, R.drawable.checklist_main, R.string.monitoring, new Class[] { LearningSpaceAndLMS.class, SchoolVisit.class, CommunityMobilization.class }));

    }

    /**
     * Appends thirteen entries, each covering exactly one model class, with three empty arrays
     * after it. GroupInfo gets its own entry here although no home module lists it; the home
     * screen reaches it only through the session sub-menu.
     */
    @Override
    public void onConfigSync(ArrayList<SyncItem> syncList) {




        // In every entry below, the string label equals the simple name of the single model class,
        // e.g. "Student" with Student.class.
        syncList.add(new SyncItem(dt, R.drawable.admission_sync, R.string.registration, "Student", new Class[] { Student.class }, new Class[] { }, new String[]{}, new String[]{}));
        syncList.add(new SyncItem(dt, R.drawable.admission_sync, R.string.migration, "Migration", new Class[] { Migration.class }, new Class[] { }, new String[]{}, new String[]{}));
        syncList.add(new SyncItem(dt, R.drawable.assessment_sync, R.string.school_assessment, "Assessment", new Class[] { Assessment.class}, new Class[] { }, new String[]{}, new String[]{}));
        syncList.add(new SyncItem(dt, R.drawable.team_sync, R.string.group_info, "GroupInfo", new Class[] { GroupInfo.class}, new Class[] { }, new String[]{}, new String[]{}));
        syncList.add(new SyncItem(dt, R.drawable.team_sync, R.string.session, "SessionInfo", new Class[] { SessionInfo.class}, new Class[] { }, new String[]{}, new String[]{}));
        syncList.add(new SyncItem(dt, R.drawable.home_visit_sync, R.string.followup, "PECEFollowupSurvey", new Class[] { PECEFollowupSurvey.class }, new Class[] { }, new String[]{}, new String[]{}));


        syncList.add(new SyncItem(dt, R.drawable.checklist_sync, R.string.learning_space, "LearningSpaceAndLMS", new Class[] { LearningSpaceAndLMS.class }, new Class[] { }, new String[]{}, new String[]{}));
        syncList.add(new SyncItem(dt, R.drawable.checklist_sync, R.string.school_visit, "SchoolVisit", new Class[] { SchoolVisit.class }, new Class[] { }, new String[]{}, new String[]{}));
        syncList.add(new SyncItem(dt, R.drawable.checklist_sync, R.string.cm_checklist, "CommunityMobilization", new Class[] { CommunityMobilization.class }, new Class[] { }, new String[]{}, new String[]{}));
        syncList.add(new SyncItem(dt, R.drawable.training_sync, R.string.training, "TrainingInfo", new Class[] { TrainingInfo.class }, new Class[] { }, new String[]{}, new String[]{}));
        syncList.add(new SyncItem(dt, R.drawable.home_visit_sync, R.string.home_visit_title, "HomeVisit", new Class[] { HomeVisit.class }, new Class[] { }, new String[]{}, new String[]{}));
        // Uses hh_title_sync as its title, while the follow-up sub-menu uses hh_title for the same
        // model.
        syncList.add(new SyncItem(dt, R.drawable.home_visit_sync, R.string.hh_title_sync, "HouseholdInfo", new Class[] { HouseholdInfo.class }, new Class[] { }, new String[]{}, new String[]{}));
        syncList.add(new SyncItem(dt, R.drawable.training_sync, R.string.events, "EventInfo", new Class[] { EventInfo.class }, new Class[]{}, new String[]{}, new String[]{}));


    }

    @Override
    public void onMainItemClick(int resId) {

       // Uses the same "AllData" gate as the drawer in OnBoardHandler; while it reads false, only
       // the please-wait message shows and no sub-menu opens.
       if(dt.pref.getBoolean("AllData")) {
            
            
            // The checks are separate ifs rather than else-ifs, but each resource id is distinct,
            // so at most one matches. An id with no branch, such as migration, matches none and
            // nothing happens.
            if(resId == R.string.registration) {
                ArrayList<HomeSubItem> subItemList = getRegistrationSubMenu();
                dt.activity.inflateSubMenu(subItemList); 
            } 
            
            if(resId == R.string.assessment) {
                ArrayList<HomeSubItem> subItemList = getAssessmentSubMenu();
                dt.activity.inflateSubMenu(subItemList); 
            } 
            
            if(resId == R.string.followup) {
                ArrayList<HomeSubItem> subItemList = getFollowupSubMenu();
                dt.activity.inflateSubMenu(subItemList); 
            } 
            
            if(resId == R.string.session) {
                ArrayList<HomeSubItem> subItemList = getSessionSubMenu();
                dt.activity.inflateSubMenu(subItemList); 
            } 
            
            if(resId == R.string.training) {
                ArrayList<HomeSubItem> subItemList = getTrainingSubMenu();
                dt.activity.inflateSubMenu(subItemList); 
            } 
            
            if(resId == R.string.monitoring) {
                ArrayList<HomeSubItem> subItemList = getMonitoringSubMenu();
                dt.activity.inflateSubMenu(subItemList); 
            } 
  
        }
        else{
            dt.msg(dt.gStr(R.string.please_wait));
        }

    }

    /**
     * Unlike onMainItemClick, this is not gated on "AllData". Every title id the six sub-menu
     * builders use has a branch here. Registration, session and training are also module ids, so
     * the same id opens a list here but a sub-menu in onMainItemClick.
     */
    @Override
    public void onSubItemClick(int resId) {

        

        if(resId == R.string.registration) {
            dt.activity.call(StudentListActivity.class, "");
        }
        if(resId == R.string.migration) {
            dt.activity.call(MigrationListActivity.class, "");
        }
        if(resId == R.string.session) {
            dt.activity.call(SessionRegisterListActivity.class, "");
        }
        if(resId == R.string.group_info) {
            dt.activity.call(GroupInfoListActivity.class, "");
        }
        if(resId == R.string.ls_lms_checklist) {
            dt.activity.call(LearningSpaceAndLMSListActivity.class, "");
        }
        if(resId == R.string.school_visit_checklist) {
            dt.activity.call(SchoolVisitListActivity.class, "");
        }
        if(resId == R.string.cm_checklist) {
            dt.activity.call(CommunityMobilizationListActivity.class, "");
        }
        if(resId == R.string.training) {
            dt.activity.call(TrainingInfoListActivity.class, "");
        }
        if(resId == R.string.followup_survey) {
            dt.activity.call(PECEFollowupSurveyListActivity.class, "");
        }

        if(resId == R.string.home_visit_title) {
            dt.activity.call(HomeVisitListActivity.class, "");
        }

        // The three assessment entries open three different activities: school_assessment goes to
        // AssessmentListActivity, lms_assessment to AssessmentResultListActivity and
        // quiz_assessment to QuizResultListActivity.
        if(resId == R.string.school_assessment) {
            dt.activity.call(AssessmentListActivity.class, "");
        }

        if(resId == R.string.lms_assessment) {
            dt.activity.call(AssessmentResultListActivity.class, "");
        }

        if(resId == R.string.quiz_assessment) {
            dt.activity.call(QuizResultListActivity.class, "");
        }

        if(resId == R.string.hh_title) {
            dt.activity.call(HouseholdInfoListActivity.class, "");
        }

        if(resId == R.string.events) {
            dt.activity.call(EventInfoListActivity.class, "");
        }

        if(resId == R.string.lesson_history_title) {
            dt.activity.call(LessonHistoryListActivity.class, "");
        }
        
    }

    /**
     * Each builder returns a new list on every call. Its title ids are the ones onSubItemClick
     * matches, e.g. migration here opens MigrationListActivity.
     */
    public ArrayList<HomeSubItem> getRegistrationSubMenu(){

        ArrayList<HomeSubItem> subItemList = new ArrayList<>();

        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.registration, new Class[] { Student.class }));
        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.migration, new Class[] { Migration.class }));


        return subItemList;
    }

    /**
     * The only place the home screen lists GroupInfo, alongside the session register.
     */
    public ArrayList<HomeSubItem> getSessionSubMenu(){

        ArrayList<HomeSubItem> subItemList = new ArrayList<>();

        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.session, new Class[] { SessionInfo.class }));
        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.group_info, new Class[] { GroupInfo.class }));


        return subItemList;

    }

    /**
     * Three entries, one for each of the three classes given to the follow-up module in
     * onConfigMain.
     */
    public ArrayList<HomeSubItem> getFollowupSubMenu(){

        ArrayList<HomeSubItem> subItemList = new ArrayList<>();

        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.followup_survey, new Class[] { PECEFollowupSurvey.class }));
        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.home_visit_title, new Class[] { HomeVisit.class }));
        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.hh_title, new Class[] { HouseholdInfo.class }));

        return subItemList;
    }

    /**
     * Only the first entry carries a model class; the last three pass empty class arrays but still
     * open their activities through onSubItemClick.
     */
    public ArrayList<HomeSubItem> getAssessmentSubMenu(){

        ArrayList<HomeSubItem> subItemList = new ArrayList<>();

        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.school_assessment, new Class[] { Assessment.class }));
        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.lms_assessment, new Class[] { }));
        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.quiz_assessment, new Class[] { }));
        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.lesson_history_title, new Class[] {}));

        return subItemList;
    }

    /**
     * One entry each for the training module's two classes, TrainingInfo and EventInfo.
     */
    public ArrayList<HomeSubItem> getTrainingSubMenu(){

        ArrayList<HomeSubItem> subItemList = new ArrayList<>();

        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.training, new Class[] { TrainingInfo.class }));
        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.events, new Class[] { EventInfo.class }));


        return subItemList;
    }

    /**
     * Titles here are the checklist ids, not the learning_space and school_visit titles used in
     * onConfigSync; onSubItemClick matches ls_lms_checklist and school_visit_checklist, while
     * cm_checklist is shared by both lists.
     */
    public ArrayList<HomeSubItem> getMonitoringSubMenu(){

        ArrayList<HomeSubItem> subItemList = new ArrayList<>();

        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.ls_lms_checklist, new Class[] { LearningSpaceAndLMS.class }));
        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.school_visit_checklist, new Class[] { SchoolVisit.class }));
        subItemList.add(new HomeSubItem(dt, R.drawable.ic_action_description, R.string.cm_checklist, new Class[] { CommunityMobilization.class }));
        return subItemList;
    }


}
