/*
 * Checks that LocalLoader and CloudLoader turn local pictures, video frames and pictures fetched
 * from URLs into GL textures, and that they report each load to Unity. Every report goes to
 * Grid.OnTextureLoaded as the text request|id|success|width|height. The decoded bitmap stays in
 * mBitmapMap under its id, where the tests read pixels. Native graphics mode makes Robolectric
 * draw, encode and decode real pixels, which the colour checks need.
 */
package com.samsung.vrgallery.texture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.os.Looper;

import com.samsung.androidvrframework.imagefilter.manager.ImageFilterManager;
import com.samsung.androidvrframework.imagefilter.manager.ImageFilterManagerFactory;
import com.samsung.androidvrframework.mediaprovider.cache.LruCacheManager;
import com.samsung.androidvrframework.utils.ThumbnailUtil;
import com.samsung.vrgallery.texture.load.CloudLoader;
import com.samsung.vrgallery.texture.load.LocalLoader;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import standin.PictureServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextureLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // ThumbnailUtil and LruCacheManager each keep a static instance; setting it to null stops
        // state from one test reaching the next.
        for (Class<?> type : new Class<?>[]{ThumbnailUtil.class, LruCacheManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Each test gets a fresh activity as UnityPlayer.currentActivity and an empty MESSAGES
        // list, so awaitMessage sees only that test's reports.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.MESSAGES.clear();
    }

    /** A PNG or JPEG, red in the top half and blue in the bottom half. */
    private File picture(String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Paint red = new Paint();
        red.setColor(Color.RED);
        // The red rectangle covers the rows from 0 up to height/2; for 60 x 40 that makes rows 0
        // to 19 red and rows 20 to 39 blue.
        new Canvas(bitmap).drawRect(0, 0, width, height / 2f, red);
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper until Unity has had a message, then gives its text. */
    private static String awaitMessage() throws InterruptedException {
        // Waits up to 200 rounds of 25 ms, about 5 s. It then requires exactly one message and
        // removes it, so a second load in the same test waits for its own report.
        for (int i = 0; i < 200 && UnityPlayer.MESSAGES.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(1, UnityPlayer.MESSAGES.size());
        String[] message = UnityPlayer.MESSAGES.remove(0);
        assertEquals("Grid", message[0]);
        assertEquals("OnTextureLoaded", message[1]);
        return message[2];
    }

    @Test
    public void localPictureIsLoadedFlippedToATexture() throws Exception {
        File file = picture("local.png", 60, 40);
        LocalLoader loader = LocalLoader.create();
        loader.setTextureLoadedCallback("Grid", "OnTextureLoaded");
        // -1 x -1: the picture's own size.
        loader.load("req", 3, file.getPath(), null, -1, -1, 0, 0, false, "image/png", null);
        assertEquals("req|3|true|60|40", awaitMessage());
        // Flipped for GL: the bottom (blue) half comes first.
        assertEquals(Color.BLUE, loader.mBitmapMap.get(3).getPixel(30, 5));
        // getTextureId gives the same id on repeated calls, and after unload it gives -1, the
        // value for an id without a texture.
        int textureId = loader.getTextureId(3);
        assertTrue(textureId > 0);
        assertEquals(textureId, loader.getTextureId(3));
        loader.unload(3);
        assertEquals(-1, loader.getTextureId(3));
    }

    @Test
    public void thumbnailOfAPictureIsCroppedThroughGlide() throws Exception {
        File file = picture("grid.png", 120, 60);
        LocalLoader loader = LocalLoader.create();
        loader.setTextureLoadedCallback("Grid", "OnTextureLoaded");
        // A 120 x 60 picture asked for at 32 x 32 with the flag true comes back at exactly 32 x
        // 32.
        loader.load("req", 1, file.getPath(), null, 32, 32, 0, 0, true, "image/png", null);
        assertEquals("req|1|true|32|32", awaitMessage());
        assertTrue(loader.getTextureId(1) > 0);
    }

    @Test
    public void thumbnailOfAVideoIsLoadedToATexture() throws Exception {
        File video = tmp.newFile("clip.mp4");
        Bitmap frame = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GREEN);
        DataSource source = DataSource.toDataSource(video.getPath());
        // Robolectric's retriever knows only what is registered for this path: a size of 160 x 90,
        // a duration of 2000 ms and one green frame.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "160");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "90");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame time is in microseconds: 1,000,000 is 1 s, halfway through the 2000 ms clip,
        // and the green pixel read at (24, 24) shows that the loader got this frame.
        ShadowMediaMetadataRetriever.addFrame(source, 1000000, frame);
        LocalLoader loader = LocalLoader.create();
        loader.setTextureLoadedCallback("Grid", "OnTextureLoaded");
        loader.load("req", 2, video.getPath(), null, 48, 48, 0, 0, true, "video/mp4", null);
        assertEquals("req|2|true|48|48", awaitMessage());
        assertEquals(Color.GREEN, loader.mBitmapMap.get(2).getPixel(24, 24));
        assertTrue(loader.getTextureId(2) > 0);
    }

    @Test
    public void itemsAreCopiedIntoTheAtlas() throws Exception {
        File file = picture("cell.png", 16, 16);
        LocalLoader loader = LocalLoader.create();
        loader.setTextureLoadedCallback("Grid", "OnTextureLoaded");
        loader.initAtlas(0, 8, 4, 16, 16);
        int atlas = loader.getMapTextureId();
        assertTrue(atlas > 0);
        loader.load("req", 13, file.getPath(), null, 16, 16, 0, 0, false, "image/png", null);
        assertEquals("req|13|true|16|16", awaitMessage());
        Bitmap bitmap = loader.mBitmapMap.get(13);
        // Copying item 13 into the atlas recycles its own bitmap and drops its separate texture
        // (-1), while the atlas keeps the same texture id.
        loader.addBitmapToMap(13);
        assertTrue(bitmap.isRecycled());
        assertEquals(-1, loader.getTextureId(13));
        assertEquals(atlas, loader.getMapTextureId());
    }

    @Test
    public void storedFilterIsAppliedOnLoad() throws Exception {
        File file = picture("filtered.png", 20, 20);
        ImageFilterManager filters = ImageFilterManagerFactory.getImageFilterManager();
        // The filter number goes through the manager: it is stored under "42" and read back with
        // get before it is passed to load.
        filters.put("42", 2);
        LocalLoader loader = LocalLoader.create();
        loader.setTextureLoadedCallback("Grid", "OnTextureLoaded");
        loader.load("req", 4, file.getPath(), null, 20, 20, filters.get("42"), 0, false, "image/png", null);
        assertEquals("req|4|true|20|20", awaitMessage());
        // Filter 2 is the negative: the blue half (first after the flip) turns yellow.
        assertEquals(Color.YELLOW, loader.mBitmapMap.get(4).getPixel(10, 5));
    }

    @Test
    public void dlnaPictureIsLoadedFromItsUrl() throws Exception {
        // EXIF orientation 8: turned 270 degrees, the red top half comes to the left.
        File file = picture("dlna.jpg", 90, 30);
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "8");
        exif.saveAttributes();
        // Serves the files in the temporary folder; url gives the address of each file.
        PictureServer server = new PictureServer(tmp.getRoot(), 0);
        try {
            LocalLoader loader = LocalLoader.create();
            loader.setTextureLoadedCallback("Grid", "OnTextureLoaded");
            loader.load("req", 6, server.url("dlna.jpg"), null, 24, 24, 0, 0, true, "image/jpeg", null);
            assertEquals("req|6|true|24|24", awaitMessage());
            Bitmap bitmap = loader.mBitmapMap.get(6);
            // After the turn the picture is 30 wide and 90 tall with red on the left, so x 2 must
            // be mostly red and x 21 mostly blue; ranges are used because JPEG is lossy.
            assertTrue(Color.red(bitmap.getPixel(2, 6)) > 200 && Color.blue(bitmap.getPixel(2, 6)) < 60);
            assertTrue(Color.blue(bitmap.getPixel(21, 6)) > 200 && Color.red(bitmap.getPixel(21, 6)) < 60);
            assertTrue(loader.getTextureId(6) > 0);
        } finally {
            // Stopped in finally so that a failed assertion does not leave the server running.
            server.stop();
        }
    }

    @Test
    public void cloudPictureIsLoadedFromTheServerAndAMissingOneFails() throws Exception {
        picture("cloud.png", 64, 32);
        PictureServer server = new PictureServer(tmp.getRoot(), 0);
        try {
            CloudLoader loader = CloudLoader.create();
            loader.setTextureLoadedCallback("Grid", "OnTextureLoaded");
            // CloudLoader.load takes no path or mime arguments; a served picture reports success
            // at the 16 x 16 asked for.
            loader.load("req", 5, server.url("cloud.png"), 16, 16, 0);
            assertEquals("req|5|true|16|16", awaitMessage());
            assertNotEquals(-1, loader.getTextureId(5));

            // A name the server does not have produces a report of false with a size of 0 x 0, not
            // silence.
            loader.load("req", 7, server.url("missing.png"), 16, 16, 0);
            assertEquals("req|7|false|0|0", awaitMessage());
        } finally {
            server.stop();
        }
    }
}
