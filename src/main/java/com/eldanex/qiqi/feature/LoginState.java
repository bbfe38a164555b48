/*
 * Holds the signed-in user's state in static fields. The user record is read lazily from the
 * account table of the app database and then cached. The QQ auth info is read lazily from the
 * QQUserInfo preferences and also cached. Getters fall back to defaults such as "-1" or "" when no
 * user record is available. setLogin, setLoginPeriod and logout write to the database first and
 * then replace or drop the caches, and logout also blanks the stored QQ preferences.
 */
package com.eldanex.qiqi.feature;

import android.text.TextUtils;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.database.AccountDao;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.model.QqAuthInfo;
import com.eldanex.qiqi.model.UserInfo2;
import com.eldanex.qiqi.room.bean.RankItem;

public final class LoginState {

	/** The accounts table of the application's database (a new application opens its own). */
	private static AccountDao accountStore() {
		// This is looked up on every call, and callers check it for null before they use it.
		return (AccountDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.ACCOUNT);
	}
	
	public static boolean isReady = false;
	public static boolean isLoading = false;
	/** Set when the user signed in with a phone number. */
	public static boolean isPhoneLogin = false;
	
	public static String getUserId(){
		UserInfo2 user = getCachedUserInfo();
		// "-1" means no user, and toUserRecord parses it into the record id.
		return user != null ? user.userId : "-1";
	}
	
	public static String getNickname(){
		UserInfo2 user = getCachedUserInfo();
		return user == null ? "" : user.nickname;
	}
	
	public static String getUserName(){
		UserInfo2 user = getCachedUserInfo();
		return user == null ? "" : user.meck;
	}

	
	public static long resolveStoredLong(long id) {
		return getStoredLong(id);
	}

	public static boolean isLoggedIn(){
		// The expiry is the number of seconds that were left when loadQQUser ran, so a token that
		// had already lapsed by then (0 or less) counts as logged out.
		if(TextUtils.isEmpty(getOpenId()) || TextUtils.isEmpty(getAccessToken()) || getExpireTime() <= 0l){
			return false ;
		}
		return true ;
	}
	
	public static void setLogin(UserInfo2 bean) {
		if (accountStore() != null) {
			// userId must parse as a long or parseLong throws. For example, "123456" looks up the
			// stored status for account 123456 and puts it in lastUpdateTime.
			bean.lastUpdateTime = resolveStoredLong(Long
					.parseLong(bean.userId));
			accountStore().replaceAccount(bean);
		}
		// the signed-in user as the login gave it: the account table keeps no head picture
		cachedUserInfo = bean;

	}
	
	public static void saveUserInfo(UserInfo2 bean){
		if (accountStore() != null) {
			accountStore().saveAccount(bean);
		}
	}

	public static UserInfo2 getCachedUserInfo() {
		// The first read after a reset loads the account row, and later reads return the same
		// object.
		if (cachedUserInfo == null && accountStore() != null) {
			cachedUserInfo = accountStore().getAccount();
		}

		return cachedUserInfo;

	}

	public static void setUserHead(String head) {
		if (cachedUserInfo == null && accountStore() != null) {
			cachedUserInfo = accountStore().getAccount();
		}
		// Only the in-memory copy changes; the account table is not written here.
		cachedUserInfo.face = head;
	}

	public static QqAuthInfo getCachedQQUser() {
		if (cachedQQUser == null) {
			cachedQQUser = loadQQUser();
		}
		return cachedQQUser;
	}

	public static void setQQuser(QqAuthInfo user){
		cachedQQUser = user;
	}
	
	public static void logout(){
		if (accountStore() != null) {
			accountStore().clearAuthToken();
		}
		clearQQUser();
		// With both caches dropped, the next getters reload the account row and the QQ info, which
		// now comes from the blanked preferences.
		cachedUserInfo = null ;
		cachedQQUser = null ;
	}
	
	
	private static UserInfo2 cachedUserInfo;
	private static QqAuthInfo cachedQQUser ;

	
	public static void setLoginPeriod(UserInfo2 user) {
		if (accountStore() != null) {
			accountStore().updateAccount(user);
		}
		// The face lives only in memory, so it is carried over. The cache is cleared so the next
		// read returns the updated row, and then the old face is set on that row.
		String face = cachedUserInfo != null ? cachedUserInfo.face : null;
		cachedUserInfo = null;
		if (face != null) {
			UserInfo2 reloaded = getCachedUserInfo();
			if (reloaded != null) {
				reloaded.face = face;
			}
		}
	}

	public static long getStoredLong(long accountNo) {
		// Returns 0 when the database gives no accounts table.
		return accountStore() != null ? accountStore().getStatus(accountNo) : 0;
	}

	private static int pendingType;
	private static int level;
	private static int region;
	private static int status;
	
	
	
	
	public static String getOpenId(){
		QqAuthInfo user = getCachedQQUser();
		return user != null ? user.openid : "" ;
	}
	
	public static String getAccessToken(){
		QqAuthInfo user = getCachedQQUser();
		return user != null ? user.accessToken : "" ;
	}
	
	public static long getExpireTime(){
		QqAuthInfo user = getCachedQQUser();
		return user != null ? NetworkUtils.parseLong(user.expiresIn) : -1 ;
	}
	
	public static RankItem toUserRecord() {
		RankItem record = new RankItem();
		record.id = NetworkUtils.parseLong(getUserId());
		record.title = getNickname();
		record.remark = getUserName();
		return record; 
	}
	
	public static QqAuthInfo loadQQUser() {
		// The stored expires_in is treated as an absolute time in milliseconds. Subtracting the
		// current time and dividing by 1000 gives the seconds left; for example, a stored value of
		// now plus 3,600,000 gives 3600. A cleared value of "0" gives a large negative number.
		long expires_time = NetworkUtils.parseLong(PrefsUtil
				.getString(QiQiApplication.getInstance2(), "QQUserInfo",
						"expires_in"))
				- System.currentTimeMillis();
		long expires_in = (expires_time / 1000);
		QiQiApplication app = QiQiApplication.getInstance2();
		QqAuthInfo token = new QqAuthInfo();
		token.expiresIn = ""+expires_in;
		token.openid = PrefsUtil.getString(app, "QQUserInfo", "openid");
		token.accessToken = PrefsUtil.getString(app, "QQUserInfo",
				"access_token");
		token.payToken = PrefsUtil.getString(app, "QQUserInfo", "pay_token");
		token.pfkey = PrefsUtil.getString(app, "QQUserInfo", "pfkey");
		token.pf = PrefsUtil.getString(app, "QQUserInfo", "pf");
		token.webToken = PrefsUtil.getString(app, "QQUserInfo", "webToken");
		return token;
	}

	public static void clearQQUser() {
		QiQiApplication app = QiQiApplication.getInstance2();
		PrefsUtil.putString(app, "QQUserInfo", "openid", "");
		// Resetting to "0" makes the next loadQQUser give a negative expiry, so isLoggedIn returns
		// false.
		PrefsUtil.putString(app, "QQUserInfo", "expires_in", (String.valueOf(0)));
		PrefsUtil.putString(app, "QQUserInfo", "access_token", "");
		PrefsUtil.putString(app, "QQUserInfo", "pay_token", "");
		PrefsUtil.putString(app, "QQUserInfo", "pfkey", "");
		PrefsUtil.putString(app, "QQUserInfo", "pf", "");
	}
	
	// 特殊账号
	public static boolean isSpecialAccountId() {
		// Six digits: a 9, then one of 5 to 9, then any four digits. For example, "958123"
		// matches, while "940000" and the no-user id "-1" do not.
		return getUserId().length() == 6 && getUserId().matches("[9][56789]\\d{4}");
	}
	
	public static void setType(int type){
		pendingType = type;
	}

	/** The noble level of the signed-in user, when the id is theirs; 0 for anyone else. */
	public static long getNobleLevel(long userId) {
		UserInfo2 user = getCachedUserInfo();
		// The id is compared as text, so 123 matches userId "123" but not "0123".
		if (user == null || !String.valueOf(userId).equals(user.userId)) {
			return 0L;
		}
		return NetworkUtils.parseLong(user.nobleLevel);
	}

	/** Companion anchors report the city they are in. */
	public static boolean needLocation() {
		UserInfo2 user = getCachedUserInfo();
		// Only a cached user with isAnchor equal to 1 qualifies; no user gives false.
		return user != null && user.isAnchor == 1;
	}

	public static int getLevel() {
		return level;
	}
	
	public static void setLevel(int _level) {
		level = _level;
	}
	
	public static void setRegion(int _region) {
		region = _region;
	}

	public static int getStatus() {
		return status;
	}

	public static void setStatus(int status) {
		LoginState.status = status;
	}

}
