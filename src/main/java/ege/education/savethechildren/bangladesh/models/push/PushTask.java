/*
 * Describes one push task entry: record and task ids, an application id, title and message, the
 * model and table names it concerns, sender, recipient and type codes, two date strings, and a
 * task status. Values are public fields that are also reachable through getters and setters, which
 * assign and return them unchanged. Unlike Notice, the sender, recipient and type are all ints
 * here. Both dates stay unparsed Strings, so callers must agree on their format.
 */
package ege.education.savethechildren.bangladesh.models.push;

public class PushTask {

	public long RecordId;
	/**
	 * TaskId is held apart from RecordId; both are longs, and nothing in this class ties one to
	 * the other.
	 */
	public long TaskId;
	public String AppId;
	public String Title;
	public String Message;
	public String ModelName;
	public String TableName;
	public int MessageType;
	public int MessageTo;
	public int MessageFrom;
	/**
	 * This is stored as an int like the sender field above, so its getter and setter take and
	 * return int, and it is 0 until set.
	 */
	public int MessageFromName;
	public String MessageDate;
	public String TaskDate;
	public int TaskStatus;

	public long getRecordId() {
		return RecordId;
	}

	public void setRecordId(long recordId) {
		RecordId = recordId;
	}

	public long getTaskId() {
		return TaskId;
	}

	public void setTaskId(long taskId) {
		TaskId = taskId;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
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

	public String getTableName() {
		return TableName;
	}

	public void setTableName(String tableName) {
		TableName = tableName;
	}

	public int getMessageType() {
		return MessageType;
	}

	public void setMessageType(int messageType) {
		MessageType = messageType;
	}

	public int getMessageTo() {
		return MessageTo;
	}

	public void setMessageTo(int messageTo) {
		MessageTo = messageTo;
	}

	public int getMessageFrom() {
		return MessageFrom;
	}

	public void setMessageFrom(int messageFrom) {
		MessageFrom = messageFrom;
	}

	public int getMessageFromName() {
		return MessageFromName;
	}

	public void setMessageFromName(int messageFromName) {
		MessageFromName = messageFromName;
	}

	public String getMessageDate() {
		return MessageDate;
	}

	public void setMessageDate(String messageDate) {
		MessageDate = messageDate;
	}

	public String getTaskDate() {
		return TaskDate;
	}

	public void setTaskDate(String taskDate) {
		TaskDate = taskDate;
	}

	public int getTaskStatus() {
		return TaskStatus;
	}

	public void setTaskStatus(int taskStatus) {
		TaskStatus = taskStatus;
	}

	@Override
	public String toString() {
		// All fourteen fields are listed in declaration order; strings such as AppId and TableName
		// are single-quoted, while ints and longs are not.
		return "PushTask{" +
				"RecordId=" + RecordId +
				", TaskId=" + TaskId +
				", AppId='" + AppId + '\'' +
				", Title='" + Title + '\'' +
				", Message='" + Message + '\'' +
				", ModelName='" + ModelName + '\'' +
				", TableName='" + TableName + '\'' +
				", MessageType=" + MessageType +
				", MessageTo=" + MessageTo +
				", MessageFrom=" + MessageFrom +
				", MessageFromName=" + MessageFromName +
				", MessageDate='" + MessageDate + '\'' +
				", TaskDate='" + TaskDate + '\'' +
				", TaskStatus=" + TaskStatus +
				'}';
	}
}
