package com.brameria.intelligentCommunity.widget.networkimagview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An ImageView that loads its picture from a URL. Pictures are kept in a memory cache (level
 * one), a small cache of soft references to pictures level one let go (level two, holding
 * {@link Constants#LEVEL_TWO_CACHE_CAPACITY}), and files under {@link Constants#IMAGE_CACHE_DIR}
 * in the app's cache directory. Downloads run on at most {@link Constants#MAX_THREADS} threads.
 * In a recycled list row only the last URL asked for is shown.
 */
public class NetWorkImageView extends ImageView {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(Constants.MAX_THREADS);
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private static final Map<String, SoftReference<Bitmap>> LEVEL_TWO =
			new LinkedHashMap<String, SoftReference<Bitmap>>(Constants.LEVEL_TWO_CACHE_CAPACITY, 0.75f, true) {
				@Override
				protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
					return size() > Constants.LEVEL_TWO_CACHE_CAPACITY;
				}
			};

	private static final LruCache<String, Bitmap> LEVEL_ONE =
			new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight();
				}

				@Override
				protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
					if (evicted) {
						synchronized (LEVEL_TWO) {
							LEVEL_TWO.put(key, new SoftReference<Bitmap>(oldValue));
						}
					}
				}
			};

	private String mUrl;

	public NetWorkImageView(Context context) {
		super(context);
	}

	public NetWorkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NetWorkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the picture at url; the default image shows until it has loaded, and stays if it
	 * cannot be loaded.
	 */
	public void loadBitmap(final String url, int defaultResId) {
		mUrl = url;
		Bitmap cached = fromMemory(url);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}
		setImageResource(defaultResId);
		final File cacheFile = cacheFile(getContext(), url);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url, cacheFile);
				if (bitmap == null) {
					return;
				}
				LEVEL_ONE.put(url, bitmap);
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						if (url.equals(mUrl)) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private static Bitmap fromMemory(String url) {
		Bitmap bitmap = LEVEL_ONE.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		synchronized (LEVEL_TWO) {
			SoftReference<Bitmap> ref = LEVEL_TWO.get(url);
			if (ref != null) {
				bitmap = ref.get();
				if (bitmap != null) {
					// Back into level one.
					LEVEL_TWO.remove(url);
					LEVEL_ONE.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	private static File cacheFile(Context context, String url) {
		File dir = new File(context.getCacheDir(), Constants.IMAGE_CACHE_DIR);
		return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length()
				+ Constants.WHOLESALE_CONV);
	}

	private static Bitmap load(String url, File cacheFile) {
		if (cacheFile.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getPath());
			if (bitmap != null) {
				return bitmap;
			}
		}
		HttpURLConnection connection = null;
		File tmpFile = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(Constants.CONNECT_TIMEOUT * 1000);
			connection.setReadTimeout(Constants.CONNECT_TIMEOUT * 1000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			cacheFile.getParentFile().mkdirs();
			tmpFile = File.createTempFile(cacheFile.getName(), ".tmp", cacheFile.getParentFile());
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(tmpFile);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			Bitmap bitmap = BitmapFactory.decodeFile(tmpFile.getPath());
			if (bitmap == null || !tmpFile.renameTo(cacheFile)) {
				// Not a picture, or not moved into place: do not keep it.
				tmpFile.delete();
			}
			return bitmap;
		} catch (IOException e) {
			if (Constants.DEBUG) {
				Log.w(Constants.TAG, "cannot load " + url, e);
			}
			if (tmpFile != null) {
				tmpFile.delete();
			}
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
