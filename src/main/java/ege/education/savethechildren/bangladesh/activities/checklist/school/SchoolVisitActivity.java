/*
 * Records a school visit checklist as one master entry plus a list of decision rows, using a
 * three-page stepper form. The master holds school type, school, grade, observation date and
 * times, and observer. onCreate builds the UI, then either loads the record whose id arrives in
 * the extras or prefills geography from preferences. Decision rows live only in visitListArray:
 * the list's click and swipe handlers and the add/update button edit them, and they reach the
 * database only when Next is pressed on the last page. An empty mMasterRecordId sends the save to
 * BackgroundAddMaster; otherwise a confirmation leads to BackgroundUpdateMaster. Both tasks stamp
 * every row with the master ChecklistId before inserting the rows.
 */
package ege.education.savethechildren.bangladesh.activities.checklist.school;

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
import ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisit;
import ege.education.savethechildren.bangladesh.models.checklist.school.SchoolVisitDecision;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

import java.util.ArrayList;
import java.util.Arrays;

public class SchoolVisitActivity extends BaseActivity<SchoolVisit>
{
    Repository<SchoolVisit> repo = new Repository<>(this, new SchoolVisit());
    Repository<SchoolVisitDecision> repoSteps = new Repository<>(this, new SchoolVisitDecision());
    /**
     * In-memory decision rows, shown in the recycler view and written in full by the save tasks.
     */
    ArrayList<SchoolVisitDecision> visitListArray = new ArrayList<>();

    /**
     * Empty while the form is a new record; LoadRecord sets it, which turns the final Next into an
     * update.
     */
    String mMasterRecordId = "";
    /**
     * True while a row from the list is loaded into the details form; detailsAddUpdate uses it to
     * choose update over add, and clearUi resets it.
     */
    boolean isForUpdate = false;
    /**
     * Index in visitListArray of the row being edited, or -1 when none; updateDetailsRecord does
     * nothing at -1.
     */
    int detailsPos = -1;
    /**
     * Parallel per-page arrays: onPageChange loops over pageResId.length and indexes the other
     * three with the same i, so all four must keep the same length.
     */
    int[] tabResId = {R.id.tab_1, R.id.tab_2, R.id.tab_3};
    int[] pageResId = {R.id.part_1, R.id.part_2, R.id.part_3};
    int[] countResId = {R.id.tab_count_1, R.id.tab_count_2, R.id.tab_count_3};
    int[] titleResId = {R.id.tab_title_1, R.id.tab_title_2, R.id.tab_title_3};
    StepperManager stepper;
    DynamicDataLoad dynamicDataLoad;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_school_visit);
        // Registers the activity with its title string; dt is used right after this.
        super.register(this, R.string.school_visit_checklist);
       repo.addExcludeFields("SchoolVisitDecision");
        dynamicDataLoad = new DynamicDataLoad(dt);
        // The geography change callback is intentionally empty, so changing geography has no
        // effect on this form.
        super.onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {

            }
        });
        // initUI must run before LoadRecord, because LoadRecord calls stepper.setIsTabEnable and
        // relies on the spinner listeners already being registered.
        initUI();
        // A non-empty extra is the ChecklistId of an existing record to edit.
        if (!dt.extra().isEmpty())
        {
            LoadRecord(dt.extra());
        }
        else
        {
            // Saved geography is applied only when a district code is stored; the other three
            // codes are passed as they are.
            if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode")))
                super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"),dt.pref.getString("VillageCode"));
        }
    }

    private void initUI()
    {
        // Observer name and designation come from the logged-in user's preferences and are then
        // disabled so they cannot be edited.
        dt.ui.editText.set(R.id.ObserverName, dt.pref.getString("userFullName"));
        dt.ui.editText.set(R.id.ObserverDesignation, dt.pref.getString("userDesignation"));
        dt.activity.disableUI(new int[]{R.id.ObserverName, R.id.ObserverDesignation});
        dt.dateTime.datePicker(R.id.ObservationDate, false,  dt.dateTime.getCurrentDate(), "",  dt.dateTime.getCurrentDate(), R.string.hint_date);

        // Listeners are registered here with empty preselect values; LoadRecord and
        // LoadRecordDetailsToUI register them again with a record's values.
        gradeOnChange();
        setCascadeSpinnerSchool("", "");
        // School and grade start empty and are filled only when a school type is chosen, through
        // the cascade in setCascadeSpinnerSchool.
        dt.ui.spinner.bind(R.id.Grade, SpinnerData.emptySpinner);
        dt.ui.spinner.bind(R.id.SchoolId, SpinnerData.emptySpinner);
        dt.ui.spinner.bind(R.id.SchoolTypeId,SpinnerData.schoolType);
        dt.dateTime.timePicker(R.id.StartTime, true, "","","");
        dt.dateTime.timePicker(R.id.EndTime, true, "", "", "");
        dt.dateTime.datePicker(R.id.Deadline, true, "",  "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        dt.ui.spinner.bind(R.id.ImplementationStatus, SpinnerData.implementation);
        setCascadeSpinnerImplementerUsers("");
        setCascadeSpinnerFollowupUsers("");
        dt.ui.spinner.bind(R.id.ImplementerDesignationId, dynamicDataLoad.getDesignationSpinner());
        dt.ui.spinner.bind(R.id.Implementer, dynamicDataLoad.getUserSpinner(""));
        dt.ui.spinner.bind(R.id.FollowupByDesignationId, dynamicDataLoad.getDesignationSpinner());
        dt.ui.spinner.bind(R.id.FollowupBy, dynamicDataLoad.getUserSpinner(""));
        // The stepper is built last, after every field it validates has been set up.
        intStepper();
    }
    private void gradeOnChange()
    {
        dt.ui.spinner.onChange(R.id.Grade, new Ux.onSpinnerChangeListener()
        {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int i, long l)
            {
                // Grade values are numeric codes. For example, grade 3 shows the primary block and
                // clears Q6, grade 8 shows the secondary block and clears Q4, and 0 hides both
                // blocks and clears both questions. Only the visible question can therefore keep
                // an answer.
                int selectedVal = Integer.parseInt(dt.ui.spinner.getValue(R.id.Grade));
                if (selectedVal > 0 && selectedVal < 6)
                {
                    dt.activity.clearUiComponent(new int[]{R.id.Q6});
                    dt.ui.linearLayout.getRes(R.id.Lin_Primary).setVisibility(View.VISIBLE);
                    dt.ui.linearLayout.getRes(R.id.Lin_Secondary).setVisibility(View.GONE);

                } else if (selectedVal > 5)
                {
                    dt.activity.clearUiComponent(new int[]{R.id.Q4});
                    dt.ui.linearLayout.getRes(R.id.Lin_Primary).setVisibility(View.GONE);
                    dt.ui.linearLayout.getRes(R.id.Lin_Secondary).setVisibility(View.VISIBLE);
                } else
                {
                    dt.activity.clearUiComponent(new int[]{R.id.Q4, R.id.Q6});
                    dt.ui.linearLayout.getRes(R.id.Lin_Primary).setVisibility(View.GONE);
                    dt.ui.linearLayout.getRes(R.id.Lin_Secondary).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The captured schoolId and grade are preselected after each rebind. Calling this again
     * replaces the listener, which is how LoadRecord restores a stored school and grade.
     */
    private void setCascadeSpinnerSchool(final String schoolId,final  String grade) {
        dt.ui.spinner.onChange(R.id.SchoolTypeId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // The school list is reloaded for the chosen type, so changing the type discards
                // the previous school choice unless it matches schoolId.
                dt.ui.spinner.cascadeBind(R.id.SchoolId, schoolId, dynamicDataLoad.getSchoolSpinner(dt.ui.spinner.getValue(R.id.SchoolTypeId)));
                // The school type spinner position picks one of the four grade lists in array
                // order, so position 0 gives the empty list.
                dt.ui.spinner.cascadeBind(position, R.id.Grade,grade,
                        new SpinnerValue[][]{ SpinnerData.emptySpinner, SpinnerData.primary_grade,SpinnerData.secondaryGrade,SpinnerData.studentGrade});
            }
        });
    }
    /**
     * Each time the implementer designation changes, the implementer list is rebound to users of
     * that designation, with the captured id preselected.
     */
    private void setCascadeSpinnerImplementerUsers(final String implementerDesignationId)
    {
        dt.ui.spinner.onChange(R.id.ImplementerDesignationId, new Ux.onSpinnerChangeListener()
        {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id)
            {
                dt.ui.spinner.cascadeBind(R.id.Implementer, implementerDesignationId, dynamicDataLoad.getUserSpinner(dt.ui.spinner.getValue(R.id.ImplementerDesignationId)));
            }
        });
    }
    /**
     * Does the same for the follow-up designation and the FollowupBy list.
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
     * Loads the master by ChecklistId, with the id escaped through sqlEscapeString, and uses only
     * the first match. If nothing matches, mMasterRecordId stays set anyway, so a later save takes
     * the update path.
     */
    private void LoadRecord(String recId)
    {
        mMasterRecordId = recId;
        SchoolVisit[] recordSet = repo.get(" ChecklistId = " + DatabaseUtils.sqlEscapeString(recId), "", SchoolVisit[].class);
        if (recordSet != null && recordSet.length > 0)
        {
            getCommonModelValues(recordSet[0]);
            dt.mapper.UIFromModel(recordSet[0]);
            // The date picker is reinitialised with the stored observation date, reformatted for
            // display, instead of today's date.
            dt.dateTime.datePicker(R.id.ObservationDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.fineFormatDateFromString(recordSet[0].getObservationDate()), R.string.hint_date);
            // This runs after UIFromModel so that, when the school type listener fires, the stored
            // school and grade are selected in the rebuilt lists.
            setCascadeSpinnerSchool(String.valueOf(recordSet[0].getSchoolId()), recordSet[0].getGrade());
            // The existing decision rows replace the in-memory list wholesale.
            SchoolVisitDecision[] details = repoSteps.get("ChecklistId = " + DatabaseUtils.sqlEscapeString(recId), "", SchoolVisitDecision[].class);
            visitListArray.clear();
            visitListArray = new ArrayList<>(Arrays.asList(details));
            loadListView();
            // An existing record may jump between tabs; a new one is limited to Next and Back.
            stepper.setIsTabEnable(true);
        }
    }

    /**
     * Binds visitListArray to the recycler view and installs the swipe and click handlers. It runs
     * on load and after each add or update, so the adapter always shows the current list.
     */
    private void loadListView()
    {
        dt.ui.listView.itemList.showHideNoRecordMessage(this, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.listView.itemList.set(R.id.mRecyclerView, visitListArray, R.layout.adapter_recycler_style_ck_steps, R.id.deleteRec, 1, false, R.drawable.ic_action_ben);
        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position)
            {

               // Only rows whose status is 0 can be swiped away; returning false leaves other rows
               // in place.
               if (visitListArray.get(position).getStatus()==0)
               {
                   visitListArray.remove(position);
                   dt.ui.listView.itemList.adapter.setItems(visitListArray);
                   dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                   dt.ui.listView.itemList.showHideNoRecordMessage(mContext, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
                   // The edit form is reset after a removal because indices shift and detailsPos
                   // could otherwise point at a different row.
                   clearUi();
                   return true;
               }
               return false;
            }
        });
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object v, int position) {
                // The clicked index is remembered so that updateDetailsRecord writes back to the
                // same slot.
                detailsPos = position;
                SchoolVisitDecision model = visitListArray.get(position);
                LoadRecordDetailsToUI( model);
            }
        });
    }

    /**
     * Puts a row into the details form in edit mode: the FAB shows the done icon and isForUpdate
     * becomes true.
     */
    private void LoadRecordDetailsToUI(SchoolVisitDecision model)
    {

        dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_done_all);
        isForUpdate = true;
        getCommonDetailsValues(model);
        dt.mapper.UIFromModel(model);
        // Re-registering the designation listeners with the row's user ids makes the cascaded user
        // spinners preselect the stored implementer and follow-up person.
        setCascadeSpinnerFollowupUsers(String.valueOf(model.getFollowupBy()));
        setCascadeSpinnerImplementerUsers(String.valueOf(model.getImplementer()));
        dt.dateTime.datePicker(R.id.Deadline, false, "", "", dt.dateTime.fineFormatDateFromString(model.getDeadline()), R.string.hint_date);

    }

    /**
     * Adds or updates a row only when warningMessage returns empty, then rebinds the list so the
     * change appears.
     */
    public void addOrUpdateDetails(View v)
    {
        if (TextUtils.isEmpty(warningMessage()))
        {
            detailsAddUpdate(isForUpdate, new BaseActivity.detailsOperation()
            {
                @Override
                public void addDetails()
                {
                    addDetailsRecord();
                }

                @Override
                public void updateDetails()
                {
                    updateDetailsRecord();
                }

            });
            loadListView();
        } else
        {
            dt.alert.showWarningWithOneButton(warningMessage());
        }
    }

    // Later checks override earlier ones, so the last failing check is reported
    private String warningMessage()
    {
        // Example: if the decision text and the deadline are both empty, only the deadline warning
        // is shown. A spinner value of "0" counts as nothing selected.
        String message = "";
        if (TextUtils.isEmpty(dt.ui.editText.get(R.id.DecisionText)))
            message = dt.gStr(R.string.step_validation);
        if (dt.ui.spinner.getValue(R.id.Implementer).equals("0"))
            message = dt.gStr(R.string.warning_select_implementer);
        if (dt.ui.spinner.getValue(R.id.FollowupBy).equals("0"))
            message = dt.gStr(R.string.warning_select_who_will_followup);
        if (TextUtils.isEmpty(dt.ui.editText.get(R.id.Deadline)))
            message = dt.gStr(R.string.warning_select_deadline);

        return message;
    }

    /**
     * A new row gets the new-record common values, and its deadline is converted to the SQLite
     * date format before it is stored in the list.
     */
    private void addDetailsRecord()
    {
        SchoolVisitDecision model = dt.mapper.ModelFromUI(new SchoolVisitDecision());
        setCommonDetailsValues(model, true);
        model.setDeadline(dt.dateTime.sqliteDateFromString(model.getDeadline()));
        visitListArray.add(model);
        clearUi();
    }

    private void updateDetailsRecord() {
        SchoolVisitDecision model;
        if (detailsPos > -1)
        {
            model = dt.mapper.ModelFromUI(new SchoolVisitDecision());
            // A row whose details status is 1 is moved to 2 before the common values are set;
            // other statuses pass through unchanged.
            if (mDetailsDataStatus == 1) mDetailsDataStatus = 2;
            setCommonDetailsValues(model, false);
            model.setDeadline(dt.dateTime.sqliteDateFromString(model.getDeadline()));
            // The rebuilt model replaces the row at detailsPos; the row is not edited in place.
            visitListArray.set(detailsPos, model);
            clearUi();
        }
    }
    /**
     * Returns the details form to add mode. It runs after add, update, swipe removal and the clear
     * button.
     */
    private void clearUi()
    {
        clearDetailsVariable();
        detailsPos = -1;
        isForUpdate = false;
        dt.ui.listView.itemList.showHideNoRecordMessage(this, visitListArray, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_add);
        // Only the decision fields are cleared; the master fields on the other pages keep their
        // values.
        dt.activity.clearUiComponent(new int[]{R.id.Implementer, R.id.ImplementerDesignationId,R.id.FollowupBy,R.id.FollowupByDesignationId, R.id.DecisionText,R.id.Deadline  });
     }

    public void clearDetails(View v)
    {
        clearUi();
    }


    /**
     * The first tab is styled before the stepper exists. Tabs stay disabled for a new record, and
     * the listed ids are the fields the stepper validates before moving on.
     */
    private void intStepper()
    {
        onPageChange(0);
        stepper = new StepperManager(dt);
        stepper.setTabResId(tabResId);
        stepper.setPagesResId(pageResId);
        stepper.setNextButtonResId(R.id.next);
        stepper.setBackButtonResId(R.id.back);
        stepper.setHasDefaultLaunch(false);
        stepper.setIsTabEnable(false);
        stepper.setPageScrollViewResId(R.id.scrollView);
        stepper.setValidationResId(new int[]{
                R.id.SchoolId, R.id.Grade, R.id.ObservationDate, R.id.EndTime, R.id.StartTime,
                R.id.ObserverName, R.id.ObserverDesignation
        });
        stepper.setTabScrollViewResId(R.id.tabScroll);
        stepper.build();

        stepper.setNextClickListener(new StepperManager.onNextButtonClick() {
            @Override
            public void onClick(int index) {
                // An index of -1 from Next leads to saving. Any other value moves to that page.
                if (index != -1) {
                    // The boolean passed to launchPage is true for forward moves and false for
                    // back moves.
                    stepper.launchPage(true, index);
                } else if (TextUtils.isEmpty(checkValidation())) {
                    if (TextUtils.isEmpty(mMasterRecordId))
                    {
                        addMaster();
                    } else
                    {
                        // Editing an existing record asks for confirmation before overwriting it.
                        dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                            @Override
                            public void onAlertClick(boolean isCanceled) {
                                if (!isCanceled)
                                {
                                    updateMaster(mMasterRecordId);
                                }
                                else
                                {
                                    // Cancelling leaves for the list without saving.
                                    call(SchoolVisitListActivity.class, "");
                                }
                            }
                        });
                    }
                } else {
                    dt.alert.showWarningWithOneButton(checkValidation());
                }
            }
        });

        stepper.setBackClickListener(new StepperManager.onBackButtonClick() {
            @Override
            public void onClick(int index) {
                // Back moves to the index the stepper supplies.
                stepper.launchPage(false, index);
            }
        });

        stepper.setPageListener(new StepperManager.onPageSelected() {
            @Override
            public void onSelected(int index) {
                // Restyles the tab bar whenever the stepper changes page, including through tab
                // clicks.
                onPageChange(index);
            }
        });

     }
    /**
     * Unlike warningMessage, this returns the first failing check: school type, then school (an id
     * of 0 means none), then grade. An empty string means the master form is valid.
     */
    public String checkValidation()
    {
        SchoolVisit model = dt.mapper.ModelFromUI(new SchoolVisit());
       if (TextUtils.isEmpty((model.getSchoolTypeId())))
            return dt.gStr(R.string.school_type) + " " + dt.gStr(R.string.missing_data);
        else  if (model.getSchoolId()==0)
            return dt.gStr(R.string.school_name) + " " + dt.gStr(R.string.missing_data);
        else if (TextUtils.isEmpty(model.getGrade()))
            return dt.gStr(R.string.child_registration_Grade) + " " + dt.gStr(R.string.missing_data);
       return "";
    }
    public void addMaster()
    {
        SchoolVisit entry = dt.mapper.ModelFromUI(new SchoolVisit());
        setCommonModelValues(entry, true);
        // A new record gets a fresh transaction UUID as its ChecklistId, which the decision rows
        // later share.
        entry.setChecklistId(super.getTransactionUUID());
        // ObservationDate is converted to the SQL date format before saving.
        dt.tools.setSqlDate(entry,new String[]{"ObservationDate"});
        new BackgroundAddMaster(entry).execute();
    }
    /**
     * Inserts the master and then its decision rows off the UI thread, showing progress until
     * done. The result is always true, so onPostExecute always navigates to the list with the
     * success message.
     */
    public class BackgroundAddMaster extends AsyncTask<String, Void, Boolean>
    {
        SchoolVisit masterObject;
        public BackgroundAddMaster(SchoolVisit model)
        {
            this.masterObject = model;
        }
        @Override
        protected void onPreExecute()
        {
            dt.alert.showProgress("Data Saving...");
        }
        @Override
        protected Boolean doInBackground(String... params)
        {
            repo.add(masterObject);
            if (visitListArray.size() > 0)
            {
                for (int i = 0; i < visitListArray.size(); i++)
                {
                    // Every row is stamped with the master ChecklistId so that LoadRecord can find
                    // the rows by that id later.
                    visitListArray.get(i).setChecklistId(masterObject.getChecklistId());
                }
                repoSteps.add(visitListArray);
            }
            return true;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            dt.alert.progress.hide();
            callOnSuccess(SchoolVisitListActivity.class, dt.gStr(R.string.successfully_data_inserted));
        }
    }
    /**
     * Keeps the existing ChecklistId, so the update targets the loaded record rather than creating
     * a new one.
     */
    private void updateMaster(String id) {
        SchoolVisit entry = dt.mapper.ModelFromUI(new SchoolVisit());
        entry.setChecklistId(id);
        setCommonModelValues(entry, false);
        dt.tools.setSqlDate(entry,new String[]{"ObservationDate"});
        new BackgroundUpdateMaster(entry).execute();
    }

    /**
     * Updates the master row by ChecklistId and replaces its decision rows: all stored rows for
     * the id are deleted and the current in-memory list is inserted. Rows removed in the form are
     * therefore removed from the database too.
     */
    public class BackgroundUpdateMaster extends AsyncTask<String, Void, Boolean>
    {
        SchoolVisit masterObject;

        public BackgroundUpdateMaster(SchoolVisit model)
        {
            this.masterObject = model;
        }

        @Override
        protected void onPreExecute() {
            dt.alert.showProgress("Data Updating...");
        }

        @Override
        protected Boolean doInBackground(String... params)
        {
            repo.update(masterObject, "ChecklistId = ?", new String[]{String.valueOf(masterObject.getChecklistId())});
            repoSteps.removeAll("ChecklistId = " + DatabaseUtils.sqlEscapeString(String.valueOf(masterObject.ChecklistId)));
            if (visitListArray.size() > 0)
            {
                for (int i = 0; i < visitListArray.size(); i++)
                {
                    visitListArray.get(i).setChecklistId(masterObject.ChecklistId);
                }
                repoSteps.add(visitListArray);
            }
            return true;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            dt.alert.progress.hide();
            callOnSuccess(SchoolVisitListActivity.class, dt.gStr(R.string.update_finish));
        }

    }

    /**
     * Runs with 0 before the stepper exists, and then from the page listener. For example, index 1
     * gives tab_2 the red background and white title, while tabs 1 and 3 get white backgrounds and
     * blue titles.
     */
    private void onPageChange(int index) {
        // The tab whose position equals index gets the selected style; every other tab gets the
        // unselected style.
        for (int i = 0; i < pageResId.length; i++) {
            if (i == index) {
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
    protected void onOptionsItemClick(MenuItem item)
    {
        // The geo menu item opens the geography picker through the base class.
        if (item.getItemId() == R.id.action_geo)
        {
            super.inflateGeo(false);
        }
    }


    /**
     * Up navigation goes through onBackPressed, so it also opens the list screen.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        // Back always opens the list activity with an empty extra; nothing in the form is saved.
        call(SchoolVisitListActivity.class, "");
    }

    /**
     * Supplies the menu resource the base activity inflates; it holds the action_geo item handled
     * above.
     */
    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu;
    }
}
