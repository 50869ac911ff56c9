/*
 * Registers a student or edits an existing one. The form's contents go to and from the Student and
 * Migration tables. onCreate either loads a record named by the launch extra or pre-fills the area
 * codes and proposes a new StudentId. Saving runs validation and a disability-code check. It then
 * looks for another student with the same school, grade and class roll. Only when no such student
 * exists does it insert or update, and then it moves to StudentListActivity. The date-of-birth and
 * age fields fill each other in both directions.
 */
package ege.education.savethechildren.bangladesh.activities.registration;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.DateTimeManager;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.migration.Migration;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;

public class StudentActivity extends BaseActivity<Student> {
    NestedScrollView scrollView;
    /**
     * Each repository is created with a blank model instance of the table it reads and writes.
     */
    Repository<Student> repo = new Repository<>(this, new Student());
    Repository<Migration> repoMigration = new Repository<>(this, new Migration());
    DynamicDataLoad dynamicDataLoad;
    CardView mPreviousSchoolCard;
    /**
     * An empty value marks a new registration; loadRecord sets it to the edited student's id, and
     * that id is then passed to RecordsAddUpdate on save.
     */
    String mStudentId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_registration);
        super.register(this, R.string.registration);
        dynamicDataLoad = new DynamicDataLoad(dt);
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String mDistrictNm, String mUpazilaNm, String mUnionNm) {
            }
        });
        initUI();
        // A non-empty extra is the StudentId to edit. Without one, the stored geo codes are
        // applied before setBenId, because setBenId builds the new id from the geo codes currently
        // selected.
        if (!dt.extra().isEmpty()) {
            loadRecord(dt.extra());
        } else {
            if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode")))
                setGeoValue(dt.pref.getString("DistrictCode"), dt.pref.getString("UpazilaCode"), dt.pref.getString("UnionCode"), dt.pref.getString("VillageCode"));
            setBenId();
        }
    }

    /**
     * Proposes the next StudentId for this area and device as the largest numeric StudentId plus
     * one. When no row matches, MAX yields NULL and the fallback applies. That fallback is geo
     * code, then device id, then "00001". For example, geo code 1234 and device 07 give
     * 12340700001. If 12340700005 already exists, the next id is 12340700006.
     */
    private void setBenId() {
        String firstStudentId = geoManager.getGeoCode() + dt.pref.getString("DeviceId") + "00001";
        String where = " where DistrictCode = '" + geoManager.getDistrictCode() + "' and UpazilaCode ='" + geoManager.getUpazilaCode() + "' and UnionCode ='" + geoManager.getUnionCode() + "' and VillageCode ='" + geoManager.getVillageCode()+"' And DeviceId = '"+dt.pref.getString("DeviceId")+"'";
        Student[] nextIdRows = repo.getAllWithPreClause(" max(cast(StudentId as int))+1 StudentId ", where, "", Student[].class);
        // Falls back to the first id when the query returns nothing, or when it returns an empty
        // or null StudentId.
        String nextStudentId = (nextIdRows != null && nextIdRows.length > 0 && nextIdRows[0].getStudentId() != null && !TextUtils.isEmpty(nextIdRows[0].getStudentId())) ? nextIdRows[0].getStudentId() : firstStudentId;
        dt.ui.editText.set(R.id.StudentId, nextStudentId);
    }

    private void initUI() {
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        initDateListener();
        ageListener();
        dt.dateTime.datePicker(R.id.DateOfBirth, false, dt.dateTime.getCurrentDate(), "", "", R.string.hint_date);
        // RegistrationDate gets the current date as an extra bound that DateOfBirth does not get.
        dt.dateTime.datePicker(R.id.RegistrationDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        dt.ui.spinner.bind(R.id.Grade, dynamicDataLoad.getAllSchoolGradeSpinner());
        dt.ui.spinner.bind(R.id.PreviousGrade, dynamicDataLoad.getAllSchoolGradeSpinner());
        dt.ui.spinner.bind(R.id.EducationYear, SpinnerData.educationYear);
        dt.ui.spinner.bind(R.id.PreviousEducationYear, SpinnerData.educationYear);
        dt.ui.spinner.bind(R.id.SchoolId, dynamicDataLoad.getAllSchoolSpinner());
        dt.ui.spinner.bind(R.id.PreviousSchoolId, dynamicDataLoad.getAllSchoolSpinner());
        dt.ui.spinner.bind(R.id.MigrationTypeId, SpinnerData.student_migrationType);
        // The "Disability" key ties this checklist to the modal, the save paths and loadRecord,
        // which all use the same key.
        dt.ui.listView.checkList.set("Disability", ChecklistData.getRegAutismGovCheckList());

        dt.ui.editText.onClick(R.id.Disability, new Ux.onEditTextClickListener() {
            @Override
            public void onClick(View view) {
                // Save copies the selected items' text into the field. Delete clears both the
                // selection and the field. The selected codes, not this text, are what get stored.
                final View dialogView = dt.ui.modal.showModal(R.layout.dialog_multi_check_3, dt.gStr(R.string.autism_type), dt.gStr(R.string.save), dt.gStr(R.string.delete), new Ux.onModalPositiveButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dt.ui.editText.set(R.id.Disability, dt.ui.listView.checkList.getSelectedText("Disability"));

                    }
                }, new Ux.onModalNegativeButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dt.ui.listView.checkList.clearSelectedIndex("Disability");
                        dt.ui.editText.set(R.id.Disability, "");
                    }
                });
                RecyclerView recyclerView = dialogView.findViewById(R.id.mMultiCheck3RecyclerView);
                // The checklist is bound to the modal's RecyclerView each time the modal opens,
                // because every showModal call inflates a new view.
                dt.ui.listView.checkList.setRecyclerView("Disability", recyclerView, 2);
            }
        });

        //CardView Initialize
        mPreviousSchoolCard = findViewById(R.id.old_school);

        dt.ui.spinner.onChange(R.id.SchoolId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing the "other" entry reveals the free-text school name. Any other choice
                // hides it and clears SchoolNameOther, so a stale name is not saved with a listed
                // school.
                if (adapterView.getItemAtPosition(i).toString().equals(dt.gStr(R.string.other))) {
                    if (dt.ui.linearLayout.getRes(R.id.SchoolNameOtherLayout).getVisibility() == View.GONE) {
                        dt.ui.linearLayout.getRes(R.id.SchoolNameOtherLayout).setVisibility(View.VISIBLE);
                    }
                } else {
                    dt.ui.linearLayout.getRes(R.id.SchoolNameOtherLayout).setVisibility(View.GONE);
                    dt.activity.clearUiComponent(new int[]{R.id.SchoolNameOther});
                }
            }
        });
    }

    private void initDateListener() {
        dt.dateTime.DateSetResponseListener(new DateTimeManager.onDateSetListener() {
            @Override
            public void onDateSet(String date, EditText editText) {
                String strdt = "";

                if (!TextUtils.isEmpty(date)) {
                    // Swaps the first and third dash-separated parts. For example, 05-03-2012
                    // becomes 2012-03-05 before the age is worked out. An empty date passes "" on,
                    // which clears the age.
                    String[] data = date.split("-");
                    strdt = data[2] + "-" + data[1] + "-" + data[0];
                }

                // Only a date picked for DateOfBirth updates the age; RegistrationDate picks are
                // ignored here.
                if (editText.equals(dt.ui.editText.getRes(R.id.DateOfBirth))) {
                    getAge(strdt);
                }
            }
        });
    }

    private void getAge(String mDOB) {
        // Age is counted from the date of birth up to today's date. An empty date of birth blanks
        // the age.
        if (mDOB.length() > 0)
            dt.dateTime.getAgeInYearFromDOB(mDOB, dt.dateTime.calenderFromString(dt.dateTime.getCurrentDate()), null, R.id.AgeInYear);
        else {
            dt.ui.editText.set(R.id.AgeInYear, "");
        }
    }

    private void ageListener() {
        dt.ui.editText.onChange(R.id.AgeInYear, new Ux.onEditTextChangeListener() {
            @Override
            public void onChange(Editable editable) {
                // The focus test limits this to typing by the user. When getAge fills AgeInYear
                // from code, the field is normally unfocused, so the date of birth is not
                // rewritten in a loop.
                if (dt.ui.editText.getRes(R.id.AgeInYear).hasFocus()) {
                    getDateOfBirth();
                }
            }
        });
    }

    private void getDateOfBirth() {
        // An empty age counts as 0, and an age of 0 or less blanks the date of birth.
        String sjAge = dt.ui.editText.get(R.id.AgeInYear).trim();
        int mAge = 0;
        if (!TextUtils.isEmpty(sjAge)) {
            mAge = Integer.parseInt(sjAge);
        }

        if (mAge > 0) {
            // Subtracts the age from today's SQL date, passing it as the last of datePlusMinus's
            // three amounts. If that yields an empty string, the field is cleared.
            String dob = dt.dateTime.datePlusMinus(dt.dateTime.getSqlCurrentDate(), DateTimeManager.Formula.MINUS, 0, 0, mAge);
            if (!TextUtils.isEmpty(dob)) {
                dt.ui.editText.set(R.id.DateOfBirth, dob);
            } else {
                dt.ui.editText.set(R.id.DateOfBirth, "");
            }
        } else {
            dt.ui.editText.set(R.id.DateOfBirth, "");
        }
    }

    /**
     * Loads the record on edit mode
     *
     * @param mStudentId id of the student to load
     */
    public void loadRecord(String mStudentId) {
        this.mStudentId = mStudentId;
        dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);

        // The id is quoted through sqlLiteral, so an apostrophe in it stays inside the SQL string.
        Student[] mStudentList = repo.get(" StudentId = '" + sqlLiteral(mStudentId) + "'", "", Student[].class);

        if (mStudentList.length > 0) {
            getCommonModelValues(mStudentList[0]);
            // Reformats the two stored dates for display before the model is copied into the form.
            dt.tools.setFineFormatDate(mStudentList[0], new String[]{"DateOfBirth", "RegistrationDate"});
            dt.mapper.UIFromModel(mStudentList[0]);

            // Only the newest migration (highest MigrationId) is shown. Its previous-school fields
            // are then locked, because they record history rather than editable data.
            Migration[] mMigrationList = repoMigration.get(" StudentId = '" + sqlLiteral(mStudentId) + "'", " ORDER BY MigrationId DESC ", Migration[].class);
            if (mMigrationList != null) {
                if (mMigrationList.length > 0) {
                    mPreviousSchoolCard.setVisibility(View.VISIBLE);

                    dt.mapper.UIFromModel(mMigrationList[0]);
                    dt.ui.spinner.enable(R.id.PreviousGrade, false);
                    dt.ui.spinner.enable(R.id.PreviousSchoolId, false);
                    dt.ui.editText.enable(R.id.PreviousClassRoll, false);
                    dt.ui.spinner.enable(R.id.PreviousEducationYear, false);
                } else
                    mPreviousSchoolCard.setVisibility(View.GONE);
            } else {
                mPreviousSchoolCard.setVisibility(View.GONE);
            }

            // The stored date of birth is converted back with sqliteDateFromString to work out the
            // age shown.
            getAge(dt.dateTime.sqliteDateFromString(mStudentList[0].getDateOfBirth()));

            if (!TextUtils.isEmpty(mStudentList[0].getDisability())) {
                // Disability is stored as selected codes. The checklist selection is restored from
                // those codes first, and the field text is then rebuilt from it.
                dt.ui.listView.checkList.setSelectedIndexCode("Disability", mStudentList[0].getDisability());
                dt.ui.editText.set(R.id.Disability, dt.ui.listView.checkList.getSelectedText("Disability"));
            }
        }
    }

    public void addOrUpdateMaster(View view) {
        configureMasterValidation();

        if (dt.validation.isValid()) {
            // On update, a closed alert cancels the save and returns to the student list.
            // Confirming runs updateMaster with the record id.
            RecordsAddUpdate(mStudentId, new BaseActivity.RecordOperation() {
                @Override
                public void AddRecord() {
                    addMaster();
                }

                @Override
                public void UpdateRecord(final String recordId) {
                    mStudentId = String.valueOf(recordId);
                    dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                    dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean isClosed) {
                            if (!isClosed) {
                                updateMaster(String.valueOf(recordId));
                            } else {
                                call(StudentListActivity.class, "");
                            }
                        }
                    });
                }
            });
        } else {
            // Scrolls to the top on failed validation, where the first required fields are.
            scrollView.scrollTo(0, 0);
        }
    }

    private void configureMasterValidation() {
        // The field names and message strings are matched by position: eleven names and eleven
        // messages. Add or remove both together.
        dt.validation.setEditTextIsNotEmpty(new String[]{"StudentId", "StudentName", "DateOfBirth", "FatherName", "MotherName", "Mobile", "RegistrationDate", "Disability", "CurrentAddress", "ClassRoll", "Password"}, new String[]{dt.gStr(R.string.validation_ben_id), dt.gStr(R.string.ben_name), dt.gStr(R.string.ancDateOfBirth), dt.gStr(R.string.validation_FatherName), dt.gStr(R.string.validation_MotherName), dt.gStr(R.string.validation_Mobile), dt.gStr(R.string.validation_RegistrationDate), dt.gStr(R.string.validation_Disability), dt.gStr(R.string.validation_CurrentAddress), dt.gStr(R.string.validation_ClassRoll),dt.gStr(R.string.validation_LMS_Password)});
        dt.validation.setSpinnerIsNotEmpty(new String[]{"EducationYear", "SchoolId", "Grade"});
    }

    public void addMaster() {
        // Both save paths convert dates to SQL form and take Disability from the checklist codes,
        // which overwrite the text the form held.
        Student student = dt.mapper.ModelFromUI(new Student());
        setCommonModelValues(student, true);
        // setBenId numbers the StudentIds of each device: keep the device on the row.
        student.setDeviceId(dt.pref.getString("DeviceId"));
        dt.tools.setSqlDate(student, new String[]{"DateOfBirth", "RegistrationDate"});
        student.setDisability(dt.ui.listView.checkList.getSelectedIndexCode("Disability"));
        // A failed disability check has already shown its own warning, so nothing is saved and no
        // further message is needed.
        if (disabilityCorrect(student)) {


            // Any existing student with the same school, grade and class roll blocks the insert.
            // The alert offers to open that student instead, and a null result is reported as an
            // error.
            final Student[] students = repo.getAll(" where SchoolId = '" + sqlLiteral(student.getSchoolId()) + "' AND Grade = '" + sqlLiteral(student.getGrade()) + "' AND ClassRoll = '" + sqlLiteral(student.getClassRoll()) + "'", Student[].class);

            if (students != null) {
                if (students.length > 0) {
                    dt.alert.showWarning(students[0].getStudentName() + dt.gStr(R.string.validation_Correct_Roll));
                    dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean isClosed) {
                            if (!isClosed) {
                                dt.activity.call(StudentActivity.class, students[0].getStudentId());
                            }
                        }
                    });
                } else {
                    repo.add(student);
                    super.callOnSuccess(StudentListActivity.class, dt.gStr(R.string.successfully_data_inserted));
                }
            } else {
                dt.msgError(dt.gStr(R.string.something_wrong));
            }

        }
    }

    public void updateMaster(String masterId) {
        Student student = dt.mapper.ModelFromUI(new Student());
        setCommonModelValues(student, false);
        student.setDeviceId(dt.pref.getString("DeviceId"));
        dt.tools.setSqlDate(student, new String[]{"DateOfBirth", "RegistrationDate"});
        student.setDisability(dt.ui.listView.checkList.getSelectedIndexCode("Disability"));
        if (disabilityCorrect(student)) {

            final Student[] students = repo.getAll(" where SchoolId = '" + sqlLiteral(student.getSchoolId()) + "' AND Grade = '" + sqlLiteral(student.getGrade()) + "' AND ClassRoll = '" + sqlLiteral(student.getClassRoll()) + "'", Student[].class);
            if (students != null) {
                // The stored row of the student being edited matches too; only another student is a duplicate.
                final int other = students.length > 0 && masterId.equals(students[0].getStudentId()) ? 1 : 0;
                if (students.length > other) {
                    dt.alert.showWarning(students[other].getStudentName() + " has already registered with the same Roll and Grade. would you like to modify that data?");
                    dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean isClosed) {
                            if (!isClosed) {
                                dt.activity.call(StudentActivity.class, students[other].getStudentId());
                            }
                        }
                    });
                } else {
                    // Updates by the id given to updateMaster, using a bound argument, and not by
                    // the id held on the model.
                    repo.update(student, " StudentId = ?", new String[]{masterId});
                    super.callOnSuccess(StudentListActivity.class, dt.gStr(R.string.update_finish));
                }
            } else {
                dt.msgError(dt.gStr(R.string.something_wrong));
            }
        }
    }

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_geo) {
            // The geo menu item opens the area picker with false; that flag's meaning lies in
            // inflateGeo.
            super.inflateGeo(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the student list in every case, discarding unsaved input, rather than to
        // the previous screen.
        call(StudentListActivity.class, "");
    }

    /**
     * Doubles single quotes for values placed inside quoted SQL, so O'Neil becomes O''Neil. A null
     * becomes the text "null" through String.valueOf.
     */
    private static String sqlLiteral(Object value) {
        return String.valueOf(value).replace("'", "''");
    }

    public boolean disabilityCorrect(Student student) {
        boolean status = true;
        // Rejects a selection that holds code 13 together with any other code: the comma shows
        // that more than one code is stored. Both tests are substring checks on the comma-joined
        // code string.
        if (student.getDisability().contains("13") && student.getDisability().contains(",")){
            dt.alert.showWarningWithOneButton(dt.gStr(R.string.validation_Correct_Disability));
            status = false;
        }
        return status;
    }
}
