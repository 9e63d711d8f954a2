/*
 * Request parameters for assembling a template message. They are a template id plus param, a JSON
 * array string that the constructor builds from mail numbers and a destination phone. The reply is
 * parsed into AmsTemplateResponse.
 */
package com.milavan.sdk.im.template.rpc.send;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.milavan.sdk.user.api.ApiBaseParam;

import java.util.List;

public class AmsTemplateRequest extends ApiBaseParam<AmsTemplateResponse> {


    public long template_id;
    public String param;
    public boolean simplify = true;


    public long getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(long template_id) {
        this.template_id = template_id;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public AmsTemplateRequest(long template_id, List<String> mailNos, String destPhone) {
        this.template_id = template_id;
        JSONArray maildRes = new JSONArray();
        // A non-null but empty list yields "[]" whatever destPhone is.
        if (mailNos != null) {
            JSONObject object;
            // One object per mail number, each with the same phone, e.g. ["M1","M2"] and phone P
            // give [{"mailno":"M1","mobile":"P"},{"mailno":"M2","mobile":"P"}].
            for (int i = 0; i < mailNos.size(); i++) {
                object = new JSONObject();
                object.put("mailno", mailNos.get(i));
                object.put("mobile", destPhone);
                maildRes.add(object);
            }
        } else {
            // With no list, a single object holding only mobile is sent, or "[]" when the phone is
            // empty as well.
            if (!TextUtils.isEmpty(destPhone)) {
                JSONObject object = new JSONObject();
                object.put("mobile", destPhone);
                maildRes.add(object);
            }
        }
        this.param = maildRes.toJSONString();
    }

    @Override
    public String methodName() {
        return "milavan.yima.delivery.msg.asmtemplate";
    }
}
