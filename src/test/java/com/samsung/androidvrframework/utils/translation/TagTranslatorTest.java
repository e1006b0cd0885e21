/*
 * Checks recommended-list category names before and after translation starts. HubHost sets up the
 * categories, and a sql call puts one beach-to-Plage row into the strings table of the search
 * translation. While development mode is on, the loaded name stays Beach. Once AppConfig turns
 * that mode off, the same load reads Plage. A word with no row, Rome, comes back unchanged.
 */
package com.samsung.androidvrframework.utils.translation;

import com.samsung.vrgallery.config.AppConfig;
import com.samsung.vrgallery.mediaprovider.HubHost;
import com.samsung.vrgallery.mediaprovider.recommended.RecommendedMainList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Hosts;

import static com.samsung.vrgallery.mediaprovider.HubHost.describe;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TagTranslatorTest {

    @Test
    public void categoryNamesAreTranslatedOnceTranslationStartsAndKeptBeforeThat() {
        HubHost host = new HubHost();
        host.categories();
        Hosts.searchTranslation().call("sql", "INSERT INTO strings (name, value) VALUES ('beach', 'Plage')", null);

        // Developer mode: the translator never starts, names stay as tagged and stopping it is harmless
        assertEquals("SubCategory 4@0 Beach", describe(host.load(RecommendedMainList.create(5, false, false))));
        TagTranslator.getInstance(RuntimeEnvironment.getApplication()).deInit();

        AppConfig.getInstance(RuntimeEnvironment.getApplication()).setDevelopmentMode(false);
        // Same list and arguments as before, so only the mode change accounts for the new name.
        assertEquals("SubCategory 4@0 Plage", describe(host.load(RecommendedMainList.create(5, false, false))));
        assertEquals("Rome", TagTranslator.getInstance(RuntimeEnvironment.getApplication()).getTranslatedString("Rome"));
    }
}
