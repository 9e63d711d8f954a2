/*
 * A dialog-fragment base that can appear as a dialog through a FragmentManager or fill an activity
 * started with its uuid as an extra. Each fragment is tracked in a static registry keyed by that
 * uuid, from construction until a destroy with no saved state pending. Results from activities,
 * permission requests and postResult all go through dispatchResult, which calls the ResultCallback
 * registered under the same integer key. The lifecycle hooks run in order: onCreate shows the up
 * arrow when attachActivity ran first, onCreateView inflates getLayoutId, onViewCreated adds the
 * key listener, and onActivityCreated calls bindViews. Logging, toasts, posting and click wiring
 * are delegated to BaseKit helpers.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.kit.BaseKit;
import com.ixvoro.android.kit.R$string;
import com.ixvoro.android.kit.R$style;
import com.ixvoro.android.kit.view.BestActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

public class BaseDialogFragment extends AppCompatDialogFragment {

    /**
     * Callbacks keyed by request code. A key holds one callback, so registering the same code
     * again replaces it, and entries stay until onDestroy clears them with no saved state pending.
     */
    public final HashMap<Integer, ResultCallback> resultCallbacks = new HashMap<>();

    /**
     * Static registry of live fragments by uuid; insertion order lets dismissAll close the newest
     * first.
     */
    public static final LinkedHashMap<String, BaseDialogFragment> INSTANCES = new LinkedHashMap<>();

    /**
     * Time of the previous click in epoch milliseconds. It is read and updated by isRapidClick, so
     * all debounced listeners of one fragment share it.
     */
    public long last_click_time;
    public final String uuid = UUID.randomUUID().toString();
    /**
     * Non-null only between onSaveInstanceState and the next onStart or onActivityCreated; while
     * it is set, onDestroy keeps the registry entry and callbacks.
     */
    public Bundle savedState;

    /**
     * Set by attachActivity and read in onCreate to enable the up arrow; cleared at destroy.
     */
    public boolean showPending;

    private MutableLiveData liveData = new MutableLiveData();
    /**
     * Layout inflated by onCreateView when positive; zero leaves the default view creation.
     */
    public int layoutId;


    /**
     * 点击间隔
     */
    public int clickInterval = 300;


    /**
     * Every instance registers itself at construction, so fromActivity can find it before it is
     * ever shown.
     */
    public BaseDialogFragment() {
        INSTANCES.put(uuid, this);
    }

    /**
     * Resolves the fragment that createIntent tied to this activity's intent; returns null with no
     * activity, no intent or no matching entry.
     */
    public static BaseDialogFragment fromActivity(Activity activity) {
        if (activity != null && activity.getIntent() != null) {
            return INSTANCES.get(activity.getIntent().getStringExtra("best_fragment_uuid"));
        }
        return null;
    }

    public static void dismissAll() {
        // The values are copied first, so closes that lead to removals from the registry cannot
        // disturb the loop; walking backwards closes the most recently registered fragment first.
        List<BaseDialogFragment> fragments = new ArrayList<>(INSTANCES.values());
        for (int i = fragments.size() - 1; i >= 0; i--) {
            BaseDialogFragment fragment = fragments.get(i);
            if (fragment != null) {
                fragment.close();
            }
        }
    }

    public Intent createIntent(Context context) {
        Intent intent = new Intent(context, BestActivity.class);
        intent.putExtra("best_fragment_uuid", uuid);
        return intent;
    }

    public BaseDialogFragment launch(Context context) {
        try {
            // Skips fragments already attached to a host. The entry is put back into the registry
            // because a destroy with no saved state removes it, and fromActivity looks the
            // fragment up by this uuid.
            if (!isAdded()) {
                Intent intent = createIntent(context);
                intent.putExtra("best_fragment_uuid", uuid);
                INSTANCES.put(uuid, this);
                // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK;
                // without it Android throws, and the exception would be caught and logged below.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            logError(e);
        }
        return this;
    }

    public BaseDialogFragment showInActivity(Activity activity) {
        try {
            // Only a FragmentActivity has a support FragmentManager; other activities are just
            // logged.
            if (activity instanceof FragmentActivity) {
                showWith(((FragmentActivity) activity).getSupportFragmentManager());
            } else {
                logDebug();
            }
        } catch (Exception e) {
            logError(e);
        }
        return this;
    }


    @LayoutRes
    public int getLayoutId() {
        return layoutId;
    }

    public final String getUuid() {
        return uuid;
    }

    public void bindViews() {

    }

    public boolean onBackPressed() {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public Fragment asFragment() {
        return this;
    }

    public void handleIntent(Intent intent) {

    }

    public boolean isDestroyed() {
        return getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    public BaseKit getAppHelper() {
        return BaseKit.getInstance();
    }

    public AlertDialog.Builder createAlertBuilder() {
        return new AlertDialog.Builder(getAppCompatActivity());
    }

    public final void setupKeyListener() {
        // Only a fragment shown as a dialog has a dialog to attach to; when it is not shown as a
        // dialog, no listener is installed.
        if (getShowsDialog() && getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only ACTION_DOWN is handled, so a press reaches the hooks once rather than
                    // again on release; a true return from the hook consumes the key.
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return onBackPressed();
                        } else {
                            return onKeyDown(keyCode, event);
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindViews runs after the view exists, so subclasses can look up children through
        // getView.
        savedState = null;
        bindViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is copied into the data so the callback, which only gets an OK flag and
        // the intent, can still read it; with no data only the flag arrives. Example:
        // RESULT_CANCELED with data gives Pair(false, data), where data carries result_code 0.
        if (data != null) {
            data.putExtra("result_code", resultCode);
        }
        dispatchResult(requestCode, Pair.create(resultCode == Activity.RESULT_OK, data));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showPending is only true when attachActivity ran before creation; setHomeAsUp does
        // nothing without an AppCompat activity that has an action bar.
        if (showPending) {
            setHomeAsUp(true);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id above zero is inflated without attaching to the container, leaving
        // attachment to the fragment machinery.
        if (getLayoutId() > 0) {
            return inflater.inflate(getLayoutId(), container, false);
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        showPending = false;
        // A saved state pending means this destroy followed a save, so the registry entry and
        // callbacks are kept; otherwise both are dropped.
        if (savedState == null) {
            INSTANCES.remove(uuid);
            resultCallbacks.clear();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the callback as a single Boolean from allGranted, under the
        // code chosen in requestPermissions.
        dispatchResult(requestCode, allGranted(grantResults));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Recording the bundle is what tells onDestroy to keep this fragment registered.
        savedState = outState;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back in view: a state saved on the way to the background no longer keeps the registry
        // entry at destroy.
        savedState = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupKeyListener();
    }

    public BaseDialogFragment showWith(FragmentManager manager) {
        try {
            // Showing after state is saved would make the commit throw, so the call is skipped and
            // logged instead.
            if (manager.isStateSaved()) {
                logDebug();
                return this;
            }
            // A tag or an added state means the fragment is already shown, so a second show is
            // skipped. A theme of zero means no style was set, so the kit's no-title dialog style
            // is applied. The canonical class name becomes the tag.
            if (getTag() == null && !isAdded()) {
                if (getTheme() == 0) {
                    setStyle(STYLE_NO_TITLE, R$style.BestKitDialog);
                }
                show(manager, getClass().getCanonicalName());
            } else {
                logDebug();
            }
        } catch (Exception e) {
            logError(e);
        }
        return this;
    }

    public AppCompatActivity getAppCompatActivity() {
        return (AppCompatActivity) getActivity();
    }

    public void applyTheme(Activity activity) {
        // Theme zero means none was chosen, so the activity keeps its own.
        if (activity != null && getTheme() != 0) {
            activity.setTheme(getTheme());
        }
    }

    public void attachActivity(Activity activity) {
        // Must run before onCreate for showPending to take effect.
        showPending = true;
        applyTheme(activity);
    }

    public void setLayoutId(@LayoutRes int layoutRes) {
        this.layoutId = layoutRes;
    }

    public void close() {
        try {
            // In dialog mode the dialog is dismissed even after a state save; otherwise the
            // hosting activity is finished. Exceptions from either path are ignored.
            if (getShowsDialog()) {
                dismissAllowingStateLoss();
            } else if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (Exception e) {
        }
    }

    public void replaceContent(AppCompatActivity activity) {
        if (activity != null) {
            // Places this fragment in the activity's content area, tagged with its canonical class
            // name, replacing whatever fragment was there.
            activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, this, getClass().getCanonicalName()).commit();
        }
    }

    public void setHomeAsUp(boolean enable) {
        if (getAppCompatActivity() != null && getAppCompatActivity().getSupportActionBar() != null) {
            getAppCompatActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
        }
    }


    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void setTitleText(CharSequence title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public boolean isRapidClick(int interval) {
        // Reports whether this click came within interval ms of the previous one, and always
        // records the time. Example: previous click at 1000, now 1200, interval 300: 200 < 300, so
        // it is rapid; the stored time becomes 1200, so a click at 1450 is rapid too. Because of
        // Math.abs, a clock set back by less than the interval also counts as rapid.
        long time = System.currentTimeMillis();
        boolean flag = Math.abs(time - last_click_time) < interval;
        last_click_time = time;
        return flag;
    }

    public <V> void registerCallback(int requestCode, ResultCallback<V> callback) {
        // Synchronized with dispatchResult on the map itself.
        synchronized (resultCallbacks) {
            try {
                resultCallbacks.put(requestCode, callback);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public <V> void dispatchResult(int requestCode, V result) {
        synchronized (resultCallbacks) {
            // The callback stays registered after it runs, so a later result with the same code
            // reaches it again.
            if (!resultCallbacks.isEmpty()) {
                try {
                    ResultCallback<V> callback = resultCallbacks.get(requestCode);
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (Exception e) {
                    logError(e);
                }
            }
        }
    }


    public void setOnClickListeners(View[] views, ResultCallback<Integer> callback) {
        setOnClickListenersWithInterval(Arrays.asList(views), callback);
    }

    public void setOnClickListenersWithInterval(final List<? extends View> views, final ResultCallback<Integer> callback) {
        setOnClickListenersWithDebounce(views, clickInterval, callback);
    }


    public void setOnClickListenersWithDebounce(final List<? extends View> views, final int interval, final ResultCallback<Integer> callback) {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isRapidClick runs even when there is no callback, so every click still updates
                // the shared timestamp. The index is the clicked view's position in views, or -1
                // if the view is not in the list.
                boolean isRapidClick = isRapidClick(interval);
                if (!isRapidClick && callback != null) {
                    callback.onResult(views.indexOf(v));
                }
            }
        };
        getAppHelper().getTimeKit().setClickListeners(views, onClickListener);
    }

    public void toast(String message) {
        getAppHelper().getReflectKit().showToast(getContext(), message);
    }

    public void showLoading(String message, boolean cancelable) {
        LoadingDialogFragment.showLoading(getActivity(), message, cancelable);
    }

    public void dismissLoading() {
        LoadingDialogFragment.dismissLoadingDialog();
    }

    public void logDebug(Object... args) {
        getAppHelper().getLogger().buildLog(args);
    }

    public void logError(Throwable error, Object... args) {
        getAppHelper().getLogger().logError(error, args);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        getAppHelper().getExecutorKit().postDelayed2(runnable, delayMillis);
    }

    public void runOnUi(Runnable runnable) {
        getAppHelper().getExecutorKit().execute(runnable);
    }

    public interface ResultCallback<V> {
        void onResult(V value);
    }


    public void requestPermissions(String[] permissions, ResultCallback<Boolean> callback) {
        String message = getAppHelper().getTimeKit().getStringRes(getContext(), R$string.permission_message);
        requestPermissions(permissions, message, callback);
    }

    public void requestPermissions(String[] permissions, String rationale, ResultCallback<Boolean> callback) {
        // The request code is the number of callbacks already registered; with two registered it
        // is 2. When everything is already granted, the callback runs at once and is never
        // registered; otherwise it waits in the map for onRequestPermissionsResult.
        int requestCode = resultCallbacks.size();

        boolean granted = checkPermissions(BaseDialogFragment.this, rationale, requestCode, permissions);
        if (granted) {
            callback.onResult(true);
        } else {
            registerCallback(requestCode, callback);
        }
    }

    public boolean checkPermissions(final Fragment fragment, final String rationale, final int requestCode, final String... permissions) {
        // Runtime permissions start at Android M, so earlier versions count as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        final FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }

        List<String> requestList = new ArrayList<>();
        boolean neverAsk = false;
        for (String permission : permissions) {
            // A permission is requested again if it is not granted or if the system says a
            // rationale should be shown. neverAsk becomes true once any requested permission has
            // no rationale pending.
            if (PermissionChecker.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                requestList.add(permission);
                if (!neverAsk && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    neverAsk = true;
                }
            }
        }

        if (!requestList.isEmpty()) {
            //Request needed permissions
            final String[] permissionArray = requestList.toArray(new String[requestList.size()]);
            // With neverAsk set, a non-cancelable dialog shows the rationale, or the default
            // message when the rationale is empty, before requesting. Its negative button requests
            // nothing, so no result is dispatched. getHost checks that the fragment is still
            // attached, since Fragment.requestPermissions throws otherwise.
            if (neverAsk) {
                new android.app.AlertDialog.Builder(activity)
                        .setMessage(getAppHelper().isEmpty(rationale) ? getString(R$string.permission_message) : rationale).setCancelable(false)
                        .setPositiveButton(R$string.permission_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (fragment.getHost() != null) {
                                    fragment.requestPermissions(permissionArray, requestCode);
                                }
                            }
                        })
                        .setNegativeButton(R$string.permission_cancel, null)
                        .show();
            } else {
                if (fragment.getHost() != null) {
                    fragment.requestPermissions(permissionArray, requestCode);
                }
            }
            // false tells the caller to wait for the asynchronous result.
            return false;
        }

        return true;
    }

    public boolean allGranted(int... grantResults) {
        // An empty array, which Android delivers when the request is interrupted, counts as
        // denied. Example: GRANTED, DENIED gives false at the second entry.
        if (grantResults.length == 0) {
            return false;
        }

        for (int grant : grantResults) {
            if (grant != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }


    public void setupList(RecyclerView recyclerView, boolean createDivider) {
        // The default LinearLayoutManager is vertical, and the divider takes that orientation.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        if (createDivider) {
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
        }
    }

    public float toPx(float value) {
        return getAppHelper().getTimeKit().dpToPx(getContext(), value);
    }

    public void startActivityForResultWithCallback(Intent intent, ResultCallback<Pair<Boolean, Intent>> callback) {
        try {
            // The request code is the current callback count, registered before starting so the
            // result can find its callback.
            int rc = resultCallbacks.size();
            registerCallback(rc, callback);
            startActivityForResult(intent, rc);
        } catch (Exception e) {
            logError(e);
        }
    }

    public final void postResult(Object value) {
        // The key is the uuid's hash, the same one withCallback registers under, so a value posted
        // here reaches that callback.
        dispatchResult(getUuid().hashCode(), value);
    }

    public final BaseDialogFragment withCallback(ResultCallback<Object> callback) {
        registerCallback(getUuid().hashCode(), callback);
        return this;
    }


    public <V> LiveData<V> runAsync(final Callable<V> callable) {
        // Each call gets a fresh LiveData, and postValue delivers from any thread. A failure posts
        // null after logging, so observers see null both for a failed call and for a callable that
        // returned null.
        final MutableLiveData<V> liveData = new MutableLiveData<>();
        runOnUi(new Runnable() {
            @Override
            public void run() {
                try {
                    V value = callable.call();
                    liveData.postValue(value);
                } catch (Exception e) {
                    logError(e);
                    liveData.postValue(null);
                }
            }
        });
        return liveData;
    }


    public void trackEvent(String group, Map<String, Object> properties) {
        getAppHelper().getEventKit().dispatch(group, properties);
    }

}
