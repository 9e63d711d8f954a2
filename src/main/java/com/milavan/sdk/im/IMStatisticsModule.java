package com.milavan.sdk.im;

import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.wireless.im.module.monitor.StatisticsModule;

import java.util.HashMap;
import java.util.Map;

public class IMStatisticsModule implements StatisticsModule {
    @Override
    public void ctrlClick(String s) {
        CNStatisticHelper.customHit(s);
    }

    @Override
    public void ctrlClick(String s, String s1) {
        CNStatisticHelper.customHit(s, s1);
    }

    @Override
    public void ctrlClick(String s, String s1, String s2) {
        Map<String, String> map = new HashMap<>();
        map.put(s1, s2);
        CNStatisticHelper.customEvent(s, map);
    }

    @Override
    public void ctrlClick(String s, String s1, String s2, String s3) {
        Map<String, String> map = new HashMap<>();
        map.put(s2, s3);
        CNStatisticHelper.customHit(s, s1, map);
    }

    @Override
    public void ctrlClick(String s, HashMap<String, String> hashMap) {
        CNStatisticHelper.customEvent(s, hashMap);
    }

    @Override
    public void ctrlClick(String s, String s1, HashMap<String, String> hashMap) {
        CNStatisticHelper.customHit(s, s1, hashMap);
    }

    @Override
    public void recycle() {

    }

    @Override
    public boolean initialize(Map<String, Object> map) {
        return false;
    }
}
