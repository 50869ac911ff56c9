/*
 * Holds one row of an assessment result listing: question set id, student name and id, set name,
 * course id and name, a date, a status and a score. Each public field is read and written by its
 * own getter and setter with no checks.
 */
package ege.education.savethechildren.bangladesh.models.quiz;

public class AssessmentAnswerList {

	public int QuestionSetId;
	public String StudentName;
	public String StudentId;
	public String SetName;
	public String CourseId;
	public String CourseName;
	/**
	 * The date is free text and is never parsed here; Status and Score are plain ints with no
	 * allowed range enforced.
	 */
	public String Date;
	public int Status;
	public int Score;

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

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		StudentId = studentId;
	}

	public String getSetName() {
		return SetName;
	}

	public void setSetName(String setName) {
		SetName = setName;
	}

	public String getCourseId() {
		return CourseId;
	}

	public void setCourseId(String courseId) {
		CourseId = courseId;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public int getScore() {
		return Score;
	}

	public void setScore(int score) {
		Score = score;
	}
}
