/*
 * Finds a reachable navigation server and asks it for room live data or for a login, retrying
 * until a reply arrives. ResolveIpTask resolves the host names added with addHost in the
 * background. Each connection goes to currentIp on port 7300, and sending a request schedules a
 * 5-second retry that closes the socket, reconnects and resends. NavigateResponseReader posts
 * decoded replies to NavigateHandler, which cancels the matching retry and passes the rsp_body to
 * the IRoomResponse callback. roomId selects the mode: 0 means login and a positive value means a
 * room request.
 */
package com.eldanex.qiqi.room;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldanex.modules.util.Logger2;
import com.eldanex.net.TcpClient;
import com.eldanex.net.TcpListener;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.callback.IRoomResponse;
import com.eldanex.qiqi.room.navigate.rsp_body;
import com.eldanex.qiqi.room.protocol.ProtocolConstants;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * 房间导航通道
 *
 */
public class NavigateCmdHandler implements TcpListener, ProtocolConstants {

    /**
     * Static, so the hosts and the chosen currentIp are shared by every instance. addHost skips
     * duplicates, and resetHostList clears both.
     */
    private static ArrayList<String> hostList = new ArrayList<>();
    public static String currentIp = null;

    private TcpClient socketClient = null;

    private IRoomResponse navigateCallBack;

    // Packet sender and reader
    private NavigateRequestSender sender;
    private NavigateResponseReader packetHandler;

    private NavigateHandler handler;

    private RankItem roomUser;

    /**
     * Non-null while a resolution is running, which stops resolveAndConnect from starting a second
     * one.
     */
    private ResolveIpTask ipResolveTask = null;

    private long roomId = 0;
    /**
     * Index in resolvedIps of the address in use. switchToNextIp advances it and moveIpToFront
     * resets it to 0.
     */
    private int ipIndex = 0;

    /**
     * A per-instance cache of resolved addresses in resolution order, with duplicates skipped.
     * Here it only grows or is reordered.
     */
    private ArrayList<String> resolvedIps = new ArrayList<>();
    private Runnable retryRoomTask = new Runnable() {
        @Override
        public void run() {
            // Closing first is required because resolveAndConnect returns early while socketClient
            // is non-null. requestRoomNavigate schedules this task again, so the retry repeats
            // every 5 seconds until a code 1 reply or closeSocket cancels it.
            NavigateCmdHandler.this.closeSocket();
            connectRoom(roomId);
            requestRoomNavigate();
        }
    };
    private Runnable retryLoginTask = new Runnable() {
        @Override
        public void run() {
            // Same as the room retry but with roomId 0, so a resolution that completes meanwhile
            // leads to sendLogin.
            NavigateCmdHandler.this.closeSocket();
            connectRoom(0);
            sendLogin();
        }
    };

    public NavigateCmdHandler() {
        this.handler = new NavigateHandler(this);
    }

    public static void addHost(String host) {
        if (hostList == null) {
            hostList = new ArrayList<>();
        }

        if (!hostList.contains(host)) {
            hostList.add(host);
        }
    }

    public static boolean hostListEmpty() {
        return hostList == null || hostList.size() == 0;
    }

    protected void connectRoom(long roomId) {
        this.roomId = roomId;
        resolveAndConnect();
    }

    /**
     * The caller must close the current socket first. With three addresses and ipIndex 1, this
     * moves to index 2, connects and returns true. At index 2 it reports code 1 and returns false
     * without connecting.
     */
    protected boolean switchToNextIp(long roomId) {
        this.roomId = roomId;
        boolean hasMore;
        if (ipIndex < (resolvedIps.size() - 1)) {
            ipIndex++;
            currentIp = resolvedIps.get(ipIndex);
            hasMore = true;
            resolveAndConnect();
        } else {
            if (navigateCallBack != null) {
                navigateCallBack.onResponseCode(1);
            }
            hasMore = false;
        }
        return hasMore;
    }

    private synchronized void resolveAndConnect() {
        if (socketClient != null) {
            return;
        }
        Logger2.debug("NavigateCmdHandler", "mIp is " + currentIp);
        // With no address yet, code 2 is reported if no hosts exist, and the room retry is stopped
        // only when a callback is set. Otherwise a resolution starts unless one is already
        // running.
        if (currentIp == null) {
            if (hostListEmpty()) {
                if (navigateCallBack != null) {
                    navigateCallBack.onResponseCode(2);
                    cancelRetryRoom();
                }
            } else if (ipResolveTask == null) {
                ipResolveTask = new ResolveIpTask();
                ipResolveTask.execute(new ArrayList[]{hostList});
            }
        } else {
            connectSocket();
        }
    }

    protected void setRoomUser(RankItem roomUser) {
        this.roomUser = roomUser;
        if (sender != null) {
            sender.setRoomUser(this.roomUser);
        }
    }

    protected synchronized void closeSocket() {
        // Removing all callbacks and messages also cancels both retry tasks and any reply not yet
        // delivered.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (socketClient != null) {
            socketClient.setTcpListener(null);
            socketClient.disconnect();
            Logger2.info("NavigateCmdHandler", "NavigateCmdHandler" + "socketClient close::");
            socketClient = null;
        }
        if (sender != null) {
            sender = null;
        }
        if (packetHandler != null) {
            packetHandler = null;
        }
    }

    protected ArrayList<String> getResolvedIps() {
        return resolvedIps;
    }

    protected void moveIpToFront() {
        if (resolvedIps.size() > 0) {
            // For example, [a, b, c] with ipIndex 2 becomes [c, a, b] with ipIndex 0, so the
            // address that worked is tried first next time.
            if (ipIndex != 0) {
                // Move used ip to【0】
                String ip = resolvedIps.get(ipIndex);
                resolvedIps.remove(ipIndex);
                resolvedIps.add(0, ip);
                ipIndex = 0;
            }
        }
    }

    public static void resetHostList() {
        // Leaves each instance's resolvedIps untouched, so existing instances keep their cached
        // addresses.
        hostList.clear();
        currentIp = null;
    }

    /**
     * 请求 房间直播
     *
     */
    protected synchronized void requestRoomNavigate() {
        // Returning here also skips the retry. A call made before resolution finishes relies on
        // onIpResolved to call again.
        if (socketClient == null || roomId == 0) {
            Logger2.debug("NavigateCmdHandler", "SocketClient is null" + " and roomId is " + roomId);
            return;
        }
        if (sender != null) {
            try {
                sender.requestRoomLiveData(roomId);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        // Scheduled even if sending threw. Only a code 1 reply or closeSocket cancels it.
        scheduleRetryRoom();
    }

    protected void sendLogin() {
        // Unlike the room request, this path has no socket check. Without a socket the sender is
        // null, so only the retry is scheduled.
        if (sender != null) {
            try {
                sender.applyDirectLiveRoom();
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        scheduleRetryLogin();
    }

    private void scheduleRetryRoom() {
        if (handler != null) {
            handler.postDelayed(retryRoomTask, 5000);
        }
    }

    private void cancelRetryRoom() {
        if (handler != null) {
            handler.removeCallbacks(retryRoomTask);
        }
    }

    private void scheduleRetryLogin() {
        if (handler != null) {
            handler.postDelayed(retryLoginTask, 5000);
        }
    }

    private void cancelRetryLogin() {
        if (handler != null) {
            handler.removeCallbacks(retryLoginTask);
        }
    }

    public void setNavigateCallBack(IRoomResponse callBack) {
        this.navigateCallBack = callBack;
    }

    private IRoomResponse getNavigateCallBack() {
        return this.navigateCallBack != null ? this.navigateCallBack : null;
    }

    @Override
    public void onData(byte[] buffer) {
        // An empty or null read is treated as the peer closing. closeSocket also removes any
        // pending retry, so nothing reconnects automatically.
        if (buffer == null || buffer.length == 0) {
            Logger2.debug("NavigateCmdHandler", "NavigateCmdHandler" + "onReceiveData --> datas == null || datas.length ==0 ");
            closeSocket();
            return;
        }
        try {
            // Parse errors go to onReceiveError, which only logs and leaves the socket open.
            packetHandler.receive(buffer);
        } catch (Exception e) {
            Logger2.error(e);
            onReceiveError(0, "");
        }
    }

    @Override
    public void onSendError(int errorCode, String message) {
        Logger2.debug("NavigateCmdHandler", "NavigateCmdHandler" + "onDisconnect 链接断开：" + message);
        closeSocket();
    }

    @Override
    public void onReceiveError(int errorCode, String message) {
        // Only logs. Unlike onSendError, it does not close the socket.
        Logger2.debug("NavigateCmdHandler", "NavigateCmdHandler" + "onError 链接断开：" + message);
    }

    public void connectSocket() {
        Logger2.debug("NavigateCmdHandler", "NavigateCmdHandler" + " send login" + currentIp);
        try {
            // A new sender and reader are built for each socket, and the sender gets the current
            // room user.
            socketClient = new TcpClient(currentIp, 7300, "NavigateCmdHandler");
            socketClient.blockingSend = true;
            socketClient.readMode = 1;
            socketClient.setTcpListener(this);
            packetHandler = new NavigateResponseReader(handler);
            sender = new NavigateRequestSender(socketClient);
            sender.setRoomUser(roomUser);
        } catch (Exception e) {
            Logger2.error(e);
            onReceiveError(-1, "");
        }
    }

    private class ResolveIpTask extends AsyncTask<Object, Void, String> {

        @Override
        protected String doInBackground(Object... hosts) {
            // Runs on a background thread. The host list arrives as the first varargs element.
            return resolveHosts((ArrayList<String>[]) hosts);
        }

        @Override
        protected void onPostExecute(String ip) {
            onIpResolved(ip);
        }

        protected String resolveHosts(ArrayList<String>... hostList) {
            if (hostList != null && hostList.length > 0) {
                ArrayList<String> hosts = hostList[0];
                return resolveHostList(hosts);
            }
            return null;
        }

        private String resolveHostList(ArrayList<String> hosts) {
            InetAddress[] ips;
            for (String host : hosts) {
                try {
                    ips = InetAddress.getAllByName(host);
                    for (InetAddress address : ips) {
                        String ip = address.getHostAddress();
                        Logger2.info("NavigateCmdHandler", "getIp host : " + host + " , ip : " + ip);
                        // Addresses accumulate across hosts and across earlier runs without
                        // duplicates.
                        if (!resolvedIps.contains(ip)) {
                            resolvedIps.add(ip);
                        }
                    }
                } catch (UnknownHostException e) {
                    Logger2.error(e);
                }
            }
            // Returns the address at the current ipIndex, not necessarily the first one found, or
            // null when nothing resolved.
            return resolvedIps.size() > 0 ? resolvedIps.get(ipIndex) : null;
        }

        /**
         * Runs on the main thread. With no address it clears the task marker and schedules a retry
         * that resolves again. Otherwise it connects and sends the room request or the login, as
         * roomId selects.
         */
        protected void onIpResolved(String resolvedIp) {
            super.onPostExecute(resolvedIp);
            currentIp = resolvedIp;
            Logger2.debug("NavigateCmdHandler", "debugroom getIp = " + currentIp);
            if (currentIp == null) {
                ipResolveTask = null;
                if (roomId > 0) {
                    scheduleRetryRoom();
                } else {
                    scheduleRetryLogin();
                }
                return;
            }
            connectSocket();
            if (roomId > 0) {
                requestRoomNavigate();
            } else {
                sendLogin();
            }

            ipResolveTask = null;
        }
    }

    protected static class NavigateHandler extends Handler {
        private NavigateCmdHandler cmdHandler;

        public NavigateHandler(NavigateCmdHandler cmdHandler) {
            this.cmdHandler = cmdHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message is assumed to carry an rsp_body. Code 1 cancels the room retry and code
            // 2 the login retry, and each then passes the body on with that same code.
            rsp_body result = (rsp_body) msg.obj;
            Logger2.debug("NavigateCmdHandler", "Navigate response = " + result.toString());
            switch (msg.what) {
                case 1:
                    cmdHandler.cancelRetryRoom();
                    if (cmdHandler.getNavigateCallBack() != null) {
                        cmdHandler.getNavigateCallBack().onResponseBody(result, 1);
                    }
                    break;
                case 2:
                    cmdHandler.cancelRetryLogin();
                    if (cmdHandler.getNavigateCallBack() != null) {
                        cmdHandler.getNavigateCallBack().onResponseBody(result, 2);
                    }
                    break;
            }
        }
    }

}
