/*
 * Records a student's move to a new school, grade, class roll or education year, and writes those
 * new values onto the student's own record. Picking a student through StudentSelector clears the
 * form, fills the Previous* fields from the student's current data and enables them. A saved
 * migration, passed in as the launch extra, is loaded into the form through loadRecord instead.
 * Saving runs configureMasterValidation, then addOrUpdateMaster passes control to addMaster or,
 * after confirmation, updateMaster. Both call updateRegistrationData on the Student table before
 * writing the Migration row.
 */
package ege.education.savethechildren.bangladesh.activities.migration;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.widget.NestedScrollView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.activities.registration.StudentListActivity;
import ege.education.savethechildren.bangladesh.models.migration.Migration;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;
import ege.education.savethechildren.bangladesh.utils.manager.StudentSelector;

public class MigrationActivity extends BaseActivity<Migration> {

    Repository<Student> repoStudent;
    Repository<Migration> repoMigration;
    /**
     * Empty for a new migration; set by loadRecord or UpdateRecord, and it decides whether saving
     * adds or updates.
     */
    String migrationId = "";
    StudentSelector studentSelector;
    NestedScrollView scrollView;
    DynamicDataLoad dynamicDataLoad;

    public MigrationActivity() {
        this.repoStudent = new Repository(this, new Student());
        this.repoMigration = new Repository(this, new Migration());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_migration_register);
        super.register(this, R.string.migration);
        this.dynamicDataLoad = new DynamicDataLoad(this.dt);
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String districtCode, String upazilaCode, String unionCode) {

            }
        });
        this.studentSelector = new StudentSelector(this.dt);
        this.initUI();
        // An extra holds the id of a migration to edit; without one, the geo selector is restored
        // from preferences when a district code was saved.
        if (!this.dt.extra().isEmpty()) {
            this.loadRecord(this.dt.extra());
        } else {
            if (!TextUtils.isEmpty(this.dt.pref.getString("DistrictCode")))
                super.setGeoValue(this.dt.pref.getString("DistrictCode"),
                        this.dt.pref.getString("UpazilaCode"),
                        this.dt.pref.getString("UnionCode"),
                        this.dt.pref.getString("VillageCode")
                );
        }
    }

    private void initUI() {
        // Previous and new fields share the same grade, year and school lists, so prefilled
        // previous values match entries in the new spinners.
        this.dt.ui.spinner.bind(R.id.PreviousGrade, this.dynamicDataLoad.getAllSchoolGradeSpinner());
        this.dt.ui.spinner.bind(R.id.Grade, this.dynamicDataLoad.getAllSchoolGradeSpinner());
        this.dt.ui.spinner.bind(R.id.EducationYear, SpinnerData.educationYear);

        this.dt.ui.spinner.bind(R.id.PreviousEducationYear, SpinnerData.educationYear);
        this.dt.ui.spinner.bind(R.id.SchoolId, this.dynamicDataLoad.getAllSchoolSpinner());
        this.dt.ui.spinner.bind(R.id.PreviousSchoolId, this.dynamicDataLoad.getAllSchoolSpinner());

        this.dt.ui.editText.getRes(R.id.StudentId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                studentSelector.getStudent(0, "", geoManager, new StudentSelector.onProfileSelect() {
                    @Override
                    public void onSelect(Student student) {
                        // The form is cleared before anything else so no value from a previously
                        // chosen student stays on screen. The fields are filled only when the
                        // chosen student has a non-blank name.
                        clearMasterVariable(); dt.activity.clearUI();

                        if (student != null && student.getStudentName() != null && !TextUtils.isEmpty(student.getStudentName().trim())) {
                            // Asks the selector for only the StudentId and StudentName columns of
                            // the chosen student; the previous school, grade, year and roll are
                            // set just below from the same Student object.
                            studentSelector.getStudent(student.getStudentId(), new String[]{"StudentId", "StudentName"});
                            dt.ui.spinner.enable(R.id.PreviousGrade, true);
                            dt.ui.spinner.enable(R.id.PreviousSchoolId, true);
                            dt.ui.editText.enable(R.id.PreviousClassRoll, true);
                            dt.ui.spinner.enable(R.id.PreviousEducationYear, true);


                            dt.ui.spinner.set(R.id.PreviousSchoolId, String.valueOf(student.getSchoolId()));
                            dt.ui.spinner.set(R.id.PreviousGrade, student.getGrade());
                            dt.ui.spinner.set(R.id.PreviousEducationYear, String.valueOf(student.getEducationYear()));
                            dt.ui.editText.set(R.id.PreviousClassRoll, student.getClassRoll());

                        }

                    }
                });
            }
        });

        scrollView = findViewById(R.id.scrollView);

        this.dt.ui.spinner.onChange(R.id.SchoolId, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> adapter, View v, int position, long id) {
                // Compares the visible item text with the localized "other" string to show the
                // free-text school field.
                if (adapter.getItemAtPosition(position).toString().equals(dt.gStr(R.string.other))) {
                    if (dt.ui.linearLayout.getRes(R.id.SchoolNameOtherLayout).getVisibility() == View.GONE)
                        dt.ui.linearLayout.getRes(R.id.SchoolNameOtherLayout).setVisibility(View.VISIBLE);
                } else {
                    dt.ui.linearLayout.getRes(R.id.SchoolNameOtherLayout).setVisibility(View.GONE);
                    // Clears the free-text name when another school is picked, because
                    // updateRegistrationData always copies SchoolNameOther onto the student.
                    dt.activity.clearUiComponent(new int[]{R.id.SchoolNameOther});
                }
            }
        });

    }

    public void loadRecord(String visitId) {
        this.migrationId = visitId;
        this.dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);
        // The id is quoted with sqlEscapeString before going into the WHERE clause; if nothing
        // matches, the form stays empty.
        Migration[] record = this.repoMigration.get("" +
                        " MigrationId = " + DatabaseUtils.sqlEscapeString(visitId), "",
                Migration[].class
        );
        if (record.length > 0) {
            // Common model values are kept from the stored row, and the student's current
            // registration fields are loaded for display.
            this.getCommonModelValues(record[0]);
            this.dt.mapper.UIFromModel(record[0]);

            studentSelector.getStudent(record[0].getStudentId(), new String[]{"StudentName", "EducationYear", "SchoolId", "Grade", "ClassRoll"});

            dt.ui.spinner.enable(R.id.Grade, true);
            dt.ui.spinner.enable(R.id.SchoolId, true);
            dt.ui.editText.enable(R.id.ClassRoll, true);
            dt.ui.spinner.enable(R.id.EducationYear, true);

        }
    }

    public void addOrUpdateMaster(View v) {
        this.configureMasterValidation();
        if (this.dt.validation.isValid()) {
            // RecordsAddUpdate calls AddRecord when migrationId is empty and UpdateRecord with the
            // id otherwise.
            this.RecordsAddUpdate(this.migrationId, new RecordOperation() {
                @Override
                public void AddRecord() {
                    addMaster();
                }

                @Override
                public void UpdateRecord(String recordId) {
                    migrationId = String.valueOf(recordId);
                    dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                    dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean isCanceled) {
                            // Confirming the warning saves the update; cancelling leaves without
                            // saving and opens the student list.
                            if (!isCanceled) {
                                updateMaster(String.valueOf(recordId));
                            } else {
                                call(StudentListActivity.class, "");
                            }
                        }
                    });
                }
            });
        } else {
            // On failed validation the form scrolls to the top, where the first required fields
            // sit.
            scrollView.scrollTo(0, 0);
        }
    }

    /**
     * Creates a migration with a new transaction UUID as its id. The student's registration is
     * updated first, then the Migration row is added.
     */
    public void addMaster() {

        Migration m = this.dt.mapper.ModelFromUI(new Migration());
        this.setCommonModelValues(m, true);
        m.setMigrationId(super.getTransactionUUID());

        // Integer.parseInt throws NumberFormatException if a spinner value is not numeric;
        // validation only checks that the spinners are not empty.
        int eduYear = Integer.parseInt(this.dt.ui.spinner.getValue(R.id.EducationYear));
        int schoolId = Integer.parseInt(this.dt.ui.spinner.getValue(R.id.SchoolId));
        String grade =  this.dt.ui.spinner.getValue(R.id.Grade);
        String classRoll = this.dt.ui.editText.get(R.id.ClassRoll);
        String studentId = m.getStudentId();

        updateRegistrationData(eduYear, schoolId,grade,classRoll,studentId);

        this.repoMigration.add(m);

        super.callOnSuccess(
                MigrationListActivity.class,
                this.dt.gStr(R.string.successfully_data_inserted)
        );
    }

    /**
     * Same steps as addMaster, but it keeps the given id and passes false to setCommonModelValues,
     * updating the Migration row matched by MigrationId.
     */
    public void updateMaster(String visitId) {
        Migration m = this.dt.mapper.ModelFromUI(new Migration());
        this.setCommonModelValues(m, false);
        m.setMigrationId(visitId);

        int eduYear = Integer.parseInt(this.dt.ui.spinner.getValue(R.id.EducationYear));
        int schoolId = Integer.parseInt(this.dt.ui.spinner.getValue(R.id.SchoolId));
        String grade =  this.dt.ui.spinner.getValue(R.id.Grade);
        String classRoll = this.dt.ui.editText.get(R.id.ClassRoll);
        String studentId = m.getStudentId();

        updateRegistrationData(eduYear, schoolId,grade,classRoll,studentId);

        this.repoMigration.update(m, " MigrationId = ?", new String[]{visitId});

        this.callOnSuccess(
                MigrationListActivity.class,
                this.dt.gStr(R.string.update_finish)
        );
    }

    /**
     * ClassRoll must have text, and EducationYear, SchoolId and Grade must each have a selection
     * before any save runs.
     */
    private void configureMasterValidation() {
        this.dt.validation.setEditTextIsNotEmpty(new String[]{"ClassRoll"},
                new String[]{this.dt.gStr(R.string.validation_ClassRoll)}
        );
        this.dt.validation.setSpinnerIsNotEmpty(new String[]{
                "EducationYear",
                "SchoolId",
                "Grade"

        });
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
        this.call(MigrationListActivity.class, "");
    }

    /**
     * Copies the new grade, school, roll, year and any free-text school name onto the Student row,
     * stamped with the current user id and SQL date.
     */
    private void updateRegistrationData(int educationYear, int schoolId, String grade,String classRoll,String studentId) {
        ContentValues cv = new ContentValues();
        cv.put("Grade", grade);
        cv.put("SchoolId", schoolId);
        cv.put("ClassRoll", classRoll);
        cv.put("EducationYear", educationYear);
        cv.put("SchoolNameOther", dt.ui.editText.get(R.id.SchoolNameOther));

        if (cv.size() > 0) {
            cv.put("ModifiedBy", this.dt.pref.getInt("UserId"));
            cv.put("ModificationDate", this.dt.dateTime.getSqlCurrentDate());

            this.repoStudent.updateContentValues("StudentId",  studentId, cv);
            // If the student row had already been synced, its status is set to 2 after this local
            // change.
            if (this.repoStudent.isDataSynced("StudentId",String.valueOf(studentId)))
                this.repoStudent.updateIdStatus("StudentId", String.valueOf(studentId), 2);
        }
    }


    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu;
    }
}
