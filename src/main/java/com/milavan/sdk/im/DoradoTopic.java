package com.milavan.sdk.im;

import com.milavan.sdk.im.template.orm.DelivererMsgTemplate;

import java.util.HashMap;
import java.util.Map;

public class DoradoTopic {


    public static final String SMS_TEMPLATE_TOPIC = "delivery_msg_template";

    public Map<String, Class> topicMap = new HashMap<>();


    public DoradoTopic() {
        topicMap.put(SMS_TEMPLATE_TOPIC, DelivererMsgTemplate.class);
    }

    public Class getOrmClass(String topic) {
        Class f = topicMap.get(topic);
        return f;
    }



}
