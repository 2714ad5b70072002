package com.velverel.koz;

import java.util.HashMap;
import java.util.Map;

/**
 * Network controllers kept by id; the start drops the one left over from an earlier run.
 */
public class NetController {
    private static final Map<Integer, NetController> sInstances = new HashMap<Integer, NetController>();

    public static synchronized void destroyInstance(int id) {
        sInstances.remove(id);
    }
}
