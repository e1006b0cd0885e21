/*
 * Tests thumbnail making, the disk cache behind it, sampled decoding and the EXIF orientation
 * read, all on real PNG or JPEG files drawn in colour bands. Before each test the static instance
 * fields of ThumbnailUtil and LruCacheManager are set to null by reflection, so getInstance builds
 * fresh objects. Without that, a cache closed by finish in one test would carry into the next.
 * Because the pictures are banded, a single pixel shows which part of the image a crop or a
 * rotation kept.
 */
package com.samsung.androidvrframework.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;

import com.samsung.androidvrframework.mediaprovider.cache.LruCacheManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void resetSingletons() throws Exception {
        for (Class<?> type : new Class<?>[]{ThumbnailUtil.class, LruCacheManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** A picture of three vertical bands (or, turned, horizontal ones), saved in the given format. */
    static File picture(File file, int width, int height, boolean bandsAcross, int... colours) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The edges split the banded axis a quarter, a half and a quarter; for 300 wide they are
        // 0, 75, 225 and 300, so the middle band is half the picture.
        int length = bandsAcross ? height : width;
        int[] edges = {0, length / 4, length * 3 / 4, length};
        for (int i = 0; i < 3; i++) {
            paint.setColor(colours[i]);
            if (bandsAcross) {
                canvas.drawRect(0, edges[i], width, edges[i + 1], paint);
            } else {
                canvas.drawRect(edges[i], 0, edges[i + 1], height, paint);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A .jpg name is saved as JPEG so the EXIF test can write tags into it; any other name
            // is saved as PNG, both at quality 100.
            bitmap.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void thumbnailIsCroppedAndKeptOnDiskAcrossStopAndResume() throws Exception {
        File file = picture(tmp.newFile("band.png"), 300, 100, false, Color.RED, Color.GREEN, Color.BLUE);
        ThumbnailUtil util = ThumbnailUtil.getInstance(context);
        // The 300x100 picture cropped to a 64x64 square from its centre takes x 100 to 200, all
        // inside the green band at 75 to 225, so opposite corners are both green.
        Bitmap thumbnail = util.getThumbnail(file.getPath(), "image/png", null, 0, 64, 64);
        assertEquals(64, thumbnail.getWidth());
        assertEquals(64, thumbnail.getHeight());
        assertEquals(Color.GREEN, thumbnail.getPixel(0, 0));
        assertEquals(Color.GREEN, thumbnail.getPixel(63, 63));

        // MainActivity: onPause flushes, onStop finishes, onResume checks and reopens.
        util.flushCache();
        // flushCache then finish writes the entry and closes the cache, in the order the activity
        // does on pause and stop. Deleting the source afterwards means any later hit can come only
        // from disk.
        util.finish();
        assertTrue(file.delete());
        ThumbnailUtil resumed = ThumbnailUtil.getInstance(context);
        assertTrue(resumed.isCacheReadyToUse());
        assertTrue(resumed.checkDiskSpace());
        resumed.initDiskCache();

        // The source file is gone, so a 64x64 green result proves it came from the disk cache.
        Bitmap cached = resumed.getThumbnail(file.getPath(), "image/png", null, 0, 64, 64);
        assertEquals(64, cached.getWidth());
        assertEquals(Color.GREEN, cached.getPixel(32, 32));
        // Each size has its own cache entry: another size is decoded again, and the file is gone.
        assertNull(resumed.getThumbnail(file.getPath(), "image/png", null, 0, 32, 32));
    }

    @Test
    public void thumbnailIsRotatedByTheDegreeBeforeScaling() throws Exception {
        // Portrait 100x200, red on top, blue at the bottom; turned 90 degrees clockwise the red
        // band is on the right.
        File file = picture(tmp.newFile("portrait.png"), 100, 200, true, Color.RED, Color.RED, Color.BLUE);
        // Rows 0 to 150 are red and 150 to 200 blue. Turned 90 degrees, the picture is 200x100
        // with blue on the left 50 columns. The 80x40 target has the same 2:1 shape, so it is only
        // scaled, and blue covers x 0 to 20.
        Bitmap thumbnail = ThumbnailUtil.getInstance(context).getThumbnail(file.getPath(), "image/png", null, 90, 80, 40);
        assertEquals(80, thumbnail.getWidth());
        assertEquals(40, thumbnail.getHeight());
        assertEquals(Color.BLUE, thumbnail.getPixel(2, 20));
        assertEquals(Color.RED, thumbnail.getPixel(77, 20));
    }

    @Test
    public void decodeSamplesDownWhileTheLongerSideStaysAtLeastTheSize() throws Exception {
        File file = picture(tmp.newFile("wide.png"), 400, 200, false, Color.RED, Color.GREEN, Color.BLUE);
        // With a size of 64 the 400-wide picture is halved while the longer side stays at least
        // 64: 400, 200, 100, and 50 would be too small, so width 100. A size of -1 decodes at full
        // width, and a missing file gives null.
        assertEquals(100, DecodeUtils.decodeImage(file.getPath(), 64).getWidth());
        assertEquals(400, DecodeUtils.decodeImage(file.getPath(), -1).getWidth());
        assertNull(DecodeUtils.decodeImage(new File(tmp.getRoot(), "missing.png").getPath(), 64));
    }

    @Test
    public void exifOrientationGivesTheDegree() throws Exception {
        File file = picture(tmp.newFile("turned.jpg"), 40, 20, false, Color.RED, Color.GREEN, Color.BLUE);
        // Pairs of EXIF orientation value and the degree expected back.
        int[][] cases = {{1, 0}, {3, 180}, {6, 90}, {8, 270}};
        for (int[] exifAndDegree : cases) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifAndDegree[0]));
            // saveAttributes writes the tag into the JPEG itself, so each pass reads the newest
            // orientation.
            exif.saveAttributes();
            assertEquals(exifAndDegree[1], BitmapUtils.getBitmapOrientation(file.getPath()));
        }
    }
}
