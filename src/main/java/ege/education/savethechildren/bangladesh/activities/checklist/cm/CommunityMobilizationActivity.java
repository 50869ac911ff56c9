/*
 * Captures a community mobilization checklist as one master record (school, observation date and
 * times, observer, mobilization type answers) spread over three stepper pages, plus a list of
 * decision rows (decision text, implementer, follow-up person, deadline). The dt.mapper helpers
 * copy between widgets and models, and decision rows build up in visitListArray in memory until
 * the stepper's last Next saves the master and then the rows on a background task. Opening with an
 * extra loads an existing checklist and its rows; saving it then updates the master and replaces
 * all of its rows. initUI builds the stepper, so it must run before LoadRecord, which enables the
 * stepper's tabs.
 */
package ege.education.savethechildren.bangladesh.activities.checklist.cm;

import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.StepperManager;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilization;
import ege.education.savethechildren.bangladesh.models.checklist.cm.CommunityMobilizationDecision;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

public class CommunityMobilizationActivity extends BaseActivity<CommunityMobilization> {

    /**
     * Holds the master checklist rows; the decision rows go through repoSteps and are linked by
     * ChecklistId.
     */
    Repository<CommunityMobilization> repo = new Repository<>(this, new CommunityMobilization());
    Repository<CommunityMobilizationDecision> repoSteps = new Repository<CommunityMobilizationDecision>(this, new CommunityMobilizationDecision());

    StepperManager stepper;
    /**
     * Holds the decision rows being edited; adds, edits and swipe deletes change only this list
     * until the master is saved.
     */
    ArrayList<CommunityMobilizationDecision> visitListArray = new ArrayList<>();
    /**
     * An empty value means a new checklist, so the final Next inserts; a non-empty value makes it
     * ask and then update.
     */
    String mMasterRecordId = "";
    /**
     * When a row is clicked, detailsPos holds its list index and isForUpdate is true; clearUi sets
     * them back to -1 and false so the next save adds a row.
     */
    boolean isForUpdate = false;
    int detailsPos = -1;
    DynamicDataLoad dynamicDataLoad;

    /**
     * These four arrays are indexed by page number and read together in onPageChange, so they must
     * stay the same length and order.
     */
    int[] tabResId = {R.id.tab_1, R.id.tab_2, R.id.tab_3};
    int[] pageResId = {R.id.part_1, R.id.part_2, R.id.part_3};
    int[] countResId = {R.id.tab_count_1, R.id.tab_count_2, R.id.tab_count_3};
    int[] titleResId = {R.id.tab_title_1, R.id.tab_title_2, R.id.tab_title_3};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_community_mobilization);
        super.register(this, R.string.cm_checklist);

        // Puts the decision field's name on repo's exclusion list, since decision rows are stored
        // through repoSteps.
        repo.addExcludeFields("CommunityMobilizationDecision");
        dynamicDataLoad = new DynamicDataLoad(dt);
        super.onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {

            }
        });
        // Must come before LoadRecord, which calls stepper.setIsTabEnable on the stepper that
        // initUI creates.
        initUI();

        // A non-empty extra is taken as the ChecklistId of a saved record; otherwise the geo
        // fields are preset from stored preferences, but only when a district code is stored.
        if(!dt.extra().isEmpty())
            LoadRecord (dt.extra ());
        else if(!TextUtils.isEmpty(dt.pref.getString("DistrictCode")))
            super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));
    }

    private void initUI() {
        // Observer fields come from the logged-in user's stored profile and are then disabled so
        // they cannot be edited.
        dt.ui.editText.set(R.id.ObserverName, dt.pref.getString("userFullName"));
        dt.ui.editText.set(R.id.ObserverDesignation, dt.pref.getString("userDesignation"));

        dt.activity.disableUI(new int[]{R.id.ObserverName, R.id.ObserverDesignation});

        dt.dateTime.datePicker(R.id.ObservationDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        dt.dateTime.timePicker(R.id.StartTime, true, "", "", "");
        dt.dateTime.timePicker(R.id.EndTime, true, "", "", "");

        dt.dateTime.datePicker(R.id.Deadline, true, "", "", dt.dateTime.getCurrentDate(), R.string.hint_date);

        // Attaches the type change handler before the type spinner is bound with its options.
        mobilizationTypeOnChange();

        dt.ui.spinner.bind(R.id.MobilizationTypeId, SpinnerData.cm_mobilizationType);
        dt.ui.spinner.bind(R.id.SchoolId, dynamicDataLoad.getAllSchoolSpinner());
        dt.ui.spinner.bind(R.id.ImplementationStatus, SpinnerData.implementation);

        // An empty argument means the cascades have no user to preselect; LoadRecordDetailsToUI
        // registers them again with a row's users.
        setCascadeSpinnerImplementerUsers("");
        setCascadeSpinnerFollowupUsers("");

        dt.ui.spinner.bind(R.id.ImplementerDesignationId, dynamicDataLoad.getDesignationSpinner());
        dt.ui.spinner.bind(R.id.Implementer, dynamicDataLoad.getUserSpinner(""));

        dt.ui.spinner.bind(R.id.FollowupByDesignationId, dynamicDataLoad.getDesignationSpinner());
        dt.ui.spinner.bind(R.id.FollowupBy, dynamicDataLoad.getUserSpinner(""));

        intStepper();
    }

    private void mobilizationTypeOnChange() {
        dt.ui.spinner.onChange(R.id.MobilizationTypeId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int i, long l) {
                // Type "1" shows the community mobilization questions and clears the advocacy
                // answers Q4 to Q6; any other value, unselected included, shows advocacy and
                // clears Q1 to Q3, so only one section's answers reach the model.
                if(dt.ui.spinner.getValue(R.id.MobilizationTypeId).equals("1")){
                    dt.ui.linearLayout.getRes(R.id.Lin_CommunityMobilization).setVisibility(View.VISIBLE);
                    dt.activity.clearUiComponent(new int[]{R.id.Q4, R.id.Q5, R.id.Q6});
                    dt.ui.linearLayout.getRes(R.id.Lin_Advocacy).setVisibility(View.GONE);
                }
                else{
                    dt.activity.clearUiComponent(new int[]{R.id.Q1, R.id.Q2, R.id.Q3});
                    dt.ui.linearLayout.getRes(R.id.Lin_CommunityMobilization).setVisibility(View.GONE);
                    dt.ui.linearLayout.getRes(R.id.Lin_Advocacy).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void setCascadeSpinnerImplementerUsers(String implementerDesignationId) {
        dt.ui.spinner.onChange(R.id.ImplementerDesignationId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int i, long l) {

                // Each designation change rebinds the user spinner with users of that designation,
                // passing the id captured when the listener was registered as the value for
                // cascadeBind.
                dt.ui.spinner.cascadeBind(R.id.Implementer, implementerDesignationId, dynamicDataLoad.getUserSpinner(dt.ui.spinner.getValue(R.id.ImplementerDesignationId)));
            }
        });
    }

    private void setCascadeSpinnerFollowupUsers(String designationId) {
        dt.ui.spinner.onChange(R.id.FollowupByDesignationId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int i, long l) {

                dt.ui.spinner.cascadeBind(R.id.FollowupBy, designationId, dynamicDataLoad.getUserSpinner(dt.ui.spinner.getValue(R.id.FollowupByDesignationId)));
            }
        });
    }

    private void LoadRecord(String mRecordId) {
        mMasterRecordId = mRecordId;

        // The id is escaped with sqlEscapeString before it goes into the where clause; only the
        // first match is used.
        CommunityMobilization[] communityMobilizationArray = repo.get(" ChecklistId = " + DatabaseUtils.sqlEscapeString(mRecordId), "", CommunityMobilization[].class);
        if (null != communityMobilizationArray && communityMobilizationArray.length > 0) {
            getCommonModelValues(communityMobilizationArray[0]);
            dt.mapper.UIFromModel(communityMobilizationArray[0]);
            // Rebuilds the date picker with the stored date turned back into display form, because
            // the mapper copies it in SQL form.
            dt.dateTime.datePicker(R.id.ObservationDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.fineFormatDateFromString(communityMobilizationArray[0].getObservationDate()), R.string.hint_date);

            CommunityMobilizationDecision[] cmArray = repoSteps.get("ChecklistId = " + DatabaseUtils.sqlEscapeString(mRecordId), "", CommunityMobilizationDecision[].class);
            visitListArray.clear();
            // Replaces the list with the rows stored under the same ChecklistId, so rows kept from
            // an earlier load are dropped.
            visitListArray = new ArrayList<>(Arrays.asList(cmArray));

            loadListView();

            // A loaded record may be edited from any page, so tab navigation is enabled here while
            // new records keep it off.
            stepper.setIsTabEnable(true);
        }
    }

    private void loadListView() {
        dt.ui.listView.itemList.showHideNoRecordMessage(CommunityMobilizationActivity.this, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_ck_steps, R.id.deleteRec, 1, false, R.drawable.ic_action_ben);
        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position) {
                // Only rows whose status is 0 can be swiped away; returning false leaves other
                // rows in place.
                if (visitListArray.get(position).getStatus() == 0) {
                    visitListArray.remove(position);
                    dt.ui.listView.itemList.adapter.setItems(visitListArray);
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    // Removing a row shifts later indices, so clearing the form also drops any
                    // stale detailsPos that an update would otherwise overwrite.
                    clearUi();
                    return true;
                }
                return false;
            }
        });
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object clickedRowObjectData, int clickPosition) {
                // Remembers the index that updateDetailsRecord will replace.
                detailsPos = clickPosition;
                CommunityMobilizationDecision masterObj = visitListArray.get(detailsPos);

                LoadRecordDetailsToUI(masterObj);
            }
        });
    }

    private void LoadRecordDetailsToUI(CommunityMobilizationDecision detailsObj) {
        // The done icon shows that the next save replaces this row instead of adding one.
        dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_done_all);
        isForUpdate = true;

        getCommonDetailsValues(detailsObj);
        dt.mapper.UIFromModel(detailsObj);
        // Registers the cascades again carrying this row's user ids, so a rebind after the
        // designation changes can pick these users.
        setCascadeSpinnerFollowupUsers(String.valueOf(detailsObj.getFollowupBy()));
        setCascadeSpinnerImplementerUsers(String.valueOf(detailsObj.getImplementer()));

        // The row keeps its deadline in SQL form, so it is turned back into display form for the
        // picker.
        dt.dateTime.datePicker(R.id.Deadline, false, "", "", dt.dateTime.fineFormatDateFromString(detailsObj.getDeadline()), R.string.hint_date);

    }


    /**
     * Click handler for the save details button; it runs only when warningMessage returns empty,
     * and the base class chooses add or update from isForUpdate.
     */
    public void addOrUpdateDetails(View v) {
        if(TextUtils.isEmpty(warningMessage())){
            detailsAddUpdate(isForUpdate, new detailsOperation() {
                @Override
                public void addDetails() {
                    addDetailsRecord();
                }
    
                @Override
                public void updateDetails() {
                    updateDetailsRecord();
                }
            });
            // Redraws the list so the added or replaced row shows up.
            loadListView();
        }else
            dt.alert.showWarningWithOneButton(warningMessage());
    }

    /**
     * Each failing check overwrites the message, so only the last failure is shown; an empty
     * decision text with no deadline reports only the deadline warning.
     */
    private String warningMessage(){
        String listOfWarnings = "";
        if(TextUtils.isEmpty(dt.ui.editText.get(R.id.DecisionText)))
            listOfWarnings = dt.gStr(R.string.step_validation);
        // A spinner value of "0" counts as nothing chosen.
        if(dt.ui.spinner.getValue(R.id.Implementer).equals("0"))
            listOfWarnings = dt.gStr(R.string.warning_select_implementer);
        if(dt.ui.spinner.getValue(R.id.FollowupBy).equals("0"))
            listOfWarnings = dt.gStr(R.string.warning_select_who_will_followup);
        if(TextUtils.isEmpty(dt.ui.editText.get(R.id.Deadline)))
            listOfWarnings = dt.gStr(R.string.warning_select_deadline);

        return listOfWarnings;
    }

    private void addDetailsRecord() {
        CommunityMobilizationDecision stepDetailsObj = dt.mapper.ModelFromUI(new CommunityMobilizationDecision());
        setCommonDetailsValues(stepDetailsObj, true);
        // The row stores its deadline in SQL form; LoadRecordDetailsToUI turns it back into
        // display form.
        stepDetailsObj.setDeadline(dt.dateTime.sqliteDateFromString(stepDetailsObj.getDeadline()));
        visitListArray.add(stepDetailsObj);

        clearUi();
    }

    private void updateDetailsRecord() {
        // With no row selected (detailsPos -1) the update does nothing and the form is left
        // filled.
        if (detailsPos > -1) {
            CommunityMobilizationDecision stepDetailsObj = dt.mapper.ModelFromUI(new CommunityMobilizationDecision());
            // When the base class's mDetailsDataStatus is 1 it becomes 2 before
            // setCommonDetailsValues applies it to the row.
            if (mDetailsDataStatus == 1)
                mDetailsDataStatus = 2;
            setCommonDetailsValues(stepDetailsObj, false);
            stepDetailsObj.setDeadline(dt.dateTime.sqliteDateFromString(stepDetailsObj.getDeadline()));
            // Replaces the row in place so its position in the list does not change.
            visitListArray.set(detailsPos, stepDetailsObj);

            clearUi();
        }
    }

    private void clearUi() {
        clearDetailsVariable();

        detailsPos = -1;
        isForUpdate = false;
        dt.ui.listView.itemList.showHideNoRecordMessage(CommunityMobilizationActivity.this, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_add);

        dt.activity.clearUiComponent(new int[]{R.id.Implementer, R.id.ImplementerDesignationId, R.id.FollowupBy, R.id.FollowupByDesignationId, R.id.DecisionText, R.id.Deadline});
    }
    
    public void clearDetails(View v) {
        clearUi();
    }

    private void intStepper() {
        // Highlights the first tab before the stepper exists, since the page listener only reports
        // later page changes.
        onPageChange(0);

        stepper = new StepperManager(dt);
        stepper.setTabResId(tabResId);
        stepper.setPagesResId(pageResId);
        stepper.setNextButtonResId(R.id.next);
        stepper.setBackButtonResId(R.id.back);
        stepper.setHasDefaultLaunch(false);
        // Tabs start disabled so a new checklist is filled page by page; LoadRecord enables them
        // for saved ones.
        stepper.setIsTabEnable(false);
        stepper.setPageScrollViewResId(R.id.scrollView);
        // The stepper checks these widgets; checkValidation runs its own school check on save.
        stepper.setValidationResId(new int[]{R.id.SchoolId, R.id.ObservationDate, R.id.EndTime, R.id.StartTime, R.id.ObserverName, R.id.ObserverDesignation});
        stepper.setTabScrollViewResId(R.id.tabScroll);
        stepper.build();
        stepper.setNextClickListener(new StepperManager.onNextButtonClick() {
            @Override
            public void onClick(int nextPageCandidate) {

                // A candidate of -1 means there is no next page, so Next acts as save.
                if (nextPageCandidate != -1)
                    stepper.launchPage(true, nextPageCandidate);
                else {
                    if (TextUtils.isEmpty(checkValidation())) {
                        if (TextUtils.isEmpty(mMasterRecordId))
                            addMaster();
                        else {
                            dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                                @Override
                                public void onAlertClick(boolean isCanceled) {

                                    // Cancelling the update prompt goes back to the list without
                                    // saving; confirming updates under the existing id.
                                    if(isCanceled){
                                        call(CommunityMobilizationListActivity.class, "");
                                    }
                                    else
                                        updateMaster(mMasterRecordId);
                                }
                            });
                        }

                    } else
                        dt.alert.showWarningWithOneButton(checkValidation());
                }
            }
        });

        stepper.setBackClickListener(new StepperManager.onBackButtonClick() {
            @Override
            public void onClick(int backPageCandidate) {
                stepper.launchPage(false, backPageCandidate);
            }
        });

        stepper.setPageListener(new StepperManager.onPageSelected() {
            @Override
            public void onSelected(int pageNumber) {
                onPageChange(pageNumber);
            }
        });
    }

    public String checkValidation() {
        CommunityMobilization mForValidation = dt.mapper.ModelFromUI(new CommunityMobilization());
        String listOfWarnings = "";
        // Only a school id of 0 is reported; messages are joined with +=, so more checks would be
        // listed together.
        if (mForValidation.getSchoolId() == 0)
            listOfWarnings += dt.gStr(R.string.school_name) + " " + dt.gStr(R.string.missing_data);

        return listOfWarnings;
    }

    public void addMaster(){
        CommunityMobilization masterObj = dt.mapper.ModelFromUI(new CommunityMobilization());
        setCommonModelValues(masterObj, true);
        // The new ChecklistId becomes the key that BackgroundAddMaster stamps on every decision
        // row.
        masterObj.setChecklistId(super.getTransactionUUID());
        // Converts ObservationDate to SQL form before it is stored.
        dt.tools.setSqlDate(masterObj, new String[]{"ObservationDate"});
        
        new BackgroundAddMaster (masterObj).execute ();
    }

    private void updateMaster(String mRecordId) {
        CommunityMobilization masterObj = dt.mapper.ModelFromUI(new CommunityMobilization());
        // Keeps the loaded id so the update matches the saved row and its decisions.
        masterObj.setChecklistId(mRecordId);
        setCommonModelValues(masterObj, false);
        dt.tools.setSqlDate(masterObj, new String[]{"ObservationDate"});
        
        new BackgroundUpdateMaster (masterObj).execute ();
    }



    private void onPageChange(int position) {
        for (int i = 0; i < pageResId.length; i++) {
            // The selected tab gets the red background with white title and a bordered count in
            // blue; every other tab gets white with a blue title and a red count circle.
            if (i == position) {
                dt.ui.linearLayout.getRes(tabResId[i]).setBackgroundResource(R.drawable.semi_oval_elevation_red);
                dt.ui.textView.getObject(countResId[i]).setBackgroundResource(R.drawable.circle_border);
                dt.ui.textView.getObject(countResId[i]).setTextColor(Color.parseColor("#1976D2"));
                dt.ui.textView.getObject(titleResId[i]).setTextColor(Color.parseColor("#ffffff"));
            } else {
                dt.ui.linearLayout.getRes(tabResId[i]).setBackgroundResource(R.drawable.semi_oval_elevation_white);
                dt.ui.textView.getObject(countResId[i]).setBackgroundResource(R.drawable.red_circle_shape);
                dt.ui.textView.getObject(countResId[i]).setTextColor(Color.parseColor("#ffffff"));
                dt.ui.textView.getObject(titleResId[i]).setTextColor(Color.parseColor("#1976D2"));
            }
        }
    }
    

    public class BackgroundAddMaster extends AsyncTask<String, Void, Boolean> {
        CommunityMobilization masterObject;
        
        public BackgroundAddMaster(CommunityMobilization masterObj){
            this.masterObject = masterObj;
        }
    
        @Override
        protected void onPreExecute() {
            dt.alert.showProgress("Data Saving...");
        }
    
        @Override
        protected Boolean doInBackground(String... params) {
            // The master is inserted first, then each decision takes its ChecklistId and the list
            // is added in one call; an empty list adds nothing.
            repo.add(masterObject);
    
            if(visitListArray.size() > 0){
                for (int i=0; i<visitListArray.size();i++){
                    visitListArray.get(i).setChecklistId(masterObject.getChecklistId());
                }
                repoSteps.add(visitListArray);
            }
            return true;
        }
    
        @Override
        protected void onPostExecute(Boolean result) {
            dt.alert.progress.hide();
            // Hides the progress dialog and opens the list screen with the insert message.
            callOnSuccess(CommunityMobilizationListActivity.class, dt.gStr(R.string.successfully_data_inserted));
        }
    }
    
    public class BackgroundUpdateMaster extends AsyncTask<String, Void, Boolean> {
        CommunityMobilization masterObject;
    
        public BackgroundUpdateMaster(CommunityMobilization masterObj){
            this.masterObject = masterObj;
        }
    
        @Override
        protected void onPreExecute() {
            dt.alert.showProgress("Data Updating...");
        }
    
        @Override
        protected Boolean doInBackground(String... params) {
            // Updates the master matched by ChecklistId given as a bound argument.
            repo.update(masterObject, "ChecklistId = ?", new String[] {String.valueOf (masterObject.getChecklistId())});
            
            // Deletes every stored decision for this checklist before the list is added again, so
            // rows removed or edited in the list are not left behind in the database.
            repoSteps.removeAll("ChecklistId = "+DatabaseUtils.sqlEscapeString(String.valueOf(masterObject.ChecklistId)));
    
            if(visitListArray.size() > 0){
                for (int i=0; i<visitListArray.size();i++){
                    visitListArray.get(i).setChecklistId(masterObject.ChecklistId);
                }
                repoSteps.add(visitListArray);
            }
            return true;
        }
    
        @Override
        protected void onPostExecute(Boolean result) {
            dt.alert.progress.hide();
    
            // Hides the progress dialog and opens the list screen with the update message.
            callOnSuccess(CommunityMobilizationListActivity.class, dt.gStr(R.string.update_finish));
        }
    }
    

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // The geo action opens the geo selector through the base class.
            case R.id.action_geo:
                super.inflateGeo(false);
                break;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation uses the same path as back, opening the list screen.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back opens the checklist list screen through call instead of the default back handling,
        // so unsaved edits are dropped.
        call(CommunityMobilizationListActivity.class, "");
    }
}
