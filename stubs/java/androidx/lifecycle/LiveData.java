/*
 * Stand-in for androidx.lifecycle's LiveData (lifecycle-livedata-core is an AAR): holds a value
 * and hands each new one, on the main thread, to every observer whose owner is at least started
 * (and to those observing forever). An observer that becomes active gets the latest value it has
 * not seen; an owner that is destroyed drops its observers.
 */
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LiveData<T> {
    private static final Object NOT_SET = new Object();

    private final Map<Observer<? super T>, Wrapper> observers = new LinkedHashMap<>();
    private final Object lock = new Object();
    private volatile Object data = NOT_SET;
    private Object pending = NOT_SET;
    private int version = -1;
    private Handler handler;

    public LiveData() {
    }

    public LiveData(T value) {
        data = value;
        version = 0;
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // The library asserts the main thread and throws IllegalArgumentException for an observer
        // already bound to another owner; this stub checks no thread and ignores any repeat.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) return;
        BoundWrapper wrapper = new BoundWrapper(owner, observer);
        observers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void observeForever(Observer<? super T> observer) {
        // The library throws IllegalArgumentException here for an observer already bound to an
        // owner; this stub ignores it instead.
        if (observers.containsKey(observer)) return;
        Wrapper wrapper = new Wrapper(observer);
        observers.put(observer, wrapper);
        wrapper.setActive(true);
    }

    public void removeObserver(Observer<? super T> observer) {
        Wrapper wrapper = observers.remove(observer);
        if (wrapper != null) wrapper.detach();
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        Object value = data;
        return value == NOT_SET ? null : (T) value;
    }

    public boolean hasObservers() {
        return !observers.isEmpty();
    }

    /** From any thread: the value is set on the main thread; of several posted before then, the last wins. */
    protected void postValue(T value) {
        boolean post;
        synchronized (lock) {
            post = pending == NOT_SET;
            pending = value;
        }
        if (!post) return;
        synchronized (lock) {
            if (handler == null) handler = new Handler(Looper.getMainLooper());
        }
        handler.post(() -> {
            Object next;
            synchronized (lock) {
                next = pending;
                pending = NOT_SET;
            }
            @SuppressWarnings("unchecked") T t = (T) next;
            setValue(t);
        });
    }

    /** On the main thread. */
    protected void setValue(T value) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot invoke setValue on a background thread");
        }
        version++;
        data = value;
        for (Wrapper wrapper : new ArrayList<>(observers.values())) {
            wrapper.considerNotify();
        }
    }

    private class Wrapper {
        final Observer<? super T> observer;
        boolean active;
        int lastVersion = -1;

        Wrapper(Observer<? super T> observer) {
            this.observer = observer;
        }

        /**
         * Unlike the library, no onActive or onInactive hook runs when the first observer becomes
         * active or the last one inactive.
         */
        void setActive(boolean nowActive) {
            if (active == nowActive) return;
            active = nowActive;
            if (active) considerNotify();
        }

        @SuppressWarnings("unchecked")
        void considerNotify() {
            if (!active || lastVersion >= version || observers.get(observer) != this) return;
            lastVersion = version;
            observer.onChanged((T) data);
        }

        void detach() {
            active = false;
        }
    }

    private class BoundWrapper extends Wrapper implements LifecycleEventObserver {
        final LifecycleOwner owner;

        BoundWrapper(LifecycleOwner owner, Observer<? super T> observer) {
            super(observer);
            this.owner = owner;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            Lifecycle.State state = owner.getLifecycle().getCurrentState();
            if (state == Lifecycle.State.DESTROYED) {
                removeObserver(observer);
                return;
            }
            setActive(state.isAtLeast(Lifecycle.State.STARTED));
        }

        @Override
        void detach() {
            super.detach();
            owner.getLifecycle().removeObserver(this);
        }
    }
}
