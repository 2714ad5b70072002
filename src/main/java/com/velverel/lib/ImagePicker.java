package com.velverel.lib;

import android.app.Activity;
import android.content.Intent;

import com.velverel.plugin.helper.MoYuLog;

/**
 * Gets the activity at the start and every activity result; nothing in this code opens the picker,
 * so there is nothing to keep and a result is only logged.
 */
public class ImagePicker {
    private static final ImagePicker sInstance = new ImagePicker();

    public static ImagePicker getInstance() {
        return sInstance;
    }

    public void init(Activity activity) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MoYuLog.i("ImagePicker.onActivityResult " + requestCode + " " + resultCode);
    }
}
