package standin.http;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the stand-in of the app's servers (QiqiApi) keeps: accounts with their phone numbers,
 * sign-in codes and tokens, profiles, follows, the hall's categories, rooms (show rooms and one
 * mobile-live room) and banner activities, gifts and coin
 * balances, orders, notices, the sensitive-word list, the activity switches and the splash
 * picture. It starts with a hall to browse and is
 * changed only by the requests it is sent (and by a test's own setup).
 */
public final class QiqiApiStore {

    /** One account. */
    public static final class Account {
        public final long userId;
        public final String phone;
        public String nickname;
        public String signature = "";
        public int gender;
        public String city = "";
        public String province = "";
        public String country = "";
        public int age;
        /** The index of the star sign, as the profile sends it. */
        public int constellation;
        /** The room flags that the profile's status row sets on the room server (16: noble hidden, 4: hidden). */
        public long roomFlags;
        public String webToken;
        /** The room-server key given at the last sign-in; the app sends it as its access token too. */
        public String meck;
        public String openId;
        /** The head picture, as the user info and login replies give it. */
        public String face;
        /** 1 for an anchor (isanchor), and for one who may broadcast from the Home tab (ishowprod). */
        public int isAnchor;
        public int showProd;
        public long coins;
        /** The user's level, which the room server's user list carries to the room (0: none). */
        public int level;
        public final Set<String> follows = new LinkedHashSet<String>();

        Account(long userId, String phone) {
            this.userId = userId;
            this.phone = phone;
            this.nickname = "user" + userId;
            this.openId = "openid" + userId;
            this.face = "http://cdn.example/head/" + userId + "_s.jpg";
        }
    }

    /** One room of the hall. */
    public static final class Room {
        public final String roomId;
        public final String anchorId;
        public final String anchorName;
        public final String roomName;
        public final int cateId;
        /** 3 for a mobile-live room of the live SDK's servers; 0 for a show room. */
        public int type;

        public Room(String roomId, String anchorId, String anchorName, String roomName, int cateId) {
            this.roomId = roomId;
            this.anchorId = anchorId;
            this.anchorName = anchorName;
            this.roomName = roomName;
            this.cateId = cateId;
        }
    }

    /** An activity that the hall's banner shows: its name, picture and the page a tap opens. */
    public static final class Activity {
        public final String name;
        public final String pic;
        public final String url;

        public Activity(String name, String pic, String url) {
            this.name = name;
            this.pic = pic;
            this.url = url;
        }
    }

    /** A notice of a group (its type and title), sent at a time. */
    public static final class Notice {
        public final int id;
        public final int type;
        public final String title;
        public final String content;
        public final long time = System.currentTimeMillis();

        Notice(int id, int type, String title, String content) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.content = content;
        }
    }

    /** One order: what was bought, for how many coins, and whether it was paid. */
    public static final class Order {
        public final String orderNo;
        public final long userId;
        public final long coins;
        public boolean paid;

        Order(String orderNo, long userId, long coins) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.coins = coins;
        }
    }

    private static final SecureRandom random = new SecureRandom();

    public final Map<String, String> codes = new LinkedHashMap<String, String>();
    public final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
    public final Map<Integer, String> categories = new LinkedHashMap<Integer, String>();
    public final List<Room> rooms = new ArrayList<Room>();
    public final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    public final List<Activity> activities = new ArrayList<Activity>();
    public final List<Notice> notices = new ArrayList<Notice>();
    public final List<String> sensitiveWords = new ArrayList<String>();
    public long sensitiveWordsTime = System.currentTimeMillis();
    /** The activities (by id) switched on (true) or off for the app; none at first. */
    public final Map<Integer, Boolean> switches = new LinkedHashMap<Integer, Boolean>();
    /** The start's splash picture (none: ""), shown between two times (s) for splashSeconds. */
    public String splashPicture = "";
    public long splashFrom;
    public long splashUntil;
    public int splashSeconds = 3;
    private long nextUserId = 100001;
    private long nextOrderNo = 1;

    QiqiApiStore() {
        categories.put(1, "热门");
        categories.put(2, "新人");
        // the mobile-live category: its tab offers an anchor's own broadcast (HomeGridFragment)
        categories.put(9999, "手机直播");
        rooms.add(new Room("8001", "20001", "小七", "七七的房间", 1));
        rooms.add(new Room("8002", "20002", "小八", "唱歌的房间", 1));
        rooms.add(new Room("8003", "20003", "新星", "新人报到", 2));
        Room live = new Room("30001", "30001", "阿五", "手机直播", 9999);
        live.type = 3;
        rooms.add(live);
        // the app's web command 2 (open a web page) with the page's address, URL-encoded
        activities.add(new Activity("七七周年庆", "http://cdn.example/act/1.png",
                "guagua://qiqi::2::2:http%3A%2F%2Fpage.app.example%2Fact%2Findex.html"));
        addNotice(1, "系统消息", "欢迎来到七七");
        // the hall's anchors are accounts (anchors who may broadcast) that sign in by phone:
        // 20001-20003 with 13700020001-13700020003 (phoneOf)
        for (Room room : rooms) {
            Account anchor = addAccount(Long.parseLong(room.anchorId), room.anchorName);
            anchor.isAnchor = 1;
            anchor.showProd = 1;
        }
    }

    /** The phone number of an account that the stand-ins start with: 137 and the id in 8 digits. */
    public static String phoneOf(long userId) {
        return String.format(java.util.Locale.US, "137%08d", userId);
    }

    /** An account that the stand-ins start with (an anchor, a companion), signing in by phoneOf(userId). */
    public synchronized Account addAccount(long userId, String nickname) {
        Account a = new Account(userId, phoneOf(userId));
        a.nickname = nickname;
        accounts.put(userId, a);
        return a;
    }

    /**
     * A new six-digit code for the phone; it replaces the last one. The run's setting
     * standin.smsCode is the code that the text message brings (the start command's -Dcode).
     */
    public synchronized String newCode(String phone) {
        String code = System.getProperty("standin.smsCode", String.format("%06d", random.nextInt(1000000)));
        codes.put(phone, code);
        return code;
    }

    /** The account of this phone, made on its first sign-in. */
    public synchronized Account accountOf(String phone) {
        for (Account a : accounts.values()) {
            if (a.phone.equals(phone)) {
                return a;
            }
        }
        Account a = new Account(nextUserId++, phone);
        accounts.put(a.userId, a);
        return a;
    }

    /** A sign-in's web token and room-server key (hex, as the room login sends it as bytes). */
    public synchronized String newToken(Account account) {
        account.webToken = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        account.meck = String.format(java.util.Locale.US, "%016x", random.nextLong());
        return account.webToken;
    }

    /**
     * The account that this token was given to, or null: the web token, or the room-server key,
     * which the app keeps as its access token right after a phone sign-in.
     */
    public synchronized Account byToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (token.equals(a.webToken) || token.equals(a.meck)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account byId(String userId) {
        try {
            return accounts.get(Long.parseLong(userId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A new notice in the group of this type and title. */
    public synchronized Notice addNotice(int type, String title, String content) {
        Notice notice = new Notice(notices.size() + 1, type, title, content);
        notices.add(notice);
        return notice;
    }

    public synchronized Order newOrder(long userId, long coins) {
        Order order = new Order("NO" + (nextOrderNo++), userId, coins);
        orders.put(order.orderNo, order);
        return order;
    }
}
