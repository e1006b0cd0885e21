/*
 * Builds the list of camera filters a caller may use, and creates filter objects from that list.
 * Each query assembles a fresh list in a fixed order: a built-in "No Effect" entry, single filters
 * from a system XML file, and rows from the filter content provider. When face alignment or human
 * tracking is supported, it also adds face AR and avatar stickers from whichever sticker provider
 * the constructor found. The list is then narrowed by package name and type, or searched by
 * package and name to build a plain or snap-capture filter. Every filter created shares the one
 * filter context made in the constructor, and no list is cached between calls.
 */
package com.samsung.android.sdk.camera.impl.filter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.UserHandle;
import android.util.Log;
import android.util.Xml;

import com.samsung.android.sdk.camera.filter.SCameraFilter;
import com.samsung.android.sdk.camera.filter.SCameraFilterInfo;
import com.samsung.android.sdk.camera.filter.SCameraFilterManager;
import com.samsung.android.sdk.camera.impl.filter.CameraFilterManagerImpl.FilterImpl;
import com.samsung.android.sdk.camera.impl.filter.CameraFilterManagerImpl.FilterInfoImpl;
import com.samsung.android.sdk.camera.impl.filter.CameraFilterManagerImpl.SnapCaptureFilterImpl;
import com.samsung.android.sdk.camera.impl.filter.CameraFilterManagerImpl.StickerPackage;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.NativeUtil;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.internal.SDKUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Extends the public filter manager; mContext, used throughout for the package manager and content
 * resolver, comes from the superclass constructor.
 */
public class CameraFilterManagerImpl28 extends SCameraFilterManager {
    private static final String TAG = "SEC_SDK/" + CameraFilterManagerImpl28.class.getSimpleName();
    /**
     * Package name given to the "No Effect" entry; it is also the package checked when the
     * provider's "Beauty" entry is removed in addProviderFilters.
     */
    public static final String PACKAGE_FILTER_PROVIDER = "com.samsung.android.provider.filterprovider";
    private static final Uri FILTERS_URI = Uri.parse("content://com.samsung.android.provider.filterprovider" + "/filters");
    /**
     * Order matters: addProviderFilters reads name, file name, type, package and title id by
     * position 0 through 4, so reordering this array changes which value each index yields.
     */
    private static final String[] FILTER_COLUMNS = { "name", "filename", "filter_type", "package_name", "title_id" };
    /**
     * Created and initialized in the constructor, handed to every FilterImpl and
     * SnapCaptureFilterImpl built here, and deinitialized in finalize.
     */
    private CameraFilterContext filterContext = null;
    /**
     * Chosen by the constructor from the installed sticker providers; it stays null when neither
     * authority is found, and then every sticker step below does nothing.
     */
    private StickerProviderHelper stickerHelper = null;

    public CameraFilterManagerImpl28(Context context) {
        super(context);

        // Creates and initializes the shared filter context; this runs for each new manager, so
        // each manager owns its own context.
        if (filterContext == null) {
            filterContext = new CameraFilterContextImpl28();
            filterContext.initialize();
        }

        // GET_PROVIDERS makes each PackageInfo carry its providers array; without it the array is
        // null and no sticker provider would be detected.
        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.GET_PROVIDERS);
        for (PackageInfo packageInfo : packages) {
            ProviderInfo[] providers = packageInfo.providers;
            if (providers != null) {
                for (ProviderInfo info : providers) {
                    // The newer authority selects the Beyond helper and the older one the Old
                    // helper; each break ends the scan of the current package's providers only.
                    if ("com.samsung.android.aremoji.provider".equals(info.authority)) {
                        stickerHelper = new BeyondStickerProviderHelper(mContext);
                        SDKUtil.Log.d(TAG, "Beyond sticker provider found!");
                        break;
                    } else if ("com.samsung.android.provider.stickerprovider".equals(info.authority)) {
                        stickerHelper = new OldStickerProviderHelper(mContext);
                        SDKUtil.Log.d(TAG, "Old sticker provider found!");
                        break;
                    }
                }
            }
        }
    }

    /**
     * Releases the shared filter context when the manager is collected. An IllegalStateException
     * from deinitialize is ignored so that super.finalize still runs from the finally block.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            if (filterContext != null) {
                filterContext.deinitialize();
            }
        } catch (IllegalStateException ex) {
            // ignore
        } finally {
            super.finalize();
        }
    }

    /**
     * Returns every known filter with no package or type narrowing; the list is read-only and is
     * rebuilt on each call from the XML file and the providers.
     */
    @Override
    public List<SCameraFilterInfo> getAvailableFilters() {
        return Collections.unmodifiableList(queryFilters(null, null));
    }

    @Override
    public List<SCameraFilterInfo> getAvailableFilters(String packageName) {
        // A null package name is rejected here because queryFilters would treat null as "any
        // package" and return everything.
        Precondition.checkNotNull(packageName, "packageName must not null");
        return Collections.unmodifiableList(queryFilters(packageName, null));
    }

    /**
     * The int type is compared as text with each entry's type: 2 becomes "2" and keeps only
     * entries whose getType() is 2, such as face AR stickers built without an avatar component.
     */
    @Override
    public List<SCameraFilterInfo> getAvailableFilters(int type) {
        return Collections.unmodifiableList(queryFilters(null, String.valueOf(type)));
    }

    /**
     * Both conditions apply, so an entry must have this exact package and this exact type.
     */
    @Override
    public List<SCameraFilterInfo> getAvailableFilters(String packageName, int type) {
        Precondition.checkNotNull(packageName, "packageName must not null");
        return Collections.unmodifiableList(queryFilters(packageName, String.valueOf(type)));
    }

    /**
     * Delegates by the info's package and name, so the filter is built from a fresh lookup rather
     * than from the passed object; an info that no longer matches any entry gives null.
     */
    @Override
    public SCameraFilter createFilter(SCameraFilterInfo filterInfo) {
        Precondition.checkNotNull(filterInfo, "filterInfo must not null");
        return createFilterImpl(filterInfo.getPackageName(), filterInfo.getName());
    }

    @Override
    public SCameraFilter createFilter(String packageName, String filterName) {
        // Both names are required here; createFilterImpl would otherwise quietly return null for a
        // null argument.
        Precondition.checkNotNull(packageName, "packageName must not null");
        Precondition.checkNotNull(filterName, "filterName must not null");
        return createFilterImpl(packageName, filterName);
    }

    /**
     * Maps the type text to a numeric string: only exactly "SINGLE" gives "1", while null or any
     * other text gives "0". Callers pass the result to Integer.parseInt.
     */
    private String toFilterTypeValue(String type) {
        return (type != null && type.equals("SINGLE")) ? String.valueOf(1) : String.valueOf(0);
    }

    /**
     * Must run before addFaceArEffects and addAvatarEffects, because both look rows up in the
     * package map that this fills.
     */
    private void loadStickers() {
        if (stickerHelper != null) {
            stickerHelper.loadStickers();
        }
    }

    /**
     * Appends internal XML filters, then filter provider rows, then drops one provider "Beauty"
     * entry. XML parse and I/O failures are printed and skipped, so provider rows are still read.
     */
    private void addProviderFilters(ArrayList<SCameraFilterInfo> filterInfos) {
        try {
            loadInternalFilters(filterInfos);
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Cursor cursor = null;
        try {
            try {
                SDKUtil.Log.v(TAG, "processFilterEffectList");
                // Queries the filter table with the fixed columns and no selection or sort order.
                // A null cursor returns from the method at once, which also skips the Beauty
                // removal below.
                cursor = mContext.getContentResolver().query(FILTERS_URI, FILTER_COLUMNS, null, null, null);
                if (cursor == null) {
                    return;
                }

                // A row with a missing or placeholder name, file name or type, or an empty
                // package, is skipped by itself without stopping the loop.
                while (cursor.moveToNext()) {
                    String filterName = cursor.getString(0);
                    if (filterName == null || filterName.equals("Unnamed filter")) {
                        continue;
                    }
                    String fileName = cursor.getString(1);
                    if (fileName == null || fileName.equals("Unnamed filter")) {
                        continue;
                    }
                    String filterType = cursor.getString(2);
                    if (filterType == null || filterType.equals("Unknown FilterType")) {
                        continue;
                    }

                    // The type text becomes "1" for SINGLE and "0" for anything else, so provider
                    // filters only ever get type 0 or 1 here.
                    String filterTypeVal = toFilterTypeValue(filterType);
                    String packageName = cursor.getString(3);
                    if (packageName == null || packageName.isEmpty()) {
                        continue;
                    }
                    // The title column is a string resource id in the named package. When the
                    // package or resource cannot be found, the raw name column is kept.
                    // createFilter later matches against whichever name was kept, not necessarily
                    // the raw column.
                    int title = cursor.getInt(4);
                    try {
                        filterName = mContext.getPackageManager().getResourcesForApplication(packageName).getString(title);
                    } catch (PackageManager.NameNotFoundException | Resources.NotFoundException ex) {
                        // ignore
                    }
                    FilterInfoImpl filterInfo = new FilterInfoImpl(mContext, packageName, filterName, Integer.parseInt(filterTypeVal), "external://" + packageName + "," + fileName.substring(packageName.length() + 1));
                    // indexOf uses the entry type's equals, so a row equal to one already in the
                    // list is not added a second time.
                    if (filterInfos.indexOf(filterInfo) == -1) {
                        filterInfos.add(filterInfo);
                    }
                }
            } finally {
                // The cursor is closed on every path, including the early skips and any exception
                // thrown while reading rows.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } catch (Exception ex) {
            SDKUtil.Log.w(TAG, "Exception - processFitlerEffectList");
            ex.printStackTrace();
        }

        // Only the first entry with the provider package and the name "Beauty" is removed,
        // whichever source added it; a second such entry would stay in the list.
        SCameraFilterInfo removeFilterInfo = null;
        for (SCameraFilterInfo filterInfo : filterInfos) {
            if (filterInfo.getPackageName().equals(PACKAGE_FILTER_PROVIDER) && filterInfo.getName().equals("Beauty")) {
                removeFilterInfo = filterInfo;
                break;
            }
        }
        if (removeFilterInfo != null) {
            filterInfos.remove(removeFilterInfo);
        }
    }

    /**
     * Does nothing without a sticker helper; otherwise adds face AR entries of type 2 or 3, which
     * needs loadStickers to have run first.
     */
    private void addFaceArEffects(ArrayList<SCameraFilterInfo> filterInfos) {
        if (stickerHelper != null) {
            stickerHelper.addFaceArEffects(filterInfos);
        }
    }

    /**
     * Does nothing without a sticker helper; otherwise adds type 3 avatar entries, whose handling
     * depends on the package map filled by loadStickers.
     */
    private void addAvatarEffects(ArrayList<SCameraFilterInfo> filterInfos) {
        if (stickerHelper != null) {
            stickerHelper.addAvatarEffects(filterInfos);
        }
    }

    /**
     * Builds the full list, then copies the matching entries into a second list; a null
     * packageName or null type means no narrowing on that field.
     */
    private List<SCameraFilterInfo> queryFilters(String packageName, String type) {
        ArrayList<SCameraFilterInfo> supportedFilterInfos = new ArrayList<>();
        ArrayList<SCameraFilterInfo> filterInfos = new ArrayList<>();

        // Add "No effects" filter
        supportedFilterInfos.add(new FilterInfoImpl(mContext, PACKAGE_FILTER_PROVIDER,
                "No Effect", 1, "internal://400"));

        // Add other backend filters
        addProviderFilters(supportedFilterInfos);

        // Sticker effects are added only when the device supports face alignment or human
        // tracking; otherwise the result holds just No Effect, the XML filters and the provider
        // filters.
        if (NativeUtil.isFaceAlignmentSupported(mContext) || NativeUtil.isSupportHumanTracking(mContext)) {
            loadStickers();
            addFaceArEffects(supportedFilterInfos);
            addAvatarEffects(supportedFilterInfos);
        }

        // Filter out unnecessary filters based on package name and filter type.
        for (SCameraFilterInfo filterInfo : supportedFilterInfos) {
            // Example: packageName null and type "1" keep No Effect and every other type 1 entry
            // from any package; packageName set and type null keep all types of that package.
            if ((packageName == null || packageName.equals(filterInfo.getPackageName()))
                    && (type == null || type.equals(String.valueOf(filterInfo.getType())))) {
                filterInfos.add(filterInfo);
            }
        }

        // Entries come out in insertion order: No Effect first, then XML filters, provider rows,
        // face AR stickers and avatar effects.
        return filterInfos;
    }

    /**
     * Finds a filter by package and name and wraps it with the shared context. Returns null for a
     * null argument or when no entry matches.
     */
    private SCameraFilter createFilterImpl(String packageName, String filterName) {
        if (packageName == null || filterName == null) {
            return null;
        }

        FilterInfoImpl filterInfo = null;

        // No Effect is built directly, with the same type and identifier as in queryFilters, so
        // creating it needs no file or provider reads.
        if (packageName.equals(CameraFilterManagerImpl28.PACKAGE_FILTER_PROVIDER)
                && filterName.equals("No Effect")) {
            filterInfo = new FilterInfoImpl(mContext,
                    CameraFilterManagerImpl28.PACKAGE_FILTER_PROVIDER,
                    "No Effect", 1, "internal://" + 400);
            return new FilterImpl(filterContext, filterInfo);
        }

        // The list is rebuilt exactly as in queryFilters, so a filter can be created only if it
        // would also be listed. The names compared are those kept after the title lookup.
        ArrayList<SCameraFilterInfo> filterInfos = new ArrayList<>();
        addProviderFilters(filterInfos);

        if (NativeUtil.isFaceAlignmentSupported(mContext) || NativeUtil.isSupportHumanTracking(mContext)) {
            loadStickers();
            addFaceArEffects(filterInfos);
            addAvatarEffects(filterInfos);
        }

        // The first entry with equal package and name wins. Types 0 and 1 give a plain FilterImpl,
        // types 2 and 3 a SnapCaptureFilterImpl; an entry of any other type is passed over and the
        // search goes on.
        for (SCameraFilterInfo filter : filterInfos) {
            if (filter instanceof FilterInfoImpl && packageName.equals(filter.getPackageName()) && filterName.equals(filter.getName())) {
                switch (filter.getType()) {
                    case 0:
                    case 1:
                        filterInfo = (FilterInfoImpl) filter;
                        return new FilterImpl(filterContext, filterInfo);
                    case 2:
                    case 3:
                        filterInfo = (FilterInfoImpl) filter;
                        return new SnapCaptureFilterImpl(filterContext, filterInfo);
                }
            }
        }

        // Reached when nothing matched, or when every match had a type outside 0 to 3.
        return null;
    }

    /**
     * Reads the whole file into memory before parsing. An IOException while opening or reading is
     * printed and leaves the text empty, so a missing file adds nothing.
     */
    private void loadInternalFilters(ArrayList<SCameraFilterInfo> filterInfos) throws XmlPullParserException, IOException {
        String xmlContents = "";
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/system/cameradata/preloadfilters/internal_filter.xml"), "UTF-8"));

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            // The reader is closed here on success and in the catch on failure; an IOException
            // thrown by that second close propagates to addProviderFilters.
            reader.close();
            xmlContents = sb.toString();
        } catch (IOException ex) {
            if (reader != null) {
                reader.close();
            }
            ex.printStackTrace();
        }

        if (xmlContents.equals("")) {
            return;
        }

        // Namespace processing is off, so tag names are matched exactly as written in the file.
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xmlContents));
        parser.nextTag();
        // The root element must be internal_filter; otherwise require throws
        // XmlPullParserException, which addProviderFilters prints and ignores.
        parser.require(XmlPullParser.START_TAG, null, "internal_filter");
        // The loop stops at the first END_TAG on this level, the root's closing tag, because
        // parseFilter and skipElement consume each child through its own end tag. Text between
        // children is ignored.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (parser.getName().equals("filter")) {
                    FilterInfoImpl filterInfo = parseFilter(parser);
                    // Only entries whose type text was exactly SINGLE, and so have type 1, are
                    // kept; other parsed entries and duplicates by equals are dropped.
                    if (filterInfo != null && String.valueOf(1).equals(String.valueOf(filterInfo.getType())) && filterInfos.indexOf(filterInfo) == -1) {
                        filterInfos.add(filterInfo);
                    }
                } else {
                    skipElement(parser);
                }
            }
        }
    }

    private FilterInfoImpl parseFilter(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "filter");

        String packageName = null;
        String name = null;
        String typeVal = null;
        String identifier = null;

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if (tag.equals("package")) {
                    packageName = readTextElement(parser, "package");
                } else if (tag.equals("name")) {
                    name = readTextElement(parser, "name");
                } else if (tag.equals("type")) {
                    typeVal = readTextElement(parser, "type");
                } else if (tag.equals("identifier")) {
                    identifier = readTextElement(parser, "identifier");
                } else {
                    skipElement(parser);
                }
            }
        }

        // A filter without a name is dropped. One named Beauty is kept only when
        // NativeProcessor.checkCoreBaseLoaded() returns true; any other name is always kept.
        if (name != null && (NativeProcessor.checkCoreBaseLoaded() || !name.equals("Beauty"))) {
            return new FilterInfoImpl(mContext, packageName, name, Integer.parseInt(toFilterTypeValue(typeVal)), "internal://" + identifier);
        }

        return null;
    }

    /**
     * Returns the element's text, or an empty string for an empty element, and leaves the parser
     * on the element's END_TAG so the caller's loop moves on. A child element inside it fails the
     * final require.
     */
    private String readTextElement(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, tag);
        String text = "";
        if (parser.next() == XmlPullParser.TEXT) {
            text = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, null, tag);

        return text;
    }

    /**
     * Skips the current element and everything inside it by counting depth. Example for
     * <a><b/></a> starting on a: b's start makes 2, b's end 1, a's end 0, stopping on a's END_TAG.
     */
    private void skipElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    --depth;
                    break;
                case XmlPullParser.START_TAG:
                    ++depth;
                    break;
            }
        }
    }

    /**
     * Steps for one sticker provider. loadStickers fills the helper's package map, and the two add
     * methods read that map, so they must be called after it.
     */
    private static abstract class StickerProviderHelper {
        public abstract void loadStickers();
        public abstract void addFaceArEffects(ArrayList<SCameraFilterInfo> filterInfos);
        public abstract void addAvatarEffects(ArrayList<SCameraFilterInfo> filterInfos);
    }

    /**
     * Reads the older sticker provider. All three methods hold the same lock, so a load cannot
     * change the map while effects are being read from it.
     */
    private static class OldStickerProviderHelper extends StickerProviderHelper {
        private static final String TAG = "SEC_SDK/" + OldStickerProviderHelper.class.getSimpleName();
        private static final Uri STICKER_PROVIDER_URI = Uri.parse("content://com.samsung.android.provider.stickerprovider");
        /**
         * Keyed by package name in cursor order; a later row with the same package replaces the
         * earlier value but keeps the first position.
         */
        private LinkedHashMap<String, StickerPackage> stickerPackages = new LinkedHashMap<>();
        private final Object lock = new Object();
        private final Context context;

        public OldStickerProviderHelper(Context context) {
            this.context = context;
        }

        @Override
        public void loadStickers() {
            synchronized (lock) {
                // Cleared first, so a failed load leaves only the packages read before the
                // failure.
                stickerPackages.clear();

                try {
                    // Column indexes are not in constructor order. Column 3 is the icon and column
                    // 2 the pressed icon, and column 5 is iconResId while column 4 is
                    // iconResIdPressed.
                    try (Cursor sticker_packages = context.getContentResolver().query(
                            Uri.withAppendedPath(STICKER_PROVIDER_URI, "path_query_installed_sticker_package"),
                            null, null, null, "main_order")) {
                        // A null cursor leaves the map empty, so addFaceArEffects later skips
                        // every row.
                        if (sticker_packages == null) {
                            SDKUtil.Log.w(TAG, "return. cursor of package sticker info is null");
                            return;
                        }
                        while (sticker_packages.moveToNext()) {
                            String pkgName = sticker_packages.getString(0);
                            // A null in column 1 throws NullPointerException, caught below, which
                            // ends loading with the packages stored so far.
                            boolean isPreloaded = sticker_packages.getString(1).equals("true");

                            byte[] iconData = sticker_packages.getBlob(3);
                            byte[] iconDataPressed = sticker_packages.getBlob(2);
                            int iconResId = sticker_packages.getInt(5);
                            int iconResIdPressed = sticker_packages.getInt(4);
                            String contentName = sticker_packages.getString(6);
                            String cpName = sticker_packages.getString(7);

                            SDKUtil.Log.v(TAG, "pkgName = " + pkgName
                                    + " isPreloaded = " + isPreloaded
                                    + " contentName = " + contentName
                                    + " cpName = " + cpName);

                            // Preloaded packages are kept only if they are in this list.
                            // Downloaded packages are all kept under FACE_AR_DOWNLOAD, with icons
                            // instead of icon resource ids.
                            if (isPreloaded) {
                                String category;
                                switch (pkgName) {
                                    case "com.samsung.android.app.camera.sticker.stamp.preload":
                                        category = "STICKER_CATEGORY_STAMP";
                                        break;
                                    case "com.samsung.android.app.camera.sticker.facear.preload":
                                        category = "STICKER_CATEGORY_FACE_AR";
                                        break;
                                    case "com.samsung.android.app.camera.sticker.facearavatar.preload":
                                        category = "STICKER_CATEGORY_AVATAR";
                                        break;
                                    case "com.samsung.android.app.camera.sticker.facear3d.preload":
                                        category = "STICKER_CATEGORY_FACE_AR_3D";
                                        break;
                                    case "com.samsung.android.app.camera.sticker.watermark.preload":
                                        category = "STICKER_CATEGORY_WATERMARK";
                                        break;
                                    case "com.samsung.android.app.camera.sticker.facearframe.preload":
                                        category = "STICKER_CATEGORY_FRAME";
                                        break;
                                    // This continue applies to the enclosing while loop, so the
                                    // row is dropped and the next cursor row is read.
                                    default:
                                        continue;
                                }
                                // Preloaded entries carry icon resource ids; the byte icons read
                                // above are not used on this path.
                                StickerPackage pkg = new StickerPackage(category, pkgName, isPreloaded,
                                        iconResId, iconResIdPressed, contentName, cpName);
                                stickerPackages.put(pkgName, pkg);
                            } else {
                                StickerPackage pkg = new StickerPackage("STICKER_CATEGORY_FACE_AR_DOWNLOAD", pkgName, isPreloaded,
                                        iconData, iconDataPressed, contentName, cpName);
                                stickerPackages.put(pkgName, pkg);
                            }
                        }
                    }
                } catch (NullPointerException ne) {
                    SDKUtil.Log.w(TAG, "NullPointerException while processing sticker packages");
                    ne.printStackTrace();
                } catch (Exception ex) {
                    SDKUtil.Log.w(TAG, "processing sticker packages is cancelled");
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Columns are 0 package, 1 name, 2 thumbnail bytes, 3 thumbnail resource id and 4 scene
         * type. Entries start as type 2, or type 3 when an avatar component is found.
         */
        @Override
        public void addFaceArEffects(ArrayList<SCameraFilterInfo> filterInfos) {
            // Builds face AR entries only for packages stored by loadStickers, so a load that
            // found nothing yields no entries here.
            synchronized (lock) {
                SDKUtil.Log.v(TAG, "processFaceAREffectList");
                try (Cursor sticker_ar_effects = context.getContentResolver().query(
                        Uri.withAppendedPath(STICKER_PROVIDER_URI, "path_query_installed_face_ar"),
                        null, null, null, null)) {
                    if (sticker_ar_effects == null) {
                        SDKUtil.Log.w(TAG, "Cursor null");
                        return;
                    }
                    // A null scene type throws on contains, and the catch below ends the loop
                    // while keeping the entries already added.
                    while (sticker_ar_effects.moveToNext()) {
                        String pkgName = sticker_ar_effects.getString(0);
                        String name = sticker_ar_effects.getString(1);
                        byte[] thumbnailBytes = sticker_ar_effects.getBlob(2);
                        int thumbnailResId = sticker_ar_effects.getInt(3);
                        String sceneType = sticker_ar_effects.getString(4);

                        SDKUtil.Log.v(TAG, "Pgk: " + pkgName + " Name: " + name + " SceneType: " + sceneType);

                        // skip ar stickers having category 'expression'
                        if (sceneType.contains("expression")) {
                            continue;
                        }

                        // Rows whose package was not stored, such as unlisted preloaded packages,
                        // are skipped.
                        StickerPackage stickerPackage = stickerPackages.get(pkgName);
                        if (stickerPackage == null) {
                            continue;
                        }

                        FilterInfoImpl filterInfo;

                        // The type is a constructor argument, so an avatar-capable sticker is
                        // rebuilt as type 3 rather than changed in place. Preloaded packages use
                        // thumbnailResId, downloaded ones use thumbnailBytes.
                        if (stickerPackage.mIsPreloaded) {
                            filterInfo = new FilterInfoImpl(context, pkgName, name, 2,
                                    thumbnailResId, sceneType, stickerPackage.mIsPreloaded, "TypeD");
                            // hasAvatarComponent reads the package, name and preloaded state from
                            // an entry, so the type 2 entry is built first even if it is then
                            // replaced.
                            if (hasAvatarComponent(filterInfo)) {
                                filterInfo = new FilterInfoImpl(context, pkgName, name, 3,
                                        thumbnailResId, sceneType, stickerPackage.mIsPreloaded, "TypeD");
                            }
                        } else {
                            filterInfo = new FilterInfoImpl(context, pkgName, name, 2,
                                    thumbnailBytes, sceneType, stickerPackage.mIsPreloaded, "TypeD");
                            if (hasAvatarComponent(filterInfo)) {
                                filterInfo = new FilterInfoImpl(context, pkgName, name, 3,
                                        thumbnailBytes, sceneType, stickerPackage.mIsPreloaded, "TypeD");
                            }
                        }
                        // Duplicates by equals, for example from an earlier call on the same list,
                        // are not added again.
                        if (filterInfos.indexOf(filterInfo) == -1) {
                            filterInfos.add(filterInfo);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Adds every avatar row as type 3 with "TypeD2"; unlike face AR rows, no expression scene
         * type is filtered out here.
         */
        @Override
        public void addAvatarEffects(ArrayList<SCameraFilterInfo> filterInfos) {
            synchronized (lock) {
                SDKUtil.Log.v(TAG, "processAvatarEffectList");
                try (Cursor avatar_effects = context.getContentResolver().query(
                        Uri.withAppendedPath(STICKER_PROVIDER_URI, "path_query_installed_avatar"),
                        null, null, null, null)) {
                    if (avatar_effects == null) {
                        SDKUtil.Log.w(TAG, "Cursor null");
                        return;
                    }

                    while (avatar_effects.moveToNext()) {
                        String pkgName = avatar_effects.getString(0);
                        String name = avatar_effects.getString(1);
                        byte[] thumbnailBytes = avatar_effects.getBlob(2);
                        int thumbnailResId = avatar_effects.getInt(3);
                        String sceneType = avatar_effects.getString(4);
                        SDKUtil.Log.v(TAG, "Pgk: " + pkgName + " Name: " + name + " SceneType: " + sceneType);

                        FilterInfoImpl filterInfo;
                        // thumbnailResId is used only when the facearavatar preload package is in
                        // the map and the row's package name contains ".preload". Every other row
                        // uses thumbnailBytes and is marked not preloaded. Rows are not checked
                        // against the map one by one.
                        if (stickerPackages.get("com.samsung.android.app.camera.sticker.facearavatar.preload") != null) {
                            // Example: with the avatar preload package stored, a row from
                            // "x.preload.avatar" uses its resource id and true, while a row from
                            // "x.avatar" uses bytes and false.
                            if (pkgName.contains(".preload")) {
                                filterInfo = new FilterInfoImpl(context, pkgName, name, 3,
                                        thumbnailResId, sceneType, true, "TypeD2");
                            } else {
                                filterInfo = new FilterInfoImpl(context, pkgName, name, 3,
                                        thumbnailBytes, sceneType, false, "TypeD2");
                            }
                        } else {
                            filterInfo = new FilterInfoImpl(context, pkgName, name, 3,
                                    thumbnailBytes, sceneType, false, "TypeD2");
                        }
                        if (filterInfos.indexOf(filterInfo) == -1) {
                            filterInfos.add(filterInfo);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Returns true if the sticker's sticker.json names a 3D avatar or 3D character component.
         * Preloaded stickers read "<name>/sticker.json" from the package's assets; downloaded ones
         * read a file under the overlay directory for the current user.
         */
        private boolean hasAvatarComponent(FilterInfoImpl filterInfo) {
            String strJson = "";
            if (filterInfo.isPreloaded()) {
                try {
                    try (InputStream is = context.getPackageManager().getResourcesForApplication(filterInfo.getPackageName())
                            .getAssets().open(filterInfo.getName() + "/sticker.json")) {
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        strJson = new String(buffer, "UTF-8");
                    }
                } catch (Exception ex) {
                    SDKUtil.Log.e(TAG, "Failed to get AssetManager for " + filterInfo.getPackageName());
                    ex.printStackTrace();
                    return false;
                }
            } else {
                // The user id comes from a static method looked up by reflection; if the lookup or
                // the call fails, 0 is used in the path.
                int userId = 0;
                try {
                    Method userHandleMethod = UserHandle.class.getMethod("semGetMyUserId");
                    userId = (int) userHandleMethod.invoke(null);
                } catch (Exception e) {
                    SDKUtil.Log.e(TAG, "fail to get user handle");
                }
                // Example: user 0, sticker type T, package p and name n give
                // /data/overlays/sticker/0/T/p/assets/n/sticker.json.
                String path = "/data/overlays/sticker/" + userId + "/" + filterInfo.getStickerType() + "/"
                        + filterInfo.getPackageName() + "/assets/" + filterInfo.getName() + "/sticker.json";
                File jsonFile = new File(path);
                // When the file does not exist the text stays empty, the parse below fails, and
                // the method returns false.
                if (jsonFile.exists()) {
                    try (InputStream is = new FileInputStream(jsonFile)) {
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        strJson = new String(buffer, "UTF-8");
                    } catch (Exception ex) {
                        SDKUtil.Log.e(TAG, "Unknown exception while obtaining resources for " + filterInfo.getPackageName());
                        ex.printStackTrace();
                        return false;
                    }
                }
            }

            try {
                // Walks sequenceList[i].scene[j].component[k].category and returns true at the
                // first 3D_avatar or 3D_character. A missing key or wrong value type on the way
                // throws and yields false, unless a match was already found earlier in the walk.
                JSONObject root = (JSONObject) new JSONTokener(strJson).nextValue();
                JSONArray sequenceList = root.getJSONArray("sequenceList");
                for (int i = 0; i < sequenceList.length(); ++i) {
                    JSONArray scenes = sequenceList.getJSONObject(i).getJSONArray("scene");
                    for (int j = 0; j < scenes.length(); ++j) {
                        JSONArray components = scenes.getJSONObject(j).getJSONArray("component");
                        for (int k = 0; k < components.length(); ++k) {
                            String category = components.getJSONObject(k).getString("category");
                            if ("3D_avatar".equals(category) || "3D_character".equals(category)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                SDKUtil.Log.e(TAG, "Exception while parsing JSON for " + filterInfo.getPackageName());
                ex.printStackTrace();
            }

            return false;
        }
    }

    /**
     * Reads the newer sticker provider. The flow matches the old helper, but the expression
     * preload package is named and skipped, and an entry for the provider's own package is added
     * when the avatar feature is on. Avatar rows come from a separate path and need that entry.
     */
    private static class BeyondStickerProviderHelper extends StickerProviderHelper {
        private static final String TAG = "SEC_SDK/" + BeyondStickerProviderHelper.class.getSimpleName();
        private static final Uri AREMOJI_URI = Uri.parse("content://com.samsung.android.aremoji.provider");
        /**
         * Holds the stored packages plus, when the feature flag is on, the added entry for the
         * provider's own package, which addAvatarEffects checks.
         */
        private LinkedHashMap<String, StickerPackage> stickerPackages = new LinkedHashMap<>();
        private final Object lock = new Object();
        private final Context context;

        public BeyondStickerProviderHelper(Context context) {
            this.context = context;
        }

        @Override
        public void loadStickers() {
            synchronized (lock) {
                stickerPackages.clear();

                try {
                    try (Cursor sticker_packages = context.getContentResolver().query(
                            Uri.withAppendedPath(AREMOJI_URI, "path_query_installed_sticker_package"),
                            null, null, null, "main_order")) {
                        if (sticker_packages == null) {
                            SDKUtil.Log.w(TAG, "return. cursor of package sticker info is null");
                            // Returning here skips the feature check below, so with a null cursor
                            // the added entry is never stored and addAvatarEffects adds nothing.
                            return;
                        }
                        while (sticker_packages.moveToNext()) {
                            String pkgName = sticker_packages.getString(0);
                            // A null in column 1 throws NullPointerException; the catch below ends
                            // the loop, but the feature check after it still runs.
                            boolean isPreloaded = sticker_packages.getString(1).equals("true");

                            byte[] iconData = sticker_packages.getBlob(3);
                            byte[] iconDataPressed = sticker_packages.getBlob(2);
                            int iconResId = sticker_packages.getInt(5);
                            int iconResIdPressed = sticker_packages.getInt(4);
                            String contentName = sticker_packages.getString(6);
                            String cpName = sticker_packages.getString(7);

                            SDKUtil.Log.v(TAG, "pkgName = " + pkgName
                                    + " isPreloaded = " + isPreloaded
                                    + " contentName = " + contentName
                                    + " cpName = " + cpName);

                            if (isPreloaded) {
                                String category;
                                switch (pkgName) {
                                    case "com.samsung.android.app.camera.sticker.stamp.preload":
                                        category = "STICKER_CATEGORY_STAMP";
                                        break;
                                    case "com.samsung.android.app.camera.sticker.facear.preload":
                                        category = "STICKER_CATEGORY_FACE_AR";
                                        break;
                                    case "com.samsung.android.app.camera.sticker.facearavatar.preload":
                                        category = "STICKER_CATEGORY_AVATAR";
                                        break;
                                    case "com.samsung.android.app.camera.sticker.facear3d.preload":
                                        category = "STICKER_CATEGORY_FACE_AR_3D";
                                        break;
                                    case "com.samsung.android.app.camera.sticker.watermark.preload":
                                        category = "STICKER_CATEGORY_WATERMARK";
                                        break;
                                    case "com.samsung.android.app.camera.sticker.facearframe.preload":
                                        category = "STICKER_CATEGORY_FRAME";
                                        break;
                                    // The expression preload package falls into default and is
                                    // skipped like any unlisted preloaded package, in line with
                                    // the expression filter on face AR rows.
                                    case "com.samsung.android.app.camera.sticker.facearexpression.preload":
                                    default:
                                        continue;
                                }
                                StickerPackage pkg = new StickerPackage(category, pkgName, isPreloaded,
                                        iconResId, iconResIdPressed, contentName, cpName);
                                stickerPackages.put(pkgName, pkg);
                            } else {
                                StickerPackage pkg = new StickerPackage("STICKER_CATEGORY_FACE_AR_DOWNLOAD", pkgName, isPreloaded,
                                        iconData, iconDataPressed, contentName, cpName);
                                stickerPackages.put(pkgName, pkg);
                            }
                        }
                    }
                } catch (NullPointerException ne) {
                    SDKUtil.Log.w(TAG, "NullPointerException while processing sticker packages");
                    ne.printStackTrace();
                } catch (Exception ex) {
                    SDKUtil.Log.w(TAG, "processing sticker packages is cancelled");
                    ex.printStackTrace();
                }

                // This runs even after an exception caught above. The entry is marked preloaded,
                // with zero icon ids and placeholder names, and its presence alone lets
                // addAvatarEffects add rows.
                if (isAvatarFeatureEnabled()) {
                    StickerPackage pkg = new StickerPackage("STICKER_CATEGORY_FACE_AR_DOWNLOAD", "com.samsung.android.aremoji",
                            true, 0, 0, "Not_Applicable", "Not_Applicable");
                    stickerPackages.put("com.samsung.android.aremoji", pkg);
                }
            }
        }

        /**
         * Same as the old helper's face AR step, except that the scene type is also passed to
         * hasAvatarComponent.
         */
        @Override
        public void addFaceArEffects(ArrayList<SCameraFilterInfo> filterInfos) {
            synchronized (lock) {
                SDKUtil.Log.v(TAG, "processFaceAREffectList");
                try (Cursor cursor = context.getContentResolver().query(
                        Uri.withAppendedPath(AREMOJI_URI, "path_query_installed_face_ar"),
                        null, null, null, null)) {
                    if (cursor == null) {
                        SDKUtil.Log.w(TAG, "Cursor null");
                        return;
                    }
                    while (cursor.moveToNext()) {
                        String pkgName = cursor.getString(0);
                        String name = cursor.getString(1);
                        byte[] thumbnailBytes = cursor.getBlob(2);
                        int thumbnailResId = cursor.getInt(3);
                        String sceneType = cursor.getString(4);
                        SDKUtil.Log.v(TAG, "Pgk: " + pkgName + " Name: " + name + " SceneType: " + sceneType);

                        // skip ar stickers having category 'expression'
                        if (sceneType.contains("expression")) {
                            continue;
                        }

                        // Rows whose package is not in the map are skipped; the added entry lets
                        // rows of the provider's own package pass when the feature is on.
                        StickerPackage stickerPackage = stickerPackages.get(pkgName);
                        if (stickerPackage == null) {
                            continue;
                        }

                        FilterInfoImpl filterInfo;
                        if (stickerPackage.mIsPreloaded) {
                            filterInfo = new FilterInfoImpl(context, pkgName, name, 2,
                                    thumbnailResId, sceneType, stickerPackage.mIsPreloaded, "TypeD");
                            // The scene type is passed so that an avatar scene is recognised
                            // without reading sticker.json.
                            if (hasAvatarComponent(filterInfo, sceneType)) {
                                filterInfo = new FilterInfoImpl(context, pkgName, name, 3,
                                        thumbnailResId, sceneType, stickerPackage.mIsPreloaded, "TypeD");
                            }
                        } else {
                            filterInfo = new FilterInfoImpl(context, pkgName, name, 2,
                                    thumbnailBytes, sceneType, stickerPackage.mIsPreloaded, "TypeD");
                            if (hasAvatarComponent(filterInfo, sceneType)) {
                                filterInfo = new FilterInfoImpl(context, pkgName, name, 3,
                                        thumbnailBytes, sceneType, stickerPackage.mIsPreloaded, "TypeD");
                            }
                        }
                        if (filterInfos.indexOf(filterInfo) == -1) {
                            filterInfos.add(filterInfo);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Reads avatar rows from a path of its own and adds them as type 3 entries that are not
         * marked preloaded, all with thumbnail bytes.
         */
        @Override
        public void addAvatarEffects(ArrayList<SCameraFilterInfo> filterInfos) {
            synchronized (lock) {
                SDKUtil.Log.v(TAG, "processAvatarEffectList");
                try (Cursor cursor = context.getContentResolver().query(
                        Uri.withAppendedPath(AREMOJI_URI, "path_query_installed_my_emoji"),
                        null, null, null, null)) {
                    if (cursor == null) {
                        SDKUtil.Log.w(TAG, "Cursor null");
                        return;
                    }

                    while (cursor.moveToNext()) {
                        String pkgName = cursor.getString(0);
                        String name = cursor.getString(1);
                        byte[] thumbnailBytes = cursor.getBlob(2);
                        // The int column is read and discarded. These entries always use the
                        // thumbnail bytes from column 2.
                        cursor.getInt(3);
                        // Example: scene type "avatar" becomes "avatar,head_only_tracking_mode"; a
                        // null column gives "null,head_only_tracking_mode" through string
                        // concatenation.
                        String sceneType = cursor.getString(4) + ",head_only_tracking_mode";
                        SDKUtil.Log.v(TAG, "Pgk: " + pkgName + " Name: " + name + " SceneType: " + sceneType);

                        // Every row depends on the one added entry: with the feature flag off, or
                        // the package cursor null during loadStickers, the map lacks it and no
                        // avatar row is added.
                        StickerPackage sticker = stickerPackages.get("com.samsung.android.aremoji");
                        if (sticker != null) {
                            FilterInfoImpl filterInfo = new FilterInfoImpl(context, pkgName, name, 3,
                                    thumbnailBytes, sceneType, false, "TypeD2");
                            if (filterInfos.indexOf(filterInfo) == -1) {
                                filterInfos.add(filterInfo);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Same JSON walk as the old helper's version, but a scene type containing "avatar" or
         * "Avatar" returns true before any file is read. The caller has already called contains on
         * sceneType, so it is not null here.
         */
        private boolean hasAvatarComponent(FilterInfoImpl filterInfo, String sceneType) {
            if (sceneType.contains("avatar") || sceneType.contains("Avatar")) {
                return true;
            }

            String strJson = "";

            if (filterInfo.isPreloaded()) {
                try {
                    try (InputStream is = context.getPackageManager().getResourcesForApplication(filterInfo.getPackageName())
                            .getAssets().open(filterInfo.getName() + "/sticker.json")) {
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        strJson = new String(buffer, "UTF-8");
                    }
                } catch (Exception ex) {
                    SDKUtil.Log.e(TAG, "Failed to get AssetManager for " + filterInfo.getPackageName());
                    ex.printStackTrace();
                    return false;
                }
            } else {
                int userId = 0;
                try {
                    Method userHandleMethod = UserHandle.class.getMethod("semGetMyUserId");
                    userId = (int) userHandleMethod.invoke(null);
                } catch (Exception e) {
                    SDKUtil.Log.e(TAG, "fail to get user handle");
                }
                String path = "/data/overlays/sticker/" + userId + "/" + filterInfo.getStickerType() + "/"
                        + filterInfo.getPackageName() + "/assets/" + filterInfo.getName() + "/sticker.json";
                File jsonFile = new File(path);
                if (jsonFile.exists()) {
                    try (InputStream is = new FileInputStream(jsonFile)) {
                        int size = is.available();
                        byte[] buffer = new byte[size];
                        is.read(buffer);
                        strJson = new String(buffer, "UTF-8");
                    } catch (Exception ex) {
                        SDKUtil.Log.e(TAG, "Unknown exception while obtaining resources for " + filterInfo.getPackageName());
                        ex.printStackTrace();
                        return false;
                    }
                }
            }

            try {
                JSONObject root = (JSONObject) new JSONTokener(strJson).nextValue();
                JSONArray sequenceList = root.getJSONArray("sequenceList");
                for (int i = 0; i < sequenceList.length(); ++i) {
                    JSONArray scenes = sequenceList.getJSONObject(i).getJSONArray("scene");
                    for (int j = 0; j < scenes.length(); ++j) {
                        JSONArray components = scenes.getJSONObject(j).getJSONArray("component");
                        for (int k = 0; k < components.length(); ++k) {
                            String category = components.getJSONObject(k).getString("category");
                            if ("3D_avatar".equals(category) || "3D_character".equals(category)) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                SDKUtil.Log.e(TAG, "Exception while parsing JSON for " + filterInfo.getPackageName());
                ex.printStackTrace();
            }

            return false;
        }

        /**
         * Reads a boolean device feature by reflection: a static getInstance on the class named
         * below, then getBoolean with the avatar key. A missing class or method, or any failed
         * call, yields false.
         */
        private boolean isAvatarFeatureEnabled() {
            try {
                Class<?> clazz = Class.forName("com.samsung.android.feature.SemFloatingFeature");
                Method getInstance = clazz.getMethod("getInstance");
                Object floatingFeature = getInstance.invoke(null);
                Method getBoolean = clazz.getMethod("getBoolean", String.class);
                boolean result = (boolean) getBoolean.invoke(floatingFeature, "SEC_FLOATING_FEATURE_CAMERA_SUPPORT_AVATAR");
                Log.d("SecFloating", "Sem floating feature : " + result);
                return result;
            } catch (Exception ex) {
                Log.d("SecFloating", "SemFloating feature is not supported this device (non-samsung device)");
                return false;
            }
        }
    }
}
