/*
 * Captures a household survey for one student over three stepper pages, either as a new record or
 * as an edit of an existing one. onCreate binds the spinners, pickers and stepper first. When the
 * launching extra holds a SurveyId it loads that record; otherwise it seeds the location fields
 * from saved preferences. Student type "1" means the student is picked from registered students
 * and their fields are locked, while any other type is typed in by hand. On the last page the
 * student names are checked, changed registration fields may be written back after confirmation,
 * and SaveUpdateData inserts or updates the row and returns to the list.
 */
package ege.education.savethechildren.bangladesh.activities.household;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.StepperManager;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.hhdata.HouseholdInfo;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;
import ege.education.savethechildren.bangladesh.utils.manager.StudentSelector;
import ege.education.savethechildren.bangladesh.utils.manager.StudentUpdateManager;

public class HouseholdInfoActivity extends BaseActivity<HouseholdInfo> {
    /**
     * Reads and writes HouseholdInfo rows; it is used both by LoadRecord and by the background
     * save.
     */
    Repository<HouseholdInfo> repo = new Repository<>(this, new HouseholdInfo());
    /**
     * Counts StudentTypeId change callbacks so the first one after the listener is attached can be
     * skipped. It is never reset.
     */
    int count;
    /**
     * SurveyId of the record being edited. It stays empty for a new survey, and that emptiness is
     * what makes the final Next insert rather than update.
     */
    String mMasterRecordId = "";
    // Stepper Design
    StepperManager stepper;
    /**
     * The four arrays run in parallel: index i names the tab, page, number badge and title of step
     * i, so they must keep the same length and order.
     */
    int[] tabResId = {R.id.tab_1, R.id.tab_2, R.id.tab_3,};
    int[] pageResId = {R.id.part_1, R.id.part_2, R.id.part_3};
    int[] countResId = {R.id.tab_count_1, R.id.tab_count_2, R.id.tab_count_3};
    int[] titleResId = {R.id.tab_title_1, R.id.tab_title_2, R.id.tab_title_3};
    DynamicDataLoad dynamicDataLoad;
    StudentSelector studentSelector;
    StudentUpdateManager studentUpdateManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_house_hold_new);
        super.register(this,R.string.hh_title);

        dynamicDataLoad=new DynamicDataLoad(dt);
        studentSelector=new StudentSelector(dt);
        studentUpdateManager=new StudentUpdateManager(dt);

        //Get Geo Code from base activity
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String dsCode, String upazillaCode, String unionCode) {

            }
        });

        //Init Methods to load Views
        initUI();

        //Check Value from Intent
        if (!dt.extra().isEmpty()) {
            // A non-empty extra is taken as the SurveyId of an existing survey to edit.
            LoadRecord(dt.extra());
        } else {
            // Previously chosen District, Upazila, Union and Village codes are restored only when
            // a district code has been saved.
            if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode"))) {
                //Get Geo Code to set active on Editext
                super.setGeoValue(dt.pref.getString("DistrictCode"),dt.pref.getString("UpazilaCode"),dt.pref.getString("UnionCode")
                        ,dt.pref.getString("VillageCode"));
            }
            // In edit mode this is not called here; LoadRecord registers the listener only after
            // it has applied the stored student type.
            initListener();
        }
    }


    private void initUI() {
        // Re-bound in LoadRecord with the stored survey date when an existing record is opened.
        dt.dateTime.datePicker(R.id.SurveyDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(),
                R.string.hint_date);
        dt.ui.spinner.bindRed(R.id.StudentTypeId, SpinnerData.student_type);
        dt.ui.spinner.bindRed(R.id.Grade, SpinnerData.primary_grade);
        dt.ui.spinner.bindRed(R.id.SchoolId, dynamicDataLoad.getAllSchoolSpinner());

        dt.ui.spinner.bindRed(R.id.FatherEducation, SpinnerData.educational_qualification);
        dt.ui.spinner.bindRed(R.id.FatherProfession, SpinnerData.profession_father);
        dt.ui.spinner.bindRed(R.id.MotherEducation, SpinnerData.educational_qualification);
        dt.ui.spinner.bindRed(R.id.MotherProfession, SpinnerData.profession_mother);
        dt.ui.spinner.bindRed(R.id.GuardianEducation, SpinnerData.educational_qualification);
        dt.ui.spinner.bindRed(R.id.GuardianProfession, SpinnerData.profession_mother);
        // Tapping the StudentId field opens the student picker instead of accepting typed input.
        dt.ui.editText.getRes(R.id.StudentId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                studentSelector.getStudent(0,"",geoManager, new StudentSelector.onProfileSelect() {
                    @Override
                    public void onSelect(Student student) {
                        // A selection is ignored when the student or their name is null or blank.
                        if (student != null && student.getStudentName() != null && !TextUtils.isEmpty(student.getStudentName().trim())){
                            // The fields are enabled around the clear and the reload of the chosen
                            // student's listed columns, then disabled again. This leaves the
                            // filled-in name, school and grade read-only.
                            disableOrEnableStudentInfo(true);
                            clearStudentInfo();
                            studentSelector.getStudent(student.getStudentId(), new String[]{"StudentId", "StudentName", "FatherName", "MotherName",
                                    "Mobile", "CurrentAddress","ClassRoll","SchoolId","Grade"});

                            disableOrEnableStudentInfo(false);
                        }
                    }
                });
            }
        });

        dt.ui.radioButton.onGroupChange(R.id.HasCOVIDEffected, new Ux.onCheckListener() {
            @Override
            public void onChange(int id) {
                // Choosing the second option clears TotalCOVIDEffected and hides its row, so no
                // stale count is saved. Any other choice shows the row again.
                if(id==R.id.HasCOVIDEffected_2){
                    dt.activity.clearUiComponent(new int[]{R.id.TotalCOVIDEffected});
                    dt.ui.linearLayout.hide(R.id.covid_number);
                }else {
                    dt.ui.linearLayout.show(R.id.covid_number);
                }
            }
        });
        // Must run after the views are bound, because LoadRecord later calls
        // stepper.setIsTabEnable.
        intStepper();
    }

    private void initListener() {
        dt.ui.spinner.onChange(R.id.StudentTypeId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                // The first callback is skipped; only later ones clear the fields and switch the
                // mode. The stored type is applied separately by LoadRecord without clearing.
                count++;
                if (count > 1) {
                    doLogicBasedOnStudentType(dt.ui.spinner.getValue(R.id.StudentTypeId), true);
                }
            }
        });
    }

    /**
     * true unlocks StudentName, SchoolId and Grade for manual entry; false locks them so they can
     * only be filled from the student picker.
     */
    private void disableOrEnableStudentInfo(boolean isNeedToEnable) {
        if (isNeedToEnable) {
            dt.ui.editText.fullyEnable(new int[]{R.id.StudentName});
            dt.ui.spinner.enable(new int[]{R.id.SchoolId, R.id.Grade});
        } else {
            dt.ui.editText.fullyDisable(new int[]{R.id.StudentName});
            dt.ui.spinner.disable(new int[]{R.id.SchoolId, R.id.Grade});
        }
    }

    /**
     * Clears the student identity and parent or guardian fields. The survey date and the COVID
     * answers are left as they are.
     */
    private void clearStudentInfo() {
        dt.activity.clearUiComponent(new int[]{R.id.StudentId, R.id.StudentName,R.id.FatherName,R.id.MotherName,R.id.Mobile,R.id.CurrentAddress,R.id.ClassRoll, R.id.SchoolId,
                R.id.Grade,R.id.FatherEducation,R.id.FatherProfession,R.id.MotherEducation,R.id.MotherProfession
                ,R.id.GuardianName,R.id.GuardianEducation,R.id.GuardianProfession});
    }

    /**
     * "1" switches to the registered-student mode: the picker row is shown, the hints read as
     * automatic and the identity fields are locked. Any other value hides the picker and unlocks
     * the fields with manual hints. isNeedToClearValue is false when a saved record is restored,
     * so its values survive.
     */
    private void doLogicBasedOnStudentType(String value, boolean isNeedToClearValue) {
        if (value.equals("1")) {
            dt.ui.linearLayout.show(R.id.StudentIdLayout);
            if (isNeedToClearValue) {
                clearStudentInfo();
            }
            dt.ui.editText.setHint(new int[]{R.id.StudentId, R.id.StudentName,R.id.FatherName,R.id.MotherName,R.id.Mobile,R.id.CurrentAddress,R.id.ClassRoll},
                    new String[]{dt.gStr(R.string.hint_select),dt.gStr(R.string.hint_auto),dt.gStr(R.string.hint_auto),dt.gStr(R.string.hint_auto)
                    ,dt.gStr(R.string.hint_auto),dt.gStr(R.string.hint_auto),dt.gStr(R.string.hint_auto)});
            disableOrEnableStudentInfo(false);
            dt.ui.editText.focus(R.id.StudentId, false);
        } else {
            dt.ui.editText.focus(R.id.StudentId, true);
            disableOrEnableStudentInfo(true);
            if (isNeedToClearValue) {
                clearStudentInfo();
            }
            dt.ui.linearLayout.hide(R.id.StudentIdLayout);
            dt.ui.editText.setHint(new int[]{R.id.StudentName,R.id.FatherName,R.id.MotherName,R.id.Mobile,R.id.CurrentAddress,R.id.ClassRoll},
                    new String[]{dt.gStr(R.string.name_hint),dt.gStr(R.string.name_hint),dt.gStr(R.string.name_hint)
                    ,dt.gStr(R.string.hint_number),dt.gStr(R.string.hint_answer),dt.gStr(R.string.hint_number)});
        }
    }

    private void LoadRecord(String masterRecId) {
        // Stored before the lookup, so the final Next takes the update path even if no row
        // matches.
        this.mMasterRecordId = masterRecId;
        // Escape quotes so the id cannot break out of the SQL literal
        HouseholdInfo[] items = repo.get(" SurveyId = '" + masterRecId.replace("'", "''") + "'", "", HouseholdInfo[].class);
        if (items != null && items.length > 0) {
            // Only the first matching row is used.
            getCommonModelValues(items[0]);
            dt.mapper.UIFromModel(items[0]);
            dt.dateTime.datePicker(R.id.SurveyDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.fineFormatDateFromString(items[0].getSurveyDate()),
                    R.string.hint_date);
            // Opening an existing record lets the user jump between tabs; a new survey starts with
            // tabs disabled.
            stepper.setIsTabEnable(true);
            // For example, a stored type of 1 shows the StudentId picker and locks name, school
            // and grade without wiping the values just mapped in.
            doLogicBasedOnStudentType(String.valueOf(items[0].getStudentTypeId()), false);
            initListener();
        }
    }

    private void intStepper() {
        //init stepper
        onPageChange(0);

        stepper = new StepperManager(dt);
        stepper.setTabResId(tabResId);
        stepper.setPagesResId(pageResId);
        stepper.setNextButtonResId(R.id.next);
        stepper.setBackButtonResId(R.id.back);
        stepper.setHasDefaultLaunch(false);
        stepper.setIsTabEnable(false);
        stepper.setPageScrollViewResId(R.id.scrollView);
        // These four fields are handed to the stepper as the ones to validate.
        stepper.setValidationResId(new int[]{R.id.SurveyDate, R.id.StudentName,R.id.Grade,R.id.CurrentAddress});
        stepper.setTabScrollViewResId(R.id.tabScroll);
        stepper.build();

        // define next button click listener
        stepper.setNextClickListener(new StepperManager.onNextButtonClick() {
            @Override
            public void onClick(int currentPage) {
                // Any value other than -1 just moves forward. -1 triggers the save path below.
                if (currentPage != -1) {
                    stepper.launchPage(true, currentPage);
                } else {
                    if (TextUtils.isEmpty(checkStudent())) {
                        // An empty id means a new survey. Otherwise the user must confirm the
                        // overwrite, and cancelling returns to the list without saving.
                        if (TextUtils.isEmpty(mMasterRecordId)) {
                            addMaster();
                        } else {
                            dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                                @Override
                                public void onAlertClick(boolean wantToCancel) {
                                    if (!wantToCancel) {
                                        updateMaster(mMasterRecordId);
                                    } else {
                                        call(HouseholdInfoListActivity.class, "");
                                    }
                                }
                            });
                        }
                    } else {
                        // Shows the first missing name reported by checkStudent.
                        dt.alert.showWarningWithOneButton(checkStudent());
                    }
                }
            }
        });

        // define back button click listener
        stepper.setBackClickListener(new StepperManager.onBackButtonClick() {
            @Override
            public void onClick(int currentPage) {
                stepper.launchPage(false, currentPage);
            }
        });

        stepper.setPageListener(new StepperManager.onPageSelected() {
            @Override
            public void onSelected(int currentPage) {
                onPageChange(currentPage);
            }
        });
    }

    /**
     * Returns a warning for the first empty field among student name, father's name and mother's
     * name, checked in that order. It returns "" when all three are filled. For example, with only
     * the mother's name blank the result is the mother_name string, a space, then missing_data.
     */
    public String checkStudent() {
        HouseholdInfo masterObject=dt.mapper.ModelFromUI(new HouseholdInfo());
        return TextUtils.isEmpty(masterObject.getStudentName()) ? dt.gStr(R.string.student_name) +" "+ dt.gStr(R.string.missing_data)
                : (TextUtils.isEmpty(masterObject.getFatherName()) ? (dt.gStr(R.string.father_name) +" "+ dt.gStr(R.string.missing_data))
                : (TextUtils.isEmpty(masterObject.getMotherName()) ? (dt.gStr(R.string.mother_name) +" "+ dt.gStr(R.string.missing_data))
                : ""));
    }

    public void addMaster() {
        // Builds the model from the current screen and gives it a new transaction UUID as its
        // SurveyId.
        HouseholdInfo masterObject = dt.mapper.ModelFromUI(new HouseholdInfo());
        setCommonModelValues(masterObject, true);
        masterObject.setSurveyId(super.getTransactionUUID());
        dt.tools.setSqlDate(masterObject, new String[]{"SurveyDate"});

        // The empty id passed here makes SaveUpdateData call repo.add.
        updateRegistrationData(masterObject,"");

    }

    private void updateMaster(String masterRecordId) {
        HouseholdInfo masterObject = dt.mapper.ModelFromUI(new HouseholdInfo());
        // The existing SurveyId is kept so SaveUpdateData updates that row.
        masterObject.setSurveyId(masterRecordId);
        setCommonModelValues(masterObject, false);
        dt.tools.setSqlDate(masterObject, new String[]{"SurveyDate"});

        updateRegistrationData(masterObject,masterObject.getSurveyId());


    }

    private void updateRegistrationData(HouseholdInfo masterObject,String masterObjectId) {
        // Only a registered student (type 1) has a registration to compare with.
        if (masterObject.getStudentTypeId() != 1) {
            new SaveUpdateData().execute(masterObject, masterObjectId);
            return;
        }
        // For a registered student, the screen values are mapped into a Student and compared with
        // the stored registration over the five listed columns.
        Student registrationData = dt.mapper.ModelFromUI(new Student());
        Object[] objects = studentUpdateManager.doOp(new String[]{"FatherName", "MotherName", "Mobile","CurrentAddress","ClassRoll"}
                , masterObject.getStudentId(), registrationData);
        // Slot 0 holds the column changes as ContentValues and slot 1 holds a message string. An
        // empty set means nothing differs, so the save goes straight ahead.
        ContentValues contentValues=(ContentValues)objects[0];
        if (contentValues.size()>0){
            dt.alert.showWarning(dt.gStr(R.string.registration_data_title),dt.gStr(R.string.registration_data_save_request));

            dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                @Override
                public void onAlertClick(boolean wantToCancel) {
                    if (!wantToCancel){
                        // On confirm, the registration is updated first and then the household
                        // record is saved.
                        studentUpdateManager.updateRegistrationData(masterObject.getStudentId(),(ContentValues)objects[0]);
                        new SaveUpdateData().execute(masterObject,masterObjectId);
                    }else {
                        // On cancel only the message from slot 1 is shown; the household record is
                        // not saved in this branch.
                        dt.alert.showWarning((String)objects[1]);
                    }
                }
            });
        }else {
            new SaveUpdateData().execute(masterObject,masterObjectId);
        }
    }

    /**
     * Highlights the selected step with a red tab, a bordered number circle with blue text and a
     * white title. Every other step is drawn the other way round.
     */
    private void onPageChange(int currentPage) {
        for (int i = 0; i < pageResId.length; i++) {
            if (i == currentPage) {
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

    //Add Menu component
    @Override
    protected void onOptionsItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_geo) {
            // The geo menu item opens the location picker.
            super.inflateGeo(false);
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar Up arrow follows the same route as Back.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back opens the household list instead of just finishing this screen.
        call(HouseholdInfoListActivity.class, "");
    }

    /**
     * Writes the record off the UI thread. It takes two arguments in order: the HouseholdInfo,
     * then the SurveyId string, which is empty for an insert.
     */
    private class SaveUpdateData extends AsyncTask<Object, Void, Void> {
        /**
         * Kept as a field because onPostExecute reads it to choose the message.
         */
        String recordId;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dt.alert.showProgress(dt.gStr(R.string.loading));
        }

        @Override
        protected Void doInBackground(Object... models) {
            HouseholdInfo masterObject = (HouseholdInfo) models[0];
            recordId = (String) models[1];

            if (TextUtils.isEmpty(recordId)) {
                repo.add(masterObject);
            } else {
                // Updates the row whose SurveyId equals recordId, passed as a bound argument.
                repo.update(masterObject, "SurveyId = ?", new String[]{recordId});
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dt.alert.hideDialog(dt.alert.progress);
            // An empty recordId means an insert was done, which picks the insert message;
            // otherwise the update message is used.
            String confirmationMessage = TextUtils.isEmpty(recordId) ? dt.gStr(R.string.successfully_data_inserted) : dt.gStr(R.string.update_finish);
            callOnSuccess(HouseholdInfoListActivity.class, confirmationMessage);
        }
    }

}
