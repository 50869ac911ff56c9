/*
 * Records school assessments for one student: a master record with the student, school and grade,
 * plus a list of dated subject-mark entries held in memory in detailsArrayList until the master is
 * saved. Picking a student fills read-only school and grade fields, and each detail entry is
 * validated, then added to or replaced in the list and re-sorted newest first. Saving checks the
 * student fields and that the list is not empty, may first write changed class roll data to the
 * student's registration, then SaveUpdateData writes master and detail rows in the background. An
 * id passed as an extra opens that record for editing.
 */
package ege.education.savethechildren.bangladesh.activities.assessment;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import base.library.droidTool.dtlib.SweetAlert;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.assessment.Assessment;
import ege.education.savethechildren.bangladesh.models.assessment.AssessmentDetails;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;
import ege.education.savethechildren.bangladesh.utils.manager.StudentSelector;
import ege.education.savethechildren.bangladesh.utils.manager.StudentUpdateManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * BaseActivity, typed on Assessment, supplies the geo helpers, the record and detail add/update
 * helpers, the transaction id and the navigation calls used here.
 */
public class AssessmentActivity extends BaseActivity<Assessment> {

    //Declaring classes
    DynamicDataLoad dynamicDataLoad;
    NestedScrollView scrollView;
    StudentSelector studentSelector;
    StudentUpdateManager studentUpdateManager;

    //Declaring database repository
    Repository<Assessment> repo = new Repository(this, new Assessment());
    Repository<AssessmentDetails> repoDetails = new Repository(this, new AssessmentDetails());
    /**
     * Detail rows being edited; nothing in this list reaches the database until SaveUpdateData
     * runs, and a swipe removal only drops the row from this list.
     */
    ArrayList<AssessmentDetails> detailsArrayList = new ArrayList<>();
    Repository<Student> repoStudent = new Repository(this, new Student());

    //Declaring global variables
    String mMasterRecordId = "";
    /**
     * Index of the detail row opened for editing, or -1 when none is selected; updateAssessment
     * does nothing at -1.
     */
    int detailsPos = -1;
    /**
     * Passed to detailsAddUpdate to choose between adding a new detail row and replacing the
     * selected one; loadMemberDetails sets it and clearDetailsUi resets it.
     */
    boolean isForUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_assessment_register);
        super.register(this, R.string.school_assessment);

        //Initializing classes
        dynamicDataLoad = new DynamicDataLoad(dt);
        studentUpdateManager = new StudentUpdateManager(dt);

        //Excluding Repositories
        repo.addExcludeFields("AssessmentDetails");

        //Set geo change listener to detect geocode changes
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {

            }
        });

        //Initializing Student Selector
        studentSelector = new StudentSelector(dt);

        // A non-empty extra is the id of an existing assessment to edit; without one, the form
        // starts empty.
        initUI();
        //When record is called for UPDATE
        if (!dt.extra().isEmpty())
            loadRecord(dt.extra());
        else {
            // The district, upazila, union and village saved in preferences preselect the location
            // only when a district code was stored.
            if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode")))
                super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));
        }
    }

    private void initUI() {

        //Binding Dynamic Spinners
        dt.dateTime.datePicker(R.id.AssessmentDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        // These spinners hold codes, and configureDetailsValidation treats the value "0" of type,
        // year and month as nothing selected.
        dt.ui.spinner.bind(R.id.AssessmentTypeId, SpinnerData.examType);
        dt.ui.spinner.bind(R.id.AssessmentYear, SpinnerData.year);
        dt.ui.spinner.bind(R.id.AssessmentMonth, SpinnerData.month);
        dt.ui.spinner.bind(R.id.Grade, SpinnerData.studentGrade);
        dt.ui.spinner.bind(R.id.SchoolId, dynamicDataLoad.getAllSchoolSpinner());

        // School and grade come from the chosen student and stay disabled, except briefly while
        // code fills them.
        dt.ui.spinner.enable(R.id.SchoolId, false);
        dt.ui.spinner.enable(R.id.Grade, false);

        dt.ui.editText.getRes(R.id.StudentId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentSelector.getStudent(0, "", geoManager, new StudentSelector.onProfileSelect() {
                    @Override
                    public void onSelect(Student selectedStudent) {
                        // Any detail entry in progress is cleared without reloading the old
                        // student's fields, since the new student's data follows.
                        clearDetailsUi(false);
                        // Only a result with a non-blank name counts as a selection; otherwise
                        // nothing more is filled.
                        if (selectedStudent != null && selectedStudent.getStudentName() != null && !TextUtils.isEmpty(selectedStudent.getStudentName().trim())) {
                            dt.ui.spinner.enable(R.id.SchoolId, true);
                            dt.ui.spinner.enable(R.id.Grade, true);
                            // The spinners are enabled only around this getStudent call, which is
                            // given the names of the fields to fill, so code can set them while
                            // they stay locked to the user.
                            studentSelector.getStudent(selectedStudent.getStudentId(), new String[]{"StudentId", "StudentName", "Grade", "ClassRoll", "SchoolId"});
                            dt.ui.spinner.enable(R.id.SchoolId, false);
                            dt.ui.spinner.enable(R.id.Grade, false);
                        }
                    }
                });
            }
        });

        //initializing UI
        scrollView = findViewById(R.id.scrollView);
    }

    /**
     * Fills the master fields from the stored row, reloads the student's name, grade, roll and
     * school, loads its detail rows into the list and locks the student choice. The id is escaped
     * with sqlEscapeString before it goes into the query. If no row matches, only the id and the
     * save button icon change.
     */
    public void loadRecord(String pRecID) {
        mMasterRecordId = pRecID;
        dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);

        Assessment[] arr = repo.get("AssessmentId = " + DatabaseUtils.sqlEscapeString(pRecID), "", Assessment[].class);
        if (arr != null && arr.length > 0) {
            getCommonModelValues(arr[0]);
            dt.mapper.UIFromModel(arr[0]);
            dt.ui.spinner.enable(R.id.SchoolId, true);
            dt.ui.spinner.enable(R.id.Grade, true);
            studentSelector.getStudent(arr[0].getStudentId(), new String[]{"StudentName", "Grade", "ClassRoll", "SchoolId"});

            //List Details
            AssessmentDetails[] detArr = repoDetails.get("AssessmentId = " + DatabaseUtils.sqlEscapeString(pRecID), "order by date(AssessmentDate) desc", AssessmentDetails[].class);
            // With no stored detail rows the list keeps its current contents, and loadListView
            // still binds it.
            if (detArr != null && detArr.length > 0) {
                detailsArrayList.clear();
                // The query already orders by date, but the list is re-sorted with the same
                // comparator used after each add or update, so the order is produced the same way
                // throughout.
                detailsArrayList = getReverseSortedList(new ArrayList<AssessmentDetails>(Arrays.asList(detArr)));
            }
            loadListView();

            dt.ui.spinner.enable(R.id.SchoolId, false);
            dt.ui.spinner.enable(R.id.Grade, false);
            // A stored assessment stays tied to its student; the student field cannot be reopened.
            dt.ui.editText.enable(R.id.StudentId, false);
        }
    }

    /**
     * Binds detailsArrayList to the recycler view and sets the tap and swipe listeners; it runs
     * again after every add or update so the view shows the re-sorted list.
     */
    private void loadListView() {
        dt.ui.listView.itemList.showHideNoRecordMessage(this, detailsArrayList, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.listView.itemList.set(R.id.mRecyclerView, detailsArrayList, R.layout.adapter_recycler_style_assessment, R.id.deleteRec, 1, false, R.drawable.ic_action_admission);
        dt.ui.listView.itemList.setRecyclerViewItemClickListener(new ItemList.onRecyclerViewItemClick() {
            @Override
            public void onItemRowClick(Object item, int pos) {
                // Remembers the tapped index so updateAssessment can replace that row.
                detailsPos = pos;
                AssessmentDetails deta = detailsArrayList.get(pos);
                loadMemberDetails(deta);
            }
        });

        dt.ui.listView.itemList.setRecyclerViewItemSwipeListener(new ItemList.onRecyclerViewItemSwipe() {
            @Override
            public boolean onItemRowClick(int position) {
                // Only records that are not yet synced may be removed
                if (detailsArrayList.get(position).getStatus() == 0) {
                    // Removal only affects the in-memory list; the stored row goes away when the
                    // master is saved, because the update path deletes and rewrites all detail
                    // rows.
                    detailsArrayList.remove(position);
                    dt.ui.listView.itemList.adapter.notifyDataSetChanged();
                    // Clearing also resets detailsPos, since the removed index may have been the
                    // selected row or may have shifted later rows.
                    clearDetailsUi(true);
                    return true;
                } else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.already_synced));
                    return false;
                }
            }
        });
    }

    /**
     * Puts a stored row into the form and marks the next details save as an update of it.
     */
    private void loadMemberDetails(AssessmentDetails pData) {
        isForUpdate = true;
        getCommonDetailsValues(pData);
        // Format the stored date for display
        String storedDate = pData.getAssessmentDate();
        // The date is switched to a display format only while mapping to the UI and then restored,
        // so the list entry keeps the stored form the comparator sorts on.
        pData.setAssessmentDate(dt.dateTime.fineFormatDateFromString(storedDate));
        dt.mapper.UIFromModel(pData);
        pData.setAssessmentDate(storedDate);
        dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_done_all);
    }

    /**
     * Marks are checked first, then required fields; only when both give no message is the entry
     * handed to detailsAddUpdate, which receives isForUpdate and both callbacks.
     */
    public void addOrUpdateDetails(View view) {
        if (TextUtils.isEmpty(checkMarksValidity())) {
            String msg = configureDetailsValidation();
            if (TextUtils.isEmpty(msg)) {
                detailsAddUpdate(isForUpdate, new detailsOperation() {
                    @Override
                    public void addDetails() {
                        addAssessment();
                    }

                    @Override
                    public void updateDetails() {
                        updateAssessment();
                    }
                });
                scrollView.scrollTo(0, scrollView.getBottom());
            } else {
                dt.alert.showWarningWithOneButton(msg);
            }
        } else
            dt.alert.showWarningWithOneButton(checkMarksValidity());
    }

    /**
     * Returns a message naming a subject whose mark is above 100, or an empty string. Each line
     * overwrites the earlier result when its own subject fails, so with several failures the last
     * in order wins: Bengali 120 and Math 150 give the Math message. A blank field passes here and
     * is caught by configureDetailsValidation.
     */
    private String checkMarksValidity() {
        String msg = "";
        msg = (!TextUtils.isEmpty(dt.ui.editText.get(R.id.Bengali).trim()) && Integer.parseInt(dt.ui.editText.get(R.id.Bengali).trim()) > 100) ? dt.gStr(R.string.bengali) + " " + dt.gStr(R.string.invalid) : "";
        msg = (!TextUtils.isEmpty(dt.ui.editText.get(R.id.English).trim()) && Integer.parseInt(dt.ui.editText.get(R.id.English).trim()) > 100) ? dt.gStr(R.string.english) + " " + dt.gStr(R.string.invalid) : msg;
        msg = (!TextUtils.isEmpty(dt.ui.editText.get(R.id.Math).trim()) && Integer.parseInt(dt.ui.editText.get(R.id.Math).trim()) > 100) ? dt.gStr(R.string.math) + " " + dt.gStr(R.string.invalid) : msg;
        msg = (!TextUtils.isEmpty(dt.ui.editText.get(R.id.Science).trim()) && Integer.parseInt(dt.ui.editText.get(R.id.Science).trim()) > 100) ? dt.gStr(R.string.Primary_Science) + " " + dt.gStr(R.string.invalid) : msg;
        msg = (!TextUtils.isEmpty(dt.ui.editText.get(R.id.GlobalStudies).trim()) && Integer.parseInt(dt.ui.editText.get(R.id.GlobalStudies).trim()) > 100) ? dt.gStr(R.string.Global_Studies) + " " + dt.gStr(R.string.invalid) : msg;
        msg = (!TextUtils.isEmpty(dt.ui.editText.get(R.id.Religion).trim()) && Integer.parseInt(dt.ui.editText.get(R.id.Religion).trim()) > 100) ? dt.gStr(R.string.Religion) + " " + dt.gStr(R.string.invalid) : msg;
        return msg;
    }

    /**
     * Grade "4" gets signed whole-number input on the given fields; any other grade gets decimal
     * input.
     */
    public void setCustomInputType(int[] refIds, String grade) {
        dt.tools.printLog("grade", grade);
        if (grade.equals("4")) {
            for (int refid : refIds) {
                dt.ui.editText.getRes(refid).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
            }
        } else {
            for (int refid : refIds) {
                dt.ui.editText.getRes(refid).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            }
        }
    }

    /**
     * Returns one message for the first missing item, in this order: date, Bengali, English, Math,
     * Science, Religion, Global Studies, then type, year and month, where a spinner value "0"
     * counts as missing. For example, a filled form with month "0" yields only the month message;
     * an empty string means the entry is complete.
     */
    private String configureDetailsValidation() {
        String msg = "";
        String date = dt.ui.editText.get(R.id.AssessmentDate);
        String bengali = dt.ui.editText.get(R.id.Bengali);
        String english = dt.ui.editText.get(R.id.English);
        String math = dt.ui.editText.get(R.id.Math);
        String science = dt.ui.editText.get(R.id.Science);
        String religion = dt.ui.editText.get(R.id.Religion);
        String globalStudies = dt.ui.editText.get(R.id.GlobalStudies);
        String assessmentType = dt.ui.spinner.getValue(R.id.AssessmentTypeId);
        String assessmentYear = dt.ui.spinner.getValue(R.id.AssessmentYear);
        String assessmentMonth = dt.ui.spinner.getValue(R.id.AssessmentMonth);

        msg += TextUtils.isEmpty(date) ? dt.gStr(R.string.validation_AssessmentDate) : TextUtils.isEmpty(bengali) ? dt.gStr(R.string.validation_Bengali) : TextUtils.isEmpty(english) ? dt.gStr(R.string.validation_English) : TextUtils.isEmpty(math) ? dt.gStr(R.string.validation_Math) : TextUtils.isEmpty(science) ? dt.gStr(R.string.validation_Science) : TextUtils.isEmpty(religion) ? dt.gStr(R.string.validation_Religion) : TextUtils.isEmpty(globalStudies) ? dt.gStr(R.string.validation_GlobalStudies) : assessmentType.equals("0") ? dt.gStr(R.string.validation_AssessmentTypeId) : assessmentYear.equals("0") ? dt.gStr(R.string.validation_AssessmentYear) : assessmentMonth.equals("0") ? dt.gStr(R.string.validation_AssessmentMonth) : "";
        return msg;
    }

    public void clearDetails(View view) {
        clearDetailsUi(true);
    }

    /**
     * Resets the detail form to add mode. With isStudentAllow true, grade, roll and school are
     * reloaded for the id in the StudentId field using the same enable, fill, disable steps; false
     * is used when a newly selected student is about to be filled anyway.
     */
    private void clearDetailsUi(boolean isStudentAllow) {
        detailsPos = -1;
        isForUpdate = false;
        clearDetailsVariable();
        dt.ui.listView.itemList.showHideNoRecordMessage(this, detailsArrayList, R.id.mRecyclerView, R.id.mNoDataMessage);
        dt.ui.fab.setImage(R.id.mSaveDetails, R.drawable.ic_action_done);
        // Only detail inputs are cleared; the student and master fields keep their values.
        int[] ids = {R.id.AssessmentTypeId, R.id.AssessmentYear, R.id.AssessmentMonth, R.id.AssessmentDate, R.id.Bengali, R.id.English, R.id.Math, R.id.Science, R.id.Religion, R.id.GlobalStudies};
        dt.activity.clearUiComponent(ids);
        if (isStudentAllow) {
            dt.ui.spinner.enable(R.id.SchoolId, true);
            dt.ui.spinner.enable(R.id.Grade, true);
            studentSelector.getStudent(dt.ui.editText.get(R.id.StudentId), new String[]{"Grade", "ClassRoll", "SchoolId"});
            dt.ui.spinner.enable(R.id.SchoolId, false);
            dt.ui.spinner.enable(R.id.Grade, false);
        }
    }

    /**
     * Saving goes ahead only while the month spinner holds "0", otherwise the same save-request
     * warning as for an empty list is shown. The master then needs a student name, school and
     * grade, and at least one detail row. In the UpdateRecord path the user must confirm;
     * cancelling opens the list without saving.
     */
    public void addOrUpdateMaster(View view) {
        if (dt.ui.spinner.getValue(R.id.AssessmentMonth).equals("0")) {
            configureMasterValidation();
            if (dt.validation.isValid()) {
                if (detailsArrayList.size() > 0) {
                    RecordsAddUpdate(mMasterRecordId, new RecordOperation() {
                        @Override
                        public void AddRecord() {
                            addMaster();
                        }

                        @Override
                        public void UpdateRecord(String recID) {
                            mMasterRecordId = String.valueOf(recID);
                            dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                                @Override
                                public void onAlertClick(boolean isCanceled) {
                                    if (!isCanceled) {
                                        updateMaster(String.valueOf(recID));
                                    } else {
                                        call(AssessmentListActivity.class, "");
                                    }
                                }
                            });
                        }
                    });
                } else {
                    dt.alert.showWarningWithOneButton(dt.gStr(R.string.assessment_save_request));
                }
            } else
                scrollView.scrollTo(0, 0);
        } else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.assessment_save_request));
        }
    }

    /**
     * Student name must be non-empty and the school and grade spinners must have a selection;
     * dt.validation.isValid reports the result afterwards.
     */
    private void configureMasterValidation() {
        dt.validation.setEditTextIsNotEmpty(new String[]{"StudentName"}, new String[]{dt.gStr(R.string.validation_StudentName)});
        dt.validation.setSpinnerIsNotEmpty(new String[]{"SchoolId", "Grade"});
    }

    /**
     * Sorts the given list in place, latest date first, and returns the same list object. Dates
     * are compared as text, so they come out newest first only when their text sorts in time
     * order, and a row with a null date compares equal to any other row.
     */
    private ArrayList<AssessmentDetails> getReverseSortedList(ArrayList<AssessmentDetails> assessmentArrayList) {
        Collections.sort(assessmentArrayList, new Comparator<AssessmentDetails>() {
            @Override
            public int compare(AssessmentDetails lhs, AssessmentDetails rhs) {
                if (lhs.getAssessmentDate() != null && rhs.getAssessmentDate() != null)
                    return rhs.getAssessmentDate().compareTo(lhs.getAssessmentDate());
                else
                    return 0;
            }
        });
        return assessmentArrayList;
    }

    /**
     * Builds a new master from the form and inserts it only if the student has no assessment yet,
     * so each student has at most one master record. A new transaction id becomes its
     * AssessmentId, and the empty id passed on selects the insert path in SaveUpdateData.
     */
    public void addMaster() {
        Assessment obj = dt.mapper.ModelFromUI(new Assessment());
        setCommonModelValues(obj, true);

        if (!repo.isRecordExists("StudentId = " + DatabaseUtils.sqlEscapeString(String.valueOf(obj.getStudentId())))) {
            obj.setAssessmentId(super.getTransactionUUID());
            updateRegistrationData(obj, "");
        } else {
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.student_already_exist));
        }
    }

    /**
     * doOp is given the ClassRoll field, the student id and the form's student model; element 0 of
     * its result is the set of values to write to the registration, element 1 a message. With
     * values present the user must confirm: confirming updates the registration and then saves,
     * cancelling shows the message and saves nothing. With no values the save starts at once.
     */
    private void updateRegistrationData(final Assessment masterObject, String masterobjectId) {
        Student sModel = dt.mapper.ModelFromUI(new Student());
        final Object[] objects = studentUpdateManager.doOp(new String[]{"ClassRoll"}, masterObject.getStudentId(), sModel);

        if (((ContentValues) objects[0]).size() > 0) {
            dt.alert.showWarning(dt.gStr(R.string.registration_data_title), dt.gStr(R.string.registration_data_save_request));
            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                @Override
                public void onAlertClick(boolean isCanceled) {
                    if (!isCanceled) {
                        studentUpdateManager.updateRegistrationData(masterObject.getStudentId(), (ContentValues) objects[0]);
                        new SaveUpdateData().execute(masterObject, masterobjectId);
                    } else {
                        dt.alert.showWarning((String) objects[1]);
                    }
                }
            });
        } else {
            new SaveUpdateData().execute(masterObject, masterobjectId);
        }
    }

    /**
     * Like addMaster but keeps the given id and skips the one-per-student check, so SaveUpdateData
     * takes its update path.
     */
    public void updateMaster(String pRecordId) {
        Assessment obj = dt.mapper.ModelFromUI(new Assessment());
        setCommonModelValues(obj, false);
        obj.setAssessmentId(pRecordId);
        updateRegistrationData(obj, pRecordId);
    }

    /**
     * Takes the master model and a record id; an empty id inserts the master and its details, any
     * other id updates the master and replaces its details. Each detail row gets the master's id
     * before it is written.
     */
    private class SaveUpdateData extends AsyncTask<Object, Void, Void> {
        /**
         * Kept from doInBackground so onPostExecute can pick the insert or the update message.
         */
        String recordId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected Void doInBackground(Object... params) {
            Assessment obj = (Assessment) params[0];
            recordId = (String) params[1];
            if (TextUtils.isEmpty(recordId)) {
                //Inserting Master Table
                repo.add(obj);
                //Inserting Details Table
                for (AssessmentDetails det : detailsArrayList) {
                    // New detail rows are linked to the generated master id before the batch
                    // insert.
                    det.setAssessmentId(obj.getAssessmentId());
                }
                repoDetails.add(detailsArrayList);
            } else {
                //Updating Master Record and Remove Details Table Record
                repo.update(obj, "AssessmentId = ?", new String[]{recordId});
                //Removing detail table Records
                repoDetails.removeAll(" AssessmentId = " + DatabaseUtils.sqlEscapeString(recordId) + " ");
                //Saving Detail Table data
                for (AssessmentDetails det : detailsArrayList) {
                    // The old detail rows were deleted just above, and the whole list is written
                    // again, so edits, additions and removals made in the list all take effect.
                    det.setAssessmentId(recordId);
                }
                repoDetails.add(detailsArrayList);
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dt.alert.hideDialog(dt.alert.progress);
            String msg = TextUtils.isEmpty(recordId) ? dt.gStr(R.string.successfully_data_inserted) : dt.gStr(R.string.update_finish);
            // The success message is passed on while moving to AssessmentListActivity.
            callOnSuccess(AssessmentListActivity.class, msg);
        }
    }

    /**
     * setSqlDate converts the date before the row joins the list; the row is then sorted in, and
     * the form returns to add mode.
     */
    private void addAssessment() {
        AssessmentDetails det = dt.mapper.ModelFromUI(new AssessmentDetails());
        dt.tools.setSqlDate(det, new String[]{"AssessmentDate"});
        setCommonDetailsValues(det, true);

        detailsArrayList.add(det);
        detailsArrayList = getReverseSortedList(detailsArrayList);

        dt.msgSuccess(dt.gStr(R.string.successfully_data_inserted));
        clearDetailsUi(true);
        loadListView();
    }

    private void updateAssessment() {
        // Nothing happens unless a row is selected; after replacement the list is re-sorted, so
        // the edited row may change position.
        if (detailsPos > -1) {
            AssessmentDetails det = dt.mapper.ModelFromUI(new AssessmentDetails());
            dt.tools.setSqlDate(det, new String[]{"AssessmentDate"});
            setCommonDetailsValues(det, false);

            detailsArrayList.set(detailsPos, det);
            detailsArrayList = getReverseSortedList(detailsArrayList);

            dt.msgSuccess(dt.gStr(R.string.update_finish));
            clearDetailsUi(true);
            loadListView();
        }
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_geo) {
            super.inflateGeo(false);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Both the toolbar up arrow and the system back button open AssessmentListActivity instead
        // of running the default back behaviour.
        call(AssessmentListActivity.class, "");
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu;
    }
}
