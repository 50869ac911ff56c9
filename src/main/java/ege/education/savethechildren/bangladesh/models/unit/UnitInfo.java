/*
 * Describes one unit within a course: long ids for the unit and its parent course, a unit number,
 * a name and a description, with getters, setters and a toString that quotes the text fields.
 */
package ege.education.savethechildren.bangladesh.models.unit;

public class UnitInfo {

    public long UnitId;
    /**
     * CourseId is the only link to the course, and no course object is held here.
     */
    public long CourseId;
    /**
     * UnitNo is an int kept apart from the long UnitId, so numbering and identity are separate
     * values.
     */
    public int UnitNo;
    public String UnitName;
    public String UnitDescription;

    public long getUnitId() {
        return UnitId;
    }

    public void setUnitId(long unitId) {
        UnitId = unitId;
    }

    public long getCourseId() {
        return CourseId;
    }

    public void setCourseId(long courseId) {
        CourseId = courseId;
    }

    public int getUnitNo() {
        return UnitNo;
    }

    public void setUnitNo(int unitNo) {
        UnitNo = unitNo;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getUnitDescription() {
        return UnitDescription;
    }

    public void setUnitDescription(String unitDescription) {
        UnitDescription = unitDescription;
    }

    @Override
    public String toString() {
        return "UnitInfo{" +
                "UnitId=" + UnitId +
                ", CourseId=" + CourseId +
                ", UnitNo=" + UnitNo +
                ", UnitName='" + UnitName + '\'' +
                ", UnitDescription='" + UnitDescription + '\'' +
                '}';
    }
}
