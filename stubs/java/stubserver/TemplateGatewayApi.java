/*
 * The SDK's template SMS, common print and free phone APIs on the stand-in gateway, one line each
 * in TopGatewayApi.APIS. In-memory state: the SMS sent to each order (the template's content with
 * the courier's values filled in), the orders whose receiver can be called and the calls placed.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TemplateGatewayApi {
    /** order id -> the texts sent to its receiver */
    public static final Map<String, List<String>> SMS = new ConcurrentHashMap<>();
    /** template id -> its content with ${name} placeholders (server-side templates) */
    public static final Map<String, String> TEMPLATES = new ConcurrentHashMap<>();
    /** order id -> its receiver's phone, for the free phone call */
    public static final Map<String, String> ORDERS = new ConcurrentHashMap<>();
    /** order id -> "calling" once the receiver is rung, "cancelled" once the courier hangs up */
    public static final Map<String, String> CALLS = new ConcurrentHashMap<>();

    public static void install(StubServer server) {
        TopGatewayApi.APIS.put("milavan.yima.sms.send", TemplateGatewayApi::send);
        TopGatewayApi.APIS.put("milavan.guoguo.courier.waybill.commonprint", TemplateGatewayApi::print);
        TopGatewayApi.APIS.put("milavan.yima.grasp.order.call", p -> call(p, "calling"));
        TopGatewayApi.APIS.put("milavan.yima.grasp.order.call.cancel", p -> call(p, "cancelled"));
    }

    static void session(Map<String, String> p) throws TopGatewayApi.Failure {
        if (p.get("session_code") == null || p.get("session_code").isEmpty()) {
            throw new TopGatewayApi.Failure("isv.session-invalid", "会话已失效，请重新登录");
        }
    }

    static Object send(Map<String, String> p) throws TopGatewayApi.Failure {
        session(p);
        JSONObject paras = JSON.parseObject(p.get("paras"));
        String template = paras == null ? null : TEMPLATES.get(paras.getString("templateId"));
        if (template == null) throw new TopGatewayApi.Failure("isv.template-not-exist", "模板不存在");
        JSONArray orders = paras.getJSONArray("orderIdList");
        if (orders == null || orders.isEmpty()) throw new TopGatewayApi.Failure("isv.order-empty", "请选择订单");
        String text = template;
        JSONObject content = paras.getJSONObject("content");
        for (String name : content == null ? new JSONObject().keySet() : content.keySet()) {
            text = text.replace("${" + name + "}", content.getString(name));
        }
        for (Object order : orders) {
            SMS.computeIfAbsent(String.valueOf(order), k -> new CopyOnWriteArrayList<>()).add(text);
        }
        JSONObject data = new JSONObject();
        data.put("sentCount", orders.size());
        return data;
    }

    /** renders the print data (JSON) into the template's XML lines */
    static Object print(Map<String, String> p) throws TopGatewayApi.Failure {
        session(p);
        JSONObject data = JSON.parseObject(p.get("print_data"));
        String url = p.get("template_url");
        if (data == null || url == null || url.isEmpty()) throw new TopGatewayApi.Failure("isv.print-data-invalid", "打印数据错误");
        StringBuilder xml = new StringBuilder("<page template=\"" + url + "\" cp=\"" + p.get("template_cp") + "\">");
        for (String key : data.keySet()) xml.append("<text name=\"").append(key).append("\">").append(data.getString(key)).append("</text>");
        JSONObject answer = new JSONObject();
        answer.put("xmlContent", xml.append("</page>").toString());
        answer.put("orientation", 0);
        return answer;
    }

    /** the gateway rings the order's receiver and connects the courier (no phone here: the state is kept) */
    static Object call(Map<String, String> p, String state) throws TopGatewayApi.Failure {
        session(p);
        String order = p.get("order_id");
        if (order == null || !ORDERS.containsKey(order)) throw new TopGatewayApi.Failure("isv.order-not-exist", "订单不存在");
        CALLS.put(order, state);
        JSONObject data = new JSONObject();
        data.put("orderId", order);
        return data;
    }
}
