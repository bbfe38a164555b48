package standin.im;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the IM cloud behind Rong IM (stubs/io/rong): it issues connect tokens for user ids
 * (the app's own server asks it, as the real one asks the IM vendor's server API), keeps every
 * user's conversations in memory, and hands a message to its receiver's store and, while that
 * receiver is connected, to its client at once.
 */
public final class ImServer {

    /** One stored message, as the IM cloud keeps it: encoded content and its routing. */
    public static final class Envelope {
        public final int id;
        public final int conversationType;
        public final String ownerId;
        public final String targetId;
        public final String senderId;
        public final boolean outgoing;
        public final String objectName;
        public final byte[] content;
        public final long sentTime;
        public int receivedFlag;
        public boolean sent;

        Envelope(int id, int conversationType, String ownerId, String targetId, String senderId,
                 boolean outgoing, String objectName, byte[] content, long sentTime) {
            this.id = id;
            this.conversationType = conversationType;
            this.ownerId = ownerId;
            this.targetId = targetId;
            this.senderId = senderId;
            this.outgoing = outgoing;
            this.objectName = objectName;
            this.content = content;
            this.sentTime = sentTime;
        }
    }

    /** One user's conversation with one peer. */
    public static final class Chat {
        public final int conversationType;
        public final String targetId;
        public final List<Envelope> messages = new ArrayList<>();
        public int unread;

        Chat(int conversationType, String targetId) {
            this.conversationType = conversationType;
            this.targetId = targetId;
        }
    }

    /** A connected client: receives what is sent to its user. */
    public interface Inbox {
        void onMessage(Envelope envelope);
    }

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, LinkedHashMap<String, Chat>> threads = new HashMap<>();
    private static final Map<String, Inbox> online = new HashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();

    private ImServer() {
    }

    /** Forgets every token and conversation: a new cloud for a new set of accounts. */
    public static synchronized void reset() {
        tokens.clear();
        threads.clear();
    }

    /** A new token with which the given user can connect. */
    public static synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** The user a token was issued for, or null. */
    public static synchronized String userOf(String token) {
        return token == null ? null : tokens.get(token);
    }

    public static synchronized void attach(String userId, Inbox inbox) {
        online.put(userId, inbox);
    }

    public static synchronized void detach(String userId) {
        online.remove(userId);
    }

    /**
     * Stores the message in the sender's conversation with the target and in the target's
     * conversation with the sender, and gives it to the target's client if it is connected.
     * Returns the sender's copy.
     */
    public static Envelope send(int conversationType, String senderId, String targetId, String objectName,
                                byte[] content) {
        Envelope mine;
        Envelope theirs;
        Inbox inbox;
        synchronized (ImServer.class) {
            long now = System.currentTimeMillis();
            mine = new Envelope(ids.incrementAndGet(), conversationType, senderId, targetId, senderId, true,
                    objectName, content, now);
            mine.sent = true;
            chat(senderId, conversationType, targetId).messages.add(mine);
            if (senderId.equals(targetId)) {
                return mine;
            }
            theirs = new Envelope(ids.incrementAndGet(), conversationType, targetId, senderId, senderId, false,
                    objectName, content, now);
            Chat other = chat(targetId, conversationType, senderId);
            other.messages.add(theirs);
            other.unread++;
            inbox = online.get(targetId);
        }
        if (inbox != null) {
            inbox.onMessage(theirs);
        }
        return mine;
    }

    /**
     * As {@link #send}, for a message that a server sends in the sender's name: the sender's
     * connected client hears its own copy too.
     */
    public static Envelope publish(int conversationType, String senderId, String targetId, String objectName,
                                   byte[] content) {
        Envelope mine = send(conversationType, senderId, targetId, objectName, content);
        Inbox inbox;
        synchronized (ImServer.class) {
            inbox = online.get(senderId);
        }
        if (inbox != null) {
            inbox.onMessage(mine);
        }
        return mine;
    }

    /** Stores a message in the user's own conversation only (a local record, sent to nobody). */
    public static synchronized Envelope insert(String ownerId, int conversationType, String targetId,
                                               String senderId, boolean outgoing, String objectName,
                                               byte[] content, int receivedFlag) {
        Envelope e = new Envelope(ids.incrementAndGet(), conversationType, ownerId, targetId, senderId, outgoing,
                objectName, content, System.currentTimeMillis());
        e.sent = outgoing;
        e.receivedFlag = receivedFlag;
        chat(ownerId, conversationType, targetId).messages.add(e);
        return e;
    }

    /** The user's conversations, the most recent first. */
    public static synchronized List<Chat> conversations(String userId) {
        List<Chat> list = new ArrayList<>();
        LinkedHashMap<String, Chat> mine = threads.get(userId);
        if (mine != null) {
            list.addAll(mine.values());
        }
        list.sort((a, b) -> Long.compare(lastTime(b), lastTime(a)));
        return list;
    }

    /** The conversation, or null if the user has none with that peer. */
    public static synchronized Chat find(String userId, int conversationType, String targetId) {
        LinkedHashMap<String, Chat> mine = threads.get(userId);
        return mine == null ? null : mine.get(conversationType + ":" + targetId);
    }

    public static synchronized void remove(String userId, int conversationType, String targetId) {
        LinkedHashMap<String, Chat> mine = threads.get(userId);
        if (mine != null) {
            mine.remove(conversationType + ":" + targetId);
        }
    }

    /** Deletes the user's messages with these ids; returns how many went. */
    public static synchronized int delete(String userId, int[] messageIds) {
        int removed = 0;
        LinkedHashMap<String, Chat> mine = threads.get(userId);
        if (mine == null) {
            return 0;
        }
        for (Chat thread : mine.values()) {
            for (int id : messageIds) {
                removed += thread.messages.removeIf(e -> e.id == id) ? 1 : 0;
            }
        }
        return removed;
    }

    /** The user's message with that id, or null. */
    public static synchronized Envelope message(String userId, int messageId) {
        LinkedHashMap<String, Chat> mine = threads.get(userId);
        if (mine != null) {
            for (Chat thread : mine.values()) {
                for (Envelope e : thread.messages) {
                    if (e.id == messageId) {
                        return e;
                    }
                }
            }
        }
        return null;
    }

    private static Chat chat(String userId, int conversationType, String targetId) {
        LinkedHashMap<String, Chat> mine = threads.computeIfAbsent(userId, k -> new LinkedHashMap<>());
        return mine.computeIfAbsent(conversationType + ":" + targetId, k -> new Chat(conversationType, targetId));
    }

    private static long lastTime(Chat thread) {
        return thread.messages.isEmpty() ? 0 : thread.messages.get(thread.messages.size() - 1).sentTime;
    }
}
