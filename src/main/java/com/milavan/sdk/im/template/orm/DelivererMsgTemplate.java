package com.milavan.sdk.im.template.orm;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.annotation.JSONType;

/**
 * One SMS template row of the CDSS table (columns template_id, DORADO_UUID, DORADO_USER_ID...).
 * uuid is the row's DORADO_UUID; the names in @JSONField are the keys the Weex pages read and
 * write. Its topic is delivery_msg_template.
 */
@JSONType(typeName = "delivery_msg_template")
public class DelivererMsgTemplate {
    public String uuid;

    public String userId;

    @JSONField(name = "template_id")
    public long templateId;

    public String title;

    public String content;

    /**
     * Above 0 when the content has placeholders the server fills in.
     */
    @JSONField(name = "has_placeholder")
    public Integer hasPlaceholder;

    public int sort;
}
