package com.milavan.sdk.common.helper;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.user.entity.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The courier's own SMS templates, kept per user in the SDK's preferences and read once into
 * memory; resetData drops the memory copy (e.g. at a new login).
 */
public class SmsTemplateCacheHelper {
    private static final SmsTemplateCacheHelper instance = new SmsTemplateCacheHelper();
    private List<SmsTemplate> cache;

    public static SmsTemplateCacheHelper instance() {
        return instance;
    }

    private String key() {
        User user = CourierSDK.instance().accountService().userInfo();
        return "sms_template_cache_" + (user == null ? "" : user.getUserId());
    }

    public synchronized List<SmsTemplate> getDataListFromCache() {
        if (cache == null) {
            List<SmsTemplate> stored = JSON.parseArray(CourierSDK.instance().preferences().getString(key(), "[]"), SmsTemplate.class);
            cache = stored == null ? new ArrayList<SmsTemplate>() : stored;
        }
        return cache;
    }

    private void save() {
        SharedPreferences.Editor editor = CourierSDK.instance().preferences().edit();
        editor.putString(key(), JSON.toJSONString(cache)).apply();
    }

    /**
     * Adds a template, replacing the one of the same private id.
     */
    public synchronized void add(SmsTemplate template) {
        List<SmsTemplate> list = getDataListFromCache();
        remove(list, template);
        list.add((SmsTemplate) (template.clone() == null ? template : template.clone()));
        save();
    }

    public synchronized void delete(SmsTemplate template) {
        remove(getDataListFromCache(), template);
        save();
    }

    private static void remove(List<SmsTemplate> list, SmsTemplate template) {
        for (int i = list.size() - 1; i >= 0; i--) {
            String id = list.get(i).getTemplatePrivateId();
            if (id != null && id.equals(template.getTemplatePrivateId())) {
                list.remove(i);
            }
        }
    }

    /**
     * The templates grouped by type title (in the order the types first appear), each group in
     * the order added.
     */
    public synchronized List<SmsTemplate> getSortedList() {
        final List<SmsTemplate> list = new ArrayList<>(getDataListFromCache());
        final List<String> titles = new ArrayList<>();
        for (SmsTemplate template : list) {
            if (!titles.contains(template.getTitle())) titles.add(template.getTitle());
        }
        Collections.sort(list, new Comparator<SmsTemplate>() {
            @Override
            public int compare(SmsTemplate a, SmsTemplate b) {
                return titles.indexOf(a.getTitle()) - titles.indexOf(b.getTitle());
            }
        });
        return list;
    }

    /**
     * Marks the first template of each type as its section header; returns the same list.
     */
    public List<SmsTemplate> resetSectionIndex(List<SmsTemplate> list) {
        String last = null;
        for (int i = 0; i < list.size(); i++) {
            String title = list.get(i).getTitle();
            list.get(i).setSectionHeader(i == 0 || (title == null ? last != null : !title.equals(last)));
            last = title;
        }
        return list;
    }

    public synchronized void resetData() {
        cache = null;
    }
}
