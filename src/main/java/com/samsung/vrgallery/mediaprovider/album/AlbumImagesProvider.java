/*
 * Supplies the images and videos of one album (media bucket) from the external media content
 * provider: query returns the album's rows in the chosen sort order for the SortableProvider base,
 * and parse turns each row into a MediaFile. Two static helpers count an album's items and locate
 * one file by its path together with its position in its album.
 */
package com.samsung.vrgallery.mediaprovider.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.android.app.vr.gallery2.VRGalleryApplication;
import com.samsung.androidvrframework.mediaprovider.model.MediaFile;
import com.samsung.androidvrframework.mediaprovider.parser.MediaParser;
import com.samsung.androidvrframework.mediaprovider.provider.base.impl.SortableProvider;
import com.samsung.vrgallery.mediaprovider.files.PicturesProvider;
import com.samsung.vrgallery.utils.MediaProviderUtils;

public class AlbumImagesProvider extends SortableProvider {
   /**
    * Static and overwritten by every constructor, so all instances share the application context.
    */
   private static Context context;
   private static final String LOG_TAG = "AlbumImagesProvider";
   /**
    * media_type 1 and 3 are MediaStore's image and video types; rows without a MIME type or file
    * path are excluded.
    */
   public static final String SELECTION = "(media_type=1 OR media_type=3)  AND mime_type IS NOT NULL AND _data IS NOT NULL AND bucket_id = ?";
   public static final String SELECTION_REQUEST_FROM_PATH = "(media_type=1 OR media_type=3)  AND mime_type IS NOT NULL AND _data IS NOT NULL AND _data = ?";
   private static final String[] projection = PicturesProvider.getFields();
   /**
    * Defaults to 0 until setAlbumId is called.
    */
   private int albumId;

   public static AlbumImagesProvider create() {
      return new AlbumImagesProvider();
   }

   public AlbumImagesProvider() {
      super(VRGalleryApplication.getContext());
      context = VRGalleryApplication.getContext();
   }

   public void setAlbumId(int albumId) {
      this.albumId = albumId;
   }

   @Override
   public Cursor query() {
      // Ties on the sort field are broken by _id in the same direction, e.g. a provider field
      // date_added with DESC gives "date_added DESC, _id DESC".
      return context.getContentResolver().query(MediaProviderUtils.getBaseContentUri(), projection, SELECTION, new String[]{String.valueOf(this.albumId)}, String.format("%s %s, _id %s", this.sortFilterField.getProviderField(), this.sortFilterOrder.toString(), this.sortFilterOrder.toString()));
   }

   @Override
   public MediaFile parse(Cursor cursor) {
      return MediaParser.createFileFromCursor(cursor);
   }

   public static int countImagesFromAlbum(Context context, int bucketId) {
      Cursor cur = context.getContentResolver().query(MediaProviderUtils.getBaseContentUri(), new String[]{"count(*)"}, SELECTION, new String[]{String.valueOf(bucketId)}, "_id ASC");
      // Stays -1 when the query returns no cursor or no row.
      int count = -1;
      if (cur != null) {
         if (cur.moveToFirst()) {
            count = cur.getInt(0);
         }

         cur.close();
      }

      return count;
   }

   public static MediaFile requestFileFromPath(Context context, String filePath) {
      if (filePath == null) {
         return null;
      } else {
         ContentResolver cr = context.getContentResolver();
         MediaFile file = null;
         Cursor cursor = cr.query(MediaProviderUtils.getBaseContentUri(), projection, SELECTION_REQUEST_FROM_PATH, new String[]{filePath}, "_id ASC");
         if (cursor == null) {
            return null;
         } else {
            if (cursor.moveToFirst()) {
               // The matching file's bucket id selects its album, whose rows are then walked in
               // _id order.
               int bucketId = cursor.getInt(cursor.getColumnIndex("bucket_id"));
               Cursor cursorNew = context.getContentResolver().query(MediaProviderUtils.getBaseContentUri(), projection, SELECTION, new String[]{String.valueOf(bucketId)}, "_id ASC");
               file = MediaParser.createFileFromCursor(cursor);
               // The index is zero-based in ascending _id order, not query()'s sort order; e.g.
               // album ids 4, 9, 12 and file id 12 give index 2. If no id matches, no index is
               // set.
               int index = 0;

               // Find the file's position within its album
               while(cursorNew.moveToNext()) {
                  int id = cursorNew.getInt(cursor.getColumnIndex("_id"));
                  if (file.getId() == id) {
                     file.setIndex(index);
                     break;
                  }

                  ++index;
               }

               cursorNew.close();
            }

            cursor.close();
            return file;
         }
      }
   }

   @Override
   public Uri getUri() {
      return MediaStore.Files.getContentUri("external");
   }

   @Override
   protected void loadMetadata(int index) {
   }
}
