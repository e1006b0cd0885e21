/*
 * Builds media objects from files on a plain file system instead of from a media-store cursor.
 * Folders, images and videos are recognised, images are sized by decoding only their bounds, and
 * videos through clip info. The counting methods use the same visibility and type tests as
 * createFile. A directory counts as one entry, and only image or video files are counted.
 */
package com.samsung.androidvrframework.mediaprovider.parser;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.samsung.androidvrcommon.utils.ClipInfo;
import com.samsung.androidvrcommon.utils.FileUtils;
import com.samsung.androidvrcommon.utils.Utils;
import com.samsung.androidvrframework.mediaprovider.model.File;
import com.samsung.androidvrframework.mediaprovider.model.Folder;
import com.samsung.androidvrframework.mediaprovider.model.Gif;
import com.samsung.androidvrframework.mediaprovider.model.Image;
import com.samsung.androidvrframework.mediaprovider.model.Video;
import com.samsung.androidvrframework.mediaprovider.model.types.FileType;
import com.samsung.androidvrframework.utils.MediaFile;

import java.util.Arrays;
import java.util.List;

public class OtgParser {

	/**
	 * Returns null for hidden files and for files that are neither a directory, an image nor a
	 * video.
	 */
	public static File createFile(java.io.File file, Context context) {

		File item = null;
		if (file.isHidden()) {
			return item;
		}
		String path = file.getAbsolutePath();
		if (file.isDirectory()) {
			item = new Folder();
			item.setDisplayName(file.getName());
			item.setFileType(FileType.FOLDER);
			item.setDataPath(path);
			item.setDateModified(file.lastModified());
			((Folder)item).setItemCount((null==file.list())?(0):(file.list().length));
			item.setSize(file.length());
			item.setParsed(true);
		} else {
			Image imageFile;
			int fileFormat = MediaFile.getFileType(path, context);
			if (com.samsung.androidvrframework.utils.FileType.isImageFileType(fileFormat)) {
				// The Gif subclass is chosen by extension alone, and both it and Image are tagged
				// FileType.IMAGE.
				imageFile = FileUtils.isGifExtension(path)?(new Gif()):(new Image());
				imageFile.setFileType(FileType.IMAGE);
				imageFile.setDataPath(path);
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				// Bounds-only decoding fills outWidth and outHeight without allocating pixels. A
				// file that cannot be decoded leaves both at -1.
				bitmapOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(path, bitmapOptions);
				imageFile.setWidth(bitmapOptions.outWidth);
				imageFile.setHeight(bitmapOptions.outHeight);
				imageFile.setMimeType(MediaFile.getMimeType(path));
				imageFile.setDisplayName(file.getName());
				imageFile.setDateModified(file.lastModified());
				imageFile.setSize(file.length());
				imageFile.setParsed(true);
				item = imageFile;
			} else if (com.samsung.androidvrframework.utils.FileType.isVideoFileType(fileFormat)) {
				Video videoFile = new Video();
				videoFile.setFileType(FileType.VIDEO);
				videoFile.setMimeType(MediaFile.getMimeType(path));
				videoFile.setDisplayName(file.getName());
				videoFile.setDataPath(path);
				videoFile.setDateModified(file.lastModified());
				// Height, width and duration all come from a single read of the clip's metadata.
				ClipInfo clipInfo = Utils.getVideoClipInfo(path);
				videoFile.setHeight(clipInfo.getHeight());
				videoFile.setWidth(clipInfo.getWidth());
				videoFile.setDuration(clipInfo.getDuration());
				videoFile.setSize(file.length());
				videoFile.setParsed(true);
				item = videoFile;
			}

		}
		return item;
	}
	
	/**
	 * Counts each visible subdirectory plus each visible image or video file. For example, two
	 * folders, one jpg and one txt give 3. A directory that cannot be listed gives 0.
	 */
	public static int countFilesInDirectory(java.io.File file , Context context){
		java.io.File[] files = file.listFiles();
		if (files == null) {
			return 0;
		}
		List<java.io.File> fileList = Arrays.asList(files);
		int counter = 0;
		for(java.io.File item : fileList){
			if(item.isHidden()){
				continue;
			}
			if(item.isDirectory()){
				counter++;
			}else{
				int fileType = MediaFile.getFileType(item.getAbsolutePath(),context);
				if(com.samsung.androidvrframework.utils.FileType.isVideoFileType(fileType) || com.samsung.androidvrframework.utils.FileType.isImageFileType(fileType)){
					counter++;
				}
			}
		}
		return counter;
	}

	/**
	 * This version takes a path, returns the same count as a long, and also gives 0 when the
	 * directory cannot be listed.
	 */
	public static long countFilesInDirectory(String path,Context context){
		java.io.File directory = new java.io.File(path);
		java.io.File[] fileList = directory.listFiles();
		long counter = 0;
		if (fileList != null){

			for(java.io.File item : fileList){
				if(item.isHidden()){
					continue;
				}
				if(item.isDirectory()){
					counter++;
				}else{
					int fileType = MediaFile.getFileType(item.getAbsolutePath(),context);
					if(com.samsung.androidvrframework.utils.FileType.isVideoFileType(fileType) || com.samsung.androidvrframework.utils.FileType.isImageFileType(fileType)){
						counter++;
					}
				}
			}
		}

		return counter;
	}


}
