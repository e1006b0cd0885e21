package com.samsung.androidvrframework.mediaprovider.parser;

import android.content.ContentValues;
import android.database.Cursor;

import com.samsung.androidvrframework.mediaprovider.MediaRows;
import com.samsung.androidvrframework.mediaprovider.model.Gif;
import com.samsung.androidvrframework.mediaprovider.model.Image;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.model.Panorama;
import com.samsung.androidvrframework.mediaprovider.model.Video;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;
import com.samsung.androidvrframework.utils.sphere.Surround;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MediaParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Puts an int column and returns the same ContentValues, so one call can wrap MediaRows.row.
     */
    private static ContentValues with(ContentValues values, String key, int value) {
        values.put(key, value);
        return values;
    }

    @Test
    public void typeAnd360FromShotModeMimeAndPath() throws Exception {
        MediaRows.setUp();
        File sphere = tmp.newFile("sphere.jpg");
        // The file holds the text JPEG followed by an XMP block of GPano cropped-area and
        // full-pano attributes; the Surround built from it reports left 2 and full width 8000.
        Files.write(sphere.toPath(), ("JPEG<x:xmpmeta><rdf:Description GPano:CroppedAreaTopPixels=\"1\""
                + " GPano:CroppedAreaLeftPixels=\"2\" GPano:CroppedAreaImageHeightPixels=\"3\""
                + " GPano:CroppedAreaImageWidthPixels=\"4\" GPano:FullPanoWidthPixels=\"8000\""
                + " GPano:FullPanoHeightPixels=\"4000\"/></x:xmpmeta>").getBytes(StandardCharsets.UTF_8));
        // Index 0: this sef_file_type with a readable XMP block gives a Surround that is not
        // flagged 360.
        MediaRows.insert(with(MediaRows.row(sphere.getPath(), "image/jpeg", 1000, 11), "sef_file_type", 2384));
        // Index 1: the same sef_file_type with no file behind the path gives a plain Image.
        MediaRows.insert(with(MediaRows.row("/p/no-xmp.jpg", "image/jpeg", 1000, 12), "sef_file_type", 2384));
        // Index 2 gives a Panorama.
        MediaRows.insert(with(MediaRows.row("/p/pano.jpg", "image/jpeg", 1000, 13), "sef_file_type", 2272));
        // Index 3 gives a Gif although its mime type is image/jpeg, so the sef_file_type decides
        // here.
        MediaRows.insert(with(MediaRows.row("/p/moving.jpg", "image/jpeg", 1000, 14), "sef_file_type", 2400));
        // Index 4 is a Gif by mime type alone.
        MediaRows.insert(MediaRows.row("/p/anim.gif", "image/gif", 1000, 15));
        // Index 5 gives an Image flagged 360.
        MediaRows.insert(with(MediaRows.row("/p/round.jpg", "image/jpeg", 1000, 16), "sef_file_type", 2640));
        // Index 6 has no sef_file_type column, yet its 360photos folder gives an Image flagged 360
        // whose getSefFileType reads 2640.
        MediaRows.insert(MediaRows.row("/p/360photos/a.jpg", "image/jpeg", 1000, 17));
        // Index 7: the size of 3,000,000,000 is above Integer.MAX_VALUE and must come back whole
        // as a long. Width 0 comes back as -1. date_modified is stored as 1000 / 1000 = 1 and read
        // back as 1000.
        MediaRows.insert(with(MediaRows.row("/p/flat.jpg", "image/jpeg", 1000, 3_000_000_000L), "width", 0));
        // Index 8 is a Video flagged 360 by the is_360_video column.
        MediaRows.insert(with(MediaRows.row("/p/tagged.mp4", "video/mp4", 1000, 19), "is_360_video", 1));
        // Index 9 has no 360 column, and the _360_tb in its file name flags it 360.
        MediaRows.insert(MediaRows.row("/p/clip_360_tb.mp4", "video/mp4", 1000, 20));
        // Index 10 is a flat Video whose duration of 5000 is read back.
        MediaRows.insert(with(MediaRows.row("/p/plain.mp4", "video/mp4", 1000, 21), "duration", 5000));
        File broken = tmp.newFile("broken.jpg");
        Files.write(broken.toPath(), "JPEG<x:xmpmeta><rdf:RDF></rdf:Description></x:xmpmeta>".getBytes(StandardCharsets.UTF_8));
        // Index 11: the XMP block closes rdf:Description without opening it.
        MediaRows.insert(with(MediaRows.row(broken.getPath(), "image/jpeg", 1000, 22), "sef_file_type", 2384));
        ContentValues noPath = MediaRows.row("/p/gone.mp4", "video/mp4", 1000, 23);
        // _data is put as an explicit null, so the column exists with no value.
        noPath.putNull("_data");
        MediaRows.insert(noPath);
        noPath = MediaRows.row("/p/gone.jpg", "image/jpeg", 1000, 24);
        noPath.putNull("_data");
        MediaRows.insert(noPath);

        List<MediaFile> files = new ArrayList<>();
        // Sorting by _id keeps the cursor order equal to the insert order that the expected arrays
        // follow.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaRows.MEDIA, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                files.add(MediaParser.createFileFromCursor(cursor));
            }
        }

        // The two arrays cover indexes 0 to 10; indexes 11 to 13 are checked one by one further
        // down.
        Class<?>[] classes = {Surround.class, Image.class, Panorama.class, Gif.class, Gif.class, Image.class,
                Image.class, Image.class, Video.class, Video.class, Video.class};
        boolean[] round = {false, false, false, false, false, true, true, false, true, true, false};
        for (int i = 0; i < classes.length; i++) {
            // The data path is the assertion message, so a failure names the row.
            assertSame(files.get(i).getDataPath(), classes[i], files.get(i).getClass());
            assertEquals(files.get(i).getDataPath(), round[i], files.get(i).is360());
        }
        assertEquals(2, ((Surround) files.get(0)).getCroppedAreaLeftPixels());
        assertEquals(8000, ((Surround) files.get(0)).getFullPanoWidthPixels());
        assertEquals(2640, files.get(6).getSefFileType());
        assertEquals(FileType.IMAGE, files.get(7).getFileType());
        assertEquals(3_000_000_000L, files.get(7).getSize());
        assertEquals(-1, files.get(7).getWidth());
        assertEquals(1000L, files.get(7).getDateModified());
        assertEquals(FileType.VIDEO, files.get(10).getFileType());
        assertEquals(5000, ((Video) files.get(10)).getDuration());
        assertFalse(files.get(10).isFavorite());
        assertTrue(files.get(10).isParsed());
        // A broken XMP block, and rows whose file path is gone, still give items
        assertSame(Surround.class, files.get(11).getClass());
        assertSame(Video.class, files.get(12).getClass());
        assertSame(Image.class, files.get(13).getClass());
        assertFalse(files.get(13).is360());
    }
}
