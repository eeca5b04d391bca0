/*
 * Stands in for the data the platform's servers keep (members, their tickets and games, the
 * launching state, the cheat-tool list, the report log, messages, game plus banners): plain
 * in-memory state shared by the stand-in servers of PlatformStandIn. What a request stores is what
 * later requests read.
 */
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInState {

	public static class Member {
		public final long memberNo;
		public String nickname;
		public String deviceId;
		/** A ticket for Nomad requests (certData) sent by tests; the app's tickets come from its Silos session. */
		public String ticket;
		/** Games this member has logged in to through Nomad (the first one is a first login). */
		public final Set<Integer> games = new HashSet<Integer>();
		public boolean online;
		/** The ID (IdpAccount) this member is linked to, null for a device-only member. */
		public volatile String idpUserId;
		// friends (FriendHandlers): the mobile number as the app sends it (masked, see EncryptUtil),
		// the phone-book consent, and the code the last SMS brought for which number
		public volatile String phoneNo;
		public volatile boolean allowedPhoneBook;
		public volatile int certNo;
		public volatile String certPhoneNo;

		Member(long memberNo) {
			this.memberNo = memberNo;
		}
	}

	/** A client session key that Silos registered; memberNo is who logged in on it (0 none). */
	public static class Session {
		public final long sessionId;
		final byte[] key;
		final byte[] iv;
		final int copyPreventionTag;
		public final String deviceId;
		public volatile long memberNo;

		Session(long sessionId, byte[] key, byte[] iv, int copyPreventionTag, String deviceId) {
			this.sessionId = sessionId;
			this.key = key;
			this.iv = iv;
			this.copyPreventionTag = copyPreventionTag;
			this.deviceId = deviceId;
		}
	}

	/** A cheat tool that getUserData (groupId=LITMUS) lists. */
	public static class CheatApp {
		public final String packageName;
		public final String md5;
		public final List<String> processNames = new ArrayList<String>();

		public CheatApp(String packageName, String md5, String... processNames) {
			this.packageName = packageName;
			this.md5 = md5;
			for (String name : processNames)
				this.processNames.add(name);
		}
	}

	/**
	 * An ID of the platform's own ID provider: what its login pages check (id and password) and
	 * what Silos logs in as or links a device's member to. memberNo is the member the ID is linked
	 * to (0 none yet); tickets are those the login pages gave out for a right password, each good
	 * for one Silos request; autoLoginId/autoLoginData the pair the last Silos login gave the
	 * device for its next IDP auto-login; cpCookie what the pages hand the billing screens.
	 */
	public static class IdpAccount {
		public final String id;
		public final String password;
		public final long userNo;
		public volatile long memberNo;
		final Set<String> tickets = ConcurrentHashMap.newKeySet();
		volatile long autoLoginId;
		volatile byte[] autoLoginData;
		public final String cpCookie = "HSPCP=" + UUID.randomUUID();

		IdpAccount(String id, String password, long userNo) {
			this.id = id;
			this.password = password;
			this.userNo = userNo;
		}
	}

	/** The IDs by id (a test adds them with addIdpAccount). */
	public final Map<String, IdpAccount> idpAccounts = new ConcurrentHashMap<String, IdpAccount>();

	public synchronized IdpAccount addIdpAccount(String id, String password) {
		IdpAccount account = new IdpAccount(id, password, 50000001L + idpAccounts.size());
		idpAccounts.put(id, account);
		return account;
	}
	/** A ranking score a member posted (ReqSetRankingScore) and when. */
	public static class Score {
		public final long memberNo;
		public final double score;
		public final java.time.LocalDate date;

		public Score(long memberNo, double score, java.time.LocalDate date) {
			this.memberNo = memberNo;
			this.score = score;
			this.date = date;
		}
	}

	// game services (GameHandlers): posted scores by "gameNo/rankingFactor", oldest first;
	// achievement ids by "memberNo/gameNo"
	public final Map<String, List<Score>> scores = new ConcurrentHashMap<String, List<Score>>();
	public final Map<String, Set<String>> achievements = new ConcurrentHashMap<String, Set<String>>();
	/** The game's own server "host:port" that the launching answer names (GAMESVR), null none. */
	public volatile String gameServer;

	/**
	 * A message one member sent another; it is new until its receiver has read it. Numbers rise in
	 * the order messages are made; type 1 is text, 2 an image's address; time is "yyyyMMddHHmmss".
	 * A member who deleted the conversation (ReqDeleteMsgOnTarget) no longer sees it.
	 */
	public static class Message {
		private static final java.util.concurrent.atomic.AtomicLong NUMBERS = new java.util.concurrent.atomic.AtomicLong(1);
		public final long messageNo = NUMBERS.getAndIncrement();
		public final long from;
		public final long to;
		public final int type;
		public final String content;
		public final String time = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
		public volatile boolean read;
		public final Set<Long> deletedBy = ConcurrentHashMap.newKeySet();

		public Message(long from, long to, String content) {
			this(from, to, 1, content);
		}

		public Message(long from, long to, int type, String content) {
			this.from = from;
			this.to = to;
			this.type = type;
			this.content = content;
		}

		/** The member sees it: sent or received, and not deleted. */
		public boolean seenBy(long memberNo) {
			return (from == memberNo || to == memberNo) && !deletedBy.contains(memberNo);
		}
	}

	/** A game plus banner that miniBannerUrl lists. */
	public static class Banner {
		public final String imageUrl;
		public final String linkUrl;

		public Banner(String imageUrl, String linkUrl) {
			this.imageUrl = imageUrl;
			this.linkUrl = linkUrl;
		}
	}

	// my info (MyInfoHandlers): the service's games by number (this game, 1, after reset), each
	// member's game logins by "memberNo/gameNo" ({first, last}, "yyyy-MM-dd HH:mm:ss"), game user
	// data by "memberNo/gameNo", profile photos by "memberNo/slotNo", attached images by number,
	// the recommendations sent (SMS: "gameNo/senderPhoneNo/receiverPhoneNo/receiverName" with the
	// masked numbers the app sends; e-mail: "gameNo/sender/receiver")
	/** A game of the service as the game lists show it. */
	public static class Game {
		public final int gameNo;
		public final String name;
		public final String bundleId;
		public final String storeUrl;

		public Game(int gameNo, String name, String bundleId, String storeUrl) {
			this.gameNo = gameNo;
			this.name = name;
			this.bundleId = bundleId;
			this.storeUrl = storeUrl;
		}
	}

	/** A profile photo's bytes as uploaded, and its number. */
	public static class Photo {
		public final long photoNo;
		public final byte[] bytes;

		public Photo(long photoNo, byte[] bytes) {
			this.photoNo = photoNo;
			this.bytes = bytes;
		}
	}

	public final Map<Integer, Game> games = new ConcurrentHashMap<Integer, Game>();
	public final Map<String, String[]> gameLogins = new ConcurrentHashMap<String, String[]>();
	public final Map<String, String> gameUserData = new ConcurrentHashMap<String, String>();
	public final Map<String, Photo> photos = new ConcurrentHashMap<String, Photo>();
	public final List<byte[]> attachments = new CopyOnWriteArrayList<byte[]>();
	public final List<String> recommends = new CopyOnWriteArrayList<String>();

	// rankings and achievements screens (RankingScreenHandlers): each game's achievements as the
	// achievements page lists them (this game, 1, after reset: ACH_01 10 points, ACH_02 20 points)
	/** An achievement of a game: its id (what the game unlocks), name, description and points. */
	public static class Achievement {
		public final String id;
		public final String name;
		public final String detail;
		public final int points;

		public Achievement(String id, String name, String detail, int points) {
			this.id = id;
			this.name = name;
			this.detail = detail;
			this.points = points;
		}
	}

	public final Map<Integer, List<Achievement>> achieveInfos = new ConcurrentHashMap<Integer, List<Achievement>>();

	/** Records a member's login to a game (the first one stays, the last one moves). */
	public void gameLogin(long memberNo, int gameNo) {
		String now = java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
		gameLogins.merge(memberNo + "/" + gameNo, new String[] { now, now }, (old, login) -> new String[] { old[0], now });
	}

	public final Map<Long, Member> members = new ConcurrentHashMap<Long, Member>();
	/** Silos sessions by session id. */
	public final Map<Long, Session> sessions = new ConcurrentHashMap<Long, Session>();
	/** The login type Silos recommends: 1 device login (default), 0 welcome page, 2 login page, 3 IDP auto-login. */
	public volatile int loginType;
	/** The launching answer's state: "00" in service, "04" maintenance, ... */
	public volatile String launchingState;
	/** The launching answer's ENFORCED_IDP_LOGIN: the game logs in with an ID (IdpLogin) rather than the device. */
	public volatile boolean enforcedIdpLogin;
	/** The version of the cheat list (the launching answer's litmusVersion, getUserData's dataId). */
	public volatile String litmusVersion;
	public final List<CheatApp> cheatApps = new CopyOnWriteArrayList<CheatApp>();
	/** Each report request (path?query) the BIP report URLs got, oldest first. */
	public final List<String> reports = new CopyOnWriteArrayList<String>();
	// CGP (PromotionHandlers)
	/** CheckPromotion offers the promotion of another game (PromotionHandlers.PROMOTION_ID). */
	public volatile boolean promotion;
	/** This game's reward (PromotionHandlers.REWARD_ID) waits for every member not yet in rewarded. */
	public volatile boolean reward;
	/** Members who started the promotion (ReqPromotionStart), members whose completed reward is recorded. */
	public final Set<Long> promotionStarted = ConcurrentHashMap.newKeySet(), rewarded = ConcurrentHashMap.newKeySet();
	/** The CGP server answers nothing (404) while true. */
	public volatile boolean cgpDown;
	// friends (FriendHandlers): each member's friends and blocked users (member numbers, in the
	// order added); the friends list shows the friends that are not blocked
	public final Map<Long, Set<Long>> friends = new ConcurrentHashMap<Long, Set<Long>>();
	public final Map<Long, Set<Long>> blocked = new ConcurrentHashMap<Long, Set<Long>>();
	public final List<Message> messages = new CopyOnWriteArrayList<Message>();
	public final List<Banner> banners = new CopyOnWriteArrayList<Banner>();
	// payment (PaymentHandlers): the shop's catalogue (product id -> price in won), the orders that
	// shop.nhn reserved by orderSeq, the T store cash of the phone
	/** An order: paid by the billing page or the store gateway; paid and not delivered = an undelivered item. */
	public static class Order {
		public final long orderSeq, memberNo;
		public final String productId, storeId, rsvSeq;
		public volatile boolean paid, delivered;

		Order(long orderSeq, long memberNo, String productId, String storeId) {
			this.orderSeq = orderSeq;
			this.memberNo = memberNo;
			this.productId = productId;
			this.storeId = storeId;
			this.rsvSeq = "R" + orderSeq;
		}
	}

	public final Map<String, Long> products = new ConcurrentHashMap<String, Long>();
	public final Map<Long, Order> orders = new ConcurrentHashMap<Long, Order>();
	public volatile long tStoreCash;

	/** A new order with the next orderSeq (a test may add paid ones: undelivered items). */
	public synchronized Order addOrder(long memberNo, String productId, String storeId) {
		Order order = new Order(700001L + orders.size(), memberNo, productId, storeId);
		orders.put(order.orderSeq, order);
		return order;
	}
	// push (MessageHandlers): the push clients registered ("memberNo/gameNo/deviceId" -> the push
	// client's device token) and the devices registered for pushes ("memberNo/deviceId")
	public final Map<String, String> pushClients = new ConcurrentHashMap<String, String>();
	public final Set<String> pushDevices = ConcurrentHashMap.newKeySet();
	// Twitter and me2day (TwitterStandIn, Me2dayStandIn, SnsHandlers): each service's users by id,
	// the applications it serves (Twitter consumer key -> secret, me2day application keys), what the
	// users posted ("userId: text", oldest first), the tokens it handed out (by token), and the IDs
	// members linked to their accounts (ReqSetIdpId: memberNo -> idpCode "twitter"/"me2day" -> ID)
	/** A user of Twitter (numeric id) or me2day: name (screen name, nickname), password, whom it follows. */
	public static class SnsUser {
		public final String id, name, password;
		public final List<String> follows = new CopyOnWriteArrayList<String>();

		public SnsUser(String id, String name, String password) {
			this.id = id;
			this.name = name;
			this.password = password;
		}
	}

	/** A token handed out: whose (null until a user signs in), its secret, the PIN or key it was confirmed with. */
	public static class SnsToken {
		public volatile String userId;
		public final String secret;
		public volatile String verifier;
		public final boolean access;

		public SnsToken(String secret, boolean access) {
			this.secret = secret;
			this.access = access;
		}
	}

	public final Map<String, SnsUser> twitterUsers = new ConcurrentHashMap<String, SnsUser>(), me2dayUsers = new ConcurrentHashMap<String, SnsUser>();
	public final Map<String, String> twitterApps = new ConcurrentHashMap<String, String>();
	public final Set<String> me2dayApps = ConcurrentHashMap.newKeySet();
	public final List<String> tweets = new CopyOnWriteArrayList<String>(), me2dayPosts = new CopyOnWriteArrayList<String>();
	public final Map<String, SnsToken> snsTokens = new ConcurrentHashMap<String, SnsToken>();
	public final Map<Long, Map<String, String>> snsIds = new ConcurrentHashMap<Long, Map<String, String>>();
	private long nextMemberNo;

	StandInState() {
		reset();
	}

	public synchronized void reset() {
		members.clear();
		sessions.clear();
		idpAccounts.clear();
		loginType = 1;
		cheatApps.clear();
		reports.clear();
		scores.clear();
		achievements.clear();
		gameServer = null;
		messages.clear();
		friends.clear();
		blocked.clear();
		banners.clear();
		pushClients.clear();
		pushDevices.clear();
		launchingState = "00";
		enforcedIdpLogin = false;
		litmusVersion = "1";
		nextMemberNo = 10000001L;
		promotion = reward = cgpDown = false;
		promotionStarted.clear();
		rewarded.clear();
		products.clear();
		products.put("gold100", 1200L);
		products.put("gem10", 3300L);
		orders.clear();
		tStoreCash = 5000;
		games.clear();
		games.put(1, new Game(1, "ANIMA", "com.nhncorp.SKANIMAK", "market://details?id=com.nhncorp.SKANIMAK"));
		gameLogins.clear();
		gameUserData.clear();
		photos.clear();
		attachments.clear();
		recommends.clear();
		achieveInfos.clear();
		achieveInfos.put(1, new CopyOnWriteArrayList<Achievement>(List.of(new Achievement("ACH_01", "First clear", "Clear the first stage", 10),
				new Achievement("ACH_02", "High score", "Score 1000 points", 20))));
		twitterUsers.clear();
		me2dayUsers.clear();
		// the applications the app signs in as (its own keys, TwitterAuthActivity / Me2DayAuthActivity)
		twitterApps.clear();
		twitterApps.put("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
		twitterApps.put("YOUR_JP_CONSUMER_KEY", "YOUR_JP_CONSUMER_SECRET");
		me2dayApps.clear();
		me2dayApps.add("YOUR_ME2DAY_APP_KEY");
		tweets.clear();
		me2dayPosts.clear();
		snsTokens.clear();
		snsIds.clear();
	}

	/** A new member with the next member number and a fresh ticket. */
	public synchronized Member addMember(String nickname, String deviceId) {
		Member member = new Member(nextMemberNo++);
		member.nickname = nickname;
		member.deviceId = deviceId;
		member.ticket = UUID.randomUUID().toString();
		members.put(member.memberNo, member);
		return member;
	}

	/** The member whose device is deviceId, or null. */
	public Member deviceMember(String deviceId) {
		for (Member member : members.values())
			if (member.deviceId != null && member.deviceId.equals(deviceId))
				return member;
		return null;
	}

	/**
	 * The member a request speaks for: its member number is known and its ticket is that member's,
	 * either the one addMember gave out or a Silos ticket of a session the member logged in on.
	 */
	public Member member(long memberNo, String ticket) {
		Member member = members.get(memberNo);
		return member != null && ticket != null && (ticket.equals(member.ticket) || SilosServer.memberNo(this, ticket) == memberNo) ? member : null;
	}
}
