/*
 * An alarm box as its IP and its list of parts; getChildDevices hands back the held list itself,
 * so changes through it show in the box.
 */
package com.mm.db;

import java.util.ArrayList;

public class AlarmBoxDevice {
	private String					ip;
	private ArrayList<AlarmPart>	childDevices;

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public ArrayList<AlarmPart> getChildDevices() {
		return childDevices;
	}

	public void setChildDevices(ArrayList<AlarmPart> childDevices) {
		this.childDevices = childDevices;
	}
}
