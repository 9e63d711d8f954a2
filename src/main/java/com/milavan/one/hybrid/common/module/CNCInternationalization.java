/*
 * Reports locale strings to Weex and keeps translation and language-switching calls that only
 * acknowledge the caller. getBuildLocale reads a language and country from a stored app config,
 * falling back to zh and CN. getLanguage reads the default locale. Both return their result
 * through format as language-country. The deprecated translation and switching calls, from Weex or
 * H5, at most validate their input. They then reply with success and either an empty string or no
 * data, so no translation or locale change happens in this class.
 */
package com.milavan.one.hybrid.common.module;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.milavan.one.hybrid.annotation.CNCHybridModule;
import com.milavan.one.hybrid.common.base.BaseCNCHybridModule;
import com.milavan.one.hybrid.common.base.HybridResponse;
import com.milavan.one.hybrid.common.utils.DataKeepEx;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@CNCHybridModule
public class CNCInternationalization extends BaseCNCHybridModule{

    /**
     * Keys looked up in the app_config_common_liter store by getBuildLocale.
     */
    public static final String KEY_LOCALE_LANGUAGE = "app-locale-language";
    public static final String KEY_LOCALE_COUNTRY = "app-locale-country";

    // 读取本地配置中保存的language和country取值
    @JSMethod(uiThread = false)
    public String getBuildLocale(){
        // A new DataKeepEx is built on every call, so the values stored at that moment are read
        // each time. With uiThread = false, the string is returned directly rather than through a
        // callback.
        DataKeepEx dataKeep = new DataKeepEx(getActivity(), "app_config_common_liter");
        String language = dataKeep.get(KEY_LOCALE_LANGUAGE, "zh");
        String country = dataKeep.get(KEY_LOCALE_COUNTRY, "CN");
        // With nothing stored, this gives new Locale("zh", "CN"), which format turns into zh-CN.
        Locale locale = new Locale(language, country);
        Log.i("LOCALE", "build locale:" + locale.toString());
        return format(locale);
    }
    // 获取系统语言设置
    @JSMethod(uiThread = false)
    public String getLanguage(){
        // Locale.getDefault() is the JVM default locale. A locale without a country formats with a
        // trailing dash, e.g. en gives en-.
        Locale locale = Locale.getDefault();

        Log.i("LOCALE", "system locale:" + locale.toString());

        return format(locale);
    }
    /**
     * Action names matched by onH5Event and registered in geH5PluginActions.
     */
    public final String ACTION_GETSTRING = "getString";
    public final String ACTION_SWITCHLANGUAGE = "switchLanguage";

    @Deprecated
    @JSMethod
    public void getStringAsync(String word, JSCallback callback){
        try {
            // Only emptiness is checked; any non-empty word receives an empty-string success.
            if (TextUtils.isEmpty(word)) {
                HybridResponse hybridResponse = HybridResponse.newFailResponse(1004, "word can not be empty!");
                sendResultToWeex(callback, hybridResponse);
                return;
            }
            HybridResponse hybridResponse = HybridResponse.newSuccessResponse("");
            sendResultToWeex(callback, hybridResponse);
        } catch (Exception e) {
            HybridResponse hybridResponse = HybridResponse.newFailResponse(1006, "Native-Exception!");
            handleWeexException(e, callback, hybridResponse);
        }
    }
    /**
     * 不做翻译，始终返回空字符串
     */
    @JSMethod(uiThread = false)
    @Deprecated
    public String getString(String word){
        return "";
    }

    @Deprecated
    @JSMethod
    public void switchLanguage(String language, JSCallback callback){
        try {
            // The language argument is not used; the caller receives an empty success response.
            HybridResponse hybridResponse = HybridResponse.newSuccessResponse();
            sendResultToWeex(callback, hybridResponse);
        } catch (Exception e) {
            HybridResponse hybridResponse = HybridResponse.newFailResponse(1006, "Native-Exception!");
            handleWeexException(e, callback, hybridResponse);
        }
    }


    @Override
    public List<String> geH5PluginActions() {
        List<String> list = new ArrayList<>();
        list.add(ACTION_GETSTRING);
        list.add(ACTION_SWITCHLANGUAGE);
        return list;
    }

    @Deprecated
    @Override
    public boolean onH5Event(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // An empty word or language sends 1004 and returns false, a valid call returns true, and
        // an unknown method sends nothing and returns true.
        switch (getH5Method(h5Event)){
            case ACTION_GETSTRING:
                String word = getStringFromH5Data(h5Event,"word");
                if (TextUtils.isEmpty(word)) {
                    HybridResponse hybridResponse = HybridResponse.newFailResponse(1004, "word can not be empty!");
                    sendResultToH5(h5BridgeContext, hybridResponse);
                    return false;
                }
                HybridResponse hybridResponse = HybridResponse.newSuccessResponse("");
                sendResultToH5(h5BridgeContext, hybridResponse);
                break;
            case ACTION_SWITCHLANGUAGE:
                String language = getStringFromH5Data(h5Event,"language");
                if (TextUtils.isEmpty(language)) {
                    HybridResponse errorResponse = HybridResponse.newFailResponse(1004, "language can not be empty!");
                    sendResultToH5(h5BridgeContext, errorResponse);
                    return false;
                }
                sendResultToH5(h5BridgeContext, HybridResponse.newSuccessResponse());
                break;
        }
        return true;
    }



    private String format(Locale locale){
        // Joins the language and country codes with a dash, e.g. en and US give en-US.
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }
}
