/*
 * Sends TOP API calls through a LiteHttp client and unpacks the JSON replies into TopData or
 * TopDataWrap results. connectThrowError builds the parameters from an ApiParam, runs the request,
 * and either returns the business JSON object or hands an error to Chain2.throwError. connect and
 * connectOptData turn that object into a result. The createWork and createDataWork methods wrap
 * them as Chain2 chains, and the createAction methods wrap them as StartFunctions. topSign and
 * appKey are read on every request, so setTopSign and setAppKey affect calls made afterwards.
 */
package com.milavan.sdk.top;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.milavan.sdk.top.model.ApiParam;
import com.milavan.sdk.top.model.TopData;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.top.model.TopError;
import com.litesuits.http.HttpConfig;
import com.litesuits.http.LiteHttp;
import com.litesuits.http.data.FastJson;
import com.litesuits.http.data.Json;
import com.litesuits.http.exception.HttpClientException;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.impl.huc.HttpUrlClient;
import com.litesuits.http.listener.GlobalHttpListener;
import com.litesuits.http.request.StringRequest;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.response.Response;

import flow.core.Chain2;
import flow.func.StartFunction;
import flow.func.TransformFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpEngine {

    public static final String TAG = "HttpEngine";
    /**
     * Signer passed to ApiParam.buildParams; TopManager installs one backed by BlackBoxes3RD.
     */
    public ITopSign topSign;
    public String appKey;
    public Context context;
    public LiteHttp liteHttp;

    public ITopSign getTopSign() {
        return topSign;
    }

    public HttpEngine setTopSign(ITopSign topSign) {
        this.topSign = topSign;
        return this;
    }

    public HttpEngine(Context context, String appKey) {
        this.appKey = appKey;
        // Keeps the application context, so an engine held in TopManager's static field does not
        // retain the Context given by the caller.
        this.context = context.getApplicationContext();
        // Defaults set here are GET, debug logging off, FastJson conversion, network detection,
        // and 10000 ms socket and connect timeouts. TopManager.init later switches the method to
        // POST and sets the debug flag and base URL on the same config.
        liteHttp = LiteHttp.build(this.context)
                .setDebugged(false)
                .setDefaultHttpMethod(HttpMethods.Get)
                .setCommonHeaders(buildHeaders())
                .setHttpClient(new HttpUrlClient())
                .setJsonConvertor(new FastJson())
                .setDoStatistics(false)
                .setDetectNetwork(true)
                .setSocketTimeout(10000)
                .setConnectTimeout(10000)
                .setGlobalHttpListener(new GlobalHttpListener() {
                    // Both global callbacks are empty, so outcomes reach callers only through the
                    // per-request result or exception.
                    @Override
                    public void onSuccess(Object object, Response<?> res) {

                    }

                    @Override
                    public void onFailure(HttpException e, Response<?> res) {

                    }
                })
                .create();
    }

    private Map<String, String> buildHeaders() {
        // Common headers sent on every request: fixed device and platform tags, the installed
        // versionCode, Build.MODEL, the OS release and a JSON content type.
        Map<String, String> headers = new HashMap<>();
        headers.put("x-device", "android");
        headers.put("x-platform", "app");
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // If the own package cannot be found, x-app-version is left out and the other headers
            // are still sent.
            info = pm.getPackageInfo(context.getPackageName(), 0);
            headers.put("x-app-version", String.valueOf(info.versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String model = Build.MODEL;
        String osVersion = Build.VERSION.RELEASE;
        headers.put("x-model", model);
        headers.put("x-os-version", osVersion);
        headers.put("Content-Type", "application/json");
        return headers;
    }

    public LiteHttp getLiteHttp() {
        return liteHttp;
    }

    public HttpEngine setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public HttpConfig httpConfig() {
        return liteHttp.getConfig();
    }

    private <T> JSONObject connectThrowError(ApiParam<T> apiParam) throws HttpException, JSONException {
        // The debug flag is read once per request, so all logging for one call follows the same
        // setting.
        boolean debugged = liteHttp.getConfig().isDebugged();
        // buildParams receives the appKey and signer. Its returned map is only used to read the
        // simplify flag below, while the request itself is built from apiParam and its extra map.
        Map<String, String> params = apiParam.buildParams(appKey, topSign);
        StringRequest request = new StringRequest(apiParam);
        request.setParamMap(apiParam.getExtraMap());
        if (debugged) {
            Log.d(TAG, apiParam.methodName() + "  TOP REQUEST -----> param: " + apiParam.toString());
        }
        // executeOrThrow reports transport and HTTP failures as HttpException, which propagates
        // out of this method.
        Response<String> res = liteHttp.executeOrThrow(request);
        if (debugged) {
            Log.d(TAG, apiParam.methodName() + "  TOP REQUEST ---> " + request.createFullUri());
            Log.d(TAG, apiParam.methodName() + "  TOP RESULT  ---> " + res.getResult());
            if (apiParam.printDetail()) {
                res.printInfo();
            }
        }

        String result = res.getResult();

        // A top-level error_response object marks an API-level failure; it is parsed into TopError
        // and wrapped in a TopException carrying the method name.
        JSONObject response = new JSONObject(result).optJSONObject("error_response");
        if (response != null) {

                // 获取TOP请求错误信息
                TopError error = Json.get().toObject(response.toString(), TopError.class);
                if (debugged) {
                    Log.e(TAG, apiParam.method + "  " + "TOP ERROR -----> " + error);
                }
                Chain2.throwError(new TopException(apiParam.methodName(), error));

        } else {
            JSONObject data;
            boolean simplify = false;
            try {
                // parseBoolean does not throw and maps a missing value to false, so simplify is
                // true only for a case-insensitive true such as TRUE. Otherwise the payload is
                // read from the object under apiParam.responseKey.
                simplify = Boolean.parseBoolean(params.get("simplify"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (simplify) {
                // 返回结果不包裹
                data = new JSONObject(result);
            } else {
                data = new JSONObject(result).optJSONObject(apiParam.responseKey);
            }
            if (data != null) {
                // optBoolean yields false when is_success is absent, so a payload without that
                // flag counts as a failure. status_code and status_message are copied into the
                // error, as empty strings when missing.
                if (!data.optBoolean("is_success")) {
                    TopError error = new TopError();
                    error.sub_code = data.optString("status_code");
                    error.sub_msg = data.optString("status_message");
                    if (debugged) {
                        Log.e(TAG, apiParam.method + "  " + "TOP ERROR  -----> " + data.toString());
                    }
                    Chain2.throwError(new TopException(apiParam.methodName(), error));
                } else {
                    return data;
                }
            } else {
                // When no object sits under the response key, for example a reply wrapped under
                // another key, the call ends in a RuntimeException.
                if (debugged) {
                    Log.e(TAG, apiParam.method + "  " + "TOP ERROR ----------> NO DATA! ");
                }
                Chain2.throwError(new RuntimeException(apiParam.method + "  " + "TOP ERROR ----------> No Data Exception"));
            }
        }
        return null;
    }

    /**
     * Wraps connect in a Chain2 function that ignores its Void input, and calls inBackground on
     * the chain before returning it.
     */
    public <T> Chain2<Void, TopData<T>> createWork(final ApiParam<T> apiParam) {
        Chain2<Void, TopData<T>> work = Chain2.fromFunction(new TransformFunction<Void, TopData<T>>() {
            @Override
            public TopData<T> call(Void aVoid) {
                return connect(apiParam);
            }
        });
        work.inBackground();
        return work;
    }

    public <T> TopData<T> connect(ApiParam<T> apiParam) {
        try {
            JSONObject data = connectThrowError(apiParam);
            if (data != null) {
                // 请求成功
                TopData<T> result = new TopData<>();
                result.is_success = true;
                result.request_id = data.optString("request_id");
                result.status_code = data.optString("status_code");
                result.status_message = data.optString("status_message");

                // modelData is parsed from the whole response object, not just its data field,
                // using the type apiParam reports.
                if (data.has("data")) {
                    result.modelData = Json.get().toObject(data.toString(), apiParam.getTopDataType());
                }
                if (httpConfig().isDebugged()) {
                    Log.d(TAG, apiParam.method + "  TOP SUCCESS -----> " + result);
                }
                return result;
            }
        } catch (HttpException e) {
            // HttpException is passed on unchanged, while JSON parse failures are wrapped in
            // HttpClientException.
            Chain2.throwError(e);
        } catch (JSONException e) {
            e.printStackTrace();
            Chain2.throwError(new HttpClientException(e));
        }
        // Reached when connectThrowError returned null, or when an exception branch above did not
        // leave the method.
        Chain2.throwError(new RuntimeException(apiParam.method + "  " + "TOP ERROR ----------> No error && No data exception"));
        return null;
    }

    public <T> Chain2<Void, TopDataWrap<T>> createDataWork(final ApiParam<T> apiParam) {
        Chain2<Void, TopDataWrap<T>> work = Chain2.fromFunction(new TransformFunction<Void, TopDataWrap<T>>() {
            @Override
            public TopDataWrap<T> call(Void aVoid) {
                return connectOptData(apiParam);
            }
        });
        work.inBackground();
        return work;
    }

    public <T> TopDataWrap<T> connectOptData(ApiParam<T> apiParam) {
        try {
            JSONObject data = connectThrowError(apiParam);
            if (data != null) {
                // 请求成功
                TopDataWrap<T> result = new TopDataWrap<>();
                result.is_success = true;
                result.request_id = data.optString("request_id");
                result.status_code = data.optString("status_code");
                result.status_message = data.optString("status_message");

                // Unlike connect, only the value under data is converted. A String target type
                // receives its raw text, so a JSON object there arrives in serialized form.
                if (data.has("data")) {
                    if (apiParam.getTopDataType() == String.class) {
                        result.data = (T) data.opt("data").toString();
                    } else {
                        result.data = Json.get().toObject(data.opt("data").toString(), apiParam.getTopDataType());
                    }
                }
                if (httpConfig().isDebugged()) {
                    Log.d(TAG, apiParam.method + "  TOP SUCCESS -----> " + result);
                }
                return result;
            }
        } catch (HttpException e) {
            Chain2.throwError(e);
        } catch (JSONException e) {
            e.printStackTrace();
            Chain2.throwError(new HttpClientException(e));
        }
        Chain2.throwError(new RuntimeException(apiParam.method + "  " + "TOP ERROR ----------> No error && No data exception"));
        return null;
    }

    /**
     * Each start call runs connect on whatever thread invokes it; createDataAction does the same
     * with connectOptData.
     */
    public <D> StartFunction<TopData<D>> createAction(final ApiParam<D> param) {
        return new StartFunction<TopData<D>>() {
            @Override
            public TopData<D> start() {
                return connect(param);
            }
        };
    }

    public <D> StartFunction<TopDataWrap<D>> createDataAction(final ApiParam<D> param) {
        return new StartFunction<TopDataWrap<D>>() {
            @Override
            public TopDataWrap<D> start() {
                return connectOptData(param);
            }
        };
    }
}
