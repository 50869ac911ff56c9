/*
 * Carries a flat summary row for one assessment: the assessment and student ids, the student's
 * name, roll and grade, and an integer status. Unlike Assessment it has no base class, no details
 * list and no toString, so printing it gives the default Object form.
 */
package ege.education.savethechildren.bangladesh.models.assessment;

public class AssessmentList {
    public String AssessmentId;
    public String StudentId;
    public String StudentName;
    public String ClassRoll;
    public String Grade;
    /**
     * Status is a primitive int and reads 0 until it is set.
     */
    public int Status;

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

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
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

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
