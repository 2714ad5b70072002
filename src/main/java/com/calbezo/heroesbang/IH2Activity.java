/*
 * Entry activity that, before calling VelverelActivity.onCreate, switches the window to full
 * screen, calls NetController.destroyInstance(0), initializes Firebase and registers five plugin
 * class paths with PluginUtils. The full-screen setup has to come first because
 * requestWindowFeature only works before any content is added to the window.
 */
package com.calbezo.heroesbang;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velverel.koz.NetController;
import com.velverel.lib.VelverelActivity;
import com.velverel.plugin.PluginUtils;
import com.google.firebase.FirebaseApp;

public class IH2Activity extends VelverelActivity {
    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        openFullScreenModel(this);
        NetController.destroyInstance(0);
        FirebaseApp.initializeApp(this);
        // Plugins are named by slash-separated class paths. PluginTalkingData, shown below, is one
        // of these, and it initializes its SDK when it receives the Create event.
        PluginUtils.getInstance().registerLifeCycle("com/velverel/plugin/PluginTalkingData");
        PluginUtils.getInstance().registerLifeCycle("com/velverel/plugin/PluginFacebook");
        PluginUtils.getInstance().registerLifeCycle("com/velverel/plugin/PluginFirebase");
        PluginUtils.getInstance().registerLifeCycle("com/velverel/plugin/PluginApkObb");
        PluginUtils.getInstance().registerLifeCycle("com/velverel/plugin/PluginGoogleAnalytics");
        super.onCreate(pSavedInstanceState);
    }

    /**
     * Acts only on Android 9 (API 28) and later. It drops the title bar and lets the window draw
     * into the display cutout area. It also ORs the hide-navigation and fullscreen flags into the
     * decor view's current flags, so flags that were already set are kept. Any exception is
     * printed and ignored, so start-up goes on with a normal window.
     */
    public static void openFullScreenModel(Activity mContext) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mContext.requestWindowFeature(Window.FEATURE_NO_TITLE);
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.
                        LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
                mContext.getWindow().setAttributes(lp);
                int visibility = mContext.getWindow().getDecorView().getSystemUiVisibility()
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                mContext.getWindow().getDecorView().setSystemUiVisibility(visibility);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
