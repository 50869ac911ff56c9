/*
 * Holds one recorded response to a quiz question as a mutable record: ids linking it to an option,
 * question, question set, course and unit, a correctness flag, the student, date and time text, a
 * response time, coordinates and a status. Each value sits in a public field, and its getter and
 * setter read and write that same field without checks, so callers using either path see the same
 * state.
 */
package ege.education.savethechildren.bangladesh.models.quiz;

public class Answer {
	/**
	 * Answer set, answer, result view and student ids are kept as String, while option, question
	 * set, question, course and unit ids are long; a record never written to keeps 0 in the long
	 * fields and null in the String fields.
	 */
	public String AnswerSetId;
	public String AnswerId;
	public long OptionId;
	public long QuestionSetId;
	public long QuestionId;
	public long CourseId;
	public long UnitId;
	public String ResultViewId;
	/**
	 * Stored as a plain int, and setIsCorrect accepts any value, so nothing limits it to
	 * particular codes.
	 */
	public int IsCorrect;
	public String StudentId;
	/**
	 * The date, time and combined date-time are three separate texts that are never parsed or
	 * cross-checked, so they can disagree.
	 */
	public String AnswerDate;
	public String AnswerTime;
	public String AnswerDateTime;
	public int ResponseTime;
	public String Latitude;
	public String Longitude;
	public int Status;

	public String getAnswerSetId() {
		return AnswerSetId;
	}

	public void setAnswerSetId(String answerSetId) {
		AnswerSetId = answerSetId;
	}

	public String getAnswerId() {
		return AnswerId;
	}

	public void setAnswerId(String answerId) {
		AnswerId = answerId;
	}

	public long getOptionId() {
		return OptionId;
	}

	public void setOptionId(long optionId) {
		OptionId = optionId;
	}

	public long getQuestionSetId() {
		return QuestionSetId;
	}

	public void setQuestionSetId(long questionSetId) {
		QuestionSetId = questionSetId;
	}

	public long getQuestionId() {
		return QuestionId;
	}

	public void setQuestionId(long questionId) {
		QuestionId = questionId;
	}

	public long getCourseId() {
		return CourseId;
	}

	public void setCourseId(long courseId) {
		CourseId = courseId;
	}

	public long getUnitId() {
		return UnitId;
	}

	public void setUnitId(long unitId) {
		UnitId = unitId;
	}

	public String getResultViewId() {
		return ResultViewId;
	}

	public void setResultViewId(String resultViewId) {
		ResultViewId = resultViewId;
	}

	public int getIsCorrect() {
		return IsCorrect;
	}

	public void setIsCorrect(int isCorrect) {
		IsCorrect = isCorrect;
	}

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		StudentId = studentId;
	}

	public String getAnswerDate() {
		return AnswerDate;
	}

	public void setAnswerDate(String answerDate) {
		AnswerDate = answerDate;
	}

	public String getAnswerTime() {
		return AnswerTime;
	}

	public void setAnswerTime(String answerTime) {
		AnswerTime = answerTime;
	}

	public String getAnswerDateTime() {
		return AnswerDateTime;
	}

	public void setAnswerDateTime(String answerDateTime) {
		AnswerDateTime = answerDateTime;
	}

	public int getResponseTime() {
		return ResponseTime;
	}

	public void setResponseTime(int responseTime) {
		ResponseTime = responseTime;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	@Override
	public String toString() {
		return "Answer{" +
				"AnswerSetId='" + AnswerSetId + '\'' +
				", AnswerId='" + AnswerId + '\'' +
				", OptionId=" + OptionId +
				", QuestionSetId=" + QuestionSetId +
				", QuestionId=" + QuestionId +
				", CourseId=" + CourseId +
				", UnitId=" + UnitId +
				", ResultViewId='" + ResultViewId + '\'' +
				", IsCorrect=" + IsCorrect +
				", StudentId='" + StudentId + '\'' +
				", AnswerDate='" + AnswerDate + '\'' +
				", AnswerTime='" + AnswerTime + '\'' +
				", AnswerDateTime='" + AnswerDateTime + '\'' +
				", ResponseTime=" + ResponseTime +
				", Latitude='" + Latitude + '\'' +
				", Longitude='" + Longitude + '\'' +
				", Status=" + Status +
				'}';
	}
}
