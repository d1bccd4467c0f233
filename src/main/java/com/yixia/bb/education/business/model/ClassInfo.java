package com.yixia.bb.education.business.model;

/**
 * An element of a course's "class" list; nothing reads its fields.
 */
public class ClassInfo {
}
