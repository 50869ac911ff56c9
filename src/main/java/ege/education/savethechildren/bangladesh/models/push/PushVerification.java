/*
 * Stores one notification record: title and message, numeric notified-to and notified-by ids with
 * the sender's display name, a timestamp string, a model name and a status. Each public field has
 * a getter and setter that copy the value directly, with no checks.
 */
package ege.education.savethechildren.bangladesh.models.push;

public class PushVerification {
	public long RecordId;
	public String Title;
	public String Message;
	/**
	 * NotifiedTo and NotifiedBy are ints while NotifiedByName is a String, so the sender's id and
	 * display name are set separately and are not kept in sync.
	 */
	public int NotifiedTo;
	public int NotifiedBy;
	public String NotifiedByName;
	public String TimeStamp;
	public String ModelName;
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

	public int getNotifiedTo() {
		return NotifiedTo;
	}

	public void setNotifiedTo(int notifiedTo) {
		NotifiedTo = notifiedTo;
	}

	public int getNotifiedBy() {
		return NotifiedBy;
	}

	public void setNotifiedBy(int notifiedBy) {
		NotifiedBy = notifiedBy;
	}

	public String getNotifiedByName() {
		return NotifiedByName;
	}

	public void setNotifiedByName(String notifiedByName) {
		NotifiedByName = notifiedByName;
	}

	public String getTimeStamp() {
		return TimeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		TimeStamp = timeStamp;
	}

	public String getModelName() {
		return ModelName;
	}

	public void setModelName(String modelName) {
		ModelName = modelName;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	@Override
	public String toString() {
		// All nine fields print in declaration order; for example, an unset timestamp shows as
		// TimeStamp='null'.
		return "PushVerification{" +
				"RecordId=" + RecordId +
				", Title='" + Title + '\'' +
				", Message='" + Message + '\'' +
				", NotifiedTo=" + NotifiedTo +
				", NotifiedBy=" + NotifiedBy +
				", NotifiedByName='" + NotifiedByName + '\'' +
				", TimeStamp='" + TimeStamp + '\'' +
				", ModelName='" + ModelName + '\'' +
				", Status=" + Status +
				'}';
	}
}
