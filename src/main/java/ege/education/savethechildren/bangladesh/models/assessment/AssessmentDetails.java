/*
 * Holds one assessment record: which assessment, school, grade and roll it belongs to, when it was
 * taken, and one text value for each of six subjects. All fields are public with matching getters
 * and setters, nothing is checked on assignment, and toString lists every field in declaration
 * order.
 */
package ege.education.savethechildren.bangladesh.models.assessment;

import ege.education.savethechildren.bangladesh.models.utils.BaseDetails;

public class AssessmentDetails extends BaseDetails {
    /**
     * RowId is a primitive long, so a new object holds 0 until it is set; the same holds for
     * SchoolId's int.
     */
    public long RowId;
    public String AssessmentId;
    public int SchoolId;
    public String Grade;
    public String ClassRoll;
    public String AssessmentTypeId;
    public String AssessmentYear;
    public String AssessmentMonth;
    /**
     * Year, month and date are kept as separate strings with no parsing or format check, so
     * nothing keeps them consistent with one another.
     */
    public String AssessmentDate;
    /**
     * The subject values are strings rather than numbers, so any text, an empty string or null can
     * be stored, and toString prints a null as the word null inside quotes.
     */
    public String Bengali;
    public String English;
    /**
     * Because a field is named Math, an expression such as Math.max inside this class resolves to
     * this String field rather than java.lang.Math and will not compile; write java.lang.Math in
     * full if it is needed here.
     */
    public String Math;
    public String Science;
    public String Religion;
    public String GlobalStudies;

    public long getRowId() {
        return RowId;
    }

    public void setRowId(long rowId) {
        RowId = rowId;
    }

    public String getAssessmentId() {
        return AssessmentId;
    }

    public void setAssessmentId(String assessmentId) {
        AssessmentId = assessmentId;
    }

    public int getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(int schoolId) {
        SchoolId = schoolId;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public String getClassRoll() {
        return ClassRoll;
    }

    public void setClassRoll(String classRoll) {
        ClassRoll = classRoll;
    }

    public String getAssessmentTypeId() {
        return AssessmentTypeId;
    }

    public void setAssessmentTypeId(String assessmentTypeId) {
        AssessmentTypeId = assessmentTypeId;
    }

    public String getAssessmentYear() {
        return AssessmentYear;
    }

    public void setAssessmentYear(String assessmentYear) {
        AssessmentYear = assessmentYear;
    }

    public String getAssessmentMonth() {
        return AssessmentMonth;
    }

    public void setAssessmentMonth(String assessmentMonth) {
        AssessmentMonth = assessmentMonth;
    }

    public String getAssessmentDate() {
        return AssessmentDate;
    }

    public void setAssessmentDate(String assessmentDate) {
        AssessmentDate = assessmentDate;
    }

    public String getBengali() {
        return Bengali;
    }

    public void setBengali(String bengali) {
        Bengali = bengali;
    }

    public String getEnglish() {
        return English;
    }

    public void setEnglish(String english) {
        English = english;
    }

    public String getMath() {
        return Math;
    }

    public void setMath(String math) {
        Math = math;
    }

    public String getScience() {
        return Science;
    }

    public void setScience(String science) {
        Science = science;
    }

    public String getReligion() {
        return Religion;
    }

    public void setReligion(String religion) {
        Religion = religion;
    }

    public String getGlobalStudies() {
        return GlobalStudies;
    }

    public void setGlobalStudies(String globalStudies) {
        GlobalStudies = globalStudies;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numeric ones are not, so a null string
        // shows as 'null' while an unset RowId shows as 0.
        return "AssessmentDetails{" +
                "RowId=" + RowId +
                ", AssessmentId='" + AssessmentId + '\'' +
                ", SchoolId=" + SchoolId +
                ", Grade='" + Grade + '\'' +
                ", ClassRoll='" + ClassRoll + '\'' +
                ", AssessmentTypeId='" + AssessmentTypeId + '\'' +
                ", AssessmentYear='" + AssessmentYear + '\'' +
                ", AssessmentMonth='" + AssessmentMonth + '\'' +
                ", AssessmentDate='" + AssessmentDate + '\'' +
                ", Bengali='" + Bengali + '\'' +
                ", English='" + English + '\'' +
                ", Math='" + Math + '\'' +
                ", Science='" + Science + '\'' +
                ", Religion='" + Religion + '\'' +
                ", GlobalStudies='" + GlobalStudies + '\'' +
                '}';
    }
}
