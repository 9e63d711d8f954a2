package com.milavan.one.hybrid.common.base;

import com.milavan.one.hybrid.common.module.CNCUploadFile;

/**
 * The host app's upload of a local file, as CNCUploadFile and CNCUploadImage call it.
 */
public interface IUploadImageAdapter {
    void upload(CNCUploadFile.UploadModel model, IHybridCallback callback);
}
