package com.milavan.sdk.router.routes;

import com.milavan.phoenix.Target;
import com.milavan.sdk.router.config.BaseRouterRegister;
import com.milavan.sdk.router.routerbuilder.FounderRouterBuilder;

import java.util.Map;

public class IMRoutes extends BaseRouterRegister<FounderRouterBuilder> {


    public static final String IM_CONVERSATION_LIST = "my_conversation_list";
    public static final String DELIVERY_GROUP_MAIL_LIST = "delivery_group_mail_list";
    public static final String IM_MESSAGE_DETAIL = "my_conversation";
    public static final String SCAN_MAIL_NO = "delivery_group_mail_scan";
    public static final String BATCH_MESSAGE_SEND = "delivery_group_mail_confirm";
    public static final String MSG_TEMPLATE_LIST = "delivery_msg_template_list";
    public static final String IM_UNOPEN_RED_PACKET="im_unopen_red_packet";
    public static final String IM_RED_PACKET_DETAIL="im_red_packet_detail";
    public static final String IM_RED_PACKET_RECORD="im_red_packet_records";


    /**
     * These are separate constants for online, pre-release and daily. getBuider passes them in the
     * order version, daily, pre, which is the order FounderRouterBuilder's constructor expects.
     */
    public static final String VERSION = "1.1.0";
    public static final String PRE_VERSION = "1.1.0";
    public static final String DAIL_VERSION = "1.1.0";

    public IMRoutes(Map<String, Target> targetsMap) {
        super(targetsMap);
    }
    @Override
    public FounderRouterBuilder getBuider(Map<String, Target> targetMap) {
        return new FounderRouterBuilder("courier-delivery-order",targetMap,VERSION,DAIL_VERSION,PRE_VERSION);
    }

    @Override
    public void registerRoutes() {
        // im列表
        builder.addPage(IM_CONVERSATION_LIST,"guoguo://im/dingdong_conversation");
        // im消息详情
        builder.addPage(IM_MESSAGE_DETAIL,"guoguo://im/dingdong_message");
        // 开红包
        builder.addPage(IM_UNOPEN_RED_PACKET,"guoguo://im/redpacket/unopen");
        builder.addPage(IM_RED_PACKET_DETAIL,"guoguo://im/redpacket/detail");
        builder.addPage(IM_RED_PACKET_RECORD,"guoguo://im/redpacket/records");

        // 批量发送短信
        builder.addWeexPageWithSwitcher(DELIVERY_GROUP_MAIL_LIST,"/delivery-order/group-send-message/group-list.js");
    }


}
