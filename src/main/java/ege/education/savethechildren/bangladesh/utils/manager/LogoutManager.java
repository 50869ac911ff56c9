/*
 * Checks local tables for records that have not been synced, and deletes local data, each as a
 * background task behind a progress dialog. The constructor creates one Repository per model and
 * adds twelve of them to repositoryList, which CheckSyncCount scans; the PushTask repository is
 * not among them. CheckNotSync and DeleteAllData store their callback in a field and start a new
 * AsyncTask. Each task's onPostExecute hides the progress dialog and then calls the stored
 * callback.
 */
package ege.education.savethechildren.bangladesh.utils.manager;

import android.os.AsyncTask;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.models.assessment.Assessment;
import ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilization;
import ege.education.savethechildren.bangladesh.models.checklist.homevisit.HomeVisit;
import ege.education.savethechildren.bangladesh.models.checklist.lms.LearningSpaceAndLMS;
import ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisit;
import ege.education.savethechildren.bangladesh.models.event.EventInfo;
import ege.education.savethechildren.bangladesh.models.followup.PECEFollowupSurvey;
import ege.education.savethechildren.bangladesh.models.group.GroupInfo;
import ege.education.savethechildren.bangladesh.models.hhdata.HouseholdInfo;
import ege.education.savethechildren.bangladesh.models.push.PushTask;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.models.session.SessionInfo;
import ege.education.savethechildren.bangladesh.models.training.TrainingInfo;

import java.util.ArrayList;

public class LogoutManager {

    DroidTool dt;
    /**
     * Scanned in insertion order. The order only decides how many repositories are queried before
     * the scan stops at the first one with unsynced rows.
     */
    ArrayList<Repository> repositoryList = new ArrayList<>();

    public LogoutManager(DroidTool dt) {
        this.dt = dt;
        // repoPushTask is created but never added to repositoryList, so push task rows are not
        // counted by CheckSyncCount.
        repoPushTask = new Repository<>(dt.c, new PushTask());
        repoStudent = new Repository<>(dt.c, new Student());
        repoSessionInfo = new Repository<>(dt.c, new SessionInfo());
        repoGroupInfo = new Repository<>(dt.c, new GroupInfo());
        repoAssessment = new Repository<>(dt.c, new Assessment());
        repoLearningSpaceAndLMS = new Repository<>(dt.c, new LearningSpaceAndLMS());
        repoPECEFollowupSurvey = new Repository<>(dt.c, new PECEFollowupSurvey());
        repoCommunityMobilization = new Repository<>(dt.c, new CommunityMobilization());
        repoSchoolVisit = new Repository<>(dt.c, new SchoolVisit());
        repoHomeVisit = new Repository<>(dt.c, new HomeVisit());
        repoTrainingInfo = new Repository<>(dt.c, new TrainingInfo());
        repoHouseholdInfo = new Repository<>(dt.c, new HouseholdInfo());
        repoEventInfo = new Repository<>(dt.c, new EventInfo());

        repositoryList.add(repoStudent);
        repositoryList.add(repoSessionInfo);
        repositoryList.add(repoGroupInfo);
        repositoryList.add(repoAssessment);
        repositoryList.add(repoLearningSpaceAndLMS);
        repositoryList.add(repoPECEFollowupSurvey);
        repositoryList.add(repoCommunityMobilization);
        repositoryList.add(repoSchoolVisit);
        repositoryList.add(repoHomeVisit);
        repositoryList.add(repoTrainingInfo);
        repositoryList.add(repoHouseholdInfo);
        repositoryList.add(repoEventInfo);
    }

    /**
     * Both callbacks are read from these fields when each task finishes. If a second call is made
     * before the first task completes, it replaces the callback that the first task will use.
     */
    public OnCheckComplete onCheckComplete = null;
    public OnDeleteComplete OnDeleteComplete = null;


    /**
     * Returns at once; the result arrives through onCheckComplete after the background count
     * finishes.
     */
    public void CheckNotSync(OnCheckComplete onCheckComplete) {
        this.onCheckComplete = onCheckComplete;
        new CheckSyncCount().execute();
    }

    /**
     * Returns at once; onDeleteComplete is called after the background delete and after the
     * progress dialog is hidden.
     */
    public void DeleteAllData(OnDeleteComplete onDeleteComplete) {
        this.OnDeleteComplete = onDeleteComplete;
        new DeleteAllTableData().execute();
    }

    Repository<PushTask> repoPushTask;

    Repository<Student> repoStudent;
    Repository<SessionInfo> repoSessionInfo;
    Repository<GroupInfo> repoGroupInfo;
    Repository<Assessment> repoAssessment;
    Repository<LearningSpaceAndLMS> repoLearningSpaceAndLMS;
    Repository<PECEFollowupSurvey> repoPECEFollowupSurvey;
    Repository<CommunityMobilization> repoCommunityMobilization;
    Repository<SchoolVisit> repoSchoolVisit;
    Repository<HomeVisit> repoHomeVisit;
    Repository<TrainingInfo> repoTrainingInfo;
    Repository<HouseholdInfo> repoHouseholdInfo;
    Repository<EventInfo> repoEventInfo;

    /**
     * Reports true when any listed repository has unsynced rows, and false when none do, including
     * when all of them are empty.
     */
    private class CheckSyncCount extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            dt.alert.showProgress("Checking if there any UnSynced data...");
        }

        @Override
        protected Boolean doInBackground(String... params) {

            boolean isNotSyncedDataFound = false;

            // Stops at the first match. For example, if only repoSessionInfo, the second entry,
            // reports 3 unsynced rows, two repositories are queried and the result is true.
            for (int i = 0; i < repositoryList.size(); i++) {

                if (repositoryList.get(i).getNotSyncDataCount() > 0) {

                    isNotSyncedDataFound = true;
                    break;

                }
            }

            return isNotSyncedDataFound;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is hidden before the callback runs, so a callback that shows its own
            // dialog does not have it closed by this step.
            dt.alert.hideDialog(dt.alert.progress);

            if (onCheckComplete != null)
                onCheckComplete.onComplete(result);

        }
    }

    private class DeleteAllTableData extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            dt.alert.showProgress("Deleting all data...");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The only deletion call is deleteAllTables on repoGroupInfo. The result is always
            // true, so onPostExecute cannot tell whether anything was removed.
            repoGroupInfo.deleteAllTables();
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dt.alert.hideDialog(dt.alert.progress);

            if (OnDeleteComplete != null)
                OnDeleteComplete.onComplete();

        }
    }

    /**
     * isNotSync is true when at least one repository in repositoryList reported a count above
     * zero.
     */
    public interface OnCheckComplete {
        void onComplete(boolean isNotSync);
    }

    public interface OnDeleteComplete {
        void onComplete();
    }
}
