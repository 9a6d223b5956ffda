/* Stand-in for the alarm box's device SDK, which is not to be had here: only what AlarmBoxHelper uses. */
package com.company.NetSDK;

public class CFG_SCENE_INFO {
	public int		nRetAlarmInChannelsCount;
	public int[]	pnAlarmInChannels;
}
