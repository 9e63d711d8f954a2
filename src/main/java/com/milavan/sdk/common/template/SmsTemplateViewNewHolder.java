/*
 * Shows one SMS template as a row with its name, its rich-text content and a send button, and
 * sends it to a set of orders. Tapping send opens a confirmation dialog only when order ids have
 * been set. Confirming shows a progress dialog and queues one send request on the SDK request
 * queue. On success the row broadcasts an order state change and tells mSendMsglistener. Tapping
 * the content opens EditTemplateActivity in edit mode for the same template. The caller must build
 * the row with the three-argument constructor, call setOrderIds, and call setSmsTemplate before
 * the user can send.
 */
package com.milavan.sdk.common.template;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import lib.json.parser.JsonParser2;
import com.android.volley.toolbox.JsonObjectRequest;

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
import java.util.TreeMap;

import org.json.JSONObject;

public class SmsTemplateViewNewHolder extends BaseViewHolder {
    /**
     * Orders the template is sent to; while null, the send button does nothing.
     */
    public String[] mOrderIds;

    public TextView mTemplateTitleTV;
    public RichTextView mTemplateContentTV;
    public Button m_sendButton;

    public View mPaddingTopView;

    /**
     * Copied into the request as text by getSendMsgParams.
     */
    public int entranceType;

    public OnTemplateChangedListener listener;

    public void setOnTemplateChangedListener(OnTemplateChangedListener listener){
        this.listener = listener;
    }

    public void setOrderIds(String[] orderIds) {
        mOrderIds = orderIds;
    }

    public int getEntranceType() {
        return entranceType;
    }

    public void setEntranceType(int entranceType) {
        this.entranceType = entranceType;
    }

    /**
     * Only this constructor calls setupViews, and setSmsTemplate depends on the child views it
     * finds.
     */
    public SmsTemplateViewNewHolder(Context context, ViewGroup container, int layoutResId) {
        super(context, container, layoutResId);
        setupViews();
    }

    /**
     * Leaves the view fields unset, so setSmsTemplate cannot be used on a holder built this way.
     */
    public SmsTemplateViewNewHolder(View itemView) {
        super(itemView);
    }

    private void setupViews() {
        mTemplateTitleTV = (TextView) findViewById(R.id.template_title_tv);
        mTemplateContentTV = (RichTextView) findViewById(R.id.template_content_tv);
        m_sendButton = (Button) findViewById(R.id.send_sms_button);
        mPaddingTopView = (View) findViewById(R.id.padding_top_view);
    }

    /**
     * Read again when the request is built and when the edit screen opens, so it must hold the
     * template shown in the row.
     */
    public SmsTemplate mSmsTemplate;

    public void setSmsTemplate(SmsTemplate smsTemplate) {

        mSmsTemplate = smsTemplate;
        mTemplateTitleTV.setText(smsTemplate.getTemplateName());
        // Passes the template's parameter attributes to the rich text view; getSendMsgParams later
        // filters the same list.
        mTemplateContentTV.setRichText(smsTemplate.getContent(), smsTemplate.getParameters().getParameters(), 0x00fa641f, 0x008a9299, true);

        m_sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setOrderIds has run is ignored; there is no dialog and no
                // statistics hit.
                if (null != mOrderIds) {
                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "select");

                    // The title includes the order count; with three orders set, it reads as a
                    // request to confirm sending 3 messages of this template.
                    new AddNewOrderDialog.Builder(getContext())
                            .setTitle("确认发送" + mOrderIds.length + "条" + smsTemplate.getTitle() + "吗?")
                            .setMessage(smsTemplate.getRealContent())
                            .setPositiveButton("完成", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "boxConfirm");

                                    // The progress dialog is shown before doSendMsg, because
                                    // doSendMsg dismisses it at once when a send is already
                                    // running.
                                    showProgressDialog("发送中...");
                                    doSendMsg();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "boxCancel");

                                    dialog.dismiss();
                                }
                            })
                            .setTitleIcon(R.drawable.cn_send_msg_dialog_icon)
                            .create(R.layout.cn_custom_dialog_blue)
                            .show();
                }

            }
        });

        mTemplateContentTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SelectSMS", "edit");
                Intent intent = new Intent(getContext(), EditTemplateActivity.class);
                intent.putExtra(EditTemplateActivity.PARAMS_ISEDITMODE, true);
                // The template travels as an Intent extra, so SmsTemplate must be Serializable or
                // Parcelable.
                intent.putExtra(EditTemplateActivity.PARAMS_TEMPLATE, mSmsTemplate);
                startActivityWithoutRouter(intent);
            }
        });
    }

    public SendMsgListener mSendMsglistener;

    public void setSendMsglistener(SendMsgListener listener) {
        this.mSendMsglistener = listener;
    }

    /**
     * mSendMsgRequest stays non-null while a send is in flight, so a second confirmation sends
     * nothing and only closes its own progress dialog.
     */
    private void doSendMsg() {
        if (null == mSendMsgRequest) {
            mSendMsgRequest = CPJsonObjectRequest.generatorLKJsonObjectRequest("milavan_yima_sms_send_response", getSendMsgParams(), new CPJsonObjectRequest.RequestHandler() {
                @Override
                public void onResponseSuccess(JSONObject response) {
                    // The broadcast goes out before the listener is told, so receivers see the
                    // order change first.
                    notifySmsSendComplete();

                    dismissProgressDialog();
                    // Both callbacks clear the field; without this, every later send would be
                    // skipped.
                    mSendMsgRequest = null;
                    if (null != mSendMsglistener) {
                        mSendMsglistener.onSendMsgSuccess();
                    }
                }

                @Override
                public void onResponseFailed(SimpleMsg errorMsg) {
                    dismissProgressDialog();
                    mSendMsgRequest = null;
                    if (null != mSendMsglistener) {
                        mSendMsglistener.onSendMsgFailed();
                    }
                }
            });
            // Each send is a new action, so Volley must not answer it from its response cache.
            mSendMsgRequest.setShouldCache(false);
            CourierSDK.instance().requestQueue().add(mSendMsgRequest);
        } else {
            dismissProgressDialog();
        }
    }


    private void notifySmsSendComplete() {
        // An empty or null id array sends no broadcast.
        if (mOrderIds != null && mOrderIds.length != 0) {
            Intent intent = new Intent("order_notification_state_changed");
            intent.putExtra("order_ids", mOrderIds);
            getContext().sendBroadcast(intent);
        }
    }

    /**
     * Builds the request for "milavan.yima.sms.send". Only CLIENT_EDITABLE_PARAMETER attributes go
     * into content, keyed by title, so a repeated title keeps the last value. All send fields
     * travel as one JSON string under "paras". entranceType is sent as text, for example "2".
     */
    private TreeMap<String, String> getSendMsgParams() {
        TreeMap<String, String> params = new TreeMap<>();

        HashMap<Object, Object> paras = new HashMap<>();


        HashMap<String, Object> content = new HashMap<>();

        for (SmsTemplateAttribute attr : mSmsTemplate.getParameters().getParameters()) {
            if("CLIENT_EDITABLE_PARAMETER".equals(attr.getType())){
                content.put(attr.getTitle(),attr.getValue());
            }
        }

        paras.put("entranceType", String.valueOf(entranceType));
        paras.put("content", content);
        // Reached only from the confirmation dialog, which opens only while mOrderIds is non-null.
        paras.put("orderIdList", mOrderIds);
        paras.put("templateName", mSmsTemplate.getTemplateName());
        paras.put("templateId", mSmsTemplate.getTemplateId());

        params.put("method", "milavan.yima.sms.send");
        params.put("paras", JsonParser2.toJSONString(paras));

        return params;
    }

    public JsonObjectRequest mSendMsgRequest;

}
