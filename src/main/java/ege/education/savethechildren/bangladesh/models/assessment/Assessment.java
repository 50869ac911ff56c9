/*
 * Holds one student's assessment as a header with an id, the student id and a list of detail
 * records. Every field is public and also reachable through plain getters and setters, and
 * toString prints the header together with the details list.
 */
package ege.education.savethechildren.bangladesh.models.assessment;

import ege.education.savethechildren.bangladesh.models.utils.BaseModel;

import java.util.List;

public class Assessment extends BaseModel {
    public String AssessmentId;
    public String StudentId;
    public List<AssessmentDetails> AssessmentDetails;

    public String getAssessmentId() {
        return AssessmentId;
    }

    public void setAssessmentId(String assessmentId) {
        AssessmentId = assessmentId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        StudentId = studentId;
    }

    /**
     * The returned list is the stored reference itself, so changes made through it alter this
     * object.
     */
    public List<ege.education.savethechildren.bangladesh.models.assessment.AssessmentDetails> getAssessmentDetails() {
        return AssessmentDetails;
    }

    public void setAssessmentDetails(List<ege.education.savethechildren.bangladesh.models.assessment.AssessmentDetails> assessmentDetails) {
        AssessmentDetails = assessmentDetails;
    }

    @Override
    public String toString() {
        return "Assessment{" +
                "AssessmentId='" + AssessmentId + '\'' +
                ", StudentId='" + StudentId + '\'' +
                ", AssessmentDetails=" + AssessmentDetails +
                '}';
    }
}
