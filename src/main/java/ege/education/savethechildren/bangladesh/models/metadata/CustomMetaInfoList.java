/*
 * Holds one row of a browsing report as a mutable bean. It joins a student's id and name with a
 * course name, a content title, a unit number, the browse duration, date and time, a progress
 * value and a status. The getters and setters read and write the public fields directly.
 */
package ege.education.savethechildren.bangladesh.models.metadata;

/**
 * There is no toString override, so printing an instance gives Object's default class name and
 * hash code.
 */
public class CustomMetaInfoList {

    public String StudentId;
    public String StudentName;
    public String CourseName;
    public String ContentTitle;
    public String BrowseDuration;
    public String BrowsingDate;
    public String BrowsingTime;
    /**
     * Progress is a String, so a value such as a percentage must be parsed by the caller before
     * any numeric comparison.
     */
    public String Progress;
    /**
     * UnitNo and Status are primitive ints and read as 0 when never set.
     */
    public int UnitNo;
    public int Status;

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        this.StudentId = studentId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getContentTitle() {
        return ContentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.ContentTitle = contentTitle;
    }

    public String getBrowseDuration() {
        return BrowseDuration;
    }

    public void setBrowseDuration(String browseDuration) {
        this.BrowseDuration = browseDuration;
    }

    public String getBrowsingDate() {
        return BrowsingDate;
    }

    public void setBrowsingDate(String browsingDate) {
        this.BrowsingDate = browsingDate;
    }

    public String getBrowsingTime() {
        return BrowsingTime;
    }

    public void setBrowsingTime(String browsingTime) {
        BrowsingTime = browsingTime;
    }

    public String getProgress() {
        return Progress;
    }

    public void setProgress(String progress) {
        this.Progress = progress;
    }

    public int getUnitNo() {
        return UnitNo;
    }

    public void setUnitNo(int unitNo) {
        this.UnitNo = unitNo;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }
}
