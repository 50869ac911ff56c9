/*
 * Summarizes one household survey for listing with its id, student name, date and a status code,
 * each a public field mirrored by a plain getter and setter.
 */
package ege.education.savethechildren.bangladesh.models.hhdata;

public class HouseholdInfoList {
    public String SurveyId;
    public String StudentName;
    public String SurveyDate;
    /**
     * An int code that reads 0 until set; nothing here limits its values.
     */
    public int Status;

    public String getSurveyId() {
        return SurveyId;
    }

    public void setSurveyId(String surveyId) {
        SurveyId = surveyId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getSurveyDate() {
        return SurveyDate;
    }

    public void setSurveyDate(String surveyDate) {
        SurveyDate = surveyDate;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
