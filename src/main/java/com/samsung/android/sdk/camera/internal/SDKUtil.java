/*
 * Bridges camera2 code to vendor implementations found by reflection once, in the static
 * initializer, and kept in static fields that every wrapper method shares. When
 * SsdkVendorCheck.isSamsungDevice() is true, the initializer resolves an image constructor, two
 * key-maker methods and a native heap release method, plus a transform getter from API 28. On
 * other devices all of these stay null. createImage, the create*Key methods, isVendorTagExist and
 * getTransform invoke these handles, so calls without a resolved handle throw or return null,
 * false or 0, as each method decides. Field-name lookups of platform camera2 keys, a gated logger
 * and a usage callback sit alongside.
 */
package com.samsung.android.sdk.camera.internal;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.os.Build;

import com.samsung.android.sdk.SsdkVendorCheck;
import com.samsung.android.sdk.camera.impl.internal.NativeUtil;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

/**
 * The class take role of Differentiating method of SDK for Samsung Device from Other Device.<br>
 * Already Written APIs in SDK for samsung device, but the sublying implementation is supported or not different with device.<br>
 *
 */
public class SDKUtil
{
    private static final String logTag = "SEC_SDK/" + SDKUtil.class.getSimpleName();

    /**
     * Passed as the first argument to every reflective constructor and method call below; nothing
     * in this class changes it, so all calls pass 1.
     */
    private static int makerType = 1;
    /**
     * Loader over the system jar, with ProcessorImageUtil's loader as parent. It is created on any
     * vendor device but only queried when SDK_INT is 23 or higher.
     */
    private static ClassLoader preloadedClassLoader = null;

    /**
     * Handles filled in by the static block. Each stays null when its lookup fails or is skipped,
     * and the wrappers test for null before use.
     */
    private static Constructor<?> imageImplConstructor = null;
    private static Method releaseHeapMethod = null;
    private static Method createKeyMethod = null;
    private static Method isKeyExistMethod = null;
    private static Method getTransformMethod = null;

    private static UsageLogger usageLogger = null;

    /**
     * Guards usageLogger in both setUsageLogger and logImageUsage.
     */
    private static final Object usageLock = new Object();
    private static boolean imageFeatureAvailable = false;

    static
    {
        // Runs once per class load. A false vendor check leaves every handle null, which
        // isInitialized treats as ready.
        if (SsdkVendorCheck.isSamsungDevice() == true)
        {
            preloadedClassLoader = new PathClassLoader("/system/framework/scamera_sdk_util.jar", ProcessorImageUtil.class.getClassLoader());

            try
            {
                // Resolved whatever the SDK level. createImage refuses to run without it because
                // it is handed to the image constructor as the last array element.
                releaseHeapMethod = NativeUtil.class.getMethod("releaseNativeHeap", new Class[] { ByteBuffer.class });
            }
            catch (NoSuchMethodException e)
            {
                Log.e(logTag, "No Native Heap Release Method,", e);
                releaseHeapMethod = null;
            }

            // Each handle follows the same split: API 23 and above tries only the preloaded jar,
            // and API 22 and below tries only the embedded class. For example, SDK_INT 22 skips
            // this block and loads ProcessorImageEmbed, while SDK_INT 26 with no matching class in
            // the jar leaves the constructor null.
            if (Build.VERSION.SDK_INT >= 23)
            {
                try
                {
                    // Class.forName with initialize set to true runs the class's static
                    // initializer during lookup. The (int, Object[]) signature must match the
                    // newInstance call in createImage.
                    imageImplConstructor = Class.forName("com.samsung.android.sdk.camera.impl.internal.ProcessorImageImpl", true, preloadedClassLoader).getConstructor(new Class[] { int.class, Object[].class });
                    Log.v(logTag, "Processor Image Impl. from preloaded jar.");
                }
                catch (NoSuchMethodException | ClassNotFoundException e)
                {
                    Log.v(logTag, "No Processor Image Impl. Fallback to embedded one.");
                    imageImplConstructor = null;
                }
            }

            if (imageImplConstructor == null)
            {
                // The constructor is null here either on API 22 or below, or on 23+ after the
                // preloaded lookup failed; only the first case gets a fallback.
                if (Build.VERSION.SDK_INT <= 22)
                {
                    try
                    {
                        // This form of Class.forName resolves through SDKUtil's own loader, not
                        // the preloaded one.
                        imageImplConstructor = Class.forName("com.samsung.android.sdk.camera.impl.internal.ProcessorImageEmbed").getConstructor(new Class[] { int.class, Object[].class });
                        Log.v(logTag, "Processor Image Impl. from embedded jar.");
                    }
                    catch (NoSuchMethodException | ClassNotFoundException e)
                    {
                        Log.e(logTag, "No Processor Image Embed. This should not be happend.", e);
                        imageImplConstructor = null;
                    }
                }
                else
                {
                    Log.e(logTag, "No preloaded sdk util and non-compatible embeded sdk util. (IMAGE_IMPL)");
                    imageImplConstructor = null;
                }
            }

            if (Build.VERSION.SDK_INT >= 23)
            {
                try
                {
                    // createKey takes (int, Object[]); the three create*Key wrappers pass the
                    // array {name, type, constant}.
                    createKeyMethod = Class.forName("com.samsung.android.sdk.camera.impl.internal.KeyMaker", true, preloadedClassLoader).getMethod("createKey", new Class[] { int.class, Object[].class });
                    Log.v(logTag, "Key Maker createKey Impl. from preloaded jar.");
                }
                catch (NoSuchMethodException | ClassNotFoundException e)
                {
                    Log.v(logTag, "No Key Maker createKey Impl. Fallback to embedded one.");
                    createKeyMethod = null;
                }
            }

            if (createKeyMethod == null)
            {
                if (Build.VERSION.SDK_INT <= 22)
                {
                    try
                    {
                        createKeyMethod = Class.forName("com.samsung.android.sdk.camera.impl.internal.KeyMakerEmbed").getMethod("createKey", new Class[] { int.class, Object[].class });
                        Log.v(logTag, "Key Maker createKey Impl. from embedded jar.");
                    }
                    catch (NoSuchMethodException | ClassNotFoundException e)
                    {
                        Log.e(logTag, "No Key Maker createKey Impl Embed. This should not be happend.", e);
                        createKeyMethod = null;
                    }
                }
                else
                {
                    Log.e(logTag, "No preloaded sdk util and non-compatible embeded sdk util. (createKey)");
                    createKeyMethod = null;
                }
            }

            if (Build.VERSION.SDK_INT >= 23)
            {
                try
                {
                    // Same class as createKey, resolved on its own so one missing method does not
                    // discard the other.
                    isKeyExistMethod = Class.forName("com.samsung.android.sdk.camera.impl.internal.KeyMaker", true, preloadedClassLoader).getMethod("isKeyExist", new Class[] { int.class, Object[].class });
                    Log.v(logTag, "Key Maker isKeyExist Impl. from preloaded jar.");
                }
                catch (NoSuchMethodException | ClassNotFoundException e)
                {
                    Log.v(logTag, "No Key Maker isKeyExist Impl. Fallback to embedded one.");
                    isKeyExistMethod = null;
                }
            }

            if (isKeyExistMethod == null)
            {
                if (Build.VERSION.SDK_INT <= 22)
                {
                    try
                    {
                        isKeyExistMethod = Class.forName("com.samsung.android.sdk.camera.impl.internal.KeyMakerEmbed").getMethod("isKeyExist", new Class[] { int.class, Object[].class });
                        Log.v(logTag, "Key Maker isKeyExist Impl. from embedded jar.");
                    }
                    catch (NoSuchMethodException | ClassNotFoundException e)
                    {
                        Log.e(logTag, "No Key Maker isKeyExist Impl Embed. This should not be happend.", e);
                        isKeyExistMethod = null;
                    }
                }
                else
                {
                    Log.e(logTag, "No preloaded sdk util and non-compatible embeded sdk util. (isKeyExist)");
                    isKeyExistMethod = null;
                }
            }

            // There is no embedded fallback here. Below API 28, or when the jar lacks ImageHelper,
            // getTransformMethod stays null with no log line, and getTransform throws.
            if (Build.VERSION.SDK_INT >= 28)
            {
                try
                {
                    getTransformMethod = Class.forName("com.samsung.android.sdk.camera.impl.internal.ImageHelper", true, preloadedClassLoader).getMethod("getTransform", new Class[]{ Image.class });
                    Log.v(logTag, "Image getTransform Impl. from preloaded jar.");
                }
                catch (NoSuchMethodException | ClassNotFoundException e)
                {
                    getTransformMethod = null;
                }
            }
        }
    }

    /**
     * Log utility forwarding to android.util.Log. Debug, info and verbose output is
     * only written when the SAMSUNG_CAMERA_SDK tag is loggable at that level.
     * 
     */
    public static class Log
    {
        public static void d(String tag, String msg)
        {
            if (isLoggable(android.util.Log.DEBUG) == true)
            {
                android.util.Log.d(tag, msg);
            }
        }

        public static void d(String tag, String msg, Throwable tr)
        {
            if (isLoggable(android.util.Log.DEBUG) == true)
            {
                android.util.Log.d(tag, msg, tr);
            }
        }

        public static void e(String tag, String msg)
        {
            android.util.Log.e(tag, msg);
        }

        public static void e(String tag, String msg, Throwable tr)
        {
            android.util.Log.e(tag, msg, tr);
        }

        public static void i(String tag, String msg)
        {
            if (isLoggable(android.util.Log.INFO) == true)
            {
                android.util.Log.i(tag, msg);
            }
        }

        public static void i(String tag, String msg, Throwable tr)
        {
            if (isLoggable(android.util.Log.INFO) == true)
            {
                android.util.Log.i(tag, msg, tr);
            }
        }

        public static void v(String tag, String msg)
        {
            if (isLoggable(android.util.Log.VERBOSE) == true)
            {
                android.util.Log.v(tag, msg);
            }
        }

        public static void v(String tag, String msg, Throwable tr)
        {
            if (isLoggable(android.util.Log.VERBOSE) == true)
            {
                android.util.Log.v(tag, msg, tr);
            }
        }

        public static void w(String tag, String msg)
        {
            android.util.Log.w(tag, msg);
        }

        public static void w(String tag, String msg, Throwable tr)
        {
            android.util.Log.w(tag, msg, tr);
        }

        /**
         * Gates on the fixed tag SAMSUNG_CAMERA_SDK, not the caller's tag, so one property setting
         * controls all d, i and v output. The tag argument only labels the line.
         */
        private static boolean isLoggable(int level)
        {
            return android.util.Log.isLoggable("SAMSUNG_CAMERA_SDK", level);
        }
    }

    /**
     * Not instantiable; every member is static.
     */
    private SDKUtil()
    {
    }

    /**
     * Check the initialization of the util class. only used with SDK for Marshmallow, Samsung Device.
     * 
     * @return Returns true if need not initialization of SDK, or the initialization complete. Returns false if the initialization is not finished.
     */
    public static boolean isInitialized()
    {
        if (SsdkVendorCheck.isSamsungDevice() == false)
        {
            return true;
        }
        else
        {
            // getTransformMethod is not part of this check, so true here does not mean
            // getTransform will succeed. A single null among the four checked handles yields
            // false.
            return !(isKeyExistMethod == null || createKeyMethod == null || imageImplConstructor == null || releaseHeapMethod == null);
        }
    }

    /**
     * Builds an Image by passing makerType and a six-element array to the resolved constructor.
     * The element order data, width, height, imageFormat, isReferenceCounted, releaseHeapMethod is
     * the contract with that constructor, and the primitives are boxed. Throws RuntimeException
     * when either handle is missing, which includes every non-vendor device.
     */
    public static Image createImage(ByteBuffer data, int width, int height, int imageFormat, boolean isReferenceCounted)
    {
        if (releaseHeapMethod == null)
        {
            throw new RuntimeException("Fail to find Native Heap Release.");
        }

        if (imageImplConstructor == null)
        {
            throw new RuntimeException("Fail to find Image instance constructor.");
        }

        try
        {
            return (Image) imageImplConstructor.newInstance(makerType, new Object[] { data, width, height, imageFormat, isReferenceCounted, releaseHeapMethod });
        }
        catch (InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
        {
            // The cause is only logged; the RuntimeException thrown next carries just the message.
            Log.e(logTag, "Fail to create Image Instance.", e);
            throw new RuntimeException("Fail to create Image Instance.");
        }
    }

    /**
     * Looks up a field of CameraCharacteristics by its Java field name, so a key absent from the
     * running platform yields null instead of a link error. A field that exists but cannot be read
     * also yields null.
     */
    public static <T> CameraCharacteristics.Key<T> acquireCameraCharacteristicsKey(String name)
    {
        Field field = null;
        try
        {
            // getDeclaredField also finds non-public fields. Reading one without setAccessible
            // fails in field.get and lands in the second catch.
            field = CameraCharacteristics.class.getDeclaredField(name);
        }
        catch (NoSuchFieldException e)
        {
            Log.v(logTag, "No CameraCharacteristics.Key defined with name : " + name);
            return null;
        }

        try
        {
            // The cast is unchecked; T is not verified against the key's real type here.
            return (CameraCharacteristics.Key<T>) field.get(null);
        }
        catch (IllegalAccessException | IllegalArgumentException e)
        {
            Log.v(logTag, "Unable to access CameraCharacteristics.Key defined with name : " + name);
            return null;
        }
    }

    /**
     * Same lookup as acquireCameraCharacteristicsKey, against CaptureRequest.
     */
    public static <T> CaptureRequest.Key<T> acquireCaptureRequestKey(String name)
    {
        Field field = null;
        try
        {
            field = CaptureRequest.class.getDeclaredField(name);
        }
        catch (NoSuchFieldException e)
        {
            Log.v(logTag, "No CaptureRequest.Key defined with name : " + name);
            return null;
        }

        try
        {
            return (CaptureRequest.Key<T>) field.get(null);
        }
        catch (IllegalAccessException | IllegalArgumentException e)
        {
            Log.v(logTag, "Unable to access CaptureRequest.Key defined with name : " + name);
            return null;
        }
    }

    /**
     * Same lookup as acquireCameraCharacteristicsKey, against CaptureResult.
     */
    public static <T> CaptureResult.Key<T> acquireCaptureResultKey(String name)
    {
        Field field = null;
        try
        {
            field = CaptureResult.class.getDeclaredField(name);
        }
        catch (NoSuchFieldException e)
        {
            Log.v(logTag, "No CaptureResult.Key defined with name : " + name);
            return null;
        }

        try
        {
            return (CaptureResult.Key<T>) field.get(null);
        }
        catch (IllegalAccessException | IllegalArgumentException e)
        {
            Log.v(logTag, "Unable to access CaptureResult.Key defined with name : " + name);
            return null;
        }
    }

    /**
     * Create Custom Key. only for SDK for Samsung device.<br>
     * 
     * @param name The name of the key.
     * @param type The reference of type, use TypeReferenceForSDK.
     * @return Null if is not Samsung Device, otherwise returns key.
     */
    public static <T> CameraCharacteristics.Key<T> createCameraCharacteristicsKey(String name, TypeReferenceForSDK<T> type)
    {
        // The vendor check comes first, so non-vendor devices get null, while a vendor device with
        // no createKeyMethod throws.
        if (SsdkVendorCheck.isSamsungDevice() == false)
        {
            return null;
        }

        if (createKeyMethod == null)
        {
            throw new RuntimeException("Fail to create key.");
        }

        try
        {
            // The three create*Key methods differ only in the trailing constant (0 here, 2 for
            // results, 1 for requests) and the cast of the returned key. A failure inside
            // createKey is logged and returns null, the same value as the non-vendor case.
            return (CameraCharacteristics.Key) createKeyMethod.invoke(null, makerType, new Object[] { name, type.getType(), 0 });
        }
        catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
        {
            Log.e(logTag, "Fail to create Camera Key.", e);
            return null;
        }
    }

    /**
     * Create Custom Key. only for SDK for Samsung device.<br>
     * 
     * @param name The name of the key.
     * @param type The reference of type, use TypeReferenceForSDK.
     * @return Null if is not Samsung Device, otherwise returns key.
     */
    public static <T> CaptureResult.Key<T> createCaptureResultKey(String name, TypeReferenceForSDK<T> type)
    {
        if (SsdkVendorCheck.isSamsungDevice() == false)
        {
            return null;
        }

        if (createKeyMethod == null)
        {
            throw new RuntimeException("Fail to create key.");
        }

        try
        {
            // Constant 2 selects the result variant; otherwise identical to
            // createCameraCharacteristicsKey.
            return (CaptureResult.Key) createKeyMethod.invoke(null, makerType, new Object[] { name, type.getType(), 2 });
        }
        catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
        {
            Log.e(logTag, "Fail to create Camera Key.", e);
            return null;
        }
    }

    /**
     * Create Custom Key. only for SDK for Samsung device.<br>
     * 
     * @param name The name of the key.
     * @param type The reference of type, use TypeReferenceForSDK.
     * @return Null if is not Samsung Device, otherwise returns key.
     */
    public static <T> CaptureRequest.Key<T> createCaptureRequestKey(String name, TypeReferenceForSDK<T> type)
    {
        if (SsdkVendorCheck.isSamsungDevice() == false)
        {
            return null;
        }

        if (createKeyMethod == null)
        {
            throw new RuntimeException("Fail to create key.");
        }

        try
        {
            // Constant 1 selects the request variant; otherwise identical to
            // createCameraCharacteristicsKey.
            return (CaptureRequest.Key) createKeyMethod.invoke(null, makerType, new Object[] { name, type.getType(), 1 });
        }
        catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
        {
            Log.e(logTag, "Fail to create Camera Key.", e);
            return null;
        }
    }

    public static boolean isVendorTagExist(Object key)
    {
        // There is no vendor check: a null handle, as on every non-vendor device, simply means
        // false.
        if (isKeyExistMethod == null)
        {
            return false;
        }

        try
        {
            // The key is wrapped in a one-element array, and the returned Boolean is unboxed.
            return (Boolean) isKeyExistMethod.invoke(null, makerType, new Object[] { key });
        }
        catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
        {
            Log.e(logTag, "Fail to check Camera Key.", e);
            return false;
        }
    }

    /**
     * Throws when the handle is missing, for example below API 28. An invocation failure instead
     * returns 0, which callers cannot tell apart from a real result of 0.
     */
    public static int getTransform(Image image)
    {
        if (getTransformMethod == null)
        {
            throw new RuntimeException("Fail to find getTransform");
        }

        try
        {
            return (Integer) getTransformMethod.invoke(null, image);
        }
        catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e)
        {
            Log.e(logTag, "Fail to get transform.", e);
            return 0;
        }
    }

    /**
     * Callback that logImageUsage forwards to.
     */
    public interface UsageLogger
    {
        public void logUsage();
    }

    /**
     * Replaces any previous logger; passing null turns logImageUsage into a no-op.
     */
    public static void setUsageLogger(UsageLogger logger)
    {
        synchronized (usageLock)
        {
            usageLogger = logger;
        }
    }

    public static void logImageUsage()
    {
        // logUsage runs while the lock is held, so a concurrent setUsageLogger waits until the
        // callback returns and cannot swap the logger mid-call.
        synchronized (usageLock)
        {
            if (usageLogger != null)
            {
                usageLogger.logUsage();
            }
        }
    }

    /**
     * The flag starts false and only this method changes it, so isImageFeatureSupported reports
     * whatever an outside caller last passed here.
     */
    public static void setImageFeatureAvailability(boolean available)
    {
        imageFeatureAvailable = available;
    }

    public static boolean isImageFeatureSupported()
    {
        return imageFeatureAvailable;
    }
}
