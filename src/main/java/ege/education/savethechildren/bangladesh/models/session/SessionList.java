/*
 * Holds a short summary of one session for listing: id, date, category name, a member count and a
 * status. MemberCount and Status are plain stored ints, not derived from any other object here. No
 * toString is declared, so printing an instance gives Object's class-name-and-hash form.
 */
package ege.education.savethechildren.bangladesh.models.session;

public class SessionList  {

    public String SessionId;
    public String SessionDate;
    public String CategoryName;
    public int MemberCount;
    public int Status;

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getSessionDate() {
        return SessionDate;
    }

    public void setSessionDate(String sessionDate) {
        SessionDate = sessionDate;
    }

    public int getMemberCount() {
        return MemberCount;
    }

    public void setMemberCount(int memberCount) {
        MemberCount = memberCount;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }
}
