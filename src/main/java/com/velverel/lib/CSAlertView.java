package com.velverel.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * A dialog shown as it is made: the title, the content and a button for each name given. A click
 * hands that button's type to the game on the GL thread.
 */
public class CSAlertView implements DialogInterface.OnClickListener {
    private final Cocos2dxActivity mActivity;
    private final int mTypeOne;
    private final int mTypeTwo;

    public CSAlertView(Cocos2dxActivity activity, String title, String content, int typeOne, String nameOne, int typeTwo, String nameTwo) {
        mActivity = activity;
        mTypeOne = typeOne;
        mTypeTwo = typeTwo;
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false);
        if (!TextUtils.isEmpty(nameOne)) {
            builder.setPositiveButton(nameOne, this);
        }
        if (!TextUtils.isEmpty(nameTwo)) {
            builder.setNegativeButton(nameTwo, this);
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final int type = which == DialogInterface.BUTTON_POSITIVE ? mTypeOne : mTypeTwo;
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                VelverelActivity.alertCallback(type);
            }
        });
    }
}
