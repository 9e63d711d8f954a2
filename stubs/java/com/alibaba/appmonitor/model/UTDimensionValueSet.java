/*
 * Stand-in for the analytics SDK's UTDimensionValueSet: the dimensions under which one round of
 * aggregates is kept (the event id, the day), one set per event type and day.
 */
package com.alibaba.appmonitor.model;

import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

import java.util.Objects;

public class UTDimensionValueSet extends DimensionValueSet {
    private final Integer eventId;

    public UTDimensionValueSet(Integer eventId) {
        this.eventId = eventId;
    }

    public Integer getEventId() {
        return eventId;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UTDimensionValueSet && super.equals(o)
                && Objects.equals(eventId, ((UTDimensionValueSet) o).eventId);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(eventId);
    }
}
