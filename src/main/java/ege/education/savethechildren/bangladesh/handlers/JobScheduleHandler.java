/*
 * Routes a fired scheduled job to app work. One job name starts background sync of a fixed list of
 * model classes under the app's name, and the other saves internet usage history through
 * tool.tools. Both actions go through the DroidTool instance the scheduler passes in, and the
 * handler holds no state of its own.
 */
package ege.education.savethechildren.bangladesh.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.DroidJobScheduleHandler;
import base.library.droidTool.model.InternetDataUsages;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.assessment.Assessment;
import ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilization;
import ege.education.savethechildren.bangladesh.models.checklist.homevisit.HomeVisit;
import ege.education.savethechildren.bangladesh.models.checklist.lms.LearningSpaceAndLMS;
import ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisit;
import ege.education.savethechildren.bangladesh.models.event.EventInfo;
import ege.education.savethechildren.bangladesh.models.followup.PECEFollowupSurvey;
import ege.education.savethechildren.bangladesh.models.group.GroupInfo;
import ege.education.savethechildren.bangladesh.models.hhdata.HouseholdInfo;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.models.session.SessionInfo;
import ege.education.savethechildren.bangladesh.models.training.TrainingInfo;

/**
 * Dispatches scheduled jobs by their job name.
 */
public class JobScheduleHandler implements DroidJobScheduleHandler {
    @Override
    public void onJobSchedulerFire(DroidTool tool, String jobName) {
        // Job names other than the two below do nothing. A null jobName throws NullPointerException
        // from the switch.
        switch (jobName) {
            case "BackgroundSyncData":

                // gStr resolves the app_name string resource for the first argument. The array
                // holds thirteen model classes, and each one has a table created in
                // DatabaseHandler.createTable. The trailing comma after InternetDataUsages.class
                // adds no element.
                tool.backgroundSync.sync(tool.gStr(R.string.app_name), new Class[]{
                        Student.class,
                        Assessment.class,
                        HomeVisit.class,
                        CommunityMobilization.class,
                        LearningSpaceAndLMS.class,
                        SchoolVisit.class,
                        EventInfo.class,
                        GroupInfo.class,
                        SessionInfo.class,
                        PECEFollowupSurvey.class,
                        HouseholdInfo.class,
                        TrainingInfo.class,
                        InternetDataUsages.class,
                });
                break;

            case "Internet":
                // Unlike BackgroundSyncData, this case passes no class list; InternetDataUsages
                // appears separately in that sync list above.
                tool.tools.saveInternetUsagesHistory();
                break;
        }
    }
}
