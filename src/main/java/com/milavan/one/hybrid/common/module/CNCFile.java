/*
 * Lets Weex and H5 pages write, read and delete text files kept under a test folder inside the
 * app's private files directory. Each operation first resolves the caller's relative path with
 * getFileFromPath. That method canonicalises the path, refuses anything that escapes the folder,
 * and prepares the path through FileUtil.checkAndCreatePath before returning the File. The Weex
 * methods turn any exception into code 1006. onH5Event first rejects an empty path with 1004 and
 * then dispatches on the H5 method name across the three registered actions.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.FileUtil;
import com.litesuits.common.io.FileUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@CNCHybridModule
public class CNCFile extends BaseCNCHybridModule{

    /**
     * Action names shared by geH5PluginActions and the switch in onH5Event; they must equal the H5
     * method name exactly.
     */
    public final String ACTION_WRITEFILE = "writeFile";
    public final String ACTION_READFILE = "readFile";
    public final String ACTION_DELETEFILE = "deleteFile";

    @JSMethod
    public void deleteFile(String relativePath, JSCallback callback){
        File file;
        try {
            file = getFileFromPath(relativePath);
            // A file that does not exist is not an error: the reply is success whether or not
            // anything was there.
            if(file.exists()) {
                FileUtils.c(file);
            }
            HybridResponse response = HybridResponse.newSuccessResponse();
            sendResultToWeex(callback,response);
        } catch (Exception e){
            HybridResponse response = HybridResponse.newFailResponse(1006,"deleteFile fail:" + e.getMessage());
            sendResultToWeex(callback,response);
        }
    }

    @JSMethod
    public void writeFile(String relativePath, String content, JSCallback callback){
        File file;
        try {
            file = getFileFromPath(relativePath);
            FileUtils.a(file,content);
            HybridResponse response = HybridResponse.newSuccessResponse();
            sendResultToWeex(callback,response);
        } catch (Exception e){
            // The failure text appends the exception's cause, which is null when the exception was
            // not raised with one.
            HybridResponse response = HybridResponse.newFailResponse(1006,"writeFile fail:" + e.getCause());
            sendResultToWeex(callback,response);
        }
    }

    @JSMethod
    public void readFile(String relativePath, JSCallback callback){
        File file;
        try {
            file = getFileFromPath(relativePath);
            // Whatever FileUtils.f returns for the file becomes the success payload.
            HybridResponse response = HybridResponse.newSuccessResponse(FileUtils.f(file));
            sendResultToWeex(callback,response);
        } catch (Exception e){
            HybridResponse response = HybridResponse.newFailResponse(1006,"readFile fail:" + e.getMessage());
            sendResultToWeex(callback,response);
        }
    }

    @Override
    public List<String> geH5PluginActions() {
        List<String> list = new ArrayList<>();
        list.add(ACTION_WRITEFILE);
        list.add(ACTION_READFILE);
        list.add(ACTION_DELETEFILE);
        return list;
    }

    @Override
    public boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        String relativePath = getStringFromH5Data(h5Event,"relativePath");
        // An empty relativePath is answered with 1004 here, before any file lookup.
        if(TextUtils.isEmpty(relativePath)){
            HybridResponse hybridResponse = HybridResponse.newFailResponse(1004, "relativePath is empty!");
            sendResultToH5(h5BridgeContext,hybridResponse);
            return true;
        }
        File file;
        try {
            // An H5 method other than the three actions matches no case, sends no reply, and still
            // returns true.
            switch (getH5Method(h5Event)){
                case ACTION_WRITEFILE:{
                    String content = getStringFromH5Data(h5Event,"content");
                    file = getFileFromPath(relativePath);
                    FileUtils.a(file,content);
                    sendResultToH5(h5BridgeContext,HybridResponse.newSuccessResponse());
                    break;
                }
                case ACTION_READFILE:
                    file = getFileFromPath(relativePath);
                    sendResultToH5(h5BridgeContext,HybridResponse.newSuccessResponse(FileUtils.f(file)));
                    break;
                case ACTION_DELETEFILE:
                    file = getFileFromPath(relativePath);
                    if(file.exists()) {
                        FileUtils.c(file);
                    }
                    sendResultToH5(h5BridgeContext,HybridResponse.newSuccessResponse());
                    break;
            }
        } catch (IOException e){
            HybridResponse response = HybridResponse.newFailResponse(1006,getH5Method(h5Event) + " fail:" + e.getMessage());
            sendResultToH5(h5BridgeContext,response);
        }
        return true;
    }

    /**
     * Maps a relative path to a File under filesDir/test. For example, with filesDir /data/files,
     * a.txt becomes /data/files/test/a.txt and passes, while ../x.txt canonicalises to
     * /data/files/x.txt and is rejected with an IOException.
     */
    private File getFileFromPath(String relativePath) throws IOException {
        if (TextUtils.isEmpty(relativePath)){
            return null;
        }
        String filesDir = getActivity().getFilesDir().getAbsolutePath();
        relativePath = "/test/" + relativePath;
        File file = new File(filesDir + relativePath);
        // Both paths are canonical, so .. segments and symbolic links are resolved before the
        // prefix comparison.
        String basePath = new File(filesDir + "/test").getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Appending File.separator stops a sibling folder such as test2 from passing the prefix
        // check against test.
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("relativePath is outside of the file directory");
        }
        // Receives the relative path already prefixed with /test/, and is reached only after the
        // containment check has passed.
        FileUtil.checkAndCreatePath(getActivity(),relativePath,true);
        return file;
    }
}
