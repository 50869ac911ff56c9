/*
 * Builds the fixed option lists that the app's spinners choose from. Each list is an array of
 * SpinnerValue entries pairing a text obtained through getStr from an R.string resource with a
 * numeric code held as a String. The single constructor creates and fills every array and exposes
 * it as a public field, so a caller constructs a SpinnerData and then reads whichever list a form
 * needs. Codes are not positions: many lists skip numbers, reuse the code range of a related list,
 * or put entries out of code order. A stored code therefore has to be matched against the code
 * strings of the list it came from rather than used as an index. Most lists open with a code "0"
 * prompt, but a few use "0" for a real choice or have no "0" at all.
 */
package ege.education.savethechildren.bangladesh.models.utils;

import static base.library.droidTool.DroidTool.getStr;

import base.library.droidTool.model.SpinnerValue;

import ege.education.savethechildren.bangladesh.R;

/**
 * Each instance holds its own arrays, built once when the constructor runs. The fields are public
 * and not final, so any holder can swap an array or overwrite its entries, and every reader of the
 * same instance sees the change. Texts are fetched at construction and stored as Strings, so they
 * keep whatever getStr returned at that moment.
 */
public class SpinnerData {
    /**
     * Every field below is assigned in the constructor, so none is null once an instance exists; a
     * new list needs both a field here and an assignment there.
     */
    public SpinnerValue[] yesNo;
    public SpinnerValue[] implementation;
    public SpinnerValue[] gender;
    public SpinnerValue[] emptySpinner;
    public SpinnerValue[] noDataSpinner;
    public SpinnerValue[] sex;
    public SpinnerValue[] activeness;
    public SpinnerValue[] pushTaskStatus;
    public SpinnerValue[] schoolGrade;
    public SpinnerValue[] studentGrade;
    public SpinnerValue[] secondaryGrade;
    public SpinnerValue[] genderChild;
    public SpinnerValue[] student_type;
    public SpinnerValue[] studentAttendanceType;
    public SpinnerValue[] sessionAttendanceType;
    public SpinnerValue[] presenceType;
    public SpinnerValue[] examType;
    public SpinnerValue[] month;
    public SpinnerValue[] year;
    public SpinnerValue[] exitReason;
    public SpinnerValue[] student_migrationType;
    public SpinnerValue[] primary_grade;
    public SpinnerValue[] studentGradePrimary;
    public SpinnerValue[] followup_current_grade;
    public SpinnerValue[] userGrade;
    public SpinnerValue[] followup_SchoolType;
    public SpinnerValue[] schoolType;
    public SpinnerValue[] studentGradeSecondary;
    public SpinnerValue[] registration_userType;
    public SpinnerValue[] attendee_type;
    public SpinnerValue[] educationYear;
    public SpinnerValue[] training_TrainingTopic;
    public SpinnerValue[] event_attendee_type;
    public SpinnerValue[] profession_mother;
    public SpinnerValue[] profession_father;
    public SpinnerValue[] educational_qualification;
    public SpinnerValue[] event_topic;
    public SpinnerValue[] training_FieldOffice;
    public SpinnerValue[] training_Facilitator;
    public SpinnerValue[] training_Program;
    public SpinnerValue[] cm_mobilizationType;
    public SpinnerValue[] notApplicableSpinner;
    public SpinnerValue[] gender_male_female;
    public SpinnerValue[] courseNames;

    /**
     * Calls getStr for every label except those in courseNames, so it must run where getStr can
     * resolve R.string ids. The order of the assignments carries no meaning, because no list reads
     * another.
     */
    public SpinnerData(){
        // Code "0" is the prompt built from R.string.select, so a saved "0" means no answer and
        // only "1" and "2" are real choices.
        yesNo = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.select), "0")
                ,new SpinnerValue(getStr(R.string.yes), "1")
                ,new SpinnerValue(getStr(R.string.no), "2")
        };

        // There is no prompt here: "0" belongs to the entry built from R.string.pending, so code
        // that treats "0" as unset would misread that entry.
        implementation = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.pending), "0")
                ,new SpinnerValue(getStr(R.string.completed), "1")
                ,new SpinnerValue(getStr(R.string.not_completed), "2")
        };

        // Code "0" is the not_selected prompt; the two real entries take "1" and "2" in resource
        // order.
        gender = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.new_gender1), "1")
                ,new SpinnerValue(getStr(R.string.new_gender2), "2")
        };

        // Single-entry list: whatever is selected from it, the code read back is "0".
        // noDataSpinner and notApplicableSpinner have the same shape with other texts.
        emptySpinner = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
        };

        noDataSpinner = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.no_data), "0")
        };

        // Same texts and codes as gender_male_female, but a separate array, so changing one leaves
        // the other untouched.
        sex = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.select), "0")
                ,new SpinnerValue(getStr(R.string.male), "1")
                ,new SpinnerValue(getStr(R.string.female), "2")
        };

        // Code "0" is a real state built from R.string.active, not a prompt, and no entry stands
        // for unset.
        activeness = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.active), "0")
                ,new SpinnerValue(getStr(R.string.inactive), "1")
        };

        // Two real states with codes "0" and "1" and no prompt, so every selection yields a
        // definite status.
        pushTaskStatus = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.to_do_spinner_Not_Completed), "0")
                ,new SpinnerValue(getStr(R.string.to_do_spinner_Completed), "1")
        };

        // Uses codes 1 to 3, a range separate from the student_grade lists below, which use 4 to
        // 7.
        schoolGrade = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.school_grade_1), "1")
                ,new SpinnerValue(getStr(R.string.school_grade_2), "2")
                ,new SpinnerValue(getStr(R.string.school_grade_3), "3")
        };

        // Grade codes start at 4, so for the real entries the code is the position plus three:
        // position 2 holds student_grade_2 with code "5". Every list below built from
        // student_grade_N resources reuses these exact codes, so a code saved from one of them
        // decodes to the same resource in another.
        studentGrade = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.student_grade_1), "4")
                ,new SpinnerValue(getStr(R.string.student_grade_2), "5")
                ,new SpinnerValue(getStr(R.string.student_grade_3), "6")
                ,new SpinnerValue(getStr(R.string.student_grade_4), "7")
        };

        // Holds the same entries as studentGradeSecondary, with codes "6" and "7" taken from
        // studentGrade; the two are distinct arrays.
        secondaryGrade = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.student_grade_3), "6")
                ,new SpinnerValue(getStr(R.string.student_grade_4), "7")
        };

        genderChild = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.select), "0")
                ,new SpinnerValue(getStr(R.string.boy), "1")
                ,new SpinnerValue(getStr(R.string.girl), "2")
        };

        // Code "0" is the select prompt; "1" and "2" follow the order shown.
        studentAttendanceType = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.select), "0")
                ,new SpinnerValue(getStr(R.string.parent_session), "1")
                ,new SpinnerValue(getStr(R.string.awareness_session), "2")
        };

        // There is no "0" entry: codes start at "1", so matching a stored "0" against this list
        // finds nothing, and the first entry is a real choice.
        sessionAttendanceType = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.beneficiary), "1")
                ,new SpinnerValue(getStr(R.string.guardian), "2")
                ,new SpinnerValue(getStr(R.string.both), "3")
        };

        // Codes run from 0 to 7 and equal the positions, so in this list index and code coincide.
        presenceType = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.presence_type1), "1")
                ,new SpinnerValue(getStr(R.string.presence_type2), "2")
                ,new SpinnerValue(getStr(R.string.presence_type3), "3")
                ,new SpinnerValue(getStr(R.string.presence_type4), "4")
                ,new SpinnerValue(getStr(R.string.presence_type5), "5")
                ,new SpinnerValue(getStr(R.string.presence_type6), "6")
                ,new SpinnerValue(getStr(R.string.presence_type7), "7")
        };

        // Codes equal positions: the prompt is "0" and exam_Type_N carries code N.
        examType = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.exam_Type_1), "1")
                ,new SpinnerValue(getStr(R.string.exam_Type_2), "2")
                ,new SpinnerValue(getStr(R.string.exam_Type_3), "3")
        };

        // Codes "1" to "12" equal the positions after the "0" prompt, so month_N sits at index N
        // and carries code N.
        month = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.month_1), "1")
                ,new SpinnerValue(getStr(R.string.month_2), "2")
                ,new SpinnerValue(getStr(R.string.month_3), "3")
                ,new SpinnerValue(getStr(R.string.month_4), "4")
                ,new SpinnerValue(getStr(R.string.month_5), "5")
                ,new SpinnerValue(getStr(R.string.month_6), "6")
                ,new SpinnerValue(getStr(R.string.month_7), "7")
                ,new SpinnerValue(getStr(R.string.month_8), "8")
                ,new SpinnerValue(getStr(R.string.month_9), "9")
                ,new SpinnerValue(getStr(R.string.month_10), "10")
                ,new SpinnerValue(getStr(R.string.month_11), "11")
                ,new SpinnerValue(getStr(R.string.month_12), "12")
        };

        // Codes are four-digit values from "2019" to "2021", not indexes. Position 1 carries
        // "2019", so a lookup must compare code strings rather than use the code as an index.
        year = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.year_1), "2019")
                ,new SpinnerValue(getStr(R.string.year_2), "2020")
                ,new SpinnerValue(getStr(R.string.year_3), "2021")
        };

        // Codes run from "2018" to "2025", one apart, with "0" as the prompt; as in year, position
        // and code are unrelated.
        educationYear = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.twenty_eighteen), "2018")
                ,new SpinnerValue(getStr(R.string.twenty_nineteen), "2019")
                ,new SpinnerValue(getStr(R.string.twenty_twenty), "2020")
                ,new SpinnerValue(getStr(R.string.twenty_one), "2021")
                ,new SpinnerValue(getStr(R.string.twenty_two), "2022")
                ,new SpinnerValue(getStr(R.string.twenty_three), "2023")
                ,new SpinnerValue(getStr(R.string.twenty_four), "2024")
                ,new SpinnerValue(getStr(R.string.twenty_five), "2025")
        };

        // The R.string.other entry closes the list with code "7". In event_topic the same resource
        // carries "13", so the code for that resource depends on the list.
        training_TrainingTopic = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.training_event_topic_1), "1")
                ,new SpinnerValue(getStr(R.string.training_event_topic_2), "2")
                ,new SpinnerValue(getStr(R.string.training_event_topic_3), "3")
                ,new SpinnerValue(getStr(R.string.training_event_topic_4), "4")
                ,new SpinnerValue(getStr(R.string.training_event_topic_5), "5")
                ,new SpinnerValue(getStr(R.string.training_event_topic_6), "6")
                ,new SpinnerValue(getStr(R.string.other), "7")
        };

        // Codes 1 to 12 follow event_topic_N, and R.string.other takes the next code, "13".
        event_topic = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.event_topic_1), "1")
                ,new SpinnerValue(getStr(R.string.event_topic_2), "2")
                ,new SpinnerValue(getStr(R.string.event_topic_3), "3")
                ,new SpinnerValue(getStr(R.string.event_topic_4), "4")
                ,new SpinnerValue(getStr(R.string.event_topic_5), "5")
                ,new SpinnerValue(getStr(R.string.event_topic_6), "6")
                ,new SpinnerValue(getStr(R.string.event_topic_7), "7")
                ,new SpinnerValue(getStr(R.string.event_topic_8), "8")
                ,new SpinnerValue(getStr(R.string.event_topic_9), "9")
                ,new SpinnerValue(getStr(R.string.event_topic_10), "10")
                ,new SpinnerValue(getStr(R.string.event_topic_11), "11")
                ,new SpinnerValue(getStr(R.string.event_topic_12), "12")
                ,new SpinnerValue(getStr(R.string.other), "13")
        };

        // This list, training_Program and training_FieldOffice share one shape: a "0" prompt
        // followed by three entries whose codes equal their positions and resource numbers.
        training_Facilitator = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.training_Facilitator1), "1")
                ,new SpinnerValue(getStr(R.string.training_Facilitator2), "2")
                ,new SpinnerValue(getStr(R.string.training_Facilitator3), "3")
        };

        training_Program = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.training_Program1), "1")
                ,new SpinnerValue(getStr(R.string.training_Program2), "2")
                ,new SpinnerValue(getStr(R.string.training_Program3), "3")
        };

        training_FieldOffice = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.training_FieldOffice1), "1")
                ,new SpinnerValue(getStr(R.string.training_FieldOffice2), "2")
                ,new SpinnerValue(getStr(R.string.training_FieldOffice3), "3")
        };

        // Unlike every other list, these labels are literal strings rather than getStr lookups, so
        // they stay as written whatever resources getStr reads.
        courseNames = new SpinnerValue[]{
                new SpinnerValue("Not Selected", "0")
                ,new SpinnerValue("Bangla", "1")
                ,new SpinnerValue("English", "2")
                ,new SpinnerValue("Mathematics", "3")
        };

        // There is no prompt. trainee_type_2 comes first with code "1" and trainee_type_1 second
        // with code "2", so resource number and code are crossed.
        student_type = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.trainee_type_2), "1")
                ,new SpinnerValue(getStr(R.string.trainee_type_1), "2")
        };

        // Single-entry list like emptySpinner, with a different text and the same code "0".
        notApplicableSpinner = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_applicable), "0")
        };

        // Entries are not in code order: position 1 holds code "2" and position 2 holds code "1".
        // The same resources appear in student_migrationType with different codes, so a stored
        // exit reason must be read back against this list.
        exitReason = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.is_dropped_out), "2")
                ,new SpinnerValue(getStr(R.string.improved), "1")
                ,new SpinnerValue(getStr(R.string.left_the_area), "3")
                ,new SpinnerValue(getStr(R.string.other), "4")
        };

        // A subset of studentGrade with the same codes: student_grade_1 is "4" and student_grade_2
        // is "5".
        primary_grade = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.student_grade_1), "4")
                ,new SpinnerValue(getStr(R.string.student_grade_2), "5")
        };

        // Extends primary_grade with student_grade_3 at code "6", keeping studentGrade's codes.
        studentGradePrimary = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.student_grade_1), "4")
                ,new SpinnerValue(getStr(R.string.student_grade_2), "5")
                ,new SpinnerValue(getStr(R.string.student_grade_3), "6")
        };

        // Same entries and codes as secondaryGrade.
        studentGradeSecondary = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.student_grade_3), "6")
                ,new SpinnerValue(getStr(R.string.student_grade_4), "7")
        };

        // Codes 1 to 8 follow position. The teacher and journalist resources here carry codes 3 to
        // 7, while event_attendee_type gives the same resources codes 12 to 16.
        attendee_type = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.training_event_attendee_type_1), "1")
                ,new SpinnerValue(getStr(R.string.training_event_attendee_type_2), "2")
                ,new SpinnerValue(getStr(R.string.primary_head_teacher), "3")
                ,new SpinnerValue(getStr(R.string.primary_assistant_teacher), "4")
                ,new SpinnerValue(getStr(R.string.secondary_head_teacher), "5")
                ,new SpinnerValue(getStr(R.string.secondary_assistant_teacher), "6")
                ,new SpinnerValue(getStr(R.string.journalist), "7")
                ,new SpinnerValue(getStr(R.string.other), "8")
        };


        // After the "0" prompt, codes begin at 3, so "1" and "2" never occur. From position 1 on,
        // each code is the position plus two; for example, position 10 holds primary_head_teacher
        // with code "12", and the last entry, R.string.other at position 15, has "17".
        event_attendee_type = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.event_attendee_3), "3")
                ,new SpinnerValue(getStr(R.string.event_attendee_4), "4")
                ,new SpinnerValue(getStr(R.string.event_attendee_5), "5")
                ,new SpinnerValue(getStr(R.string.event_attendee_6), "6")
                ,new SpinnerValue(getStr(R.string.event_attendee_7), "7")
                ,new SpinnerValue(getStr(R.string.event_attendee_8), "8")
                ,new SpinnerValue(getStr(R.string.event_attendee_9), "9")
                ,new SpinnerValue(getStr(R.string.event_attendee_10), "10")
                ,new SpinnerValue(getStr(R.string.event_attendee_11), "11")
                ,new SpinnerValue(getStr(R.string.primary_head_teacher), "12")
                ,new SpinnerValue(getStr(R.string.primary_assistant_teacher), "13")
                ,new SpinnerValue(getStr(R.string.secondary_head_teacher), "14")
                ,new SpinnerValue(getStr(R.string.secondary_assistant_teacher), "15")
                ,new SpinnerValue(getStr(R.string.journalist), "16")
                ,new SpinnerValue(getStr(R.string.other), "17")
        };


        // Codes are 21 to 23 instead of 1 to 3. The donner and management resources map to "1" and
        // "2" in registration_userType, so a code from one list cannot be read with the other.
        userGrade = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.donner), "21")
                ,new SpinnerValue(getStr(R.string.management), "22")
                ,new SpinnerValue(getStr(R.string.other), "23")
        };

        // Same donner and management resources as userGrade, here with codes "1" and "2" after the
        // "0" prompt.
        registration_userType = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.donner), "1")
                ,new SpinnerValue(getStr(R.string.management), "2")
        };

        // All ten hh_educational_profession resources, each with a code equal to its number.
        profession_mother = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_1), "1")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_2), "2")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_3), "3")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_4), "4")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_5), "5")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_6), "6")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_7), "7")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_8), "8")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_9), "9")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_10), "10")
        };

        // Omits hh_educational_profession_9, so code "9" never comes from this list, and from
        // position 9 on the code runs one ahead of the index: position 9 holds code "10". A "9"
        // saved through profession_mother finds no match here.
        profession_father = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_1), "1")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_2), "2")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_3), "3")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_4), "4")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_5), "5")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_6), "6")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_7), "7")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_8), "8")
                ,new SpinnerValue(getStr(R.string.hh_educational_profession_10), "10")
        };

        // Codes 1 to 9 equal the hh_educational_qualification resource numbers and their
        // positions.
        educational_qualification = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.hh_educational_qualification_1), "1")
                ,new SpinnerValue(getStr(R.string.hh_educational_qualification_2), "2")
                ,new SpinnerValue(getStr(R.string.hh_educational_qualification_3), "3")
                ,new SpinnerValue(getStr(R.string.hh_educational_qualification_4), "4")
                ,new SpinnerValue(getStr(R.string.hh_educational_qualification_5), "5")
                ,new SpinnerValue(getStr(R.string.hh_educational_qualification_6), "6")
                ,new SpinnerValue(getStr(R.string.hh_educational_qualification_7), "7")
                ,new SpinnerValue(getStr(R.string.hh_educational_qualification_8), "8")
                ,new SpinnerValue(getStr(R.string.hh_educational_qualification_9), "9")
        };


        // Only student_grade_2 and student_grade_3, with studentGrade's codes "5" and "6", so "4"
        // and "7" cannot be chosen here.
        followup_current_grade = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.student_grade_2), "5")
                ,new SpinnerValue(getStr(R.string.student_grade_3), "6")
        };

        followup_SchoolType = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.vfollowupSurvey_SchoolType1), "1")
                ,new SpinnerValue(getStr(R.string.vfollowupSurvey_SchoolType2), "2")
        };

        // Three real entries with codes 1 to 3 after the "0" prompt.
        schoolType = new SpinnerValue[]{
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.settings_primary_school), "1")
                ,new SpinnerValue(getStr(R.string.secondary_school), "2")
                ,new SpinnerValue(getStr(R.string.madrasa_school), "3")
        };

        // Uses the same four resources as exitReason but maps them differently. is_dropped_out is
        // "1" here and "2" there, improved is "3" here and "1" there, and left_the_area is "2"
        // here and "3" there; only R.string.other shares its code, "4". Position 2 holds code "3"
        // and position 3 holds code "2".
        student_migrationType = new SpinnerValue[] {
                new SpinnerValue(getStr(R.string.not_selected), "0")
                ,new SpinnerValue(getStr(R.string.is_dropped_out), "1")
                ,new SpinnerValue(getStr(R.string.improved), "3")
                ,new SpinnerValue(getStr(R.string.left_the_area), "2")
                ,new SpinnerValue(getStr(R.string.other), "4")
        };

        // There is no prompt: both entries are real choices with codes "1" and "2", and no entry
        // carries "0".
        cm_mobilizationType = new SpinnerValue[] {
                new SpinnerValue(getStr(R.string.community_mobilization_checklist_title_1), "1")
                ,new SpinnerValue(getStr(R.string.community_mobilization_checklist_title_2), "2")
        };


        // Same texts and codes as sex, in a separate array.
        gender_male_female = new SpinnerValue[] {
                 new SpinnerValue(getStr(R.string.select), "0")
                ,new SpinnerValue(getStr(R.string.male), "1")
                ,new SpinnerValue(getStr(R.string.female), "2")
        };
    }
}
