package com.milavan.wireless.im.module;

import java.util.Map;

/**
 * A plug-in the host hands to the engine. initialize gets the Config's extras and says whether
 * the plug-in is ready; recycle is called when the engine lets it go.
 */
public interface IModule {
    boolean initialize(Map<String, Object> extra);

    void recycle();
}
