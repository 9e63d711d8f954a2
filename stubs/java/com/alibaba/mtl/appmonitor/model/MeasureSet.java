/*
 * Stand-in for the analytics SDK's MeasureSet: the measures a monitor point is registered with.
 */
package com.alibaba.mtl.appmonitor.model;

import java.util.ArrayList;
import java.util.List;

public class MeasureSet {
    public List<Measure> measures = new ArrayList<>();

    public List<Measure> getMeasures() {
        return measures;
    }

    /** puts the measure in place of the one of the same name, or adds it */
    public void upateMeasure(Measure measure) {
        for (int i = 0; i < measures.size(); i++) {
            if (measures.get(i).getName().equals(measure.getName())) {
                measures.set(i, measure);
                return;
            }
        }
        measures.add(measure);
    }

    /** valid when every measure has a value within its range */
    public boolean valid(MeasureValueSet values) {
        for (Measure measure : measures) {
            if (values == null || !measure.valid(values.getValue(measure.getName()))) {
                return false;
            }
        }
        return true;
    }
}
