/*
 * Keeps the Phoenix route table in sync with the server. At startup it sets up Phoenix
 * interceptors and applies the preset routes, overridden by the remote routes cached in shared
 * preferences. Later it requests route updates for the logged-in users' cpCodes, merges the
 * response into that cache and applies the result again. Remote entries override preset ones by
 * key, and a remote target whose handle name is "<delete>" removes that key. The preferences also
 * hold the last user id string and the last version map; a change of user set clears them before a
 * fetch. Outside debug builds the Weex JS pages named by the applied routes are then downloaded
 * into a per-user directory, which mapJsPath reads from.
 */
package com.milavan.sdk.router;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.json.parser.JsonParser2;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.util.MD5Util;
import com.milavan.downloadlibrary.DataFetcher;
import com.milavan.downloadlibrary.UrlConnectionDataFetcher;
import com.milavan.phoenix.Chain;
import com.milavan.phoenix.HttpTargetFoundObserver;
import com.milavan.phoenix.Interceptor;
import com.milavan.phoenix.Phoenix;
import com.milavan.phoenix.Target;
import com.milavan.phoenix.TargetMapParser;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.checker.SessionTypeUtil;
import com.milavan.sdk.common.base.LogInterceptor;
import com.milavan.sdk.common.ut.UTPageConfig;
import com.milavan.one.hybrid.common.utils.NebulaUtil;
import com.milavan.sdk.common.util.Toasts;
import com.milavan.sdk.common.webview.interceptor.H5Interceptor;
import com.milavan.sdk.router.api.RouterRequest;
import com.milavan.sdk.router.api.RouterResponse;
import com.milavan.sdk.router.config.RouterConfig;
import com.milavan.sdk.router.routes.URLMaps;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.account.AccountService;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.upload.Uploader;

import flow.core.CompletedListener;
import flow.core.ErrorListener;
import flow.core.Threads;
import flow.core.Chain2;
import flow.func.EndConsumer;
import flow.func.TransformFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import org.json.JSONException;

public class RouterPresenter {
    public static final String TAG = "RouterPresenter";
    /**
     * Preference keys: the user id string from the last remote load, the encoded JSON of the
     * merged remote route map, and the version map sent as the old version on the next request.
     */
    public static final String KEY_LAST_USER_ID                  = "current_user_id";
    public static final String KEY_CACHE_REMOTE_MERGED_MAPS      = "cache_remote_merged_maps";
    public static final String KEY_DIFF_MUTI_VERSION_REMOTE      = "diff_muti_version_remote";

    /*cpCode, version*/

    public static final String PHOENIX_URL_ROUTER = "phoenix_url_router";


    /**
     * Activities that have been created and not yet destroyed, kept by lifecycleCallbacks; weak
     * keys let a collected activity drop out. tryRefreshRouter finishes every entry before it
     * exits the process.
     */
    public WeakHashMap<Activity, Boolean> activitiesHistory = new WeakHashMap();

    public final Context          context;
    public final SharedPreferences preferences;


    /**
     * Registered by initAndLoadCache; only creation, stop and destruction do any work.
     */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activitiesHistory.put(activity, true);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(final Activity activity) {
            Log.e(TAG, "onActivityStopped");
            // When this app's task is no longer on top after a stop, the refresh runs on the
            // Threads executor so the lifecycle callback returns at once.
            if(isBackground(activity)) {
                Threads.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        tryRefreshRouter(activity);
                    }
                });
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Keeps the history from holding activities that are already destroyed.
            activitiesHistory.remove(activity);
        }
    };

    /**
     * Set by downloadJSFiles; while it is null, mapJsPath always returns the original URL.
     */
    public DataFetcher fetcher;

    public RouterPresenter(Context context, String prefName) {
        this.context = context;
        // Private file named PHOENIX_URL_ROUTER + "_" + prefName, e.g. prefName "main" gives
        // phoenix_url_router_main.
        this.preferences = context.getSharedPreferences(PHOENIX_URL_ROUTER + "_" + prefName, Context.MODE_PRIVATE);
    }


    /**
     * Wipes every key in this presenter's preferences, including the cached remote maps, the saved
     * version and the last user id; routes already applied to Phoenix stay as they are.
     */
    public void clearDataFileCache() {
        clear();
    }

    /**
     * Apply reset Router。 change targets
     */
    private synchronized boolean applyMaps(Map<String, Target> targets, boolean async) {
        UTPageConfig.savePageMap(targets);
        Phoenix.apply(targets);
        return true;
    }

    private void clear() {
        preferences.edit().clear().apply();
    }

    private void downloadJSFiles(){
        // The directory depends on the current user set, so each set of accounts gets its own
        // script cache; mkdirs also creates missing parents.
        String dirname = getWeexCacheDir(context);
        File dir = new File(dirname);
        if(!dir.exists() && !dir.isDirectory()){
            dir.mkdirs();
        }
        // Each URL is stored as the MD5 of the URL plus ".js", which is the same name mapJsPath
        // looks up. If only one of the two changes, cached files can no longer be found.
        fetcher = new UrlConnectionDataFetcher(dirname, new DataFetcher.NamingStrategy() {
            @Override
            public String transformName(String originUrl) {
                return MD5Util.encrypt(originUrl) + ".js";
            }
        });
        // URLs come from the table Phoenix currently holds, so this must run after applyMaps.
        final List<String> weexJsList = Routers.getWeexJsList();
        fetcher.loadData(weexJsList, new DataFetcher.DataCallback() {
            @Override
            public void onDataFinish() {
                logI("download finish");
            }

            @Override
            public void onDataFinishWithFailUrls(Set<String> failUrls) {

            }

            @Override
            public void onDataReady() {
                logI("DataReady");
            }

            @Override
            public void onProgress(int progress) {

            }
        });
    }




    /**
     * Joins the non-empty cpCodes with commas and drops the trailing comma, e.g. users with "A",
     * "" and "B" give "A,B". It returns null when no user has a cpCode, which makes
     * loadMapsFromRemote return false.
     */
    private String formatCpcodes(List<User> list){
        String cpCodeStrings = "";
        for (User user : list) {
            if(!TextUtils.isEmpty(user.getCpCode())){
                cpCodeStrings += user.getCpCode()+",";
            }
        }
        if(TextUtils.isEmpty(cpCodeStrings))
        {
            return null;
        }
        cpCodeStrings = cpCodeStrings.substring(0, cpCodeStrings.length()-1);
        return cpCodeStrings;
    }

    /**
     * Builds the starting version map used when nothing is saved: each user's cpCode mapped to
     * "0", e.g. {"A":"0","B":"0"}. Duplicate cpCodes collapse into one key.
     */
    private String formatVersions(List<User> list) {
        JSONObject jsonObject = new JSONObject();
        for (User user:list) {
            jsonObject.put(user.getCpCode(), "0");
        }
        return jsonObject.toJSONString();
    }

    @NonNull
    private Map<String, Target> getMapsFromPreset() {
        return URLMaps.targetMap();
    }

    @Nullable
    public Map<String, Target> getRemoteMergedMapsFromCache() {
        String json = preferences.getString(KEY_CACHE_REMOTE_MERGED_MAPS, null);
        if (json != null) {
            try {
                return jsonToMap(Ciphers.fromBlack64(json));
            } catch (IllegalArgumentException e) {
                com.milavan.sdk.common.util.Log.e(TAG, "[getMapsFromCacheFile]", e);
            }
        }
        return null;
    }

    /**
     * Returns an empty string when no version has been saved, which loadMapsFromRemote treats as
     * the first load.
     */
    public final String getSavedDiffVersion() {
        return preferences.getString(KEY_DIFF_MUTI_VERSION_REMOTE, "");
    }

    @NonNull
    public static String getWeexCacheDir(@NonNull Context context) {
        return context.getFilesDir().getAbsolutePath().concat("/weex/" + getCurrentUserId() + "/");

    }

    @NonNull
    public static String getCurrentUserId() {
        List<User> list = CourierSDK.instance().accountService().getAllUserInfos();
        String cpCodeStrings = "";
        if(list != null) {
            for(User user : list) {
                cpCodeStrings += user.getUserId() + "_";
            }
        }
        return cpCodeStrings;
    }

    /**
     * init route relative   component connected, then load cache route .
     */
    public void initAndLoadCache(){
        // Request interceptors are added in this order: logging, the personal_info/home rewrite,
        // then routeSwitcher. Target interceptors follow, then the HTTP handler. All are set
        // before URLMaps is initialised and cached routes are applied.
        Phoenix.configuration()
                .setDebugMode(true)
                .addRequestInterceptor(new LogInterceptor("Request"))
                .addRequestInterceptor(new Interceptor() {
                    @NonNull
                    @Override
                    public Chain intercept(@NonNull Chain chain) {
                        // A key starting with personal_info triggers an upload. In the courier
                        // app, taking_home is redirected to the configured home URL key. Every
                        // other request passes on unchanged as a new Chain.
                        String origin = chain.request().toString();
                        String key = RouterConfig.toKey(origin);
                        if(key!=null && key.startsWith("personal_info")){
                            Uploader.doUpload(true, true);
                        }
                        if (CourierSDK.instance().isCourierAPP() && "taking_home".equals(key)) {
                            return new Chain(Uri.parse(CourierSDK.instance().getHomeUrlKey()));
                        }
                        return new Chain(Uri.parse(origin));
                    }
                })
                .addRequestInterceptor(RouterConfig.routeSwitcher)
                .addTargetInterceptor(new LogInterceptor("Target"))
                .addTargetInterceptor(new H5Interceptor("H5"))
                .addHttpTargetFoundObserver(new HttpTargetFoundObserver() {
                    @Override
                    public void onHandleURL(@NonNull Context context, @NonNull String url, @Nullable Integer requestCode) {
                        // An HTTP target opens in the H5 container only when the session check for
                        // that URL passes; otherwise nothing is shown.
                        if(SessionTypeUtil.checkSession(context, url)) {
                            startH5Page(url);
                        }
                    }
                });
        // URLMaps.init runs before applyCacheRoutes reads the preset map through
        // getMapsFromPreset.
        URLMaps.init();
        applyCacheRoutes();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);

    }


    /**
     * Applies the preset routes overridden by the cached remote map, or the preset alone when the
     * cache is empty or cannot be read.
     */
    private void applyCacheRoutes() {
        applyMaps(mergeTargets(getMapsFromPreset(), getRemoteMergedMapsFromCache()), false);
    }

    private boolean isNeedReset(){
        return isUserChanged();
    }

    private boolean isUserChanged() {
        String savedUserId = preferences.getString(KEY_LAST_USER_ID, null);
        String curUserId = getCurrentUserId();
        // Null-safe equality. A missing saved id against the current id counts as a change, and
        // getCurrentUserId never returns null, so the first run always reports a change.
        boolean changed = !(savedUserId == null ? curUserId == null : savedUserId.equals(curUserId));

        return changed;
    }

    @Nullable
    private Map<String, Target> jsonToMap(@NonNull String json) {
        try {
            return new TargetMapParser().fromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void logD(@NonNull String msg, @NonNull Map<String, Target> map) {
        com.milavan.sdk.common.util.Log.d(TAG, msg + ": " + JsonParser2.toJSONString(map));
    }

    private void logI(@NonNull String msg) {
        com.milavan.sdk.common.util.Log.i(TAG, msg);
    }


    /**
     * New remote entries are written over the cached ones key by key, so routes missing from this
     * response survive. For example, cache {a:1,b:2} plus new {b:3,c:4} gives {a:1,b:3,c:4}. With
     * no cache it starts from a copy of the response.
     */
    private Map<String, Target> mergeRemoteIntoCache(Map<String, Target> remote_new) {
        Map<String, Target> remote_old = getRemoteMergedMapsFromCache();
        if (remote_old == null || remote_old.isEmpty()) {
            return new HashMap<>(remote_new);
        }
        remote_old.putAll(remote_new);
        return remote_old;
    }

    /**
     * Merge Target into one; remote targets whose handle name is "&lt;delete&gt;" remove the preset entry.
     */
    private Map<String, Target> mergeTargets(@NonNull Map<String, Target> preset,
                                            @Nullable Map<String, Target> remoteMap) {

        // Works on a copy so the preset map is left unchanged. For example, preset {a,b} with
        // remote {b:<delete>,c} gives {a,c}.
        Map<String, Target> map = new HashMap<>(preset);
        if (remoteMap != null) {
            Set<String> keySet = remoteMap.keySet();
            for (String key : keySet) {
                Target target = remoteMap.get(key);
                // A null remote target is not a delete marker, so the key is put into the result
                // with a null value.
                if (target != null && "<delete>".equals(target.getHandleName())) {
                    map.remove(key);
                } else {
                    map.put(key, target);
                }
            }
        }
        return map;
    }


    /**
     * Records the user set the routes were loaded for, so the next load can spot a change through
     * isUserChanged.
     */
    private void saveCurrentUserId() {
        preferences
                .edit()
                .putString(KEY_LAST_USER_ID, getCurrentUserId())
                .apply();
    }


    /**
     * Stores the server's version map; it is sent as oldVersion on the next request.
     */
    private void saveDiffVersion(String mergedJson) {
        preferences
                .edit()
                .putString(KEY_DIFF_MUTI_VERSION_REMOTE,mergedJson)
                .apply();
    }

    /**
     * Logs the table at error level, sorted by key, one line per route: key, handle name and page
     * URL separated by tabs.
     */
    private void sort(Map<String, Target> targets){
        Set<String> keySet = targets.keySet();
        List<String> keys = new ArrayList<>(keySet);
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys){
            sb.append(key).append("\t");
            sb.append(targets.get(key).getHandleName()).append("\t");
            sb.append(targets.get(key).getPageUrl()).append("\n");
        }
        String str = sb.toString();
        com.milavan.sdk.common.util.Log.e(TAG, str);

    }

    private void startH5Page(@NonNull String url) {
        Uri uri = Uri.parse(url);
        // The __webview_options__ query parameter sets up the title bar before the page starts
        // with the presenter's context.
        NebulaUtil.showTitleBar(uri.getQueryParameter("__webview_options__"));
        NebulaUtil.startPage(context, url);
    }

    public boolean loadMapsFromRemote(@NonNull List<User> userList, final boolean forceSync, final ResultCallback resultCallback) {
        // Returns false without a request when the list is empty or no user has a cpCode.
        // resultCallback is tied only to the chain's error and completion listeners, so it is not
        // called in those cases.
        if(userList== null || userList.isEmpty()) {
            return false;
        }

        // When the logged-in user set differs from the saved one, the old cache and version are
        // dropped and routes fall back to the preset map before the fetch.
        if(isNeedReset()) {
            clear();
            applyCacheRoutes();
        }
        String savedVersion = getSavedDiffVersion();
        // With no saved version, every cpCode is sent with version "0".
        final String oldVersion = TextUtils.isEmpty(savedVersion) ? formatVersions(userList) : savedVersion;

        String cpCodeStrings = formatCpcodes(userList);
        if(TextUtils.isEmpty(cpCodeStrings)) return false;
        // The request runs as a background step, and only the data part of the wrapped response
        // moves on down the chain.
        Chain2 chain = Chain2
        .startEmpty()
        .mapBackground(new RouterRequest( cpCodeStrings, oldVersion).startAction())
        .map(new TransformFunction<TopDataWrap<RouterResponse>, RouterResponse>() {
            @Override
            public RouterResponse call(TopDataWrap<RouterResponse> response) {
                return response.data;
            }
        }).consume(new EndConsumer<RouterResponse>() {
            @Override
            public void end(RouterResponse result) {
                Map<String, Target> local = getMapsFromPreset();
                Map<String, Target> target;
                Map<String, Target> remoteNew = result.toRuleMap();
                String newVersion = result.route_version_map;
                boolean updated = false;
                // The cache is updated only when the server sends a non-null version map that
                // differs from the one sent, together with at least one rule. Otherwise the
                // existing cache is reused; for example, an identical version leaves both the
                // cache and the saved version untouched.
                if (newVersion != null && !newVersion.equals(oldVersion) && remoteNew != null && remoteNew.size() > 0) {
                    target = mergeRemoteIntoCache(remoteNew);
                    updated = true;
                    saveRemoteMergedMaps(target);
                    saveDiffVersion(result.route_version_map);
                    com.milavan.sdk.common.util.Log.d("version:", result.route_version_map);
                } else {
                    target = getRemoteMergedMapsFromCache();
                }
                // Preset routes are always the base, so remote overrides and deletions are applied
                // again on every load.
                Map<String, Target> merged = mergeTargets(local, target);
                logD("loadMapsFromRemote", merged);
                // Saved even when nothing changed, so the next load compares against this user
                // set.
                saveCurrentUserId();
                // JS files are downloaded only outside debug builds, and only after the new table
                // is applied, so getWeexJsList sees it.
                if(applyMaps(merged, !forceSync)&&!CourierSDK.instance().isDebug()) {
                    downloadJSFiles();
                }
                // The second flag tells the uploader whether the route cache changed in this load.
                Uploader.doUpload(false, updated);

            }
        });
        chain.filter(new ErrorListener() {
            @Override
            public void onError(Throwable t) {
                // Errors show as a toast only in debug builds; the callback is called in both
                // cases.
                if(CourierSDK.instance().isDebug()) {
                    Toasts.showShort(t.toString());
                }
                resultCallback.done();

            }
        });
        chain.branch(
                new CompletedListener() {
                    @Override
                    public void onCompleted() {
                        resultCallback.done();
                    }
                });
        chain.execute();


        return true;
    }

    /**
     * Map Js Paht from url to local
     * @param context to get cache dir
     * @param url target url to Weex
     * @return local js path is a url cache is valid, else origin url.
     */
    public String mapJsPath(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // The name must match downloadJSFiles: URL u maps to <weex dir>/MD5(u).js. The local file
        // is used only if it exists and the current fetcher reports that URL as done; otherwise
        // the remote URL is returned.
        String encodeUrl = MD5Util.encrypt(url);
        String dir = getWeexCacheDir(context);
        File jsFile = new File(dir + encodeUrl + ".js");
        if (jsFile.exists() && fetcher != null && fetcher.isDownloadDone(url)) {
            return jsFile.getPath();
        }
        return url;
    }



    public synchronized void saveRemoteMergedMaps(@NonNull Map<String, Target> targetMap) {

        // Encodes the JSON with Ciphers.toBlack64, the reverse of the decoding in
        // getRemoteMergedMapsFromCache.
        String json = Ciphers.toBlack64(new TargetMapParser().toJson(targetMap));
        preferences.edit().putString(KEY_CACHE_REMOTE_MERGED_MAPS, json).apply();
    }

    public static boolean isBackground(Context context){
        // Looks only at the top task. It returns true when that task's top activity belongs to
        // another package, and false when it is this app or no task is returned.
        ActivityManager activityManager = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (!runningTaskInfos.isEmpty()){
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

    /**
     * Value that tryRefreshRouter compares before and after a remote load; a different value leads
     * to finishing all activities and exiting.
     */
    public String currentMd5 = null;
    public   void tryRefreshRouter(final Activity activity){

        try {
            // Captured before the load so the callback can compare it with the field's value at
            // completion time.
            final String md5 = this.currentMd5;

            AccountService accountService = CourierSDK.instance().accountService();
            // No request is made without an account service or logged-in users.
            if (accountService ==  null) {
                return;
            }
            List<User> list = accountService.getAllUserInfos();
            if (list ==  null || list.isEmpty()) {
                return;
            }

            loadMapsFromRemote(list, false, new ResultCallback() {
                @Override
                public void done() {
                    // Compares references rather than contents, so only a different String object
                    // counts as a change.
                    if(md5!=RouterPresenter.this.currentMd5){
                        com.milavan.sdk.common.util.Log.v("remote load success and change!");
                        try{
                            // Finishes every tracked activity, then ends the process with
                            // System.exit(0). Any exception in this step is printed and the app
                            // keeps running.
                            Set<Activity> activities = activitiesHistory.keySet();
                            Iterator<Activity> it = activities.iterator();
                            while(it.hasNext()){
                                Activity item = it.next();
                               item.finish();
                            }
                            com.milavan.sdk.common.util.Log.v("exit!");
                            System.exit(0);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                }
            });
        }catch (Exception e) {
            // Failures while starting the refresh are logged and not rethrown, so the executor
            // task ends quietly.
            com.milavan.sdk.common.util.Log.e(TAG, e);

        }
    }
}
