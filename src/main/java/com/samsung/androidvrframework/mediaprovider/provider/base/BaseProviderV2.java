/*
 * Loads rows from an Android content URI on a two-thread task pool, turns each row into a Content
 * item, and reports results to Unity game objects through UnitySendMessage on the main handler.
 * requestAllMetadata fills mListItems and then builds mContentList. findIndex searches that list,
 * and loadAdditionalMetadata fills in one item. The load and the search lock the provider
 * instance, so a search never sees a half-filled list. The Unity messages use the game object name
 * stored by requestAllMetadata, and it stays null until that call. When getUri is non-null, a
 * ProviderObserver created on the main handler routes content changes to onProviderChanged.
 */
package com.samsung.androidvrframework.mediaprovider.provider.base;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrcommon.handler.MainHandler;
import com.samsung.androidvrframework.mediaprovider.filter.FilterField;
import com.samsung.androidvrframework.mediaprovider.filter.FilterOrder;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.list.threadpool.TaskPoolExecutor;
import com.samsung.androidvrframework.mediaprovider.model.Content;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.observer.ProviderObserver;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public abstract class
    BaseProviderV2
        implements ProviderObserver.ProviderObserverListener, Cloneable
{
    //----------------------------- Constants -----------------------------//
    protected String TAG = BaseProviderV2.class.getSimpleName();

    /**
     * SQL fragment that begins with AND, so a subclass must append it after an existing selection
     * condition; it drops rows whose _data column is null.
     */
    protected static final String DATA_NOT_NULL = " AND _data IS NOT NULL";

    //------------------------- Members -------------------------//
    protected Context mContext;

    /**
     * Assigned and read only inside runnables posted to MainHandler.
     */
    private ProviderObserver observer;

    /**
     * Class simple name, a dash and a random UUID; onProviderChanged sends it as the payload so
     * Unity can tell providers apart.
     */
    private String instanceId;

    /**
     * Zero-based creation order taken from the static instanceCount.
     */
    private long serialNumber;

    //------------------------- Unity Callbacks -------------------------//
    protected String mMetadataLoadedCallback;
    /**
     * Unity method called on a provider change, with getId() as its argument.
     */
    protected String mSizeChangedCallback;
    /**
     * Unity method called after loadMetadata finishes, with the item index as a string.
     */
    protected String mAdditionalMetadataCallback;

    //----------------------------- Variables -----------------------------//
    protected AndroidContentList mContentList;

    /**
     * Synchronized because pool threads add to it while other threads clear it or read it.
     */
    protected List<Content> mListItems = Collections.synchronizedList(new ArrayList<Content>());

    /**
     * Checked once per row; when set, the loop stops after the current row, and the partial list
     * is still published and reported.
     */
    protected boolean mCancelRequestMetadataProcess;

    /**
     * Set by SortableProvider.setSortOptions and null until then; subclasses read them.
     */
    protected FilterField sortFilterField;
    protected FilterOrder sortFilterOrder;

    private static long instanceCount;

    protected String mGameObject;

    /**
     * Replaced by each load while holding the instance lock, and closed when its loop ends.
     */
    protected Cursor mCursor;

    /**
     * Raw cursor row count, so it can exceed the list size: 10 rows with 2 parsed to null give 10
     * here and 8 items.
     */
    protected int mContentSize;

    /**
     * Two workers, so findIndex or loadAdditionalMetadata can run during a load; only findIndex
     * waits for the load's lock.
     */
    protected TaskPoolExecutor mExecutor;


    //----------------------------- Abstract Methods -----------------------------//
    public abstract Uri getUri();
    /**
     * A null result ends the load with an empty list and sends no loaded callback.
     */
    public abstract Cursor query();
    /**
     * Returning null makes the load skip that row without using up an index.
     */
    public abstract Content parse(Cursor c);
    /**
     * Runs on a pool thread outside the instance lock.
     */
    protected abstract void loadMetadata(int index);

    /**
     * getUri runs during construction, before subclass fields are initialized, so an override must
     * not depend on them.
     */
    public
    BaseProviderV2(Context mContext)
    {
        this.mContext = mContext;
        mExecutor = new TaskPoolExecutor(2);
        instanceId = generateId();
        assignSerial();
        createObserver();
    }

    private
    String generateId()
    {
        return getClass().getSimpleName() + "-" + UUID.randomUUID();
    }

    private
    void createObserver()
    {
        // With no URI there is no observer, so startListenProviderChanges only logs.
        if (getUri() == null)
        {
            L.d(TAG + "# Uri is null --- provider observer not defined");
        }
        else
        {
            MainHandler.getInstance().post(new Runnable()
            {
                @Override public
                void run()
                {
                    observer = new ProviderObserver(mContext, getUri(), BaseProviderV2.this);
                }
            });
        }
    }

    public
    void startListenProviderChanges()
    {
        MainHandler.getInstance().post(new Runnable()
        {
            @Override public
            void run()
            {
                if(observer == null)
                {
                    L.d(TAG + "# Observer not registered --- provider observer is null");
                }
                else
                {
                    L.d(TAG + "# Start observer called");
                    observer.startObserver();
                }
            }
        });
    }


    private
    void assignSerial()
    {
        // Post-increment, so the first provider gets 0.
        this.serialNumber = instanceCount++;
    }

    public
    String getId()
    {
        return instanceId;
    }

    public
    void requestAllMetadata(String gameObject,
                            String callbackFunction,
                            String additionalMetadataCallback,
                            String sizeChangedCallback)
    {
        this.mGameObject = gameObject;
        this.mMetadataLoadedCallback = callbackFunction;
        this.mSizeChangedCallback = sizeChangedCallback;
        this.mAdditionalMetadataCallback = additionalMetadataCallback;

        long start = System.currentTimeMillis();

        // Reset before scheduling, so an earlier cancel does not stop this new load.
        mCancelRequestMetadataProcess = false;

        L.d(TAG, "requestAllMetadata +++");

        // Cleared on the caller's thread. The background task below clears it again and refills it.
        mListItems.clear();

        mExecutor.execute(new Runnable()
        {
            @Override
            public
            void run()
            {
                // One load at a time, each from an empty list, so two requests in a row do not
                // fill the list together or share the cursor.
                synchronized (BaseProviderV2.this)
                {
                    mListItems.clear();

                    mCursor = query();

                    if (mCursor != null)
                    {
                        mContentSize = mCursor.getCount();

                        int index = 0;


                        while (mCursor.moveToNext() && (!mCancelRequestMetadataProcess))
                        {
                            Content media = parse(mCursor);
                            // A row that parses to nothing (e.g. a story row whose media is gone) is skipped.
                            if (media == null) continue;

                            // The index counts list positions, not cursor rows, so it matches the
                            // position that findIndex returns.
                            media.setIndex(index);
                            mListItems.add(media);

                            index++;
                        }

                        mCursor.close();

                        mContentList = new AndroidContentList(mListItems);

                        // The payload is empty; Unity reads the data through getContentList.
                        sendMetadataLoaded();
                    }
                }
            }
        });

        L.d(TAG," Content size : " + mListItems.size());

        // Elapsed seconds until the task is scheduled, e.g. 250 ms logs 0.25.
        L.d(TAG, "requestAllMetadata --- " + (System.currentTimeMillis() - start) / 1000f);
    }

    public
    void findIndex(final String callback, final String dataPath)
    {
        mExecutor.execute(new Runnable()
        {
            @Override
            public
            void run()
            {
                // Stays -1 when the list is empty or no File has this path, and Unity receives
                // "-1".
                int index = -1;

                // Waits for a running load, so the list does not change under the search.
                synchronized (BaseProviderV2.this)
                {
                    for (int i = 0, mListItemsSize = mListItems.size(); i < mListItemsSize; i++)
                    {
                        // Headers and other non-File items are skipped.
                        if(mListItems.get(i) instanceof File && dataPath.equals(((File) mListItems.get(i)).getDataPath()))
                        {
                            index = i;
                            break;
                        }
                    }
                }

                // Converted to a String because UnitySendMessage takes a string argument.
                final String idx = String.valueOf(index);

                MainHandler.getInstance().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        UnityPlayer.UnitySendMessage(mGameObject, callback, idx);
                    }
                });
            }
        });
    }

    public
    void loadAdditionalMetadata(final int index)
    {
        mExecutor.execute(new Runnable()
        {
            @Override
            public
            void run()
            {
                // The callback is posted only after loadMetadata returns, so Unity reads the
                // updated item.
                loadMetadata(index);

                MainHandler.getInstance().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        UnityPlayer.UnitySendMessage(mGameObject, mAdditionalMetadataCallback, String.valueOf(index));
                    }
                });
            }
        });
    }

    protected
    void sendMetadataLoaded()
    {
        MainHandler.getInstance().post(new Runnable()
        {
            @Override
            public
            void run()
            {
                UnityPlayer.UnitySendMessage(mGameObject, mMetadataLoadedCallback, "");
            }
        });
    }

    public
    AndroidContentList getContentList()
    {
        return mContentList;
    }

    @Override
    public
    void onProviderChanged()
    {
        L.d("onProviderChanged()");

        MainHandler.getInstance().post(new Runnable()
        {
            @Override
            public
            void run()
            {
                L.d("onProviderChanged() - GameObject: " + mGameObject + " mSizeChangedCallback:" + mSizeChangedCallback + " ");
                // The payload is this provider's id, so one callback name can serve several
                // providers.
                UnityPlayer.UnitySendMessage(mGameObject, mSizeChangedCallback, getId());
            }
        });
    }
}
