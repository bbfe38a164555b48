/*
 * Downloads and unpacks gift packages one at a time. A gift list event fills a deque with type 1
 * gifts, and a trigger event makes onEventDownloadGift pop the next gift that needs fetching and
 * start the downloader. onDownloadComplete hands the zip to ZipExtractor. onDownloadFinished then
 * records the version and sends a handler message, which either posts another trigger or stops the
 * service when the deque is empty. The deque and the single downloader are shared by these
 * callbacks, so each download runs to extraction before the next trigger.
 */
package com.eldanex.live.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.live.lib.util.FileUtils;
import com.eldanex.live.lib.util.WeakHandler;
import com.eldanex.live.lib.util.ZipExtractor;
import com.eldanex.live.sdk.LiveSDK;
import com.eldanex.live.sdk.bean.GiftBean;
import com.eldanex.live.sdk.bean.GiftListBean;
import com.eldanex.live.sdk.stats.RoomRequest;
import com.eldanex.live.sdk.support.GiftDownloader;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.util.GiftManager;
import com.eldanex.live.sdk.util.StorageDirs;

import rx.Subscription;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 礼物下载服务
 */
public class DownloadGiftService extends Service implements ZipExtractor.ZipListener, GiftDownloader.DownloadListener {
    /**
     * Read by onEventGiftList to ignore new lists, and set back to false when the queue drains.
     */
    public static boolean isDownloading = false;

    /**
     * Gifts waiting to download. push adds at the head and pop takes from the head, so gifts are
     * handled in reverse of list order.
     */
    private LinkedBlockingDeque<GiftBean> pendingGifts;
    private GiftDownloader downloader;

    /**
     * Message 1 arrives after each gift is extracted and either stops the service or asks for the
     * next gift.
     */
    private WeakHandler<DownloadGiftService> handler = new WeakHandler<DownloadGiftService>(this) {
        @Override
        protected void onHandleMessage(DownloadGiftService reference, Message msg) {
            switch (msg.what) {
                case 1:
                    if (pendingGifts.size() == 0) {
                        isDownloading = false;
                        stopSelf();
                    } else {
                        MessageDispatcher.getInstance().post(new DownloadTriggerEvent());
                    }
                    break;
            }
        }
    };

    private RoomRequest roomRequest;
    private Subscription downloadTask;

    @Override
    public IBinder onBind(Intent intent) {
        RoomLogger.logSuperGiftAnim("DownloadGiftService", "onBind()");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RoomLogger.logSuperGiftAnim("DownloadGiftService", "onCreate");
        pendingGifts = new LinkedBlockingDeque<GiftBean>();
        MessageDispatcher.getInstance().discard(this);
        roomRequest = new RoomRequest();
        GiftManager.getInstance().loadGifts();
        downloader = new GiftDownloader();
    }

    public static class DownloadTriggerEvent {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGiftList(GiftListBean gifts) {
        RoomLogger.logSuperGiftAnim("DownloadGiftService", "onEventGiftList()");
        if (!gifts.isValid()) {
            this.stopSelf();
            return;
        }
        if (gifts.gifts == null || gifts.gifts.isEmpty()) {
            RoomLogger.logSuperGiftAnim("DownloadGiftService", "onEventGiftList(),(gifts.gifts ==null || gifts.gifts.isEmpty())");
            this.stopSelf();
            return;
        }
        if (isDownloading) {
            RoomLogger.logSuperGiftAnim("DownloadGiftService", "onEventGiftList(),isDownLoading:" + isDownloading);
            return;
        }
        Iterator<GiftBean> iterator;
        // The SDK's live flag picks which list is read, and only type 1 entries are queued.
        // Example: [A type 1, B type 2, C type 1] pushes A and then C, so C downloads first.
        if (LiveSDK.getInstance().isLiveEnabled()) {
            iterator = gifts.gifts.iterator();
        } else {
            iterator = gifts.qxiuGifts.iterator();
        }
        while (iterator.hasNext()) {
            GiftBean info = iterator.next();
            if (info.type == 1) {
                synchronized (pendingGifts) {
                    RoomLogger.logSuperGiftAnim("DownloadGiftService", "");
                    pendingGifts.push(info);
                }
            }
        }
        MessageDispatcher.getInstance().post(new DownloadTriggerEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RoomLogger.logSuperGiftAnim("DownloadGiftService", "onDestroy");
        MessageDispatcher.getInstance().commit(this);
        FileUtils.delete(StorageDirs.getSuperGiftZipDir());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadGift(DownloadTriggerEvent event) {
        RoomLogger.logSuperGiftAnim("DownloadGiftService", "onEventDownloadGift()");
        if (!pendingGifts.isEmpty()) {
            GiftBean info = null;
            while (pendingGifts.size() > 0) {
                info = pendingGifts.pop();
                // The empty check comes first so the zipUrl calls below never see null. A gift is
                // skipped when it has no url, its version is already recorded as current, its name
                // is empty, its url does not end in .zip, or its url is the literal text null. For
                // example, a url ending in .rar is dropped and the loop pops the next gift.
                if (TextUtils.isEmpty(info.zipUrl) || GiftDownloader.isGiftVersionCurrent(info.goodId, info.version)) {
                    RoomLogger.logSuperGiftAnim("DownloadGiftService", "已经下载过了，跳过!");
                    info = null;
                } else if ("".equals(info.name) || !info.zipUrl.endsWith(".zip") || info.zipUrl.equals("null")) {
                    // zip地址无效，继续取下一个
                    info = null;
                } else {
                    break;
                }
            }

            // info is null here when every queued gift was skipped, and that ends the service.
            if (info == null || TextUtils.isEmpty(info.zipUrl) || TextUtils.isEmpty(info.goodId)) {
                this.stopSelf();
                return;
            }

            // Each download gets a fresh timestamped folder under the zip directory so archives do
            // not collide; onDestroy deletes the whole zip directory.
            String dir = StorageDirs.getSuperGiftZipDir().getAbsolutePath() + File.separator + System.currentTimeMillis();
            downloader.init(info.zipUrl, dir, info.goodId + ".zip", 1);
            // This tag map travels through the downloader and extractor callbacks and carries the
            // id and version that onDownloadFinished saves.
            Map<String, String> obj = new HashMap<String, String>();
            obj.put("giftId", info.goodId);
            obj.put("giftVersion", info.version);
            downloader.setTag(obj);
            downloader.setOnDowloadListener(this);
            try {
                downloader.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDownloadComplete(String url, String savePath, String saveFileName, Object tag) {
        RoomLogger.logSuperGiftAnim("DownloadGiftService", "onComplete()");
        String targetFilePath = savePath + File.separator + saveFileName;//完整的zip文件路径
        // Adds the zip path to the same tag map, then unpacks into a folder named after the gift
        // id under the gift directory.
        Map obj = (Map) tag;
        obj.put("zipFilePath", targetFilePath);
        String giftId = (String) obj.get("giftId");
        String targetDir = StorageDirs.getSuperGiftDir() + File.separator + giftId;
        downloader.cancel();
        downloadTask = ZipExtractor.extract(targetFilePath, targetDir, tag, this);
    }

    @Override
    public void onDownloadProgress(Object tag) {

    }

    /**
     * 记录礼物版本，然后继续处理下一个礼物
     *
     * @param tag 包含giftId和giftVersion的Map
     */
    @Override
    public void onDownloadFinished(Object tag) {
        if (tag != null) {
            Map obj = (Map) tag;
            // Reads back the id and version that onEventDownloadGift put into the tag.
            String giftId = (String) obj.get("giftId");
            String giftVersion = (String) obj.get("giftVersion");
            RoomLogger.logSuperGiftAnim("DownloadGiftService", "" + giftId + ",giftVersion:" + giftVersion);
            GiftDownloader.saveGiftVersion(giftId, giftVersion);
        }
        // Releases the extraction subscription before moving on to the next gift.
        if (downloadTask != null) {
            downloadTask.unsubscribe();
        }
        handler.sendEmptyMessage(1);
    }
}
