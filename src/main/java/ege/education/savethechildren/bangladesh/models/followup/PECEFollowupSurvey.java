/*
 * A follow-up survey record for one student, extending BaseModel. It holds identity and family
 * details, the survey date, the exam outcome, the student's previous school and where the student
 * is enrolled now. Each field is public and mirrored by a getter and setter, so setting a value
 * either way has the same effect. No method validates fields or links one to another; for
 * instance, nothing ties a school id to its school type or non-registered name. toString lists
 * every field, for logging.
 */
package ege.education.savethechildren.bangladesh.models.followup;

import ege.education.savethechildren.bangladesh.models.utils.BaseModel;

public class PECEFollowupSurvey extends BaseModel {

    /**
     * String key. PECEFollowupSurveyList carries a SurveyId of the same type, so list rows and
     * full records can be matched on it.
     */
    public String SurveyId;
    public String StudentId;
    /**
     * Plain int code with no range check. It reads 0 when unset, which can't be told apart from an
     * explicit 0.
     */
    public int StudentTypeId;
    public String StudentName;
    public String FatherName;
    public String MotherName;
    public String CurrentAddress;
    public String Mobile;
    /**
     * Kept as a raw string that is never parsed or format-checked, so callers must write it in one
     * consistent form.
     */
    public String SurveyDate;
    /**
     * HasAttendedExam, HasPassed and CurrentAdmission are ints rather than booleans, so any int
     * value is accepted, and all three start at 0.
     */
    public int HasAttendedExam;
    /**
     * The previous school is described by three fields: a type string, a numeric id and a
     * free-text NonRegisteredPreviousSchool name. Each is stored on its own, with no rule about
     * which one must be filled.
     */
    public String PreviousSchoolType;
    public int PreviousSchoolId;
    public String NonRegisteredPreviousSchool;
    /**
     * Grade and class roll are strings, so values with letters or leading zeros are kept exactly
     * as given.
     */
    public String PreviousGrade;
    public String PreviousClassRoll;
    /**
     * Stored apart from HasAttendedExam. Nothing here stops HasPassed being set when
     * HasAttendedExam is 0.
     */
    public int HasPassed;
    public int CurrentAdmission;
    /**
     * Free text that goes with the CurrentAdmission code. Nothing clears or updates it when that
     * code changes.
     */
    public String CurrentAdmissionNote;
    /**
     * Mirrors the previous-school trio for the current school, with the same absence of
     * cross-checks between type, id and non-registered name.
     */
    public String CurrentSchoolType;
    public int CurrentSchoolId;
    public String NonRegisteredCurrentSchool;
    public String CurrentGrade;
    public String CurrentClassRoll;
    public String SurveyRemarks;

    /**
     * Explicit no-argument constructor. Every string starts as null and every int as 0 until
     * filled through setters or direct field assignment.
     */
    public PECEFollowupSurvey() {
    }

    public String getSurveyId() {
        return SurveyId;
    }

    public void setSurveyId(String surveyId) {
        SurveyId = surveyId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    public int getStudentTypeId() {
        return StudentTypeId;
    }

    public void setStudentTypeId(int studentTypeId) {
        StudentTypeId = studentTypeId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getMotherName() {
        return MotherName;
    }

    public void setMotherName(String motherName) {
        MotherName = motherName;
    }

    public String getCurrentAddress() {
        return CurrentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        CurrentAddress = currentAddress;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getSurveyDate() {
        return SurveyDate;
    }

    public void setSurveyDate(String surveyDate) {
        SurveyDate = surveyDate;
    }

    public int getHasAttendedExam() {
        return HasAttendedExam;
    }

    public void setHasAttendedExam(int hasAttendedExam) {
        HasAttendedExam = hasAttendedExam;
    }

    public int getPreviousSchoolId() {
        return PreviousSchoolId;
    }

    public void setPreviousSchoolId(int previousSchoolId) {
        PreviousSchoolId = previousSchoolId;
    }

    public String getPreviousGrade() {
        return PreviousGrade;
    }

    public void setPreviousGrade(String previousGrade) {
        PreviousGrade = previousGrade;
    }

    public String getPreviousClassRoll() {
        return PreviousClassRoll;
    }

    public void setPreviousClassRoll(String previousClassRoll) {
        PreviousClassRoll = previousClassRoll;
    }

    public int getHasPassed() {
        return HasPassed;
    }

    public void setHasPassed(int hasPassed) {
        HasPassed = hasPassed;
    }

    public int getCurrentAdmission() {
        return CurrentAdmission;
    }

    public void setCurrentAdmission(int currentAdmission) {
        CurrentAdmission = currentAdmission;
    }

    public String getCurrentAdmissionNote() {
        return CurrentAdmissionNote;
    }

    public void setCurrentAdmissionNote(String currentAdmissionNote) {
        CurrentAdmissionNote = currentAdmissionNote;
    }

    public int getCurrentSchoolId() {
        return CurrentSchoolId;
    }

    public void setCurrentSchoolId(int currentSchoolId) {
        CurrentSchoolId = currentSchoolId;
    }

    public String getCurrentGrade() {
        return CurrentGrade;
    }

    public void setCurrentGrade(String currentGrade) {
        CurrentGrade = currentGrade;
    }

    public String getCurrentClassRoll() {
        return CurrentClassRoll;
    }

    public void setCurrentClassRoll(String currentClassRoll) {
        CurrentClassRoll = currentClassRoll;
    }

    public String getSurveyRemarks() {
        return SurveyRemarks;
    }

    public void setSurveyRemarks(String surveyRemarks) {
        SurveyRemarks = surveyRemarks;
    }

    /**
     * These accessors come after the others, but they read and write the same fields declared
     * above.
     */
    public String getPreviousSchoolType() {
        return PreviousSchoolType;
    }

    public void setPreviousSchoolType(String previousSchoolType) {
        PreviousSchoolType = previousSchoolType;
    }

    public String getCurrentSchoolType() {
        return CurrentSchoolType;
    }

    public void setCurrentSchoolType(String currentSchoolType) {
        CurrentSchoolType = currentSchoolType;
    }

    public String getNonRegisteredPreviousSchool() {
        return NonRegisteredPreviousSchool;
    }

    public void setNonRegisteredPreviousSchool(String nonRegisteredPreviousSchool) {
        NonRegisteredPreviousSchool = nonRegisteredPreviousSchool;
    }

    public String getNonRegisteredCurrentSchool() {
        return NonRegisteredCurrentSchool;
    }

    public void setNonRegisteredCurrentSchool(String nonRegisteredCurrentSchool) {
        NonRegisteredCurrentSchool = nonRegisteredCurrentSchool;
    }

    /**
     * Fields appear in a different order from their declaration: the two school-type fields and
     * the two non-registered names come last. Strings are single-quoted and nulls print as null.
     */
    @Override
    public String toString() {
        return "PECEFollowupSurvey{" +
                "SurveyId='" + SurveyId + '\'' +
                ", StudentId='" + StudentId + '\'' +
                ", StudentTypeId=" + StudentTypeId +
                ", StudentName='" + StudentName + '\'' +
                ", FatherName='" + FatherName + '\'' +
                ", MotherName='" + MotherName + '\'' +
                ", CurrentAddress='" + CurrentAddress + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", SurveyDate='" + SurveyDate + '\'' +
                ", HasAttendedExam=" + HasAttendedExam +
                ", PreviousSchoolId=" + PreviousSchoolId +
                ", PreviousGrade='" + PreviousGrade + '\'' +
                ", PreviousClassRoll='" + PreviousClassRoll + '\'' +
                ", HasPassed=" + HasPassed +
                ", CurrentAdmission=" + CurrentAdmission +
                ", CurrentAdmissionNote='" + CurrentAdmissionNote + '\'' +
                ", CurrentSchoolId=" + CurrentSchoolId +
                ", CurrentGrade='" + CurrentGrade + '\'' +
                ", CurrentClassRoll='" + CurrentClassRoll + '\'' +
                ", SurveyRemarks='" + SurveyRemarks + '\'' +
                ", PreviousSchoolType='" + PreviousSchoolType + '\'' +
                ", CurrentSchoolType='" + CurrentSchoolType + '\'' +
                ", NonRegisteredPreviousSchool='" + NonRegisteredPreviousSchool + '\'' +
                ", NonRegisteredCurrentSchool='" + NonRegisteredCurrentSchool + '\'' +
                '}';
    }
}
