package com.milavan.wireless.im;

/**
 * Hears how the engine's set-up goes, module by module (IMServiceEngine.MODULE_*).
 */
public interface IEngineCallback {
    void onError(int module, String message);

    void onInfo(int module);
}
