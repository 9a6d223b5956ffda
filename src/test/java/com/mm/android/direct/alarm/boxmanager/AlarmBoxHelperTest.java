/*
 * Checks AlarmBoxHelper under Robolectric against the SDK classes under stubs, real
 * SharedPreferences and the AlarmPartManager database. The helpers build parts, boxes whose parts
 * take the box IP as alarmboxsn, SDK code entries and login handles; code and login are
 * package-visible so AlarmBoxExample can reuse them. Each test uses its own IP and serial prefix,
 * so the saved flags and rows of one test never meet another's. INetSDK.boxCodeIDs is static and
 * shared, so every test that reads codes sets it first.
 */
package com.mm.android.direct.alarm.boxmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CODEID_INFO;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper.AlarmBoxMode;
import com.mm.db.AlarmBoxDevice;
import com.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;
import com.mm.logic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlarmBoxHelperTest {
	private final Application		app	= RuntimeEnvironment.getApplication();
	/**
	 * Mode 0 is Context.MODE_PRIVATE; this is the preferences object every helper call reads and
	 * writes mode flags in.
	 */
	private final SharedPreferences	sp	= app.getSharedPreferences("alarmbox", 0);

	/**
	 * Sets only serial, channel, type and mode; name and box stay null and state false until box()
	 * or the code under test fills them.
	 */
	private static AlarmPart part(String sn, int channel, int type, int modeState) {
		AlarmPart part = new AlarmPart();
		part.setSnName(sn);
		part.setChannelID(channel);
		part.setPartType(type);
		part.setModeState(modeState);
		return part;
	}

	/**
	 * Sets each part's alarmboxsn to the IP, the column that box lookups in AlarmPartManager
	 * match, and copies the parts into a new ArrayList so the list can grow or shrink.
	 */
	private static AlarmBoxDevice box(String ip, AlarmPart... parts) {
		AlarmBoxDevice box = new AlarmBoxDevice();
		box.setIp(ip);
		for (AlarmPart part : parts) {
			part.setAlarmboxsn(ip);
		}
		box.setChildDevices(new ArrayList<AlarmPart>(Arrays.asList(parts)));
		return box;
	}

	/**
	 * The serial becomes the string's bytes in the platform charset, the form in which
	 * QueryDevState hands codes back.
	 */
	static NET_CODEID_INFO code(String sn, int channel, int type, int senseMethod, boolean enable) {
		NET_CODEID_INFO code = new NET_CODEID_INFO();
		code.szSerialNumber = sn.getBytes();
		code.nChannel = channel;
		code.emType = type;
		code.emSenseMethod = senseMethod;
		code.bEnable = enable;
		return code;
	}

	/**
	 * A handle of 0 means no login, and QueryDevState then fails every query.
	 */
	static LoginHandle login(long handle) {
		LoginHandle login = new LoginHandle();
		login.handle = handle;
		return login;
	}

	/**
	 * Walks each mode with its own bit taken from bits by ordinal, so the enum order must stay
	 * OUTSIDE, HOME, CUSTOM. E.g. HOME: others = 7 & ~4 = 3; setting gives 7, setting again keeps
	 * 7, clearing gives 3, and clearing an already clear bit keeps 3.
	 */
	@Test
	public void convertModeToNumSetsAndClearsEachModeBit() {
		int[] bits = { 2, 4, 1 }; // OUTSIDE, HOME, CUSTOM
		AlarmPart part = new AlarmPart();
		for (AlarmBoxMode mode : AlarmBoxMode.values()) {
			int others = 7 & ~bits[mode.ordinal()];
			part.setModeState(others);
			assertFalse(AlarmBoxHelper.isAlarmPartEnableInMode(mode, part));
			part.setModeState(AlarmBoxHelper.convertModeToNum(mode, part, true));
			assertEquals(7, part.getModeState());
			// isAlarmPartEnableInMode also takes a raw mask instead of a part.
			assertTrue(AlarmBoxHelper.isAlarmPartEnableInMode(mode, 7));
			assertEquals(7, AlarmBoxHelper.convertModeToNum(mode, part, true));
			assertEquals(others, AlarmBoxHelper.convertModeToNum(mode, part, false));
			part.setModeState(others);
			assertEquals(others, AlarmBoxHelper.convertModeToNum(mode, part, false));
		}
	}

	/**
	 * saveModeConfig flags only the given mode for this box and writes its parts to the database;
	 * saveAllModeConfig flags all three and rewrites the row, so sv-1 moves from 4 to 6 in place.
	 */
	@Test
	public void saveModeConfigFlagsTheModeAndStoresParts() {
		AlarmBoxDevice box = box("127.0.0.2", part("sv-1", 1, 4, 4));
		AlarmBoxHelper.saveModeConfig(sp, box, AlarmBoxMode.HOME);
		assertTrue(AlarmBoxHelper.hasModeConfig(sp, box, AlarmBoxMode.HOME));
		assertFalse(AlarmBoxHelper.hasModeConfig(sp, box, AlarmBoxMode.OUTSIDE));
		assertFalse(AlarmBoxHelper.hasModeConfig(sp, box, AlarmBoxMode.CUSTOM));
		assertEquals(4, AlarmPartManager.instance().getAlarmPartByPartSn("sv-1").getModeState());

		box.getChildDevices().get(0).setModeState(6);
		AlarmBoxHelper.saveAllModeConfig(sp, box);
		for (AlarmBoxMode mode : AlarmBoxMode.values()) {
			assertTrue(AlarmBoxHelper.hasModeConfig(sp, box, mode));
		}
		assertEquals(6, AlarmPartManager.instance().getAlarmPartByPartSn("sv-1").getModeState());
	}

	/**
	 * A box with an empty part list leaves every mode unflagged, whether one mode or all are
	 * saved.
	 */
	@Test
	public void boxWithoutPartsSavesNoConfig() {
		AlarmBoxDevice box = box("127.0.0.3");
		AlarmBoxHelper.saveModeConfig(sp, box, AlarmBoxMode.CUSTOM);
		AlarmBoxHelper.saveAllModeConfig(sp, box);
		for (AlarmBoxMode mode : AlarmBoxMode.values()) {
			assertFalse(AlarmBoxHelper.hasModeConfig(sp, box, mode));
		}
	}

	/**
	 * After all modes are saved with mask 5, each getter restores 5 over the 0 set in memory, so a
	 * saved config wins over the part's current value.
	 */
	@Test
	public void getConfigsReloadSavedModeStates() {
		AlarmPart part = part("ld-1", 1, 0, 5);
		AlarmBoxDevice box = box("127.0.0.4", part);
		AlarmBoxHelper.saveAllModeConfig(sp, box);
		part.setModeState(0);
		AlarmBoxHelper.getHomeConfig(sp, box);
		assertEquals(5, part.getModeState());
		part.setModeState(0);
		AlarmBoxHelper.getOutsideConfig(sp, box);
		assertEquals(5, part.getModeState());
		part.setModeState(0);
		AlarmBoxHelper.getCustomConfig(sp, box);
		assertEquals(5, part.getModeState());
	}

	/**
	 * With nothing saved for the box, the getters assign defaults by part type. HOME gives the
	 * type-4 part 4 and the type-3 part 3; OUTSIDE gives 6 (HOME plus OUTSIDE) and 3 (OUTSIDE plus
	 * CUSTOM); CUSTOM leaves 6 and 3. The remote is set to 1 before OUTSIDE, so its 3 there is
	 * assigned, not kept.
	 */
	@Test
	public void getConfigsWithoutSaveApplyDefaults() {
		AlarmPart magnet = part("df-1", 1, 4, 0);
		AlarmPart remote = part("df-2", 2, 3, 7);
		AlarmBoxDevice box = box("127.0.0.5", magnet, remote);
		AlarmBoxHelper.getHomeConfig(sp, box);
		assertEquals(4, magnet.getModeState());
		assertEquals(3, remote.getModeState());
		remote.setModeState(1);
		AlarmBoxHelper.getOutsideConfig(sp, box);
		assertEquals(6, magnet.getModeState());
		assertEquals(3, remote.getModeState());
		AlarmBoxHelper.getCustomConfig(sp, box);
		assertEquals(6, magnet.getModeState());
		assertEquals(3, remote.getModeState());
	}

	/**
	 * Codes map one to one onto parts, in order: serial, channel and enable are copied, mode
	 * starts at 0 and the box IP becomes alarmboxsn. The SDK type and sense method pick the part
	 * type and name; e.g. type 2 with sense 1 gives 4, Magnetic contact, type 2 with sense 3 gives
	 * 6, Curtain sensor, and type 9 gives 0, Infrared detector.
	 */
	@Test
	public void getAlarmPartListMakesOnePartPerCode() {
		INetSDK.boxCodeIDs = new NET_CODEID_INFO[] { code("pl-1", 1, 2, 1, true), code("pl-2", 2, 2, 3, false),
				code("pl-3", 3, 3, 0, true), code("pl-4", 4, 5, 0, false), code("pl-5", 5, 9, 0, true) };
		int[] types = { 4, 6, 3, 5, 0 };
		String[] names = { "Magnetic contact", "Curtain sensor", "Remote control", "Alarm", "Infrared detector" };
		List<AlarmPart> parts = AlarmBoxHelper.getAlarmPartList(app, login(7), box("127.0.0.6"));
		assertEquals(5, parts.size());
		for (int i = 0; i < 5; i++) {
			AlarmPart part = parts.get(i);
			assertEquals("127.0.0.6", part.getAlarmboxsn());
			assertEquals("pl-" + (i + 1), part.getSnName());
			assertEquals(i + 1, part.getChannelID());
			assertEquals(types[i], part.getPartType());
			assertEquals(names[i], part.getName());
			assertEquals(i % 2 == 0, part.getState());
			assertEquals(0, part.getModeState());
		}
	}

	/**
	 * An empty code list and a login handle of 0 both give an empty list, not null.
	 */
	@Test
	public void getAlarmPartListIsEmptyWithoutCodesOrLogin() {
		INetSDK.boxCodeIDs = new NET_CODEID_INFO[0];
		assertTrue(AlarmBoxHelper.getAlarmPartList(app, login(7), box("127.0.0.7")).isEmpty());
		INetSDK.boxCodeIDs = new NET_CODEID_INFO[] { code("em-1", 1, 3, 0, true) };
		assertTrue(AlarmBoxHelper.getAlarmPartList(app, login(0), box("127.0.0.7")).isEmpty());
	}

	/**
	 * The box passed in starts empty, yet its three stored parts are found again by IP. Scenes by
	 * index are HOME, OUTSIDE and CUSTOM, and a part gets a scene's bit when its channel is listed
	 * there: channel 1 is in HOME and OUTSIDE, so 4 + 2 = 6; channel 2 is in OUTSIDE and CUSTOM,
	 * so 2 + 1 = 3; channel 3 is in none, so its stored 7 drops to 0.
	 */
	@Test
	public void syncDataFromNetBoxRebuildsModeBitsFromScenes() {
		AlarmBoxHelper.saveAllModeConfig(sp, box("127.0.0.8", part("sy-1", 1, 4, 0), part("sy-2", 2, 6, 0), part("sy-3", 3, 3, 7)));
		CFG_COMMGLOBAL_INFO info = new CFG_COMMGLOBAL_INFO();
		int[][] scenes = { { 1 }, { 1, 2 }, { 2 } }; // HOME, OUTSIDE, CUSTOM
		for (int i = 0; i < 3; i++) {
			CFG_SCENE_INFO scene = info.stuScense[i];
			scene.pnAlarmInChannels = scenes[i];
			scene.nRetAlarmInChannelsCount = scenes[i].length;
		}
		AlarmBoxDevice box = box("127.0.0.8");
		AlarmBoxHelper.syncDataFromNetBox(info, box);
		assertEquals(3, box.getChildDevices().size());
		assertEquals(6, AlarmPartManager.instance().getAlarmPartByPartSn("sy-1").getModeState());
		assertEquals(3, AlarmPartManager.instance().getAlarmPartByPartSn("sy-2").getModeState());
		assertEquals(0, AlarmPartManager.instance().getAlarmPartByPartSn("sy-3").getModeState());
	}

	/**
	 * Robolectric's shadow of the application records sent broadcasts, so exactly one with
	 * ACTION_UPDATE_ALARMBOX_INFO must appear.
	 */
	@Test
	public void sendUpdateBoxMsgBroadcastsTheUpdate() {
		AlarmBoxHelper.sendUpdateBoxMsg(app);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals(1, sent.size());
		assertEquals(AlarmBoxHelper.ACTION_UPDATE_ALARMBOX_INFO, sent.get(0).getAction());
	}

	/**
	 * Each of the five event names maps to a list of 44 channels that starts at 0 and ends at 43.
	 */
	@Test
	public void getPushMapGivesFiveEventsWithChannels0To43() {
		HashMap<String, ArrayList<Integer>> map = AlarmBoxHelper.getPushMap();
		assertEquals(new HashSet<String>(Arrays.asList("AlarmLocal", "RCEmergencyCall", "WireLessDevLowPower", "SensorAbnormal",
				"ModuleLost")), map.keySet());
		for (ArrayList<Integer> channels : map.values()) {
			assertEquals(44, channels.size());
			assertEquals(0, (int) channels.get(0));
			assertEquals(43, (int) channels.get(43));
		}
	}

	/**
	 * The xhdpi qualifier fixes the density at 2, so the body's pixel height of 100 holds on every
	 * run. true puts the triangle at the top, with the body below it and the up arrow; false puts
	 * the body at the top, with the triangle below it and the down arrow.
	 */
	@Test
	@Config(qualifiers = "xhdpi")
	public void switchBackGroundPlacesTriangleAndBody() {
		View item = LayoutInflater.from(app).inflate(R.layout.alarmbox_item, null);
		View body = item.findViewById(R.id.body);
		View triangle = item.findViewById(R.id.triangle);
		// The arrow is the triangle layout's first child, and its background resource shows which
		// way it points.
		ImageView arrow = (ImageView) ((LinearLayout) triangle).getChildAt(0);

		AlarmBoxHelper.switchBackGround(app, item, true);
		// The rules are read again after each call, since switchBackGround may swap in new layout
		// params.
		int[] bodyRules = ((RelativeLayout.LayoutParams) body.getLayoutParams()).getRules();
		int[] triangleRules = ((RelativeLayout.LayoutParams) triangle.getLayoutParams()).getRules();
		assertEquals(100, body.getLayoutParams().height);
		assertEquals(RelativeLayout.TRUE, triangleRules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(R.id.triangle, bodyRules[RelativeLayout.BELOW]);
		assertEquals(R.drawable.devicemanager_triangle, shadowOf(arrow.getBackground()).getCreatedFromResId());

		AlarmBoxHelper.switchBackGround(app, item, false);
		bodyRules = ((RelativeLayout.LayoutParams) body.getLayoutParams()).getRules();
		triangleRules = ((RelativeLayout.LayoutParams) triangle.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, bodyRules[RelativeLayout.ALIGN_PARENT_TOP]);
		assertEquals(R.id.body, triangleRules[RelativeLayout.BELOW]);
		assertEquals(R.drawable.devicemanager_triangle_down, shadowOf(arrow.getBackground()).getCreatedFromResId());
	}

	/**
	 * Keeps the text before the colon; without a colon the string stays whole, null gives null,
	 * and a colon at the start, as in ":", leaves the string whole instead of giving an empty one.
	 */
	@Test
	public void customSnKeepsWhatStandsBeforeTheColon() {
		assertEquals("abc", AlarmBoxHelper.customSn("abc:def"));
		assertNull(AlarmBoxHelper.customSn(null));
		assertEquals("abc", AlarmBoxHelper.customSn("abc"));
		assertEquals(":", AlarmBoxHelper.customSn(":"));
	}
}
