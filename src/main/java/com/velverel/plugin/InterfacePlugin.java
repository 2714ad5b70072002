package com.velverel.plugin;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * A plugin that PluginUtils creates by class name, hands the activity's life cycle and results to,
 * and sends the game's commands for its plugin function.
 */
public interface InterfacePlugin {

    enum ActivityLifeCycle {
        Create, Start, Resume, Pause, Stop, Save, Destroy
    }

    void setDebugMode(boolean debug);

    void changeConfigs(JSONObject pJsonObject);

    int getPluginFunc();

    void onLifeCycle(ActivityLifeCycle cm, Bundle b);

    String getPluginInfo();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void sendCommand(int iComdId, int iCommand, JSONObject pJsonObject);
}
