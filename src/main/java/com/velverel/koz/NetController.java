package com.velverel.koz;

/**
 * The game's network controllers. The start drops the one with the given id left over from an
 * earlier run; nothing in this code makes one, so there is none to drop.
 */
public class NetController {

    public static void destroyInstance(int id) {
    }
}
