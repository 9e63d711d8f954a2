/*
 * Stand-in for androidx.fragment's FragmentTransaction (an AAR): a list of add/replace/remove
 * steps that its FragmentManager runs together once committed.
 */
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

/**
 * No back stack support.
 */
public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        return add(0, fragment, tag);
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) {
        fragment.tag = tag;
        ops.add(() -> manager.add(fragment, containerViewId, tag));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        fragment.tag = tag;
        ops.add(() -> manager.replace(containerViewId, fragment, tag));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        ops.add(() -> manager.remove(fragment));
        return this;
    }

    /**
     * Returns 0 and allows repeat commits; androidx returns a negative number without a back stack
     * and throws on a second commit.
     */
    public int commit() {
        manager.enqueue(this::run, false);
        return 0;
    }

    public int commitAllowingStateLoss() {
        manager.enqueue(this::run, true);
        return 0;
    }

    private void run() {
        for (Runnable op : ops) op.run();
    }
}
