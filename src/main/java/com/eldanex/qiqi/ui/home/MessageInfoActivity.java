/*
 * Shows the cached messages of one type, with the type, icon and title taken from the launching
 * intent. Messages are converted into display rows ten at a time. The first ten fill the list, and
 * each pull from the top inserts the next ten above the rows already shown. Within each range the
 * rows are built from the highest index down. A message's time is hidden when it is less than
 * three minutes after the message compared before it. Links in a message go to WebCmdParser, and
 * images open in BigImageDialog.
 */
package com.eldanex.qiqi.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eldanex.modules.util.DateUtil;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.MessageInfoAdapter;
import com.eldanex.qiqi.database.BaseDao;
import com.eldanex.qiqi.database.DatabaseManager;
import com.eldanex.qiqi.database.MessageDao;
import com.eldanex.qiqi.model.MessageItem;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.webcmd.DefaultWebCmdHandler;
import com.eldanex.qiqi.webcmd.WebCmdParser;
import com.eldanex.qiqi.widget.BigImageDialog;
import com.eldanex.qiqi.widget.GPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class MessageInfoActivity extends QiQiBaseActivity {

    public GPullToRefreshListView pullListView;
    public ListView innerListView;
    public int messageType;
    public String head;
    public MessageInfoAdapter adapter;
    /**
     * The rows the adapter shows: clones of rawMessages entries whose addTime has been reformatted
     * or blanked for display.
     */
    public ArrayList<MessageItem> items = new ArrayList<MessageItem>();
    public MessageDao cache;
    /**
     * The full cached list for messageType; its indexes drive the paging, and its own addTime
     * strings stay unformatted.
     */
    public ArrayList<MessageItem> rawMessages = new ArrayList<MessageItem>();
    WebCmdParser webCmdManager;
    /**
     * The number of full ten-item pages consumed so far; 0 also marks the first build, which
     * appends instead of inserting.
     */
    public int page = 0;
    /**
     * The raw message handled just before, whose unformatted addTime is compared with the next
     * one's for the three-minute rule.
     */
    MessageItem lastShown = null;
    MessageInfoAdapter.OnSuperLinkListener superLinkListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_info_list_layout);
        setTitle(R.string.qiqi_message_info_title);
        initListView();
        initData();
    }

    public void initListView() {
        pullListView = (GPullToRefreshListView) findViewById(R.id.qiqi_message_info_listview);
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullListView.setRefreshedTimeKey(this.getClass().getName());
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
            }
        });
        innerListView = pullListView.getRefreshableView();

        pullListView.setOnRefreshListener(new PullToRefreshBase.e_2<ListView>() {

            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }
        });
        pullListView.setOnRefreshListener(new PullToRefreshBase.f_2<ListView>() {

            @Override
            public void a(PullToRefreshBase<ListView> refreshView) {
                refreshList();
            }

            @Override
            public void b(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initData() {
        Intent intent = getIntent();
        // Falls back to type 1 when no "type" extra is present.
        messageType = intent.getIntExtra("type", 1);
        head = intent.getStringExtra("head");
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        webCmdManager = new WebCmdParser();
        webCmdManager.setWebCmdHandler(new DefaultWebCmdHandler(this));
        adapter = new MessageInfoAdapter(this, messageType, head);
        superLinkListener = new MessageInfoAdapter.OnSuperLinkListener() {

            @Override
            public void onLinkClick(View v, String body) {
                webCmdManager.handleUrl(body);
            }

            @Override
            public void onImageClick(View v, String imageUrl) {
                new BigImageDialog(MessageInfoActivity.this, R.style.dialogWindowAnim, 0, -300, imageUrl).show();
            }
        };
        adapter.setSuperLinkListener(superLinkListener);
        innerListView.setAdapter(adapter);
        loadMessages();
    }

    /**
     * Reloads the type's messages and restarts paging at page 0. With more than one row, it
     * selects past the last row so the list opens at its bottom.
     */
    public void loadMessages() {
        cache = (MessageDao) DatabaseManager.getInstance().getDao(BaseDao.TableType.MESSAGE);
        rawMessages = cache.getMessagesByType(messageType);
        page = 0;
        refreshList();
        if (items.size() > 1) {
            innerListView.setSelection(items.size());
        }

    }

    /**
     * Mutates t in place: a time from today becomes time-only text, and any other time becomes
     * date-and-minute text.
     */
    private MessageItem formatMessageTime(MessageItem t) throws ParseException {
        Date date = DateUtil.parseDate(t.addTime);
        if (DateUtil.isToday(t.addTime)) {
            t.addTime = DateUtil.formatTime(date);
        } else {
            t.addTime = DateUtil.formatDateMinute(date);
        }
        return t;
    }

    /**
     * Walks indexes from end down to start, so rows 9..0 become items 0..9. On later pages each
     * row is inserted at position size++, so indexes 19..10 land above the existing rows in that
     * same descending order.
     */
    private void buildItems(int start, int end) {
        int size = 0;
        for (int i = end; i >= start; i--) {
            MessageItem t;
            try {
                // Clones the entry so blanking or formatting the row's addTime leaves the raw
                // entry parseable for later comparisons.
                t = (MessageItem) rawMessages.get(i).clone();
                long current = DateUtil.parseDate(t.addTime).getTime();
                if (lastShown != null) {
                    Date date = DateUtil.parseDate(lastShown.addTime);
                    if (date == null) {
                        t = formatMessageTime(t);
                        if (page == 0) {
                            items.add(t);
                        } else {
                            items.add(size++, t);
                        }
                        lastShown = rawMessages.get(i);
                        continue;
                    }
                    long lastTime = date.getTime();

                    // messages within three minutes of the previous one show no time
                    if (current - lastTime < 1000 * 60 * 3) {
                        if (page == 0 || size != 0) {
                            t.addTime = "";
                        }
                    } else {
                        t = formatMessageTime(t);

                    }
                } else {
                    t = formatMessageTime(t);
                }
                if (page == 0) {
                    items.add(t);
                } else {
                    items.add(size++, t);
                }
                lastShown = rawMessages.get(i);
            } catch (ParseException e) {
                e.printStackTrace();
                break;
            }

        }

    }

    /**
     * Each call covers indexes page*10 to page*10+9. When every raw message already has a row, it
     * only calls pullListView.c() after 600 ms. A short last range is clipped to size-1 and does
     * not advance page, so the next call returns early.
     */
    public void refreshList() {

        int size = rawMessages.size();
        int from = page * 10;
        int to = (page + 1) * 10 - 1;
        if (size == items.size()) {
            pullListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pullListView.c();
                }
            }, 600);
            return;
        }
        if (size < to + 1) {
            pullListView.setFooterRefreshing(true);
            to = size - 1;
        } else {
            page++;
        }
        if (items.size() > 0) {
            // Points lastShown at the raw entry at index items.size()-1 before the next range is
            // built.
            lastShown = rawMessages.get(items.size() - 1);
        }
        buildItems(from, to);
        // page is at most 1 only after the first full build, so that build updates the adapter at
        // once; later builds update it after 600 ms.
        if (page <= 1) {
            adapter.setList(items);
            pullListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pullListView.c();
                }
            }, 600);
            adapter.notifyDataSetChanged();
        } else {
            pullListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    adapter.setList(items);
                    pullListView.c();
                    adapter.notifyDataSetChanged();
                }
            }, 600);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
