/*
 * Stand-in for androidx.fragment's FragmentManager (an AAR): keeps an activity's fragments, runs
 * committed transactions on the main thread after the current message (or when the activity
 * changes state), and brings every fragment to the activity's state.
 */
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * No back stack is kept; androidx records transactions added to it.
 */
public class FragmentManager {
    final FragmentActivity activity;
    private final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<Runnable> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = Fragment.INITIALIZING;
    private boolean executing;
    boolean stateSaved;

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public boolean isStateSaved() {
        return stateSaved;
    }

    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(added));
    }

    public Fragment findFragmentByTag(String tag) {
        // Searches oldest first, so with a repeated tag this returns the earliest fragment;
        // androidx searches newest first and returns the latest.
        for (Fragment fragment : added) {
            if (tag != null && tag.equals(fragment.tag)) return fragment;
        }
        return null;
    }

    public boolean executePendingTransactions() {
        // A nested call returns false here; androidx throws IllegalStateException when already
        // executing transactions.
        if (executing) return false;
        boolean ran = false;
        executing = true;
        try {
            while (!pending.isEmpty()) {
                pending.remove(0).run();
                ran = true;
            }
        } finally {
            executing = false;
        }
        return ran;
    }

    void enqueue(Runnable ops, boolean allowStateLoss) {
        if (stateSaved && !allowStateLoss) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
        pending.add(ops);
        handler.post(this::executePendingTransactions);
    }

    void add(Fragment fragment, int containerId, String tag) {
        if (added.contains(fragment)) return;
        fragment.manager = this;
        fragment.containerId = containerId;
        fragment.tag = tag;
        added.add(fragment);
        fragment.moveToState(state);
    }

    void remove(Fragment fragment) {
        if (!added.remove(fragment)) return;
        fragment.moveToState(Fragment.INITIALIZING);
        fragment.manager = null;
        fragment.tag = null;
    }

    void replace(int containerId, Fragment fragment, String tag) {
        for (Fragment old : new ArrayList<>(added)) {
            if (old != fragment && old.containerId == containerId) remove(old);
        }
        add(fragment, containerId, tag);
    }

    void dispatchState(int next) {
        executePendingTransactions();
        state = next;
        for (Fragment fragment : new ArrayList<>(added)) {
            fragment.moveToState(next);
        }
    }
}
