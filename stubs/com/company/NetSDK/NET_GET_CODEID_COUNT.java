/* Stand-in for the alarm box's device SDK, which is not to be had here: only what AlarmBoxHelper uses. */
package com.company.NetSDK;

public class NET_GET_CODEID_COUNT {
	public int	nCodeIDCount;
}
