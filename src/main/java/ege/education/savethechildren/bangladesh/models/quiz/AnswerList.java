/*
 * Holds one summary row of a student's quiz result: question set, course and student ids, student
 * and course names, a score, a question count, an answer date and a status. Each getter and setter
 * touches only its own public field.
 */
package ege.education.savethechildren.bangladesh.models.quiz;

public class AnswerList {

	/**
	 * QuestionSetId is an int and CourseId a String here, unlike the long ids in Answer, so moving
	 * values between the two types needs a conversion.
	 */
	public int QuestionSetId;
	public String CourseId;
	public String StudentId;
	public String StudentName;
	public String CourseName;
	/**
	 * No check ties Score to TotalQuestion, so Score 12 with TotalQuestion 10 is stored as given.
	 */
	public int Score;
	public int TotalQuestion;
	public String AnswerDate;
	public int Status;

	public int getQuestionSetId() {
		return QuestionSetId;
	}

	public void setQuestionSetId(int questionSetId) {
		QuestionSetId = questionSetId;
	}

	public String getCourseId() {
		return CourseId;
	}

	public void setCourseId(String courseId) {
		CourseId = courseId;
	}

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		StudentId = studentId;
	}

	public String getStudentName() {
		return StudentName;
	}

	public void setStudentName(String studentName) {
		StudentName = studentName;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}

	public int getTotalQuestion() {
		return TotalQuestion;
	}

	public void setTotalQuestion(int totalQuestion) {
		TotalQuestion = totalQuestion;
	}

	public String getAnswerDate() {
		return AnswerDate;
	}

	public void setAnswerDate(String answerDate) {
		AnswerDate = answerDate;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}
}
