/*
 * Keeps one static LRU bitmap cache keyed by URL, capped at a sixth of the heap limit in bytes.
 */
package com.dalrarix.jjxc.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class BitmapCache {
	private static int maxMemory = (int) Runtime.getRuntime().maxMemory();
	
	  /**
	   * Example: a 192 MB heap limit allows about 32 MB of bitmaps.
	   */
	  private static int cacheMemory = maxMemory/6;
	  private static LruCache<String, Bitmap> lruCache =
	    new LruCache<String, Bitmap>(cacheMemory) {
	      // Each bitmap counts by its bytes, so cacheMemory bounds the bytes held.
	      @Override
	      protected int sizeOf(String key, Bitmap bitmap) {
	        return bitmap.getByteCount();
	      }
	    };
	  
	  public static LruCache<String, Bitmap> getLruCache(){
		  return lruCache;
	  }

	/**
	 * Null removes the entry, as LruCache refuses null values.
	 */
	public static void put(String url, Bitmap bitmap) {
		if (bitmap == null)
			lruCache.remove(url);
		else
			lruCache.put(url, bitmap);
	}

	public static Bitmap get(String url) {
		// Recycled bitmaps read as null but stay cached.
		if(lruCache.get(url)!=null&&lruCache.get(url).isRecycled())
		{
			return null;
		}
		return  lruCache.get(url);
	}
}
