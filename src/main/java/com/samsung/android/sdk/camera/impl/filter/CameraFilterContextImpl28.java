/*
 * Offers the same filter contract as the native-context version but delegates all work to a
 * SemFilterBufferedProcessor created in the constructor. initialize and deinitialize start and
 * release that processor and toggle the flag that every public entry point checks. setFilter sends
 * a new effect only when the package name or name changes, then forwards any non-null parameter.
 * Bitmaps, files and JPEG Images are size-checked and then handed straight to the processor, with
 * no size-dependent fallback.
 */
package com.samsung.android.sdk.camera.impl.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;

import com.samsung.android.camera.effect.SemFilterBufferedProcessor;
import com.samsung.android.sdk.camera.filter.SCameraFilterInfo;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.internal.SDKUtil;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class CameraFilterContextImpl28 implements CameraFilterContext {
    private static final String TAG = "SEC_SDK/" + CameraFilterContextImpl28.class.getSimpleName();
    private boolean initialized;
    /**
     * Created once in the constructor and reused across every initialize and deinitialize cycle.
     */
    private SemFilterBufferedProcessor processor;
    private CameraFilterManagerImpl.FilterInfoImpl lastFilterInfo;
    private String parameter;

    public CameraFilterContextImpl28() {
        this.initialized = false;
        this.processor = null;
        this.lastFilterInfo = null;
        this.parameter = null;
        this.processor = new SemFilterBufferedProcessor();
    }

    protected void setInitialized(final boolean initialized) {
        this.initialized = initialized;
    }

    protected void checkInitialized() {
        if (!this.initialized) {
            throw new IllegalStateException("SCameraFilterContext is not initialized.");
        }
    }

    protected void checkNotInitialized() {
        if (this.initialized) {
            throw new IllegalStateException("SCameraFilterContext is already initialized.");
        }
    }

    protected boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public void initialize() {
        this.checkNotInitialized();
        // The flag is set only after the processor initializes, so an exception there leaves this
        // context uninitialized.
        this.processor.initialize();
        this.setInitialized(true);
    }

    @Override
    public void deinitialize() {
        this.checkInitialized();
        this.processor.release();
        // Clearing lastFilterInfo forces the next setFilter after re-initializing to resend the
        // effect to the processor.
        this.lastFilterInfo = null;
        this.setInitialized(false);
    }

    @Override
    public void setFilter(final SCameraFilterInfo sCameraFilterInfo, final String parameter) {
        this.checkInitialized();
        Precondition.checkNotNull(sCameraFilterInfo, "filterInfoImpl must not null");
        final CameraFilterManagerImpl.FilterInfoImpl filterInfo = (CameraFilterManagerImpl.FilterInfoImpl)sCameraFilterInfo;
        boolean filterChanged;
        if (this.lastFilterInfo == null) {
            this.lastFilterInfo = filterInfo;
            filterChanged = true;
        }
        else {
            // Matched by package name and name only, so repeating a filter with a new parameter
            // skips setEffect and sends just the parameter.
            filterChanged = (!this.lastFilterInfo.getPackageName().equals(filterInfo.getPackageName()) || !this.lastFilterInfo.getName().equals(filterInfo.getName()));
            if (filterChanged) {
                this.lastFilterInfo = filterInfo;
            }
        }
        if (filterChanged) {
            // The identifier starts with its kind ("internal" or another); the effect id follows at index 11.
            final String filterIdentifier = filterInfo.getFilterIdentifier();
            // Identifiers shorter than 8 or 11 characters make these substring calls throw
            // StringIndexOutOfBoundsException.
            final boolean isInternal = filterIdentifier.substring(0, 8).equals("internal");
            final String effectId = filterIdentifier.substring(11);
            SDKUtil.Log.v(CameraFilterContextImpl28.TAG, "CameraFilterContextImpl setEffect(" + effectId + ")");
            if (isInternal) {
                // Internal ids go to the int overload, and NumberFormatException is thrown if the
                // id is not a decimal integer. Other kinds pass the raw id string.
                this.processor.setEffect(Integer.valueOf(effectId).intValue());
            }
            else {
                this.processor.setEffect(effectId);
            }
        }
        SDKUtil.Log.v(CameraFilterContextImpl28.TAG, "CameraFilterContextImpl Parameter(" + parameter + ")");
        // A null parameter is stored but never reaches the processor.
        this.parameter = parameter;
        if (this.parameter != null) {
            this.processor.setFilterParameter(this.parameter);
        }
    }

    @Override
    public Bitmap processImage(final Bitmap bitmap) {
        this.checkInitialized();
        Precondition.checkNotNull(bitmap, "data must not null.");
        // Only the 8192 upper bound applies to bitmaps, with no minimum size check.
        if (bitmap.getWidth() > 8192 || bitmap.getHeight() > 8192) {
            throw new IllegalArgumentException(String.format("Image resolution(w=%d, h=%d) is is greater than the %dx%d", bitmap.getWidth(), bitmap.getHeight(), 8192, 8192));
        }
        return this.processor.processImage(bitmap);
    }

    @Override
    public void processImage(final String inputFileName, final String outputFileName) {
        this.checkInitialized();
        Precondition.checkNotNull(inputFileName, "inputFileName must not null.");
        Precondition.checkNotNull(outputFileName, "outputFileName must not null.");
        if (!this.fileExists(inputFileName)) {
            throw new IllegalArgumentException("input file does not exist.");
        }
        if (!this.isValidOutputPath(outputFileName)) {
            throw new IllegalArgumentException("output file is invalid.");
        }
        final BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        bitmapFactoryOptions.inJustDecodeBounds = true;
        // Bounds-only decode: it fills outWidth and outHeight without allocating pixels, so an
        // undecodable file fails the next check.
        BitmapFactory.decodeFile(inputFileName, bitmapFactoryOptions);
        if (bitmapFactoryOptions.outWidth < 1 || bitmapFactoryOptions.outHeight < 1) {
            throw new IllegalArgumentException(String.format("Image with size (w=%d, h=%d) is not valid.", bitmapFactoryOptions.outWidth, bitmapFactoryOptions.outHeight));
        }
        if (bitmapFactoryOptions.outWidth > 8192 || bitmapFactoryOptions.outHeight > 8192) {
            throw new IllegalArgumentException(String.format("Image resolution(w=%d, h=%d) is is greater than the %dx%d", bitmapFactoryOptions.outWidth, bitmapFactoryOptions.outHeight, 8192, 8192));
        }
        // Every size that passes the checks goes to the processor, unlike the native-context
        // version, which reroutes some sizes through bitmaps.
        this.processor.processImage(inputFileName, outputFileName);
    }

    /**
     * Null or empty paths are false. exists() also accepts directories, which then fail the size
     * check.
     */
    private boolean fileExists(final String pathname) {
        if (pathname == null || pathname.length() < 1) {
            return false;
        }
        if (new File(pathname).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Requires a '/', a .jpg or .jpeg ending in any case, and an existing writable parent. For
     * example, "/out.jpg" gives an empty directory name and is rejected.
     */
    private boolean isValidOutputPath(final String path) {
        if (path == null || path.length() < 1) {
            return false;
        }
        final int lastIndex = path.lastIndexOf("/");
        if (lastIndex < 0) {
            return false;
        }
        if (!path.toLowerCase().endsWith(".jpeg") && !path.toLowerCase().endsWith(".jpg")) {
            return false;
        }
        final String directory = path.substring(0, lastIndex);
        final File file = new File(directory);
        return file.exists() && file.isDirectory() && file.canWrite();
    }

    @Override
    public Image processImage(final Image image) {
        this.checkInitialized();
        Precondition.checkNotNull(image, "data must not null.");
        // When both format and size are bad, the format reason is reported.
        if (image.getFormat() != ImageFormat.JPEG || image.getHeight() < 1 || image.getWidth() < 1) {
            String reason;
            if (image.getFormat() != ImageFormat.JPEG) {
                reason = "format is invalid.";
            }
            else {
                reason = "size is not valid";
            }
            SDKUtil.Log.e(CameraFilterContextImpl28.TAG, String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s", image.getWidth(), image.getHeight(), image.getFormat(), reason));
            throw new IllegalArgumentException(String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s", image.getWidth(), image.getHeight(), image.getFormat(), reason));
        }
        if (image.getWidth() > 8192 || image.getHeight() > 8192) {
            throw new IllegalArgumentException(String.format("Image resolution(w=%d, h=%d) is is greater than the %dx%d", image.getWidth(), image.getHeight(), 8192, 8192));
        }
        // Rewinding plane 0 (the caller's buffer) makes remaining() the full encoded length passed
        // to the processor.
        final ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        ((Buffer) buffer).position(0);
        final ByteBuffer processed = this.processor.processImage(buffer, buffer.remaining());
        if (processed != null) {
            // Returns null when the processor returns null, and otherwise wraps its output with
            // the input's dimensions.
            return ProcessorImageUtil.createInstance(processed, ImageFormat.JPEG, image.getWidth(), image.getHeight());
        }
        return null;
    }
}
