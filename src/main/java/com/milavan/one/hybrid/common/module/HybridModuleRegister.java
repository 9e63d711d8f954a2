/*
 * Walks a fixed list of module classes and hands those marked with CNCHybridModule to the
 * WeexSDKManager singleton. Classes without the annotation are skipped without notice.
 */
package com.milavan.one.hybrid.common.module;

import com.milavan.one.hybrid.WeexSDKManager;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;

/**
 * Registers every module that carries @CNCHybridModule, for Weex and for H5, under its simple
 * class name.
 */
public class HybridModuleRegister {

    /**
     * A module must be listed here as well as annotated to be registered.
     */
    public static final Class<?>[] MODULES = {
            CNCFile.class, CNCInternationalization.class, CNCKVStorage.class, CNCKeyboardListener.class,
            CNCLoadingView.class, CNCLog.class, CNCLogin.class, CNCNavigator.class, CNCNetwork.class,
            CNCPhone.class, CNCToast.class, CNCUploadFile.class, CNCUtils.class,
            CNCPicker.class, CNCVoice.class, CNCPhoto.class, CNCLocation.class, CNCPay.class,
            CNCUploadImage.class, CNCDownloadFile.class,
    };

    @SuppressWarnings("unchecked")
    public static void registerAll() throws Exception {
        for (Class<?> module : MODULES) {
            if (module.isAnnotationPresent(CNCHybridModule.class)) {
                // The cast is unchecked. An exception from registerModule ends the loop and
                // propagates, so the modules after it in MODULES stay unregistered.
                WeexSDKManager.getInstance().registerModule((Class<? extends BaseCNCHybridModule>) module);
            }
        }
    }
}
