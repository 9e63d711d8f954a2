/*
 * Binds one SMS template to a list row and carries out the send, edit and delete actions started
 * from it. setSmsTemplate fills the row and, depending on isEditMode at that moment, either shows
 * edit and delete buttons or makes the whole row open a confirmation dialog. Confirming posts one
 * send request for all order ids. Order ids, listener and entrance type are read only when a click
 * happens, so they may be set before or after setSmsTemplate, while isEditMode must be set first.
 * mSendMsgRequest marks a send in progress and blocks another until the server answers.
 */
package com.milavan.sdk.common.template;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.JsonObjectRequest;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.CPJsonObjectRequest;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.model.SmsTemplateAttribute;
import com.milavan.sdk.common.module.SimpleMsg;
import com.milavan.sdk.common.widget.AddNewOrderDialog;
import com.milavan.sdk.common.widget.RichTextView;
import com.milavan.sdk.user.R;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class SmsTemplateViewHolder extends BaseViewHolder {

    public ImageView mTemplateTypeImg;
    public TextView mTemplateTypeTV;
    public TextView mTemplateTitleTV;
    public RichTextView mTemplateContentTV;
    public Button mEditBtn;
    public Button mDeleteBtn;
    public boolean isEditMode;
    public View mSectionHeaderLay;
    public View mPaddingTopView;
    public SmsTemplate mSmsTemplate;

    public OnTemplateChangedListener listener;
    public SendMsgListener mSendMsglistener;
    public String[] mOrderIds;
    /**
     * Non-null only while a send request waits for its response; both response callbacks reset it.
     */
    public JsonObjectRequest mSendMsgRequest;
    public int entranceType;
    public SmsTemplateViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Only this constructor runs setupViews, and setSmsTemplate relies on the child views that
     * setupViews finds.
     */
    public SmsTemplateViewHolder(Context context, ViewGroup parent, @LayoutRes int itemLayoutId) {

        super(context, parent, itemLayoutId);
        setupViews();
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }
    public int getEntranceType() {
        return entranceType;
    }


    public void setOnTemplateChangedListener(OnTemplateChangedListener listener) {
        this.listener = listener;
    }

    public void setSendMsglistener(SendMsgListener sendMsglistener) {
        this.mSendMsglistener = sendMsglistener;
    }

    private void setupViews() {
        mTemplateTypeImg = (ImageView) findViewById(R.id.template_type_img);
        mTemplateTypeTV = (TextView) findViewById(R.id.template_type_tv);
        mTemplateTitleTV = (TextView) findViewById(R.id.template_title_tv);
        mTemplateContentTV = (RichTextView) findViewById(R.id.template_content_tv);
        mSectionHeaderLay = (View) findViewById(R.id.section_header_lay);
        mEditBtn = (Button) findViewById(R.id.template_edit_btn);
        mDeleteBtn = (Button) findViewById(R.id.template_delete_btn);
        mPaddingTopView = (View)findViewById(R.id.padding_top_view);
    }

    public void setSmsTemplate(SmsTemplate smsTemplate) {
        // The template is kept for the edit button and for building send parameters, while the
        // dialogs below use the smsTemplate argument they capture.
        mSmsTemplate = smsTemplate;
        mTemplateTypeImg.setBackgroundColor(smsTemplate.getColor());
        mTemplateTypeTV.setText(smsTemplate.getTitle());
        mTemplateTitleTV.setText(smsTemplate.getTemplateName());
        mTemplateContentTV.setRichText(smsTemplate.getContent(), smsTemplate.getParameters().getParameters(), 0x00FA641F,
                0x008A9299, true);

        // 取决于 isSectionHeader
        if (smsTemplate.isSectionHeader()) {
            mSectionHeaderLay.setVisibility(View.VISIBLE);
            mPaddingTopView.setVisibility(View.VISIBLE);
        } else {
            mSectionHeaderLay.setVisibility(View.GONE);
            mPaddingTopView.setVisibility(View.GONE);
        }

        if (isEditMode) { // 编辑模式
            mEditBtn.setVisibility(View.VISIBLE);
            mDeleteBtn.setVisibility(View.VISIBLE);
            // In edit mode the row itself must not send, so any click listener left from an
            // earlier bind of this recycled holder is removed.
            itemView.setOnClickListener(null);
        } else { // 非编辑模式
            mEditBtn.setVisibility(View.GONE);
            mDeleteBtn.setVisibility(View.GONE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without order ids a tap does nothing. For two ids the title asks to confirm
                    // sending 2 messages of the template's title, and the message shows its
                    // filled-in content.
                    if (mOrderIds != null) {
                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS","select");
                        new AddNewOrderDialog.Builder(getContext()).setTitle("确认发送" + mOrderIds.length + "条" + smsTemplate.getTitle()
                                + "吗?").setMessage(smsTemplate.getRealContent()).setPositiveButton("完成", new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS","boxConfirm");
                                        // The progress dialog opens before doSendMsg, which
                                        // dismisses it on every path: when a send is already
                                        // pending and in both response callbacks.
                                        showProgressDialog("发送中...");
                                        doSendMsg();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS","boxCancel");
                                dialog.dismiss();
                            }
                        }).setTitleIcon(R.drawable.cn_send_msg_dialog_icon).create(R.layout.cn_custom_dialog_blue).show();
                    }
                }
            });

        }

        mEditBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS","edit");
                // The editor receives the template id as a query parameter, plus the whole
                // template as a Parcelable extra alongside the edit flag.
                Phoenix.navigation(v.getContext(), "delivery_edit_sms_template").appendQueryParameter(EditTemplateActivity
                        .PARAMS_ISEDITMODE, "YES").appendQueryParameter("template_id", mSmsTemplate
                        .getTemplateId()).thenExtra().putBoolean(EditTemplateActivity.PARAMS_ISEDITMODE, true).putParcelable
                        (EditTemplateActivity.PARAMS_TEMPLATE, mSmsTemplate).start();
            }
        });

        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AddNewOrderDialog.Builder(getContext()).setTitle("是否删除模板?").setPositiveButton("确认", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS","deleteConfirm");
                                // Deleting is left to the listener; this holder touches neither
                                // the cache nor the adapter. The listener must be set through
                                // setOnTemplateChangedListener before the dialog is confirmed.
                                listener.onTemplateDeleted(smsTemplate);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create(R.layout.cn_custom_dialog_blue).show();
            }
        });


    }

    private void doSendMsg() {
        // A pending request means a send is already under way, for example after a second quick
        // confirm. The new progress dialog is closed and nothing more is sent.
        if (mSendMsgRequest != null) {
            dismissProgressDialog();
            return;
        }

        mSendMsgRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sms_send_response", getSendMsgParams(), new CPJsonObjectRequest.RequestHandler() {
            @Override
            public void onResponseSuccess(JSONObject data) {
                // The broadcast and dialog dismissal come before the listener, whose success
                // handler in the list screen finishes the activity.
                notifySmsSendComplete();
                dismissProgressDialog();
                mSendMsgRequest = null;
                if (mSendMsglistener != null) {
                    mSendMsglistener.onSendMsgSuccess();
                }
            }

            @Override
            public void onResponseFailed(SimpleMsg errorMsg) {
                dismissProgressDialog();
                mSendMsgRequest = null;
                if (mSendMsglistener != null) {
                    mSendMsglistener.onSendMsgFailed();
                }
            }
        });
        // Caching is turned off so the response is neither stored in nor served from Volley's
        // cache.
        mSendMsgRequest.setShouldCache(false);
        CourierSDK.instance().requestQueue().add(mSendMsgRequest);
    }

    /**
     * Builds the request parameters: a method name, plus a paras entry holding JSON with content,
     * orderIdList, templateName and templateId. Only parameters typed CLIENT_EDITABLE_PARAMETER go
     * into content, keyed by title. For example, a receiptPlace value of 小区门口 with entranceType 3
     * gives content {"receiptPlace":"小区门口","entranceType":"3"}.
     */
    private TreeMap<String, String> getSendMsgParams() {
        TreeMap<String, String> params = new TreeMap<>();
        Map<String, Object> map = new HashMap<>();
        Map<String, String> editableMap = new HashMap<>();

        SmsTemplateAttribute[] paramAttributes = mSmsTemplate.getParameters().getParameters();
        for (SmsTemplateAttribute attribute : paramAttributes) {
            if ("CLIENT_EDITABLE_PARAMETER".equals(attribute.getType())) {
                editableMap.put(attribute.getTitle(), attribute.getValue());
            }
        }
        // entranceType shares the content map with the template parameters, so it replaces any
        // parameter that has the same title.
        editableMap.put("entranceType",String.valueOf(entranceType));
        map.put("content", editableMap);
        map.put("orderIdList", mOrderIds);
        map.put("templateName", mSmsTemplate.getTemplateName());
        map.put("templateId", mSmsTemplate.getTemplateId());
        params.put("method", "milavan.yima.sms.send");
        params.put("paras", JSON.toJSONString(map));
        return params;
    }

    private void notifySmsSendComplete() {
        if (mOrderIds == null || mOrderIds.length == 0) { // 没有订单时不必刷新
            return;
        }

        // The action order_notification_state_changed carries the ids under order_ids, the same
        // extra name the list screen returns in its result.
        Intent intent = new Intent("order_notification_state_changed");
        intent.putExtra("order_ids", mOrderIds);
        getContext().sendBroadcast(intent);
    }


    public void setOrderIds(String[] orderIds) {
        this.mOrderIds = orderIds;
    }

    public void setIsEditMode(boolean isEdit) {
        // Read only inside setSmsTemplate, so a change takes effect at the next bind.
        isEditMode = isEdit;
    }
}
