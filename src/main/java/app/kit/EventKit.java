/*
 * A synchronous event bus: dispatch wraps a name and parameters into an Event and calls each
 * listener in list order on the caller's thread.
 */
package app.kit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class EventKit extends BaseKit {
    public final ArrayList<Listener> listeners = new ArrayList<>();

    public interface Listener {
        void onEvent(Event event);
    }

    public static class Event {
        public final String name;
        public final Map<String, Object> params;

        public Event(String name, Map<String, Object> params) {
            this.name = name;
            // Null params become an empty map, so listeners can skip the null check.
            if (null == params) params = Collections.emptyMap();
            this.params = params;
        }
    }

    public void dispatch(String name, Map<String, Object> params) {
        synchronized (listeners) {
            Event event = new Event(name, params);
            // The lock is held across all callbacks, and changing the list from inside onEvent
            // breaks this iteration.
            for (Listener listener : listeners) {
                listener.onEvent(event);
            }
        }
    }
}
