/*
 * Loads network images off the main thread and keeps the decoded bitmaps in memory keyed by URL. A
 * cache hit returns the bitmap at once; a miss returns null, starts a thread that downloads and
 * decodes the image, caches it and then calls the callback on the main thread. The cache uses soft
 * references, so the system can clear bitmaps under memory pressure and the next request downloads
 * again.
 */
package com.weldevex.inspections.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步加载网络图片，已加载的图片缓存在内存中
 */
public class AsyncImageLoader {

	/**
	 * Guarded by synchronizing on the map, since download threads write to it while the caller
	 * reads.
	 */
	private Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
	private Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallBack {
		void imageLoad(ImageView imageView, Bitmap bitmap);
	}

	/**
	 * 返回缓存中的图片；没有时返回null，在后台下载后于主线程回调
	 */
	public Bitmap loadBitmap(final ImageView imageView, final String imageUrl, final ImageCallBack callBack) {
		synchronized (imageCache) {
			SoftReference<Bitmap> reference = imageCache.get(imageUrl);
			// A reference whose bitmap has been cleared counts as a miss and the image is fetched
			// again.
			if (reference != null && reference.get() != null) {
				return reference.get();
			}
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = loadImageFromUrl(imageUrl);
				// A failed download or decode ends without a callback, so the caller keeps
				// whatever it showed for null.
				if (bitmap == null) {
					return;
				}
				synchronized (imageCache) {
					imageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
				}
				// The callback is posted to the main looper so it can touch the ImageView
				// directly.
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.imageLoad(imageView, bitmap);
					}
				});
			}
		}.start();
		return null;
	}

	private Bitmap loadImageFromUrl(String imageUrl) {
		try (InputStream is = new URL(imageUrl).openStream()) {
			// decodeStream returns null for data that is not an image, which then counts as a
			// failed load.
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
