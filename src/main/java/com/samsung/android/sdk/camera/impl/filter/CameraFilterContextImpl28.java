package com.samsung.android.sdk.camera.impl.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;

import com.samsung.android.camera.effect.SemFilterBufferedProcessor;
import com.samsung.android.sdk.camera.filter.SCameraFilterInfo;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.internal.SDKUtil;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Same lifecycle as CameraFilterContextImpl, but every call delegates to a
 * SemFilterBufferedProcessor. There is no version-dependent size rule, so every size up to 8192
 * per side goes straight to the processor.
 */
public final class CameraFilterContextImpl28 implements CameraFilterContext {
    private static final String TAG = "SEC_SDK/" + CameraFilterContextImpl28.class.getSimpleName();
    private boolean initialized;
    private SemFilterBufferedProcessor processor;
    private CameraFilterManagerImpl.FilterInfoImpl lastFilterInfo;
    private String parameter;

    public CameraFilterContextImpl28() {
        this.initialized = false;
        this.processor = null;
        this.lastFilterInfo = null;
        this.parameter = null;
        // One processor is made per instance, even if initialize is never called, and it is reused
        // across every initialize/deinitialize cycle.
        this.processor = new SemFilterBufferedProcessor();
    }

    protected void setInitialized(final boolean b) {
        this.initialized = b;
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
        // The flag is set only after the processor initializes, so a throw leaves the context
        // uninitialized.
        this.processor.initialize();
        this.setInitialized(true);
    }

    @Override
    public void deinitialize() {
        this.checkInitialized();
        this.processor.release();
        // Clearing the last filter makes the first setFilter after a re-initialize send the effect
        // again.
        this.lastFilterInfo = null;
        this.setInitialized(false);
    }

    @Override
    public void setFilter(final SCameraFilterInfo sCameraFilterInfo, final String parameter) {
        this.checkInitialized();
        Precondition.checkNotNull(sCameraFilterInfo, "filterInfoImpl must not null");
        // Any SCameraFilterInfo other than FilterInfoImpl throws ClassCastException.
        final CameraFilterManagerImpl.FilterInfoImpl obj = (CameraFilterManagerImpl.FilterInfoImpl)sCameraFilterInfo;
        boolean b;
        // The effect is sent only for the first filter or when package name or name changes. The
        // parameter is handled on every call.
        if (this.lastFilterInfo == null) {
            this.lastFilterInfo = obj;
            b = true;
        }
        else {
            b = (!this.lastFilterInfo.getPackageName().equals(obj.getPackageName()) || !this.lastFilterInfo.getName().equals(obj.getName()));
            if (b) {
                this.lastFilterInfo = obj;
            }
        }
        if (b) {
            // The identifier starts with its kind ("internal" or another); the effect id follows at index 11.
            final String filterIdentifier = obj.getFilterIdentifier();
            // An identifier shorter than 11 characters throws StringIndexOutOfBoundsException. A
            // non-integer internal id throws NumberFormatException.
            final boolean b2 = filterIdentifier.substring(0, 8).equals("internal");
            final String substring = filterIdentifier.substring(11);
            SDKUtil.Log.v(CameraFilterContextImpl28.TAG, "CameraFilterContextImpl setEffect(" + substring + ")");
            if (b2) {
                this.processor.setEffect(Integer.valueOf(substring).intValue());
            }
            else {
                this.processor.setEffect(substring);
            }
        }
        SDKUtil.Log.v(CameraFilterContextImpl28.TAG, "CameraFilterContextImpl Parameter(" + parameter + ")");
        // A null parameter is stored but not passed on, so the processor keeps its previous
        // parameter.
        this.parameter = parameter;
        if (this.parameter != null) {
            this.processor.setFilterParameter(this.parameter);
        }
    }

    @Override
    public Bitmap processImage(final Bitmap bitmap) {
        this.checkInitialized();
        Precondition.checkNotNull(bitmap, "data must not null.");
        if (bitmap.getWidth() > 8192 || bitmap.getHeight() > 8192) {
            throw new IllegalArgumentException(String.format("Image resolution(w=%d, h=%d) is is greater than the %dx%d", bitmap.getWidth(), bitmap.getHeight(), 8192, 8192));
        }
        return this.processor.processImage(bitmap);
    }

    @Override
    public void processImage(final String s, final String s2) {
        this.checkInitialized();
        Precondition.checkNotNull(s, "inputFileName must not null.");
        Precondition.checkNotNull(s2, "outputFileName must not null.");
        if (!this.fileExists(s)) {
            throw new IllegalArgumentException("input file does not exist.");
        }
        if (!this.isValidOutputPath(s2)) {
            throw new IllegalArgumentException("output file is invalid.");
        }
        final BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        // Reads only the header. An undecodable file gives -1 for both sides and is rejected
        // below.
        bitmapFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(s, bitmapFactoryOptions);
        if (bitmapFactoryOptions.outWidth < 1 || bitmapFactoryOptions.outHeight < 1) {
            throw new IllegalArgumentException(String.format("Image with size (w=%d, h=%d) is not valid.", bitmapFactoryOptions.outWidth, bitmapFactoryOptions.outHeight));
        }
        if (bitmapFactoryOptions.outWidth > 8192 || bitmapFactoryOptions.outHeight > 8192) {
            throw new IllegalArgumentException(String.format("Image resolution(w=%d, h=%d) is is greater than the %dx%d", bitmapFactoryOptions.outWidth, bitmapFactoryOptions.outHeight, 8192, 8192));
        }
        this.processor.processImage(s, s2);
    }

    private boolean fileExists(final String pathname) {
        if (pathname == null || pathname.length() < 1) {
            return false;
        }
        if (new File(pathname).exists()) {
            return true;
        }
        return false;
    }

    private boolean isValidOutputPath(final String s) {
        if (s == null || s.length() < 1) {
            return false;
        }
        // A path without '/' is rejected. For "/sdcard/out.jpg", "/sdcard" must be an existing,
        // writable directory.
        final int lastIndex = s.lastIndexOf("/");
        if (lastIndex < 0) {
            return false;
        }
        if (!s.toLowerCase().endsWith(".jpeg") && !s.toLowerCase().endsWith(".jpg")) {
            return false;
        }
        final String substring = s.substring(0, lastIndex);
        final File file = new File(substring);
        return file.exists() && file.isDirectory() && file.canWrite();
    }

    @Override
    public Image processImage(final Image image) {
        this.checkInitialized();
        Precondition.checkNotNull(image, "data must not null.");
        if (image.getFormat() != 256 || image.getHeight() < 1 || image.getWidth() < 1) {
            String s;
            if (image.getFormat() != 256) {
                s = "format is invalid.";
            }
            else {
                s = "size is not valid";
            }
            SDKUtil.Log.e(CameraFilterContextImpl28.TAG, String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s", image.getWidth(), image.getHeight(), image.getFormat(), s));
            throw new IllegalArgumentException(String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s", image.getWidth(), image.getHeight(), image.getFormat(), s));
        }
        if (image.getWidth() > 8192 || image.getHeight() > 8192) {
            throw new IllegalArgumentException(String.format("Image resolution(w=%d, h=%d) is is greater than the %dx%d", image.getWidth(), image.getHeight(), 8192, 8192));
        }
        // Only plane 0 is read, from position 0. Null is returned when the processor returns null;
        // otherwise the result keeps the input width and height.
        final ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        ((Buffer) buffer).position(0);
        final ByteBuffer processImage = this.processor.processImage(buffer, buffer.remaining());
        if (processImage != null) {
            return ProcessorImageUtil.createInstance(processImage, 256, image.getWidth(), image.getHeight());
        }
        return null;
    }
}
