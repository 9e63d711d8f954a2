/*
 * Shows the courier's personal center: a PersonCenterFragment below a toolbar whose message-center
 * menu refreshes its red point on every resume. On creation the activity also asks the server for
 * the dispatch-area configuration through a flow chain. The chain unwraps the response from its
 * TopDataWrap and, when the server asks for it, builds a dialog that leads to the dispatch-area
 * settings page. The nested classes hold the request parameters and the response fields of that
 * query.
 */
package com.milavan.sdk.user.profile.activity;

import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.phoenix.Phoenix;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.common.util.StringUtil;
import com.milavan.ui.CustomDialog;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.MessageCenterMenu;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.ApiPostParam;
import com.milavan.sdk.user.profile.PersonCenterFragment;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import flow.core.Chain2;
import flow.func.EndConsumer;
import flow.func.TransformFunction;

public class PersonCenterActivity extends ToolbarActivity {

    public MessageCenterMenu messageCenterMenu;
    public PersonCenterFragment personCenterFragment;

    @Override
    public int getLayoutResource() {
        return R.layout.cn_person_center_activity_layout;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.cn_icon_white_back);
        // This cast requires the toolbar to hold a MessageCenterMenu with id message_center.
        // onResume dereferences the field, so this must run before the first resume.
        messageCenterMenu = (MessageCenterMenu)getToolbar().findViewById(R.id.message_center);
        personCenterFragment = new PersonCenterFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.cn_person_center_fragment_container, personCenterFragment).commit();
        // The configuration query starts right after the fragment commit, each time the activity
        // is created.
        showDispatchAreaDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the red point is refreshed when the user comes back from
        // another screen.
        messageCenterMenu.showRedPoint();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getPageName() {
        return "Page_CNDTakingSDK_Me";
    }

    private void showDispatchAreaDialog(){
        // The chain runs the request, maps the wrapper to its data field, then hands the result to
        // the end consumer. The cancelable and the error listener are attached before execute.
        Chain2 chain = Chain2.startEmpty().append(new DispatchAreaDialogRequest().startAction())
                .map(new TransformFunction<TopDataWrap<DispatchAreaResponse>, DispatchAreaResponse>() {
                    @Override
                    public DispatchAreaResponse call(TopDataWrap<DispatchAreaResponse> wrap) {
                        return wrap.data;
                    }
                })
                .end(new EndConsumer<DispatchAreaResponse>() {
                    @Override
                    public void end(DispatchAreaResponse response) {
                        // Boolean.TRUE.equals treats an absent show_dialog as false, so a missing
                        // field shows no dialog.
                        if (Boolean.TRUE.equals(response.showDialog)) {
                            createDialog(response).show();
                        }
                    }
                });
        chain.bindCancelable(ApiHandler.defaultCancelable(this));
        chain.setErrorListener(ApiHandler.defaultErrorListener());
        chain.execute();
    }

    /**
     * Title and message are set only when they are not blank. showNegativeButton controls three
     * things: the "not now" button, cancel on back, and cancel on outside touch. When it is false
     * or absent, none of these is available, and only the positive button is offered.
     */
    private CustomDialog createDialog(final DispatchAreaResponse response) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        if (StringUtil.isNotBlank(response.title)) {
            builder.setTitle(response.title);
        }
        if (StringUtil.isNotBlank(response.message)) {
            builder.setMessage(response.message);
        }
        if (Boolean.TRUE.equals(response.showNegativeButton)) {
            builder.setNegativeButton("暂不设置", null);
        }
        builder.setCancelable(Boolean.TRUE.equals(response.showNegativeButton))
                .setCanceledOnTouchOutside(Boolean.TRUE.equals(response.showNegativeButton))
                .setPositiveButton("马上设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Navigation uses the application context, not this activity, to open the
                        // dispatch-area setting page.
                        Phoenix.navigation(getApplicationContext(), "taking_dispatch_area_setting").start();
                    }
                });
        return builder.create();
    }

    @HttpMethod(HttpMethods.Post)
    @HttpUri("{url}")
    public static class DispatchAreaDialogRequest extends ApiPostParam<DispatchAreaResponse> {
        /**
         * This value is read when the request is constructed and dereferences userInfo(), so a
         * logged-in user must exist before the request is created.
         */
        @HttpParam("cp_code")
        public String cp_code = CourierSDK.instance().accountService().userInfo().getCpCode();
        /**
         * apiUrl fills the {url} placeholder of the URI and is not sent as a form parameter.
         */
        @HttpReplace("url")
        @NonHttpParam
        public String apiUrl = CNApis.getHttpsUrl();
        @HttpParam("location")
        public String location;

        public DispatchAreaDialogRequest() {
            // Location is sent as "longitude,latitude". For example, longitude 120.1 and latitude
            // 30.2 give "120.1,30.2". With no known location the string is "0.0,0.0".
            if (CourierSDK.instance().getLatestLocation() != null) {
                location = CourierSDK.instance().getLatestLocation().getLongitude() + "," + CourierSDK.instance().getLatestLocation().getLatitude();
            } else {
                location = "0.0,0.0";
            }
        }

        @Override
        public String methodName() {
            return "milavan.yima.sdk.delivery.area.config.query";
        }
    }

    /**
     * Fields map from snake_case JSON keys. The flags are Boolean wrappers, so absent keys stay
     * null, and callers compare them with Boolean.TRUE.
     */
    public static class DispatchAreaResponse {
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "message")
        public String message;
        @JSONField(name = "show_dialog")
        public Boolean showDialog;
        @JSONField(name = "show_negative_button")
        public Boolean showNegativeButton;
    }
}
