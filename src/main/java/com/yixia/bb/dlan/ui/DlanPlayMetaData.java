package com.yixia.bb.dlan.ui;

/**
 * What the players hand over to cast: the PlayInfo DlanManager plays.
 */
public class DlanPlayMetaData extends PlayInfo {
}
