/*
 * Events a CNHybridController reports for its page: the view was created, a render or refresh
 * completed, or a render failed with a code and message.
 */
package com.milavan.one.hybrid.base;

import android.view.View;

public interface IRenderListener {
    void onViewCreated(CNHybridController hybridController, View view);

    void onRefreshSuccess(CNHybridController hybridController);

    void onRenderSuccess(CNHybridController hybridController);

    void onRenderException(CNHybridController hybridController, String errCode, String msg);
}
