/* Stand-in for the alarm box's device SDK, which is not to be had here: only what AlarmBoxHelper uses. */
package com.company.NetSDK;

public class NET_GET_CODEID_LIST {
	public NET_CODEID_INFO[]	pstuCodeIDInfo;

	public NET_GET_CODEID_LIST(int count) {
		pstuCodeIDInfo = new NET_CODEID_INFO[count];
		for (int i = 0; i < count; i++) {
			pstuCodeIDInfo[i] = new NET_CODEID_INFO();
		}
	}
}
