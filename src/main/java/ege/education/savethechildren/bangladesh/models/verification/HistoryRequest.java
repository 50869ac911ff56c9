/*
 * Wraps one integer user id, set by the only constructor and changeable later through the public
 * field or the setter.
 */
package ege.education.savethechildren.bangladesh.models.verification;

public class HistoryRequest {
    public int UserId;

    public HistoryRequest(int userId) {
        UserId = userId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
