/*
 * Wraps a native camera effect engine in a Java object. Each constructor picks a Looper for an
 * event handler, sets up native state through native_setup with a weak self-reference, and hands
 * over an asset manager. Effect and parameter setters reach native code only after startProcessing
 * has set the running flag. Capture calls pass a format or picture data to native code, which
 * reports back through postEventFromNative; that callback queues a Message that EventHandler sends
 * to the registered listener on its Looper's thread. An optional motion engine turns touches into
 * select, drag and scale commands for an on-screen object.
 */
package com.samsung.android.camera.effect;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class SecEffectProcessor {

    public static final int TYPE_PARM_DEPTH_MAP = 0;
    public static final int TYPE_PARM_FACE = 1;
    public static final int TYPE_PARM_WATERMARK_PREVIEW = 2;
    public static final int TYPE_PARM_WATERMARK_CAPTURE = 3;
    public static final int TYPE_PARM_SMARTFILTER = 4;
    public static final int TYPE_PARM_FACE_EXPRESSION = 5;
    public static final int TYPE_PARM_GESTURE = 6;
    public static final int TYPE_PARM_PREVIEW = 7;
    public static final int TYPE_PARM_ROTATION_VECTOR = 8;
    public static final int TYPE_PARM_HUMAN = 9;
    public static final int TYPE_PARM_BACKGROUND = 10;
    public static final int TYPE_IMG_FORMAT_JPEG = 0;
    public static final int TYPE_IMG_FORMAT_HEIF = 1;
    public static final int TYPE_EFFECT_NONE = 400;
    public static final int TYPE_EFFECT_CUSTOM_COLOR = 425;
    public static final int TYPE_EFFECT_AVATAR_STICKER = 5003;
    public static final int TYPE_EFFECT_WATERMARK = 5002;
    public static final int TYPE_EFFECT_DISTORTION_CORRECTION = 447;
    public static final int TYPE_EFFECT_DISTORTION_SPOTLIGHT = 448;
    public static final int TYPE_EFFECT_FOOD = 450;
    public static final int TYPE_EFFECT_OUT_FOCUS = 451;
    public static final int TYPE_EFFECT_GIF = 5021;
    public static final int TYPE_SURFACE_LANDSCAPE = 0;
    public static final int TYPE_SURFACE_PORTRAIT = 1;
    public static final int TYPE_TRANSFORM_FLIP_H = 1;
    public static final int TYPE_TRANSFORM_FLIP_V = 2;
    public static final int TYPE_TRANSFORM_ROT_180 = 3;
    public static final int TYPE_TRANSFORM_ROT_90 = 4;
    public static final int TYPE_TRANSFORM_ROT_270 = 7;
    public static final int TYPE_USE_PREVIEW_DATA = 1;
    public static final int TYPE_USE_INPUT_SURFACE = 0;
    public static final String TYPE_AREMOJI_MODE_BASIC = "avatar,BASIC";
    public static final String TYPE_AREMOJI_MODE_MASK = "avatar,MASK";
    public static final String TYPE_AREMOJI_MODE_FACE = "avatar,FACE";
    public static final String TYPE_AREMOJI_MODE_MOTION_FIGURE = "avatar,MOTION_FIGURE";
    public static final String TYPE_AREMOJI_MODE_BODY_TRACKING = "avatar,BODY_TRACKING";
    /**
     * Null only when neither the calling thread nor the main thread has a Looper; native events
     * are then logged and dropped by postEventFromNative.
     */
    private EventHandler eventHandler;
    /**
     * Entrance type given to native_setup and fixed for the object's lifetime; constructors
     * without a mode argument use 0.
     */
    private final int mode;
    /**
     * Never assigned in this Java code; handleMessage treats zero as meaning the native side is
     * gone and discards the event.
     */
    private long mNativeContext;
    private Context context = null;
    /**
     * Last format given to a takepicture overload that takes one; EventHandler passes it unchanged
     * to onPictureTaken.
     */
    private int pictureFormat;
    /**
     * Gates every effect and parameter setter and makes startProcessing and stopProcessing return
     * false when nothing changes.
     */
    private boolean running = false;

    /**
     * Copy of the native selection state, refreshed from native_isObjectSelected on each touch
     * once the motion engine is initialized.
     */
    private boolean objectSelected = false;
    /**
     * Until initializeMotionEngine sets this, setMotionEvent ignores every touch and returns
     * false.
     */
    private boolean motionInitialized = false;
    /**
     * True from an ACTION_DOWN that hits the selected object until the next up, cancel, tap or
     * scale callback; move and land codes are sent only while it is true.
     */
    private boolean objectHeld = false;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private Handler scaleHandler;
    private Handler gestureHandler;
    /**
     * Running product of the detector's per-event factors, kept within minScale and maxScale by
     * ScaleListener.onScale.
     */
    private float scaleFactor;
    private float maxScale;
    private float minScale;
    private float initialScale;
    /**
     * Offsets set by setTouchMargin; marginY is subtracted from every touch y before hit tests and
     * motion codes.
     */
    private float marginX;
    private float marginY;
    private AssetManager assetManager;
    private EffectProcessorListener mEffectListener = null;

    /**
     * Uses the caller's Looper if the thread has one, otherwise the main Looper, so listener
     * callbacks run on that thread. A null context throws NullPointerException at getAssets, after
     * native_setup has already run.
     */
    public SecEffectProcessor(Context context) throws IllegalStateException {
        mEffectListener = null;
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            eventHandler = null;
        }
        mode = 0;
        // The WeakReference lets native code reach this object without keeping it alive;
        // postEventFromNative resolves it and does nothing once it has been cleared.
        native_setup(new WeakReference<>(this), mode);
        this.assetManager = context.getAssets();
        native_setAssetManger(assetManager);
        this.context = context;
    }

    /**
     * Same setup as the single-argument constructor, but the caller's mode becomes the native
     * entrance type.
     */
    public SecEffectProcessor(Context context, int mode) throws IllegalStateException {
        mEffectListener = null;
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            eventHandler = null;
        }
        this.mode = mode;
        native_setup(new WeakReference<>(this), this.mode);
        this.assetManager = context.getAssets();
        native_setAssetManger(assetManager);
        this.context = context;
    }

    /**
     * An explicit looper takes precedence over the thread and main Loopers. orientmode is sent as
     * a processor parameter right after native setup, before assets are passed; orientmode 4, for
     * example, sends "processor,transform=4".
     */
    public SecEffectProcessor(Context context, int mode, int orientmode, Looper looper)
            throws IllegalStateException {
        mEffectListener = null;
        if (looper != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.myLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            eventHandler = null;
        }
        this.mode = mode;
        native_setup(new WeakReference<>(this), this.mode);
        this.setProcessorParameter("processor,transform=" + orientmode);
        this.assetManager = context.getAssets();
        native_setAssetManger(assetManager);
        this.context = context;
    }

    /**
     * Looper precedence is the supplied looper, then the caller's, then the main one.
     */
    public SecEffectProcessor(Context context, int mode, Looper looper) throws IllegalStateException {
        mEffectListener = null;
        if (looper != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.myLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            eventHandler = null;
        }
        this.mode = mode;
        native_setup(new WeakReference<>(this), this.mode);
        this.assetManager = context.getAssets();
        native_setAssetManger(assetManager);
        this.context = context;
    }

    /**
     * Same Looper precedence as above, with entrance type 0.
     */
    public SecEffectProcessor(Context context, Looper looper) throws IllegalStateException {
        mEffectListener = null;
        if (looper != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.myLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            eventHandler = null;
        }
        mode = 0;
        native_setup(new WeakReference<>(this), mode);
        this.assetManager = context.getAssets();
        native_setAssetManger(assetManager);
        this.context = context;
    }

    /**
     * The supplied AssetManager is used instead of context.getAssets(), so context is not
     * dereferenced here; with a null context, initializeMotionEngine later does nothing.
     */
    public SecEffectProcessor(Context context, Looper looper, AssetManager assets)
            throws IllegalStateException {
        mEffectListener = null;
        if (looper != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.myLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            eventHandler = new EventHandler(this, looper);
        } else {
            eventHandler = null;
        }
        mode = 0;
        native_setup(new WeakReference<>(this), mode);
        this.assetManager = assets;
        native_setAssetManger(assetManager);
        this.context = context;
    }

    /**
     * Called once from the static initializer, before any instance exists.
     */
    private static native void native_init();

    /**
     * The WeakReference passed here is what postEventFromNative expects back as processor_ref,
     * since it casts that argument to WeakReference.
     */
    private final native void native_setup(Object processor_this, int entrance_type)
            throws IllegalStateException;

    private native void native_release();

    private native void native_initialize();

    private native boolean native_setEffect_internal(int type);

    private native boolean native_setEffect_external(String parms);

    private native void native_setAssetManger(Object data2);

    private native boolean native_start();

    private native boolean native_stop();

    private native void native_setCameraMode(int type);

    private native void native_setRecordingSurface(Object surface);

    private native boolean native_setEffect_assetManager(String parms, Object data2);

    private native boolean native_setEffect_parameter(String parms);

    private native boolean native_setEffect_parameters(int cmd, byte[] data);

    private native boolean native_setEffect_parameter_generic(int cmd, Object data2, int data3,
            int data4);

    private native boolean native_setEffect_parameter_generic_extended(int cmd, Object data2,
            byte[] data3);

    private native boolean native_setProcessor_parameter(String parms);

    private native void native_snapshot();

    private native void native_snapcapture(int imgFormat);

    private native void native_takepicture_buffer(Object jpegdata, int imgSize, int imgFormat);

    private native void native_takepicture_array(byte[] jpegdata, int imgFormat);

    private native void native_setScaleFactor(float scaleFactor);

    private native void native_setInputSurface(Object mSurface);

    private native void native_setOutputSurface(Object mSurface);

    private native void native_setOutputSurfaceType(Object surface, int type);

    private native void native_setMotionEvent(int motionEvent, float x, float y);

    private native boolean native_isObjectSelected();

    private native boolean native_isHitObject(float x, float y);

    private native void native_setSaveAsFlipped(int isFlipped);

    /* loads the JNI library and initializes the native side */
    static {
        // If the library cannot be loaded, class initialization fails with UnsatisfiedLinkError
        // and no instance can be created.
        System.loadLibrary("camera_effect_processor_jni");
        native_init();
    }

    /**
     * Not called from Java code. A null reference or an already collected processor is ignored
     * silently; otherwise what, arg1, arg2 and obj travel unchanged in a Message to EventHandler.
     */
    private static void postEventFromNative(Object processor_ref, int what, int arg1, int arg2,
            Object obj) {
        if (processor_ref == null) {
            return;
        }
        SecEffectProcessor processor = (SecEffectProcessor) ((WeakReference) processor_ref).get();
        if (processor == null) {
            return;
        }
        if (processor.eventHandler != null) {
            Message m = processor.eventHandler.obtainMessage(what, arg1, arg2, obj);
            processor.eventHandler.sendMessage(m);
        } else {
            Log.e("SecEffectProcessor", "mEventHandler is null");
        }
    }

    /**
     * Synchronized with release, capture and start/stop, so it cannot interleave with them on this
     * object.
     */
    public synchronized void initialize() {
        this.native_initialize();
    }

    /**
     * Stops native processing first if it is running, releases native state, then removes queued
     * handler messages so no listener callback arrives afterwards.
     */
    public synchronized void release() {
        if (running) {
            running = false;
            this.native_stop();
        }
        this.native_release();
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Not gated by running, so surfaces can be set before startProcessing.
     */
    public void setOutputSurface(Surface surface) {
        this.native_setOutputSurface(surface);
    }

    public void setOutputSurface(Surface surface, int type) {
        this.native_setOutputSurfaceType(surface, type);
    }

    public void setInputSurface(SurfaceTexture surfaceTexture) {
        this.native_setInputSurface(surfaceTexture);
    }

    /**
     * Not gated by running and forwarded unchanged; this mode is separate from the entrance type
     * fixed at construction.
     */
    public void setCameraMode(int mode) {
        native_setCameraMode(mode);
    }

    public void setRecordingSurface(Surface surface) {
        native_setRecordingSurface(surface);
    }

    /**
     * When not running, the request is dropped with a warning rather than queued, so call
     * startProcessing first; the native boolean result is ignored.
     */
    public void setEffect(int mode) {
        if (running) {
            native_setEffect_internal(mode);
        } else {
            Log.w("SecEffectProcessor", "EffectProcessor is not running.");
        }
    }

    /**
     * A null path takes the warning branch as well, even while running.
     */
    public void setEffect(String path) {
        if (running && path != null) {
            native_setEffect_external(path);
        } else {
            Log.w("SecEffectProcessor", "EffectProcessor is not running.");
        }
    }

    /**
     * Same running gate; the assets argument goes to native code in place of the one set at
     * construction.
     */
    public void setEffect(String path, AssetManager assets) {
        if (running) {
            native_setEffect_assetManager(path, assets);
        } else {
            Log.w("SecEffectProcessor", "EffectProcessor is not running.");
        }
    }

    public void setEffectParameter(String data) {
        if (running) {
            native_setEffect_parameter(data);
        } else {
            Log.w("SecEffectProcessor", "EffectProcessor is not running.");
        }
    }

    public void setEffectParameter(int type, byte[] data) {
        if (running) {
            native_setEffect_parameters(type, data);
        } else {
            Log.w("SecEffectProcessor", "EffectProcessor is not running.");
        }
    }

    /**
     * elements and elem_size are forwarded unchanged as the native call's third and fourth
     * arguments.
     */
    public void setEffectParameter(int type, Object data, int elements, int elem_size) {
        if (running) {
            native_setEffect_parameter_generic(type, data, elements, elem_size);
        } else {
            Log.w("SecEffectProcessor", "EffectProcessor is not running.");
        }
    }

    /**
     * Same running gate; desc and data go to native code as given.
     */
    public void setEffectParameter(int type, Object desc, byte[] data) {
        if (running) {
            native_setEffect_parameter_generic_extended(type, desc, data);
        } else {
            Log.w("SecEffectProcessor", "EffectProcessor is not running.");
        }
    }

    /**
     * Not gated by running, which is why the orientation constructor can call it before processing
     * starts.
     */
    public void setProcessorParameter(String data) {
        native_setProcessor_parameter(data);
    }

    public void setSaveAsFlipped(int isFlipped) {
        native_setSaveAsFlipped(isFlipped);
    }

    public synchronized void snapshot() {
        this.native_snapshot();
    }

    /**
     * Records the format first so EventHandler reports it when the native picture result arrives.
     */
    public synchronized void takepicture(int imgFormat) {
        this.pictureFormat = imgFormat;

        this.native_snapcapture(imgFormat);
    }

    public synchronized void takepicture() {
        this.native_snapcapture(TYPE_IMG_FORMAT_JPEG);
    }

    /**
     * Returns false without a native call when already running. The flag is set before
     * native_start, and the native result is not consulted.
     */
    public synchronized boolean startProcessing() {
        if (running) {
            return false;
        } else {
            running = true;
            this.native_start();
        }
        return true;
    }

    /**
     * Mirrors startProcessing: returns false without a native call when already stopped.
     */
    public synchronized boolean stopProcessing() {
        if (!running) {
            return false;
        } else {
            running = false;
            this.native_stop();
        }
        return true;
    }

    /**
     * @param jpegdata        ByteBuffer containing JPEG data.
     * @param imgFormat Image Format.
     */
    public synchronized void takepicture(ByteBuffer jpegdata, int imgFormat) {
        Log.d("SecEffectProcessor", "SecEffectProcessor.java >> takepicture(ByteBuffer jpegdata, int imgFormat : "+imgFormat+")");
        // pictureFormat is updated before the null check, so a null buffer still changes the
        // format reported for later results.
        this.pictureFormat = imgFormat;
        if (jpegdata == null) {
            throw new NullPointerException("JPEG is null");
        }
        // The size passed is remaining(), the bytes between position and limit; a buffer at
        // position 0 with limit 5000 gives size 5000 whatever its capacity.
        this.native_takepicture_buffer(jpegdata, jpegdata.remaining(), imgFormat);
    }

    /**
     * @param jpegdata ByteBuffer containing JPEG data.
     */
    public synchronized void takepicture(ByteBuffer jpegdata) {
        Log.d("SecEffectProcessor", "SecEffectProcessor.java >> takepicture(ByteBuffer jpegdata)");
        if (jpegdata == null) {
            throw new NullPointerException("JPEG is null");
        }
        // Sends format 0, TYPE_IMG_FORMAT_JPEG, with the same remaining() size rule as the
        // two-argument overload.
        this.native_takepicture_buffer(jpegdata, jpegdata.remaining(), TYPE_IMG_FORMAT_JPEG);
    }

    /**
     * @param jpegdata        Byte Array containing JPEG data.
     * @param imgFormat Image Format.
     */
    public synchronized void takepicture(byte[] jpegdata, int imgFormat) {
        Log.d("SecEffectProcessor", "SecEffectProcessor.java >> takepicture(byte[] jpegdata, int imgFormat : "+imgFormat+")");
        this.pictureFormat = imgFormat;
        if (jpegdata == null) {
            throw new NullPointerException("JPEG is null");
        }
        // No length is passed; native code receives the whole array.
        this.native_takepicture_array(jpegdata, imgFormat);
    }

    /**
     * @param jpegdata Byte Array containing JPEG data.
     */
    public synchronized void takepicture(byte[] jpegdata) {
        Log.d("SecEffectProcessor", "SecEffectProcessor.java >> takepicture(byte[] jpegdata)");
        if (jpegdata == null) {
            throw new NullPointerException("JPEG is null");
        }
        // Sends TYPE_IMG_FORMAT_JPEG and the whole array after the null check.
        this.native_takepicture_array(jpegdata, TYPE_IMG_FORMAT_JPEG);
    }

    /**
     * Runs on the Looper chosen in the constructor, so listener callbacks arrive on that thread
     * and never on a native thread.
     */
    private class EventHandler extends Handler {
        private SecEffectProcessor processor;

        public EventHandler(SecEffectProcessor mp, Looper looper) {
            super(looper);
            this.processor = mp;
        }

        @Override
        public void handleMessage(Message msg) {
            Log.e("SecEffectProcessor",
                    "handleMessage, what = " + msg.what + " arg1 = " + msg.arg1 + " arg2 = "
                            + msg.arg2);
            // Events still queued after native state is gone are logged and dropped instead of
            // reaching the listener.
            if (processor.mNativeContext == 0) {
                Log.w("SecEffectProcessor", "SecEffectProcessor went away with unhandled events");
                return;
            }
            switch (msg.what) {
                // arg1 goes to onInfo; with no listener the event is dropped.
                case 1: // info notification
                    if (mEffectListener != null) {
                        mEffectListener.onInfo(msg.arg1);
                    }
                    break;

                // what 2 and 3 are both picture results; what is passed as msgType so the listener
                // can tell them apart. obj must be a byte[] here, or the cast throws
                // ClassCastException.
                case 2: // picture data
                case 3:
                    // A null payload or missing listener drops the result without a log.
                    if (msg.obj == null || mEffectListener == null) {
                        return;
                    }
                    // arg1 equal to 1 picks the ByteBuffer overload, where ByteBuffer.wrap shares
                    // the array instead of copying it; any other arg1 delivers the raw array.
                    if (msg.arg1 == 1) {
                        ByteBuffer bb = ByteBuffer.wrap((byte[]) msg.obj);
                        mEffectListener.onPictureTaken(msg.what, bb, pictureFormat);
                    } else {
                        mEffectListener.onPictureTaken(msg.what, (byte[]) msg.obj, pictureFormat);
                    }
                    break;

                default:
                    Log.e("SecEffectProcessor", "Unknown message type " + msg.what);
                    return;
            }
        }
    }

    /**
     * Callbacks run on EventHandler's Looper thread; imgFormat is the last format recorded by a
     * takepicture overload that takes one.
     */
    public interface EffectProcessorListener {

        /**
         * Called to notify the client of when taking the picture finished.
         */
        void onPictureTaken(int msgType, ByteBuffer bb, int imgFormat);

        /**
         * Called to notify the client of when taking the picture finished.
         */
        void onPictureTaken(int msgType, byte[] data, int imgFormat);

        /**
         * Called to notify the client of information
         */
        void onInfo(int msg_type);
    }

    /**
     * The listener is read when each message is handled, so a change also affects messages already
     * queued; null stops delivery.
     */
    public synchronized void setEffectProcessorListener(EffectProcessorListener l) {
        Log.i("SecEffectProcessor", "setEffectProcessorListener");
        mEffectListener = l;
    }

    /**
     * Every callback clears objectHeld, so a pinch ends any drag in progress.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            objectHeld = false;
            // Factors compound and are then clamped: 3.0 times 4.0 gives 12.0, stored as 10.0; 3.0
            // times 0.5 gives 1.5, stored as 2.0.
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(minScale, Math.min(scaleFactor, maxScale));

            native_setScaleFactor(scaleFactor);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            objectHeld = false;
            // Codes 6 and 7 bracket a pinch and carry zero coordinates; the scale itself goes
            // through native_setScaleFactor.
            native_setMotionEvent(6, 0.0f, 0.0f);
            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            objectHeld = false;
            native_setMotionEvent(7, 0.0f, 0.0f);
            super.onScaleEnd(detector);
        }
    }


    /**
     * A confirmed single tap sets selection from the native hit test: a hit sends code 4 and a
     * miss sends code 5, both with the tap position. Either way the hold is dropped.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            float x = e.getX();
            // Only y is shifted by the margin; x is used as reported.
            float y = e.getY() - marginY;
            if (native_isHitObject(x, y)) {
                Log.e("SecEffectProcessor", "AREmojiGesture: Tapped! Object is selected!");

                objectSelected = true;
                objectHeld = false;

                Log.e("SecEffectProcessor", "AREmojiGesture: native send event - MOTION_SELECT");

                native_setMotionEvent(4, x, y);

            } else {
                Log.e("SecEffectProcessor", "AREmojiGesture: Tapped! Object is Not selected anymore!");
                objectSelected = false;
                objectHeld = false;

                Log.e("SecEffectProcessor", "AREmojiGesture: native send event - MOTION_DESELECT");

                native_setMotionEvent(5, x, y);
            }
            return true;
        }
    }

    /**
     * The hit test uses the raw event before either detector sees it, and the method returns that
     * result whether or not anything is selected. The gesture detector sees every event; the scale
     * detector and drag codes run only when native reports a selected object. With a selected
     * object, DOWN on it sends 1 and holds, MOVE sends 2, and UP sends 3 and releases.
     */
    public boolean setMotionEvent(MotionEvent motionEvent) {
        if (motionInitialized) {
            float x = motionEvent.getX();
            float y = motionEvent.getY() - marginY;
            boolean hit_object = native_isHitObject(x, y);
            gestureDetector.onTouchEvent(motionEvent);
            // Re-read from native after the gesture detector runs, so the local copy follows any
            // selection change native code made.
            objectSelected = native_isObjectSelected();

            if (objectSelected) {
                scaleDetector.onTouchEvent(motionEvent);

                // ACTION_MASK strips the pointer index; pointer-down and pointer-up fall to
                // default and send nothing.
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        if (hit_object) {
                            Log.e("SecEffectProcessor", "AREmojiGesture: Object is hanging!");

                            native_setMotionEvent(1, x, y);

                            objectHeld = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (objectHeld) {
                            Log.e("SecEffectProcessor", "AREmojiGesture: Object is moving!");

                            native_setMotionEvent(2, x, y);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (objectHeld) {
                            objectHeld = false;
                            Log.e("SecEffectProcessor", "AREmojiGesture: Object is landing!");

                            native_setMotionEvent(3, x, y);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // With nothing selected, local flags are cleared so a later selection never
                // resumes an old drag.
                objectHeld = false;
                objectSelected = false;
            }
            return hit_object;
        }
        return false;
    }

    /**
     * Runs at most once and needs a non-null context. Both detectors post to the main Looper.
     * Scale starts at 3.0 within 2.0 to 10.0, and margins reset to zero, so a setTouchMargin call
     * made before this is overwritten.
     */
    public synchronized void initializeMotionEngine() {
        if (context != null && !motionInitialized) {
            motionInitialized = true;

            scaleHandler = new Handler(context.getMainLooper());
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener(), scaleHandler);

            scaleFactor = 3.0f;
            minScale = 2.0f;
            maxScale = 10.0f;
            initialScale = 3.0f;

            marginX = 0.0f;
            marginY = 0.0f;

            gestureHandler = new Handler(context.getMainLooper());
            gestureDetector = new GestureDetector(context, new GestureListener(), gestureHandler);


            objectSelected = false;
            objectHeld = false;
        }
    }

    /**
     * Returns the cached flag from the last touch or tap; native code is not queried.
     */
    public boolean isObjectSelected() {
        return objectSelected;
    }

    /**
     * Affects later touches only: with marginY 120, a touch at y 500 is tested and sent as 380.
     */
    public void setTouchMargin(float x, float y) {
        this.marginX = x;
        this.marginY = y;
        Log.e("SecEffectProcessor", "setTouchMargin mMarginX : " + marginX + ", mMarginY : " + marginY);
    }

}
