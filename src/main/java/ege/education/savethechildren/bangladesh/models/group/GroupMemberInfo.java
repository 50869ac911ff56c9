/*
 * Holds one student's membership in a group on top of BaseDetails: identifiers, school, grade and
 * roll, and enrollment and exit dates kept as text. Each public field is also reachable through a
 * getter and setter that store values unchanged.
 */
package ege.education.savethechildren.bangladesh.models.group;

import ege.education.savethechildren.bangladesh.models.utils.BaseDetails;

public class GroupMemberInfo extends BaseDetails {
    /**
     * Defaults to 0 until set. It is kept apart from the text UUID field, and neither identifier
     * is derived from the other here.
     */
    public long RowId;
    /**
     * A field named UUID hides the java.util.UUID type in expression context within this class, so
     * generating one here needs the fully qualified name.
     */
    public String UUID;
    public String GroupId;
    public String StudentId;
    public String StudentName;
    public int SchoolId;
    public String Grade;
    /**
     * Held as text rather than a number, so a roll of "10" sorts before "9" when the two are
     * compared as strings.
     */
    public String ClassRoll;
    public String EnrolledDate;
    /**
     * Null until set. Nothing here ties it to ExitReason or checks it against EnrolledDate.
     */
    public String ExitDate;
    public String ExitReason;
    public String Remarks;


    public long getRowId() {
        return RowId;
    }

    public void setRowId(long rowId) {
        RowId = rowId;
    }

    public String getUUID() {
        return UUID;
    }

    /**
     * The parameter has the same name as the field, so this. is needed; without it the assignment
     * would only overwrite the parameter.
     */
    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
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


    public String getEnrolledDate() {
        return EnrolledDate;
    }

    public void setEnrolledDate(String enrolledDate) {
        EnrolledDate = enrolledDate;
    }

    public String getExitDate() {
        return ExitDate;
    }

    public void setExitDate(String exitDate) {
        ExitDate = exitDate;
    }

    public String getExitReason() {
        return ExitReason;
    }

    public void setExitReason(String exitReason) {
        ExitReason = exitReason;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    @Override
    public String toString() {
        return "GroupMemberInfo{" +
                "RowId=" + RowId +
                ", UUID='" + UUID + '\'' +
                ", GroupId='" + GroupId + '\'' +
                ", StudentId='" + StudentId + '\'' +
                ", StudentName='" + StudentName + '\'' +
                ", SchoolId=" + SchoolId +
                ", Grade='" + Grade + '\'' +
                ", ClassRoll='" + ClassRoll + '\'' +
                ", EnrolledDate='" + EnrolledDate + '\'' +
                ", ExitDate='" + ExitDate + '\'' +
                ", ExitReason='" + ExitReason + '\'' +
                ", Remarks='" + Remarks + '\'' +
                '}';
    }

}
