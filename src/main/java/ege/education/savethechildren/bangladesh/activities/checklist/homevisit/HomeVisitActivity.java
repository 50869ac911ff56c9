/*
 * Records one home-visit checklist for a student and stores it as a HomeVisit row through the
 * Repository. onCreate builds the form and then either loads the record whose id arrives in the
 * intent extra, or pre-fills the geo selection from saved preferences. Spinner listeners show or
 * hide the sections that depend on earlier answers, and clear the answers they hide. Validation
 * then requires only the fields in the sections that are visible. addOrUpdateMaster validates the
 * form and either inserts a record with a new transaction id or, after the user confirms, updates
 * the record held in mMasterRecordId; both paths return to HomeVisitListActivity. The visit number
 * shown on screen is recomputed whenever the geo selection or the visit date changes.
 */
package ege.education.savethechildren.bangladesh.activities.checklist.homevisit;

import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.DateTimeManager;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Ux;

import ege.education.savethechildren.bangladesh.R;
import ege.education.savethechildren.bangladesh.models.checklist.homevisit.HomeVisit;
import ege.education.savethechildren.bangladesh.models.registration.Student;
import ege.education.savethechildren.bangladesh.utils.manager.DynamicDataLoad;
import ege.education.savethechildren.bangladesh.utils.manager.StudentSelector;

import java.util.ArrayList;

public class HomeVisitActivity extends BaseActivity<HomeVisit> {

    /**
     * Repository bound to the HomeVisit table; it is used for counting in setVisitNo and for
     * loading, inserting and updating records.
     */
    Repository<HomeVisit> repo = new Repository<>(this, new HomeVisit());
    DynamicDataLoad dynamicDataLoad;
    NestedScrollView scrollView;
    StudentSelector studentSelector;
    /**
     * Empty while the form describes a new visit. loadRecord and the UpdateRecord callback set it,
     * and addOrUpdateMaster hands it to RecordsAddUpdate to pick between insert and update.
     */
    String mMasterRecordId = "";

    //====================================== Parent Override Method ====================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_visit);

        // register runs before the helpers below are built, because they are constructed from dt
        // and dt is used throughout initUI.
        super.register(this, R.string.home_visit_Checklist);
        dynamicDataLoad = new DynamicDataLoad(dt);
        studentSelector = new StudentSelector(dt);

        // recalculate the visit number whenever the geo selection changes
        onGeoCodeChange(new onGeoChangeListener() {
            @Override
            public void onGeoCodeChange(String DistrictCode, String UpazilaCode, String UnionCode) {
                setVisitNo();
            }
        });

        // The listeners are set up before loadRecord, so a loaded record's values pass through the
        // same show/hide logic as values the user picks.
        initUI();

        // A non-empty extra is taken as the id of an existing record; the stored geo values are
        // used only when no extra was passed.
        if (!dt.extra().isEmpty()) {
            loadRecord(dt.extra());
        }
        else if (!TextUtils.isEmpty(dt.pref.getString("DistrictCode"))) {
            //if no value in intent, use the stored geo values
            super.setGeoValue(
                    dt.pref.getString("DistrictCode"),
                    dt.pref.getString("UpazilaCode"),
                    dt.pref.getString("UnionCode"),
                    dt.pref.getString("VillageCode")
            );
        }

    }

    //====================================== User Created Methods ======================================

    private void initUI() {

        scrollView = (NestedScrollView) findViewById(R.id.scrollView);

        // The date picker shares one response listener across its fields, so the visit number is
        // recomputed only when the field that changed is VisitDate.
        dt.dateTime.DateSetResponseListener(new DateTimeManager.onDateSetListener() {
            @Override
            public void onDateSet(String nDate, EditText editText) {
                if (editText.equals(dt.ui.editText.getRes(R.id.VisitDate))) {
                    setVisitNo();
                }
            }
        });

        dt.dateTime.datePicker(R.id.VisitDate, false, dt.dateTime.getCurrentDate(), "", dt.dateTime.getCurrentDate(), R.string.hint_date);
        //time-picker
        dt.dateTime.timePicker(R.id.StartTime, false, "05:00 pm", "09:00 am", dt.dateTime.getCurrentTime());
        dt.dateTime.timePicker(R.id.EndTime, false, "05:00 pm", "09:00 am", dt.dateTime.getCurrentTime());
        spinnerListener();
        dt.ui.spinner.bind(R.id.ParticipationInLMSSession, SpinnerData.yesNo);
        dt.ui.spinner.bind(R.id.SessionTopic, SpinnerData.courseNames);
        dt.ui.spinner.bind(R.id.LearnedLastSession, SpinnerData.yesNo);
        dt.ui.spinner.bind(R.id.ParentsKnowSystem, SpinnerData.yesNo);

        // Grade and SchoolId are disabled, so they change only through code such as the student
        // fill below, whose field list includes both.
        dt.ui.spinner.bindRed(R.id.Grade, SpinnerData.studentGrade);
        dt.ui.spinner.bindRed(R.id.SchoolId, dynamicDataLoad.getAllSchoolSpinner());
        dt.ui.spinner.disable(R.id.SchoolId, R.id.Grade);

        // Registers the reason options under a string key. The modal, the saved codes and
        // loadRecord all refer to this checklist by that same key.
        dt.ui.listView.checkList.set("NotParticipationReason", ChecklistData.getNotParticipationReasonCheckList());
        dt.ui.editText.onClick(R.id.NotParticipationReason, new Ux.onEditTextClickListener() {
            @Override
            public void onClick(View v) {
                // Save copies the selected items' text into the read-only edit text. Delete clears
                // both the selection and the text, so the two never disagree.
                View modal = dt.ui.modal.showModal(R.layout.dialog_multi_check_3, dt.gStr(R.string.no_participation_reason),
                        dt.gStr(R.string.save), dt.gStr(R.string.delete),
                        new Ux.onModalPositiveButtonClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dt.ui.editText.set(R.id.NotParticipationReason, dt.ui.listView.checkList.getSelectedText("NotParticipationReason"));
                            }
                        }, new Ux.onModalNegativeButtonClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dt.ui.listView.checkList.clearSelectedIndex("NotParticipationReason");
                                dt.ui.editText.set(R.id.NotParticipationReason, "");
                            }
                        });
                //set the recyclerView(dynamic data)
                dt.ui.listView.checkList.setRecyclerView("NotParticipationReason", (RecyclerView) modal.findViewById(R.id.mMultiCheck3RecyclerView), 2);
            }
        });

        // Follows the same pattern as NotParticipationReason, registered under its own key so that
        // the two selections stay independent.
        dt.ui.listView.checkList.set("DiscussedTopicByEF", ChecklistData.getDiscussedTopicByEFCheckList());
        dt.ui.editText.onClick(R.id.DiscussedTopicByEF, new Ux.onEditTextClickListener() {
            @Override
            public void onClick(View v) {
                View modal = dt.ui.modal.showModal(R.layout.dialog_multi_check_3, dt.gStr(R.string.discussed_topics),
                        dt.gStr(R.string.save), dt.gStr(R.string.delete),
                        new Ux.onModalPositiveButtonClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dt.ui.editText.set(R.id.DiscussedTopicByEF, dt.ui.listView.checkList.getSelectedText("DiscussedTopicByEF"));
                            }
                        }, new Ux.onModalNegativeButtonClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dt.ui.listView.checkList.clearSelectedIndex("DiscussedTopicByEF");
                                dt.ui.editText.set(R.id.DiscussedTopicByEF, "");
                            }
                        });
                //set the recyclerView(dynamic data)
                dt.ui.listView.checkList.setRecyclerView("DiscussedTopicByEF", (RecyclerView) modal.findViewById(R.id.mMultiCheck3RecyclerView), 2);
            }
        });

        dt.ui.editText.getRes(R.id.StudentId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The callback ignores a null student and any student whose name is blank. For a
                // valid pick, the second getStudent call receives the chosen id and the names of
                // the form fields to fill from that profile.
                studentSelector.getStudent(0, "", geoManager, new StudentSelector.onProfileSelect() {
                    @Override
                    public void onSelect(Student student) {
                        if (student != null && student.getStudentName() != null && !TextUtils.isEmpty(student.getStudentName().trim())) {
                            studentSelector.getStudent(student.getStudentId(),
                                    new String[]{"StudentId", "StudentName", "FatherName", "MotherName", "Mobile", "CurrentAddress",  "ClassRoll","SchoolId", "Grade"});
                        }
                    }
                });

            }
        });

    }

    /**
     * Counts the stored visits in the selected district, upazila, union and village whose date is
     * strictly earlier than the visit date. For example, three earlier visits give visit number 4,
     * and no earlier visits give 1. Other visits on the same day are not counted.
     */
    private void setVisitNo() {
        // The visit date is converted to the stored SQLite format before the comparison, so the
        // string comparison runs against dates in the same format as the stored ones.
        String w = "DistrictCode = '" + geoManager.getDistrictCode() + "' and "
                + "UpazilaCode = '" + geoManager.getUpazilaCode() + "' and "
                + "UnionCode = '" + geoManager.getUnionCode() + "' and "
                + "VillageCode = '" + geoManager.getVillageCode() + "' and "
                + "VisitDate < '" + dt.dateTime.sqliteDateFromString(dt.ui.editText.get(R.id.VisitDate)) + "'";
        int visitNo = (int) (repo.getRecordCount(w, 0) + 1);
        dt.ui.textView.set(R.id.VisitNo, String.valueOf(visitNo));
    }

    private void spinnerListener() {

        // The ParentsGuidingChildren section shows only while the value is "1". Any other value
        // clears its answer and hides it, so a stale answer is not saved or validated.
        dt.ui.spinner.onChange(R.id.ParentsKnowSystem, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                if (dt.ui.spinner.getValue(R.id.ParentsKnowSystem).equals("1")) {
                    dt.ui.linearLayout.getRes(R.id.Lin_ParentsGuidingChildren).setVisibility(View.VISIBLE);
                } else {
                    dt.activity.clearUiComponent(R.id.ParentsGuidingChildren);
                    dt.ui.linearLayout.getRes(R.id.Lin_ParentsGuidingChildren).setVisibility(View.GONE);
                }
            }
        });

        // ComplexityInTopics is shown only for value "2"; every other value clears it and hides
        // its section.
        dt.ui.spinner.onChange(R.id.LearnedLastSession, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {
                if (dt.ui.spinner.getValue(R.id.LearnedLastSession).equals("2")) {
                    dt.ui.linearLayout.getRes(R.id.Lin_ComplexityInTopics).setVisibility(View.VISIBLE);
                } else {
                    dt.activity.clearUiComponent(R.id.ComplexityInTopics);
                    dt.ui.linearLayout.getRes(R.id.Lin_ComplexityInTopics).setVisibility(View.GONE);
                }
            }
        });

        // Has three outcomes. With "1", the participated section shows and the non-participation
        // reason is cleared. With "2", the reason section shows and every participated-section
        // answer is cleared. With any other value, both sections are hidden and all their answers
        // are cleared.
        dt.ui.spinner.onChange(R.id.ParticipationInLMSSession, new Ux.onSpinnerChangeListener() {
            @Override
            public void onChange(AdapterView<?> parent, View view, int position, long id) {

                if (dt.ui.spinner.getValue(R.id.ParticipationInLMSSession).equals("1")) {
                    dt.activity.clearUiComponent(R.id.NotParticipationReason);
                    dt.ui.linearLayout.getRes(R.id.Lin_NotParticipationReason).setVisibility(View.GONE);
                    dt.ui.linearLayout.getRes(R.id.Lin_Participated).setVisibility(View.VISIBLE);
                } else if (dt.ui.spinner.getValue(R.id.ParticipationInLMSSession).equals("2")) {
                    dt.ui.linearLayout.getRes(R.id.Lin_NotParticipationReason).setVisibility(View.VISIBLE);
                    dt.activity.clearUiComponent(R.id.SessionTopic, R.id.LearnedLastSession, R.id.ComplexityInTopics,
                            R.id.ParentsKnowSystem, R.id.ParentsGuidingChildren, R.id.DiscussedTopicByEF);
                    dt.ui.linearLayout.getRes(R.id.Lin_Participated).setVisibility(View.GONE);
                } else {
                    dt.activity.clearUiComponent(R.id.NotParticipationReason,
                            R.id.SessionTopic, R.id.LearnedLastSession, R.id.ComplexityInTopics, R.id.ParentsKnowSystem,
                            R.id.ParentsGuidingChildren, R.id.DiscussedTopicByEF);
                    dt.ui.linearLayout.getRes(R.id.Lin_NotParticipationReason).setVisibility(View.GONE);
                    dt.ui.linearLayout.getRes(R.id.Lin_Participated).setVisibility(View.GONE);
                }
            }
        });

    }

    //------------------------------------------- RecordCRUD ------------------------------------------

    public void loadRecord(String RecordId) {
        // Storing the id first means a later save takes the update path instead of inserting a
        // duplicate.
        mMasterRecordId = RecordId;
        dt.ui.fab.setImage(R.id.mSaveMaster, R.drawable.ic_action_done_all);
        // sqlEscapeString wraps the id as a quoted SQL literal before it goes into the where
        // clause.
        String w = " HomeVisitId = " + DatabaseUtils.sqlEscapeString(RecordId);
        HomeVisit[] model = repo.get(w, "", HomeVisit[].class);
        // Only the first matching row is used. When nothing matches, the form keeps its empty
        // state, while mMasterRecordId still holds the id.
        if (model.length > 0) {
            //convert sql to fine date format
            dt.tools.setFineFormatDate(model[0], "VisitDate");
            dt.mapper.UIFromModel(model[0]);
            //get common model values; the visit is numbered up to its own date, now in the field
            getCommonModelValues(model[0]);

            //load checklist selections
            if(!TextUtils.isEmpty(model[0].getNotParticipationReason())) {
                // The stored value holds item codes. It is turned back into a checklist selection,
                // and the edit text shows that selection's text rather than the raw codes.
                dt.ui.listView.checkList.setSelectedIndexCode("NotParticipationReason",model[0].getNotParticipationReason());
                dt.ui.editText.set(R.id.NotParticipationReason,dt.ui.listView.checkList.getSelectedText("NotParticipationReason"));
            }

            if(!TextUtils.isEmpty(model[0].getDiscussedTopicByEF())) {
                dt.ui.listView.checkList.setSelectedIndexCode("DiscussedTopicByEF",model[0].getDiscussedTopicByEF());
                dt.ui.editText.set(R.id.DiscussedTopicByEF,dt.ui.listView.checkList.getSelectedText("DiscussedTopicByEF"));
            }

        }
    }

    /**
     * Invalid input scrolls the form to the top; nothing is saved.
     */
    public void addOrUpdateMaster(View v) {

        configureMasterValidation();
        if (!dt.validation.isValid()) {
            scrollView.scrollTo(0, 0);
        } else {
            RecordsAddUpdate(mMasterRecordId, new BaseActivity.RecordOperation() {
                @Override
                public void AddRecord() {
                    addMaster();
                }

                @Override
                public void UpdateRecord(final String recordId) {
                    // Holds the id so the form stays tied to that record while the confirmation
                    // dialog is open.
                    mMasterRecordId = String.valueOf(recordId);
                    dt.alert.showWarning(dt.gStr(R.string.update_warning_message));
                    dt.alert.setAlertListener(new SweetAlert.AlertListener() {
                        @Override
                        public void onAlertClick(boolean isCanceled) {
                            if (!isCanceled) {
                                updateMaster(String.valueOf(recordId));
                            } else {
                                // Cancelling the warning leaves the form and returns to the list
                                // without saving the edits.
                                call(HomeVisitListActivity.class, "");
                            }
                        }
                    });
                }
            });

        }

    }

    //required fields depend on which sections are visible
    private void configureMasterValidation() {
        // The two lists start with fields that are always required and then grow according to the
        // visibility of each section.
        ArrayList<String> editTextComponentList = new ArrayList<>();
        ArrayList<String> spinnerComponentList = new ArrayList<>();

        editTextComponentList.addAll(getArray(
                "StudentId",
                "VisitNo",
                "Suggestion"));

        spinnerComponentList.addAll(getArray(
                "ParticipationInLMSSession"));

        // When the participated section is hidden, the reason becomes required. This includes the
        // case where no participation value is chosen, and that case already fails because the
        // ParticipationInLMSSession spinner is required.
        if (dt.ui.linearLayout.getRes(R.id.Lin_Participated).getVisibility() == View.VISIBLE) {
            editTextComponentList.addAll(getArray(
                    "DiscussedTopicByEF"));

            spinnerComponentList.addAll(getArray(
                    "SessionTopic",
                    "LearnedLastSession",
                    "ParentsKnowSystem"

            ));

            // The nested fields are required only while their sections are visible, and the
            // spinner listeners control that visibility.
            if (dt.ui.linearLayout.getRes(R.id.Lin_ComplexityInTopics).getVisibility() == View.VISIBLE) {
                editTextComponentList.addAll(getArray(
                        "ComplexityInTopics"));
            }

            if (dt.ui.linearLayout.getRes(R.id.Lin_ParentsGuidingChildren).getVisibility() == View.VISIBLE) {
                editTextComponentList.addAll(getArray(
                        "ParentsGuidingChildren"));
            }

        }
        else {
            editTextComponentList.addAll(getArray(
                    "NotParticipationReason"));
        }

        // The validation calls take arrays, so each list is copied into an array of exactly its
        // size.
        String[] spnr = new String[spinnerComponentList.size()];
        spnr = spinnerComponentList.toArray(spnr);
        dt.validation.setSpinnerIsNotEmpty(spnr);

        String[] edt = new String[editTextComponentList.size()];
        edt = editTextComponentList.toArray(edt);
        dt.validation.setEditTextIsNotEmpty(edt, null);


    }

    public void addMaster() {
        // The mapper reads the edit texts, which hold checklist display text. The visibility
        // checks below replace that text with the selected item codes for whichever section is
        // showing.
        HomeVisit model = dt.mapper.ModelFromUI(new HomeVisit());
        // A fresh transaction UUID is used as the primary key, and updateMaster later matches on
        // it.
        model.setHomeVisitId(super.getTransactionUUID());
        setCommonModelValues(model, true);
        // The date goes back into SQL format before storage; loadRecord does the reverse
        // conversion.
        dt.tools.setSqlDate(model, "VisitDate");
        // When a section is hidden, its field keeps what the mapper read. The spinner listener
        // calls clearUiComponent on that field as it hides the section.
        if (dt.ui.linearLayout.getRes(R.id.Lin_NotParticipationReason).getVisibility() == View.VISIBLE) {
            model.setNotParticipationReason(dt.ui.listView.checkList.getSelectedIndexCode("NotParticipationReason"));
        }
        if (dt.ui.linearLayout.getRes(R.id.Lin_Participated).getVisibility() == View.VISIBLE) {
            model.setDiscussedTopicByEF(dt.ui.listView.checkList.getSelectedIndexCode("DiscussedTopicByEF"));
        }
        repo.add(model);
        super.callOnSuccess(HomeVisitListActivity.class, dt.gStr(R.string.successfully_data_inserted));
    }

    /**
     * Mirrors addMaster, but passes false to setCommonModelValues and keeps the existing id
     * instead of generating one.
     */
    public void updateMaster(String recordId) {

        HomeVisit model = dt.mapper.ModelFromUI(new HomeVisit());
        setCommonModelValues(model, false);
        model.setHomeVisitId(recordId);
        dt.tools.setSqlDate(model, "VisitDate");
        if (dt.ui.linearLayout.getRes(R.id.Lin_NotParticipationReason).getVisibility() == View.VISIBLE) {
            model.setNotParticipationReason(dt.ui.listView.checkList.getSelectedIndexCode("NotParticipationReason"));
        }
        if (dt.ui.linearLayout.getRes(R.id.Lin_Participated).getVisibility() == View.VISIBLE) {
            model.setDiscussedTopicByEF(dt.ui.listView.checkList.getSelectedIndexCode("DiscussedTopicByEF"));
        }
        // The id is bound as a query argument, so only the record with this HomeVisitId is
        // rewritten.
        repo.update(model, "HomeVisitId = ?", new String[]{recordId});
        super.callOnSuccess(HomeVisitListActivity.class, dt.gStr(R.string.update_finish));
    }

    //====================================== Activity Override(ToolBar) ================================

    @Override
    protected int onOptionsMenuInflate() {
        return R.menu.main_page_menu;
    }

    @Override
    protected void onOptionsItemClick(MenuItem item) {
        // The geo menu item opens the geo selector; a change there triggers the geo listener,
        // which recomputes the visit number.
        if (item.getItemId() == R.id.action_geo) {
            super.inflateGeo(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always goes to the list activity, passing an empty extra, instead of using the
        // default back behaviour.
        call(HomeVisitListActivity.class, "");
    }

}
