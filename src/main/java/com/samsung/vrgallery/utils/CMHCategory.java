/*
 * Maps sub-category names to Android string resource ids so each category can be shown with a
 * localized label. The map is filled once in a static initializer when the class loads. Because it
 * is a LinkedHashMap, iteration follows the order of the put calls, so moving a line changes the
 * order in which categories come out.
 */
package com.samsung.vrgallery.utils;

import com.samsung.android.app.vr.gallery.R;

import java.util.LinkedHashMap;

public class CMHCategory {
    /**
     * Lookups are exact and case-sensitive. An unknown key makes get return null, and unboxing
     * that null to int throws.
     */
    public static final LinkedHashMap<String, Integer> SUB_CATEGORY_STRING_MAP = new LinkedHashMap<>();

    static {
 // CMH subCategoriesList

        SUB_CATEGORY_STRING_MAP.put("People", R.string.people);
        // Keys are lookup strings and need not match the resource name. For example, "Coast" maps
        // to R.string.beach, and "City overlook" maps to R.string.cityscapes.
        SUB_CATEGORY_STRING_MAP.put("Scenery", R.string.scenery);
        SUB_CATEGORY_STRING_MAP.put("Documents", R.string.documents);
        SUB_CATEGORY_STRING_MAP.put("Food", R.string.food);
        SUB_CATEGORY_STRING_MAP.put("Pets", R.string.pets);
        SUB_CATEGORY_STRING_MAP.put("Vehicles", R.string.vehicles);
        // The key is the singular "Flower" even though the resource is flowers, so callers must
        // pass exactly "Flower".
        SUB_CATEGORY_STRING_MAP.put("Flower", R.string.flowers);
        SUB_CATEGORY_STRING_MAP.put("Others", R.string.others);
        SUB_CATEGORY_STRING_MAP.put("Location", R.string.searchview_location);
        SUB_CATEGORY_STRING_MAP.put("Time", R.string.time);
        SUB_CATEGORY_STRING_MAP.put("Recent", R.string.recent);
        SUB_CATEGORY_STRING_MAP.put("Related people", R.string.related_people);
        SUB_CATEGORY_STRING_MAP.put("Related locations", R.string.related_locations);
        SUB_CATEGORY_STRING_MAP.put("Fashion", R.string.fashion);
        SUB_CATEGORY_STRING_MAP.put("Camera mode", R.string.category_camera_mode);
        SUB_CATEGORY_STRING_MAP.put("My tags", R.string.my_tags);
        SUB_CATEGORY_STRING_MAP.put("Smile pictures", R.string.smile_pictures);
        SUB_CATEGORY_STRING_MAP.put("Blurry pictures", R.string.blurred_pictures);
        SUB_CATEGORY_STRING_MAP.put("Recently Added", R.string.recently_added);

        // From here on the keys name finer scene and object kinds, listed after the broad
        // categories above, so iteration yields them later.
        SUB_CATEGORY_STRING_MAP.put("Coast", R.string.beach);
        SUB_CATEGORY_STRING_MAP.put("Forest", R.string.forest);
        SUB_CATEGORY_STRING_MAP.put("Mountain", R.string.mountain);
        SUB_CATEGORY_STRING_MAP.put("Night scene", R.string.night_scene);
        SUB_CATEGORY_STRING_MAP.put("Open country", R.string.open_country);
        SUB_CATEGORY_STRING_MAP.put("Building", R.string.buildings);
        SUB_CATEGORY_STRING_MAP.put("Snow", R.string.snow);
        SUB_CATEGORY_STRING_MAP.put("Street", R.string.street);
        SUB_CATEGORY_STRING_MAP.put("Dogs", R.string.dogs);
        SUB_CATEGORY_STRING_MAP.put("Cats", R.string.cats);
        SUB_CATEGORY_STRING_MAP.put("Cars", R.string.cars);
        SUB_CATEGORY_STRING_MAP.put("Bikes", R.string.bikes);

        SUB_CATEGORY_STRING_MAP.put("Waterfall", R.string.waterfall);
        SUB_CATEGORY_STRING_MAP.put("Airplanes", R.string.airplanes);
        SUB_CATEGORY_STRING_MAP.put("Trains", R.string.trains);
        SUB_CATEGORY_STRING_MAP.put("Boats", R.string.boats);
        SUB_CATEGORY_STRING_MAP.put("City overlook", R.string.cityscapes);
        SUB_CATEGORY_STRING_MAP.put("Sport", R.string.sport);
        // "Plants" and "Plant" further down are two separate keys, each with its own resource.
        SUB_CATEGORY_STRING_MAP.put("Plants", R.string.plants);

        SUB_CATEGORY_STRING_MAP.put("Anniversaries", R.string.anniversaries);
        SUB_CATEGORY_STRING_MAP.put("Holidays", R.string.holidays);
        SUB_CATEGORY_STRING_MAP.put("Clouds", R.string.clouds);
        SUB_CATEGORY_STRING_MAP.put("Deserts", R.string.deserts);
        SUB_CATEGORY_STRING_MAP.put("Fountains", R.string.fountains);
        SUB_CATEGORY_STRING_MAP.put("Railways", R.string.railways);
        SUB_CATEGORY_STRING_MAP.put("Sunsets", R.string.sunsets);

        SUB_CATEGORY_STRING_MAP.put("Business card", R.string.businesscard);
        SUB_CATEGORY_STRING_MAP.put("Cartoon", R.string.cartoon);
        // This "Plant" entry is distinct from "Plants" above, because keys differ by even one
        // character.
        SUB_CATEGORY_STRING_MAP.put("Plant", R.string.plant);
        SUB_CATEGORY_STRING_MAP.put("Receipt", R.string.receipt);
        SUB_CATEGORY_STRING_MAP.put("Signage", R.string.signage);
        SUB_CATEGORY_STRING_MAP.put("Website", R.string.website);

        SUB_CATEGORY_STRING_MAP.put("Eye-glasses", R.string.eyeglasses);
        SUB_CATEGORY_STRING_MAP.put("Bags", R.string.bags);
        SUB_CATEGORY_STRING_MAP.put("Animals", R.string.animals);
        SUB_CATEGORY_STRING_MAP.put("Barcode", R.string.barcode);
        // "Business card" was already put above with the same value; a LinkedHashMap keeps the
        // position of the first insertion on re-put, so neither the value nor the iteration order
        // changes.
        SUB_CATEGORY_STRING_MAP.put("Business card", R.string.businesscard);
        SUB_CATEGORY_STRING_MAP.put("Map", R.string.map);
        SUB_CATEGORY_STRING_MAP.put("QR", R.string.qrcode);
        SUB_CATEGORY_STRING_MAP.put("Hats", R.string.hats);
        SUB_CATEGORY_STRING_MAP.put("Watch", R.string.watch);
        SUB_CATEGORY_STRING_MAP.put("Shoes", R.string.shoes);

        SUB_CATEGORY_STRING_MAP.put("Christmas", R.string.christmas);
        SUB_CATEGORY_STRING_MAP.put("Wedding", R.string.wedding);

        SUB_CATEGORY_STRING_MAP.put("Newspaper", R.string.newspaper);
        // "Docs" is a separate key from "Documents" near the top, and each maps to its own
        // resource.
        SUB_CATEGORY_STRING_MAP.put("Docs", R.string.docs);
        SUB_CATEGORY_STRING_MAP.put("Whiteboard", R.string.whiteboard);

        SUB_CATEGORY_STRING_MAP.put("Panorama", R.string.type_panorama);
        SUB_CATEGORY_STRING_MAP.put("Surround shot", R.string.type_surround_shot);
        // These two keys contain the degree sign, so a lookup must use the same character; a
        // string with a different symbol will not match.
        SUB_CATEGORY_STRING_MAP.put("360° image", R.string.image_360);
        SUB_CATEGORY_STRING_MAP.put("360° video", R.string.video_360);
        SUB_CATEGORY_STRING_MAP.put("Image", R.string.menu_pictures);
        SUB_CATEGORY_STRING_MAP.put("Video", R.string.type_videos);
        // As the last put, "Things" is the last entry seen when the map is iterated.
        SUB_CATEGORY_STRING_MAP.put("Things", R.string.category_things_scenery);
    }
}
