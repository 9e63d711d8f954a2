package com.milavan.wireless.im.module.upload;

import com.milavan.wireless.im.module.IModule;

/**
 * Uploads the files of picture and voice messages.
 */
public interface IFileUploadModule extends IModule {
}
