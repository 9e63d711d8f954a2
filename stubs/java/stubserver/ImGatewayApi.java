/*
 * The IM APIs of the SDK ("milavan.guoguo.im.*", the SMS template and red packet APIs) on the
 * stand-in gateway, one line each in TopGatewayApi.APIS. The users are SdkGatewayApi's accounts
 * (id cn_user_id, nick name, mobile phone); the caller is the one whose session_code the request
 * carries. In-memory state: the conversations
 * between two users with their messages (sent, read, revoked), each user's conversations of other
 * types (feedback, batch assistant... that a test adds), favourite phrases, SMS templates
 * (placeholders ${mailno} and ${mobile} filled from the request) and red packets with their
 * pick-ups (with their dates). A mobile travels encrypted ("enc_" + Base64); only this server
 * decrypts it.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class ImGatewayApi {
    static final String P = "milavan.guoguo.im.";
    static final String RP = "milavan.nbmarketcenter.redpacket.";

    /** an account as the IM sees it */
    static class User {
        long id;
        String nick;
        String mobile;

        User(SdkGatewayApi.Account a) {
            id = Long.parseLong(a.cnUserId);
            nick = a.name;
            mobile = a.phone;
        }
    }

    public static class Msg {
        public long id;
        public long session;
        public long sender;
        public long receiver;
        public String key;
        public String type;
        public String content;
        public String ext;
        public int strategy;
        public long gmt;
        public boolean read;
        public boolean revoked;
    }

    /** conversation id -> its two users */
    public static final Map<Long, long[]> CHATS = new ConcurrentHashMap<>();
    public static final List<Msg> MESSAGES = new CopyOnWriteArrayList<>();
    /** conversation id -> a conversation of another type: its user_id, type, title and unread count */
    public static final Map<Long, JSONObject> CONVERSATIONS = new ConcurrentHashMap<>();
    /** usual_id -> phrase */
    public static final Map<Long, JSONObject> PHRASES = new ConcurrentHashMap<>();
    /** template_id -> content */
    public static final Map<Long, String> TEMPLATES = new ConcurrentHashMap<>();
    /** cluster_id -> {sender, amount, memo}; "cluster|receiver" -> the amount picked up */
    public static final Map<Long, String[]> PACKETS = new ConcurrentHashMap<>();
    public static final Map<String, String> PICKED = new ConcurrentHashMap<>();
    static final Map<String, String> PICK_DATES = new ConcurrentHashMap<>();
    /** packets past their time: neither to pick up nor picked (status 2) */
    public static final Set<Long> EXPIRED = ConcurrentHashMap.newKeySet();
    /** flow_id -> "cluster|receiver" */
    static final Map<Long, String> FLOWS = new ConcurrentHashMap<>();
    static final AtomicLong IDS = new AtomicLong(1000);
    /** the feedback service refuses while a test says so */
    public static volatile boolean feedbackDown;

    public static void install(StubServer server) {
        Map<String, TopGatewayApi.Api> a = TopGatewayApi.APIS;
        a.put(P + "convert.account", ImGatewayApi::convert);
        a.put(P + "convert.newaccount", ImGatewayApi::convert);
        a.put(P + "send", ImGatewayApi::send);
        a.put(P + "msg.load", ImGatewayApi::load);
        a.put(P + "conversation.list", ImGatewayApi::conversations);
        a.put(P + "msg.read", p -> read(caller(p), Long.parseLong(p.get("session_id")), p.get("msg_ids")));
        a.put(P + "conversation.read", p -> read(caller(p), Long.parseLong(p.get("conversation_id")), null));
        a.put(P + "msg.withdraw", ImGatewayApi::withdraw);
        a.put(P + "mobile.decrypt", ImGatewayApi::decrypt);
        a.put(P + "usual.add", ImGatewayApi::addPhrase);
        a.put(P + "usual.del", ImGatewayApi::deletePhrase);
        a.put(P + "feedback.token", p -> feedbackDown ? fail("isv.service-unavailable", "反馈服务不可用") : new JSONObject().fluentPut("encryption_string", encrypt(caller(p).id + "|" + p.get("session_code"))).toJSONString());
        a.put("milavan.yima.delivery.msg.asmtemplate", ImGatewayApi::assemble);
        a.put("milavan.yima.delivery.msg.template.delete", ImGatewayApi::deleteTemplate);
        a.put(RP + "receivable.validate", ImGatewayApi::validatePacket);
        a.put(RP + "receive.detail", ImGatewayApi::packetDetail);
        a.put(RP + "cluster.receive", ImGatewayApi::pickup);
        a.put(RP + "receive.result", ImGatewayApi::pickResult);
        a.put(RP + "receive.page", ImGatewayApi::records);
    }

    public static void reset() {
        CHATS.clear();
        MESSAGES.clear();
        CONVERSATIONS.clear();
        PHRASES.clear();
        TEMPLATES.clear();
        PACKETS.clear();
        PICKED.clear();
        PICK_DATES.clear();
        EXPIRED.clear();
        feedbackDown = false;
        FLOWS.clear();
    }

    /** the users who have signed in once */
    static List<User> users() {
        List<User> users = new ArrayList<>();
        for (SdkGatewayApi.Account a : SdkGatewayApi.ACCOUNTS.values()) {
            if (a.cnUserId != null) users.add(new User(a));
        }
        return users;
    }

    static User user(long id) {
        for (User user : users()) {
            if (user.id == id) return user;
        }
        return null;
    }

    public static String encrypt(String mobile) {
        return "enc_" + Base64.getUrlEncoder().withoutPadding().encodeToString(mobile.getBytes(StandardCharsets.UTF_8));
    }

    static String decrypt(String encrypted) {
        try {
            return encrypted.startsWith("enc_")
                    ? new String(Base64.getUrlDecoder().decode(encrypted.substring(4)), StandardCharsets.UTF_8) : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static Object fail(String code, String message) throws TopGatewayApi.Failure {
        throw new TopGatewayApi.Failure(code, message);
    }

    static User caller(Map<String, String> p) throws TopGatewayApi.Failure {
        SdkGatewayApi.Account a = p.get("session_code") == null ? null : SdkGatewayApi.SESSIONS.get(p.get("session_code"));
        if (a != null) return new User(a);
        throw new TopGatewayApi.Failure("isv.invalid-session", "会话已失效");
    }

    /** the conversation of the two users, made on first use */
    public static synchronized long chat(long a, long b) {
        for (Map.Entry<Long, long[]> e : CHATS.entrySet()) {
            long[] u = e.getValue();
            if (u[0] == a && u[1] == b || u[0] == b && u[1] == a) return e.getKey();
        }
        long id = IDS.incrementAndGet();
        CHATS.put(id, new long[]{a, b});
        return id;
    }

    /** a text message the other user's client sent (content as the app writes it) */
    public static Msg say(long from, long to, String text) {
        Msg m = new Msg();
        m.id = IDS.incrementAndGet();
        m.session = chat(from, to);
        m.sender = from;
        m.receiver = to;
        m.key = UUID.randomUUID().toString();
        m.type = "text";
        m.content = new JSONObject().fluentPut("text", text).toJSONString();
        m.strategy = 1;
        m.gmt = System.currentTimeMillis();
        MESSAGES.add(m);
        return m;
    }

    static Object convert(Map<String, String> p) throws TopGatewayApi.Failure {
        User self = caller(p);
        User peer = null;
        try {
            peer = user(Long.parseLong(p.get("receiver_id")));
        } catch (NumberFormatException | NullPointerException ignored) {
        }
        String mobile = p.get("receiver_mobile") == null ? null : decrypt(p.get("receiver_mobile"));
        for (User user : users()) {
            if (peer == null && user.mobile != null && user.mobile.equals(mobile)) peer = user;
        }
        if (peer == null || peer.id == self.id) throw new TopGatewayApi.Failure("isv.receiver-not-exist", "收件人不存在");
        JSONObject o = new JSONObject();
        o.put("receiver_id", String.valueOf(peer.id));
        o.put("mobile", peer.mobile);
        o.put("receiver_nick", peer.nick);
        o.put("send_strategy", "im");
        o.put("session_id", chat(self.id, peer.id));
        return o;
    }

    static Object send(Map<String, String> p) throws TopGatewayApi.Failure {
        User self = caller(p);
        long sessionId = Long.parseLong(p.getOrDefault("sess_id", "0"));
        long receiver = Long.parseLong(p.getOrDefault("receiver_id", "0"));
        long[] chat = CHATS.get(sessionId);
        if (receiver == 0 && chat != null) receiver = chat[0] == self.id ? chat[1] : chat[0];
        if (user(receiver) == null || receiver == self.id) throw new TopGatewayApi.Failure("isv.receiver-not-exist", "收件人不存在");
        Msg m = say(self.id, receiver, null);
        m.content = p.get("content");
        m.key = p.get("client_unique_key");
        m.type = p.get("type");
        m.ext = p.get("ext");
        m.strategy = Integer.parseInt(p.getOrDefault("send_strategy", "1"));
        JSONObject o = new JSONObject();
        o.put("client_unique_key", m.key);
        o.put("msg_id", m.id);
        o.put("session_id", m.session);
        o.put("un_read_cnt", MESSAGES.stream().filter(x -> x.session == m.session && x.receiver == m.receiver && !x.read).count());
        return o;
    }

    /** a page counted back from the latest message (start_index 0), oldest first */
    static Object load(Map<String, String> p) throws TopGatewayApi.Failure {
        User self = caller(p);
        long sessionId = Long.parseLong(p.get("session_id"));
        long[] chat = CHATS.get(sessionId);
        if (chat == null || chat[0] != self.id && chat[1] != self.id) throw new TopGatewayApi.Failure("isv.session-not-exist", "会话不存在");
        List<Msg> all = new ArrayList<>();
        for (Msg m : MESSAGES) if (m.session == sessionId) all.add(m);
        int start = Integer.parseInt(p.getOrDefault("start_index", "0"));
        int count = Integer.parseInt(p.getOrDefault("count", "20"));
        int to = Math.max(0, all.size() - start);
        int from = Math.max(0, to - count);
        JSONArray list = new JSONArray();
        for (Msg m : all.subList(from, to)) list.add(message(m, self));
        return new JSONObject().fluentPut("message_list", list).fluentPut("next_index", start + list.size()).fluentPut("end", from == 0);
    }

    /** a conversation of another type for the user, its id returned */
    public static long addConversation(long user, String type, String title, int unread) {
        long id = IDS.incrementAndGet();
        CONVERSATIONS.put(id, new JSONObject().fluentPut("user_id", user).fluentPut("conversation_id", id)
                .fluentPut("conversation_type", type).fluentPut("title", title).fluentPut("unread_count", unread));
        return id;
    }

    /** the caller's conversations: each chat with messages (peer, unread count, last message), then the added ones */
    static Object conversations(Map<String, String> p) throws TopGatewayApi.Failure {
        User self = caller(p);
        JSONArray list = new JSONArray();
        for (Map.Entry<Long, long[]> e : CHATS.entrySet()) {
            long[] u = e.getValue();
            Msg last = null;
            int unread = 0;
            for (Msg m : MESSAGES) {
                if (m.session != e.getKey()) continue;
                last = m;
                if (m.receiver == self.id && !m.read) unread++;
            }
            if (last == null || u[0] != self.id && u[1] != self.id) continue;
            User peer = user(u[0] == self.id ? u[1] : u[0]);
            list.add(new JSONObject().fluentPut("conversation_id", e.getKey()).fluentPut("conversation_type", "p2p")
                    .fluentPut("title", peer.nick).fluentPut("receiver_id", peer.id).fluentPut("mobile", peer.mobile)
                    .fluentPut("unread_count", unread).fluentPut("last_message", message(last, self)));
        }
        for (JSONObject c : CONVERSATIONS.values()) {
            if (c.getLongValue("user_id") == self.id) list.add(c);
        }
        return new JSONObject().fluentPut("conversation_list", list);
    }

    /** a message as msg.load answers it to the user */
    static JSONObject message(Msg m, User self) {
        JSONObject o = new JSONObject();
        o.put("msg_id", m.id);
        o.put("msg_unique_key", m.key);
        o.put("msg_type", m.type);
        o.put("msg_content", m.content);
        o.put("msg_ext_content", m.ext);
        o.put("msg_status", m.revoked ? 4 : m.read ? 3 : 1);
        o.put("msg_sender", m.sender == self.id);
        o.put("sender_id", m.sender);
        o.put("sender_nick", user(m.sender).nick);
        o.put("session_id", m.session);
        o.put("user_id", m.receiver);
        o.put("send_strategy", m.strategy);
        o.put("gmt_create", m.gmt);
        return o;
    }

    /** marks the caller's incoming messages read: the listed ids, or all of the conversation */
    static Object read(User self, long sessionId, String ids) {
        List<String> listed = ids == null ? null : List.of(ids.split(","));
        boolean any = false;
        JSONObject added = CONVERSATIONS.get(sessionId);
        if (added != null && added.getLongValue("user_id") == self.id) added.put("unread_count", 0);
        for (Msg m : MESSAGES) {
            if (m.session == sessionId && m.receiver == self.id && (listed == null || listed.contains(String.valueOf(m.id)))) {
                m.read = true;
                any = true;
            }
        }
        return new JSONObject().fluentPut("result", any);
    }

    static Object withdraw(Map<String, String> p) throws TopGatewayApi.Failure {
        User self = caller(p);
        long id = Long.parseLong(p.get("msg_id"));
        for (Msg m : MESSAGES) {
            if (m.id == id && m.sender == self.id) {
                m.revoked = true;
                return new JSONObject().fluentPut("cancel_result", true);
            }
        }
        throw new TopGatewayApi.Failure("isv.msg-not-exist", "消息不存在");
    }

    static Object decrypt(Map<String, String> p) throws TopGatewayApi.Failure {
        caller(p);
        JSONArray list = new JSONArray();
        for (String mobile : String.valueOf(p.get("mobiles")).split(",")) {
            String plain = decrypt(mobile);
            if (plain == null) throw new TopGatewayApi.Failure("isv.mobile-invalid", "手机号解密失败");
            list.add(new JSONObject().fluentPut("mobile", mobile).fluentPut("decrypt_mobile", plain));
        }
        return new JSONObject().fluentPut("decrypt_mobile_list", list);
    }

    static Object addPhrase(Map<String, String> p) throws TopGatewayApi.Failure {
        User self = caller(p);
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) throw new TopGatewayApi.Failure("isv.content-empty", "内容为空");
        JSONObject o = new JSONObject();
        o.put("usual_id", IDS.incrementAndGet());
        o.put("user_id", self.id);
        o.put("content", content);
        o.put("source", p.get("source"));
        o.put("gmt_create", String.valueOf(System.currentTimeMillis()));
        o.put("gmt_modified", o.get("gmt_create"));
        PHRASES.put(o.getLong("usual_id"), o);
        return o;
    }

    static Object deletePhrase(Map<String, String> p) throws TopGatewayApi.Failure {
        User self = caller(p);
        JSONObject phrase = PHRASES.get(Long.parseLong(p.get("usual_id")));
        if (phrase == null || phrase.getLongValue("user_id") != self.id) throw new TopGatewayApi.Failure("isv.usual-not-exist", "常用语不存在");
        PHRASES.remove(phrase.getLong("usual_id"));
        return new JSONObject().fluentPut("result", true);
    }

    /** each {mailno, mobile} of param fills the template once; each entry a JSON {"content"} */
    static Object assemble(Map<String, String> p) throws TopGatewayApi.Failure {
        caller(p);
        String template = TEMPLATES.get(Long.parseLong(p.get("template_id")));
        if (template == null) throw new TopGatewayApi.Failure("isv.template-not-exist", "模板不存在");
        JSONArray list = new JSONArray();
        for (Object o : JSON.parseArray(p.getOrDefault("param", "[]"))) {
            JSONObject values = (JSONObject) o;
            String content = template.replace("${mailno}", String.valueOf(values.getOrDefault("mailno", "")))
                    .replace("${mobile}", String.valueOf(values.getOrDefault("mobile", "")));
            list.add(new JSONObject().fluentPut("content", content).toJSONString());
        }
        return new JSONObject().fluentPut("list", list);
    }

    static Object deleteTemplate(Map<String, String> p) throws TopGatewayApi.Failure {
        caller(p);
        if (TEMPLATES.remove(Long.parseLong(p.get("template_id"))) == null) throw new TopGatewayApi.Failure("isv.template-not-exist", "模板不存在");
        return true;
    }

    /** a red packet of the sender's, cluster id returned */
    public static long addPacket(long sender, String amount, String memo) {
        long id = IDS.incrementAndGet();
        PACKETS.put(id, new String[]{String.valueOf(sender), amount, memo});
        return id;
    }

    static String[] packet(Map<String, String> p) throws TopGatewayApi.Failure {
        String[] packet = PACKETS.get(Long.parseLong(p.get("cluster_id")));
        if (packet == null || !packet[0].equals(p.get("sender_id"))) throw new TopGatewayApi.Failure("isv.packet-not-exist", "红包不存在");
        return packet;
    }

    /** status 1: the caller can pick it up, 0: picked up already, 2: expired */
    static Object validatePacket(Map<String, String> p) throws TopGatewayApi.Failure {
        User self = caller(p);
        String[] packet = packet(p);
        User sender = user(Long.parseLong(packet[0]));
        JSONObject o = new JSONObject();
        o.put("cluster_id", Long.parseLong(p.get("cluster_id")));
        o.put("sender_id", sender.id);
        o.put("receiver_id", self.id);
        o.put("nick", sender.nick);
        o.put("memo", packet[2]);
        o.put("status", PICKED.containsKey(p.get("cluster_id") + "|" + self.id) ? 0
                : EXPIRED.contains(Long.parseLong(p.get("cluster_id"))) ? 2 : 1);
        return o;
    }

    static Object packetDetail(Map<String, String> p) throws TopGatewayApi.Failure {
        caller(p);
        String[] packet = packet(p);
        JSONArray list = new JSONArray();
        for (Map.Entry<String, String> e : PICKED.entrySet()) {
            String[] k = e.getKey().split("\\|");
            if (k[0].equals(p.get("cluster_id"))) list.add(new JSONObject().fluentPut("receiver_id", Long.parseLong(k[1])).fluentPut("amount", e.getValue()));
        }
        JSONObject o = new JSONObject();
        o.put("sender_id", Long.parseLong(packet[0]));
        o.put("sender_name", user(Long.parseLong(packet[0])).nick);
        o.put("amount", packet[1]);
        o.put("memo", packet[2]);
        o.put("status", list.isEmpty() ? "unpicked" : "picked");
        o.put("list", list);
        return o;
    }

    static Object pickup(Map<String, String> p) throws TopGatewayApi.Failure {
        User self = caller(p);
        String[] packet = packet(p);
        String key = p.get("cluster_id") + "|" + self.id;
        if (PICKED.containsKey(key)) throw new TopGatewayApi.Failure("isv.packet-picked", "红包已领取");
        PICKED.put(key, packet[1]);
        PICK_DATES.put(key, LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        long flow = IDS.incrementAndGet();
        FLOWS.put(flow, key);
        return new JSONObject().fluentPut("flow_id", flow).fluentPut("cluster_id", Long.parseLong(p.get("cluster_id")))
                .fluentPut("sender_id", Long.parseLong(packet[0])).fluentPut("receiver_id", self.id).fluentPut("status", 0);
    }

    /** status 1 once the pick-up is booked */
    static Object pickResult(Map<String, String> p) throws TopGatewayApi.Failure {
        User self = caller(p);
        String key = FLOWS.get(Long.parseLong(p.get("flow_id")));
        if (key == null) throw new TopGatewayApi.Failure("isv.flow-not-exist", "领取记录不存在");
        return new JSONObject().fluentPut("flow_id", Long.parseLong(p.get("flow_id"))).fluentPut("receiver_id", self.id)
                .fluentPut("status", PICKED.containsKey(key) ? 1 : 0);
    }

    static Object records(Map<String, String> p) throws TopGatewayApi.Failure {
        User self = caller(p);
        JSONArray records = new JSONArray();
        long total = 0;
        for (Map.Entry<String, String> e : PICKED.entrySet()) {
            String[] k = e.getKey().split("\\|");
            if (!k[1].equals(String.valueOf(self.id))) continue;
            String[] packet = PACKETS.get(Long.parseLong(k[0]));
            records.add(new JSONObject().fluentPut("cluster_id", Long.parseLong(k[0])).fluentPut("amount", e.getValue())
                    .fluentPut("title", packet[2]).fluentPut("status", "picked").fluentPut("date_desc", PICK_DATES.get(e.getKey())));
            total += Math.round(Double.parseDouble(e.getValue()) * 100);
        }
        int start = Integer.parseInt(p.getOrDefault("start_index", "0"));
        int size = Integer.parseInt(p.getOrDefault("page_size", "20"));
        List<Object> page = records.subList(Math.min(start, records.size()), Math.min(records.size(), start + size));
        JSONObject o = new JSONObject();
        o.put("total_amount", String.format("%d.%02d", total / 100, total % 100));
        o.put("received_count", records.size());
        o.put("end", start + size >= records.size());
        o.put("records", new JSONArray(new ArrayList<>(page)));
        return o;
    }
}
