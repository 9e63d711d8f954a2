/*
 * Stand-in for the analytics SDK's DimensionSet: the dimension names a monitor point is registered with.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

public class DimensionSet {
    public List<String> dimensions = new ArrayList<>();

    /** valid when the values name every registered dimension */
    public boolean valid(DimensionValueSet values) {
        return dimensions.isEmpty() || values != null && values.getMap().keySet().containsAll(dimensions);
    }
}
