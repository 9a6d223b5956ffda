/*
 * A bean holding one part's fields, with a getter and setter each and no checks; AlarmPartManager
 * maps each field to a column, snName to sn.
 */
package com.mm.db;

/** A wireless part of an alarm box; alarmboxsn is the box's IP and snName the part's serial. */
public class AlarmPart {
	private String	name;
	private String	alarmboxsn;
	private String	snName;
	/**
	 * Bit mask of the modes the part is armed in; the tests use 4 for HOME, 2 for OUTSIDE and 1
	 * for CUSTOM, so 7 is all three.
	 */
	private int		modeState;
	private int		channelID;
	private int		partType;
	/**
	 * AlarmPartManager stores this as 1 or 0; the tests expect it to carry the device code's
	 * enable flag.
	 */
	private boolean	state;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlarmboxsn() {
		return alarmboxsn;
	}

	public void setAlarmboxsn(String alarmboxsn) {
		this.alarmboxsn = alarmboxsn;
	}

	public String getSnName() {
		return snName;
	}

	public void setSnName(String snName) {
		this.snName = snName;
	}

	public int getModeState() {
		return modeState;
	}

	public void setModeState(int modeState) {
		this.modeState = modeState;
	}

	public int getChannelID() {
		return channelID;
	}

	public void setChannelID(int channelID) {
		this.channelID = channelID;
	}

	public int getPartType() {
		return partType;
	}

	public void setPartType(int partType) {
		this.partType = partType;
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}
