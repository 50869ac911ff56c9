/*
 * A short list-row view of a follow-up survey: SurveyId, student name, mobile, address and a
 * Status int, with none of the school or exam fields and no base class. Its explicit empty
 * constructor leaves the strings null and Status 0 until set.
 */
package ege.education.savethechildren.bangladesh.models.followup;

public class PECEFollowupSurveyList {

    public String SurveyId;
    public String StudentName;
    public String Mobile;
    public String CurrentAddress;
    /**
     * Status is a bare int with no range check.
     */
    public int Status;


    public PECEFollowupSurveyList() {
    }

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

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getCurrentAddress() {
        return CurrentAddress;
    }

    public void setCurrentAddress(String currentAddress) {
        CurrentAddress = currentAddress;
    }


    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
