// Stand-in for Weex's image loader adapter: the engine asks it to put an image url into a view.
package com.taobao.weex.adapter;

import android.widget.ImageView;

public interface IWXImgLoaderAdapter {
    void setImage(String url, ImageView view);
}
