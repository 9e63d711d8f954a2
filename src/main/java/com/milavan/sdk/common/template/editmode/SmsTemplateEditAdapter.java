/*
 * An edit-mode adapter for the SMS template list, filled from local data that the owning activity
 * inserts. Each item is bound as a SmsTemplateViewHolder switched to edit mode, and the adapter's
 * OnTemplateChangedListener is passed to it. A trimmed list footer appears only while the list is
 * empty.
 */
package com.milavan.sdk.common.template.editmode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.milavan.sdk.common.base.BaseViewHolder;
import com.milavan.sdk.common.base.adapter.ListRecyclerViewAdapter;
import com.milavan.sdk.common.base.adapter.VolleyLoader;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.module.ResultList;
import com.milavan.sdk.common.template.OnTemplateChangedListener;
import com.milavan.sdk.common.template.SmsTemplateViewHolder;
import com.milavan.sdk.user.R;

import java.util.TreeMap;

import org.json.JSONObject;

public class SmsTemplateEditAdapter extends ListRecyclerViewAdapter<SmsTemplate> {

    /**
     * Passed to every item holder at bind time, so it must be set before the first bind.
     */
    public OnTemplateChangedListener listener;

    public void setOntemplateChangedListener(OnTemplateChangedListener listener){
        this.listener = listener;
    }


    @Override
    public VolleyLoader getNetworkLoader() {
        // All three callbacks return null; the activity shown fills this adapter with insertItems,
        // not with a request.
        return new VolleyLoader() {
            @Override
            public String getRequestMethod() {
                return null;
            }

            @Override
            public TreeMap<String, String> getRequestParams(long timeStamp) {
                return null;
            }

            @Override
            public ResultList parseJSONObject2ResultList(JSONObject response) {
                return null;
            }
        };
    }


    @Override
    public int getFooterViewCount() {
        // The footer count is 1 for an empty list and 0 otherwise. With 0 templates the footer
        // shows; with 4 templates it is hidden.
        return getList().size() > 0 ? 0 : 1;
    }

    @Override
    public BaseViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        // Reuses the normal list footer layout but hides the add button, the divider and the
        // reminder text. The activity has its own add button.
        BaseViewHolder holder = new BaseViewHolder(parent.getContext(), parent, R.layout.cn_template_list_footer_view);
        holder.findViewById(R.id.add_template_btn).setVisibility(View.GONE);
        holder.findViewById(R.id.line).setVisibility(View.GONE);
        holder.findViewById(R.id.template_choose_remind).setVisibility(View.GONE);
        return holder;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(Context context, ViewGroup container) {
        return new SmsTemplateViewHolder(context, container, R.layout.cn_sms_template_item);
    }

    @Override
    public void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Skips holders of any other type, such as the plain BaseViewHolder made for the footer.
        if (holder instanceof SmsTemplateViewHolder) {
            SmsTemplateViewHolder smsTemplateViewHolder = (SmsTemplateViewHolder) holder;
            smsTemplateViewHolder.setIsEditMode(true);
            smsTemplateViewHolder.setOnTemplateChangedListener(listener);
            smsTemplateViewHolder.setSmsTemplate(getList().get(position));
        }
    }
}
