/*
 * Wraps a typed HTTP call on one shared OkHttp client and lets an optional SessionManager add
 * parameters to every request and see every response before it is parsed. Successful bodies go to
 * the parent parser. Failed bodies are read into errorBody, and a socket timeout sets status -1.
 * getErrorMessage turns the status and errorBody into a user-facing message. The LiveData helpers
 * hand back the request or its result through runAsync.
 */
package app.net.request;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.http.HttpRequest;
import app.model.ErrorInfo2;
import app.session.SessionManager;

import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class ApiRequest2<T> extends HttpRequest<T> {

    /**
     * One client is shared by all instances, and each call is capped at 10 seconds to connect,
     * read and write.
     */
    public static final OkHttpClient httpClient = new OkHttpClient.Builder()
                                                           .connectTimeout(10, TimeUnit.SECONDS)
                                                           .readTimeout(10, TimeUnit.SECONDS)
                                                           .writeTimeout(10, TimeUnit.SECONDS)
                                                           .build();
    public SessionManager callback;
    public String fallbackMessage;
    public ErrorInfo2 errorBody;

    public ApiRequest2(SessionManager callback) {
        this.callback = callback;
        setClient(httpClient);
    }

    @Override
    public HttpRequest execute2() {
        enqueue();
        return this;
    }

    public ApiRequest2<T> setUrl2(String url) {
        super.setUrl(url);
        return this;
    }

    @Override
    public Request buildRequest() {
        // This runs before super.buildRequest so the session parameters are in the built request;
        // with a null callback the request goes out unchanged.
        if (callback != null) {
            callback.addAllParams(getRequestBuilder(), getFormBuilder());
        }
        return super.buildRequest();
    }

    public LiveData<ApiRequest2<T>> asLiveData() {
        final MutableLiveData<ApiRequest2<T>> liveData = new MutableLiveData<>();
        runAsync(new Runnable() {
            @Override
            public void run() {
                liveData.setValue(ApiRequest2.this);
            }
        });
        return liveData;
    }

    public LiveData<T> getResultLiveData() {
        final MutableLiveData<T> liveData = new MutableLiveData<>();
        runAsync(new Runnable() {
            @Override
            public void run() {
                liveData.setValue(getResult());
            }
        });
        return liveData;
    }

    /**
     * Checks run in this order: 401 or 403 gives a re-login message, -1 (set by onError) gives a
     * timeout message, and any other failure gives errorBody's message, else fallbackMessage, else
     * a generic network message. For example, status 500 with an empty errorBody message and
     * fallbackMessage set returns fallbackMessage. A success returns an empty string.
     */
    public String getErrorMessage() {
        if (getStatusCode() == 403 || getStatusCode() == 401) {
            return "用户信息过期，验证失败，请重新登录";
        }
        if (getStatusCode() == -1) {
            return "请求超时，请重试";
        }
        if (!isSuccess() ) {
            if (errorBody != null && getAppKit().isNotEmpty(errorBody.errorMessage)) {
                return errorBody.errorMessage;
            }
            if (getAppKit().isNotEmpty(fallbackMessage)) {
                return fallbackMessage;
            }

            return "网络异常，请检查网络设置";
        }
        return "";
    }

    public ApiRequest2<T> addParam(String key, Object value) {
        super.addFormParam(key, value);
        return this;
    }

    @Override
    public T parseResponse(Response response) throws Exception {
        if (callback != null) {
            // Called for every response, successful or not, before the body is read.
            callback.handleResponse(response);
        }

        if (response.isSuccessful()) {
            return super.parseResponse(response);
        }
        else {
            // On failure, parse the response body JSON into errorBody
            if (response.body() != null) {
                // The body stream is read once here, and null is returned as the parsed value for
                // any failed response.
                errorBody = getAppKit().getJsonKit().fromJson3(response.body().string(), ErrorInfo2.class);
            }
            return null;
        }
    }

    public ApiRequest2<T> enqueue() {
        // Calls the parent's execute2 directly, because this class overrides execute2 to call
        // enqueue and calling this.execute2 here would recurse.
        super.execute2();
        return this;
    }

    @Override
    public void onError(Throwable error) {
        // This method changes the status code only for timeouts.
        if (error instanceof SocketTimeoutException) {
            setStatusCode(-1);
        }
    }
}
