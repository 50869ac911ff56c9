/*
 * Carries dashboard totals as a mutable bean: a course count, a quiz count, the total time spent,
 * and a count and a watch time for each content kind (video, audio, pdf, doc, ppt and excel).
 * Every value is a String, and the getters and setters pass values through unchanged, so callers
 * must display or parse them themselves.
 */
package ege.education.savethechildren.bangladesh.models.metadata;

public class DashBoardInfo {
    /**
     * The count fields start as the string "0", so a newly built object shows zeros rather than
     * null before any setter runs; passing null to a setter replaces that default.
     */
    public String TotalCourseCount = "0";

    public String TotalQuizCount = "0";
    /**
     * Starts at "0" like the counts, though it is a time; nothing here fixes its unit or format.
     */
    public String TotalTimeSpent = "0";
    public String VideoCount = "0";
    public String AudioCount = "0";
    public String PdfCount = "0";
    public String DocCount = "0";
    public String PptCount = "0";
    public String ExcelCount = "0";
    /**
     * The watch-time fields have no initializer, so unlike the counts they stay null until set,
     * and callers that display them must handle null.
     */
    public String VideoWatchTime;
    public String AudioWatchTime;
    public String PdfWatchTime;
    public String DocWatchTime;
    public String PptWatchTime;
    public String ExcelWatchTime;

    /**
     * Only the field initializers run, which leaves every count at "0" and every watch time null.
     */
    public DashBoardInfo() {
    }

    public String getTotalCourseCount() {
        return TotalCourseCount;
    }

    /**
     * Stores the text as given, so a value like "12" stays text; summing counts needs
     * Integer.parseInt, which throws on text such as "12.5".
     */
    public void setTotalCourseCount(String totalCourseCount) {
        this.TotalCourseCount = totalCourseCount;
    }

    public String getTotalQuizCount() {
        return TotalQuizCount;
    }

    public void setTotalQuizCount(String totalQuizCount) {
        this.TotalQuizCount = totalQuizCount;
    }

    public String getTotalTimeSpent() {
        return TotalTimeSpent;
    }

    public void setTotalTimeSpent(String totalTimeSpent) {
        this.TotalTimeSpent = totalTimeSpent;
    }

    public String getVideoCount() {
        return VideoCount;
    }

    public void setVideoCount(String videoCount) {
        this.VideoCount = videoCount;
    }

    public String getAudioCount() {
        return AudioCount;
    }

    public void setAudioCount(String audioCount) {
        this.AudioCount = audioCount;
    }

    public String getPdfCount() {
        return PdfCount;
    }

    public void setPdfCount(String pdfCount) {
        this.PdfCount = pdfCount;
    }

    public String getDocCount() {
        return DocCount;
    }

    public void setDocCount(String docCount) {
        this.DocCount = docCount;
    }

    public String getPptCount() {
        return PptCount;
    }

    public void setPptCount(String pptCount) {
        this.PptCount = pptCount;
    }

    public String getExcelCount() {
        return ExcelCount;
    }

    public void setExcelCount(String excelCount) {
        this.ExcelCount = excelCount;
    }

    public String getVideoWatchTime() {
        return VideoWatchTime;
    }

    public void setVideoWatchTime(String videoWatchTime) {
        VideoWatchTime = videoWatchTime;
    }

    public String getAudioWatchTime() {
        return AudioWatchTime;
    }

    public void setAudioWatchTime(String audioWatchTime) {
        AudioWatchTime = audioWatchTime;
    }

    public String getPdfWatchTime() {
        return PdfWatchTime;
    }

    public void setPdfWatchTime(String pdfWatchTime) {
        PdfWatchTime = pdfWatchTime;
    }

    public String getDocWatchTime() {
        return DocWatchTime;
    }

    public void setDocWatchTime(String docWatchTime) {
        DocWatchTime = docWatchTime;
    }

    public String getPptWatchTime() {
        return PptWatchTime;
    }

    public void setPptWatchTime(String pptWatchTime) {
        PptWatchTime = pptWatchTime;
    }

    public String getExcelWatchTime() {
        return ExcelWatchTime;
    }

    public void setExcelWatchTime(String excelWatchTime) {
        ExcelWatchTime = excelWatchTime;
    }
}
