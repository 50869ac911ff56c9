/*
 * Android screen for entering or editing a learning space and LMS checklist. The screen edits one
 * master record (school, grade, observation date and times, observer) and a list of decision rows
 * (decision text, implementer, follow-up person, deadline). Decision rows are added, edited and
 * swiped away only in memory, in visitListArray. On the stepper's final Next, the master is
 * validated and then inserted, or updated after a confirmation, on an AsyncTask that also writes
 * every in-memory decision row under the master's ChecklistId. mMasterRecordId chooses between
 * insert and update, and detailsPos with isForUpdate choose whether the detail form adds a row or
 * replaces one.
 */
package ege.education.savethechildren.bangladesh.activities.checklist.lms;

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
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.checklist.lms.LearningSpaceAndLMS;
import ege.education.savethechildren.bangladesh.models.checklist.lms.LearningSpaceAndLMSDecision;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

public class LearningSpaceAndLMSActivity extends BaseActivity<LearningSpaceAndLMS> {

    /**
     * Master repository, used for the single checklist header row.
     */
    Repository<LearningSpaceAndLMS> repo = new Repository(this, new LearningSpaceAndLMS());
    /**
     * Decision-row repository; its rows are matched to a master only through ChecklistId.
     */
    Repository<LearningSpaceAndLMSDecision> repoSteps = new Repository(this, new LearningSpaceAndLMSDecision());
    /**
     * Working copy of the decision rows; it reaches the database only when the master is saved.
     */
    ArrayList<LearningSpaceAndLMSDecision> visitListArray = new ArrayList<>();
    /**
     * Empty means a new checklist (Next inserts); LoadRecord sets it, which makes Next take the
     * update path.
     */
    String mMasterRecordId = "";
    boolean isForUpdate = false;
    /**
     * Index of the decision row loaded into the form, or -1 when none is selected; clearUi resets
     * it together with isForUpdate.
     */
    int detailsPos = -1;
    DynamicDataLoad dynamicDataLoad;
    StepperManager stepper;
    /**
     * These four arrays are parallel and indexed by page number, so onPageChange needs them in the
     * same order and of the same length.
     */
    int tabResId[] = {R.id.tab_1, R.id.tab_2, R.id.tab_3};
    int pageResId[] = {R.id.part_1, R.id.part_2, R.id.part_3};
    int countResId[] = {R.id.tab_count_1, R.id.tab_count_2, R.id.tab_count_3};
    int titleResId[] = {R.id.tab_title_1, R.id.tab_title_2, R.id.tab_title_3};


    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_learning_space_and_lms);
        super.register(this, R.string.ls_lms_checklist);
        // Stops the master repository from handling the field named LearningSpaceAndLMSDecision;
        // decision rows are written separately through repoSteps.
        repo.addExcludeFields("LearningSpaceAndLMSDecision");
        dynamicDataLoad = new DynamicDataLoad(dt);
        // The geo listener is empty, so a geo change does not rebind any spinner on this screen.
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {

            }
        });
        // initUI must run before LoadRecord because it builds the stepper, and LoadRecord calls
        // stepper.setIsTabEnable.
        initUI();
        // A non-empty extra is the ChecklistId of a record to edit; otherwise the geo fields are
        // preset from stored preferences, but only when a district code is stored.
        if (!dt.extra().isEmpty())
            LoadRecord(dt.extra());
        else
            if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode")))
                super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));
    }

    private void initUI() {
        // Observer name and designation come from the logged-in user's preferences and are then
        // disabled so they cannot be edited.
        dt.ui.editText.set(R.id.ObserverName, dt.pref.getString("userFullName"));
        dt.ui.editText.set(R.id.ObserverDesignation, dt.pref.getString("userDesignation"));
        dt.activity.disableUI(new int[]{R.id.ObserverName, R.id.ObserverDesignation});
        dt.dateTime.datePicker(R.id.ObservationDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        // Registers the school cascade with no preselection; LoadRecord registers it again with
        // the saved school and grade.
        setCascadeSpinnerSchool("", "");
        dt.ui.spinner.bind(R.id.Grade, SpinnerData.emptySpinner);
        dt.ui.spinner.bind(R.id.SchoolId, SpinnerData.emptySpinner);
        dt.ui.spinner.bind(R.id.SchoolTypeId, SpinnerData.schoolType);
        dt.dateTime.timePicker(R.id.StartTime, true, "", "", "");
        dt.dateTime.timePicker(R.id.EndTime, true, "", "", "");
        dt.dateTime.datePicker(R.id.Deadline, true, "", "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        setCascadeSpinnerImplementerUsers("");
        setCascadeSpinnerFollowupUsers("");
        dt.ui.spinner.bind(R.id.ImplementationStatus, SpinnerData.implementation);
        dt.ui.spinner.bind(R.id.ImplementerDesignationId, dynamicDataLoad.getDesignationSpinner());
        // Until a designation is chosen, the user spinners are filled by getUserSpinner with an
        // empty designation.
        dt.ui.spinner.bind(R.id.Implementer, dynamicDataLoad.getUserSpinner(""));
        dt.ui.spinner.bind(R.id.FollowupByDesignationId, dynamicDataLoad.getDesignationSpinner());
        dt.ui.spinner.bind(R.id.FollowupBy, dynamicDataLoad.getUserSpinner(""));
        // Builds the stepper last, after every field it validates has been bound.
        intStepper();
    }

    /**
     * schoolId and grade are captured by the listener and passed to cascadeBind as the values to
     * reselect whenever the school type changes.
     */
    private void setCascadeSpinnerSchool(final String schoolId, final String grade) {
        dt.ui.spinner.onChange(R.id.SchoolTypeId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                dt.ui.spinner.cascadeBind(R.id.SchoolId, schoolId, dynamicDataLoad.getSchoolSpinner(dt.ui.spinner.getValue(R.id.SchoolTypeId)));
                // The grade list is picked by the school type's spinner position: 0 gives the
                // empty list, 1 the primary grades, 2 the secondary grades, 3 the student grades.
                dt.ui.spinner.cascadeBind(position, R.id.Grade, grade, new SpinnerValue[][]{SpinnerData.emptySpinner, SpinnerData.primary_grade, SpinnerData.secondaryGrade, SpinnerData.studentGrade});
            }
        });
    }

    /**
     * The captured id is the implementer to reselect after the user list is rebuilt for the chosen
     * designation.
     */
    private void setCascadeSpinnerImplementerUsers(final String implementerDesignationId) {
        dt.ui.spinner.onChange(R.id.ImplementerDesignationId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                dt.ui.spinner.cascadeBind(R.id.Implementer, implementerDesignationId, dynamicDataLoad.getUserSpinner(dt.ui.spinner.getValue(R.id.ImplementerDesignationId)));
            }
        });
    }

    /**
     * Same cascade as for the implementer, driving the FollowupBy users from
     * FollowupByDesignationId.
     */
    private void setCascadeSpinnerFollowupUsers(final String designationId) {
        dt.ui.spinner.onChange(R.id.FollowupByDesignationId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                dt.ui.spinner.cascadeBind(R.id.FollowupBy, designationId, dynamicDataLoad.getUserSpinner(dt.ui.spinner.getValue(R.id.FollowupByDesignationId)));
            }
        });
    }

    /**
     * mMasterRecordId is set before the lookup. A query with no matching master leaves the form as
     * it was, but later saves still take the update path.
     */
    private void LoadRecord(String checkListId) {
        mMasterRecordId = checkListId;
        LearningSpaceAndLMS[] masters = repo.get(" ChecklistId = " + DatabaseUtils.sqlEscapeString(checkListId), "", LearningSpaceAndLMS[].class);
        if (masters != null && masters.length > 0) {
            super.getCommonModelValues(masters[0]);
            dt.mapper.UIFromModel(masters[0]);
            // The observation date is rebound so the picker shows the stored date reformatted for
            // display instead of today's date.
            dt.dateTime.datePicker(R.id.ObservationDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.fineFormatDateFromString(masters[0].getObservationDate()), R.string.hint_date);
            setCascadeSpinnerSchool(String.valueOf(masters[0].getSchoolId()), masters[0].getGrade());
            // Decision rows are fetched with the same escaped ChecklistId used for the master.
            LearningSpaceAndLMSDecision[] visitModel = repoSteps.get("ChecklistId = " + DatabaseUtils.sqlEscapeString(checkListId), "", LearningSpaceAndLMSDecision[].class);
            visitListArray.clear();
            visitListArray = new ArrayList(Arrays.asList(visitModel));
            loadListView();
            // Tabs become clickable only for an existing record; a new checklist has to move
            // through the pages with Next.
            stepper.setIsTabEnable(true);
        }
    }

    /**
     * Rebinds the adapter and both listeners from visitListArray; it is called after loading and
     * after each add or update, so the list always reflects the array.
     */
    private void loadListView() {
        dt.ui.listView.itemList.showHideNoRecordMessage(this, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_ck_steps, R.id.deleteRec, 1, false, R.drawable.ic_action_ben);
        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int pos) {
                // Only rows whose status is 0 can be swiped away; any other status returns false
                // and leaves the row in place.
                if (visitListArray.get(pos).getStatus() == 0) {
                    visitListArray.remove(pos);
                    dt.ui.listView.itemList.adapter.setItems(visitListArray);
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                    // Removing a row shifts later positions, so the selection and form are reset
                    // to keep detailsPos from pointing at the wrong row.
                    clearUi();
                    return true;
                }
                return false;
            }
        });
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object obj, int pos) {
                // The tapped index is kept so updateDetailsRecord can write the edited row back to
                // the same place.
                detailsPos = pos;
                LearningSpaceAndLMSDecision model = visitListArray.get(pos);
                LoadRecordDetailsToUI(model);
            }
        });
    }

    private void LoadRecordDetailsToUI(LearningSpaceAndLMSDecision model) {
        // The done-all icon marks edit mode; clearUi switches it back to the add icon.
        dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_done_all);
        isForUpdate = true;
        super.getCommonDetailsValues(model);
        dt.mapper.UIFromModel(model);
        // The cascades are registered again with the row's saved users, so the user spinners
        // reselect them once their designation spinners are set.
        setCascadeSpinnerFollowupUsers(String.valueOf(model.getFollowupBy()));
        setCascadeSpinnerImplementerUsers(String.valueOf(model.getImplementer()));
        // The stored SQLite-format deadline is shown through fineFormatDateFromString;
        // addDetailsRecord and updateDetailsRecord convert it back.
        dt.dateTime.datePicker(R.id.Deadline, false, "", "", dt.dateTime.fineFormatDateFromString(model.getDeadline()), R.string.hint_date);
    }

    public void addOrUpdateDetails(View v) {
        String message = warningMessage();
        if (TextUtils.isEmpty(message)) {
            // The base class chooses add or update from isForUpdate.
            super.detailsAddUpdate(isForUpdate, new detailsOperation() {
                @Override
                public void addDetails() {
                    addDetailsRecord();
                }

                @Override
                public void updateDetails() {
                    updateDetailsRecord();
                }
            });
            // Refreshes the list so a row just added or replaced appears.
            loadListView();
        } else {
            dt.alert.showWarningWithOneButton(message);
        }
    }

    /**
     * Each failing check overwrites the previous message, so only the last failure is returned.
     * For example, empty decision text with no deadline reports only the deadline warning.
     */
    private String warningMessage() {
        String message = "";
        if (TextUtils.isEmpty(dt.ui.editText.get(R.id.DecisionText)))
            message = dt.gStr(R.string.step_validation);
        // A spinner value of "0" is treated as nothing selected.
        if (dt.ui.spinner.getValue(R.id.Implementer).equals("0"))
            message = dt.gStr(R.string.warning_select_implementer);
        if (dt.ui.spinner.getValue(R.id.FollowupBy).equals("0"))
            message = dt.gStr(R.string.warning_select_who_will_followup);
        if (TextUtils.isEmpty(dt.ui.editText.get(R.id.Deadline)))
            message = dt.gStr(R.string.warning_select_deadline);
        return message;
    }

    private void addDetailsRecord() {
        // The row is built from the form's current values and is appended only to the in-memory
        // list.
        LearningSpaceAndLMSDecision model = dt.mapper.ModelFromUI(new LearningSpaceAndLMSDecision());
        super.setCommonDetailsValues(model, true);
        // The deadline is converted from the display format to the SQLite date format before the
        // row is stored.
        model.setDeadline(dt.dateTime.sqliteDateFromString(model.getDeadline()));
        visitListArray.add(model);
        clearUi();
    }

    private void updateDetailsRecord() {
        // Does nothing when no row is selected, so a press in edit mode without a selection leaves
        // the list unchanged.
        if (detailsPos > -1) {
            LearningSpaceAndLMSDecision model = dt.mapper.ModelFromUI(new LearningSpaceAndLMSDecision());
            if (mDetailsDataStatus == 1)
                mDetailsDataStatus = 2;   //2=updating status
            super.setCommonDetailsValues(model, false);
            model.setDeadline(dt.dateTime.sqliteDateFromString(model.getDeadline()));
            // Replaces the row at the remembered index instead of appending, which keeps the list
            // order.
            visitListArray.set(detailsPos, model);
            clearUi();
        }
    }

    /**
     * Resets the selection and edit mode, restores the add icon and clears only the decision
     * fields; the master fields are left as they are.
     */
    private void clearUi() {
        clearDetailsVariable();
        detailsPos = -1;
        isForUpdate = false;
        dt.ui.listView.itemList.showHideNoRecordMessage(this, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_add);
        dt.activity.clearUiComponent(new int[]{R.id.Implementer,R.id.ImplementerDesignationId,R.id.FollowupBy,R.id.FollowupByDesignationId,R.id.DecisionText,R.id.Deadline});
    }

    public void clearDetails(View v) {
        clearUi();
    }

    private void intStepper() {
        // Highlights the first tab before the stepper is built, since no page-selected callback
        // has fired yet.
        onPageChange(0);
        stepper = new StepperManager(dt);
        stepper.setTabResId(tabResId);
        stepper.setPagesResId(pageResId);
        stepper.setNextButtonResId(R.id.next);
        stepper.setBackButtonResId(R.id.back);
        // Automatic first-page launch is turned off, and tabs stay disabled until LoadRecord
        // enables them for an existing record.
        stepper.setHasDefaultLaunch(false);
        stepper.setIsTabEnable(false);
        stepper.setPageScrollViewResId(R.id.scrollView);
        // These views are handed to the stepper as its validation fields; the school type, school
        // and grade checks run separately in checkValidation.
        stepper.setValidationResId(new int[]{R.id.SchoolId, R.id.Grade, R.id.ObservationDate, R.id.EndTime, R.id.StartTime, R.id.ObserverName, R.id.ObserverDesignation});
        stepper.setTabScrollViewResId(R.id.tabScroll);
        stepper.build();
        stepper.setNextClickListener(new StepperManager.onNextButtonClick() {
            @Override
            public void onClick(int pageId) {
                // Any pageId other than -1 moves forward; -1 is handled as the final Next and
                // starts the save.
                if (pageId != -1)
                    stepper.launchPage(true, pageId);
                else {
                    if (TextUtils.isEmpty(checkValidation())) {
                        if (TextUtils.isEmpty(mMasterRecordId))
                            addMaster();
                        else { //is for update
                            // For an existing checklist the user must confirm; cancelling goes
                            // back to the list without saving anything.
                            dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                                @Override
                                public void onAlertClick(boolean isCancel) {
                                    if (!isCancel)
                                        updateMaster(mMasterRecordId);
                                    else
                                        call(LearningSpaceAndLMSListActivity.class, "");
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
            public void onClick(int pageId) {
                stepper.launchPage(false, pageId);
            }
        });
        stepper.setPageListener(new StepperManager.onPageSelected() {
            @Override
            public void onSelected(int pageId) {
                onPageChange(pageId);
            }
        });
    }

    /**
     * Reports only the first missing field, checking school type, then school (id 0), then grade.
     */
    public String checkValidation() {
        LearningSpaceAndLMS model = dt.mapper.ModelFromUI(new LearningSpaceAndLMS());
        String message = "";
        if (TextUtils.isEmpty(model.getSchoolTypeId()))
            message = dt.gStr(R.string.school_type) + " " + dt.gStr(R.string.missing_data);
        else if (model.getSchoolId() == 0)
            message = dt.gStr(R.string.school_name) + " " + dt.gStr(R.string.missing_data);
        else if (TextUtils.isEmpty(model.getGrade()))
            message = dt.gStr(R.string.child_registration_Grade) + " " + dt.gStr(R.string.missing_data);
        return message;
    }

    public void addMaster() {
        LearningSpaceAndLMS model = dt.mapper.ModelFromUI(new LearningSpaceAndLMS());
        super.setCommonModelValues(model, true);
        // A new transaction UUID becomes the ChecklistId; the background task later stamps it on
        // every decision row.
        model.setChecklistId(super.getTransactionUUID());
        // ObservationDate is converted to the SQL date format before the insert, matching the
        // reformatting done in LoadRecord.
        dt.tools.setSqlDate(model, new String[]{"ObservationDate"});
        new BackgroundAddMaster(model).execute();
    }

    private void updateMaster(String checklistId) {
        LearningSpaceAndLMS model = dt.mapper.ModelFromUI(new LearningSpaceAndLMS());
        // Keeps the existing ChecklistId so the update matches the stored master row and its
        // decision rows.
        model.setChecklistId(checklistId);
        super.setCommonModelValues(model, false);
        dt.tools.setSqlDate(model, new String[]{"ObservationDate"});
        new BackgroundUpdateMaster(model).execute();
    }

    /**
     * Inserts the master and its decision rows off the UI thread, then opens the list screen with
     * a success message.
     */
    public class BackgroundAddMaster extends AsyncTask<String, Void, Boolean> {
        LearningSpaceAndLMS masterObject;

        public BackgroundAddMaster(LearningSpaceAndLMS model) {
            this.masterObject = model;
        }

        @Override
        protected void onPreExecute() {
            dt.alert.showProgress("Data Saving...");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The master is inserted first; the decision rows then take its ChecklistId before the
            // bulk insert.
            repo.add(masterObject);
            if (visitListArray.size() > 0) {
                for (int i = 0; i < visitListArray.size(); i++)
                    visitListArray.get(i).setChecklistId(masterObject.getChecklistId());
                repoSteps.add(visitListArray);
            }

            // Always returns true, so onPostExecute shows the success message whatever the
            // repository calls did.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dt.alert.progress.hide();
            callOnSuccess(LearningSpaceAndLMSListActivity.class, dt.gStr(R.string.successfully_data_inserted));
        }
    }

    /**
     * Updates the master, then replaces the stored decision rows with the in-memory list.
     */
    public class BackgroundUpdateMaster extends AsyncTask<String, Void, Boolean> {
        LearningSpaceAndLMS masterObject;

        public BackgroundUpdateMaster(LearningSpaceAndLMS model) {
            this.masterObject = model;
        }

        @Override
        protected void onPreExecute() {
            dt.alert.showProgress("Data Updating...");
        }

        @Override
        protected Boolean doInBackground(String... params) {
            repo.update(masterObject, "ChecklistId = ?", new String[]{String.valueOf(masterObject.getChecklistId())});
            // Every stored decision row for this checklist is deleted before visitListArray is
            // inserted again, so rows swiped away in the list are gone from the database after the
            // save.
            repoSteps.removeAll("ChecklistId = " + DatabaseUtils.sqlEscapeString(String.valueOf(masterObject.ChecklistId)));
            if (visitListArray.size() > 0) {
                for (int i = 0; i < visitListArray.size(); i++)
                    visitListArray.get(i).setChecklistId(masterObject.ChecklistId);
                repoSteps.add(visitListArray);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dt.alert.progress.hide();
            callOnSuccess(LearningSpaceAndLMSListActivity.class, dt.gStr(R.string.update_finish));
        }
    }

    /**
     * Styles every tab, giving only the one at pageId the selected look. For example, pageId 1
     * makes the second tab red with a white title, and the first and third tabs white with blue
     * titles.
     */
    private void onPageChange(int pageId) {
        for (int i = 0; i < pageResId.length; i++) {
            if (i == pageId) {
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

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        // The geo menu action opens the base class's geo picker.
        if (item.getItemId() == R.id.action_geo)
            super.inflateGeo(false);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always opens the checklist list screen and drops any unsaved entries, including
        // decision rows held only in memory.
        call(LearningSpaceAndLMSListActivity.class, "");
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu;
    }


}
