/*
 * Checks the image-filter controller on a small one-colour bitmap and on the filter lists it
 * returns. Filter id 0, or an id with no filter, gives a new bitmap with the same pixels and
 * leaves the source unrecycled. Ids run on from the basic type into the extended type, and a list
 * can be cut down to a page. All three tests share the controller from getInstance.
 */
package com.samsung.androidvrframework.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.samsung.androidvrcommon.compat.SemFilterManagerCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageFilterControllerTest {
    private final ImageFilterController controller = ImageFilterController.getInstance(RuntimeEnvironment.getApplication());

    private static Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // One colour everywhere, so pixel (1, 1) stands for the whole picture; rgb(200, 100, 50)
        // is also the input to the posterize check.
        bitmap.eraseColor(Color.rgb(200, 100, 50));
        return bitmap;
    }

    @Test
    public void filterZeroOrAnUnknownIdGivesAnUnchangedCopy() {
        Bitmap source = picture();
        // 99 lies past the four ids the lists hand out, three basic and one extended.
        for (int filterId : new int[]{0, 99}) {
            Bitmap result = controller.processFilter(source, filterId);
            assertNotSame(source, result);
            assertEquals(source.getPixel(1, 1), result.getPixel(1, 1));
        }
        assertFalse(source.isRecycled());
    }

    @Test
    public void filterIdsNumberTheFiltersOfAllTypesInOrder() {
        List<ImageFilter> basic = controller.getImageFilterList(SemFilterManagerCompat.TYPE_FILTER_BASIC, "/p.jpg", "7", 0, 0, 0);
        assertEquals(3, basic.size());
        assertEquals(1, basic.get(0).getFilterId());
        List<ImageFilter> extended = controller.getImageFilterList(SemFilterManagerCompat.TYPE_FILTER_EXTENDED, "/p.jpg", "7", 0, 0, 0);
        assertEquals(1, extended.size());
        // Worked posterize values: 200 is 11001000 and keeps 192, 100 is 01100100 and keeps 64,
        // and 50 is 00110010 and keeps 0.
        assertEquals(4, extended.get(0).getFilterId());
        // Filter 4 is the extended one, posterize: every channel cut to its top two bits.
        assertEquals(Color.rgb(192, 64, 0), controller.processFilter(picture(), 4).getPixel(1, 1));
    }

    @Test
    public void listIsSortedThenCutToOffsetAndLimit() {
        List<ImageFilter> page = controller.getImageFilterList(SemFilterManagerCompat.TYPE_FILTER_BASIC, "/p.jpg", "7", 1, 1, 1);
        assertEquals(1, page.size());
        assertEquals(2, page.get(0).getFilterId());
        assertEquals("/p.jpg", page.get(0).getDataPath());
        // There are three basic filters, so asking with 5 and 2 gives an empty page, while 1, 1, 1
        // kept only the second filter, id 2.
        assertEquals(0, controller.getImageFilterList(SemFilterManagerCompat.TYPE_FILTER_BASIC, "/p.jpg", "7", 0, 5, 2).size());
    }
}
