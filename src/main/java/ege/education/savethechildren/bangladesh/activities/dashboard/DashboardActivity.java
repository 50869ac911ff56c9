/*
 * Shows a dashboard of record counts for ten data models, giving for each its total, synced and
 * unsynced records. A search or refresh stores a where clause and runs DataCalculation, which
 * shows a progress dialog, then rebuilds the ten summary rows in setData. setData starts one
 * DataRetrieve task per row, and each task fills in its own row's three counts by list position
 * and refreshes the adapter.
 */
package ege.education.savethechildren.bangladesh.activities.dashboard;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import base.library.droidTool.database.Repository;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.onboarding.MainActivity;
import ege.education.savethechildren.bangladesh.models.assessment.Assessment;
import ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilization;
import ege.education.savethechildren.bangladesh.models.checklist.homevisit.HomeVisit;
import ege.education.savethechildren.bangladesh.models.checklist.lms.LearningSpaceAndLMS;
import ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisit;
import ege.education.savethechildren.bangladesh.models.dashboard.DataSummary;
import ege.education.savethechildren.bangladesh.models.followup.PECEFollowupSurvey;
import ege.education.savethechildren.bangladesh.models.group.GroupInfo;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.models.session.SessionInfo;
import ege.education.savethechildren.bangladesh.models.training.TrainingInfo;
import ege.education.savethechildren.bangladesh.utils.filter.DashBoardSearchPanel;

import java.util.ArrayList;

public class DashboardActivity extends BaseActivity<DataSummary> {

    /**
     * Holds the ten summary rows. Their order sets the position each DataRetrieve task writes to.
     */
    ArrayList<DataSummary> visitListArray = new ArrayList<>();
    LinkAdapter<DataSummary> recordListAdapter;
    DashBoardSearchPanel searchPanel;

    boolean searching = false;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        super.setContentView(R.layout.activity_list_date_search_dashboard);

        super.register(this, R.string.dashboard);

        // Geo changes need no action here, so the listener body is empty.
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {

            }
        });
        if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode"))) {
            setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));
        }

        searchPanel = new DashBoardSearchPanel(dt);
        searchPanel.setPanelListener(new DashBoardSearchPanel.searchPanelListener() {
            @Override
            public void onSearchClick(String where) {
                // A non-empty clause gets a leading " where ", so sqlStatement is either empty or
                // a full WHERE clause. Unlike the filter button, this path leaves the searching
                // flag unchanged.
                if (!TextUtils.isEmpty(where)) {
                    sqlStatement = " where " + where;
                }else{
                    sqlStatement = where;
                }
                offset = 0;
                new DataCalculation().execute(sqlStatement);
            }

            @Override
            public void onFilterSearchClick(String where) {
                searching = true;
                if (!TextUtils.isEmpty(where)) {
                    sqlStatement = " where " + where;
                }else{
                    sqlStatement = where;
                }
                offset = 0;
                new DataCalculation().execute(sqlStatement);
            }

            @Override
            public void onRefreshClick() {
                searching = false;
                sqlStatement = "";
                offset = 0;
                dt.ui.editText.set(R.id.SearchDate, "");
                new DataCalculation().execute(sqlStatement);
            }

            @Override
            public void onGeoClick() {
                inflateGeo(false);
            }
        });
        searchPanel.initSearchPanel(geoManager);
        initUI();
        // The first pass runs with no filter, so the count tasks take the unfiltered path.
        new DataCalculation().execute("");



    }


    private void initUI(){
        // The adapter is saved after binding the list, so DataRetrieve can push updated rows to
        // it.
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_dashboard_item, 0, 1, 1, 0);
        recordListAdapter = dt.ui.listView.itemList.adapter;
    }

    private void setData(String filter){
        // The list is cleared and rebuilt on each call, so new count tasks never write to stale
        // rows.
        visitListArray.clear();

        visitListArray.add(new DataSummary(Student.class, filter, dt.gStr(R.string.registration), dt.gStr(R.string.dashboard_total_data), R.drawable.admission_sync, "", "", ""));
        visitListArray.add(new DataSummary(SessionInfo.class, filter, dt.gStr(R.string.session), dt.gStr(R.string.dashboard_total_data), R.drawable.team_sync, "", "", ""));
        visitListArray.add(new DataSummary(GroupInfo.class, filter, dt.gStr(R.string.group_info), dt.gStr(R.string.dashboard_total_data), R.drawable.team_sync, "", "", ""));
        visitListArray.add(new DataSummary(CommunityMobilization.class, filter, dt.gStr(R.string.community_mobilization), dt.gStr(R.string.dashboard_total_data), R.drawable.checklist_sync, "", "", ""));
        visitListArray.add(new DataSummary(HomeVisit.class, filter, dt.gStr(R.string.home_visit_title), dt.gStr(R.string.dashboard_total_data), R.drawable.home_visit_sync, "", "", ""));
        visitListArray.add(new DataSummary(LearningSpaceAndLMS.class, filter, dt.gStr(R.string.learning_space_lms), dt.gStr(R.string.dashboard_total_data), R.drawable.checklist_sync, "", "", ""));
        visitListArray.add(new DataSummary(SchoolVisit.class, filter, dt.gStr(R.string.school_visit_checklist), dt.gStr(R.string.dashboard_total_data), R.drawable.checklist_sync, "", "", ""));
        visitListArray.add(new DataSummary(PECEFollowupSurvey.class, filter, dt.gStr(R.string.followupSurvey), dt.gStr(R.string.dashboard_total_data), R.drawable.home_visit_sync, "", "", ""));
        visitListArray.add(new DataSummary(Assessment.class, filter, dt.gStr(R.string.school_assessment), dt.gStr(R.string.dashboard_total_data), R.drawable.assessment_sync, "", "", ""));
        visitListArray.add(new DataSummary(TrainingInfo.class, filter, dt.gStr(R.string.training), dt.gStr(R.string.dashboard_total_data), R.drawable.training_sync, "", "", ""));

        // One task per row, each given its row index and the repository for that row's model
        // class. The tasks may finish in any order, because each updates only its own position.
        for (int i = 0; i < visitListArray.size(); i++) {
            new DataRetrieve(dt.tools.getRepo(visitListArray.get(i).getModelClass()),i).execute(visitListArray.get(i).getSqlStatement());
        }
    }

    /**
     * Counts records for one model in the background and writes them into the summary row at
     * position.
     */
    public class DataRetrieve extends AsyncTask<String, Void, String> {
        Repository repo;
        int position;

        public DataRetrieve(Repository repo, int position) {
            this.repo = repo;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            long result = 0, recordQty = 0;
            // With a statement, the total uses it as given and the unsynced count adds " and
            // Status != 1 ". Without one, the repository's overall and not-synced counts are used.
            if (!TextUtils.isEmpty(params[0])) {
                recordQty = repo.getRecordCount(params[0]);
                result = repo.getRecordCount(params[0] + " and Status != 1 ");
            } else {
                recordQty = repo.getAllDataCount();
                result = repo.getNotSyncDataCount();
            }
            // total, synced, unsynced
            return recordQty + "," + (recordQty - result) + "," + result;
        }

        @Override
        protected void onPostExecute(String counts) {
            // Splits the string in the same order it was built: total, synced, unsynced.
            String[] resultArray = counts.split(",");
            visitListArray.get(position).setTotalData(resultArray[0]);
            visitListArray.get(position).setSyncedDataCount(resultArray[1]);
            visitListArray.get(position).setUnsyncedDataCount(resultArray[2]);
            dt.ui.listView.itemList.adapter.notifyDataSetChanged();
            recordListAdapter.setItems(visitListArray);
            recordListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows a progress dialog, passes the filter through unchanged in the background, then
     * rebuilds the rows on the UI thread.
     */
    public class DataCalculation extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            dt.alert.showProgress("Calculating...");
        }

        @Override
        protected String doInBackground(String... params) {
            return params[0];
        }

        @Override
        protected void onPostExecute(String filter) {
            // The dialog is hidden once the count tasks have started, which may be before they
            // finish.
            setData(filter);
            dt.alert.hideDialog(dt.alert.progress);
        }
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        item.getItemId();
    }

    @Override
    public boolean onSupportNavigateUp(){
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always goes to MainActivity instead of the previous screen, and the up arrow above
        // uses the same path.
        call(MainActivity.class,"");
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu_nothing;
    }
}
