package com.yixia.bb.education.business.deliver;

/**
 * Marks the classes that report statistics.
 */
public interface StatisticsBase {
}
