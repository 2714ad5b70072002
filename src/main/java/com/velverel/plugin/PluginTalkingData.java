/*
 * Forwards game analytics to the TalkingData SDK as a plugin. The Create lifecycle event
 * initializes the SDK once, Resume and Pause are forwarded to it, and sendCommand with command 3
 * routes a JSON payload by its "ctype" field. A "userinfo" payload builds a single account
 * profile, remembers the uid for later level-pass reports, and logs a register the first time a
 * sid and uid pair is seen on this device, followed by a login. A ctype that is not in the list is
 * sent as a custom event that carries all its params. Because the fields read resources from
 * PluginUtils' main activity, that activity must be set before the plugin is created.
 */
package com.velverel.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.velverel.lib.StaticUtil;
import com.velverel.plugin.helper.MoYuLog;
import com.calbezo.heroesbang.R;
import com.tendcloud.tenddata.TalkingDataProfile;
import com.tendcloud.tenddata.TalkingDataProfileType;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginTalkingData implements InterfacePlugin {

    private static final String TAG_TALKING_DATA = "PluginTalkingData";
    private Handler       _handler;
    private boolean       inited = false;
    private TalkingDataProfile mAccount = null;
    private int           curRequestCode = -1;
    /**
     * Field initializers run in declaration order before the constructor body, so mContext is read
     * first and then used to load the two resource strings.
     */
    private Activity      mContext = PluginUtils.getInstance().getMainActivity();
    private String        appId = mContext.getResources().getString(R.string.talking_data_app_id);
    private String        channelId =  mContext.getResources().getString(R.string.talking_data_channel_id);
    private String        _myUid;

    public PluginTalkingData() {
        // The handler is bound to the main looper, so the delayed OAID request runs on the UI
        // thread.
        _handler = new Handler(PluginUtils.getInstance().getMainActivity().getMainLooper());
    }

    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public void changeConfigs(JSONObject pJsonObject) {

    }



    @Override
    public int getPluginFunc() {
        return 8;
    }

    @Override
    public void onLifeCycle(InterfacePlugin.ActivityLifeCycle cm, Bundle b) {
        switch (cm) {
            case Create:
                PluginTalkingDataInit();
                MoYuLog.i("PluginTalkingDataInit");
                break;
            case Resume:
            TalkingDataSDK.onResume(mContext);
            MoYuLog.i("TalkingDataGA.onResume(mContext);");
            break;
            case Pause:
                TalkingDataSDK.onPause(mContext);
                MoYuLog.i("TalkingDataGA.onPause(mContext);");
                break;
            default:
                break;
        }
    }

    public void PluginTalkingDataInit() {
        // The inited flag makes repeated Create events do nothing, so each plugin instance
        // initializes the SDK only once.
        if (!inited){
            inited = true;
            TalkingDataSDK.initSDK(mContext, appId, channelId, "INNER_ANDROID");
            TalkingDataSDK.startA(mContext);
            TalkingDataSDK.setReportUncaughtExceptions( true );
            // The OAID request is deferred by 30000 ms (30 s) after initialization.
            _handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TalkingDataSDK.getOAID(mContext);
                }
            }, 30000);
        }
    }

    @Override
    public String getPluginInfo() {
        return TAG_TALKING_DATA;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void sendCommand(int iComdId, int iCommand, JSONObject pJsonObject) {

        switch (iCommand) {
            case 3:
                String ctype = null;
                try {
                    ctype = pJsonObject.getString("ctype");
                    String[] status = {"register", "userinfo"};
                    // A ctype outside the list is treated as a custom event name. For example,
                    // "levelup" is reported through onEvent as event "levelup", while "userinfo"
                    // updates the account profile.
                    int index = StaticUtil.indexOfObject(status, ctype);
                    // If "ctype" or "params" is missing, a JSONException is thrown; it is printed
                    // and the whole command is dropped.
                    JSONObject params = pJsonObject.getJSONObject("params");
                    if (index == -1) {
                        this.onEvent(params, ctype);
                    } else if (index == 1) {
                        this.setUserInfos(params);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }


    /**
     * uid	用户 ID。
     * sid	用户的区服名称。
     * uname	用户的名称(或昵称)。
     * channel(facebook,google,email,gamecenter,device,其他)	用户帐号来源渠道。
     * level	玩家当前等级
     *
     * @param pJsonObject
     */
    public void setUserInfos(JSONObject pJsonObject){
        String uid = null;
        String sid =  null;
        String uname =  null;
        // If "channel" is missing, getString throws and channel stays "type7", which falls through
        // to TYPE4, and level becomes 0. A present channel with a missing level also gives level
        // 0.
        String channel =   "type7";
        int level ;
        try {
            // optString returns "" for a missing key, so uid and sid are never null. A payload
            // without sid therefore produces a marker name like "_1001.txt".
            uid = pJsonObject.optString("uid");
            sid = pJsonObject.optString("sid");
            if (pJsonObject.has("uname")){
                uname = pJsonObject.optString("uname");
            }
            channel = pJsonObject.getString("channel");
            level = pJsonObject.getInt("level");
        } catch (JSONException e) {
            e.printStackTrace();
            level = 0;
        }
        // The profile is built only on the first call. Later calls keep the first name, sid, level
        // and type, but still update _myUid and report a login.
        if (mAccount == null){
            mAccount = TalkingDataProfile.createProfile();
            if (uname != null){
                mAccount.setName(uname);
            }
            mAccount.setProperty1(sid);
            mAccount.setProperty2(level);
            switch (channel){
                case "facebook":
                    mAccount.setType(TalkingDataProfileType.TYPE1);
                    break;
                case "gamecenter":
                    mAccount.setType(TalkingDataProfileType.TYPE2);
                    break;
                case "google":
                    mAccount.setType(TalkingDataProfileType.TYPE3);
                    break;
                case "device":
                    mAccount.setType(TalkingDataProfileType.ANONYMOUS);
                    break;
                case "email":
                    mAccount.setType(TalkingDataProfileType.TYPE5);
                    break;
                default:
                    mAccount.setType(TalkingDataProfileType.TYPE4);
                    break;
            }

        }
        _myUid = uid;

        // 本地标记文件不存在时视为首次注册
        String fileName = sid + "_" + uid + ".txt";
        // A marker file named after sid and uid, for example "s1_1001.txt" in the Cocos2d-x
        // writable path, records that this account has already registered on this device. While
        // the file is absent, onRegister is called.
        String filePath = Cocos2dxHelper.getCocos2dxWritablePath() + File.separator + fileName;
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                // If the file cannot be created, the exception is printed but onRegister still
                // runs, so the register event is sent again on the next call.
                PrintWriter printWriter = new PrintWriter(file);
                printWriter.print("REG");
                printWriter.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            TalkingDataSDK.onRegister(uid, mAccount, "");
        }

        // Login is reported on every call, after any register event.
        TalkingDataSDK.onLogin(uid, mAccount);
    }


    /**
     *  * kPayOnReward = "RewardB";
     * reason	string	奖励原因
     * number	number	数量
     *
     * @param pJsonObject
     */
    public void onReward(JSONObject pJsonObject){

        // Reports event "RewardB" with the number as the event value and the reason as the only
        // extra. A missing or non-numeric field aborts the report.
        try {
            double amount = pJsonObject.getDouble("number");
            String reason = pJsonObject.getString("reason");
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("reason", reason);
            TalkingDataSDK.onEvent(mContext, "RewardB",amount, extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 购买统计
     * "item"	string	物品名称
     * "itemNumber"	int32_t	物品数量
     * "itemPrice"	number	物品价格
     *
     * @param pJsonObject
     */
    public void onPurchase(JSONObject pJsonObject){
        // The price becomes the value of event "PurchaseB", and the name and count go into extras.
        // For example, {item:"gem", itemNumber:5, itemPrice:0.99} reports value 0.99 with item=gem
        // and itemNumber=5.
        try {
            String item = pJsonObject.getString("item");
            int itemNumber = pJsonObject.getInt("itemNumber");
            double itemPrice = pJsonObject.getDouble("itemPrice");
            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("item", item);
            extras.put("itemNumber", itemNumber);
            TalkingDataSDK.onEvent(mContext, "PurchaseB", itemPrice, extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as onPurchase but has no price: the item count is the value of
     * event "CostB", and only the item name is sent as an extra.
     */
    public void onUse(JSONObject pJsonObject){
        try {
            String item = pJsonObject.getString("item");
            int itemNumber = pJsonObject.getInt("itemNumber");

            Map<String, Object> extras = new HashMap<String, Object>();
            extras.put("item", item);
            TalkingDataSDK.onEvent(mContext, "CostB", itemNumber, extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onGameTask(JSONObject pJsonObject){
        try {
            String taskType = pJsonObject.getString("taskType");
            // Only "Completed" sends anything. It passes the uid from the last setUserInfos call,
            // which is null before any such call, together with missionId, or "" if missionId is
            // absent.
            switch (taskType){
                case "Begin":
                    break;
                case "Completed":
                    TalkingDataSDK.onLevelPass(_myUid, pJsonObject.optString("missionId"));
                    break;
                case "Failed":
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every params key into extras, and if reading a key fails, the keys copied so far are
     * still sent. A "number" key becomes the event value and also stays in extras; without it, the
     * value is 0.
     */
    public void onEvent(JSONObject pJsonObject, String eventId){
        Map<String, Object> extras = null;
        try {
            extras = new HashMap<String, Object>();
            Iterator<String> stringIterator = pJsonObject.keys();
            while (stringIterator.hasNext()){
                String name = stringIterator.next();
                Object ob = pJsonObject.get(name);
                extras.put(name, ob);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (eventId != null) {
            double number = 0;
            if (pJsonObject.has("number")) {
                number = pJsonObject.optDouble("number");
            }
            TalkingDataSDK.onEvent(mContext, eventId, number, extras);
        }
    }
}
