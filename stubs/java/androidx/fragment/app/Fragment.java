/*
 * Stand-in for androidx.fragment's Fragment (an AAR): a piece of an activity with its own
 * lifecycle, moved by its FragmentManager through attach/create, view creation (the view goes into
 * its container), start, resume and back down; permission and activity results come back to it
 * through its FragmentActivity.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * Every callback that takes a saved-state Bundle gets null, since nothing is saved or restored,
 * unlike androidx; there are also no child fragments and no view lifecycle owner.
 */
public class Fragment implements LifecycleOwner {
    static final int INITIALIZING = 0, CREATED = 1, VIEW_CREATED = 2, STARTED = 3, RESUMED = 4;

    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    int state = INITIALIZING;
    FragmentManager manager;
    FragmentActivity host;
    int containerId;
    String tag;
    View view;
    ViewGroup container;
    Bundle arguments;

    public Fragment() {
    }

    public void setArguments(Bundle args) {
        // Throws as soon as a manager is set; androidx throws only when the fragment is added and
        // its manager's state is already saved.
        if (manager != null) throw new IllegalStateException("Fragment already added");
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public final FragmentManager getFragmentManager() {
        return manager;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public final FragmentActivity getActivity() {
        return host;
    }

    public final FragmentActivity requireActivity() {
        if (host == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return host;
    }

    public Context getContext() {
        return host;
    }

    public final Context requireContext() {
        return requireActivity();
    }

    public final Object getHost() {
        return host;
    }

    public final boolean isAdded() {
        return host != null && manager != null;
    }

    public final String getTag() {
        return tag;
    }

    public View getView() {
        return view;
    }

    public final Resources getResources() {
        return requireContext().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(requireContext());
    }

    public void startActivity(Intent intent) {
        requireActivity().startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        requireActivity().startActivityFromFragment(this, intent, requestCode);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        requireActivity().requestPermissionsFromFragment(this, permissions, requestCode);
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onDetach() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Steps up or down, one state at a time, to the target. */
    void moveToState(int target) {
        while (state < target) {
            int from = state++;
            if (from == INITIALIZING) {
                host = manager.activity;
                // Overrides need not call super here; androidx throws SuperNotCalledException when
                // onAttach, onCreate, onStart and similar callbacks skip it.
                onAttach(host);
                onCreate(null);
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            } else if (from == CREATED) {
                performCreateView();
            } else if (from == VIEW_CREATED) {
                onStart();
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
            } else {
                onResume();
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            }
        }
        while (state > target) {
            int from = state--;
            if (from == RESUMED) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                onPause();
            } else if (from == STARTED) {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                onStop();
            } else if (from == VIEW_CREATED) {
                onDestroyView();
                if (view != null && container != null) container.removeView(view);
                view = null;
                container = null;
            } else {
                lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                onDestroy();
                onDetach();
                host = null;
            }
        }
    }

    void performCreateView() {
        container = containerId != 0 ? (ViewGroup) host.findViewById(containerId) : null;
        view = onCreateView(getLayoutInflater(), container, null);
        if (view != null) {
            placeView(view);
            onViewCreated(view, null);
        }
        onActivityCreated(null);
    }

    /** Puts the new view on screen: into the container. */
    void placeView(View view) {
        if (container != null) container.addView(view);
    }
}
