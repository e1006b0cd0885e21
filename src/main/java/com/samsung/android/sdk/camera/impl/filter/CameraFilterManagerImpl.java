/*
 * Builds the catalogue of camera filters and turns a chosen entry into a filter object. Every
 * catalogue query rebuilds a fresh list: a fixed "No Effect" entry, preload entries parsed from an
 * XML file on the system partition, and rows from the filter content provider. When face alignment
 * is supported and the effect processor version is at least 2, it also adds face AR and avatar
 * entries from the sticker provider. Those rows are kept only when loadStickerPackages has first
 * filled the shared stickerPackages map, under lock. Type codes 0 and 1 yield FilterImpl, while 2
 * and 3 yield SnapCaptureFilterImpl, which refuses still-image processing.
 */
package com.samsung.android.sdk.camera.impl.filter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;
import android.os.UserHandle;
import android.util.Range;
import android.util.Xml;

import com.samsung.android.sdk.camera.filter.SCameraFilter;
import com.samsung.android.sdk.camera.filter.SCameraFilterInfo;
import com.samsung.android.sdk.camera.filter.SCameraFilterManager;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.NativeUtil;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.processor.EffectProcessorImpl;
import com.samsung.android.sdk.camera.internal.SDKUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CameraFilterManagerImpl extends SCameraFilterManager {
    private static final String logTag = "SEC_SDK/" + CameraFilterManagerImpl.class.getSimpleName();
    public static final String PACKAGE_FILTER_PROVIDER = "com.samsung.android.provider.filterprovider";
    /**
     * Filter context shared by every filter this manager creates; it is created and initialized in
     * the constructor and deinitialized in finalize.
     */
    private CameraFilterContext filterContext = null;
    /**
     * Installed sticker packages keyed by package name, in provider "main_order" order; refilled
     * by loadStickerPackages and read by addFaceAREffects and addAvatarEffects, all under lock.
     */
    private LinkedHashMap<String, StickerPackage> stickerPackages;
    private static final Uri filterUri =  Uri.parse("content://com.samsung.android.provider.filterprovider/filters/include_deleted");
    private static final Uri stickerUri = Uri.parse("content://com.samsung.android.provider.stickerprovider");
    /**
     * Guards stickerPackages; the load and the two readers each take it separately, so the map is
     * only consistent within one of those calls.
     */
    private final Object lock = new Object();

    /**
     * Projection for the filter provider query; addFilterProviderEffects reads the cursor by these
     * positions: 0 name, 1 filename, 2 filter type, 3 package name.
     */
    private static final String[] filterColumns = new String[] {
        "name",
        "filename",
        "filter_type",
        "package_name"
    };

    /**
     * Static "No Effect" filter built without a filter context and with a null Context in its
     * info, unlike the per-call instances that createFilterImpl makes.
     */
    public static FilterImpl NO_EFFECT_FILTER = new FilterImpl(null, new FilterInfoImpl(null, PACKAGE_FILTER_PROVIDER, "No Effect", 1, "internal://400"));

    /**
     * filterContext is still null when the field initializer has run, so each manager always
     * creates and initializes its own context here.
     */
    public CameraFilterManagerImpl(Context context) {
        super(context);
        stickerPackages = new LinkedHashMap<String, StickerPackage>();
        if (filterContext == null) {
            filterContext = new CameraFilterContextImpl();
            filterContext.initialize();
        }
    }

    /**
     * Releases the filter context when the manager is collected; an IllegalStateException from
     * deinitialize is ignored so that super.finalize still runs.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (filterContext != null) {
                filterContext.deinitialize();
            }
        } catch (IllegalStateException e) {
        } finally {
            super.finalize();
        }
    }

    /**
     * Each overload rebuilds the whole catalogue through queryFilters and returns a read-only view
     * of that fresh list, so results reflect provider content at call time.
     */
    @Override
    public List<SCameraFilterInfo> getAvailableFilters() {
        return Collections.unmodifiableList(queryFilters(null, null));
    }

    @Override
    public List<SCameraFilterInfo> getAvailableFilters(String pkgName) {
        Precondition.checkNotNull(pkgName, "packageName must not null");

        return Collections.unmodifiableList(queryFilters(pkgName, null));
    }

    /**
     * The type is passed as a string because queryFilters compares it against String.valueOf of
     * each entry's type; for example type 2 matches only entries whose getType() is 2.
     */
    @Override
    public List<SCameraFilterInfo> getAvailableFilters(int type) {
        return Collections.unmodifiableList(queryFilters(null, String.valueOf(type)));
    }

    @Override
    public List<SCameraFilterInfo> getAvailableFilters(String pkgName, int type) {
        Precondition.checkNotNull(pkgName, "packageName must not null");

        return Collections.unmodifiableList(queryFilters(pkgName, String.valueOf(type)));
    }

    /**
     * Only the package and name of the given info are used; the filter is looked up again, so an
     * info that no longer matches any installed entry yields null.
     */
    @Override
    public SCameraFilter createFilter(SCameraFilterInfo filterInfo) {
        Precondition.checkNotNull(filterInfo, "filterInfo must not null");

        return createFilterImpl(filterInfo.getPackageName(), filterInfo.getName());
    }

    @Override
    public SCameraFilter createFilter(String pkgName, String filterName) {
        Precondition.checkNotNull(pkgName, "packageName must not null");
        Precondition.checkNotNull(filterName, "filterName must not null");

        return createFilterImpl(pkgName, filterName);
    }

    /**
     * Maps a provider or XML type label to the numeric code as a string: "SINGLE" gives "1", while
     * "NORMAL", any other label and null all give "0". Callers parse it with Integer.parseInt.
     */
    private String getFilterTypeCode(String filterType) {
        String typeNormal = "NORMAL";
        String typeSingle = "SINGLE";
        String filterTypeCode = null;

        if (filterType != null) {
            if (filterType.equals(typeSingle)) {
                filterTypeCode = String.valueOf(1);
            } else if (filterType.equals(typeNormal)) {
                filterTypeCode = String.valueOf(0);
            } else {
                filterTypeCode = String.valueOf(0);
            }
        } else {
            filterTypeCode = String.valueOf(0);
        }

        return filterTypeCode;
    }

    /**
     * Rebuilds stickerPackages from the installed-package query of the sticker provider, sorted by
     * "main_order". Any exception is logged and leaves whatever rows were already added, and a
     * null cursor leaves the map empty.
     */
    private void loadStickerPackages() {
        synchronized (lock) {
            // Clearing first means packages that were uninstalled since the last load drop out of
            // the map.
            stickerPackages.clear();

            try (Cursor cursor = mContext.getContentResolver().query(Uri.withAppendedPath(stickerUri, "path_query_installed_sticker_package")
                    , null, null, null, "main_order")) {

                if (cursor == null) {
                    SDKUtil.Log.w(logTag, "return. cursor of package sticker info is null");
                    return;
                }

                while (cursor.moveToNext()) {
                    String pkgName = cursor.getString(0);
                    // Column 1 holds the preloaded flag as the text "true"; any other text counts
                    // as downloaded. Blobs in columns 2 and 3 and ids in columns 4 and 5 are
                    // pressed and normal images, in that order.
                    boolean isPreloaded = cursor.getString(1).equals("true");
                    byte[] representativeNormalResource = cursor.getBlob(3);
                    byte[] representativePressedResource = cursor.getBlob(2);
                    int representativeNormalResourceId = cursor.getInt(5);
                    int representativePressedResourceId = cursor.getInt(4);
                    String contentName, cpName;
                    StickerPackage stickerPackage = null;
                    String stickerCategoryId = null;

                    contentName = cursor.getString(6);
                    cpName = cursor.getString(7);

                    SDKUtil.Log.v(logTag, "pkgName = " + pkgName + "isPreloaded = " + isPreloaded + "contentName = " + contentName + "cpName = " + cpName);

                    // Preloaded packages keep resource ids and get a category from their package
                    // name; downloaded ones keep the image blobs instead.
                    if (isPreloaded) {
                        switch (pkgName) {
                            case "com.samsung.android.app.camera.sticker.stamp.preload": stickerCategoryId = "STICKER_CATEGORY_STAMP"; break;
                            case "com.samsung.android.app.camera.sticker.watermark.preload": stickerCategoryId = "STICKER_CATEGORY_WATERMARK"; break;
                            case "com.samsung.android.app.camera.sticker.facearavatar.preload": stickerCategoryId = "STICKER_CATEGORY_AVATAR"; break;
                            case "com.samsung.android.app.camera.sticker.facearframe.preload": stickerCategoryId = "STICKER_CATEGORY_FRAME"; break;
                            case "com.samsung.android.app.camera.sticker.facear3d.preload": stickerCategoryId = "STICKER_CATEGORY_FACE_AR_3D"; break;
                            case "com.samsung.android.app.camera.sticker.facear.preload": stickerCategoryId = "STICKER_CATEGORY_FACE_AR"; break;
                            // A preloaded package that is not in the list above is left out of the
                            // map, so its face AR rows are later skipped as well.
                            default: {
                                continue;
                            }
                        }

                        stickerPackage = new StickerPackage(stickerCategoryId, pkgName, isPreloaded, representativeNormalResourceId, representativePressedResourceId, contentName, cpName);
                    } else {
                        // Every downloaded package falls into one shared download category,
                        // whatever its name.
                        stickerPackage = new StickerPackage("STICKER_CATEGORY_FACE_AR_DOWNLOAD", pkgName, isPreloaded, representativeNormalResource, representativePressedResource, contentName, cpName);
                    }
                    // A repeated package name replaces the earlier value but keeps its first
                    // position in the LinkedHashMap order.
                    stickerPackages.put(pkgName, stickerPackage);
                }
            } catch (NullPointerException e) {
                SDKUtil.Log.w(logTag, "NullPointerException while processing sticker packages");
                e.printStackTrace();
            } catch (Exception e) {
                SDKUtil.Log.w(logTag, "processing sticker packages is cancelled");
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends the XML preload entries and then the filter provider rows to the list. Duplicates by
     * FilterInfoImpl.equals are not added again. Finally it removes the first provider-package
     * entry named "Beauty", whichever source added it.
     */
    private void addFilterProviderEffects(ArrayList<SCameraFilterInfo> filterInfoList) {

        String pkgName = null;
        String filename = null;
        String identifier = null;
        String name = null;
        String filterType = null;

        // XML read or parse errors are only printed, so provider rows are still added when the
        // preload file is missing or malformed.
        try {
            readInternalFilters(filterInfoList);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        SDKUtil.Log.v(logTag, "processFitlerEffectList");
        try (Cursor cursor = mContext.getContentResolver().query(filterUri, filterColumns, null, null, null)) {

            if (cursor == null) {
                return;
            }

            while (cursor.moveToNext()) {
                name = cursor.getString(0) ;
                // Rows carrying a placeholder name, filename or type, or a null one, are skipped
                // one by one; the loop goes on with the next row.
                if (name == null || name.equals("Unnamed filter")) {
                    continue;
                }

                filename = cursor.getString(1);
                if (filename == null || filename.equals("Unnamed filter")) {
                    continue;
                }

                filterType = cursor.getString(2);
                if (filterType == null || filterType.equals("Unknown FilterType")) {
                    continue;
                }
                String filterTypeStr = getFilterTypeCode(filterType);

                pkgName = cursor.getString(3) ;
                // Rows without a package cannot form an identifier and are skipped.
                if (pkgName != null && !pkgName.isEmpty()) {
                    String relativePath = filename.substring(pkgName.length() + 1);
                    identifier = "external://" + pkgName + "," + relativePath;

                    FilterInfoImpl filterInfo = new FilterInfoImpl(mContext, pkgName, name, Integer.parseInt(filterTypeStr), identifier);

                    // indexOf relies on FilterInfoImpl.equals, which compares package, name,
                    // identifier, sticker fields and thumbnails but not type.
                    if (filterInfoList.indexOf(filterInfo) == -1) {
                        filterInfoList.add(filterInfo);
                    }
                }
            }
        } catch (Exception e) {
            SDKUtil.Log.w(logTag, "Exception - processFitlerEffectList");
            e.printStackTrace();
        }

        // The removal runs after all additions, so a "Beauty" entry from the XML list is taken out
        // as well; the break means only the first match is removed.
        SCameraFilterInfo rmFilterInfo = null;
        for (SCameraFilterInfo filterInfo : filterInfoList) {
            if (filterInfo.getPackageName().equals(PACKAGE_FILTER_PROVIDER) && filterInfo.getName().equals("Beauty")) {
                rmFilterInfo = filterInfo;
                break;
            }
        }

        if (rmFilterInfo != null) {
            filterInfoList.remove(rmFilterInfo);
        }

    }

    /**
     * Appends face AR entries from the sticker provider. Rows whose scene type contains
     * "expression" or whose package is not in stickerPackages are skipped, so loadStickerPackages
     * must run first. Entries are type 2, or type 3 when the sticker JSON has a 3D avatar or
     * character component.
     */
    private void addFaceAREffects(ArrayList<SCameraFilterInfo> filterInfoList) {
        synchronized (lock) {
            SDKUtil.Log.v(logTag, "processFaceAREffectList");
            try (Cursor cursor = mContext.getContentResolver().query(Uri.withAppendedPath(stickerUri, "path_query_installed_face_ar"), null, null, null, null)) {
                if (cursor != null) {
                    StickerPackage stickerPackage = null;
                    FilterInfoImpl filterInfo = null;
                    String pkgName = null;
                    String name;
                    byte[] thumbnailBytes;
                    int thumbnailResId;
                    String sceneType;

                    while (cursor.moveToNext()) {
                        pkgName = cursor.getString(0);
                        name = cursor.getString(1);
                        thumbnailBytes = cursor.getBlob(2);
                        thumbnailResId = cursor.getInt(3);
                        sceneType = cursor.getString(4);

                        SDKUtil.Log.v(logTag, "Pgk: " + pkgName + " Name: " + name + " SceneType: " + sceneType);

                        // The fifth column is stored as the entry's sticker tags;
                        // isSoundFaceARSticker and isHeadOnlyTrackingSupported later search it.
                        if (sceneType.contains("expression")) {
                            continue;
                        }

                        // The package's preloaded flag picks the thumbnail source: a resource id
                        // for preloaded packages, the row's image blob for downloaded ones.
                        if ((stickerPackage = stickerPackages.get(pkgName)) != null) {
                            if (stickerPackage.mIsPreloaded) {
                                filterInfo = new FilterInfoImpl(mContext, pkgName, name, 2, thumbnailResId, sceneType, stickerPackage.mIsPreloaded, "TypeD");
                                // The type-2 info is built first because has3DAvatarComponent
                                // needs its package, name, sticker type and preloaded flag to find
                                // the sticker JSON; on a match it is rebuilt as type 3.
                                if (has3DAvatarComponent(filterInfo)) {
                                    filterInfo = new FilterInfoImpl(mContext, pkgName, name, 3, thumbnailResId,sceneType, stickerPackage.mIsPreloaded, "TypeD");
                                }
                            } else {
                                filterInfo = new FilterInfoImpl(mContext, pkgName, name, 2, thumbnailBytes, sceneType, stickerPackage.mIsPreloaded, "TypeD");
                                if (has3DAvatarComponent(filterInfo)) {
                                    filterInfo = new FilterInfoImpl(mContext, pkgName, name, 3, thumbnailBytes, sceneType, stickerPackage.mIsPreloaded, "TypeD");
                                }
                            }
                        } else {
                            continue;
                        }

                        if (filterInfoList.indexOf(filterInfo) == -1) {
                            filterInfoList.add(filterInfo);
                        }
                    }
                } else {
                    SDKUtil.Log.w(logTag, "Cursor null");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the sticker's sticker.json and reports whether any component in any scene of any
     * sequence has category "3D_avatar" or "3D_character". Read failures and any missing key or
     * bad JSON give false.
     */
    private boolean has3DAvatarComponent(FilterInfoImpl stickerInfo) {
        String myStickerJson = "";
        // Preloaded stickers read the JSON from the package's assets at "<name>/sticker.json";
        // downloaded ones read it from a per-user overlay directory.
        if(stickerInfo.isPreloaded()) {
            try {
                AssetManager am = mContext.getPackageManager().getResourcesForApplication(stickerInfo.getPackageName()).getAssets();
                try (InputStream is = am.open(stickerInfo.getName() + "/sticker.json")) {
                    byte[] buffer = new byte[is.available()];
                    is.read(buffer);
                    myStickerJson = new String(buffer, "UTF-8");
                }
            } catch (Exception e) {
                SDKUtil.Log.e(logTag, "Failed to get AssetManager for " + stickerInfo.getPackageName());
                e.printStackTrace();
                return false;
            }
        } else {
            int userId = 0;
            try {
                // The current user id is fetched by reflection; if the call fails, user 0 is used
                // for the path.
                userId = (int) UserHandle.class.getMethod("semGetMyUserId").invoke(null);
            } catch (Exception e) {
                SDKUtil.Log.e(logTag, "fail to get user handle");
                userId = 0;
            }
            // For example, user 0, sticker type "TypeD", package "p" and name "n" give
            // "/data/overlays/sticker/0/TypeD/p/assets/n/sticker.json".
            String stickerJsonPath = "/data/overlays/sticker/" + userId + "/" + stickerInfo.getStickerType() + "/" + stickerInfo.getPackageName() + "/assets/" + stickerInfo.getName() + "/sticker.json";
            File stickerJsonFile = new File(stickerJsonPath);

            // A missing file leaves the JSON empty, which fails in the parser below
            if (stickerJsonFile.exists()) {
                try {
                    try (InputStream is = new FileInputStream(stickerJsonFile)) {
                        byte[] buffer = new byte[is.available()];
                        is.read(buffer);
                        myStickerJson = new String(buffer, "UTF-8");
                    }
                } catch (Exception e) {
                    SDKUtil.Log.e(logTag, "Unknown exception while obtaining resources for " + stickerInfo.getPackageName());
                    e.printStackTrace();
                    return false;
                }
            }
        }

        // The walk is sequenceList, then each sequence's "scene" array, then each scene's
        // "component" array; the first matching category returns at once.
        try {
            JSONTokener parser = new JSONTokener(myStickerJson);
            JSONObject jsonObj = (JSONObject) parser.nextValue();
            JSONArray sequenceList = jsonObj.getJSONArray("sequenceList");
            for (int i = 0; i < sequenceList.length(); ++i) {

                JSONObject sequence = sequenceList.getJSONObject(i);
                JSONArray sceneList = sequence.getJSONArray("scene");
                for (int j = 0; j < sceneList.length(); ++j) {

                    JSONObject scene = sceneList.getJSONObject(j);
                    JSONArray compList = scene.getJSONArray("component");
                    for (int k = 0; k < compList.length(); ++k) {

                        JSONObject component = compList.getJSONObject(k);
                        String compCategory = component.getString("category");
                        if ("3D_avatar".equals(compCategory) || "3D_character".equals(compCategory)) {
                            return true;
                        }

                    }
                }
            }
        } catch (Exception e) {
            SDKUtil.Log.e(logTag, "Exception while parsing JSON for " + stickerInfo.getPackageName());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Appends avatar entries, always type 3 with sticker type "TypeD2", from the sticker
     * provider's installed-avatar query. Unlike addFaceAREffects, it does not require each row's
     * package to be in stickerPackages.
     */
    private void addAvatarEffects(ArrayList<SCameraFilterInfo> filterInfoList) {

       synchronized (lock) {
            SDKUtil.Log.v(logTag, "processAvatarEffectList");
            try (Cursor cursor = mContext.getContentResolver().query(Uri.withAppendedPath(stickerUri, "path_query_installed_avatar"), null, null, null, null)) {

                if (cursor == null) {
                    SDKUtil.Log.w(logTag, "Cursor null");
                    return;
                }

                StickerPackage stickerPackage = null;
                FilterInfoImpl filterInfo = null;
                String pkgName = null;
                String name;
                byte[] thumbnailBytes;
                int thumbnailResId;
                String sceneType;

                while (cursor.moveToNext()) {
                    pkgName = cursor.getString(0);
                    name = cursor.getString(1);
                    thumbnailBytes = cursor.getBlob(2);
                    thumbnailResId = cursor.getInt(3);
                    sceneType = cursor.getString(4);

                    SDKUtil.Log.v(logTag, "Pgk: " + pkgName + " Name: " + name + " SceneType: " + sceneType);

                    // Only when the preloaded avatar sticker package is loaded does a package name
                    // containing ".preload" get a resource-id thumbnail and the preloaded flag.
                    if ((stickerPackage = stickerPackages.get("com.samsung.android.app.camera.sticker.facearavatar.preload")) != null) {
                        if (pkgName.contains(".preload")) {
                            filterInfo = new FilterInfoImpl(mContext, pkgName, name, 3, thumbnailResId, sceneType, true, "TypeD2");
                        } else {
                            filterInfo = new FilterInfoImpl(mContext, pkgName, name, 3, thumbnailBytes, sceneType, false, "TypeD2");
                        }
                    } else {
                        // Without the avatar preload package in the map, every row uses its image
                        // blob and counts as downloaded, whatever its package name.
                        filterInfo = new FilterInfoImpl(mContext, pkgName, name, 3, thumbnailBytes, sceneType, false, "TypeD2");
                    }

                    if (filterInfoList.indexOf(filterInfo) == -1) {
                        filterInfoList.add(filterInfo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the full catalogue and keeps entries that match the optional package and type
     * filters; null for either argument means no filtering on it. With both null every entry is
     * returned, "No Effect" first.
     */
    private List<SCameraFilterInfo> queryFilters(String pkgName, String type) {
        ArrayList<SCameraFilterInfo> filterInfoList = new ArrayList<SCameraFilterInfo>();
        ArrayList<SCameraFilterInfo> list = new ArrayList<SCameraFilterInfo>();

        // This entry is built with the manager's Context, unlike the static NO_EFFECT_FILTER.
        filterInfoList.add(new FilterInfoImpl(mContext, PACKAGE_FILTER_PROVIDER, "No Effect", 1, "internal://400"));
        addFilterProviderEffects(filterInfoList);
        // The sticker steps run in this order because both add methods read the map that
        // loadStickerPackages fills.
        if (NativeUtil.isFaceAlignmentSupported(mContext) && (EffectProcessorImpl.getEffectProcessorVersion() >= 2)) {
            loadStickerPackages();
            addFaceAREffects(filterInfoList);
            addAvatarEffects(filterInfoList);
        }

        for (SCameraFilterInfo filter : filterInfoList) {
            // An entry is dropped when a given package differs or a given type differs; for
            // example pkgName null and type "1" keep only type-1 entries from all packages.
            if ((pkgName != null && !pkgName.equals(filter.getPackageName())) ||
                (type != null && !type.equals(String.valueOf(filter.getType())))) {
                continue;
            }
            list.add(filter);
        }
        return list;
    }

    /**
     * Finds the first catalogue entry with the given package and name and wraps it by type: 0 or 1
     * gives FilterImpl, 2 or 3 gives SnapCaptureFilterImpl, both sharing this manager's
     * filterContext. Returns null when nothing matches.
     */
    private SCameraFilter createFilterImpl(String pkgName, String filterName) {

        if (pkgName == null || filterName == null) {
            return null;
        }

        // "No Effect" is answered directly, since the list built below does not contain that
        // entry.
        if (pkgName.equals(PACKAGE_FILTER_PROVIDER) && filterName.equals("No Effect")) {
            FilterInfoImpl filterInfo = new FilterInfoImpl(mContext, PACKAGE_FILTER_PROVIDER, "No Effect", 1, "internal://400");
            return new FilterImpl(filterContext, filterInfo);
        } else {
            ArrayList<SCameraFilterInfo> filterInfoList = new ArrayList<SCameraFilterInfo>();
            // The catalogue is rebuilt in the same order as in queryFilters, so with the same
            // provider data the first match is the entry that listing shows first.
            addFilterProviderEffects(filterInfoList);
            if (NativeUtil.isFaceAlignmentSupported(mContext) && (EffectProcessorImpl.getEffectProcessorVersion() >= 2)) {
                loadStickerPackages();
                addFaceAREffects(filterInfoList);
                addAvatarEffects(filterInfoList);
            }
            for (SCameraFilterInfo info : filterInfoList) {
                if (!(info instanceof FilterInfoImpl)) {
                    continue;
                }

                if (pkgName.equals(info.getPackageName()) && filterName.equals(info.getName())) {
                    // A match whose type is outside 0 to 3 falls out of the switch, and the loop
                    // goes on to later entries with the same package and name.
                    switch (info.getType()) {
                    case 0:
                    case 1:
                        return new FilterImpl(filterContext, (FilterInfoImpl) info);
                    case 2:
                    case 3:
                        return new SnapCaptureFilterImpl(filterContext, (FilterInfoImpl) info);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Loads the preload filter XML into a string, then parses a root "internal_filter" element
     * whose "filter" children become entries. Only type 1 entries are added, and only when not
     * already present. Other child elements are skipped whole.
     */
    private void readInternalFilters(ArrayList<SCameraFilterInfo> infoList) throws XmlPullParserException, IOException  {
        BufferedReader in = null;
        String xml = "";
        File file = new File("/system/cameradata/preloadfilters/internal_filter.xml");

        // Any IOException while reading leaves xml empty, and the method then returns without
        // adding anything.
        try {
            StringBuilder stringBuilder = new StringBuilder();
            String line = null;
            in = new BufferedReader(new InputStreamReader(new FileInputStream(file),"UTF-8"));
            while ((line = in.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
            in.close();
            xml = stringBuilder.toString();
        } catch (IOException ioException) {
            if (in != null) {
                in.close();
            }
            ioException.printStackTrace();
        }

        if (xml.equals("")) {
            return;
        }

        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xml));
        parser.nextTag();
        // The parser must sit on the root start tag here, otherwise require throws an
        // XmlPullParserException to the caller.
        parser.require(XmlPullParser.START_TAG, null, "internal_filter");

         // The loop stops at the root's end tag; each child is either parsed or skipped in full,
         // so the parser is back at root depth on every pass.
         while (parser.next() != XmlPullParser.END_TAG) {
             if (parser.getEventType() != XmlPullParser.START_TAG) {
                 continue;
             }
             String tagName = parser.getName();
             if (tagName.equals("filter")) {
                 FilterInfoImpl tmp = parseFilterElement(parser);
                 if (tmp != null) {
                   // Only type code 1 is kept: a "SINGLE" type is added, while "NORMAL", other
                   // labels or a missing type (code 0) are dropped.
                   if (String.valueOf(1)
                       .equals(String.valueOf(tmp.getType()))) {
                       if (infoList.indexOf(tmp) == -1) {
                           infoList.add(tmp);
                       }
                   }
                 }
             } else {
                 skipElement(parser);
             }
         }

     }

    private FilterInfoImpl parseFilterElement (XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "filter");
        String pkgName = null;
        String name = null;
        String type = null;
        String identifier = null;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String tagName = parser.getName();

            if (tagName.equals("package")) {
                pkgName = readTextElement(parser, "package");
            } else if (tagName.equals("name")) {
                name = readTextElement(parser, "name");
            } else if (tagName.equals("type")) {
                type = readTextElement(parser, "type");
            } else if (tagName.equals("identifier")) {
                identifier = readTextElement(parser, "identifier");
            } else {
                skipElement(parser);
            }
        }

        // The whole element has already been consumed at this point, so returning null still
        // leaves the parser after the filter's end tag.
        if (name == null || (!NativeProcessor.checkCoreBaseLoaded() && name.equals("Beauty"))) {
            return null;
        }

        identifier = "internal://" + identifier;

        // getFilterTypeCode maps a missing type to 0, which readInternalFilters then drops.
        return new FilterInfoImpl(mContext, pkgName, name, Integer.parseInt(getFilterTypeCode(type)), identifier);

    }

    /**
     * Returns the text inside a simple element and leaves the parser on its end tag; an element
     * with no text returns "" and must close right away, otherwise require throws.
     */
    private String readTextElement(XmlPullParser parser, String elemName) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, elemName);
        String text = "";
        if ((parser.next()) == XmlPullParser.TEXT) {
            text = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, null, elemName);

        return text;
    }

    /**
     * Skips the current element and everything nested in it, and must be called on a start tag.
     * Depth counting ends on the matching end tag; for <a><b/></a> it runs 1, 2, 1, 0.
     */
    private void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
            case XmlPullParser.END_TAG:
                depth--;
                break;
            case XmlPullParser.START_TAG:
                depth++;
                break;
            }
        }
   }

    /**
     * Filter object for type 0 and 1 entries, also the base for AR filters, holding the shared
     * filter context and parameter definitions derived from the entry.
     */
    public static class FilterImpl extends SCameraFilter implements Cloneable {

        FilterImpl(CameraFilterContext context, FilterInfoImpl info) {
            super(info);

            mFilterContext = context;
            addParameterInfos(info);
        }

        /**
         * Adds parameter ranges for known provider-package filters by name, a "sound" switch for
         * type 2 sound stickers and a "tracking_mode" switch for type 3 head-only tracking
         * stickers. Each parameter then gets its default value through setParameter.
         */
        private void addParameterInfos(FilterInfoImpl filterInfo) {
            if (filterInfo.getPackageName().equals(PACKAGE_FILTER_PROVIDER)) {
                if (filterInfo.getName().equals("Beauty")) {
                    // "Beauty" takes an intensity from 0 to 4; the other adjustments below take
                    // -100 to 100, and every default is 0.
                    mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range<Integer>(0, 4), 0));
                } else if (filterInfo.getName().equals("Brightness")) {
                    mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range<Integer>(-100, 100), 0));
                } else if (filterInfo.getName().equals("Contrast")) {
                    mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range<Integer>(-100, 100), 0));
                } else if (filterInfo.getName().equals("Saturate")) {
                    mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range<Integer>(-100, 100), 0));
                } else if (filterInfo.getName().equals("Temperature")) {
                    mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range<Integer>(-100, 100), 0));
                } else if (filterInfo.getName().equals("Tint Control")) {
                    mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range<Integer>(-100, 100), 0));
                } else if (filterInfo.getName().equals("Highlights and Shadows")) {
                    // Highlights and Shadows is the only filter with two parameters, each set
                    // separately to default 0.
                    mFilterParameterInfoList.add(new FilterParameterInfo("highlight", new Range<Integer>(-100, 100), 0));
                    mFilterParameterInfoList.add(new FilterParameterInfo("shadow", new Range<Integer>(-100, 100), 0));
                }
            }

            // The tag checks search the fifth provider column stored as sticker tags; entries from
            // the string-identifier constructor have empty tags, so they never match.
            if (filterInfo.getType() == 2 && filterInfo.isSoundFaceARSticker()) {
                mFilterParameterInfoList.add(new FilterParameterInfo("sound", new Range<Integer>(0, 1), 0));
            }

            if (filterInfo.getType() == 3 && filterInfo.isHeadOnlyTrackingSupported()) {
                mFilterParameterInfoList.add(new FilterParameterInfo("tracking_mode", new Range<Integer>(0, 1), 0));
            }

            if (mFilterParameterInfoList.size() > 0) {
                for (FilterParameterInfo info : mFilterParameterInfoList) {
                    setParameter(info.mParameterName, info.mParameterDefault);
                }
            }
        }

        @Override
        public FilterImpl clone() {
            try {
                FilterImpl copy = (FilterImpl)super.clone();
                mFilterParameterMap = (Hashtable<String, Integer>)copy.mFilterParameterMap.clone();
                mFilterParameterInfoList = (ArrayList<FilterParameterInfo>)copy.mFilterParameterInfoList.clone();
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(); // should never fail
            }
        }
    }

    /**
     * Wraps type 2 and 3 entries from createFilterImpl. Parameter setup comes from FilterImpl, but
     * every processImage overload throws UnsupportedOperationException.
     */
    public static class SnapCaptureFilterImpl extends FilterImpl {

        SnapCaptureFilterImpl(CameraFilterContext context, FilterInfoImpl info) {
            super(context, info);
        }

        @Override
        public synchronized Bitmap processImage(Bitmap inputBitmap) {
            throw new UnsupportedOperationException("processImage is not compatible with the FILTER_TYPE_FACE_AR/FILTER_TYPE_AR_EMOJI type filter");
       }

       @Override
       public synchronized void processImage(String inPath, String outPath) {
           throw new UnsupportedOperationException("processImage is not compatible with the FILTER_TYPE_FACE_AR/FILTER_TYPE_AR_EMOJI type filter");
       }

       @Override
       public synchronized Image processImage(Image inputImage) {
           throw new UnsupportedOperationException("processImage is not compatible with the FILTER_TYPE_FACE_AR/FILTER_TYPE_AR_EMOJI type filter");
      }
    }
    /**
     * One row of the installed sticker package query. Preloaded packages use the resource-id
     * constructor and downloaded ones the blob constructor, so the other pair of image fields
     * keeps its default of null or -1.
     */
    public static class StickerPackage {
        public final String mCategoryId;
        public final String mPackageName;
        public final boolean mIsPreloaded;
        public byte[] mRepresentativeNormalResource = null;
        public byte[] mRepresentativePressedResource = null;
        public int mRepresentativeNormalResourceId = -1;
        public int mRepresentativePressedResourceId = -1;
        public final String mContentName;
        public final String mCpName;

        public StickerPackage(String category, String packageName, boolean isPreloaded,
                int representativeNormalResourceId,
                int representativePressedResourceId,
                String contentName,
                String cpName) {
            mCategoryId = category;
            mPackageName = packageName;
            mIsPreloaded = isPreloaded;
            mRepresentativeNormalResourceId = representativeNormalResourceId;
            mRepresentativePressedResourceId = representativePressedResourceId;
            mContentName = contentName;
            mCpName = cpName;
        }

        public StickerPackage(String category, String packageName, boolean isPreloaded,
                byte[] representativeNormalResource,
                byte[] representativePressedResource,
                String contentName,
                String cpName) {
            mCategoryId = category;
            mPackageName = packageName;
            mIsPreloaded = isPreloaded;
            mRepresentativeNormalResource = representativeNormalResource;
            mRepresentativePressedResource = representativePressedResource;
            mContentName = contentName;
            mCpName = cpName;
        }
    }

    /**
     * Catalogue entry with either a string identifier (XML and filter provider entries) or a
     * thumbnail plus sticker tags and sticker type (sticker provider entries). Each constructor
     * first sets every extra field to its default, then overwrites the fields it takes.
     */
    public static class FilterInfoImpl extends SCameraFilterInfo {
        private String filterIdentifier;
        private byte[] thumbnailBytes;
        private int thumbnailResId;
        private String stickerTags;
        private boolean preloaded;
        private String stickerType;

        /**
         * Used for preloaded sticker rows: the thumbnail is a resource id in the sticker's
         * package, and thumbnailBytes stays null.
         */
        FilterInfoImpl(Context context, String pkgName, String name, int type, int thumbnailResId, String stickerTags, boolean isPreloaded, String stickerType) {
            super(context, pkgName, name, type);
            filterIdentifier = "";
            this.thumbnailBytes = null;
            this.thumbnailResId = -1;
            this.stickerTags = "";
            this.preloaded = true;
            this.stickerType = "";

            this.thumbnailResId = thumbnailResId;
            this.stickerTags = stickerTags;
            this.preloaded = isPreloaded;
            this.stickerType = stickerType;
        }

        /**
         * Used for "No Effect", XML and filter provider entries: preloaded stays true, the
         * thumbnail id stays -1 and the sticker tags stay empty, so getThumbnailImage returns
         * null.
         */
        FilterInfoImpl(Context context, String pkgName, String name, int type, String identifier) {
            super(context, pkgName, name, type);
            filterIdentifier = "";
            this.thumbnailBytes = null;
            this.thumbnailResId = -1;
            this.stickerTags = "";
            this.preloaded = true;
            this.stickerType = "";

            filterIdentifier = identifier;
        }

        /**
         * Used for downloaded sticker rows: the thumbnail is an encoded image blob, and
         * thumbnailResId stays -1.
         */
        FilterInfoImpl(Context context, String pkgName, String name, int type, byte[] thumnbailBytes, String stickerTags, boolean isPreloaded, String stickerType) {
            super(context, pkgName, name, type);
            filterIdentifier = "";
            this.thumbnailBytes = null;
            this.thumbnailResId = -1;
            this.stickerTags = "";
            this.preloaded = true;
            this.stickerType = "";

            this.thumbnailBytes = thumnbailBytes;
            this.stickerTags = stickerTags;
            this.preloaded = isPreloaded;
            this.stickerType = stickerType;
        }

        public String getFilterIdentifier() {
            return filterIdentifier;
        }

        public boolean isSoundFaceARSticker() {
            return stickerTags.contains("sound");
        }

        public boolean is3DARSticker() {
            return stickerTags.contains("3D");
        }

        public boolean isAvatarSticker() {
            return stickerTags.contains("avatar");
        }

        public boolean isHeadOnlyTrackingSupported() {
            return stickerTags.contains("head_only_tracking_mode");
        }

        public boolean isPreloaded() {
            return preloaded;
        }

        public String getStickerType() {
            return stickerType;
        }

        /**
         * A resource id other than -1 takes precedence and is decoded from the package's
         * resources; otherwise the byte array is decoded. Any failure, a null context or no
         * thumbnail gives null.
         */
        @Override
        public Bitmap getThumbnailImage() {
            if (mContext == null) {
                return null;
            }
            if (thumbnailResId != -1) {
                try {
                    Resources resources = mContext.getPackageManager().getResourcesForApplication(getPackageName());
                    return BitmapFactory.decodeResource(resources, thumbnailResId);
                } catch (PackageManager.NameNotFoundException e) {
                    SDKUtil.Log.e(logTag, "Failed to obtain resources for " + getPackageName());
                    return null;
                } catch (Exception e) {
                    SDKUtil.Log.e(logTag, "Unknown exception while obtaining resources for " + getPackageName());
                    return null;
                }
            } else if (thumbnailBytes != null) {
                try {
                    return BitmapFactory.decodeByteArray(thumbnailBytes, 0, thumbnailBytes.length);
                } catch (Exception e) {
                    SDKUtil.Log.e(logTag, "Unknown exception while obtaining resources for " + getPackageName());
                    return null;
                }
            }

            return null;
        }

        /**
         * Hashes the same fields that equals compares and leaves out the type, so an entry rebuilt
         * with another type keeps its hash.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((filterIdentifier == null) ? 0 : filterIdentifier.hashCode());
            // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
            result = prime * result + (preloaded ? 1231 : 1237);
            result = prime * result + ((stickerTags == null) ? 0 : stickerTags.hashCode());
            result = prime * result + ((stickerType == null) ? 0 : stickerType.hashCode());
            result = prime * result + Arrays.hashCode(thumbnailBytes);
            result = prime * result + thumbnailResId;
            // Package and name are folded in last through Objects.hash, which handles null values.
            result = prime * result + Objects.hash(getPackageName(), getName());
            return result;
        }

        /**
         * Equality covers exactly the fields hashed above, package and name among them, but not the
         * type.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (!(obj instanceof FilterInfoImpl)) {
                return false;
            }
            FilterInfoImpl other = (FilterInfoImpl) obj;

            if (!Objects.equals(getPackageName(), other.getPackageName()) || !Objects.equals(getName(), other.getName())) {
                return false;
            }

            if (filterIdentifier == null) {
                if (other.filterIdentifier != null) {
                    return false;
                }
            } else if (!filterIdentifier.equals(other.filterIdentifier)) {
                return false;
            }

            if (preloaded != other.preloaded) {
                return false;
            }

            if (stickerTags == null) {
                if (other.stickerTags != null) {
                    return false;
                }
            } else if (!stickerTags.equals(other.stickerTags)) {
                return false;
            }

            if (stickerType == null) {
                if (other.stickerType != null) {
                    return false;
                }
            } else if (!stickerType.equals(other.stickerType)) {
                return false;
            }

            if (!Arrays.equals(thumbnailBytes, other.thumbnailBytes)) {
                return false;
            }

            if (thumbnailResId != other.thumbnailResId) {
                return false;
            }
            return true;
        }
    }
}
