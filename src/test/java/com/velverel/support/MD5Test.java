/*
 * Checks MD5's helpers against the known digest of the five bytes of "hello". The checks cover a
 * lowercase hex result, a case-insensitive match against an expected sum, a null result and no
 * match for a missing file, and two-digit hex output for negative bytes.
 */
package com.velverel.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MD5Test {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void fileSumMatchesInAnyCaseAndNotAWrongOne() throws Exception {
        File file = folder.newFile("patch.zip");
        Files.write(file.toPath(), "hello".getBytes("UTF-8"));
        assertEquals("5d41402abc4b2a76b9719d911017c592", MD5.md5sum(file.getPath()));
        // The expected sum is given in uppercase but must still match the lowercase digest.
        assertTrue(MD5.checkMD5Sum(file.getPath(), "5D41402ABC4B2A76B9719D911017C592"));
        assertFalse(MD5.checkMD5Sum(file.getPath(), "00000000000000000000000000000000"));
    }

    @Test
    public void unreadableFileHasNoSumAndNeverMatches() {
        String missing = new File(folder.getRoot(), "missing.zip").getPath();
        // A file that cannot be read yields null instead of an exception.
        assertNull(MD5.md5sum(missing));
        assertFalse(MD5.checkMD5Sum(missing, "5d41402abc4b2a76b9719d911017c592"));
    }

    @Test
    public void hexStringKeepsNegativeBytesInRange() {
        // Each byte becomes exactly two digits: 0 gives "00", 0x3c gives "3c", -1 gives "ff", and
        // -128 gives "80".
        assertEquals("003cff80", MD5.toHexString(new byte[]{0, 0x3c, -1, -128}));
    }
}
