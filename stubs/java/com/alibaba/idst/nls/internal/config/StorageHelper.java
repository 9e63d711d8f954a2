// Stand-in for the NLS speech client's StorageHelper: the folder its files go to.
package com.alibaba.idst.nls.internal.config;

public class StorageHelper {

    /**
     * Folder for the client's files, ending with a separator; null until the client is configured.
     */
    public static String path;
}
