/*
 * Builds the app's storage directories and performs basic file operations: saving a bitmap as
 * JPEG, recursive deletion, copying and size counting. Each path getter uses external storage when
 * it is mounted and otherwise falls back, to the system root directory for images and to the app
 * cache directory for the rest. Fallbacks that use context need the Context constructor, since the
 * no-argument one leaves it null. Only getImageFilePath, getCarmerFilePath and getVideoFilePath
 * create their directory; the String getters just return a path.
 */
package com.ixralia.qinxin.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡文件管理工具类
 * 
 */
public class FileUtils {


	/**
	 * Null when built with the no-argument constructor; it is read only by the non-static path
	 * getters when no SD card is mounted.
	 */
	private Context context;

	public FileUtils() {
	}

	public FileUtils(Context context) {
		this.context = context;
	}

	public static File getImageFilePath() {
		String CacheFilePath = "";
		if (hasSdcard()) {
			CacheFilePath = Environment.getExternalStorageDirectory() + File.separator + "QinXin/QinXinImageCache";
		} else {
			CacheFilePath = Environment.getRootDirectory().getPath() + File.separator + "QinXin/QinXinImageCache";
		}
		File cacheFile = new File(CacheFilePath);
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		return cacheFile;
	}

	public String getFileDataPath() {
		String CacheFilePath = "";
		if (hasSdcard()) {

			CacheFilePath = Environment.getExternalStorageDirectory() + File.separator + "QinXin/QinXinDataCache";
		} else {
			CacheFilePath = context.getCacheDir().getPath() + File.separator + "QinXin/QinXinDataCache";
		}
		return CacheFilePath;
	}

	public String getDownLoadFilePath() {
		String CacheFilePath = "";
		if (hasSdcard()) {
			CacheFilePath = Environment.getExternalStorageDirectory() + File.separator + "QinXinDownLoad";
		} else {
			CacheFilePath = context.getCacheDir().getPath() + File.separator + "QinXinDownLoad";
		}
		return CacheFilePath;
	}

	public String getFilePath() {
		String CacheFilePath = "";
		if (hasSdcard()) {
			CacheFilePath = Environment.getExternalStorageDirectory() + File.separator + "QinXin";
		} else {
			CacheFilePath = context.getCacheDir().getPath() + File.separator + "QinXin";
		}
		return CacheFilePath;
	}

	/**
	 * Camera photos go into QinXin/QinXinDataCache, created here on first use;
	 * ChooseImage.toCamear places its capture file in this directory.
	 */
	public File getCarmerFilePath() {
		File cacheFile = new File(getFileDataPath());
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		return cacheFile;
	}

	public File getVideoFilePath() {
		File cacheFile = new File(getFilePath() + "/Video");
		if (!cacheFile.exists()) {
			cacheFile.mkdirs();
		}
		return cacheFile;
	}

	/**
	 * 判断是否有sd卡
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 
	 * 图片保存
	 */
	@SuppressLint("NewApi")
	public static void savaBitmap(File dir, String fileName, Bitmap bitmap) {
		// A null bitmap is ignored, and an existing file with the same name is overwritten with
		// JPEG at quality 90. IOExceptions are only printed.
		if (bitmap == null) {
			return;
		}
		File file = new File(dir, fileName);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除目录（文件夹）下的文件，包括子目录中的文件
	 * 
	 * @param sPath
	 *            被删除目录的文件路径
	 * @return 目录存在返回true，否则返回false
	 */
	public static boolean deleteDir(String sPath) {
		// Returns true when sPath is an existing directory and false otherwise, whatever the
		// outcome of the individual deletes. It removes files at every depth but leaves the
		// directories themselves in place.
		boolean flag = false;
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (dirFile == null || !dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		for (File file : files) {
			// 删除子文件
			if (file.isFile()) {
				file.delete();
			} // 删除子目录中的文件
			else if (file.isDirectory()) {
				deleteDir(file.getAbsolutePath());
			}
		}
		return flag;
	}

	/**
	 * 删除文件夹
	 * 
	 * @param folderPath
	 *            文件夹完整绝对路径
	 */
	public static void deleteFolder(String folderPath) throws Exception {
		// getFolder throws FileNotFoundException if the path is not a directory. Files are removed
		// through deleteFile, which throws on the first failed delete and stops the walk, and the
		// folders themselves are kept.
		File file = getFolder(separatorReplace(folderPath));
		File[] files = file.listFiles();
		for (File file2 : files) {
			if (file2.isDirectory()) {
				deleteFolder(file2.getAbsolutePath());
			} else if (file2.isFile()) {
				deleteFile(file2.getAbsolutePath());
			}
		}
	}

	/**
	 * 删除文件，参数也可以是文件的全路径
	 * 
	 * @param fileName
	 *            文件路径
	 */
	public static void deleteFile(String fileName) throws Exception {
		File file = getFile(separatorReplace(fileName));
		// File.delete reports failure only by returning false; that is turned into an Exception
		// here so callers see it.
		if (!file.delete()) {
			throw new Exception("delete file failure");
		}
	}

	/**
	 * 获取File对象
	 * 
	 * @return File 若获取成功返回File对象，若不成功抛出异常
	 */
	public static File getFile(String fileName) throws FileNotFoundException {
		File file = new File(separatorReplace(fileName));
		if (!file.isFile()) {
			throw new FileNotFoundException("file not found!");
		}
		return file;
	}

	/**
	 * 获取File类，参数也可以是文件夹的全路径
	 * 
	 * @param folderPath
	 *            文件夹路径
	 * @return File
	 */
	public static File getFolder(String folderPath) throws FileNotFoundException {
		File folder = new File(separatorReplace(folderPath));
		if (!folder.isDirectory()) {
			throw new FileNotFoundException("folder not found!");
		}
		return folder;
	}

	/**
	 * 文件路径的正反斜杠转义处理
	 * 
	 * @param parm
	 *            文件路径
	 */
	public static String separatorReplace(String parm) {
		// Backslashes become forward slashes, e.g. a\b\c.jpg becomes a/b/c.jpg; a null path throws
		// NullPointerException.
		return parm.replace("\\", "/");
	}

	/**
	 * Any exception while building or checking the File, such as one from a null path, is reported
	 * as false.
	 */
	public static boolean fileIsExists(String imgpath) {
		try {
			File f = new File(imgpath);
			if (!f.exists()) {
				return false;
			}

		} catch (Exception e) {
			return false;
		}

		return true;
	}

	/**
	 * 复制文件
	 * 
	 * @param oldFile
	 *            原文件
	 * @param newFile
	 *            新文件
	 * @return
	 */
	public boolean copyFile(File oldFile, File newFile) {
		InputStream fis = null;
		OutputStream fos = null;
		boolean copied = false;
		try {
			// Copies in 2048-byte chunks. copied becomes true only after all bytes are written and
			// flushed, and an IOException while closing turns it back to false.
			fis = new BufferedInputStream(new FileInputStream(oldFile));
			fos = new BufferedOutputStream(new FileOutputStream(newFile));
			byte[] buf = new byte[2048];
			int len;
			while ((len = fis.read(buf)) != -1) {
				fos.write(buf, 0, len);
			}
			fos.flush();
			copied = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				copied = false;
				e.printStackTrace();
			}
		}
		return copied;
	}

	/**
	 * 复制图片到新的文件夹中
	 * @param oldFile
	 * @return
	 */
	public boolean copyFile(File oldFile) {
		File newFilepath = new File(getDownLoadFilePath());
		if (!newFilepath.exists()) {
			newFilepath.mkdirs();
		}
		// The destination name is the current time in milliseconds plus .jpg inside the download
		// directory, e.g. 1234 gives 1234.jpg.
		File newFile = new File(newFilepath, String.valueOf(System.currentTimeMillis()) + ".jpg");
		if (!newFile.exists()) {
			try {
				newFilepath.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return copyFile(oldFile, newFile);
	}

	/**
	 * 递归获取指定路径下所有文件大小
	 */
	public long getFileSize(File file) {
		// Sums the lengths of all regular files under file, recursively. A missing path gives 0,
		// and a directory whose listFiles returns null also gives 0.
		long size = 0;
		if (file.exists()) {
			if (file.isDirectory()) {
				File[] subFiles = file.listFiles();
				if (subFiles == null)
					return 0;
				for (int i = 0, num = subFiles.length; i < num; i++) {
					size += getFileSize(subFiles[i]);
				}
			} else {
				size += file.length();
			}
		}
		return size;
	}
}
