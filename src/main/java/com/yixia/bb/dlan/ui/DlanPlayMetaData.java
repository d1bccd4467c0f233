package com.yixia.bb.dlan.ui;

/**
 * What the players hand over to cast: the DeviceInfo DlanManager plays.
 */
public class DlanPlayMetaData extends DeviceInfo {
}
