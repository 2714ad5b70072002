/*
 * Checks that the alert and web-view bridge methods build the expected dialogs and that a choice
 * reaches the game. ShadowGame stands in for the native alertCallback and records each value it
 * gets. click presses a button, idles the main looper, then drains Cocos2dxActivity.GL_QUEUE,
 * where the work CSAlertView posts for the GL thread ends up, so a value only shows once both
 * queues have run.
 */
package com.calbezo.heroesbang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velverel.lib.VelverelActivity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Robolectric can shadow VelverelActivity only if its package is instrumented, so ShadowGame
 * depends on this setting.
 */
@Config(instrumentedPackages = "com.velverel.lib", shadows = DialogTest.ShadowGame.class)
public class DialogTest extends StartedApp {

    /** The game's side of the native alertCallback: records what reaches it. */
    @Implements(VelverelActivity.class)
    public static class ShadowGame extends ShadowActivity {
        /**
         * The list is static and shared by every test, so each reader clears it before acting.
         */
        static final List<Integer> alerts = new ArrayList<Integer>();

        @Implementation
        protected static void alertCallback(int alertType) {
            // Records the value in place of the native call, so the tests need no game library.
            alerts.add(alertType);
        }
    }

    /** Clicks the button and runs the GL thread's queue: answers what reached the game. */
    private static List<Integer> click(AlertDialog dialog, int which) {
        // Both are cleared so that leftover work or values from an earlier dialog cannot show up
        // in this answer.
        Cocos2dxActivity.GL_QUEUE.clear();
        ShadowGame.alerts.clear();
        dialog.getButton(which).performClick();
        // The click's own handling runs on the main looper first; only then is the GL work queued.
        shadowOf(Looper.getMainLooper()).idle();
        return runGLQueue();
    }

    private static List<Integer> runGLQueue() {
        // Polls until the queue is empty, so work queued by earlier work also runs.
        for (Runnable work; (work = Cocos2dxActivity.GL_QUEUE.poll()) != null; ) {
            work.run();
        }
        return ShadowGame.alerts;
    }

    @Test
    public void showAlertWithTwoButtonsHandsTheSecondTypeToTheGame() {
        VelverelActivity.showAlert("Quit?", "Progress is saved", 11, "Stay", 22, "Quit");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit?", shadowOf(dialog).getTitle());
        assertEquals("Progress is saved", shadowOf(dialog).getMessage());
        assertEquals("Stay", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // The negative button is the second one, so its type 22 reaches the game, not 11.
        assertEquals(List.of(22), click(dialog, DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void showAlertWithOneButtonHandsTheFirstTypeToTheGame() {
        // An empty second name adds no negative button, so that button exists but is GONE.
        VelverelActivity.showAlert("Reward", "You got 5 gems", 11, "OK", 22, "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(List.of(11), click(dialog, DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void showWebViewLoadsTheUrlAndClosesAtCloseUrl() {
        VelverelActivity.showWebView("Notice", "https://example.com/notice", "https://example.com/close");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Notice", shadowOf(dialog).getTitle());
        WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/notice", shadowOf(webView).getLastLoadedUrl());
        // A page other than the close URL leaves the dialog open; starting the close URL dismisses
        // it.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://example.com/more", null);
        assertTrue(dialog.isShowing());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://example.com/close", null);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showAlertJsonMessageClickReachesTheGame() {
        VelverelActivity.showAlertJson("{\"title\":\"Update\",\"msg\":\"A new version\",\"buttons\":[\"OK\"]}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version", shadowOf(dialog).getMessage());
        // The JSON form hands the game the DialogInterface button constant itself, here
        // BUTTON_POSITIVE, rather than a type chosen by the caller.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE), click(dialog, DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void showAlertJsonListItemReachesTheGame() {
        VelverelActivity.showAlertJson("{\"title\":\"Server\",\"list\":[\"eu\",\"us\",\"asia\"],\"buttons\":[\"Cancel\"]}");
        // clickOnItem bypasses click, so the recorded values are cleared here by hand; the picked
        // item reaches the game as its index, 1.
        ShadowGame.alerts.clear();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(List.of(1), runGLQueue());
    }

    @Test
    public void showAlertJsonThirdButtonIsNeutral() {
        VelverelActivity.showAlertJson("{\"title\":\"Rate\",\"msg\":\"Like it?\",\"buttons\":[\"Yes\",\"No\",\"Later\"]}");
        // A third button becomes the neutral one and sends BUTTON_NEUTRAL.
        assertEquals(List.of(DialogInterface.BUTTON_NEUTRAL), click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL));
    }

    @Test
    public void showAlertJsonWithoutButtonsShowsNothing() {
        // An empty buttons array shows no dialog at all.
        VelverelActivity.showAlertJson("{\"title\":\"Empty\",\"msg\":\"none\",\"buttons\":[]}");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
