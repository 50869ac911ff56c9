/*
 * Describes one course: numeric course and grade ids, names in two fields, a description title and
 * body, a thumbnail path and the thumbnail's raw bytes. All fields are public with plain getters
 * and setters, and toString prints every field, including the byte contents.
 */
package ege.education.savethechildren.bangladesh.models.course;

import java.util.Arrays;

public class CourseInfo {

    public long CourseId;
    public long GradeId;
    public String CourseName;
    public String CourseNameBn;
    public String CourseDescriptionTitle;
    public String CourseDescription;
    public String ThumbnailPath;
    /**
     * May be null, and nothing here keeps it consistent with ThumbnailPath.
     */
    public byte[] ThumbnailFile;

    public long getCourseId() {
        return CourseId;
    }

    public void setCourseId(long courseId) {
        CourseId = courseId;
    }

    public long getGradeId() {
        return GradeId;
    }

    public void setGradeId(long gradeId) {
        GradeId = gradeId;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCourseNameBn() {
        return CourseNameBn;
    }

    public void setCourseNameBn(String courseNameBn) {
        CourseNameBn = courseNameBn;
    }

    public String getCourseDescriptionTitle() {
        return CourseDescriptionTitle;
    }

    public void setCourseDescriptionTitle(String courseDescriptionTitle) {
        CourseDescriptionTitle = courseDescriptionTitle;
    }

    public String getCourseDescription() {
        return CourseDescription;
    }

    public void setCourseDescription(String courseDescription) {
        CourseDescription = courseDescription;
    }

    public String getThumbnailPath() {
        return ThumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        ThumbnailPath = thumbnailPath;
    }

    /**
     * Returns the array itself, so writing into the returned bytes changes this object's
     * thumbnail.
     */
    public byte[] getThumbnailFile() {
        return ThumbnailFile;
    }

    /**
     * Stores the caller's array reference, not a copy.
     */
    public void setThumbnailFile(byte[] thumbnailFile) {
        ThumbnailFile = thumbnailFile;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the bytes as a list such as [12, -7, 0] instead of an array
        // identity like [B@..., and prints null as null. The output grows with the thumbnail size.
        return "CourseInfo{" +
                "CourseId=" + CourseId +
                ", GradeId=" + GradeId +
                ", CourseName='" + CourseName + '\'' +
                ", CourseNameBn='" + CourseNameBn + '\'' +
                ", CourseDescriptionTitle='" + CourseDescriptionTitle + '\'' +
                ", CourseDescription='" + CourseDescription + '\'' +
                ", ThumbnailPath='" + ThumbnailPath + '\'' +
                ", ThumbnailFile=" + Arrays.toString(ThumbnailFile) +
                '}';
    }

}
