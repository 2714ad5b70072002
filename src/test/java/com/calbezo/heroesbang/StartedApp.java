/*
 * Base class for the app tests. Before each test it resolves the launcher activity from the
 * manifest and takes it through create, start and resume; after each test it tears it down.
 * Subclasses may call finish and launch again mid-test; the fields then point at the newest
 * activity, and @After tears that one down.
 */
package com.calbezo.heroesbang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does: the manifest's launcher activity is created, started and resumed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedApp {
    protected ActivityController<? extends Activity> controller;
    protected Activity activity;

    @Before
    @SuppressWarnings("unchecked")
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is null if the manifest declares no launcher activity, and the next step
        // would then throw a NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher;
        try {
            launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns a class named in the manifest but missing from the classpath into a test
            // failure rather than a checked exception.
            throw new AssertionError(e);
        }
        // setup() runs create, start, postCreate and resume, and makes the activity visible.
        controller = Robolectric.buildActivity(launcher, intent).setup();
        activity = controller.get();
    }

    @After
    public void finish() {
        // Reverses setup in lifecycle order; calling it twice on the same controller is not
        // expected.
        controller.pause().stop().destroy();
    }
}
