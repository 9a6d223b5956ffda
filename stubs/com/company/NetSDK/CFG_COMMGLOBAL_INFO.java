/* Stand-in for the alarm box's device SDK, which is not to be had here: only what AlarmBoxHelper uses. */
package com.company.NetSDK;

public class CFG_COMMGLOBAL_INFO {
	public CFG_SCENE_INFO[]	stuScense	= { new CFG_SCENE_INFO(), new CFG_SCENE_INFO(), new CFG_SCENE_INFO() };
}
