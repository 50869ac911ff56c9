/*
 * Holds a summary of one student's attempt at a question set: the set and course names, the answer
 * date, total marks and a count of correct answers, all in public fields with plain getters and
 * setters.
 */
package ege.education.savethechildren.bangladesh.models.quiz;

public class AnswerMaster {

	public int QuestionSetId;
	public String StudentName;
	public String SetName;
	public String AnswerDate;
	public String CourseName;
	/**
	 * TotalMarks and CorrectedAnswer are independent ints; nothing derives one from the other or
	 * keeps them in range.
	 */
	public int TotalMarks;
	public int CorrectedAnswer;

	public int getQuestionSetId() {
		return QuestionSetId;
	}

	public void setQuestionSetId(int questionSetId) {
		QuestionSetId = questionSetId;
	}

	public String getStudentName() {
		return StudentName;
	}

	public void setStudentName(String studentName) {
		StudentName = studentName;
	}

	public String getSetName() {
		return SetName;
	}

	public void setSetName(String setName) {
		SetName = setName;
	}

	public String getAnswerDate() {
		return AnswerDate;
	}

	public void setAnswerDate(String answerDate) {
		AnswerDate = answerDate;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public int getTotalMarks() {
		return TotalMarks;
	}

	public void setTotalMarks(int totalMarks) {
		TotalMarks = totalMarks;
	}

	public int getCorrectedAnswer() {
		return CorrectedAnswer;
	}

	public void setCorrectedAnswer(int correctedAnswer) {
		CorrectedAnswer = correctedAnswer;
	}
}
