/*
 * Describes one piece of course content as a mutable bean: ids for the content and its unit, a
 * title and description, a client path and a remote path, a duration and upload date as text, a
 * thumbnail path, the raw thumbnail bytes and an extension. The getters and setters only move
 * values between callers and the public fields and convert nothing.
 */
package ege.education.savethechildren.bangladesh.models.metadata;

import java.util.Arrays;

public class ContentInfo {
    public long ContentId;
    public long UnitId;
    public String ContentTitle;
    public String ContentDescription;
    public String ContentClientPath;
    public String ContentRemotePath;
    /**
     * Kept as text, so any arithmetic on durations needs the caller to parse the value first.
     */
    public String ContentDuration;
    public String UploadDate;

    public String ThumbnailPath;
    /**
     * Raw image bytes kept next to ThumbnailPath; the two are set separately, and nothing keeps
     * them consistent.
     */
    public byte [] ThumbnailFile;
    public String ContentExtension;

    public long getContentId() {
        return ContentId;
    }

    public void setContentId(long contentId) {
        this.ContentId = contentId;
    }

    public long getUnitId() {
        return UnitId;
    }

    public void setUnitId(long unitId) {
        this.UnitId = unitId;
    }

    public String getContentTitle() {
        return ContentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.ContentTitle = contentTitle;
    }

    public String getContentDescription() {
        return ContentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.ContentDescription = contentDescription;
    }

    public String getContentClientPath() {
        return ContentClientPath;
    }

    public void setContentClientPath(String contentClientPath) {
        this.ContentClientPath = contentClientPath;
    }

    public String getContentRemotePath() {
        return ContentRemotePath;
    }

    public void setContentRemotePath(String contentRemotePath) {
        this.ContentRemotePath = contentRemotePath;
    }

    public String getContentDuration() {
        return ContentDuration;
    }

    public void setContentDuration(String contentDuration) {
        this.ContentDuration = contentDuration;
    }

    public String getUploadDate() {
        return UploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.UploadDate = uploadDate;
    }

    public String getThumbnailPath() {
        return ThumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        ThumbnailPath = thumbnailPath;
    }

    /**
     * Returns the stored array itself rather than a copy, so writing into the returned array also
     * changes this object's thumbnail.
     */
    public byte[] getThumbnailFile() {
        return ThumbnailFile;
    }

    /**
     * Keeps the caller's array reference as it is, so later changes the caller makes to that array
     * show up here as well.
     */
    public void setThumbnailFile(byte[] thumbnailFile) {
        ThumbnailFile = thumbnailFile;
    }

    public String getContentExtension() {
        return ContentExtension;
    }

    public void setContentExtension(String contentExtension) {
        ContentExtension = contentExtension;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every thumbnail byte as a signed decimal; for example, the bytes
        // 1 and -1 give [1, -1], and a null array prints as null.
        return "ContentInfo{" +
                "ContentId=" + ContentId +
                ", UnitId=" + UnitId +
                ", ContentTitle='" + ContentTitle + '\'' +
                ", ContentDescription='" + ContentDescription + '\'' +
                ", ContentClientPath='" + ContentClientPath + '\'' +
                ", ContentRemotePath='" + ContentRemotePath + '\'' +
                ", ContentDuration='" + ContentDuration + '\'' +
                ", UploadDate='" + UploadDate + '\'' +
                ", ThumbnailPath='" + ThumbnailPath + '\'' +
                ", ThumbnailFile=" + Arrays.toString(ThumbnailFile) +
                ", ContentExtension='" + ContentExtension + '\'' +
                '}';
    }
}
