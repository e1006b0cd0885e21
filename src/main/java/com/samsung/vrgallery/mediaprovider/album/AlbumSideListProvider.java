/*
 * Builds the album list: query returns one media row per bucket sorted case-insensitively by
 * bucket name, parseFolders turns them into distinct Folder objects, and generateId orders them
 * with the phone camera bucket first (renamed), the SD-card camera bucket next, a synthetic
 * favorites entry after them when favorites exist, then every other album. requestAllMetadata runs
 * that build on the base executor and then reports completion, while requestAlbumFromPath builds a
 * fresh list synchronously to find an album by directory.
 */
package com.samsung.vrgallery.mediaprovider.album;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.app.vr.gallery.R;
import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrcommon.common.L;
import com.samsung.androidvrframework.mediaprovider.list.AndroidContentList;
import com.samsung.androidvrframework.mediaprovider.model.Content;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.provider.base.BaseProviderV2;
import com.samsung.vrgallery.mediaprovider.favorites.FavoritesProvider;
import com.samsung.vrgallery.mediaprovider.files.PicturesProvider;
import com.samsung.vrgallery.parser.AlbumParser;
import com.samsung.vrgallery.utils.AlbumUtils;
import com.samsung.vrgallery.utils.MediaProviderUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumSideListProvider extends BaseProviderV2 {
   private static Context context;
   private static final String[] projection = PicturesProvider.getFields();

   public static AlbumSideListProvider create() {
      return new AlbumSideListProvider();
   }

   public AlbumSideListProvider() {
      super(VRGalleryApplication.getContext());
      context = VRGalleryApplication.getContext();
   }

   @Override
   public Cursor query() {
      // The unbalanced parentheses rely on the provider wrapping the selection in parentheses, so
      // the text after the closing one becomes GROUP BY bucket_id.
      return context.getContentResolver().query(MediaProviderUtils.getBaseContentUri(), projection, "( media_type=1 OR media_type=3 ) AND mime_type IS NOT NULL  AND _data IS NOT NULL) GROUP BY (bucket_id", null, "UPPER(bucket_display_name)");
   }

   @Override
   public void requestAllMetadata(final String mGameObject, final String mMetadataLoadedCallback, final String mAdditionalMetadataCallback, final String mSizeChangedCallback) {
      // The list is cleared on the caller's thread before the callbacks are stored and the rebuild
      // is queued.
      this.mListItems.clear();
      this.mGameObject = mGameObject;
      this.mMetadataLoadedCallback = mMetadataLoadedCallback;
      this.mSizeChangedCallback = mSizeChangedCallback;
      this.mAdditionalMetadataCallback = mAdditionalMetadataCallback;
      this.mExecutor.execute(new Runnable() {
         @Override
         public void run() {
            AlbumSideListProvider.this.generateId();
            AlbumSideListProvider.this.sendMetadataLoaded();
         }
      });
   }

   // Moves array[end] to array[start], shifting the elements in between one slot right
   private static <T> void shiftElement(T[] array, int start, int end) {
      // E.g. [A, B, C, D] with start 0 and end 2 becomes [C, A, B, D]; start must not exceed end.
      T element = array[end];
      System.arraycopy(array, start, array, start + 1, end - start);
      array[start] = element;
   }

   private Folder[] parseFolders(Cursor cursor) {
      List<Folder> folders = new ArrayList<>();

      while(cursor.moveToNext()) {
         // Rows whose third projected column is null are skipped.
         if (cursor.getString(2) == null) {
            continue;
         }

         Folder folder = this.parse(cursor);
         // Duplicates are dropped using Folder's equals, keeping the first occurrence.
         if (!folders.contains(folder)) {
            folders.add(folder);
         }
      }

      return folders.toArray(new Folder[folders.size()]);
   }

   private static int indexOfBucket(Folder[] folders, int id) {
      int len = folders.length;

      for(int i = 0; i < len; ++i) {
         if (folders[i].getBucketId() == id) {
            return i;
         }
      }

      return -1;
   }

   @Override
   public Folder parse(Cursor cursor) {
      return AlbumParser.createFromCursor(cursor, context);
   }

   @Override
   public Uri getUri() {
      return MediaStore.Files.getContentUri("external");
   }

   public static File requestAlbumFromPath(String filePath) {
      AlbumSideListProvider provider = new AlbumSideListProvider();
      provider.generateId();
      List<Content> albums = provider.mListItems;
      int len = albums.size();

      for(int i = 0; i < len; ++i) {
         Folder album = (Folder)albums.get(i);

         try {
            String path = album.getDataPath();
            // Keeps the directory part, e.g. "/storage/emulated/0/DCIM/Camera/a.jpg" becomes
            // "/storage/emulated/0/DCIM/Camera"; the index set is the position in the full list,
            // favorites entry included.
            path = path.substring(0, path.lastIndexOf("/"));
            if (path.equals(filePath)) {
               album.setIndex(i);
               return album;
            }
         } catch (Exception e) {
            e.printStackTrace();
            L.d(e.getMessage());
         }
      }

      return null;
   }

   @Override
   protected void loadMetadata(int index) {
   }

   private void generateId() {
      this.mListItems.clear();
      this.mCursor = this.query();
      if (this.mCursor != null) {
         Folder[] folders = this.parseFolders(this.mCursor);
         int firstEntriesCounter = 0;
         int ix = indexOfBucket(folders, AlbumUtils.CAMERA_BUCKET_ID);
         if (ix != -1) {
            shiftElement(folders, 0, ix);
            folders[0].setDisplayName(context.getString(R.string.dcim_name));
            this.mListItems.add(folders[0]);
            ++firstEntriesCounter;
         }

         // After the camera bucket moves to slot 0, the SD-card bucket can only sit at or after
         // firstEntriesCounter, so the second shift never disturbs the first.
         ix = indexOfBucket(folders, AlbumUtils.SDCARD_CAMERA_BUCKET_ID);
         if (ix != -1) {
            shiftElement(folders, firstEntriesCounter, ix);
            this.mListItems.add(folders[firstEntriesCounter]);
            ++firstEntriesCounter;
         }

         // The favorites entry goes only into mListItems, not the folders array, so the loop below
         // starting at firstEntriesCounter adds each remaining folder exactly once.
         int favItems = FavoritesProvider.countItems(context);
         if (favItems > 0) {
            Folder favoriteRoot = new Folder();
            favoriteRoot.setBucketId(AlbumUtils.FAVORITES_BUCKET_ID);
            favoriteRoot.setDisplayName(context.getString(R.string.menu_favorites));
            favoriteRoot.setItemCount(favItems);
            this.mListItems.add(favoriteRoot);
         }

         for(int i = firstEntriesCounter; i < folders.length; ++i) {
            this.mListItems.add(folders[i]);
         }

         this.mCursor.close();
      } else {
         L.e("listItems cursor is null");
      }

      // Runs on both branches, so a null cursor leaves an empty list with size 0.
      this.mContentSize = this.mListItems.size();
      this.mContentList = new AndroidContentList(this.mListItems);
   }
}
