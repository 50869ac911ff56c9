/*
 * Records one browsing event as a mutable bean: who browsed (StudentId), which content (ContentId,
 * a long like ContentInfo.ContentId), for how long, when, where (latitude and longitude as text)
 * and a status. The getters and setters only read and write the public fields, with no parsing or
 * checks.
 */
package ege.education.savethechildren.bangladesh.models.metadata;

public class MetaInfo {

    /**
     * MetaId is a String while ContentId is a long; nothing here creates or checks MetaId.
     */
    public String MetaId;
    public String StudentId;
    public long ContentId;
    public String BrowseDuration;
    /**
     * BrowsingDate, BrowsingTime and BrowsingDateTime are three independent fields; setting one
     * does not update the others, so callers must keep them consistent.
     */
    public String BrowsingDate;
    public String BrowsingTime;
    public String BrowsingDateTime;
    /**
     * Latitude and Longitude are text, so using them as numbers needs Double.parseDouble, which
     * throws NumberFormatException on malformed text.
     */
    public String Latitude;
    public String Longitude;
    /**
     * A primitive int, so an event whose status was never set reads as 0.
     */
    public int Status;

    public String getMetaId() {
        return MetaId;
    }

    public void setMetaId(String metaId) {
        this.MetaId = metaId;
    }

    public String getStudentId() {
        return StudentId;
    }

    public void setStudentId(String studentId) {
        this.StudentId = studentId;
    }

    public long getContentId() {
        return ContentId;
    }

    public void setContentId(long contentId) {
        this.ContentId = contentId;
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

    public String getBrowsingDateTime() {
        return BrowsingDateTime;
    }

    public void setBrowsingDateTime(String browsingDateTime) {
        this.BrowsingDateTime = browsingDateTime;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        this.Status = status;
    }

    @Override
    public String toString() {
        // Prints ContentId and Status unquoted and the String fields quoted, in declaration order.
        return "MetaInfo{" +
                "MetaId='" + MetaId + '\'' +
                ", StudentId='" + StudentId + '\'' +
                ", ContentId=" + ContentId +
                ", BrowseDuration='" + BrowseDuration + '\'' +
                ", BrowsingDate='" + BrowsingDate + '\'' +
                ", BrowsingTime='" + BrowsingTime + '\'' +
                ", BrowsingDateTime='" + BrowsingDateTime + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Status=" + Status +
                '}';
    }
}
