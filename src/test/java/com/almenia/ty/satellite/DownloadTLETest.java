/*
 * Exercises DownloadTLE against a locally served stub. A missing file triggers a fetch that copies
 * the served bytes exactly, and a fresh file counts as current until its timestamp is moved 25
 * hours back. A name the server cannot supply and a server that cannot be reached both leave the
 * existing local copy untouched.
 */
package com.almenia.ty.satellite;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadTLETest {

    @Test
    public void fetchesWhenMissingOrADayOldAndKeepsTheOldCopyWhenAFetchFails() throws Exception {
        TestSupport.serveTle();
        Context app = RuntimeEnvironment.getApplication();
        File geo = new File(app.getFilesDir(), "tleGEO.txt");
        byte[] served = Files.readAllBytes(Paths.get("stubs/tle/tleGEO.txt"));
        DownloadTLE download = new DownloadTLE(app, "tleGEO.txt");

        // The files folder starts empty, so the file is missing and a fetch is due.
        assertTrue(download.checkTLEFile());
        assertTrue(download.download());
        assertArrayEquals(served, Files.readAllBytes(geo.toPath()));
        assertFalse(download.checkTLEFile());
        // 25 hours is past the one-day limit in checkTLEFile, whereas 23 hours would still count
        // as current.
        geo.setLastModified(System.currentTimeMillis() - 25 * 3600 * 1000L);
        assertTrue(download.checkTLEFile());

        File unknown = new File(app.getFilesDir(), "tleNone.txt");
        Files.write(unknown.toPath(), "old".getBytes());
        // A file the server cannot supply makes download return false, and the local "old" bytes
        // must survive.
        assertFalse(new DownloadTLE(app, "tleNone.txt").download());
        assertEquals("old", new String(Files.readAllBytes(unknown.toPath())));

        final Resources res = app.getResources();
        // Wraps the app context so that only R.string.tle_server points at a local port where the
        // connection is expected to fail. Every other string still comes from the real resources.
        Context offline = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return id == R.string.tle_server ? "http://127.0.0.1:1/" : res.getString(id);
                    }
                };
            }
        };
        // Resets the local copy to known bytes so that any overwrite would show.
        Files.write(geo.toPath(), "old".getBytes());
        assertFalse(new DownloadTLE(offline, "tleGEO.txt").download());
        assertEquals("old", new String(Files.readAllBytes(geo.toPath())));
    }
}
