package com.calbezo.heroesbang;

import com.velverel.lib.VelverelActivity;

import org.junit.Test;

/**
 * The app's start command (see the README): prints the device info that the started app gathered.
 */
public class Launcher extends StartedApp {
    @Test
    public void start() {
        System.out.println(VelverelActivity.getDeviceInfo());
    }
}
