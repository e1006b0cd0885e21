/*
 * Maps an integer type constant to the matching player manager subclass and runs its init before
 * handing it out, so callers receive a manager whose behavior fields are already set.
 */
package com.samsung.androidvrvideo;

import android.app.Activity;

import com.samsung.androidvrcommon.common.L;

public class PlayerManagerFactory {

    private final Activity activity;

    public final static int TYPE_MANAGER_MEDIA = 1;
    public final static int TYPE_MANAGER_RETICLE = 2;
    public final static int TYPE_MANAGER_BGM = 3;
    public final static int TYPE_MANAGER_THUMBNAIL = 4;

    public PlayerManagerFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Calling init here means callers never receive a manager with unassigned behaviors.
     */
    public BasePlayerManager create(final int type) {
        BasePlayerManager manager = createManager(activity, type);
        manager.init();

        return manager;
    }

    private BasePlayerManager createManager(Activity activity, final int type) {
        BasePlayerManager retManager;

        switch (type) {
            case TYPE_MANAGER_MEDIA:
                retManager = new MediaPlayerManager(activity);
                break;

            case TYPE_MANAGER_RETICLE:
                retManager = new ReticlePlayerManager(activity);
                break;

            case TYPE_MANAGER_BGM:
                retManager = new BGMPlayerManager(activity);
                break;

            case TYPE_MANAGER_THUMBNAIL:
                retManager = new ThumbnailPlayerManager(activity);
                break;

            // An unknown type, for example 5, is logged as an error and yields null.
            default:
                L.e("does not have type : " + type);
                retManager = null;
                break;
        }

        return retManager;
    }

}
