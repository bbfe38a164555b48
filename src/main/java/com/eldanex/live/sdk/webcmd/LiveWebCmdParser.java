/*
 * Turns URLs from a web page into app actions. handleUrl sends http and https addresses to the
 * handler's openWebPage when jump is set. Any other URL goes to parseCommand, which drops the
 * fixed-length scheme prefix, maps the path to a command type and collects the query parameters
 * into a WebCmd. dispatch then reads the parameters for that type and calls openUserInfo or
 * openRoom on the handler set through setLiveWebCmdHandler; with no handler, nothing is
 * dispatched.
 */
package com.eldanex.live.sdk.webcmd;

import android.text.TextUtils;

import com.eldanex.live.lib.net.url.QueryParam;
import com.eldanex.live.lib.net.url.UrlQueryParser;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.lib.util.Logger2;
import com.eldanex.live.sdk.bean.ServerBean;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class LiveWebCmdParser implements WebCmdDispatcher {
    private WebCmdHandler handler;

    @Override
    public void setLiveWebCmdHandler(WebCmdHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean handleUrl(String url, boolean jump) {
        Logger2.info("LiveWebCmdParser", " handle url " + url);
        boolean handled = false;
        try {
            // Web addresses always leave handled false, whether or not jump opens them.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (jump) {
                    handler.openWebPage(url);
                }
            } else {
                WebCmd cmd = parseCommand(url);
                if (cmd != null) {
                    dispatch(cmd);
                    // This is set only after dispatch returns, so a number that fails to parse
                    // inside dispatch leaves the result false.
                    handled = true;
                }
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed here, including a null url or a malformed
            // number or URI.
            Logger2.error("LiveWebCmdParser", url + "", e);
        }
        return handled;
    }

    public WebCmd parseCommand(String url) {
        WebCmd cmd = null;
        if (!TextUtils.isEmpty(url)) {
            // The prefix is eight characters long, and everything after it is treated as the
            // command. For example, a URL whose tail is room?roomid=12 gives the path room.
            int schemeLen = "jufan://".length();
            int totalLen = url.length();
            if (!url.startsWith("guagua://qiqi::") && totalLen <= schemeLen) {
                return cmd;
            }
            String commandAndParams = url.substring(schemeLen);
            int paramIndex = commandAndParams.indexOf("?");
            int type;
            // With a query part, the path is matched by name. Without one, the whole remainder
            // goes through DisplayUtil.toInt, and -1 means no command.
            if (paramIndex > 0) {
                type = commandTypeOf(commandAndParams.substring(0, paramIndex));
            } else {
                type = DisplayUtil.toInt(commandAndParams.substring(0, commandAndParams.length()));
            }
            if (type != -1) {
                // The remainder, not the full url, is parsed as a URI to read its query
                // parameters.
                List<QueryParam> params = UrlQueryParser.parse(URI.create(commandAndParams), null);
                cmd = new WebCmd();
                cmd.type = type;
                cmd.params = params;
            }
        }
        return cmd;
    }

    public void dispatch(WebCmd cmd) {
        if (cmd != null && handler != null) {
            switch (cmd.type) {
            case WebCmd.CMD_TYPE_USER:
                // If uid appears more than once, the last value wins. A non-numeric value throws
                // NumberFormatException, and only positive ids are opened.
                long uid = -1;
                if (cmd.params != null && cmd.params.size() > 0) {
                    for (QueryParam param : cmd.params) {
                        uid = param.getName().equals("uid") ? Long.parseLong(param.getValue()) : uid;
                    }
                }
                if (uid > 0) {
                    handler.openUserInfo(uid);
                }
                break;
            case WebCmd.CMD_TYPE_ROOM:
                // Unlike the user case, openRoom is called even when no roomid was given, and it
                // then receives -1.
                long rid = -1;
                String ico = null;
                String video = null;
                ArrayList<ServerBean> servers = new ArrayList<>();
                if (cmd.params != null && cmd.params.size() > 0) {
                    for (QueryParam param : cmd.params) {
                        rid = param.getName().equals("roomid") ? Long.parseLong(param.getValue()) : rid;
                        ico = param.getName().equals("img") ? param.getValue() : ico;
                        video = param.getName().equals("video") ? param.getValue() : video;
                        if (param.getName().equals("servers")) {
                            String serversStr = param.getValue();
                            String[] servs;
                            if (!TextUtils.isEmpty(serversStr)) {
                                servs = serversStr.split(",");
                            } else {
                                servs = null;
                            }

                            // each entry is "host:port"
                            if (null != servs && servs.length > 0) {
                                for (String serverAddr : servs) {
                                    String[] serverInfoArray = serverAddr.split(":");
                                    // Entries that do not split into exactly two parts on a colon
                                    // are skipped. For example, servers=a:80,b,c:81 gives two
                                    // beans, and a non-numeric port throws.
                                    if (null != serverInfoArray && serverInfoArray.length == 2) {
                                        ServerBean serverBean = new ServerBean();
                                        serverBean.host = serverInfoArray[0];
                                        serverBean.port = Integer.parseInt(serverInfoArray[1]);
                                        servers.add(serverBean);
                                    }
                                }
                            }
                        }
                    }
                }
                handler.openRoom(rid, ico, video, servers);
                break;
            default:
                break;
            }
        }
    }

    private int commandTypeOf(String path) {
        // An unrecognised path returns 0, which is not -1, so parseCommand still builds a WebCmd
        // and dispatch ignores it in its default branch.
        int type = 0;
        if (!TextUtils.isEmpty(path)) {
            if ("userinfo".equals(path)) {
                type = WebCmd.CMD_TYPE_USER;
            } else if ("room".equals(path)) {
                type = WebCmd.CMD_TYPE_ROOM;
            }
        }
        return type;
    }
}
