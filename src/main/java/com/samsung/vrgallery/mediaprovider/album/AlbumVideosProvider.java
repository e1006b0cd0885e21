/*
 * Supplies one album's videos for the SortableProvider base: query returns rows of the bucket set
 * by setAlbumId in the chosen sort order, and parse turns each row into a MediaFile.
 */
package com.samsung.vrgallery.mediaprovider.album;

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

public class AlbumVideosProvider extends SortableProvider {
   /**
    * Static and reassigned by each constructor, shared by every instance.
    */
   private static Context context;
   /**
    * Covers media types 1 and 3; query passes its own inline selection instead.
    */
   public static final String SELECTION = "(media_type=1 OR media_type=3) AND mime_type IS NOT NULL AND bucket_id = ? AND _data IS NOT NULL";
   private static final String[] projection = PicturesProvider.getFields();
   private int albumId;

   public static AlbumVideosProvider create() {
      return new AlbumVideosProvider();
   }

   public AlbumVideosProvider() {
      super(VRGalleryApplication.getContext());
      context = VRGalleryApplication.getContext();
   }

   public void setAlbumId(int albumId) {
      this.albumId = albumId;
   }

   @Override
   public Cursor query() {
      // Only media_type 3 (MediaStore video) rows of the album are selected, without the _data
      // check; ties on the sort field fall back to _id in the same direction.
      return context.getContentResolver().query(MediaProviderUtils.getBaseContentUri(), projection, "media_type=3 AND bucket_id = ? AND mime_type IS NOT NULL", new String[]{String.valueOf(this.albumId)}, String.format("%s %s, _id %s", this.sortFilterField.getProviderField(), this.sortFilterOrder.toString(), this.sortFilterOrder.toString()));
   }

   @Override
   public MediaFile parse(Cursor cursor) {
      return MediaParser.createFileFromCursor(cursor);
   }

   @Override
   public Uri getUri() {
      return MediaStore.Files.getContentUri("external");
   }

   @Override
   protected void loadMetadata(int index) {
   }
}
