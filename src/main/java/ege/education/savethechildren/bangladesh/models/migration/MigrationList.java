/*
 * Holds a flat row of migration data whose student name, school name and grade are already text.
 * Each value is exposed both as a public field and through a getter and setter that store it
 * unchanged.
 */
package ege.education.savethechildren.bangladesh.models.migration;

public class MigrationList {

    public String MigrationId;
    public String StudentId;
    public String StudentName;
    public String SchoolName;
    public String Grade;
    /**
     * This is the only int here, so it reads 0 until it is set; the class gives its values no
     * meaning.
     */
    public int Status;

    public String getMigrationId() {
        return MigrationId;
    }

    public void setMigrationId(String migrationId) {
        MigrationId = migrationId;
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

    public String getSchoolName() {
        return SchoolName;
    }

    public void setSchoolName(String schoolName) {
        SchoolName = schoolName;
    }

    public String getGrade() {
        return Grade;
    }

    public void setGrade(String grade) {
        Grade = grade;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

}
