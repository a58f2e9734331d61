/*
 * Manages the app's folder tree under the external storage root plus "/jjxc/". getFilePath creates
 * named subfolders on demand. Images are cached there as JPEG files and read back compressed,
 * dated crash folders are pruned to the current day's folder, and clearCache can delete the whole
 * tree. Space checks go through isSDcard and getSDAvailaleSize, which reports megabytes, and
 * images are not written when less than 100 MB is free.
 */
package com.dalrarix.jjxc.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * @类说明：sdcard工具类
 */
public class SDCardTools {
	private static String TAG = "SDCardTools";

	/** 应用程序存放图片的路径 **/
	public static final String PRODUCTS_IMAGE_NAME = "Image";
	/** 应用程序存放录音的路径 **/
	public static final String RECORD_NAME = "Record";
	/** 应用程序存放视频的路径 **/
	public static final String VIDEO_NAME = "Video";
	/** 应用程序存放离线地图的路径 **/
	public static final String OFFLINE_MAP = "amapsdk";

	private static String CRASH_NAME = "Crash";

	private static boolean LocalImagesucceed = true;
	/** 应用程序存放缓存的路径 **/
	public static final String COMPANY_NAME = "jjxc/";

	/** 应用程序缓存起来的最小值 **/
	private static final long SD_MIN_AVAILALE = 100;

	/** 应用存放升级包的路径 **/
	public static String UPGRADEDATA_NAME = "data";

	/**
	 * 判断sd卡是否存在
	 * 
	 * @return
	 */
	public static boolean isSDcardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 
	 * @方法说明 判断手机有没有SDCard
	 */
	public static boolean isSDcard() {
		boolean bool = false;
		if (isSDcardExist()) {
			bool = true;
		} else {
			bool = false;
		}
		return bool;
	}

	/**
	 * sdcard可用大小
	 * 
	 * @return 可用大小
	 */
	public static long getSDAvailaleSize() {
		long nAvailaBlock = 0L;
		if (isSDcard()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs statfs = new StatFs(path.getPath());
			// 获取SDCard上BLOCK总数
			long blockCount = statfs.getBlockCount();
			long nBlocSize = statfs.getBlockSize();
			nAvailaBlock = statfs.getAvailableBlocks();
			long freeBlocks = statfs.getFreeBlocks();
			// Available blocks times block size gives bytes, and dividing by 1024 twice gives
			// whole megabytes, rounded down. Example: 51200 blocks of 4096 bytes gives 200. When
			// no card is mounted the result is 0.
			nAvailaBlock = nAvailaBlock * nBlocSize / 1024 / 1024;
		}
		return nAvailaBlock;
	}

	/**
	 * 
	 * @方法说明 根据图片名称删除指定图片
	 */
	public static void deleteImage(String imageName) {
		String mFilePath = isCacheFileIsExit(PRODUCTS_IMAGE_NAME);
		if (null != imageName) {
			File file = new File(mFilePath + "/" + imageName);
			android.util.Log.i(TAG, "the file : " + file);
			// Only a regular file is removed. A directory with the same name is left in place.
			if (file.exists() && !file.isDirectory()) {
				android.util.Log.i(TAG, "the image " + imageName + " haved delete");
				try {
					file.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断缓存的路径是否为空 为空则创建存放路径 返回存放路径
	 * 
	 * @param url
	 * @return
	 */
	public static String isCacheFileIsExit(String url) {
		String filePath = "";
		// Returns an empty string when no card is mounted. Otherwise it returns the path from
		// getFilePath, which creates the folder if it is missing.
		if (isSDcard()) {
			filePath = getFilePath(url);
		}
		return filePath;
	}

	/** 判断sd卡的可用空间是否够用 */
	public static boolean isAvailaleDir() {
		boolean bool = true;
		long nSize = getSDAvailaleSize();
		// The threshold is in megabytes, matching getSDAvailaleSize. Less than 100 MB free, or no
		// card at all (size 0), gives false.
		if (nSize < SD_MIN_AVAILALE) {
			android.util.Log.e(TAG, "当前SD卡的目录" + nSize);
			bool = false;
		}
		return bool;
	}

	/** 清楚缓存里面的数据 **/
	public static boolean clearCache() {
		String rootpath = Environment.getExternalStorageDirectory().toString();
		// This is the root that COMPANY_NAME builds on, so cached images, crash folders and every
		// other subfolder are deleted. A missing root counts as success.
		String filePath = rootpath + "/" + "jjxc";
		File file = new File(filePath);
		if (!file.exists()) {
			return true;
		}
		boolean bool = delAllFile(filePath);
		return bool;
	}

	public static void clearFile(File file) {
		File[] flist = file.listFiles();
		if (flist != null) {
			for (int i = 0; i < flist.length; i++) {
				// Recurses into subfolders but deletes only files, so the folder structure stays,
				// including the folder that was passed in.
				if (flist[i].isDirectory()) {
					clearFile(flist[i]);
				} else {
					flist[i].delete();
				}
			}
		}

		android.util.Log.i(TAG, "after claer this file size:" + file.length());
	}

	/**
	 * 
	 * @方法说明 销毁程序前清楚缓存
	 */
	public static void onDestroy(ArrayList<Bitmap> ArrayListBitmap) {
		if (null != ArrayListBitmap) {
			for (int i = 0; i < ArrayListBitmap.size(); i++) {
				// Skips null entries and bitmaps that are already recycled. The list itself is not
				// emptied.
				if (ArrayListBitmap.get(i) != null && !ArrayListBitmap.get(i).isRecycled()) {
					ArrayListBitmap.get(i).recycle();
				}
			}

		}
	}

	/**
	 * 获取应用程序下指定目录的路径，不存在则创建
	 * 
	 * @param fileName
	 *            目录名称
	 * @return 目录路径
	 */
	public static String getFilePath(String fileName) {
		String rootpath = Environment.getExternalStorageDirectory().toString();
		// Example: fileName "Image" gives <external root>/jjxc/Image, and mkdirs also creates jjxc
		// if needed. The path is returned whether or not mkdirs succeeds.
		String filePath = rootpath + "/" + COMPANY_NAME + fileName;
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return filePath;
	}

	/**
	 * 
	 * @方法说明 文件重命名
	 */
	public static boolean reName(String strOldPath, String strNewPath) {
		boolean bool = true;
		// Renames only when StringUtil.isStringNull returns true for both paths, and then returns
		// the result of renameTo. Otherwise it returns false without touching the file system.
		if (StringUtil.isStringNull(strOldPath) && StringUtil.isStringNull(strNewPath)) {
			File fold = new File(strOldPath);
			File fnew = new File(strNewPath);
			bool = fold.renameTo(fnew);
		} else {
			bool = false;
		}
		return bool;
	}

	/**
	 * 
	 * @方法说明 解析文件名称
	 */
	public static String getFileName(String strUrl) {
		String strFileName = "";
		if (null == strUrl) {
			strFileName = "";
		} else {
			// lastIndexOf returns -1 when there is no slash, so the whole string comes back.
			// "a/b/c.jpg" gives "c.jpg", and a trailing slash gives an empty string.
			strFileName = strUrl.substring(strUrl.lastIndexOf("/") + 1);
		}
		return strFileName;
	}

	/**
	 * 获取存放应用程序奔溃文件的根目录
	 * 
	 * @return
	 */
	public static String getFilePath() {
		String rootpath = Environment.getExternalStorageDirectory().toString();
		// The last path segment is the current date as formatted by StringUtil.ToStringData. All
		// crashes of one day therefore share a folder, and comparisonFile keeps that folder.
		String filePath = rootpath + "/" + COMPANY_NAME + CRASH_NAME + "/"
				+ StringUtil.ToStringData(new Date(System.currentTimeMillis()));
		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return filePath;
	}

	/**
	 * 删除指定文件或文件夹及其下的所有文件
	 * 
	 * @param fildPath
	 *            文件路径
	 * @return 文件存在并已删除时返回true
	 */
	public static boolean delAllFile(String fildPath) {
		boolean bool = false;
		if (null != fildPath) {
			File mfile = new File(fildPath);
			if (mfile.exists()) {
				// Files are deleted directly, and folders are emptied depth first before the
				// folder itself is deleted. The result is true whenever the path existed, even if
				// a delete failed, and false for null or a missing path.
				if (mfile.isFile()) {
					mfile.delete();
				} else {
					File[] files = mfile.listFiles();
					for (File file : files) {
						delAllFile(file.getPath());
					}
					mfile.delete();
				}
				bool = true;
			}
		}
		return bool;
	}

	/**
	 * 
	 * @方法说明 删除崩溃目录下除当天以外的文件夹
	 */
	public static void comparisonFile() {
		// 首先获取当天的崩溃文件路径
		String rootPath = getFilePath();
		if (null != rootPath) {
			if (rootPath.indexOf("/") >= 0) {
				// The call to getFilePath above creates today's folder if needed, and its name is
				// taken here. Every other entry in the crash folder, file or folder, is deleted.
				String fileName = rootPath.substring(rootPath.lastIndexOf("/") + 1, rootPath.length());
				String path = Environment.getExternalStorageDirectory().toString() + "/" + COMPANY_NAME + CRASH_NAME;
				File mfile = new File(path);
				File files[] = mfile.listFiles();
				// null when the folder cannot be read (storage unmounted or not permitted)
				if (files == null) {
					return;
				}
				for (File file : files) {
					if (file.getName().equals(fileName)) {

					} else {
						delAllFile(file.getPath());
					}
				}
			}
		}
	}

	/**
	 * 保存网络图片到SD卡
	 * 
	 * @param fileName
	 * @param bitmap
	 */
	public static Bitmap SaveUrlImage(String fileName, Bitmap bitmap) {
		File file = null;
		// Nothing is written when less than 100 MB is free. Every branch returns the bitmap that
		// was passed in, unchanged.
		if (isAvailaleDir()) {
			String filePath = getFilePath(PRODUCTS_IMAGE_NAME);
			// ImageTools.changeImageName derives the stored file name. A null result clears all
			// files in the image folder instead of saving.
			String imageName = ImageTools.changeImageName(fileName);
			if (null != imageName) {
				file = new File(filePath, imageName);
				// An existing file with that name is kept as it is, so the first saved copy stays.
				if (!file.exists()) {
					OutputStream outStream = null;
					try {
						outStream = new FileOutputStream(file);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					if (isSDcard() && outStream != null) {
						// Writes JPEG at quality 100, then flushes, and the finally block closes
						// the stream. If opening the stream failed, nothing is written.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
						try {
							outStream.flush();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (outStream != null) {
								try {
									outStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				android.util.Log.i(TAG,fileName + ">>>>>>>>>>>>>>>>>>>>>>>   已经存在SD卡");
			} else {
				File mFile = new File(isCacheFileIsExit(PRODUCTS_IMAGE_NAME));
				clearFile(mFile);
				android.util.Log.e(TAG, "图片类型发生错误！");
			}
		} else {
			android.util.Log.e(TAG, "内存卡数据不足   请更换内存或者清除数据........");
		}
		return bitmap;
	}

	/**
	 * 
	 * 从SD卡获取图片
	 * 
	 * @param imageName
	 * @param muriple
	 */
	public static Bitmap getSDImage(String imageName, Float muriple) {
		String filePath = isCacheFileIsExit(SDCardTools.PRODUCTS_IMAGE_NAME);
		imageName = ImageTools.changeImageName(imageName);
		// The name goes through the same changeImageName mapping used by SaveUrlImage, so the same
		// fileName finds its cached file. Returns null when no such file exists, and muriple is
		// passed to ImageTools.compressImageFromFile.
		File mfile = new File(filePath + "/" + imageName);
		// 如果文件存在则压缩读取
		if (mfile.exists()) {
			Bitmap mbitmap = ImageTools.compressImageFromFile(filePath + "/" + imageName, muriple);
			return mbitmap;
		}
		return null;
	}
}
