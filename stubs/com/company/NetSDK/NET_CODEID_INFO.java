/* Stand-in for the alarm box's device SDK, which is not to be had here: only what AlarmBoxHelper uses. */
package com.company.NetSDK;

public class NET_CODEID_INFO {
	public byte[]	szSerialNumber	= new byte[0];
	public int		nChannel;
	public int		emType;
	public int		emSenseMethod;
	public boolean	bEnable;
}
