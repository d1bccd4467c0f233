/*
 * Data for one education card. The ECardType given at construction sets the item type, and the
 * other fields carry whatever models the card needs; they stay null or zero until set. The type's
 * ordinal goes to the superclass and is also what getItemType returns, and ECardType.getCardType
 * turns that number back into the type. getTip and getPageType read the same fields as getCalendar
 * and getSortOrder.
 */
package com.yixia.bb.education.business.card;

import com.commonview.card.CardDataItem;
import com.yixia.bb.education.business.model.Course;
import com.yixia.bb.education.business.model.CourseCalendar;
import com.yixia.bb.education.business.model.EducationDateLabel;
import com.yixia.bb.education.business.model.Homework;
import com.yixia.bb.education.business.model.Student;
import com.yixia.bb.education.business.model.SubjectInfo;

public class CardDataItemForEducation extends CardDataItem {
  private ECardType cardType;
  private EBlockType blockType;
  private Course course;
  private Homework homework;
  private Student student;
  private SubjectInfo subjectInfo;
  private EducationDateLabel dateLabel;
  private String extraText;
  /**
   * Defaults to 0 until setSortOrder is called.
   */
  private int sortOrder;
  private CourseCalendar calendar;

  /**
   * With this constructor blockType stays null.
   */
  public CardDataItemForEducation(ECardType type) {
    super(type.ordinal());
    cardType = type;
  }

  public CardDataItemForEducation(ECardType type, EBlockType blockType) {
    super(type.ordinal());
    cardType = type;
    this.blockType = blockType;
  }

  /**
   * Computed from cardType on each call, so after setCardType it can differ from the ordinal given
   * to the superclass constructor; for example CourseCardType gives 0 and EduLabelCardType gives
   * 3.
   */
  @Override public int getItemType() {
    return cardType.ordinal();
  }

  public void setCardType(ECardType cardType) {
    this.cardType = cardType;
  }

  public EBlockType getBlockType() {
    return blockType;
  }

  public void setBlockType(EBlockType blockType) {
    this.blockType = blockType;
  }

  public Course getCourse() {
    return course;
  }

  public void setCourse(Course course) {
    this.course = course;
  }

  public Homework getHomework() {
    return homework;
  }

  public void setHomework(Homework homework) {
    this.homework = homework;
  }

  public Student getStudent() {
    return student;
  }

  public void setStudent(Student student) {
    this.student = student;
  }

  public SubjectInfo getSubjectInfo() {
    return subjectInfo;
  }

  public void setSubjectInfo(SubjectInfo subjectInfo) {
    this.subjectInfo = subjectInfo;
  }

  public EducationDateLabel getDateLabel() {
    return dateLabel;
  }

  public void setDateLabel(EducationDateLabel dateLabel) {
    this.dateLabel = dateLabel;
  }

  public void setExtraText(String extraText) {
    this.extraText = extraText;
  }

  public String getExtraText() {
    return extraText;
  }

  public void setCalendar(CourseCalendar calendar) {
    this.calendar = calendar;
  }

  public CourseCalendar getCalendar() {
    return calendar;
  }

  /** The tip card's text and state, set with setCalendar. */
  public CourseCalendar getTip() {
    return calendar;
  }

  public void setSortOrder(int sortOrder) {
    this.sortOrder = sortOrder;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  /** The page the card is shown on, set with setSortOrder. */
  public int getPageType() {
    return sortOrder;
  }
}
