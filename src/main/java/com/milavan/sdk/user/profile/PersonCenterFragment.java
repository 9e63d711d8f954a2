/*
 * Shows a courier profile list in a RecyclerView, first filled from the locally stored user and
 * then updated from a server request. onCreate makes the adapter. onCreateView binds it to the
 * list and fills it with a header, a wallet-balance row, a recent-activities entry, a guide row
 * and a settings row. onStart sends the request on a background thread and takes the response's
 * data. On the UI thread it copies status, scores, balance and settings message into the held
 * header, wallet and settings items, then redraws. Those items are kept in fields so the response
 * can change them in place, so onCreateView must have run before the response arrives.
 */
package com.milavan.sdk.user.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.annotation.JSONField;
import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.BaseFragment;
import com.milavan.sdk.common.constants.CNApis;
import com.milavan.sdk.interval.RemoteConfigs;
import com.milavan.sdk.top.model.TopDataWrap;
import com.milavan.sdk.user.ApiHandler;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.api.ApiPostParam;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.profile.multitype.LabelItem;
import com.milavan.sdk.user.profile.multitype.LabelItemViewProvider;
import com.milavan.sdk.user.profile.multitype.MoneyLabelItem;
import com.milavan.sdk.user.profile.multitype.MoneyLabelItemViewProvider;
import com.milavan.sdk.user.profile.multitype.PersonCenterHeader;
import com.milavan.sdk.user.profile.multitype.PersonCenterHeaderViewProvider;
import com.litesuits.http.annotation.HttpMethod;
import com.litesuits.http.annotation.HttpUri;
import com.litesuits.http.request.param.HttpMethods;
import com.litesuits.http.request.param.HttpParam;
import com.litesuits.http.request.param.HttpReplace;
import com.litesuits.http.request.param.NonHttpParam;

import flow.core.Chain2;
import flow.func.EndConsumer;
import flow.func.TransformFunction;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class PersonCenterFragment extends BaseFragment {

    public final String TAG = PersonInfoFragment.class.getSimpleName();
    public PersonCenterHeader headerItem;
    public MultiTypeAdapter adapter;
    public LabelItem settingsItem;
    public MoneyLabelItem moneyValueItem;

    public static PersonCenterFragment newInstance() {
        return new PersonCenterFragment();
    }

    /**
     * Registers a view provider for each of the three item types, then builds a fresh Items list
     * and swaps it into the adapter. Header name and avatar come from the account service's
     * current user, which is read here without a null check.
     */
    private void onCreateItems(MultiTypeAdapter items) {
        items.register(PersonCenterHeader.class, new PersonCenterHeaderViewProvider());
        items.register(LabelItem.class, new LabelItemViewProvider());
        items.register(MoneyLabelItem.class, new MoneyLabelItemViewProvider());

        User userInfo = CourierSDK.instance().accountService().userInfo();
        headerItem = new PersonCenterHeader();

        // Until the onStart response arrives, the wallet row shows the placeholder "--.--元".
        moneyValueItem = new MoneyLabelItem("钱包余额",
                RMB("--.--"),
                "#333333",
                "my_wallet");
        headerItem.name = userInfo.getName();
        headerItem.avatarUrl = userInfo.getAvatarUrl();

        // Row order is header, wallet, recent activities, guide, settings.
        Items items_ = new Items();
        items_.add(headerItem);
        items_.add(moneyValueItem);
        // The recent-activities entry depends on the courier's user id and sits third, after
        // the header and the wallet row.
        items_.add(RemoteConfigs.getRecentActivitiesItem(userInfo.getUserId()));
        items_.add(new LabelItem("使用指南与帮助",
                "",
                "#999999",
                "taking_profile_guide",
                false));

        // Kept in a field so the response's settingMsg can be written into its value.
        settingsItem = new LabelItem("设置",
                "",
                "#999999",
                "taking_profile_settings",
                false);
        items_.add(settingsItem);
        // setItems replaces any earlier contents, so calling this again after the view is
        // recreated doesn't duplicate rows.
        items.setItems(items_);
        items.notifyDataSetChanged();
    }

    /**
     * Appends the yuan suffix, e.g. "12.50" becomes "12.50元". A null value becomes "null元" by Java
     * string concatenation.
     */
    public final String RMB(String value) {
        return value + "元";
    }

    /**
     * Resolves a color resource id to an ARGB int through the fragment's current context.
     */
    public final int color(@ColorRes int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created once per fragment instance, and each onCreateView re-fills it for
        // the new list.
        adapter = new MultiTypeAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain a RecyclerView with the id android.R.id.list.
        View rootView = inflater.inflate(R.layout.cn_fragment_person_center, container, false);
        final RecyclerView list = rootView.findViewById(android.R.id.list);
        list.setAdapter(adapter);
        onCreateItems(adapter);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The request runs off the main thread. map unwraps TopDataWrap to its data, and mapUi
        // applies the result on the UI thread. Because onStart runs each time the fragment starts,
        // the profile is fetched again each time.
        Chain2 chain = Chain2.startEmpty()
                .mapBackground(new PersonCenterRequest().startAction())
                .map(new TransformFunction<TopDataWrap<PersonCenterResponse>, PersonCenterResponse>() {
                    @Override
                    public PersonCenterResponse call(TopDataWrap<PersonCenterResponse> wrap) {
                        return wrap.data;
                    }
                })
                .mapUi(new EndConsumer<PersonCenterResponse>() {
                    @Override
                    public void end(PersonCenterResponse response) {
                        // The header's punishScore receives the descriptive string
                        // punishScoreDesc, and servicePoints receives serviceScore.
                        headerItem.punishScore = response.punishScoreDesc;
                        headerItem.userStatusDesc = response.userStatusDesc;
                        headerItem.userStatusCode = response.userStatusCode;
                        headerItem.starRating = response.starRating;
                        headerItem.servicePoints = response.serviceScore;
                        headerItem.freezeEndDate = response.freezeEndDate;
                        // The raw balance string gets the yuan suffix, e.g. "8.00" shows as
                        // "8.00元".
                        moneyValueItem.value = RMB(response.walletBalance);
                        settingsItem.value=response.settingMsg;
                        adapter.notifyDataSetChanged();
                    }
                });
        // The cancel checker and the error filter are attached before execute, so the chain is
        // tied to this fragment and failures go to the shared error listener.
        chain.setCancelChecker(ApiHandler.defaultCancelable(this));
        chain.filter(ApiHandler.defaultErrorListener());
        chain.execute();
    }

    /**
     * A POST whose URL is the apiUrl field, substituted into the {url} placeholder. apiUrl is
     * marked NonHttpParam, so it is not also sent as a parameter. The other fields are read when
     * the request object is built.
     */
    @HttpMethod(HttpMethods.Post)
    @HttpUri("{url}")
    public static class PersonCenterRequest extends ApiPostParam<PersonCenterResponse> {

        @HttpParam("cp_code")
        public String cp_code = CourierSDK.instance().accountService().userInfo().getCpCode();

        @HttpReplace("url")
        @NonHttpParam
        public String apiUrl = CNApis.getHttpsUrl();

        @HttpParam("location")
        public String location="0.0,0.0";

        /**
         * Replaces the "0.0,0.0" default with "longitude,latitude" when a last location exists.
         * For example, longitude 120.1 and latitude 30.2 give "120.1,30.2".
         */
        public PersonCenterRequest(){
            if(CourierSDK.instance().getLatestLocation()!=null){
                location=CourierSDK.instance().getLatestLocation().getLongitude()+","+
                        CourierSDK.instance().getLatestLocation().getLatitude();
            }
        }

        @Override
        public String methodName() {
            // Supplies the method name for this call to ApiPostParam.
            return "milavan.yima.user.servicescoreprofile";
        }

    }

    /**
     * Fastjson fills these fields from snake_case JSON keys through the JSONField names. The int
     * fields default to 0 when a key is absent.
     */
    public static class PersonCenterResponse {
        @JSONField(name = "wallet_balance")
        public String walletBalance;
        @JSONField(name = "user_status_desc")
        public String userStatusDesc;
        @JSONField(name = "service_score")
        public int serviceScore;
        @JSONField(name = "star_rating")
        public String starRating;
        @JSONField(name = "user_status_code")
        public int userStatusCode;
        @JSONField(name = "punish_score_desc")
        public String punishScoreDesc;
        @JSONField(name = "freeze_end_date")
        public String freezeEndDate;
        @JSONField(name = "punish_score")
        public int punishScore;
        @JSONField(name = "setting_msg")
        public String settingMsg;
    }

}
