/*
 * Drives AlarmBoxHelper from device codes to stored mode bits under Robolectric and prints each
 * part's serial, name, type and mode after every step. It loads the parts of one box through a
 * login of 1, applies the HOME config, saves all modes, then rebuilds the mode bits from a global
 * config in which scene 1 lists channels 1 to 3.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.app.Application;
import android.content.SharedPreferences;

import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CODEID_INFO;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Example, not a test: run with mvn -q test -Dtest=AlarmBoxExample */
@RunWith(RobolectricTestRunner.class)
public class AlarmBoxExample {
	private static void print(String step, AlarmBoxDevice box) {
		System.out.println(step + ":");
		for (AlarmPart part : box.getChildDevices()) {
			System.out.println("  " + part.getSnName() + "  " + part.getName() + "  type " + part.getPartType() + "  mode " + part.getModeState());
		}
	}

	@Test
	public void run() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferences sp = app.getSharedPreferences("alarmbox", 0);
		// The stand-in box reports a magnetic contact, a remote control and an alarm.
		INetSDK.boxCodeIDs = new NET_CODEID_INFO[] { AlarmBoxHelperTest.code("SN-A001", 1, 2, 1, true),
				AlarmBoxHelperTest.code("SN-B002", 2, 3, 0, true), AlarmBoxHelperTest.code("SN-C003", 3, 5, 0, true) };
		AlarmBoxDevice box = new AlarmBoxDevice();
		box.setIp("127.0.0.1");

		// A handle of 1 is non-zero, so QueryDevState answers from INetSDK.boxCodeIDs; a handle of
		// 0 would give an empty list.
		box.setChildDevices(AlarmBoxHelper.getAlarmPartList(app, AlarmBoxHelperTest.login(1), box));
		print("getAlarmPartList", box);
		AlarmBoxHelper.getHomeConfig(sp, box);
		print("getHomeConfig", box);
		AlarmBoxHelper.saveAllModeConfig(sp, box);
		print("saveAllModeConfig", box);
		CFG_COMMGLOBAL_INFO info = new CFG_COMMGLOBAL_INFO();
		// Only scene 1 gets channels; scenes 0 and 2 keep a count of 0.
		info.stuScense[1].pnAlarmInChannels = new int[] { 1, 2, 3 };
		info.stuScense[1].nRetAlarmInChannelsCount = 3;
		AlarmBoxHelper.syncDataFromNetBox(info, box);
		print("syncDataFromNetBox (all three in scene 1, OUTSIDE)", box);
	}
}
