/*
 * Shows the settings screen: a vertical RecyclerView with an auto-work checkbox row and a version
 * row, plus a logout button shown only inside the courier app. initData must run before initView
 * because the adapter is built from mList. The checkbox's first state comes from the "auto_work"
 * preference, which CheckBoxItemProvider rewrites after a successful server update.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.SDKEnv;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.util.PreferencesUtils;
import com.milavan.ui.CustomDialog;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.push.ACCSPushManager;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends ToolbarActivity {

    public RecyclerView mRecyclerView;
    public RecyclerAdapter mAdapter;
    public List<IItemBean> mList;

    @Override
    public int getLayoutResource() {
        return R.layout.cn_activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);
        initData();
        initView();
    }

    private void initData() {
        mList = new ArrayList<IItemBean>();
        getSettingsData();
    }

    private void getSettingsData() {
        // Defaults to true when the preference has never been saved, so the box starts checked on
        // first use.
        boolean autoWork = PreferencesUtils.getBoolean("auto_work", true);
        mList.add(new CheckBoxItem("自动上班", "每天早上8点自动开始上班", autoWork));
        mList.add(new SettingItem("版本", getVersion()));
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new RecyclerAdapter(this, mList);
        // Both providers are registered so the adapter can render each kind of row in mList.
        mAdapter.addProvider(SettingItemProvider.class);
        mAdapter.addProvider(CheckBoxItemProvider.class);
        mRecyclerView.setAdapter(mAdapter);

        // The bottom layout is made visible only in the courier app; otherwise it keeps whatever
        // visibility the layout defines.
        if (CourierSDK.instance().isCourierAPP()) {
            findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(SettingsActivity.this);
                    CustomDialog dialog = builder.setTitle("菜鸟包裹侠")
                            .setMessage("确认退出应用吗？")
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(true)
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Logs out of the SDK first, then sends code 1 through the
                                    // push manager.
                                    CourierSDK.instance().logout();
                                    ACCSPushManager.logoutAndSendToApp(1);
                                }
                            }).create();
                    dialog.show();
                }
            });
        }
    }

    private String getVersion() {
        // For example, app version 3.2.0 and SDK version 1.5 give "版本: 3.2.0(1.5)". Any
        // environment other than ONLINE adds "-" and the environment's string form.
        String version = "版本: " + CourierSDK.instance().getAppVersion() + "(" + CourierSDK.instance().getSdkVersion() + ")";
        if (CourierSDK.instance().getSdkEnv() != SDKEnv.ONLINE) {
            version += "-" + CourierSDK.instance().getSdkEnv();
        }
        return version;
    }

}
