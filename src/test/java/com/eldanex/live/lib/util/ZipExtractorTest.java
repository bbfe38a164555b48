/*
 * Tests ZipExtractor on a zip built in a temporary folder and on a path to a file that does not
 * exist. The zip holds one normal entry and one whose name climbs out of the target folder with
 * ../. Listener records "entry" for each progress call and the tag on finish. waitFor idles the
 * main looper between short real sleeps, so that callbacks posted from the extracting thread get
 * delivered.
 */
package com.eldanex.live.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A downloaded gift's zip is unpacked off the main thread; the listener hears each entry and the
 * end on the main thread, and an archive that cannot be read ends with a null tag.
 */
@RunWith(RobolectricTestRunner.class)
public class ZipExtractorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    static class Listener implements ZipExtractor.ZipListener {
        final List<Object> events = new ArrayList<Object>();

        @Override
        public void onDownloadProgress(Object tag) {
            events.add("entry");
        }

        @Override
        public void onDownloadFinished(Object tag) {
            events.add(tag);
        }
    }

    private static void waitFor(Listener listener, int count) throws InterruptedException {
        // waitFor gives up after 500 rounds of 10 ms, about five seconds, so a missing callback
        // ends in a failed assert rather than a hang.
        for (int i = 0; i < 500 && listener.events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void unpacksTheGiftAndReportsTheEnd() throws Exception {
        File zip = folder.newFile("10.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("anim/frame1.png"));
            out.write("frame".getBytes(StandardCharsets.UTF_8));
            // This entry would resolve to gift/outside.txt. The test requires that it is not
            // written there and that it produces no progress event.
            out.putNextEntry(new ZipEntry("../outside.txt"));
            out.write("no".getBytes(StandardCharsets.UTF_8));
        }
        File dir = new File(folder.getRoot(), "gift/10");
        Listener listener = new Listener();
        ZipExtractor.extract(zip.getPath(), dir.getPath(), "gift 10", listener);
        waitFor(listener, 2);

        Listener broken = new Listener();
        // A missing archive yields only the finish call, with a null tag in place of "gift 11".
        ZipExtractor.extract(new File(folder.getRoot(), "none.zip").getPath(), dir.getPath(), "gift 11", broken);
        waitFor(broken, 1);

        assertEquals("frame", new String(Files.readAllBytes(new File(dir, "anim/frame1.png").toPath()), StandardCharsets.UTF_8));
        assertFalse(new File(folder.getRoot(), "gift/outside.txt").exists());
        assertEquals("[entry, gift 10]", listener.events.toString());
        assertEquals("[null]", broken.events.toString());
    }
}
