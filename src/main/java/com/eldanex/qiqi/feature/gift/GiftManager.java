/*
 * Keeps the gift catalogue in memory as an ordered map from category key to gift list. The map
 * comes from the network result delivered to a ResultCallback, or from the local GiftDao table
 * when that result fails or is empty. The singleton registers its callback once at construction.
 * fetchGiftList starts the request; onGiftListFinish then stores the map, saves it and the update
 * time on background tasks, and notifies the GiftListener. The lookups scan only the first ten
 * categories in map order, and requestGifts reads the saved update time back.
 */
package com.eldanex.qiqi.feature.gift;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.PrefsUtil;
import com.eldanex.qiqi.QiQiApplication;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.GiftDao;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.ChatUser;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.GiftApi;
import com.eldanex.qiqi.utils.ErrorReporter;
import com.eldanex.qiqi.utils.PerfMonitor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 礼物数据管理
 *
 */
public class GiftManager {
	
	/**
	 * Insertion-ordered, so category order from the server or the database is kept; the
	 * ten-category limit in the lookups and in the save counts in this order.
	 */
	private LinkedHashMap<String, ArrayList<ChatUser>> giftMap;
	private GiftListener listener;

	/**
	 * While false, requestGifts reads the saved update time and hands it to the request.
	 */
	private boolean loadedFromCache;
	/**
	 * Update time from the last list result; an empty string means none, and saveLastUpdateTime
	 * skips writing in that case.
	 */
	private String lastUpdateTime;
	private GiftListCallback callback;
	private GiftApi giftRequest;
	private GiftDao giftStore;
	
	private GiftManager() {
		giftMap = new LinkedHashMap<String, ArrayList<ChatUser>>();
		loadedFromCache = false;
		lastUpdateTime = "";

		// Registered once for the singleton's lifetime, so every list result reaches
		// GiftListCallback.
		callback = new GiftListCallback();
		EventManager.getInstance().getCallbacks().register(callback);
		giftRequest = new GiftApi(toString());
		// giftStore may be null; every use below checks it before calling.
		giftStore = (GiftDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.GIFT_LIST);
	}

	public static final GiftManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

	/**
	 * The holder defers construction until getInstance is first called, and class initialization
	 * makes that creation happen once even across threads.
	 */
	private static class InstanceHolder {
        private static final GiftManager INSTANCE = new GiftManager();
    }

	public LinkedHashMap<String, ArrayList<ChatUser>> getGiftMap() {
		return giftMap;
	}
	
	/**
	 * Replaces the reference outright; a caller still holding the map from getGiftMap keeps the
	 * old one.
	 */
	public void setGiftMap(LinkedHashMap<String, ArrayList<ChatUser>> giftMap) {
		this.giftMap = giftMap;
	}
	
	public void setGiftListener(GiftListener listener) {
		this.listener = listener;
	}
	
	/**
	 * An empty or missing saved time is passed on as null rather than as an empty string.
	 */
	public void requestGifts() {
		if (!loadedFromCache) {
			String lastTime = PrefsUtil.getString(QiQiApplication.getInstance2(), "qiqi", "gift_last_update_time");
			if (TextUtils.isEmpty(lastTime)) {
				giftRequest.rewriteHallHost(null);
			} else {
				giftRequest.rewriteHallHost(lastTime);
			}
		}
	}
	
	/**
	 * The result arrives later on GiftListCallback; the GiftStoreTime mark is set as the request
	 * is started.
	 */
	public void fetchGiftList() {
		giftRequest.fetchDepot(LoginState.getOpenId(), LoginState.getAccessToken());
		PerfMonitor.setMonitorStartTime("GiftStoreTime");
	}
	
	/**
	 * Example: 25 becomes "25" and is matched by the string overload.
	 */
	public ChatUser findGiftById(int giftId) {
		return findGiftById(giftId +"");
	}

	/**
	 * Compares the id with each gift's nickname field and returns the first match in map order. If
	 * the first ten categories hold no match, it returns null, because the counter stops before an
	 * eleventh category.
	 */
	public ChatUser findGiftById(String giftId) {
		int tempCount = 0;
		for (Map.Entry<String, ArrayList<ChatUser>> entry : giftMap.entrySet()) {
			
			// only the first 10 categories are searched
			if (tempCount >= 10) {
				return null;
			}
			tempCount ++;
			ArrayList<ChatUser> subList = entry.getValue();
			
			for (int j=0; j<subList.size(); j++) {
				ChatUser gift = subList.get(j);
				if (TextUtils.equals(gift.nickname, giftId)) {
					return gift;
				}
			}
		}
		
		return null;
	}

	/**
	 * Compares the name with each gift's userId field, using the same ten-category limit and
	 * first-match rule as findGiftById.
	 */
	public ChatUser findGiftByName(String giftName) {
		int tempCount = 0;
		for (Map.Entry<String, ArrayList<ChatUser>> entry : giftMap.entrySet()) {
			
			if (tempCount >= 10) {
				return null;
			}
			tempCount ++;
			ArrayList<ChatUser> subList = entry.getValue();
			
			for (int j=0; j<subList.size(); j++) {
				ChatUser gift = subList.get(j);
				if (TextUtils.equals(gift.userId, giftName)) {
					return gift;
				}
			}
		}
		
		return null;
	}

	/**
	 * Checks for null, unlike the lookups, which iterate giftMap directly.
	 */
	public boolean hasGifts() {
		return giftMap != null && giftMap.size() != 0;
	}
	
	/**
	 * Searches only while the leading keys are 14 or 3012, and stops at the first other key.
	 * Example: for keys 14, 7 and 3012, only 14 is searched, and a match under 3012 yields false.
	 */
	public boolean containsSpecialGift(String type) {
		int tempCount = 0;
		for (Map.Entry<String, ArrayList<ChatUser>> entry : giftMap.entrySet()) {
			
			if (tempCount >= 10) {
				return false;
			}
			tempCount ++;
			String key = entry.getKey();
			if ("14".equals(key) || "3012".equals(key)) {
				ArrayList<ChatUser> subList = entry.getValue();
				
				for (int j=0; j<subList.size(); j++) {
					ChatUser gift = subList.get(j);
					if (gift.nickname.equals(type)) {
						return true;
					}
				}
				
			} else {
				break;
			}
		}
		
		return false;
	}

    public interface GiftListener {
	    void onGiftMapLoaded(LinkedHashMap<String, ArrayList<ChatUser>> giftMap);
    }

	/**
	 * Both result paths fall back to the database when the network gives no usable map.
	 */
	public class GiftListCallback extends ResultCallback.Stub {
		@Override
		public void onGiftListFinish(LinkedHashMap<String, ArrayList<ChatUser>> giftMap, String updateTime) {
			super.onGiftListFinish(giftMap, updateTime);
			Logger2.debug("PersonalCallBack", "onGiftListFinish:" + giftMap);

			// Stored first so that SaveGiftTimeTask can persist it after the gifts are written.
			lastUpdateTime = updateTime;
			// 保存列表
			if (giftMap != null) {
				// A non-null map replaces the current one even when it is empty.
				GiftManager.getInstance().setGiftMap(giftMap);
			}
			// With no listener, a non-empty result is not saved to the database. The local load
			// also changes nothing in that case, because applyGiftMap needs a listener too.
			if (giftMap == null || giftMap.size() <= 0 || listener == null) {
                new LocalGiftLoadTask().execute();
                return;
            }
			// Saving runs in the background; the listener is told at once without waiting for it.
			new SaveGiftTimeTask().execute(giftMap);
			listener.onGiftMapLoaded(giftMap);
		}

		/**
		 * 获取礼物列表失败回调
		 */
		@Override
		public void onGiftListFail(int resultId, String errMsg) {
			// Reported as resultId, a dash, then errMsg, before the database fallback.
			super.onGiftListFail(resultId, errMsg);
			ErrorReporter.getInstance().report(resultId + "-" + errMsg);

			Logger2.debug("PersonalCallBack", "onGiftListFail");
            new LocalGiftLoadTask().execute();
		}
	}

	/**
	 * Rebuilds the category map from the flat database rows, keyed by each gift's level as a
	 * string.
	 */
	private class LocalGiftLoadTask extends AsyncTask<Void, Void, LinkedHashMap<String, ArrayList<ChatUser>>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected LinkedHashMap<String, ArrayList<ChatUser>> doInBackground(Void... params) {
			LinkedHashMap<String, ArrayList<ChatUser>> giftMap = new LinkedHashMap<>();

			// A missing dao or a null row list gives an empty map, which is still passed to
			// applyGiftMap.
			ArrayList<ChatUser> gifts = giftStore != null ? giftStore.getGifts() : null;
			if (gifts != null) {
                for (int i = 0; i < gifts.size(); i++) {
                    ChatUser gift = gifts.get(i);
                    ArrayList<ChatUser> subList;
                    // Example: rows with levels 1, 2, 1 give keys "1" and "2" in first-seen order,
                    // with two gifts under "1".
                    if (!giftMap.containsKey(String.valueOf(gift.level))) {
                        subList = new ArrayList<>();
                        giftMap.put(String.valueOf(gift.level), subList);
                    } else {
                        subList = giftMap.get(String.valueOf(gift.level));
                    }
                    subList.add(gift);
                }
            }

			return giftMap;
		}

		@Override
		protected void onPostExecute(LinkedHashMap<String, ArrayList<ChatUser>> giftMap) {
            applyGiftMap(giftMap);
		}

        /**
         * Runs on the main thread; with no listener, the loaded map is dropped and giftMap stays
         * unchanged.
         */
        protected void applyGiftMap(LinkedHashMap<String, ArrayList<ChatUser>> giftMap) {
            if (listener != null) {
                GiftManager.getInstance().setGiftMap(giftMap);
                listener.onGiftMapLoaded(giftMap);
            }
        }

	}


	/**
	 * Replaces the stored gifts in the background, then records the update time once the task has
	 * finished.
	 */
	private class SaveGiftTimeTask extends AsyncTask<LinkedHashMap<String, ArrayList<ChatUser>>, Void, Void> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(LinkedHashMap<String, ArrayList<ChatUser>>... params) {
			return saveGiftsToStore(params);
		}

		@Override
		protected void onPostExecute(Void result) {
			saveLastUpdateTime(result);
		}

		/**
		 * Clears the table first, then saves at most the first ten categories, so any later ones
		 * are missing after a database reload.
		 */
		protected Void saveGiftsToStore(LinkedHashMap<String, ArrayList<ChatUser>>[] params) {
			LinkedHashMap<String, ArrayList<ChatUser>> giftMap = params[0];

			if (giftStore != null) {
                giftStore.clearGifts();
            }
			int tempCount = 0;
			for (Map.Entry<String, ArrayList<ChatUser>> entry : giftMap.entrySet()) {

				if (tempCount >= 10) {
					break;
				}
				tempCount ++;
			    ArrayList<ChatUser> subList = entry.getValue();
			    if (giftStore != null) {
                    giftStore.saveGifts(subList);
                }
			}

			return null;
		}

        /**
         * Writes to the qiqi preferences under the key that requestGifts reads back; an empty time
         * is not written.
         */
        protected void saveLastUpdateTime(Void result) {
			if (!lastUpdateTime.equals("")) {
				PrefsUtil.putString(QiQiApplication.getInstance2(), "qiqi", "gift_last_update_time", lastUpdateTime);
			}
		}

	}

}
