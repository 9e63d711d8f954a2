/*
 * Supplies a fixed list of SMS templates to a RecyclerView, with one footer row below the items.
 * The caller fills the list through the inherited insert methods, and the network loader returns
 * null for its params, method and parsing. The owning screen hands in order ids, a send listener
 * and an entrance type. Each bind copies these, together with the template at that position, into
 * the row holder, which uses them when a template is sent.
 */
package com.milavan.sdk.common.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.user.R;

import java.util.TreeMap;

import org.json.JSONObject;

public class SmsTemplateAdapter extends ListRecyclerViewAdapter<SmsTemplate> {

    public String[] mOrderIds;
    public SendMsgListener listener;
    public int entranceType;

    @Override
    public VolleyLoader getNetworkLoader() {
        // All three callbacks return null, so the rows shown depend entirely on items inserted
        // directly into the adapter.
        return new VolleyLoader() {
            @Override
            public TreeMap<String, String> getRequestParams(long offset) {
                return null;
            }

            @Override
            public String getRequestMethod() {
                return null;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject jsonObject) {
                return null;
            }
        };
    }

    @Override
    public BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(parent.getContext(), parent, R.layout.cn_template_list_footer_view);
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int position) {

        // On this screen the footer's add button and divider stay hidden. Only the example image
        // and title change, and they show just when the list is empty, acting as a placeholder.
        holder.findViewById(R.id.add_template_btn).setVisibility(View.GONE);
        holder.findViewById(R.id.line).setVisibility(View.GONE);
        if(getList().size()>0){
            holder.findViewById(R.id.template_example_img).setVisibility(View.GONE);
            holder.findViewById(R.id.template_example_title).setVisibility(View.GONE);
        }else {
            holder.findViewById(R.id.template_example_img).setVisibility(View.VISIBLE);
            holder.findViewById(R.id.template_example_title).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getFooterViewCount() {
        return 1;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup parent) {
        return new SmsTemplateViewNewHolder(context, parent, R.layout.cn_sms_template_item_new);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Values are pushed on each bind. Changing order ids, listener or entrance type through
        // the setters below reaches only rows bound afterwards, because the setters do not refresh
        // the list.
        if(holder instanceof SmsTemplateViewNewHolder) {
            ((SmsTemplateViewNewHolder) holder).setSmsTemplate(getList().get(position));
            ((SmsTemplateViewNewHolder) holder).setOrderIds(mOrderIds);
            ((SmsTemplateViewNewHolder) holder).setSendMsglistener(listener);
            ((SmsTemplateViewNewHolder) holder).setEntranceType(entranceType);
        }
    }

    public void setOrderIds(String[] mOrderIds) {
        this.mOrderIds = mOrderIds;
    }

    public void setSendMsgListener(SendMsgListener listener) {
        this.listener = listener;
    }
    public void setEntranceType(int entranceType){
        this.entranceType = entranceType;

    }
    public int getEntranceType() {
        return entranceType;
    }
}
