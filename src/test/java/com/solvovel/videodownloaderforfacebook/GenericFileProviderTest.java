package com.solvovel.videodownloaderforfacebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GenericFileProviderTest {

    /** FileProvider caches the roots it read in a static map, while each test has its own storage folder. */
    public static void forgetCachedRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void handsOutAReadableContentUriForAVideo() throws Exception {
        forgetCachedRoots();
        Context app = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStorageDirectory(), "Video Downloader Facebook");
        folder.mkdirs();
        File video = new File(folder, "clip.mp4");
        byte[] bytes = {1, 2, 3, 4};
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(bytes);
        }

        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".my.package.name.provider", video);

        assertEquals("content", uri.getScheme());
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
