package flow.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import flow.func.ActionFunction;
import flow.func.EndConsumer;
import flow.func.FilterFunction;
import flow.func.ProcessFunction;
import flow.func.StartFunction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Chain2Test {

    // each step writes "name:ui" or "name:bg"; listeners write their own name
    final List<String> log = new CopyOnWriteArrayList<>();
    volatile boolean ended;

    void mark(String step) {
        log.add(step + (Threads.isMainThread() ? ":ui" : ":bg"));
    }

    /** Runs the main looper until the chain has told one of its listeners. */
    void run(Chain2<?, ?> chain) throws InterruptedException {
        ended = false;
        chain.setCompletedListener(() -> ended = log.add("completed"))
                .setErrorListener(t -> ended = log.add("error " + t.getMessage()))
                .setCancelListener(() -> ended = log.add("canceled")).execute();
        for (int i = 0; i < 500 && !ended; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    <V> EndConsumer<V> end(final String name) {
        return new EndConsumer<V>() {
            @Override
            public void end(V value) {
                mark(name + "=" + value);
            }
        };
    }

    StartFunction<Object> start(final String name, final Object value) {
        return new StartFunction<Object>() {
            @Override
            public Object start() {
                mark(name);
                return value;
            }
        };
    }

    @Test
    public void stepsRunInOrderOnTheirThreads() throws Exception {
        run(Chain2.startEmpty().beforeStart(new ActionFunction() {
            @Override
            public void call() {
                mark("action");
            }
        }).next(start("next", 1)).subscribe(end("subscribe")).observe(end("observe"))
                .then(new ProcessFunction<Object>() {
                    @Override
                    public void process(Object o) {
                        mark("then");
                    }
                }).startWith(start("startWith", 2)).end(end("end")));
        assertEquals(List.of("action:ui", "next:bg", "subscribe=1:bg", "observe=1:ui", "then:ui",
                "startWith:bg", "end=2:ui", "completed"), log);

        log.clear();
        run(Chain2.just(3).mapUi(i -> i + 1).endInBackground(end("endInBackground")));
        assertEquals(List.of("endInBackground=4:bg", "completed"), log);
    }

    @Test
    public void modeThreeAlwaysGoesToThePool() throws Exception {
        final AtomicInteger tasks = new AtomicInteger();
        Chain2<Void, Object> chain = Chain2.startEmpty().startBackground(start("first", 1));
        chain.work.getContext().dispatcher.executor = task -> {
            tasks.incrementAndGet();
            Threads.getExecutor().execute(task);
        };
        Chain2<Object, Void> last = chain.consumeBackground(end("second"));
        run(last);
        assertEquals(1, tasks.get()); // mode 2 stays on the thread it is given
        log.clear();
        last.work.setAsync();
        run(last);
        assertEquals(3, tasks.get());
        assertEquals(List.of("first:bg", "second=1:bg", "completed"), log);
    }

    @Test
    public void anErrorReachesTheHookAndStopsTheChain() throws Exception {
        run(Chain2.startEmpty().next(new StartFunction<Object>() {
            @Override
            public Object start() {
                throw new IllegalStateException("no network");
            }
        }).consume(end("consume")));
        assertEquals(List.of("error no network"), log);

        // the other names of the error hook set the same listener
        final Throwable[] seen = new Throwable[1];
        Chain2.startEmpty().mapUi(v -> {
            Chain2.throwError(new IllegalArgumentException("bad"));
            return v;
        }).filter((ErrorListener) t -> seen[0] = t).execute();
        assertEquals("bad", seen[0].getMessage());
    }

    @Test
    public void cancellationStopsTheRest() throws Exception {
        final Chain2<Void, Void> head = Chain2.startEmpty();
        run(head.doAction(new ActionFunction() {
            @Override
            public void call() {
                mark("action");
                head.work.getContext().cancel();
            }
        }).next(start("next", 1)).end(end("end")));
        assertEquals(List.of("action:ui", "canceled"), log);

        log.clear();
        run(Chain2.startEmpty().next(start("next", 1)).bindCancelable(() -> true));
        assertEquals(List.of("canceled"), log);
    }

    @Test
    public void executeSyncReturnsWithTheValue() {
        Chain2<Integer, Integer> chain = Chain2.just(2).mapBackground(i -> i * 10);
        WorkContext context = chain.executeSync();
        assertSame(chain.work.getContext(), context);
        assertEquals(Integer.valueOf(20), chain.work.getResult());
    }

    @Test
    public void aFilterThatSaysNoEndsTheChainQuietly() throws Exception {
        run(Chain2.just("12").filter(new FilterFunction<String>() {
            @Override
            public boolean judge(String phone) {
                return phone.length() == 11;
            }

            @Override
            public void whenFalse(String phone) {
                mark("rejected " + phone);
            }
        }).doProcess(new ProcessFunction<String>() {
            @Override
            public void process(String s) {
                mark("process");
            }
        }).consume(end("consume")));
        assertEquals(List.of("rejected 12:ui", "completed"), log);
    }
}
