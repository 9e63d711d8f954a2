/*
 * Shows the cached SMS templates for the order ids passed in the launching intent and lets the
 * courier pick one to send. On creation, when the user has no seeding flag and the cache is empty,
 * it seeds two pickup-notice templates from a template list stored in preferences, and records the
 * flag once that succeeds. onResume rebuilds the list from the cache, so templates edited
 * elsewhere show on return. Rows report send results through the SendMsgListener methods.
 */
package com.milavan.sdk.common.template;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.User;

import java.util.List;
import java.util.UUID;

public class SmsTemplateListActivity extends ToolbarActivity implements SendMsgListener {

    public RecyclerView recyclerView;
    public String[] orderIds;
    public int entranceType;
    public static String PARAM_ORDERIDS = "orderids";
    public static final String PARAM_ENTRANCETYPE = "entranceType";
    public SmsTemplateAdapter mAdapter;

    public static final int TYPE_SINGLE_MESSAGE_ORDER = 1;
    public static final int TYPE_MULTI_MESSAGE_ORDER = 2;
    public static final int TYPE_SINGLE_MESSAGE_SCAN = 3;
    /**
     * Possible entrance-type values; this screen does not branch on them but forwards the value to
     * the adapter, which passes it into each send request.
     */
    public static final int TYPE_MULTI_MESSAGE_SCAN = 4;//扫一扫有多个订单

    public String getLoadDefaultTemplateKey() {
        User userInfo = CourierSDK.instance().accountService().userInfo();
        // The flag key is per user; with no logged-in user a fixed suffix is used, so all such
        // sessions share one flag.
        return "sms_template_is_load_default" + (userInfo == null ? " userInfo is null" : userInfo.getUserId());
    }


    @Override
    public int getLayoutResource() {
        return R.layout.cn_template_list_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        mAdapter = new SmsTemplateAdapter();

        SharedPreferences sharedPreferences = CourierSDK.instance().preferences();
        try {

            // Seeding runs only while the flag is missing and the template cache is empty. The
            // flag is written only when a pickup template was found, so a failed attempt is
            // retried on the next creation.
            if (!sharedPreferences.contains(getLoadDefaultTemplateKey())) {
                //判断缓存中有没有短信模版
                boolean isNull = SmsTemplateCacheHelper.instance().getDataListFromCache().isEmpty();
                if (isNull) {
                    //没有模板，本地添加默认模板
                    boolean result = getDefaultTemplates();
                    if (result) {
                        sharedPreferences.edit().putBoolean(getLoadDefaultTemplateKey(), true).commit();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while seeding is swallowed, so the list below still loads from whatever
            // the cache holds.
            System.out.print("haha,sijile");
        }
        // The sorted cache list goes through resetSectionIndex before insertion at position 0; row
        // holders show a section header for templates marked as section headers.
        mAdapter.insertItems(SmsTemplateCacheHelper.instance().resetSectionIndex(SmsTemplateCacheHelper.instance().getSortedList()), 0);
        mAdapter.setEnd(true);

        if(getIntent().hasExtra(PARAM_ORDERIDS)){
            orderIds = getIntent().getStringArrayExtra(PARAM_ORDERIDS);
        }

        if(getIntent().hasExtra(PARAM_ENTRANCETYPE)){
            // If the extra exists but is not an int, getIntExtra yields 0; with no extra the field
            // keeps its default 0.
            entranceType = getIntent().getIntExtra(PARAM_ENTRANCETYPE,0);
        }
        mAdapter.setOrderIds(orderIds);
        mAdapter.setEntranceType(entranceType);

        // The title counts the selected orders, so three ids give 已选择3人, and with no ids it shows
        // 0.
        setTitle("已选择" + (orderIds != null ? orderIds.length : 0) + "人");
        mAdapter.setSendMsgListener(this);
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.add_template_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SMSTempList", "add");
                // Opens the template editor without the edit flag and template that a row's edit
                // button passes.
                Phoenix.navigation(view.getContext(), "delivery_edit_sms_template").start();
            }
        });
    }

    /**
     * Takes the last template titled 取件通知短信 from the JSON list stored under template_list_info.
     * Each of its receiptPlace parameters gets a fixed value, a fresh random private id and a
     * matching name, and the template is added to the cache. A clone then gets the second location
     * and is added the same way. Returns true whenever that template was found, even without a
     * receiptPlace parameter.
     */
    private Boolean getDefaultTemplates() {

        String defaultTemplatesJson = CourierSDK.instance().preferences().getString("template_list_info", "");
        SmsTemplate signTemplate = null;
        SmsTemplate templateInfo;
        List<SmsTemplate> templates = JSON.parseArray(defaultTemplatesJson, SmsTemplate.class);
        if (templates != null && !templates.isEmpty()) {
            for (SmsTemplate template : templates) {
                if ("取件通知短信".equals(template.getTitle())) {
                    signTemplate = template;
                }
            }
        }
        if (signTemplate != null) {
            SmsTemplateAttribute[] parameters = signTemplate.getParameters().getParameters();
            for (SmsTemplateAttribute attribute : parameters) {
                if ("receiptPlace".equals(attribute.getTitle())) {
                    signTemplate.setTemplatePrivateId(UUID.randomUUID().toString());
                    attribute.setValue("门口保安处");
                    signTemplate.setTemplateName("取件通知-门口保安处");
                    SmsTemplateCacheHelper.instance().add(signTemplate);
                }
            }
            templateInfo = (SmsTemplate) signTemplate.clone();
            templateInfo = templateInfo == null ? signTemplate : templateInfo;
            parameters = templateInfo.getParameters().getParameters();
            for (SmsTemplateAttribute attribute : parameters) {
                if ("receiptPlace".equals(attribute.getTitle())) {
                    templateInfo.setTemplatePrivateId(UUID.randomUUID().toString());
                    attribute.setValue("小区门口");
                    templateInfo.setTemplateName("取件通知-小区门口");
                    SmsTemplateCacheHelper.instance().add(templateInfo);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps the reload from appending to rows that onCreate or an earlier
        // resume inserted.
        mAdapter.clearItems();
        mAdapter.insertItems(SmsTemplateCacheHelper.instance().resetSectionIndex(SmsTemplateCacheHelper.instance().getSortedList()), 0);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSendMsgSuccess() {
        Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent();
        // The caller gets back the same order ids under order_ids, together with RESULT_OK.
        intent.putExtra("order_ids", orderIds);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void onSendMsgFailed() {
        // On failure the screen stays open, so the courier can retry or choose another template.
        Toast.makeText(this, "发送失败，请重新再试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_SelectSMS";
    }
}
