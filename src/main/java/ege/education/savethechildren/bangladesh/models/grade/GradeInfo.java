/*
 * Holds one grade as a numeric id with two text names; each field is public and also reached
 * through a getter and setter that store the value unchanged.
 */
package ege.education.savethechildren.bangladesh.models.grade;

public class GradeInfo {
    public int GradeId;
    public String GradeName;
    public String GradeNameBn;

    public int getGradeId() {
        return GradeId;
    }

    public void setGradeId(int gradeId) {
        GradeId = gradeId;
    }

    public String getGradeName() {
        return GradeName;
    }

    public void setGradeName(String gradeName) {
        GradeName = gradeName;
    }

    public String getGradeNameBn() {
        return GradeNameBn;
    }

    public void setGradeNameBn(String gradeNameBn) {
        GradeNameBn = gradeNameBn;
    }

    @Override
    public String toString() {
        // Null names print inside the quotes, so a grade with id 3 and no names prints as
        // GradeInfo{GradeId=3, GradeName='null', GradeNameBn='null'}.
        return "GradeInfo{" +
                "GradeId=" + GradeId +
                ", GradeName='" + GradeName + '\'' +
                ", GradeNameBn='" + GradeNameBn + '\'' +
                '}';
    }
}
