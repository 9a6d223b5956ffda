/* Stand-in for the alarm box's device SDK, which is not to be had here: only what AlarmBoxHelper uses. */
package com.company.NetSDK;

public class INetSDK {
	/** Stand-in only: the code IDs that the stand-in box reports. */
	public static NET_CODEID_INFO[]	boxCodeIDs	= new NET_CODEID_INFO[0];

	/** Type 5484 fills the code count, 5485 the code list; any other type, or no login (0), fails. */
	public static boolean QueryDevState(long lLoginID, int nType, Object pBuf, int waittime) {
		if (lLoginID == 0) {
			return false;
		}
		if (nType == 5484) {
			((NET_GET_CODEID_COUNT) pBuf).nCodeIDCount = boxCodeIDs.length;
			return true;
		}
		if (nType == 5485) {
			NET_CODEID_INFO[] list = ((NET_GET_CODEID_LIST) pBuf).pstuCodeIDInfo;
			System.arraycopy(boxCodeIDs, 0, list, 0, Math.min(list.length, boxCodeIDs.length));
			return true;
		}
		return false;
	}
}
