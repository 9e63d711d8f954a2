package app.image.compare;

import android.graphics.Bitmap;

/**
 * Judges a decoded frame for ScanPreview: result is the decoder's result, bitmap the grey capture
 * area (when pictures are asked for) and previewBitmap the whole preview frame (when asked for).
 * Answering true accepts the result and pauses scanning; false asks for the next frame.
 */
public interface BitmapComparator {
    boolean compare(Object result, Bitmap bitmap, Bitmap previewBitmap);
}
