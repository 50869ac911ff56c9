/*
 * Collects and saves a follow-up survey for one student, either as a new record or as an edit of a
 * stored one picked by the id passed in as the activity's extra. onCreate builds the form in
 * initUI, where spinner listeners make fields appear, clear or rebind as answers change. With an
 * id, loadRecord fills the form and re-registers the cascades so stored choices are preselected.
 * Saving runs addOrUpdateMaster, then addMaster or updateMaster, then, for student type "1",
 * updateRegistrationData, and always ends in SaveUpdateData, which writes off the UI thread and
 * returns to the list screen. mMasterRecordId carries the edit state throughout.
 */
package ege.education.savethechildren.bangladesh.activities.followup;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.followup.PECEFollowupSurvey;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;
import ege.education.savethechildren.bangladesh.utils.manager.StudentSelector;
import ege.education.savethechildren.bangladesh.utils.manager.StudentUpdateManager;

public class PECEFollowupSurveyActivity extends BaseActivity<PECEFollowupSurvey> {
    /**
     * Counts StudentTypeId change events; the listener acts only from the second event on, so the
     * first event after registration does not clear the student fields. It is never reset.
     */
    int count;
    DynamicDataLoad dynamicDataLoad;
    NestedScrollView scrollView;
    StudentSelector studentSelector;
    StudentUpdateManager studentUpdateManager;
    /**
     * Survey table access shared by loadRecord (read) and SaveUpdateData (insert or update keyed
     * on SurveyId).
     */
    Repository<PECEFollowupSurvey> repo = new Repository<>(this, new PECEFollowupSurvey());
    /**
     * Empty while creating a new survey; loadRecord sets it to the loaded SurveyId and it is
     * handed to RecordsAddUpdate on save.
     */
    String mMasterRecordId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_followup_survey);
        super.register(this, R.string.followup_survey);
        dynamicDataLoad = new DynamicDataLoad(dt);
        studentSelector = new StudentSelector(dt);
        studentUpdateManager = new StudentUpdateManager(dt);
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {

            }
        });
        initUI();
        // A non-empty extra is taken as a SurveyId to edit; otherwise the saved district, upazila,
        // union and village codes prefill the location, but only when a district code is stored.
        if (!dt.extra().isEmpty()) {
            loadRecord(dt.extra());
        } else {
            if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode"))) {
                super.setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));
            }
            // In edit mode this listener is added by loadRecord after the stored student type has
            // been applied, and only when the record was found.
            initListener();
        }
    }

    /**
     * Registers all change listeners before binding data to the spinners, so the first bindings
     * can already fire them.
     */
    private void initUI() {
        dt.dateTime.datePicker(R.id.SurveyDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.string.hint_date);

        otherSchoolChangeListener();
        currentAdmissionChange();
        setOnChangeSpinnerPreviousGrade();
        // Bound with no preselected value; loadRecord registers these three cascades again with
        // the stored ids.
        setCascadeSpinnerHasPassed("");
        setCascadeSpinnerPreviousSchools("");
        setCascadeSpinnerCurrentSchools("");
        dt.ui.spinner.bind(R.id.PreviousSchoolType, SpinnerData.followup_SchoolType);
        dt.ui.spinner.bind(R.id.CurrentSchoolType, SpinnerData.followup_SchoolType);
        dt.ui.spinner.bind(R.id.PreviousGrade, SpinnerData.primary_grade);
        dt.ui.spinner.bind(R.id.CurrentGrade, SpinnerData.followup_current_grade);
        dt.ui.spinner.bind(R.id.PreviousSchoolId, dynamicDataLoad.getControlledSchoolSpinnerWithOther(""));
        dt.ui.spinner.bind(R.id.CurrentSchoolId, dynamicDataLoad.getControlledSchoolSpinnerWithOther(""));
        dt.ui.spinner.bind(R.id.HasAttendedExam, SpinnerData.yesNo);
        dt.ui.spinner.bind(R.id.CurrentAdmission, SpinnerData.yesNo);
        dt.ui.spinner.bind(R.id.StudentTypeId, SpinnerData.student_type);
        dt.ui.listView.checkList.set("CurrentAdmissionNote", ChecklistData.getCurrentAdmissionNoteCheckList());
        // The note field opens a multi-check dialog instead of taking typed text: the positive
        // button copies the selected item texts into the field, the negative one clears both the
        // selection and the field.
        dt.ui.editText.onClick(R.id.CurrentAdmissionNote, new Ux.onEditTextClickListener() {
            @Override
            public void onClick(View v) {
                final View dialog_view = dt.ui.modal.showModal(R.layout.dialog_multi_check_3, dt.gStr(R.string.reasons_for_not_enrolled), dt.gStr(R.string.save), dt.gStr(R.string.delete), new Ux.onModalPositiveButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dt.ui.editText.set(R.id.CurrentAdmissionNote, dt.ui.listView.checkList.getSelectedText("CurrentAdmissionNote"));
                    }
                }, new Ux.onModalNegativeButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dt.ui.listView.checkList.clearSelectedIndex("CurrentAdmissionNote");
                        dt.ui.editText.set(R.id.CurrentAdmissionNote, "");

                    }
                });
                // Attaches the "CurrentAdmissionNote" checklist to the recycler view inside the
                // dialog just shown, so the dialog view must exist before this call.
                dt.ui.listView.checkList.setRecyclerView("CurrentAdmissionNote", (RecyclerView) dialog_view.findViewById(R.id.mMultiCheck3RecyclerView), 2);

            }
        });
        dt.ui.editText.getRes(R.id.StudentId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the student picker filtered by the current location; selections with a
                // null or blank name are ignored.
                studentSelector.getStudent(0, "", geoManager, new StudentSelector.onProfileSelect() {
                    @Override
                    public void onSelect(Student obj) {
                        if (obj != null && obj.getStudentName() != null && (!TextUtils.isEmpty(obj.getStudentName().trim()))) {
                            // The name field is unlocked while the old values are cleared and the
                            // selected student's fields are filled in, then locked again so the
                            // looked-up name stays as loaded.
                            disableOrEnableStudentInfo(true);
                            clearStudentInfo();
                            studentSelector.getStudent(obj.getStudentId(), new String[]{"StudentId", "StudentName", "FatherName", "MotherName", "Mobile", "CurrentAddress"});
                            disableOrEnableStudentInfo(false);
                        }
                    }
                });
            }
        });
        scrollView = findViewById(R.id.scrollView);
    }

    /**
     * Answer "1" shows the current-school section and clears the not-enrolled reasons; "2" shows
     * the reasons and clears the current-school fields; any other value hides both sections and
     * clears both.
     */
    private void currentAdmissionChange() {
        dt.ui.spinner.onChange(R.id.CurrentAdmission, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                String enrolled = dt.ui.spinner.getValue(R.id.CurrentAdmission);
                if (enrolled.equals("1")) {
                    dt.activity.clearUiComponent(new int[]{R.id.CurrentAdmissionNote});
                    dt.ui.listView.checkList.clearSelectedIndex("CurrentAdmissionNote");
                    dt.ui.linearLayout.getRes(R.id.NotAdmittedLin).setVisibility(View.GONE);
                    dt.ui.linearLayout.getRes(R.id.CurrentSchoolLin).setVisibility(View.VISIBLE);

                } else if (enrolled.equals("2")) {
                    dt.activity.clearUiComponent(new int[]{R.id.CurrentSchoolId, R.id.CurrentGrade, R.id.CurrentClassRoll, R.id.CurrentSchoolType});
                    dt.ui.linearLayout.getRes(R.id.NotAdmittedLin).setVisibility(View.VISIBLE);
                    dt.ui.linearLayout.getRes(R.id.CurrentSchoolLin).setVisibility(View.GONE);
                } else {
                    dt.activity.clearUiComponent(new int[]{R.id.CurrentSchoolId, R.id.CurrentGrade, R.id.CurrentClassRoll, R.id.CurrentAdmissionNote});
                    dt.ui.listView.checkList.clearSelectedIndex("CurrentAdmissionNote");
                    dt.ui.linearLayout.getRes(R.id.NotAdmittedLin).setVisibility(View.GONE);
                    dt.ui.linearLayout.getRes(R.id.CurrentSchoolLin).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Chooses the exam question label from the previous grade: "5" uses the second label text, any
     * other value the first.
     */
    private void setLabelText(String current_grade) {
        if (current_grade.equals("5"))
            dt.ui.textView.set(R.id.HasAttendedExamLebel, dt.gStr(R.string.followupSurvey_HasAttendedExamLebel2));
        else
            dt.ui.textView.set(R.id.HasAttendedExamLebel, dt.gStr(R.string.followupSurvey_HasAttendedExamLebel1));

    }

    private void initListener() {
        // Changing the student type, after the first event, reruns the type logic with clearing
        // enabled, so typed student details are wiped on every later switch.
        dt.ui.spinner.onChange(R.id.StudentTypeId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                count++;
                if (count > 1) {
                    doLogicBasedOnStudentType(dt.ui.spinner.getValue(R.id.StudentTypeId), true);

                }
            }
        });
    }

    /**
     * True unlocks StudentName for typing; false locks it. Only the name field is affected.
     */
    private void disableOrEnableStudentInfo(boolean yesNo) {
        if (yesNo) {
            dt.ui.editText.fullyEnable(new int[]{R.id.StudentName});
        } else {
            dt.ui.editText.fullyDisable(new int[]{R.id.StudentName});
        }
    }

    private void clearStudentInfo() {
        dt.activity.clearUiComponent(new int[]{R.id.StudentId, R.id.StudentName, R.id.FatherName, R.id.MotherName, R.id.Mobile, R.id.CurrentAddress});
    }

    /**
     * Type "1" shows the StudentId picker and locks the name with "auto" hints, because details
     * come from the registration record; any other type hides the picker and unlocks the name for
     * manual entry. update is false when loading a stored record, so its values are kept.
     */
    private void doLogicBasedOnStudentType(String studentType, boolean update) {
        if (studentType.equals("1")) {
            dt.ui.linearLayout.show(R.id.StudentIdLayout);
            if (update)
                clearStudentInfo();
            dt.ui.editText.setHint(new int[]{R.id.StudentId, R.id.StudentName, R.id.FatherName, R.id.MotherName, R.id.Mobile, R.id.CurrentAddress},
                    new String[]{dt.gStr(R.string.hint_select), dt.gStr(R.string.hint_auto), dt.gStr(R.string.hint_auto), dt.gStr(R.string.hint_auto),
                            dt.gStr(R.string.hint_auto), dt.gStr(R.string.hint_auto), dt.gStr(R.string.hint_auto)});
            disableOrEnableStudentInfo(false);
            dt.ui.editText.focus(R.id.StudentId, false);
        } else {
            dt.ui.editText.focus(R.id.StudentId, true);
            disableOrEnableStudentInfo(true);
            if (update)
                clearStudentInfo();
            dt.ui.linearLayout.hide(R.id.StudentIdLayout);
            dt.ui.editText.setHint(new int[]{R.id.StudentName, R.id.FatherName, R.id.MotherName, R.id.Mobile, R.id.CurrentAddress},
                    new String[]{dt.gStr(R.string.name_hint), dt.gStr(R.string.name_hint), dt.gStr(R.string.name_hint),
                            dt.gStr(R.string.hint_number), dt.gStr(R.string.hint_answer), dt.gStr(R.string.hint_number)});
        }
    }

    /**
     * Each change of school type rebinds the school list to schools of that type plus the "other"
     * entry, preselecting school_id. Example: loadRecord passes the stored id, such as "12", so
     * the rebind after the stored type is set selects "12" again.
     */
    private void setCascadeSpinnerPreviousSchools(String school_id) {
        dt.ui.spinner.onChange(R.id.PreviousSchoolType, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                dt.ui.spinner.cascadeBind(R.id.PreviousSchoolId, school_id, dynamicDataLoad.getControlledSchoolSpinnerWithOther(dt.ui.spinner.getValue(R.id.PreviousSchoolType)));
            }
        });
    }

    /**
     * Same cascade as for the previous school, applied to the current school type and school
     * spinners.
     */
    private void setCascadeSpinnerCurrentSchools(String school_id) {
        dt.ui.spinner.onChange(R.id.CurrentSchoolType, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                dt.ui.spinner.cascadeBind(R.id.CurrentSchoolId, school_id, dynamicDataLoad.getControlledSchoolSpinnerWithOther(dt.ui.spinner.getValue(R.id.CurrentSchoolType)));
            }
        });
    }

    // "9999" selects a school outside the list, which is then entered by name
    private void otherSchoolChangeListener() {
        // Choosing any listed school clears and hides the free-text name, so a name typed earlier
        // for "9999" is not saved alongside a listed school.
        dt.ui.spinner.onChange(R.id.PreviousSchoolId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                if (dt.ui.spinner.getValue(R.id.PreviousSchoolId).equals("9999")) {
                    dt.ui.linearLayout.getRes(R.id.lin_NonRegisteredPreviousSchool).setVisibility(View.VISIBLE);
                } else {
                    dt.activity.clearUiComponent(new int[]{R.id.NonRegisteredPreviousSchool});
                    dt.ui.linearLayout.getRes(R.id.lin_NonRegisteredPreviousSchool).setVisibility(View.GONE);
                }
            }
        });
        dt.ui.spinner.onChange(R.id.CurrentSchoolId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                if (dt.ui.spinner.getValue(R.id.CurrentSchoolId).equals("9999")) {
                    dt.ui.linearLayout.getRes(R.id.lin_NonRegisteredCurrentSchool).setVisibility(View.VISIBLE);
                } else {
                    dt.activity.clearUiComponent(new int[]{R.id.NonRegisteredCurrentSchool});
                    dt.ui.linearLayout.getRes(R.id.lin_NonRegisteredCurrentSchool).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The position of the HasAttendedExam selection picks the HasPassed option set: position 1
     * binds yesNo, positions 0 and 2 bind noDataSpinner. data is the value to preselect, empty for
     * a new survey.
     */
    private void setCascadeSpinnerHasPassed(String data) {
        dt.ui.spinner.onChange(R.id.HasAttendedExam, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                dt.ui.spinner.cascadeBind(position, R.id.HasPassed, data, new SpinnerValue[][]{
                        SpinnerData.noDataSpinner, SpinnerData.yesNo, SpinnerData.noDataSpinner});
            }
        });
    }

    /**
     * Keeps the exam label in step with the chosen previous grade, including when loadRecord sets
     * the grade.
     */
    private void setOnChangeSpinnerPreviousGrade() {
        dt.ui.spinner.onChange(R.id.PreviousGrade, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                setLabelText(dt.ui.spinner.getValue(R.id.PreviousGrade));
            }
        });
    }

    /**
     * Fills the form from the stored survey. The id is escaped with sqlEscapeString because it is
     * put straight into the where clause. If no row matches, the form stays empty and no student
     * type listener is added.
     */
    public void loadRecord(String r_id) {
        mMasterRecordId = r_id;
        //fab image set
        dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);
        //--Loading
        PECEFollowupSurvey[] objs = repo.get("SurveyId = " + DatabaseUtils.sqlEscapeString(r_id), "", PECEFollowupSurvey[].class);
        if (objs != null && objs.length > 0) {
            getCommonModelValues(objs[0]);
            // Turns the stored SQL date into the display format before the model is copied to the
            // UI; addMaster and updateMaster convert it back with setSqlDate.
            dt.tools.setFineFormatDate(objs[0], new String[]{"SurveyDate"});
            // setting value to UI after getting from database
            dt.mapper.UIFromModel(objs[0]);
            // Re-registering the cascades with the stored values lets the rebinds that follow the
            // loaded type selections keep the saved HasPassed and school choices.
            setCascadeSpinnerHasPassed(String.valueOf(objs[0].getHasPassed()));
            setCascadeSpinnerPreviousSchools(String.valueOf(objs[0].getPreviousSchoolId()));
            setCascadeSpinnerCurrentSchools(String.valueOf(objs[0].getCurrentSchoolId()));
            // The note is stored as selected item codes; these restore the checklist selection,
            // and the field then shows the matching texts.
            if (!TextUtils.isEmpty(objs[0].getCurrentAdmissionNote())) {
                dt.ui.listView.checkList.setSelectedIndexCode("CurrentAdmissionNote", objs[0].getCurrentAdmissionNote());
                dt.ui.editText.set(R.id.CurrentAdmissionNote, dt.ui.listView.checkList.getSelectedText("CurrentAdmissionNote"));
            }
            doLogicBasedOnStudentType(String.valueOf(objs[0].getStudentTypeId()), false);
            initListener();
        }
    }

    /**
     * Rebuilds the validation rules on each save attempt. When a rule fails, nothing is saved and
     * the form scrolls to the top so the first errors are visible.
     */
    public void addOrUpdateMaster(View v) {
        configureMasterValidation();
        if (dt.validation.isValid()) {
            RecordsAddUpdate(mMasterRecordId, new RecordOperation() {
                @Override
                public void AddRecord() {
                    addMaster();
                }

                @Override
                public void UpdateRecord(final String recordId) {
                    // On update the user must confirm a warning first; cancelling leaves without
                    // saving and opens the survey list.
                    mMasterRecordId = String.valueOf(recordId);
                    dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                    dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean isCanceled) {
                            if (!isCanceled) {
                                updateMaster(String.valueOf(recordId));
                            } else {
                                call(PECEFollowupSurveyListActivity.class, "");
                            }
                        }
                    });
                }
            });
        } else {
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Required text fields and their messages are matched by position, so both arrays must keep
     * the same order and length.
     */
    private void configureMasterValidation() {
        dt.validation.setEditTextIsNotEmpty(new String[]{"StudentName", "FatherName", "MotherName", "CurrentAddress", "Mobile", "SurveyDate", "PreviousClassRoll"}, new String[]{
                dt.gStr(R.string.validation_StudentName), dt.gStr(R.string.validation_FatherName), dt.gStr(R.string.validation_MotherName), dt.gStr(R.string.validation_CurrentAddress),
                dt.gStr(R.string.validation_Mobile), dt.gStr(R.string.validation_SurveyDate),
                dt.gStr(R.string.validation_ClassRoll)});

        dt.validation.setSpinnerIsNotEmpty(new String[]{"HasAttendedExam", "PreviousSchoolId", "PreviousGrade"});
    }

    /**
     * A new survey gets a fresh transaction UUID as SurveyId and an empty record id, which makes
     * SaveUpdateData insert it.
     */
    public void addMaster() {
        //get survey object value from UI element
        PECEFollowupSurvey obj = dt.mapper.ModelFromUI(new PECEFollowupSurvey());
        setCommonModelValues(obj, true);
        dt.tools.setSqlDate(obj, new String[]{"SurveyDate"});
        // Replaces the mapped note text with the selected checklist codes, the form loadRecord
        // expects to read back.
        obj.setCurrentAdmissionNote(dt.ui.listView.checkList.getSelectedIndexCode("CurrentAdmissionNote"));
        obj.setSurveyId(super.getTransactionUUID());
        // Registered students (type "1") first go through the registration-change check; other
        // types are saved directly.
        if (dt.ui.spinner.getValue(R.id.StudentTypeId).equals("1")) {
            updateRegistrationData(obj, "");
        } else {
            new SaveUpdateData().execute(obj, "");
        }
    }

    /**
     * Same as addMaster, but passes false to setCommonModelValues and keeps the existing SurveyId,
     * which SaveUpdateData treats as an update.
     */
    public void updateMaster(String recordId) {
        //get survey object value from UI element
        PECEFollowupSurvey obj = dt.mapper.ModelFromUI(new PECEFollowupSurvey());
        setCommonModelValues(obj, false);
        dt.tools.setSqlDate(obj, new String[]{"SurveyDate"});
        obj.setCurrentAdmissionNote(dt.ui.listView.checkList.getSelectedIndexCode("CurrentAdmissionNote"));
        obj.setSurveyId(recordId);
        if (dt.ui.spinner.getValue(R.id.StudentTypeId).equals("1")) {
            updateRegistrationData(obj, obj.getSurveyId());
        } else {
            new SaveUpdateData().execute(obj, obj.getSurveyId());

        }


    }

    /**
     * Compares the parent, mobile and address fields on the form with the student's registration
     * through doOp. Element 0 of its result holds the changed columns as ContentValues and element
     * 1 a message. With no changes the survey is saved at once.
     */
    private void updateRegistrationData(PECEFollowupSurvey object, String objectId) {
        Student std = dt.mapper.ModelFromUI(new Student());
        final Object[] obj = studentUpdateManager.doOp(
                new String[]{"FatherName", "MotherName", "Mobile", "CurrentAddress"}, object.getStudentId(), std);
        if (((ContentValues) obj[0]).size() > 0) {
            dt.alert.showWarning(dt.gStr(R.string.registration_data_title), dt.gStr(R.string.registration_data_save_request));
            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                @Override
                public void onAlertClick(boolean isCanceled) {
                    // Confirming writes the changed columns to the registration record and then
                    // saves the survey; cancelling only shows the message from doOp, and the
                    // survey is not saved.
                    if (!isCanceled) {
                        studentUpdateManager.updateRegistrationData(object.getStudentId(), (ContentValues) obj[0]);
                        new SaveUpdateData().execute(object, objectId);

                    } else {
                        dt.alert.showWarning((String) obj[1]);
                    }
                }
            });

        } else {
            new SaveUpdateData().execute(object, objectId);
        }
    }

    /**
     * Takes the survey as parameter 0 and the record id as parameter 1. An empty id inserts and a
     * non-empty id updates the row with that SurveyId. A progress dialog is shown until the write
     * finishes.
     */
    private class SaveUpdateData extends AsyncTask<Object, Void, Void> {
        String recordId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dt.alert.showProgress(dt.gStr(R.string.loading));

        }

        @Override
        protected Void doInBackground(Object... params) {

            PECEFollowupSurvey masterObj = (PECEFollowupSurvey) params[0];
            // Kept in a field so onPostExecute can pick the insert or update message.
            recordId = (String) params[1];
            if (TextUtils.isEmpty(recordId)) {

                repo.add(masterObj);
            } else {
                // do update

                repo.update(masterObj, "SurveyId = ?", new String[]{recordId});
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // After the write, hides the progress dialog and goes to the survey list with a
            // success message chosen by whether the id was empty.
            dt.alert.hideDialog(dt.alert.progress);
            String msg = TextUtils.isEmpty(recordId) ? dt.gStr(R.string.successfully_data_inserted) : dt.gStr(R.string.update_finish);
            callOnSuccess(PECEFollowupSurveyListActivity.class, msg);
        }
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_geo) {
            // The geo menu action opens the location selector, passing false.
            super.inflateGeo(false);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Back always opens the survey list instead of popping the back stack, so unsaved input is
     * dropped without asking.
     */
    @Override
    public void onBackPressed() {
        call(PECEFollowupSurveyListActivity.class, "");

    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu;
    }

}
