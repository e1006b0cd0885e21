/*
 * Creates an empty walk.srt next to walk.mp4 in external storage and starts the movie through
 * SubtitleProviderTest.play. It then loads LangSubtitleProvider for that movie and sidecar pair
 * and waits for "OnLoaded". The single language expected from the empty sidecar is "und".
 */
package com.samsung.vrgallery.mediaprovider.langsubtitle;

import android.os.Environment;

import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.vrgallery.modelobject.LangSubtitle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.samsung.vrgallery.mediaprovider.subtitle.SubtitleProviderTest.awaitMessage;
import static com.samsung.vrgallery.mediaprovider.subtitle.SubtitleProviderTest.play;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LangSubtitleProviderTest {

    @Test
    public void listsTheLanguagesOfTheChosenSubtitle() throws Exception {
        File sidecar = new File(Environment.getExternalStorageDirectory(), "walk.srt");
        // createNewFile leaves an existing file in place and returns false, and the result is not
        // checked.
        sidecar.createNewFile();
        String movie = new File(Environment.getExternalStorageDirectory(), "walk.mp4").getPath();
        play(movie);

        LangSubtitleProvider provider = LangSubtitleProvider.create();
        // The provider is given both the movie path and the sidecar path before the request.
        provider.setPaths(movie, sidecar.getPath());
        provider.requestAllMetadata("Languages", "OnLoaded", "", "");
        awaitMessage("OnLoaded");

        AndroidContentList list = provider.getContentList();
        assertEquals(1, list.getContentSize());
        assertEquals("und", ((LangSubtitle) list.get(0)).getDisplayName());
    }
}
