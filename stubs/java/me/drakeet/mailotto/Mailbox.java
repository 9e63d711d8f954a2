// Stand-in for mailotto's Mailbox, an event bus on the main thread: a subscriber at home
// (atHome) gets each mail sent to its class through its @OnMailReceived method (found by the
// first commit's HandlerFinder); mail for a class with nobody at home waits until one comes home.
package me.drakeet.mailotto;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Mailbox {
    private static final Mailbox INSTANCE = new Mailbox();

    private final Map<Object, MailHandler> home = new LinkedHashMap<>();
    private final List<Mail> waiting = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static Mailbox getInstance() {
        return INSTANCE;
    }

    public synchronized void atHome(Object subscriber) {
        MailHandler handler = HandlerFinder.ANNOTATED.findOnMailReceived(subscriber);
        if (handler == null) {
            throw new IllegalArgumentException(subscriber.getClass() + " has no @OnMailReceived method");
        }
        home.put(subscriber, handler);
        for (Iterator<Mail> it = waiting.iterator(); it.hasNext(); ) {
            Mail mail = it.next();
            if (mail.to.isInstance(subscriber)) {
                it.remove();
                deliver(handler, mail);
            }
        }
    }

    public synchronized void leave(Object subscriber) {
        home.remove(subscriber);
    }

    public synchronized void post(Mail mail) {
        boolean delivered = false;
        for (Map.Entry<Object, MailHandler> e : home.entrySet()) {
            if (mail.to.isInstance(e.getKey())) {
                deliver(e.getValue(), mail);
                delivered = true;
            }
        }
        if (!delivered) {
            waiting.add(mail);
        }
    }

    private void deliver(final MailHandler handler, final Mail mail) {
        main.post(() -> {
            try {
                handler.handleMail(mail);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        });
    }
}
