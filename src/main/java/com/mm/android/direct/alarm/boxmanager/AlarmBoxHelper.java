/*
 * Manages a three-bit mode mask on each alarm part, one bit per AlarmBoxMode, and moves it between
 * the device SDK, the local part store and SharedPreferences flags. Parts are either read from the
 * box through two INetSDK queries or rebuilt from a scene config. Their bits are changed with
 * convertModeToNum and written back through AlarmPartManager. Per-mode flags keyed by the box IP
 * record whether a mode was saved, and the get...Config methods use them to choose between stored
 * masks and defaults. The other helpers broadcast an update action, build a push event map, swap
 * an expand/collapse layout and trim serials.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CODEID_INFO;
import com.company.NetSDK.NET_GET_CODEID_COUNT;
import com.company.NetSDK.NET_GET_CODEID_LIST;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.utility.UIUtility;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no state, so each call is given the preferences, device or handle it needs.
 */
public class AlarmBoxHelper {
	public static final String	ALARMBOX_FILE_PATH			= "alarmbox/";
	public static final int		ADD_ACTION					= 1;
	public static final int		EDIT_ACTION					= 0;
	public static final int		NAME_LENGHT					= 80;
	public static final String	BOXID						= "box_id";
	public static final String	ALARMPARTID					= "alarmpart_id";
	public static final String	ALARMPARTSTATE				= "alarmpart_state";

	/**
	 * Action of the broadcast sent by sendUpdateBoxMsg; the intent carries no extras.
	 */
	public static final String	ACTION_UPDATE_ALARMBOX_INFO	= "com.mm.android.direct.gdmssphone.updateAlarmbox";

	/**
	 * Key suffixes; each stored key is the box IP, an underscore and the suffix, as in
	 * "<ip>_has_home_mode".
	 */
	public static final String	HASHOMEMODE					= "has_home_mode";
	public static final String	HASOUTSIDEMODE				= "has_outside_mode";
	public static final String	HASCUSTOMMODE				= "has_custom_mode";

	/**
	 * Each mode owns one bit of a part's mode state: CUSTOM is bit 0 (1), OUTSIDE is bit 1 (2) and
	 * HOME is bit 2 (4).
	 */
	public static enum AlarmBoxMode {
		OUTSIDE, HOME, CUSTOM,
	}

	/**
	 * @功能描述:根据选中状态设置或清除配件在某种模式下的标志位
	 * 
	 * @param AlarmBoxMode
	 *            type,AlarmPart part,boolean isSelect
	 * @return int
	 */
	public static int convertModeToNum(AlarmBoxMode type, AlarmPart part, boolean isSelect) {

		// A bit is changed only when it differs from the request, so a bit that already matches is
		// left alone. Clearing uses a mask that keeps the other two mode bits but also drops any
		// bit above bit 2. For example, state 13 (8+4+1) with HOME deselected gives 13 & 3 = 1.
		int modeState = part.getModeState();
		boolean isSupport = isAlarmPartEnableInMode(type, part);
		switch (type) {
			case HOME:
				if (isSupport) {
					if (!isSelect) {
						modeState = modeState & 3;
					}
				}
				else {
					if (isSelect) {
						// Example: state 1, which has only CUSTOM set, selected for HOME becomes 1
						// | 4 = 5.
						modeState = modeState | 4;
					}
				}
				break;
			case OUTSIDE:
				if (isSupport) {
					if (!isSelect) {
						modeState = modeState & 5;
					}
				}
				else {
					if (isSelect) {
						modeState = modeState | 2;
					}
				}
				break;
			case CUSTOM:
				if (isSupport) {
					if (!isSelect) {
						modeState = modeState & 6;
					}
				}
				else {
					if (isSelect) {
						modeState = modeState | 1;
					}
				}
				break;
			default:
				break;
		}
		return modeState;
	}

	/**
	 * @功能描述:判断配件在某种模式下是否为选中状态
	 * 
	 * @param AlarmBoxMode
	 *            type,int modeState
	 * @return boolean 选中为true，否则为false
	 */
	public static boolean isAlarmPartEnableInMode(AlarmBoxMode type, int modeState) {

		// The result is the mode's bit of modeState. For example, OUTSIDE on state 6 gives (6 >>
		// 1) & 1 = 1, which is true.
		int position = 0;

		switch (type) {
			case OUTSIDE:
				position = 1;
				break;
			case HOME:
				position = 2;
				break;
			case CUSTOM:
				position = 0;
				break;
			default:
				break;
		}

		int result = (modeState >> position) & 1;

		return result == 1;
	}

	/**
	 * @功能描述:判断配件在某种模式下是否为选中状态
	 * 
	 * @param AlarmBoxMode
	 *            type,AlarmPart part
	 * @return boolean 选中为true，否则为false
	 */
	public static boolean isAlarmPartEnableInMode(AlarmBoxMode type, AlarmPart part) {

		int position = 0;

		switch (type) {
			case HOME:
				position = 2;
				break;
			case OUTSIDE:
				position = 1;
				break;
			case CUSTOM:
				position = 0;
				break;
			default:
				break;
		}

		// Same bit test as the int overload, with the mask read from the part.
		int modeState = part.getModeState();
		int result = (modeState >> position) & 1;

		return result == 1;
	}

	/**
	 * @功能描述:判断有没有模式的配置信息 ，配置信息保存在sharedPreference里
	 * 
	 * @param SharedPreferences
	 *            sp,AlarmBoxDevice device,AlarmBoxMode type
	 * @return boolean 有配置信息为true,否则为false
	 */
	public static boolean hasModeConfig(SharedPreferences sp, AlarmBoxDevice device, AlarmBoxMode type) {
		// A null device counts as not configured.
		if (device == null) {
			return false;
		}

		String key = HASCUSTOMMODE;
		switch (type) {
			case HOME:
				key = HASHOMEMODE;
				break;
			case OUTSIDE:
				key = HASOUTSIDEMODE;
				break;
			case CUSTOM:
				key = HASCUSTOMMODE;
				break;
			default:
				break;
		}

		// Absent keys read as false, so a box that was never saved reports every mode as
		// unconfigured.
		return sp.getBoolean(device.getIp() + "_" + key, false);
	}

	public static void saveModeConfig(SharedPreferences sp, AlarmBoxDevice device, AlarmBoxMode type) {
		if (device == null) {
			return;
		}
		ArrayList<AlarmPart> children = device.getChildDevices();
		// With no children nothing is written, so the mode stays unconfigured.
		if (children == null || children.size() == 0) {
			return;
		}

		String key = HASCUSTOMMODE;
		switch (type) {
			case HOME:
				key = HASHOMEMODE;
				break;
			case OUTSIDE:
				key = HASOUTSIDEMODE;
				break;
			case CUSTOM:
				key = HASCUSTOMMODE;
				break;
			default:
				break;
		}

		String address = device.getIp();
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(address + "_" + key, true);
		// Stores each part's whole in-memory mask before the flag is committed, so bits of the
		// other modes are stored too.
		for (AlarmPart part : children) {
			AlarmPartManager.instance().updateAlarmPart(part);
		}
		editor.commit();
	}

	public static void saveAllModeConfig(SharedPreferences sp, AlarmBoxDevice device) {
		if (device == null) {
			return;
		}
		ArrayList<AlarmPart> children = device.getChildDevices();

		if (children == null || children.size() == 0) {
			return;
		}

		String address = device.getIp();
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(address + "_" + HASHOMEMODE, true);
		editor.putBoolean(address + "_" + HASOUTSIDEMODE, true);
		editor.putBoolean(address + "_" + HASCUSTOMMODE, true);
		// Unlike saveModeConfig, the flags here are committed before the parts are updated.
		editor.commit();
		for (AlarmPart part : children) {
			AlarmPartManager.instance().updateAlarmPart(part);
		}
	}

	public static void getHomeConfig(SharedPreferences sp, AlarmBoxDevice device) {
		if (device == null) {
			return;
		}

		ArrayList<AlarmPart> children = device.getChildDevices();
		if (children == null || children.size() == 0) {
			return;
		}
		for (AlarmPart part : children) {
			// The flag does not depend on the part, so every part takes the same branch.
			if (hasModeConfig(sp, device, AlarmBoxMode.HOME)) {
				// Replaces the whole mask with that of the stored part with the same serial, so
				// all three mode bits come from the store.
				part.setModeState(AlarmPartManager.instance().getAlarmPartByPartSn(part.getSnName()).getModeState());
			}
			else {
				// Default when no HOME config is saved: parts of type 4 get the HOME bit and every
				// other part has it cleared, while the other mode bits stay as they were.
				if (part.getPartType() == 4) {
					part.setModeState(convertModeToNum(AlarmBoxMode.HOME, part, true));
				}
				else {
					part.setModeState(convertModeToNum(AlarmBoxMode.HOME, part, false));
				}
			}
		}
		device.setChildDevices(children);
	}

	public static void getOutsideConfig(SharedPreferences sp, AlarmBoxDevice device) {
		if (device == null) {
			return;
		}

		ArrayList<AlarmPart> children = device.getChildDevices();
		if (children == null || children.size() == 0) {
			return;
		}
		for (AlarmPart part : children) {
			if (hasModeConfig(sp, device, AlarmBoxMode.OUTSIDE)) {
				part.setModeState(AlarmPartManager.instance().getAlarmPartByPartSn(part.getSnName()).getModeState());
			}
			else {
				// Default when no OUTSIDE config is saved: every part gets the OUTSIDE bit.
				part.setModeState(convertModeToNum(AlarmBoxMode.OUTSIDE, part, true));
			}
		}
		device.setChildDevices(children);
	}

	public static void getCustomConfig(SharedPreferences sp, AlarmBoxDevice device) {
		if (device == null) {
			return;
		}

		ArrayList<AlarmPart> children = device.getChildDevices();
		if (children == null || children.size() == 0) {
			return;
		}

		// Without a saved CUSTOM config the masks are left as they are, because this mode has no
		// default.
		if (hasModeConfig(sp, device, AlarmBoxMode.CUSTOM)) {
			for (AlarmPart part : children) {
				part.setModeState(AlarmPartManager.instance().getAlarmPartByPartSn(part.getSnName()).getModeState());
			}
			device.setChildDevices(children);
		}
	}

	/**
	 * @功能描述:获取所有配件
	 * 
	 * @param Context
	 *            cont,LoginHandle loginHandle,AlarmBoxDevice device
	 * @return ArrayList <AlarmPart>
	 */
	public static ArrayList<AlarmPart> getAlarmPartList(Context cont, LoginHandle loginHandle, AlarmBoxDevice device) {
		ArrayList<AlarmPart> parts = new ArrayList<AlarmPart>();

		NET_GET_CODEID_COUNT codeCount = new NET_GET_CODEID_COUNT();
		// The first query only fills the count, and a zero count returns an empty list. The second
		// query is sized from that count; if it returns false, the list comes back empty.
		INetSDK.QueryDevState(loginHandle.handle, 5484, codeCount, 5000);
		if (codeCount.nCodeIDCount == 0) {
			return parts;
		}

		NET_GET_CODEID_LIST codeIDList = new NET_GET_CODEID_LIST(codeCount.nCodeIDCount);
		if (INetSDK.QueryDevState(loginHandle.handle, 5485, codeIDList, 5000)) {
			for (NET_CODEID_INFO codeid : codeIDList.pstuCodeIDInfo) {
				AlarmPart alarmPart = new AlarmPart();
				alarmPart.setName("Default");
				// The part is linked to its box by the box IP, the same value that
				// syncDataFromNetBox uses to load parts.
				alarmPart.setAlarmboxsn(device.getIp());
				Log.i("info", "a:" + new String(codeid.szSerialNumber));
				alarmPart.setSnName(new String(codeid.szSerialNumber));
				// New parts start with no mode bits set.
				alarmPart.setModeState(0);
				alarmPart.setChannelID(codeid.nChannel);
				alarmPart.setPartType(getRealType(codeid));
				// Overwrites the placeholder name above with the display string for the type.
				alarmPart.setName(getTypeName(alarmPart.getPartType()));
				Log.i("info", "codeid.bEnable=" + codeid.bEnable);
				alarmPart.setState(codeid.bEnable);
				parts.add(alarmPart);
			}
		}
		return parts;
	}

	private static int getRealType(NET_CODEID_INFO codeid) {
		int type = 0;

		// Codes that match no branch, including sense method 5, leave the type at 0.
		if (codeid.emType == 2) {
			if (codeid.emSenseMethod == 1) {
				type = 4;
			}
			else if (codeid.emSenseMethod == 5) {

			}
			else if (codeid.emSenseMethod == 3) {
				type = 6;
			}
		}
		else if (codeid.emType == 5) {
			type = 5;
		}
		else if (codeid.emType == 3) {
			type = 3;
		}

		return type;
	}

	private static String getTypeName(int type) {
		String typeName = "";
		Resources resources = MyApplication.getInstance().getResources();

		// Types without a case give an empty name.
		switch (type) {
			case 0:
				typeName = resources.getString(R.string.part_detail_red);
				break;
			case 3:
				typeName = resources.getString(R.string.part_detail_remotecontrol);
				break;
			case 4:
				typeName = resources.getString(R.string.part_detail_magnetomer);
				break;
			case 5:
				typeName = resources.getString(R.string.part_detail_alarm);
				break;
			case 6:
				typeName = resources.getString(R.string.part_detail_curtain_sensor);
				break;
		}
		return typeName;
	}

	public static void sendUpdateBoxMsg(Context cont) {
		Intent intent = new Intent();
		intent.setAction(ACTION_UPDATE_ALARMBOX_INFO);
		cont.sendBroadcast(intent);
	}

	public static HashMap<String, ArrayList<Integer>> getPushMap() {
		HashMap<String, ArrayList<Integer>> pushMap = new HashMap<String, ArrayList<Integer>>();
		ArrayList<Integer> list = new ArrayList<Integer>();
		// All five event names map to this one list, so a change made through one key shows under
		// every key.
		for (int i = 0; i < 44; ++i) {
			list.add(i);
		}
		if (list.size() > 0) {
			pushMap.put("AlarmLocal", list);
			pushMap.put("RCEmergencyCall", list);
			pushMap.put("WireLessDevLowPower", list);
			pushMap.put("SensorAbnormal", list);
			pushMap.put("ModuleLost", list);
		}
		return pushMap;
	}

	public static void switchBackGround(Context cont, View view, boolean isExpand) {
		// Expects body and triangle children, with triangle a LinearLayout whose first child is an
		// ImageView. Both views must sit in a RelativeLayout for the params below to apply.
		View bodyView = view.findViewById(R.id.body);
		View triangleView = view.findViewById(R.id.triangle);
		LinearLayout layout = (LinearLayout) triangleView;
		ImageView triangle = (ImageView) layout.getChildAt(0);

		// Body height is fixed at 50 dp converted to pixels, and these new params replace any
		// rules set in the layout XML.
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtility.dip2px(cont, 50.0F));
		RelativeLayout.LayoutParams triangleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// Expanded puts the triangle on top with the body below it; collapsed reverses the order
		// and uses the down arrow.
		if (isExpand) {
			triangleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			bodyParams.addRule(RelativeLayout.BELOW, R.id.triangle);
			triangle.setBackgroundResource(R.drawable.devicemanager_triangle);
		}
		else {
			bodyParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			triangleParams.addRule(RelativeLayout.BELOW, R.id.body);
			triangle.setBackgroundResource(R.drawable.devicemanager_triangle_down);
		}

		bodyView.setLayoutParams(bodyParams);
		triangleView.setLayoutParams(triangleParams);

	}

	// 数据从小型网关同步过来
	public static void syncDataFromNetBox(CFG_COMMGLOBAL_INFO info, AlarmBoxDevice box) {
		if (info == null || box == null) {
			return;
		}

		// Parts are loaded from the store by the box IP and replace the box's in-memory children.
		ArrayList<AlarmPart> boxChildren = (ArrayList<AlarmPart>) AlarmPartManager.instance().getAlarmPartByType(box.getIp());
		box.setChildDevices(boxChildren);

		for (AlarmPart part : box.getChildDevices()) {
			// The mask is rebuilt from zero. Scenes 0, 1 and 2 set the HOME, OUTSIDE and CUSTOM
			// bits for a part whose channel appears in that scene's alarm-in channels. For
			// example, a channel listed in scenes 0 and 2 ends with 4 | 1 = 5.
			part.setModeState(0);
			CFG_SCENE_INFO home = info.stuScense[0];
			if (home.nRetAlarmInChannelsCount != 0) {
				for (int i = 0; i < home.nRetAlarmInChannelsCount; ++i) {
					if (part.getChannelID() == home.pnAlarmInChannels[i]) {
						part.setModeState(convertModeToNum(AlarmBoxMode.HOME, part, true));
					}
				}
			}

			CFG_SCENE_INFO out = info.stuScense[1];
			if (out.nRetAlarmInChannelsCount != 0) {
				for (int i = 0; i < out.nRetAlarmInChannelsCount; ++i) {
					if (part.getChannelID() == out.pnAlarmInChannels[i]) {
						part.setModeState(convertModeToNum(AlarmBoxMode.OUTSIDE, part, true));
					}
				}
			}

			CFG_SCENE_INFO custom = info.stuScense[2];
			if (custom.nRetAlarmInChannelsCount != 0) {
				for (int i = 0; i < custom.nRetAlarmInChannelsCount; ++i) {
					if (part.getChannelID() == custom.pnAlarmInChannels[i]) {
						part.setModeState(convertModeToNum(AlarmBoxMode.CUSTOM, part, true));
					}
				}
			}
			// Each rebuilt mask is stored per part; the preference flags are not changed here.
			AlarmPartManager.instance().updateAlarmPart(part);
		}
	}

	public static String customSn(String sn) {
		// Null serials and serials without a colon are returned unchanged.
		if (sn == null || !sn.contains(":")) {
			return sn;
		}

		String[] snArray = sn.split(":");
		// Keeps the text before the first colon, so "ABC:01" gives "ABC" and ":x" gives "". The
		// length check is needed because split drops trailing empty strings: ":" alone yields an
		// empty array and is returned unchanged.
		if (snArray.length > 0) {
			sn = snArray[0];
		}
		return sn;
	}

}
