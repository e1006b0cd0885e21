/*
 * Applies a selected camera filter effect to bitmaps, JPEG files and JPEG Images through a native
 * filter context. The static initializer calls native_init once, when the class loads. initialize
 * then binds the native side to this object, reads the native version and sets the initialized
 * flag, which every public entry point checks. setFilter sends a new effect only when the filter's
 * package name or name differs from the last one, then forwards any non-null parameter. The file
 * and Image paths check size limits, then either call a native routine directly or, for sizes the
 * native version rules out, decode to a bitmap, filter it and re-encode it as JPEG.
 */
package com.samsung.android.sdk.camera.impl.filter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;

import com.samsung.android.sdk.camera.filter.SCameraFilterInfo;
import com.samsung.android.sdk.camera.image.SCameraImage;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.internal.ProcessorImageUtil;
import com.samsung.android.sdk.camera.internal.SDKUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class CameraFilterContextImpl implements CameraFilterContext {
    private static final String TAG = "SEC_SDK/" + CameraFilterContextImpl.class.getSimpleName();
    private long mNativeContext;
    private boolean initialized;
    /**
     * The filter whose effect was last sent to the native side. setFilter compares against it to
     * skip resending an unchanged effect, and deinitialize clears it so the first setFilter after
     * re-initializing always resends.
     */
    private CameraFilterManagerImpl.FilterInfoImpl lastFilterInfo;
    private String parameter;
    /**
     * Stays 1 until initialize reads the native version. It selects which image sizes take the
     * bitmap fallback in both the file and Image overloads of processImage.
     */
    private int version;

    static {
        // Runs once per class load, before any instance exists, so native_init always precedes
        // native_setup.
        CameraFilterContextImpl.native_init();
    }

    public CameraFilterContextImpl() {
        this.initialized = false;
        this.lastFilterInfo = null;
        this.parameter = null;
        this.version = 1;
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
        // The native side gets only a weak reference, so holding it does not keep this object
        // reachable. The flag is set last, so if any native call throws, the object stays
        // uninitialized and initialize can be called again.
        this.native_setup(new WeakReference(this));
        this.native_initialize();
        this.version = this.native_getVersion();
        this.setInitialized(true);
    }

    @Override
    public void deinitialize() {
        this.checkInitialized();
        // Clearing lastFilterInfo makes the next setFilter treat any filter as changed, so the
        // effect is sent again to the released and re-initialized native context.
        this.native_release();
        this.lastFilterInfo = null;
        this.setInitialized(false);
    }

    @Override
    public void setFilter(final SCameraFilterInfo sCameraFilterInfo, final String parameter) {
        this.checkInitialized();
        Precondition.checkNotNull(sCameraFilterInfo, "filterInfoImpl must not null");
        // Any SCameraFilterInfo that is not a FilterInfoImpl fails here with ClassCastException.
        final CameraFilterManagerImpl.FilterInfoImpl filterInfo = (CameraFilterManagerImpl.FilterInfoImpl)sCameraFilterInfo;
        boolean filterChanged;
        if (this.lastFilterInfo == null) {
            this.lastFilterInfo = filterInfo;
            filterChanged = true;
        }
        else {
            // Filters are matched by package name and name only. Calling again with the same
            // filter and a new parameter resends just the parameter, not the effect.
            filterChanged = (!this.lastFilterInfo.getPackageName().equals(filterInfo.getPackageName()) || !this.lastFilterInfo.getName().equals(filterInfo.getName()));
            if (filterChanged) {
                this.lastFilterInfo = filterInfo;
            }
        }
        if (filterChanged) {
            // The identifier starts with its kind ("internal" or another); the effect id follows at index 11.
            final String filterIdentifier = filterInfo.getFilterIdentifier();
            // substring(0, 8) throws StringIndexOutOfBoundsException for identifiers shorter than
            // 8 characters, and substring(11) does so for those shorter than 11.
            final boolean isInternal = filterIdentifier.substring(0, 8).equals("internal");
            final String effectId = filterIdentifier.substring(11);
            SDKUtil.Log.v(CameraFilterContextImpl.TAG, "CameraFilterContextImpl setEffect(" + effectId + ")");
            if (isInternal) {
                // Integer.valueOf throws NumberFormatException if the id is not a decimal integer.
                // Because lastFilterInfo is already updated by then, a retry with the same filter
                // skips the effect.
                this.native_setEffect_internal(Integer.valueOf(effectId));
            }
            else {
                this.native_setEffect_external(effectId);
            }
        }
        SDKUtil.Log.v(CameraFilterContextImpl.TAG, "CameraFilterContextImpl Parameter(" + parameter + ")");
        // A null parameter is stored but makes no native call, so nothing is cleared on the native
        // side.
        this.parameter = parameter;
        if (this.parameter != null) {
            this.native_setEffect_parameter(this.parameter);
        }
    }

    @Override
    public Bitmap processImage(final Bitmap bitmap) {
        this.checkInitialized();
        Precondition.checkNotNull(bitmap, "data must not null.");
        // Only the upper bound is checked for bitmaps. For example, 8193x100 is rejected while
        // 8192x8192 passes.
        if (bitmap.getWidth() > 8192 || bitmap.getHeight() > 8192) {
            throw new IllegalArgumentException(String.format("Image resolution(w=%d, h=%d) is is greater than the %dx%d", bitmap.getWidth(), bitmap.getHeight(), 8192, 8192));
        }
        return (Bitmap)this.native_process_bitmap(bitmap);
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
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
        // allocated. A file the decoder cannot read fails the size check below.
        BitmapFactory.decodeFile(inputFileName, bitmapFactoryOptions);
        if (bitmapFactoryOptions.outWidth < 1 || bitmapFactoryOptions.outHeight < 1) {
            throw new IllegalArgumentException(String.format("Image with size (w=%d, h=%d) is not valid.", bitmapFactoryOptions.outWidth, bitmapFactoryOptions.outHeight));
        }
        if (bitmapFactoryOptions.outWidth > 8192 || bitmapFactoryOptions.outHeight > 8192) {
            throw new IllegalArgumentException(String.format("Image resolution(w=%d, h=%d) is is greater than the %dx%d", bitmapFactoryOptions.outWidth, bitmapFactoryOptions.outHeight, 8192, 8192));
        }
        // Sizes the native file path cannot handle for this version go through a decoded bitmap instead.
        if ((this.version == 1 && (bitmapFactoryOptions.outWidth % 16 != 0 || bitmapFactoryOptions.outHeight % 16 != 0)) || (this.version == 2 && bitmapFactoryOptions.outWidth % 2 == 0 && bitmapFactoryOptions.outHeight % 2 != 0)) {
            final SCameraImage sCameraImage = new SCameraImage(inputFileName, 3);
            final Bitmap bitmap = sCameraImage.getBitmap();
            // Each intermediate is released or recycled as soon as the next stage has been built
            // from it: the decoded image, the input bitmap, then the filtered bitmap and image.
            sCameraImage.release();
            // If decoding or filtering yields null, the method returns without writing the output
            // file and without throwing.
            if (bitmap != null) {
                final Bitmap filteredBitmap = (Bitmap)this.native_process_bitmap(bitmap);
                bitmap.recycle();
                if (filteredBitmap != null) {
                    final SCameraImage filteredImage = new SCameraImage(filteredBitmap);
                    filteredBitmap.recycle();
                    filteredImage.saveAsJpeg(outputFileName, 98);
                    filteredImage.release();
                }
            }
        }
        else {
            this.native_process_file(inputFileName, outputFileName);
        }
    }

    /**
     * exists() is also true for directories, so a directory path passes here but then fails the
     * bounds-decode size check.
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
     * Accepts a path only if it contains '/', ends in .jpg or .jpeg in any case, and its parent is
     * an existing writable directory. "/sdcard/out.JPG" checks "/sdcard". "out.jpg" has no slash
     * and is rejected. "/out.jpg" yields "", which new File does not report as existing.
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
        // When both format and size are bad, the message reports the format. For example, a
        // non-JPEG Image with width 0 says "format is invalid."
        if (image.getFormat() != ImageFormat.JPEG || image.getHeight() < 1 || image.getWidth() < 1) {
            String reason;
            if (image.getFormat() != ImageFormat.JPEG) {
                reason = "format is invalid.";
            }
            else {
                reason = "size is not valid";
            }
            SDKUtil.Log.e(CameraFilterContextImpl.TAG, String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s", image.getWidth(), image.getHeight(), image.getFormat(), reason));
            throw new IllegalArgumentException(String.format("Image with size (w=%d, h=%d) and format 0x%x is not valid, %s", image.getWidth(), image.getHeight(), image.getFormat(), reason));
        }
        if (image.getWidth() > 8192 || image.getHeight() > 8192) {
            throw new IllegalArgumentException(String.format("Image resolution(w=%d, h=%d) is is greater than the %dx%d", image.getWidth(), image.getHeight(), 8192, 8192));
        }
        // Only plane 0 is read. Resetting its position (which changes the caller's buffer) makes
        // remaining() cover the whole encoded stream.
        final ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        ((Buffer) buffer).position(0);
        // Same size rule as the file overload, applied to the Image's dimensions.
        if ((this.version == 1 && (image.getWidth() % 16 != 0 || image.getHeight() % 16 != 0)) || (this.version == 2 && image.getWidth() % 2 == 0 && image.getHeight() % 2 != 0)) {
            final byte[] array = new byte[buffer.remaining()];
            buffer.get(array);
            final SCameraImage sCameraImage = new SCameraImage(3, array);
            final Bitmap bitmap = sCameraImage.getBitmap();
            sCameraImage.release();
            if (bitmap != null) {
                final Bitmap filteredBitmap = (Bitmap)this.native_process_bitmap(bitmap);
                bitmap.recycle();
                if (filteredBitmap != null) {
                    final SCameraImage filteredImage = new SCameraImage(filteredBitmap);
                    filteredBitmap.recycle();
                    final byte[] jpegStream = filteredImage.getJpegStream();
                    filteredImage.release();
                    if (jpegStream != null) {
                        // The re-encoded JPEG is copied into a direct buffer and rewound to 0
                        // before being wrapped as a new JPEG Image with the input's width and
                        // height.
                        final ByteBuffer direct = ByteBuffer.allocateDirect(jpegStream.length);
                        direct.put(jpegStream);
                        ((Buffer) direct).position(0);
                        return ProcessorImageUtil.createInstance(direct, ImageFormat.JPEG, image.getWidth(), image.getHeight(), true);
                    }
                }
            }
        }
        else {
            // The native routine gets the buffer and its full length from position 0.
            final ByteBuffer processed = this.native_process_image(buffer, buffer.remaining());
            if (processed != null) {
                return ProcessorImageUtil.createInstance(processed, ImageFormat.JPEG, image.getWidth(), image.getHeight());
            }
        }
        // Reached when the fallback's decode, filter or encode step yields null, or the native
        // call returns null.
        return null;
    }

    private native int native_getVersion();

    private static final native void native_init();

    private native boolean native_initialize();

    private native Object native_process_bitmap(final Object bitmap);

    private native void native_process_file(final String inputFileName, final String outputFileName);

    private native ByteBuffer native_process_image(final Object buffer, final int size);

    private native boolean native_release();

    private native boolean native_setEffect_external(final String effectId);

    private native boolean native_setEffect_internal(final int effectId);

    private native boolean native_setEffect_parameter(final String parameter);

    /**
     * initialize calls this first, and any IllegalStateException it throws reaches initialize's
     * caller.
     */
    private final native void native_setup(final Object weakThis) throws IllegalStateException;
}
