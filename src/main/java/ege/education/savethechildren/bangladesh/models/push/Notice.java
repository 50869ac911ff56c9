/*
 * Carries one message entry: title and body, sender and recipient each as a label and an id
 * string, a type as both a number and text, a date string, and seen and general status codes.
 * Every field is public and paired with a getter and setter that copy the value in or out without
 * checks, so callers may use either style interchangeably. The date stays a String, so no parsing
 * or format rule applies here. toString lists all thirteen fields in declaration order.
 */
package ege.education.savethechildren.bangladesh.models.push;

public class Notice {
    /**
     * Because this is a long, ids beyond the int range fit; it is 0 when unset.
     */
    public long RecordId;
    public String Title;
    public String Message;
    public String ModelName;
    /**
     * The numeric and textual type are stored separately, and setting one leaves the other
     * untouched, so nothing here keeps them consistent.
     */
    public int MessageTypeId;
    public String MessageType;
    public String MessageFrom;
    public String MessageFromId;
    public String MessageTo;
    public String MessageToId;
    public String MessageDate;
    /**
     * SeenStatus and Status are independent ints, both 0 until assigned.
     */
    public int SeenStatus;
    public int Status;

    public long getRecordId() {
        return RecordId;
    }

    public void setRecordId(long recordId) {
        RecordId = recordId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getModelName() {
        return ModelName;
    }

    public void setModelName(String modelName) {
        ModelName = modelName;
    }

    public int getMessageTypeId() {
        return MessageTypeId;
    }

    public void setMessageTypeId(int messageTypeId) {
        MessageTypeId = messageTypeId;
    }

    public String getMessageType() {
        return MessageType;
    }

    public void setMessageType(String messageType) {
        MessageType = messageType;
    }

    public String getMessageFrom() {
        return MessageFrom;
    }

    public void setMessageFrom(String messageFrom) {
        MessageFrom = messageFrom;
    }

    public String getMessageFromId() {
        return MessageFromId;
    }

    public void setMessageFromId(String messageFromId) {
        MessageFromId = messageFromId;
    }

    public String getMessageTo() {
        return MessageTo;
    }

    public void setMessageTo(String messageTo) {
        MessageTo = messageTo;
    }

    public String getMessageToId() {
        return MessageToId;
    }

    public void setMessageToId(String messageToId) {
        MessageToId = messageToId;
    }

    public String getMessageDate() {
        return MessageDate;
    }

    public void setMessageDate(String messageDate) {
        MessageDate = messageDate;
    }

    public int getSeenStatus() {
        return SeenStatus;
    }

    public void setSeenStatus(int seenStatus) {
        SeenStatus = seenStatus;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public String toString() {
        // Numeric fields print bare while strings are quoted; for example, a record with id 7 and
        // no title gives RecordId=7, Title='null'.
        return "Notice{" +
                "RecordId=" + RecordId +
                ", Title='" + Title + '\'' +
                ", Message='" + Message + '\'' +
                ", ModelName='" + ModelName + '\'' +
                ", MessageTypeId=" + MessageTypeId +
                ", MessageType='" + MessageType + '\'' +
                ", MessageFrom='" + MessageFrom + '\'' +
                ", MessageFromId='" + MessageFromId + '\'' +
                ", MessageTo='" + MessageTo + '\'' +
                ", MessageToId='" + MessageToId + '\'' +
                ", MessageDate='" + MessageDate + '\'' +
                ", SeenStatus=" + SeenStatus +
                ", Status=" + Status +
                '}';
    }
}
