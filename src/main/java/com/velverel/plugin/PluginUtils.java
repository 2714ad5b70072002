package com.velverel.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velverel.plugin.helper.MoYuLog;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the plugins registered by class name, creates them once the main activity exists and hands
 * them its life cycle, its activity results and the game's commands.
 */
public class PluginUtils {
    private static PluginUtils sInstance;
    private final List<String> mClassNames = new ArrayList<String>();
    private final List<InterfacePlugin> mPlugins = new ArrayList<InterfacePlugin>();
    private Activity mMainActivity;

    public static synchronized PluginUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PluginUtils();
        }
        return sInstance;
    }

    /**
     * Takes a slash-separated class name, e.g. "com/velverel/plugin/PluginTalkingData". A name
     * registered again is kept once.
     */
    public void registerLifeCycle(String className) {
        if (!mClassNames.contains(className)) {
            mClassNames.add(className);
        }
    }

    public Activity getMainActivity() {
        return mMainActivity;
    }

    /**
     * Creates each registered plugin that this build holds for the new main activity and sends it
     * Create; a name that the build does not hold is logged and skipped.
     */
    public void onCreate(Activity activity, Cocos2dxGLSurfaceView glSurfaceView, Bundle savedInstanceState) {
        mMainActivity = activity;
        mPlugins.clear();
        for (String className : mClassNames) {
            try {
                mPlugins.add((InterfacePlugin) Class.forName(className.replace('/', '.')).newInstance());
            } catch (ReflectiveOperationException e) {
                MoYuLog.i("plugin not in this build, skipped: " + className);
            }
        }
        onLifeCycle(InterfacePlugin.ActivityLifeCycle.Create, savedInstanceState);
    }

    public void onLifeCycle(InterfacePlugin.ActivityLifeCycle cycle, Bundle bundle) {
        for (InterfacePlugin plugin : mPlugins) {
            plugin.onLifeCycle(cycle, bundle);
        }
    }

    /**
     * Answers whether a plugin consumed the result; a plugin's onActivityResult returns nothing, so
     * none can.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (InterfacePlugin plugin : mPlugins) {
            plugin.onActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    /**
     * Called by the game through JNI: hands the command, its JSON text parsed, to each plugin whose
     * plugin function is pluginFunc.
     */
    public static void sendCommand(int pluginFunc, int iComdId, int iCommand, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (InterfacePlugin plugin : getInstance().mPlugins) {
                if (plugin.getPluginFunc() == pluginFunc) {
                    plugin.sendCommand(iComdId, iCommand, jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
