/*
 * Tests plugin routing and the TalkingData plugin by reading the lines it logs under the tag
 * "TalkingDataSDK". sdk and logs select those lines by prefix, so each assertion counts or
 * compares just one kind of report. The tests cover startup and life-cycle reports, command
 * routing by plugin function, registering once per user, the profile type each channel maps to,
 * and event values.
 */
package com.calbezo.heroesbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velverel.plugin.PluginTalkingData;
import com.velverel.plugin.PluginUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PluginTest extends StartedApp {

    private static List<String> logs(String tag, String prefix) {
        List<String> found = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                found.add(item.msg);
            }
        }
        return found;
    }

    private static List<String> sdk(String prefix) {
        return logs("TalkingDataSDK", prefix);
    }

    @Test
    public void startInitsTalkingDataAndReportsResumeAndPause() {
        // The start StartedApp performs has already created the plugins and resumed them, so one
        // init and one onResume are expected.
        assertEquals(1, sdk("initSDK TD-APP-ID-PLACEHOLDER google_play INNER_ANDROID").size());
        assertEquals(1, sdk("onResume").size());
        controller.pause();
        assertEquals(1, sdk("onPause").size());
        // Resuming again returns the activity to the state it started in.
        controller.resume();
    }

    @Test
    public void secondStartCreatesEachPluginOnceAndSkipsMissingOnes() {
        // A finished and relaunched app still makes only one initSDK, because PluginUtils keeps
        // each class name once; four registered names are missing from the build and each is
        // logged as skipped.
        finish();
        ShadowLog.clear();
        launch();
        assertEquals(1, sdk("initSDK").size());
        assertEquals(4, logs("MoYuLog", "plugin not in this build, skipped").size());
    }

    @Test
    public void customEventCommandReachesTalkingData() {
        // Function 7 reaches no plugin; 8 reaches TalkingData, which logs "number" as the event
        // value 2.0 alongside the whole params map.
        PluginUtils.sendCommand(7, 1, 3, "{\"ctype\":\"level_up\",\"params\":{\"level\":5}}");
        assertEquals(0, sdk("onEvent").size());
        PluginUtils.sendCommand(8, 1, 3, "{\"ctype\":\"level_up\",\"params\":{\"level\":5,\"number\":2}}");
        assertEquals(List.of("onEvent level_up 2.0 {level=5, number=2}"), sdk("onEvent"));
    }

    @Test
    public void commandWithoutParamsOrOtherThan3SendsNothing() {
        // A command without params, or one other than 3, reports nothing.
        PluginUtils.sendCommand(8, 1, 3, "{\"ctype\":\"level_up\"}");
        PluginUtils.sendCommand(8, 1, 4, "{\"ctype\":\"level_up\",\"params\":{\"level\":5}}");
        assertEquals(0, sdk("onEvent").size());
    }

    @Test
    public void userInfoRegistersOncePerSidAndUidAndLogsInEachTime() {
        String user = "{\"ctype\":\"userinfo\",\"params\":{\"uid\":\"u1\",\"sid\":\"s1\",\"uname\":\"Ann\",\"channel\":\"facebook\",\"level\":12}}";
        PluginUtils.sendCommand(8, 1, 3, user);
        // The same user twice registers once and logs in twice; the file s1_u1.txt under the files
        // directory marks that registration.
        PluginUtils.sendCommand(8, 1, 3, user);
        String profile = "{name=Ann, property1=s1, property2=12, type=TYPE1}";
        assertEquals(List.of("onRegister u1 " + profile + " "), sdk("onRegister"));
        assertEquals(List.of("onLogin u1 " + profile, "onLogin u1 " + profile), sdk("onLogin"));
        assertTrue(new File(activity.getFilesDir(), "s1_u1.txt").exists());
    }

    @Test
    public void channelPicksTheProfileType() throws Exception {
        String[][] cases = {{"facebook", "TYPE1"}, {"gamecenter", "TYPE2"}, {"google", "TYPE3"},
                {"device", "ANONYMOUS"}, {"email", "TYPE5"}, {"other", "TYPE4"}};
        for (String[] c : cases) {
            ShadowLog.clear();
            // Each case sets the channel and checks the profile type at the end of the onLogin
            // line.
            new PluginTalkingData().setUserInfos(new JSONObject("{\"uid\":\"u\",\"sid\":\"" + c[0] + "\",\"channel\":\"" + c[0] + "\",\"level\":1}"));
            assertTrue(c[0], sdk("onLogin").get(0).endsWith("type=" + c[1] + "}"));
        }
    }

    @Test
    public void rewardPurchaseUseAndGameTaskReport() throws Exception {
        PluginTalkingData plugin = new PluginTalkingData();
        plugin.onReward(new JSONObject("{\"reason\":\"quest\",\"number\":5}"));
        plugin.onPurchase(new JSONObject("{\"item\":\"gem\",\"itemNumber\":2,\"itemPrice\":0.99}"));
        plugin.onUse(new JSONObject("{\"item\":\"gem\",\"itemNumber\":2}"));
        // The value is "number" for a reward, "itemPrice" for a purchase and "itemNumber" for a
        // use; the use event keeps only the item in its map.
        assertEquals(List.of("onEvent RewardB 5.0 {reason=quest}", "onEvent PurchaseB 0.99 {item=gem, itemNumber=2}",
                "onEvent CostB 2.0 {item=gem}"), sdk("onEvent"));
        // User info is set first so that onGameTask has the uid u7 to report; Begin logs no
        // onLevelPass, only Completed does.
        plugin.setUserInfos(new JSONObject("{\"uid\":\"u7\",\"sid\":\"s7\",\"channel\":\"google\",\"level\":3}"));
        plugin.onGameTask(new JSONObject("{\"taskType\":\"Begin\",\"missionId\":\"m1\"}"));
        plugin.onGameTask(new JSONObject("{\"taskType\":\"Completed\",\"missionId\":\"m1\"}"));
        assertEquals(List.of("onLevelPass u7 m1"), sdk("onLevelPass"));
    }

    @Test
    public void missingKeyDropsTheEvent() throws Exception {
        // Without "reason" the reward event is dropped entirely.
        new PluginTalkingData().onReward(new JSONObject("{\"number\":5}"));
        assertEquals(0, sdk("onEvent").size());
    }
}
