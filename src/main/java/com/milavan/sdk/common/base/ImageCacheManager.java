/*
 * Holds one process-wide Volley ImageLoader. init picks a cache kind and binds the loader to
 * RequestManager's queue, so getImageLoader returns null until init has run. The memory cache is
 * an LRU counted in bitmap bytes. The disk cache writes one compressed file per URL and empties
 * its folder once it passes its byte limit.
 */
package com.milavan.sdk.common.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The SDK's image loader for network images (avatars): Volley's ImageLoader on the shared request
 * queue, with a memory cache, or a disk cache under the app's cache folder.
 */
public class ImageCacheManager {

    public enum CacheType {
        DISK, MEMORY
    }

    private static ImageCacheManager instance;

    public ImageLoader mImageLoader;

    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    /** Call after RequestManager.init: the loader runs its requests on that queue. */
    public void init(Context context, String uniqueName, int cacheSize, int diskCacheSize,
                     Bitmap.CompressFormat compressFormat, int quality, CacheType type) {
        // cacheSize applies only to the memory cache. diskCacheSize, the format and the quality
        // apply only to the disk cache. The folder name is "images_" plus the hex of the name's
        // hash, so the same name always maps to the same folder.
        ImageLoader.ImageCache cache = type == CacheType.DISK
                ? new DiskCache(new File(context.getCacheDir(), "images_" + Integer.toHexString(uniqueName.hashCode())),
                        diskCacheSize, compressFormat, quality)
                : new MemoryCache(cacheSize);
        // A later init builds a new loader, and that loader does not inherit the old cache.
        mImageLoader = new ImageLoader(RequestManager.getRequestQueue(), cache);
    }

    public ImageLoader getImageLoader() {
        return mImageLoader;
    }

    static class MemoryCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
        MemoryCache(int maxBytes) {
            super(maxBytes);
        }

        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Entries are sized in bytes, so maxBytes is a byte budget. A 100×100 ARGB_8888 bitmap
            // counts as 40000.
            return value.getByteCount();
        }

        @Override
        public Bitmap getBitmap(String url) {
            return get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            put(url, bitmap);
        }
    }

    /** Bitmaps as compressed files, one per URL; past maxBytes the folder is emptied. */
    static class DiskCache implements ImageLoader.ImageCache {
        final File dir;
        final int maxBytes;
        final Bitmap.CompressFormat format;
        final int quality;

        DiskCache(File dir, int maxBytes, Bitmap.CompressFormat format, int quality) {
            this.dir = dir;
            this.maxBytes = maxBytes;
            this.format = format;
            this.quality = quality;
            dir.mkdirs();
        }

        File file(String url) {
            // Each URL's file name is the hex form of its string hash.
            return new File(dir, Integer.toHexString(url.hashCode()));
        }

        @Override
        public Bitmap getBitmap(String url) {
            File f = file(url);
            // A missing file returns null, which makes the loader fetch from the network.
            return f.exists() ? BitmapFactory.decodeFile(f.getAbsolutePath()) : null;
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            // The folder's size is summed before every write, from the file list taken once.
            long used = 0;
            File[] files = dir.listFiles();
            for (File f : files == null ? new File[0] : files) {
                used += f.length();
            }
            // Eviction is all or nothing, and it runs before the new file is written. With a limit
            // of 10 MB and 10.5 MB used, every file is deleted, then the new one is stored. The
            // folder can therefore pass the limit until the next write.
            if (used > maxBytes) {
                for (File f : files) {
                    f.delete();
                }
            }
            // The stream is closed even if compress fails. A failed write is printed and skipped,
            // so the bitmap simply isn't cached.
            try (OutputStream out = new FileOutputStream(file(url))) {
                bitmap.compress(format, quality, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
