/*
 * Holds one row of a user listing as a mutable bean, combining a user's ids and full name with a
 * designation id and name and a phone number; the getters and setters only copy values in and out
 * of the public fields.
 */
package ege.education.savethechildren.bangladesh.models.login;

public class UsersList {

    public long RecordId;
    public String Username;
    public int UserId;
    public String FullName;
    /**
     * An int here, whereas UserDesignation.DesignationId is a String, so matching the two needs a
     * conversion such as Integer.parseInt, which throws NumberFormatException on non-numeric text.
     */
    public int DesignationId;
    public String DesignationName;
    public String PhoneNumber;

    public long getRecordId() {
        return RecordId;
    }

    /**
     * Writes RecordId from a parameter named id with no check, so negative values are kept as
     * given.
     */
    public void setRecordId(long id) {
        this.RecordId = id;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        this.Username = username;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        this.UserId = userId;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        this.FullName = fullName;
    }

    public int getDesignationId() {
        return DesignationId;
    }

    public void setDesignationId(int designationId) {
        DesignationId = designationId;
    }

    public String getDesignationName() {
        return DesignationName;
    }

    public void setDesignationName(String designationName) {
        DesignationName = designationName;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.PhoneNumber = phoneNumber;
    }

    @Override
    public String toString() {
        // Prints the numeric fields unquoted and the String fields quoted, in declaration order.
        return "UsersList{" +
                "RecordId=" + RecordId +
                ", Username='" + Username + '\'' +
                ", UserId=" + UserId +
                ", FullName='" + FullName + '\'' +
                ", DesignationId=" + DesignationId +
                ", DesignationName='" + DesignationName + '\'' +
                ", PhoneNumber='" + PhoneNumber + '\'' +
                '}';
    }
}
