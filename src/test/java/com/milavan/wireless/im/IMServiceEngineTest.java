package com.milavan.wireless.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.UnreadCountChangeListener;
import com.milavan.wireless.im.conversation.rpc.ConversationListRPC;
import com.milavan.wireless.im.conversation.rpc.ConversationReadRPC;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.message.Message;
import com.milavan.wireless.im.message.rpc.MessageDeleteRPC;
import com.milavan.wireless.im.message.rpc.MessageLoaderRPC;
import com.milavan.wireless.im.message.rpc.MessageReadRPC;
import com.milavan.wireless.im.message.rpc.MessageRevokeRPC;
import com.milavan.wireless.im.message.rpc.MessageSendRPC;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.support.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The engine's gate and its unread count: incoming messages pulled for a session count until the
 * conversation is read, own messages and messages seen before don't.
 */
@RunWith(RobolectricTestRunner.class)
public class IMServiceEngineTest {
    final List<Message> server = new ArrayList<>();
    final List<String> readSessions = new ArrayList<>();

    @Test
    public void countsIncomingMessagesUntilTheConversationIsRead() {
        IMServiceEngine engine = IMServiceEngine.getInstance();
        engine.configure(RuntimeEnvironment.getApplication(), "test", EnvType.DAILY).config();
        assertFalse(IMServiceEngine.isInitSuccess());
        engine.initialize(7);
        assertFalse("no RPC module, no engine", IMServiceEngine.isInitSuccess());

        engine.configure(RuntimeEnvironment.getApplication(), "test", EnvType.DAILY)
                .setRpcModule(new Supplier<IRPCModule>() {
                    @Override
                    public IRPCModule get() {
                        return new Rpc();
                    }
                }).config();
        assertTrue(engine.initialize(7));
        ConversationService conversations = engine.getConversationService();
        final int[] total = {-1};
        UnreadCountChangeListener counter = (first, count) -> total[0] = count;
        conversations.registerUnreadCountListener(counter);
        final int[] badge = {-1};
        conversations.registerUnreadCountListener((first, count) -> badge[0] = count);

        server.addAll(Arrays.asList(message(1, 8), message(2, 7), message(3, 8)));
        engine.getMessageService().load(100, 0, 20, null);
        assertEquals(2, total[0]);
        engine.getMessageService().load(100, 0, 20, null);
        assertEquals("messages seen before count once", 2, total[0]);

        // the first listener leaves: the one registered after it still hears
        conversations.unregisterUnreadCountListener(counter);
        conversations.createReader().read("100");
        assertEquals(2, total[0]);
        assertEquals(0, badge[0]);
        assertEquals(Arrays.asList("100"), readSessions);
    }

    Message message(long id, long author) {
        Message m = new Message();
        m.setMsgId(id);
        m.setSessionId(100);
        m.setAuthorUserId(author);
        m.setGmtCreate(id);
        return m;
    }

    class Rpc implements IRPCModule {
        public boolean initialize(Map<String, Object> extra) {
            return true;
        }

        public void recycle() {
        }

        public Supplier<ConversationReadRPC> buildConversationReader() {
            return () -> (sessionId, userId) -> readSessions.add(sessionId);
        }

        public Supplier<ConversationListRPC> buildConversationLister() {
            return null;
        }

        public Supplier<MessageLoaderRPC> buildMessageLoader() {
            return () -> (sessionId, start, count, listener) -> listener.onSuccess(new ArrayList<>(server));
        }

        public Supplier<MessageReadRPC> buildMessageReader() {
            return null;
        }

        public Supplier<MessageRevokeRPC> buildMessageRevoke() {
            return null;
        }

        public Supplier<MessageSendRPC> buildMessageSender() {
            return null;
        }

        public Supplier<MessageDeleteRPC> buildMessageDelete() {
            return null;
        }
    }
}
