/*
 * A screen that shows the cached SMS templates in edit mode and handles template deletions. Each
 * time the screen resumes, it reloads the adapter from SmsTemplateCacheHelper's sorted list after
 * the section indices are reset. Templates created through the add button, which routes to
 * "delivery_edit_sms_template", therefore appear on return. Item holders report deletions to this
 * screen through the adapter's listener. The screen then removes the template from the cache and
 * rebuilds the list.
 */
package com.milavan.sdk.common.template.editmode;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.helper.CNStatisticHelper;
import com.milavan.sdk.common.helper.SmsTemplateCacheHelper;
import com.milavan.sdk.common.model.SmsTemplate;
import com.milavan.sdk.common.template.OnTemplateChangedListener;
import com.milavan.sdk.user.R;

public class SmsTemplateListEditModeActivity extends ToolbarActivity implements OnTemplateChangedListener {

    public RecyclerView recyclerView;
    public SmsTemplateEditAdapter mAdapter;
    public View mAddTemplateBtn;

    @Override
    public int getLayoutResource() {
        return R.layout.cn_template_list_edit_mode_layout;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SmsTemplateEditAdapter();
        // Set before setAdapter so the very first bound rows already report to this screen.
        mAdapter.setOntemplateChangedListener(this);
        mAdapter.setEnd(true);
        recyclerView.setAdapter(mAdapter);

        mAddTemplateBtn = findViewById(R.id.add_template_btn);
        mAddTemplateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CNStatisticHelper.customHit("Page_CNDDeliverSDK_SMSTempList","add");
                Phoenix.navigation(v.getContext(), "delivery_edit_sms_template").start();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before inserting at position 0 stops the templates from being added again on
        // every resume.
        mAdapter.clearItems();
        mAdapter.insertItems(SmsTemplateCacheHelper.instance().resetSectionIndex(
                SmsTemplateCacheHelper.instance().getSortedList()
        ),0);
        mAddTemplateBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTemplateDeleted(SmsTemplate template) {
        // The cache is updated first so the rebuilt list no longer contains the deleted template.
        SmsTemplateCacheHelper.instance().delete(template);
        mAdapter.clearItems();
        mAdapter.insertItems(SmsTemplateCacheHelper.instance().resetSectionIndex(
                SmsTemplateCacheHelper.instance().getSortedList()
        ),0);
        // Redraws every row after the clear and reload.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return "Page_CNDDeliverSDK_SMSTempList";
    }
}
