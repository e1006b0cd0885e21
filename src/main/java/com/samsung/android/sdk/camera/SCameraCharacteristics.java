/*
 * Exposes one camera device's fixed capabilities through typed Key constants, each backed by a
 * platform CameraCharacteristics.Key that all lookups are forwarded to. Keys are built in four
 * ways: by wrapping an existing platform constant, by resolving a platform constant through
 * SDKUtil by its field name, or by creating a key from a metadata name plus a Class or
 * TypeReferenceForSDK (used for the vendor keys). get, getProtected and getKeys read the wrapped
 * CameraCharacteristics. getKeys and the capture request and result key queries build their lists
 * once on first call, cache them as unmodifiable lists, and return the same list afterwards.
 */
package com.samsung.android.sdk.camera;

import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;

import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;
import com.samsung.android.sdk.camera.internal.PublicKey;
import com.samsung.android.sdk.camera.internal.SDKUtil;
import com.samsung.android.sdk.camera.internal.SamsungVendorKey;
import com.samsung.android.sdk.camera.internal.SyntheticKey;

import java.util.Collections;
import java.util.List;

/**
 * Immutable set of SCamera characteristics for a particular camera device.
 */
@Deprecated
public final class SCameraCharacteristics extends SCameraMetadata<SCameraCharacteristics.Key<?>> {

    /**
     * Most constants below wrap the platform key directly, so their name is the platform key's
     * name and their cameraKey is never null.
     */
    @PublicKey
    public static final Key<int[]> COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES = new Key<>(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES);
    @PublicKey
    public static final Key<int[]> CONTROL_AE_AVAILABLE_ANTIBANDING_MODES = new Key<>(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
    @PublicKey
    public static final Key<int[]> CONTROL_AE_AVAILABLE_MODES = new Key<>(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
    @PublicKey
    public static final Key<Range<Integer>[]> CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES = new Key<>(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
    @PublicKey
    public static final Key<Range<Integer>> CONTROL_AE_COMPENSATION_RANGE = new Key<>(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
    @PublicKey
    public static final Key<Rational> CONTROL_AE_COMPENSATION_STEP = new Key<>(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
    @PublicKey
    public static final Key<int[]> CONTROL_AF_AVAILABLE_MODES = new Key<>(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
    @PublicKey
    public static final Key<int[]> CONTROL_AVAILABLE_EFFECTS = new Key<>(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS);
    @PublicKey
    public static final Key<int[]> CONTROL_AVAILABLE_SCENE_MODES = new Key<>(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
    @PublicKey
    public static final Key<int[]> CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES = new Key<>(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
    @PublicKey
    public static final Key<int[]> CONTROL_AWB_AVAILABLE_MODES = new Key<>(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
    @PublicKey
    @SyntheticKey
    public static final Key<Integer> CONTROL_MAX_REGIONS_AE = new Key<>(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
    @PublicKey
    @SyntheticKey
    public static final Key<Integer> CONTROL_MAX_REGIONS_AWB = new Key<>(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
    @PublicKey
    @SyntheticKey
    public static final Key<Integer> CONTROL_MAX_REGIONS_AF = new Key<>(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);


    /**
     * Keys given a metadata name and a field name resolve their platform key through
     * SDKUtil.acquireCameraCharacteristicsKey by that field name; the metadata string is kept only
     * as this key's own name for getName, hashCode and toString.
     */
    @PublicKey
    public static final Key<Boolean> CONTROL_AE_LOCK_AVAILABLE = new Key<>("android.control.aeLockAvailable", "CONTROL_AE_LOCK_AVAILABLE");
    @PublicKey
    public static final Key<Boolean> CONTROL_AWB_LOCK_AVAILABLE = new Key<>("android.control.awbLockAvailable", "CONTROL_AWB_LOCK_AVAILABLE");

    @PublicKey
    public static final Key<int[]> CONTROL_AVAILABLE_MODES = new Key<>("android.control.availableModes", "CONTROL_AVAILABLE_MODES");

    @PublicKey
    public static final Key<int[]> EDGE_AVAILABLE_EDGE_MODES = new Key<>(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES);

    @PublicKey
    public static final Key<Boolean> FLASH_INFO_AVAILABLE = new Key<>(CameraCharacteristics.FLASH_INFO_AVAILABLE);
    @PublicKey
    public static final Key<int[]> HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES = new Key<>(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES);
    @PublicKey
    public static final Key<Size[]> JPEG_AVAILABLE_THUMBNAIL_SIZES = new Key<>(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES);
    @PublicKey
    public static final Key<float[]> LENS_INFO_AVAILABLE_APERTURES = new Key<>(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
    @PublicKey
    public static final Key<float[]> LENS_INFO_AVAILABLE_FILTER_DENSITIES = new Key<>(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES);
    @PublicKey
    public static final Key<float[]> LENS_INFO_AVAILABLE_FOCAL_LENGTHS = new Key<>(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
    @PublicKey
    public static final Key<int[]> LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION = new Key<>(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
    @PublicKey
    public static final Key<Float> LENS_INFO_HYPERFOCAL_DISTANCE = new Key<>(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
    @PublicKey
    public static final Key<Float> LENS_INFO_MINIMUM_FOCUS_DISTANCE = new Key<>(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
    @PublicKey
    public static final Key<Integer> LENS_INFO_FOCUS_DISTANCE_CALIBRATION = new Key<>(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
    @PublicKey
    public static final Key<Integer> LENS_FACING = new Key<>(CameraCharacteristics.LENS_FACING);
    @PublicKey
    public static final Key<float[]> LENS_POSE_ROTATION = new Key<>("android.lens.poseRotation", "LENS_POSE_ROTATION");
    @PublicKey
    public static final Key<float[]> LENS_POSE_TRANSLATION = new Key<>("android.lens.poseTranslation", "LENS_POSE_TRANSLATION");
    /**
     * Unlike its neighbours, this key is created from its metadata name and an explicit float[]
     * type instead of being resolved by field name.
     */
    @PublicKey
    public static final Key<float[]> LENS_INTRINSIC_CALIBRATION = new Key<>("android.lens.intrinsicCalibration", float[].class);
    @PublicKey
    public static final Key<float[]> LENS_RADIAL_DISTORTION = new Key<>("android.lens.radialDistortion", "LENS_RADIAL_DISTORTION");
    @PublicKey
    public static final Key<int[]> NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES = new Key<>(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
    @PublicKey
    @SyntheticKey
    public static final Key<Integer> REQUEST_MAX_NUM_OUTPUT_RAW = new Key<>(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW);

    @PublicKey
    @SyntheticKey
    public static final Key<Integer> REQUEST_MAX_NUM_OUTPUT_PROC = new Key<>(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC);
    @PublicKey
    @SyntheticKey
    public static final Key<Integer> REQUEST_MAX_NUM_OUTPUT_PROC_STALLING = new Key<>(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING);
    @PublicKey
    public static final Key<Integer> REQUEST_MAX_NUM_INPUT_STREAMS = new Key<>("android.request.maxNumInputStreams", "REQUEST_MAX_NUM_INPUT_STREAMS");

    @PublicKey
    public static final Key<Byte> REQUEST_PIPELINE_MAX_DEPTH = new Key<>(CameraCharacteristics.REQUEST_PIPELINE_MAX_DEPTH);
    @PublicKey
    public static final Key<Integer> REQUEST_PARTIAL_RESULT_COUNT = new Key<>(CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT);
    @PublicKey
    public static final Key<int[]> REQUEST_AVAILABLE_CAPABILITIES = new Key<>(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
    @PublicKey
    public static final Key<Float> SCALER_AVAILABLE_MAX_DIGITAL_ZOOM = new Key<>(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
    @PublicKey
    @SyntheticKey
    public static final Key<StreamConfigurationMap> SCALER_STREAM_CONFIGURATION_MAP = new Key<>(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
    @PublicKey
    public static final Key<Integer> SCALER_CROPPING_TYPE = new Key<>(CameraCharacteristics.SCALER_CROPPING_TYPE);
    @PublicKey
    public static final Key<Rect> SENSOR_INFO_ACTIVE_ARRAY_SIZE = new Key<>(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    @PublicKey
    public static final Key<Range<Integer>> SENSOR_INFO_SENSITIVITY_RANGE = new Key<>(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
    @PublicKey
    public static final Key<Integer> SENSOR_INFO_COLOR_FILTER_ARRANGEMENT = new Key<>(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
    @PublicKey
    public static final Key<Range<Long>> SENSOR_INFO_EXPOSURE_TIME_RANGE = new Key<>(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
    @PublicKey
    public static final Key<Long> SENSOR_INFO_MAX_FRAME_DURATION = new Key<>(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION);
    @PublicKey
    public static final Key<SizeF> SENSOR_INFO_PHYSICAL_SIZE = new Key<>(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
    @PublicKey
    public static final Key<Size> SENSOR_INFO_PIXEL_ARRAY_SIZE = new Key<>(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
    @PublicKey
    public static final Key<Integer> SENSOR_INFO_WHITE_LEVEL = new Key<>(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
    @PublicKey
    public static final Key<Integer> SENSOR_INFO_TIMESTAMP_SOURCE = new Key<>(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);
    @PublicKey
    public static final Key<Boolean> SENSOR_INFO_LENS_SHADING_APPLIED = new Key<>("android.sensor.info.lensShadingApplied", "SENSOR_INFO_LENS_SHADING_APPLIED");
    @PublicKey
    public static final Key<Rect> SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE = new Key<>("android.sensor.info.preCorrectionActiveArraySize", "SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE");
    @PublicKey
    public static final Key<Integer> SENSOR_REFERENCE_ILLUMINANT1 = new Key<>(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1);
    @PublicKey
    public static final Key<Byte> SENSOR_REFERENCE_ILLUMINANT2 = new Key<>(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT2);
    @PublicKey
    public static final Key<ColorSpaceTransform> SENSOR_CALIBRATION_TRANSFORM1 = new Key<>(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1);
    @PublicKey
    public static final Key<ColorSpaceTransform> SENSOR_CALIBRATION_TRANSFORM2 = new Key<>(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2);
    @PublicKey
    public static final Key<ColorSpaceTransform> SENSOR_COLOR_TRANSFORM1 = new Key<>(CameraCharacteristics.SENSOR_COLOR_TRANSFORM1);
    @PublicKey
    public static final Key<ColorSpaceTransform> SENSOR_COLOR_TRANSFORM2 = new Key<>(CameraCharacteristics.SENSOR_COLOR_TRANSFORM2);
    @PublicKey
    public static final Key<ColorSpaceTransform> SENSOR_FORWARD_MATRIX1 = new Key<>(CameraCharacteristics.SENSOR_FORWARD_MATRIX1);
    @PublicKey
    public static final Key<ColorSpaceTransform> SENSOR_FORWARD_MATRIX2 = new Key<>(CameraCharacteristics.SENSOR_FORWARD_MATRIX2);
    @PublicKey
    public static final Key<BlackLevelPattern> SENSOR_BLACK_LEVEL_PATTERN = new Key<>(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
    @PublicKey
    public static final Key<Integer> SENSOR_MAX_ANALOG_SENSITIVITY = new Key<>(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY);
    @PublicKey
    public static final Key<Integer> SENSOR_ORIENTATION = new Key<>(CameraCharacteristics.SENSOR_ORIENTATION);
    @PublicKey
    public static final Key<int[]> SENSOR_AVAILABLE_TEST_PATTERN_MODES = new Key<>(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES);
    @PublicKey
    public static final Key<int[]> SHADING_AVAILABLE_MODES = new Key<>("android.shading.availableModes", "SHADING_AVAILABLE_MODES");
    @PublicKey
    public static final Key<int[]> STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES = new Key<>(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
    @PublicKey
    public static final Key<Integer> STATISTICS_INFO_MAX_FACE_COUNT = new Key<>(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
    @PublicKey
    public static final Key<boolean[]> STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES = new Key<>(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES);
    @PublicKey
    public static final Key<int[]> STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES = new Key<>("android.statistics.info.availableLensShadingMapModes", "STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES");
    @PublicKey
    public static final Key<Integer> TONEMAP_MAX_CURVE_POINTS = new Key<>(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);
    @PublicKey
    public static final Key<int[]> TONEMAP_AVAILABLE_TONE_MAP_MODES = new Key<>(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES);
    @PublicKey
    public static final Key<Integer> INFO_SUPPORTED_HARDWARE_LEVEL = new Key<>(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
    @PublicKey
    public static final Key<Integer> SYNC_MAX_LATENCY = new Key<>(CameraCharacteristics.SYNC_MAX_LATENCY);
    @PublicKey
    public static final Key<Integer> REPROCESS_MAX_CAPTURE_STALL = new Key<>("android.reprocess.maxCaptureStall", "REPROCESS_MAX_CAPTURE_STALL");
    @PublicKey
    public static final Key<Boolean> DEPTH_DEPTH_IS_EXCLUSIVE = new Key<>("android.depth.depthIsExclusive", "DEPTH_DEPTH_IS_EXCLUSIVE");
    /**
     * An anonymous TypeReferenceForSDK subclass is used because a Class literal cannot carry the
     * generic Range<Integer> type that this value needs.
     */
    @PublicKey
    @SamsungVendorKey
    public static final Key<Range<Integer>> LIVE_HDR_INFO_LEVEL_RANGE = new Key<>("samsung.android.control.liveHdrLevelRange", new TypeReferenceForSDK<Range<Integer>>() {
    });
    @PublicKey
    @SamsungVendorKey
    public static final Key<int[]> METERING_AVAILABLE_MODES = new Key<>("samsung.android.control.meteringAvailableMode", int[].class);
    /**
     * Created with the primitive boolean.class although the key's type parameter is Boolean; the
     * type reference comes from createSpecializedTypeReference on that class.
     */
    @PublicKey
    @SamsungVendorKey
    public static final Key<Boolean> PHASE_AF_INFO_AVAILABLE = new Key<>("samsung.android.control.pafAvailableMode", boolean.class);
    @PublicKey
    @SamsungVendorKey
    public static final Key<int[]> LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION_OPERATION_MODE = new Key<>("samsung.android.lens.info.availableOpticalStabilizationOperationMode", int[].class);

    /**
     * The wrapped platform characteristics; package-visible so other classes in the package can
     * read it, and the source of every value and key list here.
     */
    final CameraCharacteristics characteristics;
    /**
     * Lazily filled by getKeys; null until the first call, after which the same unmodifiable list
     * is returned.
     */
    private List<Key<?>> cachedKeys;
    /**
     * Lazily filled by getAvailableCaptureRequestKeys from the platform's available request keys.
     */
    private List<SCaptureRequest.Key<?>> cachedCaptureRequestKeys;
    /**
     * Lazily filled by getAvailableCaptureResultKeys from the platform's available result keys.
     */
    private List<SCaptureResult.Key<?>> cachedCaptureResultKeys;


    /**
     * Package-private, so instances come from elsewhere in the SDK; the argument is both handed to
     * SCameraMetadata and kept here for direct lookups.
     */
    SCameraCharacteristics(CameraCharacteristics characteristics) {
        super(characteristics);
        this.characteristics = characteristics;
    }

    /**
     * Public typed lookup: a null key fails the precondition check, and a key whose platform key
     * could not be resolved throws IllegalArgumentException rather than returning null. Otherwise
     * the value, which may itself be null if the device does not report it, comes straight from
     * CameraCharacteristics.get.
     */
    public <T> T get(Key<T> key) {
        Precondition.checkNotNull(key, "key must not be null");
        if (key.cameraKey == null) {
            throw new IllegalArgumentException("Invalid key");
        }
        return characteristics.get(key.cameraKey);
    }

    @Override
    protected Class<Key<?>> getKeyClass() {
        // Key.class is the raw Class<Key>, so it is widened to Object and cast back to get the
        // generic Class<Key<?>> the base class expects.
        Object thisClass = Key.class;
        return (Class<Key<?>>) thisClass;
    }

    @Override
    protected <T> T getProtected(Key<?> key) {
        if (key.cameraKey == null) {
            return null;
        }
        return (T) characteristics.get(key.cameraKey);
    }

    @Override
    public List<Key<?>> getKeys() {
        if (cachedKeys == null) {
            cachedKeys = Collections.unmodifiableList(
                    collectKeys(getClass(), getKeyClass(), this, characteristics.getKeys()));
        }
        return cachedKeys;
    }

    /**
     * Translates the platform's available request keys into SCaptureRequest.Key values; the raw
     * (Class) cast is needed because SCaptureRequest.Key.class cannot be typed as
     * Class<SCaptureRequest.Key<?>>.
     */
    public List<SCaptureRequest.Key<?>> getAvailableCaptureRequestKeys() {
        if (cachedCaptureRequestKeys == null) {
            cachedCaptureRequestKeys = buildKeyList(
                    SCaptureRequest.class, (Class) SCaptureRequest.Key.class, characteristics.getAvailableCaptureRequestKeys());
        }
        return cachedCaptureRequestKeys;
    }

    /**
     * Same lazy pattern as the request list, but over the platform's available result keys mapped
     * to SCaptureResult.Key values.
     */
    public List<SCaptureResult.Key<?>> getAvailableCaptureResultKeys() {
        if (cachedCaptureResultKeys == null) {
            cachedCaptureResultKeys = buildKeyList(
                    SCaptureResult.class, (Class) SCaptureResult.Key.class, characteristics.getAvailableCaptureResultKeys());
        }
        return cachedCaptureResultKeys;
    }

    /**
     * Shared by the two capture key methods. metadataClass must be a strict subclass of
     * SCameraMetadata: passing SCameraMetadata itself or an unrelated class throws AssertionError
     * before any keys are collected. collectKeys is given null in place of an instance, unlike
     * getKeys which passes this.
     */
    private <TKey> List<TKey> buildKeyList(Class<?> metadataClass, Class<TKey> keyClass, List<?> cameraKeyList) {
        if (metadataClass.equals(SCameraMetadata.class)) {
            throw new AssertionError(
                    "metadataClass must be a strict subclass of SCameraMetadata");
        } else if (!SCameraMetadata.class.isAssignableFrom(metadataClass)) {
            throw new AssertionError(
                    "metadataClass must be a subclass of SCameraMetadata");
        }

        return Collections.unmodifiableList(
                collectKeys(metadataClass, keyClass, null, cameraKeyList));
    }

    /**
     * Typed handle that pairs a display name with the platform key used for lookups; it has only
     * private constructors, so every instance is one of the constants declared in the outer class.
     */
    @Deprecated
    public final static class Key<T> {

        /**
         * Null means no platform key was obtained; get then throws, getProtected returns null, and
         * equals falls back to the name.
         */
        final CameraCharacteristics.Key<T> cameraKey;
        private final String name;

        /**
         * Resolves an existing platform key through SDKUtil by its field name, such as
         * "CONTROL_AE_LOCK_AVAILABLE", while name keeps the metadata string given separately.
         */
        private Key(String name, String keyName) {
            this.name = name;
            this.cameraKey = SDKUtil.acquireCameraCharacteristicsKey(keyName);
        }

        /**
         * Wraps a platform key directly, copying its name so getName, hashCode and toString agree
         * with the platform key.
         */
        private Key(CameraCharacteristics.Key<T> key) {
            this.name = key.getName();
            this.cameraKey = key;
        }

        /**
         * Creates a new platform key under the given metadata name, deriving its type reference
         * from a plain Class such as int[].class.
         */
        private Key(String name, Class<T> type) {
            this.name = name;
            this.cameraKey = SDKUtil.createCameraCharacteristicsKey(
                    name, TypeReferenceForSDK.createSpecializedTypeReference(type));
        }

        /**
         * Creates a new platform key from a prebuilt type reference, for value types with generic
         * parameters such as Range<Integer>.
         */
        private Key(String name, TypeReferenceForSDK<T> typeReference) {
            this.name = name;
            this.cameraKey = SDKUtil.createCameraCharacteristicsKey(
                    name, typeReference);
        }

        public String getName() {
            return name;
        }

        @Override
        public final int hashCode() {
            return name.hashCode();
        }

        @SuppressWarnings("unchecked")
        @Override
        public final boolean equals(Object o) {
            if (cameraKey == null) {
                return (o instanceof Key && ((Key<T>) o).name == name);
            } else {
                return (o instanceof Key && ((Key<T>) o).cameraKey != null &&
                        ((Key<T>) o).cameraKey.equals(cameraKey));
            }
        }

        @Override
        public String toString() {
            return String.format("SCameraCharacteristics.Key(%s)", cameraKey != null ? cameraKey.getName() : name);
        }
    }
}
