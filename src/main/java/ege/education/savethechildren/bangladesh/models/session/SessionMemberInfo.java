/*
 * Records one student's attendance in one session: the SessionId, the student's identifying and
 * class fields, a PresenceType string, an int Present and remarks, plus a long RowId. The fields
 * are public, and each getter and setter only reads or assigns one of them. Nothing checks that
 * the student fields match a Student record.
 */
package ege.education.savethechildren.bangladesh.models.session;

public class SessionMemberInfo {

    public long RowId;
    public String SessionId;
    public String UUID;
    public String StudentId;
    public String StudentName;
    /**
     * An int like Student.SchoolId, so the two compare directly.
     */
    public int SchoolId;
    public String Grade;
    public String ClassRoll;
    public String PresenceType;
    /**
     * Present is an int, independent of the String PresenceType; it reads 0 when never set.
     */
    public int Present;
    public String AttendanceRemarks;

    public long getRowId() {
        return RowId;
    }

    public void setRowId(long rowId) {
        RowId = rowId;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        // Needs this because the parameter shadows the field; without it the field would stay
        // unchanged.
        this.UUID = UUID;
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

    public String getPresenceType() {
        return PresenceType;
    }

    public void setPresenceType(String presenceType) {
        PresenceType = presenceType;
    }

    public int getPresent() {
        return Present;
    }

    public void setPresent(int present) {
        Present = present;
    }

    public String getAttendanceRemarks() {
        return AttendanceRemarks;
    }

    public void setAttendanceRemarks(String attendanceRemarks) {
        AttendanceRemarks = attendanceRemarks;
    }

    @Override
    public String toString() {
        // Prints RowId, SchoolId and Present bare and the String fields in single quotes, for
        // example Present=0 for an unset flag.
        return "SessionMemberInfo{" +
                "RowId=" + RowId +
                ", SessionId='" + SessionId + '\'' +
                ", UUID='" + UUID + '\'' +
                ", StudentId='" + StudentId + '\'' +
                ", StudentName='" + StudentName + '\'' +
                ", SchoolId=" + SchoolId +
                ", Grade='" + Grade + '\'' +
                ", ClassRoll='" + ClassRoll + '\'' +
                ", PresenceType='" + PresenceType + '\'' +
                ", Present=" + Present +
                ", AttendanceRemarks='" + AttendanceRemarks + '\'' +
                '}';
    }
}
