/*
 * Holds one record linking a student to their earlier schooling: identifiers, the earlier school
 * as a numeric id or a free-text name, grade, roll and year. Each field is public and also has a
 * plain getter and setter, so reads and writes through either path reach the same value with no
 * validation or conversion. toString renders only the fields declared here, not any inherited
 * state, on one line.
 */
package ege.education.savethechildren.bangladesh.models.migration;

import ege.education.savethechildren.bangladesh.models.utils.BaseModel;

public class Migration extends BaseModel{

    public String MigrationId;
    public String StudentId;
    /**
     * Primitive ints default to 0 when never set, so a 0 school id or year cannot be told apart
     * from an unset one by this class alone.
     */
    public int PreviousSchoolId;
    public String PreviousGrade;
    public String PreviousClassRoll;
    public int PreviousEducationYear;
    public String PreviousSchoolNameOther;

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

    public int getPreviousEducationYear() {
        return PreviousEducationYear;
    }

    public void setPreviousEducationYear(int previousEducationYear) {
        PreviousEducationYear = previousEducationYear;
    }

    public String getPreviousSchoolNameOther() {
        return PreviousSchoolNameOther;
    }

    public void setPreviousSchoolNameOther(String previousSchoolNameOther) {
        PreviousSchoolNameOther = previousSchoolNameOther;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not, and a null string prints as
        // 'null'; for example, an unset grade with school id 0 yields PreviousSchoolId=0,
        // PreviousGrade='null'.
        return "Migration{" +
                "MigrationId='" + MigrationId + '\'' +
                ", StudentId='" + StudentId + '\'' +
                ", PreviousSchoolId=" + PreviousSchoolId +
                ", PreviousGrade='" + PreviousGrade + '\'' +
                ", PreviousClassRoll='" + PreviousClassRoll + '\'' +
                ", PreviousEducationYear=" + PreviousEducationYear +
                ", PreviousSchoolNameOther='" + PreviousSchoolNameOther + '\'' +
                '}';
    }

}
