/*
 * Shows a video player above a vertical list of service rows. onCreate runs initData, initView and
 * initVideoPlayer in that order, because the adapter is built around the list that initData fills
 * and the player setup needs the view that initView looks up. Each row is a ServiceItemBean whose
 * link is a plain key, a string from HardCodeURLs or UserWebUrls, or a tel: URI.
 */
package com.milavan.sdk.user.servicePoint;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milavan.sdk.CourierSDK;
import com.milavan.sdk.common.base.MTSimpleAdapter.adapter.RecyclerAdapter;
import com.milavan.sdk.common.base.MTSimpleAdapter.bean.IItemBean;
import com.milavan.sdk.common.base.ToolbarActivity;
import com.milavan.sdk.common.constants.HardCodeURLs;
import com.milavan.sdk.common.util.Phones;
import com.milavan.sdk.user.R;
import com.milavan.sdk.user.entity.User;
import com.milavan.sdk.user.profile.fragment.UserWebUrls;
import com.devilthrone.videoplayer.player.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class ServiceGuideActivity extends ToolbarActivity {
    public static final String TAG = "ServiceGuideActivity";
    public static final String SERVICE_GUIDE_URL = "https://videocdn.taobao.com/oss/taobao-ugc/f015f602fe5641f5b593a46b741fe60a/1473852519/video.mp4";
    public List<IItemBean> mList;

    public VideoPlayer mVideoPlayer;
    public RecyclerView mRecyclerView;
    public RecyclerAdapter mAdapter;

    /**
     * initView hands this same list instance to the adapter, so the list must exist before
     * initView runs.
     */
    private void initData(){
        mList = new ArrayList<>();
        getServiceGuideData();
    }

    /**
     * Adds eight rows in display order. The user is read once and shared by the three HardCodeURLs
     * links, and only the help-center row sets showDivider.
     */
    private void getServiceGuideData() {
        User userInfo = CourierSDK.instance().accountService().userInfo();
        mList.add(new ServiceItemBean("新手入门", "taking_beginner_guide"));
        mList.add(new ServiceItemBean("取件培训", HardCodeURLs.getTakingOrderTrainUrl(userInfo)));
        mList.add(new ServiceItemBean("报价标准", HardCodeURLs.getQuotationStandardUrl(userInfo)));
        mList.add(new ServiceItemBean("奖励机制", UserWebUrls.reward()));
        mList.add(new ServiceItemBean("违规扣分", UserWebUrls.punish()));
        mList.add(new ServiceItemBean("帮助中心", UserWebUrls.helpCenter(), true));
        mList.add(new ServiceItemBean("问题反馈", HardCodeURLs.getTakingFeedbackUrl(userInfo)));

        String customerPhoneTitle = Phones.getCoustomerPhoneTitle();
        String customerPhoneNumber = Phones.getCoustomerPhoneNumber();
        // The dial string first cuts everything from the first 转 onward and then everything from
        // the first hyphen onward, so 12345转6 becomes 12345. The unedited text is kept as the row
        // detail.
        String dialPhone = customerPhoneNumber.replaceAll("转.+", "").replaceAll("-.+", "");
        mList.add(new ServiceItemBean(customerPhoneTitle, "tel:" + dialPhone, customerPhoneNumber));
    }

    private void initView() {
        mVideoPlayer = (VideoPlayer) findViewById(R.id.video_player);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new RecyclerAdapter(this, mList);
        mAdapter.addProvider(ServiceItemProvider.class);

        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Calls b(false) and c(true) on the player, then passes a() the video URL and a title.
     */
    private void initVideoPlayer() {
        mVideoPlayer.b(false);
        mVideoPlayer.c(true);
        mVideoPlayer.a(SERVICE_GUIDE_URL, "快递助手使用视频");

        // onMobile shows a long toast and then calls p() on the player. onNoAvailable only shows a
        // toast, and onWifi does nothing.
        mVideoPlayer.setOnNetChangeListener(new VideoPlayer.n() {
            @Override
            public void onWifi(MediaPlayer mediaPlayer) {

            }

            @Override
            public void onMobile(MediaPlayer mediaPlayer) {
                Toast.makeText(ServiceGuideActivity.this, "请注意,当前网络状态切换为3G/4G网络", Toast.LENGTH_LONG).show();
                mVideoPlayer.p();
            }

            @Override
            public void onNoAvailable(MediaPlayer mediaPlayer) {
                Toast.makeText(ServiceGuideActivity.this, "当前网络不可用,检查网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getLayoutResource() {
        return R.layout.cn_activity_service_guide;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbar().setNavigationIcon(R.drawable.cn_icon_blue_back);

        initData();
        initView();
        initVideoPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // When the player's n() returns true, the press goes to v() and the activity stays open.
        if (mVideoPlayer.n()) {
            mVideoPlayer.v();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Calls b() and clears the field before super.onDestroy. The null check skips this step
        // once the field has been cleared.
        if (mVideoPlayer != null) {
            mVideoPlayer.b();
            mVideoPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
