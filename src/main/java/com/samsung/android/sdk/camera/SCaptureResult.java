/*
 * Wraps a camera2 CaptureResult together with the SCaptureRequest that produced it, and serves
 * typed values through its own nested Key type. Each Key pairs a name with an underlying
 * CaptureResult.Key, built in one of three ways: wrapping a framework constant, resolving a
 * framework field by its constant name through SDKUtil, or creating a key from a name and a value
 * class. Lookups read from the wrapped result. get rejects a key whose underlying key is null,
 * while getProtected returns null for it instead. The public static Key constants near the end are
 * the keys callers pass in.
 */
package com.samsung.android.sdk.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.LensShadingMap;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.RggbChannelVector;
import android.hardware.camera2.params.TonemapCurve;
import android.location.Location;
import android.util.Pair;
import android.util.Range;
import android.util.Rational;
import android.util.Size;

import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;
import com.samsung.android.sdk.camera.internal.PublicKey;
import com.samsung.android.sdk.camera.internal.SDKUtil;
import com.samsung.android.sdk.camera.internal.SamsungVendorKey;
import com.samsung.android.sdk.camera.internal.SyntheticKey;

import java.util.List;

/**
 * @deprecated This class has been deprecated.
 */
@Deprecated
public class SCaptureResult extends SCameraMetadata<SCaptureResult.Key<?>> {

    /**
     * The same object is handed to the superclass constructor, so this class and SCameraMetadata
     * read the same metadata.
     */
    final CaptureResult captureResult;
    /**
     * Stored exactly as passed to the constructor and returned unchanged by getRequest.
     */
    private final SCaptureRequest request;

    SCaptureResult(CaptureResult metadata, SCaptureRequest request) {
        super(metadata);
        this.captureResult = metadata;
        this.request = request;
    }

    /**
     * A null key is rejected by Precondition first. A key with no underlying CaptureResult.Key
     * then throws IllegalArgumentException. Otherwise the value comes straight from the wrapped
     * result, which yields null when this capture does not carry that entry.
     */
    public <T> T get(Key<T> key) {
        Precondition.checkNotNull(key, "key must not be null");

        CaptureResult.Key<T> captureKey = key.captureKey;

        if (captureKey == null) {
            throw new IllegalArgumentException("Invalid key");
        }

        return captureResult.get(captureKey);
    }

    @Override
    protected <T> T getProtected(Key<?> key) {
        // The cast drops the wildcard, so the caller's T is not checked against the key's real
        // value type. A mismatch surfaces only as a ClassCastException where the returned value is
        // used.
        CaptureResult.Key<T> captureKey = (CaptureResult.Key<T>) key.captureKey;

        // Unlike get, a key with no underlying CaptureResult.Key yields null here instead of an
        // exception.
        if (captureKey == null) {
            return null;
        }

        return captureResult.get(captureKey);
    }

    @Override
    protected Class<Key<?>> getKeyClass() {
        // The detour through Object is needed because Java generics do not allow a direct cast
        // from Class<Key> to Class<Key<?>>.
        return (Class<Key<?>>) (Object) Key.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<Key<?>> getKeys() {
        // Returns the superclass list unchanged; the override only fixes the element type to this
        // class's Key.
        return super.getKeys();
    }

    public SCaptureRequest getRequest() {
        return this.request;
    }

    /**
     * Read directly from the wrapped result on each call.
     */
    public long getFrameNumber() {
        return captureResult.getFrameNumber();
    }

    /**
     * Read directly from the wrapped result on each call.
     */
    public int getSequenceId() {
        return captureResult.getSequenceId();
    }

    @Deprecated
    public static final class Key<T> {

        /**
         * Used by hashCode and toString, and by equals when there is no underlying key.
         */
        private final String name;

        /**
         * May be null. get then throws, getProtected returns null, and equals falls back to
         * comparing names.
         */
        final CaptureResult.Key<T> captureKey;

        /**
         * Keeps the given name and resolves the underlying key from the framework constant's name
         * through SDKUtil. For example, LENS_POSE_ROTATION passes "android.lens.poseRotation" and
         * "LENS_POSE_ROTATION".
         */
        private Key(String name, String constantName) {
            this.name = name;
            this.captureKey = SDKUtil.acquireCaptureResultKey(constantName);
        }

        /**
         * The name is read from the framework key, so the argument must be non-null or getName
         * throws a NullPointerException.
         */
        private Key(CaptureResult.Key<T> captureKey) {
            this.name = captureKey.getName();
            this.captureKey = captureKey;
        }

        /**
         * Creates the underlying key from the name and a type reference built from the class. The
         * vendor keys pass a primitive class, such as int.class for a Key<Integer>.
         */
        private Key(String name, Class<T> type) {
            this.name = name;
            this.captureKey = SDKUtil.createCaptureResultKey(name,
                    TypeReferenceForSDK.createSpecializedTypeReference(type));
        }

        public String getName() {
            return this.name;
        }

        @Override
        public final int hashCode() {
            // The hash depends only on the name string.
            return this.name.hashCode();
        }

        @Override
        public final boolean equals(Object o) {
            // With no underlying key, the names are compared with ==. Two such keys match only
            // when they hold the same String instance, not merely equal text.
            if (captureKey == null) {
                return o instanceof Key && ((Key<?>) o).name == this.name;
            }

            // Otherwise the comparison is left to CaptureResult.Key.equals. A key with an
            // underlying key never equals one without, when called on the former.
            if (o instanceof Key && ((Key<?>) o).captureKey != null) {
                return ((Key<?>) o).captureKey.equals(this.captureKey);
            }

            return false;
        }

        @Override
        public String toString() {
            // For example, LENS_POSE_ROTATION prints as
            // "SCaptureResult.Key(android.lens.poseRotation)".
            return String.format("SCaptureResult.Key(%s)", this.name);
        }

    }

    /**
     * This and the next three keys are created from a name and int.class, not from a framework
     * constant, so their underlying key comes from SDKUtil.createCaptureResultKey.
     */
    @SamsungVendorKey
    @PublicKey
    public static final Key<Integer> CONTROL_LIVE_HDR_LEVEL = new Key<>(
            "samsung.android.control.liveHdrLevel", int.class);

    @SamsungVendorKey
    @PublicKey
    public static final Key<Integer> METERING_MODE = new Key<>(
            "samsung.android.control.meteringMode", int.class);

    @SamsungVendorKey
    @PublicKey
    public static final Key<Integer> PHASE_AF_MODE = new Key<>(
            "samsung.android.control.pafMode", int.class);

    @SamsungVendorKey
    @PublicKey
    public static final Key<Integer> LENS_OPTICAL_STABILIZATION_OPERATION_MODE = new Key<>(
            "samsung.android.lens.opticalStabilizationOperationMode", int.class);

    /**
     * From here on, keys built from a CaptureResult constant take their name from that constant's
     * getName and share its underlying key.
     */
    @PublicKey
    public static final Key<Integer> COLOR_CORRECTION_MODE =
            new Key<>(CaptureResult.COLOR_CORRECTION_MODE);

    @PublicKey
    public static final Key<ColorSpaceTransform> COLOR_CORRECTION_TRANSFORM =
            new Key<>(CaptureResult.COLOR_CORRECTION_TRANSFORM);

    @PublicKey
    public static final Key<RggbChannelVector> COLOR_CORRECTION_GAINS =
            new Key<>(CaptureResult.COLOR_CORRECTION_GAINS);

    @PublicKey
    public static final Key<Integer> COLOR_CORRECTION_ABERRATION_MODE =
            new Key<>(CaptureResult.COLOR_CORRECTION_ABERRATION_MODE);

    // AE antibanding/auto-exposure state machines

    @PublicKey
    public static final Key<Integer> CONTROL_AE_ANTIBANDING_MODE =
            new Key<>(CaptureResult.CONTROL_AE_ANTIBANDING_MODE);

    /**
     * Wraps the framework AE exposure compensation key directly.
     */
    @PublicKey
    public static final Key<Integer> CONTROL_AE_EXPOSURE_COMPENSATION =
            new Key<>(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);

    @PublicKey
    public static final Key<Boolean> CONTROL_AE_LOCK =
            new Key<>(CaptureResult.CONTROL_AE_LOCK);

    @PublicKey
    public static final Key<Integer> CONTROL_AE_MODE =
            new Key<>(CaptureResult.CONTROL_AE_MODE);

    @PublicKey
    public static final Key<MeteringRectangle[]> CONTROL_AE_REGIONS =
            new Key<>(CaptureResult.CONTROL_AE_REGIONS);

    @PublicKey
    public static final Key<Range<Integer>> CONTROL_AE_TARGET_FPS_RANGE =
            new Key<>(CaptureResult.CONTROL_AE_TARGET_FPS_RANGE);

    @PublicKey
    public static final Key<Integer> CONTROL_AE_PRECAPTURE_TRIGGER =
            new Key<>(CaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER);

    @PublicKey
    public static final Key<Integer> CONTROL_AE_STATE =
            new Key<>(CaptureResult.CONTROL_AE_STATE);

    // AF state machine

    @PublicKey
    public static final Key<Integer> CONTROL_AF_MODE =
            new Key<>(CaptureResult.CONTROL_AF_MODE);

    @PublicKey
    public static final Key<MeteringRectangle[]> CONTROL_AF_REGIONS =
            new Key<>(CaptureResult.CONTROL_AF_REGIONS);

    @PublicKey
    public static final Key<Integer> CONTROL_AF_TRIGGER =
            new Key<>(CaptureResult.CONTROL_AF_TRIGGER);

    @PublicKey
    public static final Key<Integer> CONTROL_AF_STATE =
            new Key<>(CaptureResult.CONTROL_AF_STATE);

    // AWB state machine

    @PublicKey
    public static final Key<Boolean> CONTROL_AWB_LOCK =
            new Key<>(CaptureResult.CONTROL_AWB_LOCK);

    @PublicKey
    public static final Key<Integer> CONTROL_AWB_MODE =
            new Key<>(CaptureResult.CONTROL_AWB_MODE);

    @PublicKey
    public static final Key<MeteringRectangle[]> CONTROL_AWB_REGIONS =
            new Key<>(CaptureResult.CONTROL_AWB_REGIONS);

    // Other state controls

    @PublicKey
    public static final Key<Integer> CONTROL_CAPTURE_INTENT =
            new Key<>(CaptureResult.CONTROL_CAPTURE_INTENT);

    @PublicKey
    public static final Key<Integer> CONTROL_AWB_STATE =
            new Key<>(CaptureResult.CONTROL_AWB_STATE);

    @PublicKey
    public static final Key<Integer> CONTROL_EFFECT_MODE =
            new Key<>(CaptureResult.CONTROL_EFFECT_MODE);

    @PublicKey
    public static final Key<Integer> CONTROL_MODE =
            new Key<>(CaptureResult.CONTROL_MODE);

    @PublicKey
    public static final Key<Integer> CONTROL_SCENE_MODE =
            new Key<>(CaptureResult.CONTROL_SCENE_MODE);

    @PublicKey
    public static final Key<Integer> CONTROL_VIDEO_STABILIZATION_MODE =
            new Key<>(CaptureResult.CONTROL_VIDEO_STABILIZATION_MODE);

    @PublicKey
    public static final Key<Integer> EDGE_MODE =
            new Key<>(CaptureResult.EDGE_MODE);

    @PublicKey
    public static final Key<Integer> FLASH_MODE =
            new Key<>(CaptureResult.FLASH_MODE);

    @PublicKey
    public static final Key<Integer> FLASH_STATE =
            new Key<>(CaptureResult.FLASH_STATE);

    @PublicKey
    public static final Key<Integer> HOT_PIXEL_MODE =
            new Key<>(CaptureResult.HOT_PIXEL_MODE);

    @PublicKey
    @SyntheticKey
    public static final Key<Location> JPEG_GPS_LOCATION =
            new Key<>(CaptureResult.JPEG_GPS_LOCATION);

    @PublicKey
    public static final Key<Integer> JPEG_ORIENTATION =
            new Key<>(CaptureResult.JPEG_ORIENTATION);

    @PublicKey
    public static final Key<Byte> JPEG_QUALITY =
            new Key<>(CaptureResult.JPEG_QUALITY);

    @PublicKey
    public static final Key<Byte> JPEG_THUMBNAIL_QUALITY =
            new Key<>(CaptureResult.JPEG_THUMBNAIL_QUALITY);

    @PublicKey
    public static final Key<Size> JPEG_THUMBNAIL_SIZE =
            new Key<>(CaptureResult.JPEG_THUMBNAIL_SIZE);

    @PublicKey
    public static final Key<Float> LENS_APERTURE =
            new Key<>(CaptureResult.LENS_APERTURE);

    @PublicKey
    public static final Key<Float> LENS_FILTER_DENSITY =
            new Key<>(CaptureResult.LENS_FILTER_DENSITY);

    @PublicKey
    public static final Key<Float> LENS_FOCAL_LENGTH =
            new Key<>(CaptureResult.LENS_FOCAL_LENGTH);

    @PublicKey
    public static final Key<Float> LENS_FOCUS_DISTANCE =
            new Key<>(CaptureResult.LENS_FOCUS_DISTANCE);

    @PublicKey
    public static final Key<Pair<Float, Float>> LENS_FOCUS_RANGE =
            new Key<>(CaptureResult.LENS_FOCUS_RANGE);

    @PublicKey
    public static final Key<Integer> LENS_OPTICAL_STABILIZATION_MODE =
            new Key<>(CaptureResult.LENS_OPTICAL_STABILIZATION_MODE);

    @PublicKey
    public static final Key<Integer> LENS_STATE =
            new Key<>(CaptureResult.LENS_STATE);

    /**
     * This and the next two keys resolve their underlying key through
     * SDKUtil.acquireCaptureResultKey using the CaptureResult field name, rather than referencing
     * the framework constant in code.
     */
    @PublicKey
    public static final Key<float[]> LENS_POSE_ROTATION =
            new Key<>("android.lens.poseRotation", "LENS_POSE_ROTATION");

    @PublicKey
    public static final Key<float[]> LENS_POSE_TRANSLATION =
            new Key<>("android.lens.poseTranslation", "LENS_POSE_TRANSLATION");

    @PublicKey
    public static final Key<float[]> LENS_INTRINSIC_CALIBRATION =
            new Key<>("android.lens.intrinsicCalibration", "LENS_INTRINSIC_CALIBRATION");

    /**
     * Unlike the three pose and calibration keys above, this one is created from its name and
     * float[].class, so it goes through SDKUtil.createCaptureResultKey instead of a field lookup.
     */
    @PublicKey
    public static final Key<float[]> LENS_RADIAL_DISTORTION =
            new Key<>("android.lens.radialDistortion", float[].class);

    @PublicKey
    public static final Key<Integer> NOISE_REDUCTION_MODE =
            new Key<>(CaptureResult.NOISE_REDUCTION_MODE);

    @PublicKey
    public static final Key<Byte> REQUEST_PIPELINE_DEPTH =
            new Key<>(CaptureResult.REQUEST_PIPELINE_DEPTH);

    @PublicKey
    public static final Key<Rect> SCALER_CROP_REGION =
            new Key<>(CaptureResult.SCALER_CROP_REGION);

    @PublicKey
    public static final Key<Long> SENSOR_EXPOSURE_TIME =
            new Key<>(CaptureResult.SENSOR_EXPOSURE_TIME);

    @PublicKey
    public static final Key<Long> SENSOR_FRAME_DURATION =
            new Key<>(CaptureResult.SENSOR_FRAME_DURATION);

    @PublicKey
    public static final Key<Integer> SENSOR_SENSITIVITY =
            new Key<>(CaptureResult.SENSOR_SENSITIVITY);

    @PublicKey
    public static final Key<Long> SENSOR_TIMESTAMP =
            new Key<>(CaptureResult.SENSOR_TIMESTAMP);

    @PublicKey
    public static final Key<Rational[]> SENSOR_NEUTRAL_COLOR_POINT =
            new Key<>(CaptureResult.SENSOR_NEUTRAL_COLOR_POINT);

    /**
     * The value type is an array of Pair<Double, Double>, passed through as the framework key
     * delivers it.
     */
    @PublicKey
    public static final Key<Pair<Double, Double>[]> SENSOR_NOISE_PROFILE =
            new Key<>(CaptureResult.SENSOR_NOISE_PROFILE);

    @PublicKey
    public static final Key<Float> SENSOR_GREEN_SPLIT =
            new Key<>(CaptureResult.SENSOR_GREEN_SPLIT);

    @PublicKey
    public static final Key<int[]> SENSOR_TEST_PATTERN_DATA =
            new Key<>(CaptureResult.SENSOR_TEST_PATTERN_DATA);

    @PublicKey
    public static final Key<Integer> SENSOR_TEST_PATTERN_MODE =
            new Key<>(CaptureResult.SENSOR_TEST_PATTERN_MODE);

    @PublicKey
    public static final Key<Long> SENSOR_ROLLING_SHUTTER_SKEW =
            new Key<>(CaptureResult.SENSOR_ROLLING_SHUTTER_SKEW);

    @PublicKey
    public static final Key<Integer> SHADING_MODE =
            new Key<>(CaptureResult.SHADING_MODE);

    @PublicKey
    public static final Key<Integer> STATISTICS_FACE_DETECT_MODE =
            new Key<>(CaptureResult.STATISTICS_FACE_DETECT_MODE);

    @PublicKey
    @SyntheticKey
    public static final Key<Face[]> STATISTICS_FACES =
            new Key<>(CaptureResult.STATISTICS_FACES);

    @PublicKey
    public static final Key<LensShadingMap> STATISTICS_LENS_SHADING_CORRECTION_MAP =
            new Key<>(CaptureResult.STATISTICS_LENS_SHADING_CORRECTION_MAP);

    @PublicKey
    public static final Key<Integer> STATISTICS_SCENE_FLICKER =
            new Key<>(CaptureResult.STATISTICS_SCENE_FLICKER);

    @PublicKey
    public static final Key<Boolean> STATISTICS_HOT_PIXEL_MAP_MODE =
            new Key<>(CaptureResult.STATISTICS_HOT_PIXEL_MAP_MODE);

    @PublicKey
    public static final Key<Point[]> STATISTICS_HOT_PIXEL_MAP =
            new Key<>(CaptureResult.STATISTICS_HOT_PIXEL_MAP);

    @PublicKey
    public static final Key<Integer> STATISTICS_LENS_SHADING_MAP_MODE =
            new Key<>(CaptureResult.STATISTICS_LENS_SHADING_MAP_MODE);

    @PublicKey
    @SyntheticKey
    public static final Key<TonemapCurve> TONEMAP_CURVE =
            new Key<>(CaptureResult.TONEMAP_CURVE);

    @PublicKey
    public static final Key<Integer> TONEMAP_MODE =
            new Key<>(CaptureResult.TONEMAP_MODE);

    /**
     * Resolved by constant name through SDKUtil, like the pose keys, so its underlying key may be
     * null and get would then throw.
     */
    @PublicKey
    public static final Key<Float> TONEMAP_GAMMA =
            new Key<>("android.tonemap.gamma", "TONEMAP_GAMMA");

    /**
     * Also resolved by constant name through SDKUtil, with a null underlying key handled as for
     * TONEMAP_GAMMA.
     */
    @PublicKey
    public static final Key<Integer> TONEMAP_PRESET_CURVE =
            new Key<>("android.tonemap.presetCurve", "TONEMAP_PRESET_CURVE");

    @PublicKey
    public static final Key<Boolean> BLACK_LEVEL_LOCK =
            new Key<>(CaptureResult.BLACK_LEVEL_LOCK);

    /**
     * Resolved by constant name through SDKUtil as well, with the same null handling in get,
     * getProtected and equals.
     */
    @PublicKey
    public static final Key<Float> REPROCESS_EFFECTIVE_EXPOSURE_FACTOR =
            new Key<>("android.reprocess.effectiveExposureFactor", "REPROCESS_EFFECTIVE_EXPOSURE_FACTOR");
}
