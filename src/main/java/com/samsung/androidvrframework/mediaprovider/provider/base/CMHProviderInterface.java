/*
 * Holds the fixed names that clients and the provider share: one authority, a table-name string
 * and a matching Uri for each table or view, and nested groups of string keys and labels. The
 * String and int fields are compile-time constants, so other classes copy their values in when
 * compiled and must be rebuilt after any value here changes. The Uri fields are not constants.
 * They are built when the interface is first initialized, in declaration order, each by appending
 * a table name to AUTHORITY_URI. ImageColumns and VideoColumns inherit several key interfaces, so
 * one qualifier reaches every key those interfaces declare.
 */
package com.samsung.androidvrframework.mediaprovider.provider.base;

import android.net.Uri;

/**
 * Fields declared in an interface are implicitly public static final, and nested types are
 * implicitly public static. The explicit modifiers below therefore change nothing, and every
 * member is reachable as CMHProviderInterface.NAME or unqualified inside an implementing class.
 */
public interface CMHProviderInterface {

    /**
     * Must stay equal to the host of AUTHORITY_URI. That Uri parses its own literal instead of
     * concatenating this constant, so editing one and not the other yields Uris whose authority
     * differs from this string.
     */
    public static final String AUTHORITY = "com.samsung.cmh";

    /**
     * Parsed once, during interface initialization, and every table Uri below is derived from it.
     * It has to be declared above them, because a static initializer cannot use a field by simple
     * name before that field's declaration. For example, FILES_TABLE_URI ends up as this Uri
     * followed by /files.
     */
    public static final Uri AUTHORITY_URI = Uri
            .parse("content://com.samsung.cmh");
    /**
     * Each of these bare path segments has a matching Uri constant further down. Several are also
     * repeated as separate literals inside the key interfaces (STORY_TABLE, SUMMARY_TABLE,
     * EVENT_CONTACT_TABLE), so a rename must be made in both places.
     */
    public static final String FILES_TABLE_NAME = "files";
    public static final String IMAGES_TABLE_NAME = "images";
    public static final String VIDEO_TABLE_NAME = "video";
    public static final String PERSONS_TABLE_NAME = "persons";
    public static final String FACES_TABLE_NAME = "faces";
    public static final String KEY_FACES_TABLE_NAME = "key_faces";

    public static final String USERTAG_TABLE_NAME = "usertag";

    public static final String CALENDAR_EVENT_TABLE_NAME = "calendarevent";

    public static final String SCENE_TABLE_NAME = "scene";

    public static final String LOCATION_TABLE_NAME = "location";
    public static final String LOCATIONVIEW_TABLE_NAME = "location_view";
    public static final String WEATHER_TABLE_NAME = "weather";
    public static final String POI_TABLE_NAME = "poi";

    public static final String CATEGORY_TABLE_NAME = "category";
    /**
     * The value keeps its mixed case exactly as written, and it reaches CATEGORYVIEW_TABLE_URI
     * unchanged because withAppendedPath does not alter the segment.
     */
    public static final String CATEGORYVIEW_TABLE_NAME = "categoryView";

    public static final String CLUSTER_TABLE_NAME = "cluster";
    public static final String DAYCLUSTER_TABLE_NAME = "daycluster";
    public static final String DAY_MONTH_TABLE_NAME = "dayMonth";
    public static final String MONTHCLUSTER_TABLE_NAME = "monthcluster";
    public static final String STORY_TABLE_NAME = "story";
    public static final String MOMENT_TABLE_NAME = "moment";
    public static final String STORY_TAG_VIEW_TABLE_NAME = "story_tag_view";
    public static final String EVENT_CONTACT_TABLE_NAME = "event_contact";
    public static final String SUMMARY_TABLE_NAME = "summary";
    public static final String TAGVIEW_TABLE_NAME = "tagview";
    public static final String TIMELINEVIEW_TABLE_NAME = "timelineview";

    public static final String DETAILED_IMAGES_TABLE_NAME = "detailed_imagesview";
    public static final String DETAILED_VIDEOS_TABLE_NAME = "detailed_videosview";
    public static final String SMARTCROPVIEW_TABLE_NAME = "smartcropview";
    public static final String TABLEONE_TABLE_NAME = "table1";


    /**
     * The identifier and value differ here: SHOT_TABLE_NAME holds shotmode. Its Uri,
     * SHOT_TABLE_URI, is declared among the location Uris rather than next to BEST_PHOTO_URI.
     */
    public static final String BESTPHOTO_NAME  = "bestphoto";
    public static final String SHOT_TABLE_NAME  = "shotmode";

    /**
     * Uri.withAppendedPath appends its second argument as an already-encoded path. A slash inside
     * it therefore produces extra path segments, and nothing is escaped. The table names used here
     * are single plain words, so each adds exactly one segment.
     */
    public static final Uri FILES_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, FILES_TABLE_NAME);
    public static final Uri USERTAG_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, USERTAG_TABLE_NAME);
    public static final Uri CALENDAR_EVENT_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, CALENDAR_EVENT_TABLE_NAME);
    public static final Uri SCENE_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, SCENE_TABLE_NAME);
    public static final Uri LOCATION_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, LOCATION_TABLE_NAME);
    public static final Uri LOCATIONVIEW_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, LOCATIONVIEW_TABLE_NAME);
    public static final Uri SHOT_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, SHOT_TABLE_NAME);
    public static final Uri WEATHER_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, WEATHER_TABLE_NAME);
    public static final Uri POI_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, POI_TABLE_NAME);
    public static final Uri CATEGORY_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, CATEGORY_TABLE_NAME);
    public static final Uri CATEGORYVIEW_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, CATEGORYVIEW_TABLE_NAME);
    public static final Uri DETAILED_IMAGES_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, DETAILED_IMAGES_TABLE_NAME);
    public static final Uri DETAILED_VIDEOS_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, DETAILED_VIDEOS_TABLE_NAME);
    /**
     * Unlike most table Uris, faces sits under an extra external segment, giving the two segments
     * external/faces. Persons and key_faces below use internal instead. Code matching these Uris
     * must expect the prefix, not just the table name.
     */
    public static final Uri FACES_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, "external/" + FACES_TABLE_NAME);

    /**
     * Built from the internal prefix plus PERSONS_TABLE_NAME, so its path has two segments:
     * internal then persons.
     */
    public static final Uri PERSONS_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, "internal/" + PERSONS_TABLE_NAME);
    public static final Uri MOMENT_TABLE_URI = Uri.withAppendedPath(AUTHORITY_URI,
            MOMENT_TABLE_NAME);
    public static final Uri STORY_TABLE_URI = Uri.withAppendedPath(AUTHORITY_URI,
            STORY_TABLE_NAME);

    public static final Uri SUMMARY_TABLE_URI = Uri.withAppendedPath(AUTHORITY_URI,
            SUMMARY_TABLE_NAME);
    public static final Uri MONTHCLUSTER_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, MONTHCLUSTER_TABLE_NAME);

    public static final Uri EVENT_CONTACT_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, EVENT_CONTACT_TABLE_NAME);
    public static final Uri STORY_TAG_VIEW_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, STORY_TAG_VIEW_TABLE_NAME);
    public static final Uri CLUSTER_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, CLUSTER_TABLE_NAME);

    public static final Uri DAY_MONTH_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, DAY_MONTH_TABLE_NAME);
    public static final Uri DAYCLUSTER_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, DAYCLUSTER_TABLE_NAME);

    /**
     * The Uri name drops _TABLE_ but uses TIMELINEVIEW_TABLE_NAME, so the segment is timelineview.
     * TAG_VIEW_URI below likewise resolves to tagview.
     */
    public static final Uri TIMELINE_VIEW_URI = Uri.withAppendedPath(
            AUTHORITY_URI, TIMELINEVIEW_TABLE_NAME);

    public static final Uri TAG_VIEW_URI = Uri.withAppendedPath(
            AUTHORITY_URI, TAGVIEW_TABLE_NAME);

    /**
     * Shares the internal prefix with PERSONS_TABLE_URI, so the path is internal/key_faces.
     */
    public static final Uri KEY_FACES_TABLE_URI = Uri.withAppendedPath(AUTHORITY_URI,
            "internal/" + KEY_FACES_TABLE_NAME);

    public static final Uri IMAGES_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, IMAGES_TABLE_NAME);
    /**
     * The constant name is plural, but the segment comes from VIDEO_TABLE_NAME and is therefore
     * the singular video.
     */
    public static final Uri VIDEOS_TABLE_URI = Uri.withAppendedPath(
            AUTHORITY_URI, VIDEO_TABLE_NAME);

    public static final Uri SMARTCROP_VIEW_URI = Uri.withAppendedPath(
            AUTHORITY_URI, SMARTCROPVIEW_TABLE_NAME);
    /**
     * Resolves to the table1 segment through TABLEONE_TABLE_NAME, even though the constant calls
     * it a view.
     */
    public static final Uri TABLEONE_VIEW_URI = Uri.withAppendedPath(
            AUTHORITY_URI, TABLEONE_TABLE_NAME);
    public static final Uri BEST_PHOTO_URI = Uri.withAppendedPath(
            AUTHORITY_URI, BESTPHOTO_NAME);

    /**
     * These two are fixed literals with no Uri attached. Renaming the Java identifier leaves every
     * compiled caller unaffected, but changing the quoted value changes what those callers pass
     * once they are recompiled.
     */
    public static final String FETCH_CLOUD_THUMBNAILS = "fetchCloudThumbnail";
    public static final String NOTIFY_CLOUD_THUMBNAILS = "notifyCloudThumbnail";

    /**
     * These six are plain string keys, each a single literal. Compiled users embed the value, so
     * changing GROUP_BY, HAVING, LIMIT or RAWQUERY takes effect elsewhere only after those users
     * are rebuilt.
     */
    public static final String SHOW_ALBUM = "showAlbum";
    public static final String HIDE_ALBUM = "hideAlbum";
    public static final String GROUP_BY = "groupBy";
    public static final String HAVING = "having";
    public static final String RAWQUERY = "rawquery";
    public static final String LIMIT = "limit";



    /**
     * Its value, TAG_UPDATE, is upper-case with an underscore, unlike the camel-case keys above,
     * so any string comparison against it must use exactly that form.
     */
    public static final String NOTIFY_OPERATION_TAGUPDATE = "TAG_UPDATE";

    /**
     * Eleven entries, every one a SubCategoryType label, and they are exactly the last eleven
     * constants declared in that class. These initializers refer to fields declared further down,
     * which compiles because those fields are constant Strings. The final modifier fixes only the
     * array reference; elements remain writable, so all users share one mutable array and should
     * treat it as read-only.
     */
    public static final String[] SUPPORTED_DOCUMENTS_SUBCATEGORIES = {
                                            SubCategoryType.DOCS,
                                            SubCategoryType.BUSINESS_CARD,
                                            SubCategoryType.BARCODE,
                                            SubCategoryType.QRCODE,
                                            SubCategoryType.WHITEBOARD,
                                            SubCategoryType.WEBSITE,
                                            SubCategoryType.CARTOON,
                                            SubCategoryType.MAP,
                                            SubCategoryType.RECEIPT,
                                            SubCategoryType.SIGNAGE,
                                            SubCategoryType.NEWSPAPER};

    /**
     * Thirteen entries: all eleven from SUPPORTED_DOCUMENTS_SUBCATEGORIES in a different order,
     * plus People and Documents from CategoryType. The array mixes top-level and sub-level labels
     * as bare strings, so nothing here records which class an entry came from. Documents and Docs
     * are distinct values, and both are listed.
     */
    public static final String[] VISUAL_SEARCH_ALL_OTHER_CATEGORY = {
            CategoryType.PEOPLE,SubCategoryType.BUSINESS_CARD,SubCategoryType.BARCODE,SubCategoryType.QRCODE,
            SubCategoryType.WEBSITE, SubCategoryType.CARTOON, SubCategoryType.MAP,
            SubCategoryType.RECEIPT, SubCategoryType.SIGNAGE, SubCategoryType.NEWSPAPER,
            SubCategoryType.DOCS, SubCategoryType.WHITEBOARD, CategoryType.DOCUMENTS };

    /**
     * Display-style labels with capitals and spaces, matched only as exact strings. For example,
     * Recent and Recently Added are different values. RELATED_CATOGORY keeps its spelling only in
     * the identifier; its value is Related Category.
     */
    final class CategoryType {
        public static final String LOCATION = "Location";
        public static final String PEOPLE = "People";
        public static final String OTHER_DOCUMENTS = "Other Documents";
        public static final String FOOD = "Food";
        public static final String FASHION = "Fashion";
        public static final String THINGS = "Things";
        public static final String DOCUMENTS = "Documents";
        public static final String PETS = "Pets";
        public static final String SCENERY = "Scenery";
        public static final String FLOWER = "Flower";
        public static final String VEHICLES = "Vehicles";
        public static final String OTHERS = "Others";
        public static final String RELATED_PEOPLE = "Related people";
        public static final String RELATED_LOCATIONS = "Related locations";
        /**
         * The identifiers and values diverge here: BLURRED holds Blurry pictures and SMILE holds
         * Smile pictures. Searches by value should use those texts.
         */
        public static final String BLURRED = "Blurry pictures";
        public static final String CAMERA_MODE = "Camera mode";
        public static final String SMILE = "Smile pictures";
        public static final String RECENT_CATEGORY = "Recent";
        public static final String RELATED_CATOGORY = "Related Category";
        public static final String TIME = "Time";
        public static final String RECENTLY_ADDED = "Recently Added";
        public static final String MY_TAG = "My tags";
        /**
         * These three labels group shot modes at the category level. The individual mode names
         * they cover are the separate strings in CameraMode, which this class does not reference.
         */
        public static final String SEF_SHOT_MODES = "SEF Shot Modes";
        public static final String BURST_SHOT_MODES = "Burst Shot Modes";
        public static final String SELFIE_SHOT_MODES = "Selfie Shot Modes";

    }


    /**
     * Inherits every constant of seven interfaces, so ImageColumns.FIELD_DATA and
     * ImageColumns.FIELD_LOCALITY both compile. No two of those interfaces currently share a field
     * name. If one name were added to two of them, every reference to it through ImageColumns
     * would fail to compile as ambiguous. FIELD_LOCALIZED_NAME (localized_name, from weather) and
     * FIELD_LOCALISED_NAME (localised_name, from files) are distinct names with distinct values.
     */
    final class ImageColumns implements ILocationColumns, IWeatherColumns,
            IPOIColumns, ICalendarEventColumns, IFilesColumns,
            IUserTagsColumns, ISceneColumns {
        /**
         * The value user_tags is distinct from the inherited FIELD_USER_TAG_DATA (user_tag_data)
         * and FIELD_TAGS (tags). All three keys are reachable through ImageColumns.
         */
        public static final String USER_TAGS = "user_tags";
        public static final String SCENE_NAMES = "scene_names";
        /**
         * The plural keys eventTitles and event_ids sit next to the inherited FIELD_EVENT_TITLE
         * (eventTitle) and FIELD_EVENT_ID (event_id). Each pair differs by one letter, so the
         * right constant must be picked by value.
         */
        public static final String CALENDAR_EVENT_TITLES = "eventTitles";
        public static final String CALENDAR_EVENT_IDS = "event_ids";
    }

    /**
     * Omits ICalendarEventColumns and ISceneColumns, so VideoColumns.FIELD_EVENT_ID or
     * VideoColumns.FIELD_SCENE_NAME would not compile. It redeclares USER_TAGS with the same value
     * as ImageColumns, but as a separate literal.
     */
    final class VideoColumns implements IFilesColumns, ILocationColumns,
            IWeatherColumns, IPOIColumns, IUserTagsColumns {
        public static final String USER_TAGS = "user_tags";
    }

    /**
     * Each constant stores an explicit number that currently equals its ordinal, from 0 for DUMMY
     * to 10 for SHARE_FOR_MANUAL. getValue returns the number passed to the constructor, so it
     * stays tied to the constant if the order changes, while ordinal() does not. The enum has no
     * method mapping a number back to a constant, so callers must scan values().
     */
    enum ChannelType {
        DUMMY(0),
        MANUAL(1),
        NO_MOMENT(2),
        MOMENT(3),
        STORY(4),
        PERSON(5),
        TAG(6),
        LOCATION(7),
        LIVE(8),
        SHARE_FOR_LIVE(9),
        SHARE_FOR_MANUAL(10);

        /**
         * Assigned only in the constructor. Nothing in the enum writes it again, even though it is
         * not declared final.
         */
        private int value;

        ChannelType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * EVENT_CONTACT_TABLE repeats the value of EVENT_CONTACT_TABLE_NAME as its own literal.
     * EVENT_CONTACT_NAME (name) has the same value as IPersonsColumns.NAME.
     */
    interface IEventContactColumns {
        public static final String EVENT_CONTACT_TABLE = "event_contact";
        public static final String EVENT_CONTACT_NUMBER = "number";
        public static final String EVENT_CONTACT_NAME = "name";
        public static final String EVENT_CONTACT_EXPIRE_TIME = "expire_time";
        public static final String EVENT_CONTACT_STATUS = "status";
        public static final String EVENT_CONTACT_UGCI = "ugci";
    }

    /**
     * No explicit values, so ordinal() and compareTo follow declaration order, running from
     * NAME_LOCATION at 0 to CATEGORY at 9. Inserting a constant in the middle shifts the ordinal
     * of everything after it.
     */
    enum TagFlags {
        NAME_LOCATION,
        PERSON,
        USER_TAG,
        CALENDAR_EVENT,
        IMAGE_SCREENER,
        IMAGE_SCENE,
        IMAGE_SUBSCENE,
        POI_LOCATION,
        STORY,
        CATEGORY;
    }

    /**
     * Most keys here share their values with IStoriesColumns, including title, cover, start_time,
     * end_time, uri, fileid, _data, media_count, creation_time, private_data and type. A moment
     * row and a story row therefore use the same key for those fields.
     */
    interface IMomentColumns {
        public static final String MOMENT_ID = "moment_id";
        public static final String MOMENT_TITLE = "title";
        public static final String MOMENT_LOCATION = "location";
        public static final String MOMENT_COVER_UTI = "cover";
        public static final String MOMENT_START_TIME = "start_time";
        public static final String MOMENT_END_TIME = "end_time";
        public static final String MOMENT_FILE_URI = "uri";
        public static final String MOMENT_FILE_ID = "fileid";
        public static final String MOMENT_FILE_PATH = "_data";
        public static final String MOMENT_MEDIA_COUNT = "media_count";
        public static final String MOMENT_CREATION_TIME = "creation_time";
        public static final String MOMENT_PRIVATE_DATA = "private_data";
        public static final String MOMENT_TYPE = "type";
    }

    /**
     * Two groups of keys: story-level keys, followed by per-file keys starting at STORY_GROUP_ID.
     * STORY_TABLE repeats STORY_TABLE_NAME as a separate literal.
     */
    interface IStoriesColumns {
        // STORY TABLE
        public static final String STORY_TABLE = "story";
        public static final String STORY_ID = "story_id";
        public static final String STORY_DEVICE_ID = "device_id";
        public static final String STORY_SYNC_TIME = "sync_time";
        public static final String STORY_CREATION_TIME = "creation_time";
        public static final String STORY_OWNER = "owner";
        public static final String STORY_TYPE = "type";
        public static final String STORY_STORAGE_TYPE = "storage_type";
        public static final String STORY_TITLE = "title";
        public static final String STORY_YEAR = "story_year";
        public static final String STORY_MONTH = "story_month";
        public static final String STORY_MEDIA_TYPE = "media_type";
        public static final String STORY_MEDIA_COUNT = "media_count";
        public static final String STORY_COVER_URI = "cover";
        public static final String STORY_START_TIME = "start_time";
        public static final String STORY_END_TIME = "end_time";
        public static final String STORY_LATITUDE = "latitude";
        public static final String STORY_LONGITUDE = "longitude";
        public static final String STORY_MAX_MEMBER_COUNT = "max_member";
        public static final String STORY_MAX_FILE_COUNT = "max_number_file";
        public static final String STORY_MAX_FILE_SIZE = "max_file_size";
        public static final String STORY_MASTER_INFO = "master_info";
        public static final String STORY_UGCI = "ugci";
        public static final String STORY_FREEZE_AUTO_UPDATE = "freeze";
        public static final String STORY_IS_SHARED = "is_shared";
        public static final String STORY_SUMMARY = "story_summary";
        public static final String STORY_EXPIRATION_TIME = "expiration_time";
        /**
         * The identifier says sharing, but the stored key is expiration_time_server. It is kept
         * separate from STORY_EXPIRATION_TIME (expiration_time).
         */
        public static final String STORY_EXPIRATION_TIME_FOR_SHARING = "expiration_time_server";
        public static final String STORY_IS_MANUAL = "is_manual";
        public static final String STORY_IS_VISIBLE = "is_visible";
        /**
         * The identifier and value differ: this key is is_recommended. Searches by key text will
         * not find the identifier's wording.
         */
        public static final String STORY_IS_FILE_NEEDED_FOR_DISPLAY = "is_recommended";
        public static final String STORY_IS_SUGGESTION = "is_suggestion";
        public static final String STORY_HIGHLIGHT_VIDEO = "highlight_video";
        public static final String STORY_CONTENT_NEW = "new_content";
        public static final String STORY_RESOLUTION = "resolution";
        public static final String STORY_TAGS = "story_tags";
        public static final String STORY_PRIVATE_DATA = "private_data";

        /**
         * Many per-file keys equal IFilesColumns values, for example _data, addr, uri, group_id,
         * media_id, mime_type, width, height, datetaken, cloudCachePath, original_size, duration,
         * resumePos and original_fileid. STORY_FILE_ID uses fileid, with no underscore.
         */
        public static final String STORY_GROUP_ID = "group_id";
        public static final String STORY_FILE_ID = "fileid";
        public static final String STORY_FILE_NETWORK_ID = "network_id";
        public static final String STORY_FILE_URI = "uri";
        public static final String STORY_FILE_ADDR = "addr";
        public static final String STORY_FILE_PATH = "_data";
        public static final String STORY_FILE_ORIGINAL_PATH = "original_filepath";
        public static final String STORY_FILE_DISPLAY_NAME = "_display_name";
        public static final String STORY_FILE_MEDIA_ID = "media_id";
        public static final String STORY_FILE_MIMETYPE = "mime_type";
        public static final String STORY_FILE_WIDTH = "width";
        public static final String STORY_FILE_HEIGHT = "height";
        public static final String STORY_FILE_DATE_TAKEN = "datetaken";
        public static final String STORY_FILE_CLOUD_THUMBNAIL_PATH = "cloudCachePath";
        public static final String STORY_FILE_ORIGINAL_SIZE = "original_size";
        public static final String STORY_FILE_DURATION = "duration";
        public static final String STORY_FILE_RESUMEPOS = "resumePos";
        public static final String STORY_ORIGINAL_FILE_ID = "original_fileid";
    }

    /**
     * STORY_ID (story_id) is declared identically in IStoriesColumns and IStoryTagColumns as well,
     * so the three can be used interchangeably by value. SUMMARY_TABLE repeats SUMMARY_TABLE_NAME.
     */
    interface ISummaryColumns {
        public static final String SUMMARY_TABLE = "summary";
        public static final String STORY_ID = "story_id";

        public static final String MEDIA_TYPE = "media_type";

        public static final String MEDIA_ID = "media_id";

        public static final String SUMMARY_FILE_ID = "fileid";

        public static final String SUMMARY_START_TIME = "start_time";

        public static final String SUMMARY_END_TIME = "end_time";
    }

    interface IStoryTagColumns {
        public static final String STORY_ID = "story_id";
        /**
         * The key is the singular story_tag, whereas IStoriesColumns.STORY_TAGS is the plural
         * story_tags.
         */
        public static final String STORY_TAG = "story_tag";
    }

    /**
     * These values mix lower-case keys (monthcluster_latitude, locality_monthcluster) with
     * camel-case ones. FIELD_CLUSTER_MONTH_ID (clusterMonthId) has the same value as
     * IFilesColumns.FIELD_MONTH_ID.
     */
    interface IMonthClusterColumns {
        public static final String FIELD_CLUSTER_MONTH_ID = "clusterMonthId";
        public static final String FIELD_CLUSTER_MONTH_START_TIME = "clusterMonthStartTime";
        public static final String FIELD_CLUSTER_MONTH_END_TIME = "clusterMonthEndTime";
        public static final String FIELD_CLUSTER_LATITUDE = "monthcluster_latitude";
        public static final String FIELD_CLUSTER_LONGITUDE = "monthcluster_longitude";
        public static final String FIELD_CLUSTER_MONTH_LOCALITY = "locality_monthcluster";
    }

    /**
     * CLUSTER_ID (clusterId) has the same value as IFilesColumns.FIELD_CLUSTER_ID, so a files row
     * and a cluster row can be matched on it.
     */
    interface IClusterColumns {
        public static final String CLUSTER_ID = "clusterId";
        public static final String CLUSTER_FILE_ID = "clusterFileId";
        public static final String CLUSTER_START_TIME = "clusterStartTime";
        public static final String CLUSTER_END_TIME = "clusterEndTime";
        public static final String CLUSTER_LATITUDE = "clusterLatitude";
        public static final String CLUSTER_LONGITUDE = "clusterLongitude";
        public static final String CLUSTER_LOCATION = "clusterLocation";
    }

    /**
     * FIELD_CLUSTER_DAY_ID (clusterDayId) has the same value as
     * IFilesColumns.FIELD_CLUSTER_DAY_ID.
     */
    interface IDayClusterColumns {
        public static final String FIELD_CLUSTER_DAY_ID = "clusterDayId";
        public static final String FIELD_CLUSTER_DAY_START_TIME = "clusterDayStartTime";
        public static final String FIELD_CLUSTER_DAY_END_TIME = "clusterDayEndTime";
        public static final String FIELD_CLUSTER_DAY_LATITUDE = "clusterDayLatitude";
        public static final String FIELD_CLUSTER_DAY_LONGITUDE = "clusterDayLongitude";
        public static final String FIELD_CLUSTER_DAY_LOCATIONS = "clusterDayLocations";
        public static final String FIELD_CLUSTER_DAY_FILE_ID = "clusterDayFileId";
        public static final String FIELD_CLUSTER_DAY_FLAG = "clusterDayFlag";
    }

    /**
     * Only FIELD_DAY_ID (dayId) matches an IFilesColumns key. FIELD_MONTH_ID here is monthId,
     * while IFilesColumns.FIELD_MONTH_ID is clusterMonthId: same identifier, different value.
     */
    interface IDayAndMonthColumns {
        public static final String FIELD_DAY_ID = "dayId";
        public static final String FIELD_DAY_START_TIME = "dayStartTime";
        public static final String FIELD_DAY_END_TIME = "dayEndTime";
        public static final String FIELD_DAY_LATITUDE = "dayLatitude";
        public static final String FIELD_DAY_LONGITUDE = "dayLongitude";
        public static final String FIELD_DAY_LOCATION = "dayLocations";
        public static final String FIELD_DAY_FILE_ID = "dayFileId";
        public static final String FIELD_MONTH_ID = "monthId";
        public static final String FIELD_MONTH_START_TIME = "monthStartTime";
        public static final String FIELD_MONTH_END_TIME = "monthEndTime";
        public static final String FIELD_MONTH_LATITUDE = "monthLatitude";
        public static final String FIELD_MONTH_LONGITUDE = "monthLongitude";
        public static final String FIELD_MONTH_LOCATION = "monthLocations";
    }

    interface ICategoryColumns {
        public static final String FIELD_CATEGORY_NAME = "category_name";
        public static final String FIELD_CATEGORY_TYPE = "category_type";
        /**
         * Two separate count keys, display_count and media_count. The latter has the same value as
         * the moment and story media-count keys.
         */
        public static final String FIELD_DISPLAY_COUNT = "display_count";
        public static final String FIELD_MEDIA_COUNT = "media_count";
    }

    interface IPersonsColumns {
        public static final String NAME = "name";
        public static final String COVER = "cover";
        public static final String USER_DATA = "user_data";
        public static final String FLAG = "flag";
    }

    /**
     * FACE_ID is the row key _id, while IKeyFaceColumns.FACE_ID is face_id: same identifier,
     * different value. RECOMMANDED_ID stores recommended_id and USEABLE stores usable, so those
     * values differ in spelling from their identifiers.
     */
    interface IFaceColumns {
        public static final String IMAGE_ID = "image_id";
        public static final String FACE_ID = "_id";
        public static final String POS_LEFT = "pos_left";
        public static final String POS_RIGHT = "pos_right";
        public static final String POS_TOP = "pos_top";
        public static final String POS_BOTTOM = "pos_bottom";
        public static final String SIMILARITY = "similarity";
        public static final String SIMILARITY_URI = "similarity_uri";
        public static final String PERSON_ID = "person_id";
        public static final String RECOMMANDED_ID = "recommended_id";
        public static final String GROUP_ID = "group_id";
        public static final String GROUP_FACEDATA = "group_facedata";
        public static final String FACE_DATA = "face_data";
        public static final String USEABLE = "usable";
        public static final String AUTO_GROUP = "auto_group";
        public static final String DEVICE_ID = "device_id";
        public static final String MEDIA_ID = "media_id";
        public static final String FACE_POSE = "face_pose";
        public static final String DATA = "data";
    }

    /**
     * Declares its own _ID (_id). Its PERSON_ID and GROUP_ID have the same values as the matching
     * IFaceColumns keys.
     */
    interface IKeyFaceColumns {
        public static final String _ID = "_id";
        public static final String PERSON_ID = "person_id";
        public static final String FACE_ID = "face_id";
        public static final String GROUP_ID = "group_id";
        public static final String CARD_ID = "card_id";
        public static final String RIGHT_COUNT = "right_count";
        public static final String WRONG_COUNT = "wrong_count";
        public static final String FACE_DATA = "face_data";
    }

    interface ITagColumns {
        public static final String FIELD_TAG_TYPE = "tag_type";
        public static final String FIELD_TAGS_DATA = "tag_data";
    }

    interface IUserTagsColumns {
        public static final String FIELD_USER_TAG_DATA = "user_tag_data";
    }

    /**
     * The largest key group, inherited by both ImageColumns and VideoColumns, so any change here
     * shows through both.
     */
    interface IFilesColumns {
        /**
         * Unlike the String keys around them, these two are int codes: 1 for image and 3 for
         * video. No other media-type code is declared here, so a value such as 2 matches neither
         * constant.
         */
        public static final int MEDIA_TYPE_IMAGE = 1;
        public static final int MEDIA_TYPE_VIDEO = 3;
        /**
         * Both _data (FIELD_DATA) and _id (FIELD_ID) begin with an underscore. FIELD_MEDIA_ID
         * (media_id) is a different key.
         */
        public static final String FIELD_DATA = "_data";
        public static final String FIELD_ADDR = "addr";
        public static final String FIELD_SIZE = "_size";
        public static final String FIELD_FORMAT = "format";
        public static final String FIELD_PARENT = "parent";
        public static final String FIELD_DATE_ADDED = "date_added";
        public static final String FIELD_DATE_MODIFIED = "date_modified";
        public static final String FIELD_MIME_TYPE = "mime_type";
        public static final String FIELD_TITLE = "title";
        public static final String FIELD_DESCRIPTION = "description";
        public static final String FIELD_PICASA_ID = "picasa_id";
        public static final String FIELD_ISPRIVATE = "isprivate";
        public static final String FIELD_LATITUDE = "latitude";
        public static final String FIELD_LONGITUDE = "longitude";
        public static final String FIELD_DATETAKEN = "datetaken";
        public static final String FIELD_ORIENTATION = "orientation";
        public static final String FIELD_MINI_THUMB_MAGIC = "mini_thumb_magic";
        public static final String FIELD_BUCKET_ID = "bucket_id";
        public static final String FIELD_BUCKET_DISPLAY_NAME = "bucket_display_name";
        public static final String FIELD_TITLE_KEY = "title_key";
        public static final String FIELD_ID = "_id";
        public static final String FIELD_MEDIA_ID = "media_id";
        public static final String FIELD_MEDIA_TYPE = "media_type";
        public static final String FIELD_DISPLAY_NAME = "_display_name";
        public static final String FIELD_COMPOSER = "composer";
        public static final String FIELD_IS_DRM = "is_drm";
        public static final String FIELD_WIDTH = "width";
        public static final String FIELD_HEIGHT = "height";
        public static final String FIELD_TITLE_BUCKET = "title_bucket";
        /**
         * The identifier mentions media, but the key is plain group_id, the same value as
         * IStoriesColumns.STORY_GROUP_ID and the face group keys.
         */
        public static final String FIELD_MEDIA_GROUP_ID = "group_id";
        public static final String FIELD_IMAGE_QUALITY = "image_quality";
        /**
         * These three keys carry the STORY_ prefix but live in the files group, so
         * ImageColumns.STORY_FILE_ORIGINAL_PATH compiles. Their values equal the same-named keys
         * in IStoriesColumns, but they are separate literals.
         */
        public static final String STORY_FILE_ORIGINAL_PATH = "original_filepath";
        public static final String STORY_FILE_ORIGINAL_SIZE = "original_size";
        public static final String STORY_ORIGINAL_FILE_ID = "original_fileid";
        public static final String FIELD_URI = "uri";
        public static final String FIELD_TAGS = "tags";

        public static final String FIELD_CLOUD_THUMBNAIL_CACHE = "cloudCachePath";
        public static final String FIELD_JUST_SHOT = "just_shot";
        public static final String FIELD_DEVICE_ID = "device_id";
        public static final String FIELD_DUPLICATE_ID = "duplicate_id";
        public static final String FIELD_BURSTSHOT_ID = "burstshot_id";
        public static final String FIELD_FATVOLUME_ID = "fatvolume_id";
        public static final String FIELD_LANGUAGE = "language";
        public static final String FIELD_CATEGORY = "category";
        public static final String FIELD_RESOLUTION = "resolution";
        public static final String FIELD_DURATION = "duration";
        public static final String FIELD_IS_PODCAST = "is_podcast";
        public static final String FIELD_IS_MUSIC = "is_music";
        public static final String FIELD_IS_ALARM = "is_alarm";
        public static final String FIELD_IS_NOTIFICATION = "is_notification";
        public static final String FIELD_IS_RINGTONE = "is_ringtone";
        public static final String FIELD_IS_ALARM_THEME = "is_alarm_theme";
        public static final String FIELD_IS_NOTIFICATION_THEME = "is_notification_theme";
        public static final String FIELD_IS_RINGTONE_THEME = "is_ringtone_theme";
        public static final String FIELD_IS_SOUND = "is_sound";
        public static final String FIELD_ARTIST = "artist";
        public static final String FIELD_ALBUM_ARTIST = "album_artist";
        public static final String FIELD_IS_FAVORITE = "is_favorite";
        public static final String FIELD_BOOKMARK = "bookmark";
        public static final String FIELD_ALBUM = "album";
        public static final String FIELD_TRACK = "track";
        public static final String FIELD_IS_DUPLICATE = "is_duplicate";
        public static final String FIELD_ALBUM_ID = "album_id";
        public static final String FIELD_ARTIST_ID = "artist_id";
        public static final String FIELD_AUDIO_CODEC_INFO = "audio_codec_info";
        public static final String FIELD_BIT_DEPTH = "bit_depth";
        public static final String FIELD_COLOR_VALUE = "color";
        public static final String FIELD_DELETED = "deleted";
        public static final String FIELD_VIDEO_CODEC_INFO = "video_codec_info";
        public static final String FIELD_GENRE_NAME = "genre_name";
        public static final String FIELD_IS_MEMO = "is_memo";
        public static final String FIELD_IS_360_VIDEO = "is_360_video";
        public static final String FIELD_MINI_THUMB_DATA = "mini_thumb_data";
        public static final String FIELD_BEST_IMAGE = "best_image";
        public static final String FIELD_SAMPLING_RATE = "sampling_rate";
        public static final String FIELD_SERVICEFLAG = "serviceflag";
        public static final String FIELD_IS_SECRETBOX = "is_secretbox";
        public static final String FIELD_STORAGE_TYPE = "storage_type";
        public static final String FIELD_DATETIME = "datetime";
        /**
         * The identifier and its value share the spelling langagecode. This key is separate from
         * FIELD_LANGUAGE (language).
         */
        public static final String FIELD_LANGAGECODE = "langagecode";
        public static final String FIELD_TYPE3DVIDEO = "type3dvideo";
        public static final String FIELD_FULL_URI = "full_uri";
        public static final String FIELD_THUMBNAIL_URI = "thumbnail_uri";
        /**
         * Mixed-case values city_ID and weather_ID must be matched with that exact capitalisation.
         */
        public static final String FIELD_CITY_ID = "city_ID";
        public static final String FIELD_WEATHER_ID = "weather_ID";
        public static final String FIELD_FACE_COUNT = "face_count";
        public static final String FIELD_MOST_PLAYED = "most_played";
        public static final String FIELD_RECENTLY_PLAYED = "recently_played";
        public static final String FIELD_VIDEO_VIEW_MODE = "video_view_mode";
        public static final String FIELD_LABEL_ID = "label_id";
        public static final String FIELD_REUSABLE = "reusable";
        public static final String FIELD_SEF_FILE_TYPE = "sef_file_type";
        public static final String FIELD_SCAN_PRIORITY = "scan_pri";
        public static final String FIELD_RECORDINGTYPE = "recordingtype";
        public static final String FIELD_PARENT_CLOUD_ID = "parent_cloud_id";
        public static final String FIELD_TITLE_LABEL = "title_label";
        public static final String FIELD_SOURCE_MEDIA_ID = "source_media_id";
        public static final String FIELD_SEF_FILE_SUB_TYPE = "sef_file_sub_type";
        public static final String FIELD_RECENTLY_ADDED_REMOVE_FLAG = "recently_added_remove_flag";
        public static final String FIELD_IMAGE_SCREENER = "image_screener";
        public static final String FIELD_SMARTCROP_RECT = "smartcrop_rect";
        public static final String FIELD_SPHERICAL_MOSAIC = "spherical_mosaic";
        public static final String FIELD_RECORDING_MODE = "recording_mode";

        /**
         * Several keys below share values with other groups: clusterDayId with IDayClusterColumns,
         * clusterId with IClusterColumns, and dayId with IDayAndMonthColumns.
         */
        public static final String FIELD_IMAGE_CLUSTERID = "image_clusterid";
        public static final String FIELD_CLUSTER_DAY_ID = "clusterDayId";
        public static final String FIELD_LOCALISED_NAME = "localised_name";
        public static final String FIELD_CLUSTER_ID = "clusterId";
        public static final String FIELD_RESUMEPOS = "resumePos";
        public static final String FIELD_DAY_ID = "dayId";

        public static final String FIELD_GROUP_INDEX = "group_index";
        /**
         * The identifier says month, but the value is clusterMonthId, matching
         * IMonthClusterColumns.FIELD_CLUSTER_MONTH_ID rather than
         * IDayAndMonthColumns.FIELD_MONTH_ID (monthId).
         */
        public static final String FIELD_MONTH_ID = "clusterMonthId";
        /**
         * FIELD_HUMIDITY (humidity) is a different key from
         * IWeatherColumns.FIELD_RELATIVE_HUMIDITY (relative_humidity). Both are reachable through
         * ImageColumns and VideoColumns.
         */
        public static final String FIELD_HUMIDITY = "humidity";
        public static final String FIELD_YEAR = "year";
        public static final String FIELD_YEAR_NAME = "year_name";
        public static final String FIELD_ISPLAYED = "isPlayed";
    }

    /**
     * Among the types declared here, only ImageColumns inherits these keys. VideoColumns does not.
     */
    interface ISceneColumns {
        public static final String FIELD_SCENE_ID = "scene_id";
        public static final String FIELD_SCENE_NAME = "scene_name";
        public static final String FIELD_IS_SUBSCENE = "is_subscene";
    }

    /**
     * Inherited by both ImageColumns and VideoColumns. Renaming a field here changes how both
     * expose it.
     */
    interface ILocationColumns {
        public static final String FIELD_LOCALE = "locale";
        public static final String FIELD_LOCALITY = "locality";
        public static final String FIELD_SUB_LOCALITY = "sub_locality";
        public static final String FIELD_PREMISES = "premises";
        public static final String FIELD_STREET_NUMBER = "street_number";
        public static final String FIELD_STREET_NAME = "street_name";
        public static final String FIELD_POSTAL_CODE = "postal_code";
        public static final String FIELD_SUB_ADMIN_AREA = "sub_admin_area";
        public static final String FIELD_COUNTRY_NAME = "country_name";
        public static final String FIELD_COUNTRY_CODE = "country_code";
        public static final String FIELD_ADMIN_AREA = "admin_area";
    }

    interface IPOIColumns {
        public static final String FIELD_IS_DERIVED = "is_derived";
        public static final String FIELD_POI_CITY = "poi_city";
        public static final String FIELD_POI_NAME = "poi_name";
    }

    interface ICalendarEventColumns {
        public static final String FIELD_EVENT_ID = "event_id";
        public static final String FIELD_EVENT_DESCRIPTION = "eventDescription";
        public static final String FIELD_EVENT_TITLE = "eventTitle";
        public static final String FIELD_EVENTLOCATION = "eventLocation";
        public static final String FIELD_EVENTSTATUS = "eventStatus";
        /**
         * The identifiers say DT, but the values are dstart and dend. FIELD_ALLDAY stores isallDay
         * and FIELD_EVENTTIMEZONE stores timezone.
         */
        public static final String FIELD_DTSTART = "dstart";
        public static final String FIELD_DTEND = "dend";
        public static final String FIELD_ALLDAY = "isallDay";
        public static final String FIELD_TAG_ID = "event_tag_id";
        public static final String FIELD_EVENTCOLOR = "eventColor";
        public static final String FIELD_EVENTTIMEZONE = "timezone";
    }

    interface IWeatherColumns {
        public static final String FIELD_WEATHER_ICON = "weather_icon";
        public static final String FIELD_WEATHER_TEXT = "weather_text";
        public static final String FIELD_UNIT = "unit";
        public static final String FIELD_TEMPERATURE = "temperature";
        /**
         * localized_name with a z is distinct from IFilesColumns.FIELD_LOCALISED_NAME
         * (localised_name, with an s). Both reach ImageColumns and VideoColumns.
         */
        public static final String FIELD_LOCALIZED_NAME = "localized_name";
        public static final String FIELD_RELATIVE_HUMIDITY = "relative_humidity";
        public static final String FIELD_ALTITUDE = "altitude";
    }

    /**
     * file_id differs from the fileid key used by the moment, story and summary groups, and from
     * the row key _id.
     */
    interface ICommonColumns {
        public static final String FIELD_FILE_ID = "file_id";
    }

    /**
     * Display labels for capture modes, matched as exact strings. Unlike CategoryType, this class
     * is not final, so it can be subclassed or instantiated, although it holds only constants.
     */
    public static class CameraMode {
        public static final String SHOT_N_MORE = "Shot & more";
        public static final String IMAGE = "Image";
        public static final String VIDEO = "Video";
        public static final String SOUND_N_SHOT = "Sound & shot";
        public static final String ANIMATED_GIF = "Animated GIF";
        public static final String SURROUND_SHOT = "Surround shot";
        public static final String VIDEO_COLLAGE = "Video collage";
        public static final String SLOW_MOTION = "Slow motion";
        public static final String FAST_MOTION = "Fast motion";
        public static final String VIDEO_FLIP = "Flip";
        public static final String IMAGE_360 = "360\u00B0 image";
        public static final String VIDEO_360 = "360\u00B0 video";
        public static final String MOTION_PANORAMA = "Motion panorama";
        public static final String BURST_SHOT = "Burst shot";
        public static final String HYPER_LAPSE = "Hyperlapse";
        public static final String VIRTUAL_SHOT = "Virtual shot";
        /**
         * Identifier and value differ in two places: DUAL_CAMERA holds Dual Camera, and DUAL_SHOT
         * below holds Dual capture.
         */
        public static final String DUAL_CAMERA = "Dual Camera";
        public static final String LIVE_FOCUS = "Live focus";
        public static final String SELFIE = "Selfie";
        public static final String PANORAMA = "Panorama";
        public static final String DUAL_SHOT = "Dual capture";
        public static final String SELECTIVE_FOCUS = "Selective focus";
        public static final String MOTION_PHOTO = "Motion photo";
    }

    /**
     * Sub-level labels, matched as exact strings. Both PLANT (Plant) and PLANTS (Plants) exist as
     * distinct values. DOCS is Docs, not the CategoryType value Documents.
     */
    public static class SubCategoryType {
        public static final String CATS = "Cats";
        public static final String DOGS = "Dogs";
        public static final String SPORT = "Sport";
        public static final String NIGHT_SCENE = "Night scene";
        public static final String BUILDING = "Building";
        public static final String HOLIDAYS = "Holidays";
        public static final String PLANT = "Plant";
        public static final String SNOW = "Snow";
        public static final String STREET = "Street";
        public static final String WEDDING = "Wedding";
        public static final String MOUNTAIN = "Mountain";
        public static final String COAST = "Coast";
        public static final String OPEN_COUNTRY = "Open country";
        public static final String ANNIVERSARIES = "Anniversaries";
        public static final String ANIMALS = "Animals";
        public static final String DESERTS = "Deserts";
        public static final String FOREST = "Forest";
        public static final String WATERFALL = "Waterfall";
        public static final String HATS = "Hats";
        public static final String EYEGLASSES = "Eye-glasses";
        public static final String WATCH = "Watch";
        public static final String SHOES = "Shoes";
        public static final String BAGS = "Bags";
        public static final String TRAINS = "Trains";
        public static final String BOATS = "Boats";
        public static final String BIKES = "Bikes";
        public static final String AIRPLANES = "Airplanes";
        public static final String CARS = "Cars";
        public static final String PLANTS = "Plants";
        public static final String FOUNTAINS = "Fountains";
        public static final String CITY_OVERLOOK = "City overlook";
        public static final String CHRISTMAS = "Christmas";
        public static final String CLOUDS = "Clouds";
        public static final String SUNSETS = "Sunsets";
        public static final String RAILWAYS = "Railways";
        /**
         * The eleven constants from here to the end are exactly the eleven listed in
         * SUPPORTED_DOCUMENTS_SUBCATEGORIES. A new document label must be added to that array by
         * hand.
         */
        public static final String WHITEBOARD = "Whiteboard";
        public static final String DOCS = "Docs";
        public static final String MAP = "Map";
        public static final String CARTOON = "Cartoon";
        public static final String RECEIPT = "Receipt";
        public static final String SIGNAGE = "Signage";
        public static final String WEBSITE = "Website";
        public static final String NEWSPAPER = "Newspaper";
        /**
         * The value is just QR, shorter than the identifier suggests. EYEGLASSES above likewise
         * holds Eye-glasses, with a hyphen.
         */
        public static final String QRCODE = "QR";
        public static final String BARCODE = "Barcode";
        public static final String BUSINESS_CARD = "Business card";
    }

}
