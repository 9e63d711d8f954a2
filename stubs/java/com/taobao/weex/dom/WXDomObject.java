// Stand-in for Weex's DOM node of a component: its ref and the events the page listens for.
package com.taobao.weex.dom;

import java.util.HashSet;
import java.util.Set;

public class WXDomObject {
    private final String ref;
    private final Set<String> events = new HashSet<>();

    public WXDomObject(String ref) {
        this.ref = ref;
    }

    public String getRef() {
        return ref;
    }

    public Set<String> getEvents() {
        return events;
    }
}
