/*
 * Runs one synchronous HTTP POST and parses its JSON reply into the subclass's type argument T.
 * Callers set a URL and form fields through lazily created builders, then call execute2, or
 * runAsync to run it on the executor kit and post a callback afterwards. When cacheTime is
 * positive, execute2 tries the cache kit before the network. The result and status code are kept
 * on the instance, errors go to the abstract onError, and when logging is on a request/response
 * dump goes to the logger and LogFragment. An instance without its own client uses one static
 * OkHttpClient.
 */
package app.http;

import app.kit.BaseKit;
import app.ui.log.LogFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

public abstract class HttpRequest<T> {

    public static OkHttpClient sharedClient;
    public Request.Builder requestBuilder;
    public FormBody.Builder formBuilder;
    public OkHttpClient client;
    public T result;
    public int statusCode;
    /**
     * Read by isUseCache, but it only gates logging in executeRequest and executeWithCache;
     * whether the cache is used depends on cacheTime.
     */
    public boolean useCache = true;
    /**
     * Zero or negative skips the cache; a positive value is passed to the cache kit's get.
     */
    public long cacheTime = 0;
    public Type resultType;

    /**
     * T is read from the direct generic superclass, so the object must come from a subclass naming
     * a concrete type, e.g. new HttpRequest<List<Item>>() {...} gives resultType List<Item>; a raw
     * subclass yields a plain Class and throws.
     */
    public HttpRequest() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof Class) {
            throw new IllegalArgumentException("Internal error: Http constructed without actual type information");
        }
        resultType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Reused, so every addFormParam adds to the form that buildRequest later sends.
     */
    public FormBody.Builder getFormBuilder() {
        if(formBuilder == null) {
            formBuilder = new FormBody.Builder();
        }
        return formBuilder;
    }

    public final OkHttpClient getClient() {
        OkHttpClient client = this.client;
        if(client == null) {
            // Built on the first call by any instance without its own client, with 30-second
            // connect, read and write timeouts.
            if(sharedClient == null) {
                sharedClient = new OkHttpClient.Builder()
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();
            }
            client = sharedClient;
        }
        return client;
    }

    /**
     * Always a POST carrying the collected form fields, an empty form if none were added;
     * Request.Builder.build throws when no URL was set, which execute2 catches with req still
     * null.
     */
    public Request buildRequest() {
        return getRequestBuilder().post(getFormBuilder().build()).build();
    }

    public Request.Builder getRequestBuilder() {
        if(requestBuilder == null) {
            requestBuilder = new Request.Builder();
        }
        return requestBuilder;
    }

    public T getResult() {
        return result;
    }

    public Type getResultType() {
        return resultType;
    }

    public final boolean isUseCache() {
        return useCache;
    }

    /**
     * 2xx only: 204 counts, 304 and 404 do not.
     */
    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }

    public BaseKit getAppKit() {
        return BaseKit.getInstance();
    }

    public HttpRequest<T> setClient(OkHttpClient client) {
        this.client = client;
        return this;
    }

    public HttpRequest<T> setUrl(String url) {
        getRequestBuilder().url(url);
        return this;
    }

    /**
     * Blocks the current thread. When logging, the body is copied by readBody before parseResponse
     * reads the stream to its end.
     */
    public final void executeRequest(long startNs, Request req) throws Exception {
        Response resp = getClient().newCall(req).execute();
        setStatusCode(resp.code());
        boolean isLogEnabled = getAppKit().getLogger().isEnabled() && isUseCache();
        String body = isLogEnabled ? readBody(resp) : "";
        setResult(parseResponse(resp));
        if(isLogEnabled) {
            getAppKit().getLogger().buildLog(buildFullLog(startNs, req, resp, body));
        }
    }

    /**
     * The value is turned into JSON, then passed through the encoder's toSafeString; a repeated
     * key adds another field.
     */
    public HttpRequest<T> addFormParam(String key, Object value) {
        String safeValue = getAppKit().getEncoder().toSafeString(getAppKit().getJsonKit().toJson2(value));
        getFormBuilder().add(key, safeValue);
        return this;
    }

    public final long getCacheTime() {
        return cacheTime;
    }

    /**
     * The key is the URL alone, so form fields do not change it. A valid cached value is reported
     * as status 200 with no network call; otherwise the network result is stored only if valid, so
     * null or empty-collection replies are never cached.
     */
    public final void executeWithCache(long startNs, Request req) throws Exception {
        String key = req.url().toString();
        T result = (T) getAppKit().getCacheKit().get(key, getResultType(), getCacheTime());
        if(isValid(result)) {
            setStatusCode(200);
            setResult(result);
            if(getAppKit().getLogger().isEnabled() && isUseCache()) {
                getAppKit().getLogger().buildLog(buildRequestLog(startNs, req).toString());
            }
        }
        else {
            executeRequest(startNs, req);
            if(isValid(getResult())) {
                getAppKit().getCacheKit().put(key, getResult());
            }
        }
    }

    /**
     * Always returns this with loading reset, because every Throwable is caught, logged with
     * elapsed milliseconds and handed to onError; if buildRequest failed, the log says "getRequest
     * error".
     */
    public HttpRequest<T> execute2() {
        setLoading(true);
        long startNs = System.nanoTime();
        Request req = null;
        try {
            req = buildRequest();
            if(getCacheTime() > 0) {
                executeWithCache(startNs, req);
            }
            else {
                executeRequest(startNs, req);
            }
        }
        catch (Throwable e) {
            getAppKit().getLogger().logError(e, req == null ? "getRequest error" : req.toString(), (System.nanoTime() - startNs) / 1e6d);
            onError(e);
        }
        setLoading(false);
        return this;
    }

    /**
     * Decides cache hits and writes: null and empty collections are invalid, so an empty list is
     * refetched each time; an empty string or map is valid.
     */
    public boolean isValid(T result) {
        if(result == null) {
            return false;
        }
        if(result instanceof Collection) {
            return !((Collection<?>) result).isEmpty();
        }
        return true;
    }

    /**
     * Log for a cached result, marked "Cache" with no status or headers. Duration is nanoseconds
     * over 1e6, e.g. 2,500,000 ns gives 2.5ms; JSON under 40000 characters is prettified, longer
     * JSON is appended raw.
     */
    public final StringBuilder buildRequestLog(long startNs, Request req) {

        StringBuilder sb = new StringBuilder();
        double durationMs = (System.nanoTime() - startNs) / 1e6d;

        sb.append("\r\n");
        sb.append("Request ").append(req.url()).append(" ").append(durationMs).append("ms");

        sb.append("\r\n");
        sb.append("Cache");
        String json = getAppKit().getJsonKit().toJson2(getResult());
        if(getAppKit().isNotNull(json) && json.length() < 40000) {
            json = getAppKit().getJsonKit().prettify(json);
            sb.append("\r\n").append(json);
        }
        else {
            sb.append("\r\n").append(json);
        }

        return sb;
    }

    /**
     * A missing body gives null, and an empty one gives null through parseBody.
     */
    public T parseResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        return parseBody(body.string());
    }

    public T parseBody(String body) {
        T result = null;
        if (getAppKit().isNotEmpty(body)) {
            result = getAppKit().getJsonKit().fromJson2(body, getResultType());
        }
        return result;
    }

    /**
     * request(Long.MAX_VALUE) buffers the whole body, and reading a clone leaves the buffer intact
     * for parseResponse; a read failure gives "".
     */
    public final String readBody(Response response) {
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return "Response body is null";
        }
        try {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer().clone();
            return buffer.readUtf8();
        }
        catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Writes the request line with duration and status, then request headers, then form fields (an
     * unnamed field prints its value alone), multipart parts or the raw body, then response
     * headers and body. Any exception ends the dump, and the text built so far is returned.
     */
    public final String buildFullLog(long startNs, Request request, Response response, String body) {

        StringBuilder sb = new StringBuilder();

        try {

            double durationMs = (System.nanoTime() - startNs) / 1e6d;

            sb.append("\r\n");
            sb.append("Request ").append(request.url()).append(" ").append(durationMs).append("ms").append(" ").append(response.code());

            sb.append("\r\n");
            sb.append(request.headers());

            sb.append("\r\n");
            Request copy = request.newBuilder().build();
            RequestBody rb = copy.body();

            if(rb instanceof FormBody) {
                int size = ((FormBody) rb).size();
                for (int i = 0; i < size; i++) {
                    String name = ((FormBody) rb).name(i);
                    if(getAppKit().isEmpty(name)) {
                        sb.append(((FormBody) rb).value(i));
                        sb.append("\r\n");
                    }
                    else {
                        sb.append(name).append(" = ").append(((FormBody) rb).value(i));
                        sb.append("\r\n");
                    }
                }
            }
            else if(rb instanceof MultipartBody) {
                List<MultipartBody.Part> parts = ((MultipartBody) rb).parts();
                for (MultipartBody.Part part : parts) {
                    Headers headers = part.headers();
                    boolean isOctetStream = false;
                    if(headers != null) {
                        for (int i = 0, size = headers.size(); i < size; i++) {
                            String name = headers.name(i);
                            String value = headers.value(i);
                            sb.append(name).append(": ").append(value);
                            sb.append("\r\n");
                            // A part with filename= in any header value is shown as "File content"
                            // instead of its bytes.
                            if(value != null && value.contains("filename=")) {
                                isOctetStream = true;
                            }
                        }
                    }
                    RequestBody partBody = part.body();
                    if(partBody != null) {
                        if(isOctetStream) {
                            sb.append("File content");
                            sb.append("\r\n");
                        }
                        else {
                            Buffer buffer = new Buffer();
                            partBody.writeTo(buffer);
                            try {
                                sb.append(buffer.readUtf8());
                                sb.append("\r\n");
                                sb.append(Okio.buffer(new GzipSource(buffer)).readUtf8());
                                sb.append("\r\n");
                            }
                            catch (Exception e2) {
                                sb.append(buffer.readUtf8());
                                sb.append("\r\n");
                            }
                        }
                    }
                    sb.append("\r\n");
                }
            }
            else if(rb != null) {
                Buffer buffer = new Buffer();
                rb.writeTo(buffer);
                sb.append(buffer.readUtf8());
                sb.append("\r\n");
            }

            sb.append("\r\n");
            sb.append(response.headers());

            if(getAppKit().isNotNull(body) && body.length() < 40000) {
                body = getAppKit().getJsonKit().prettify(body);
                sb.append("\r\n").append(body);
            }
            else {
                sb.append("\r\n").append(body);
            }

            LogFragment.recordRequest(request, response, sb.toString());
        }
        catch (Exception ignored) {
        }

        return sb.toString();
    }

    /**
     * The callback is posted after execute2 finishes, on success or failure, through the same post
     * that ToastKit uses to reach the main thread.
     */
    public void runAsync(final Runnable runnable) {
        BaseKit.getInstance().getExecutorKit().execute(new Runnable() {

            @Override
            public void run() {
                execute2();
                BaseKit.getInstance().getExecutorKit().post(runnable);
            }
        });
    }

    /**
     * Called from execute2's catch, on the thread that ran execute2.
     */
    public abstract void onError(Throwable throwable);

    public void setLoading(boolean loading) {

    }
}
