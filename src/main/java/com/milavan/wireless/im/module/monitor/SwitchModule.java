package com.milavan.wireless.im.module.monitor;

import com.milavan.wireless.im.module.IModule;

/**
 * Feature switches; each answers whenError when it cannot tell.
 */
public interface SwitchModule extends IModule {
    boolean isRedPacketFeatureShow(boolean whenError);

    boolean isMessageReadShow(boolean whenError);
}
