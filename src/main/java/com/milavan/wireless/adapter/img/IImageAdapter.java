package com.milavan.wireless.adapter.img;

import android.content.Context;
import android.widget.ImageView;

import java.util.Map;

/**
 * Loads pictures by URL into views; registered through ModuleRegister.
 */
public interface IImageAdapter {
    void init(Context context, Map<String, Object> params);

    void load(ImageView view, String url);
}
