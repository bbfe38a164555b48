/*
 * Runs a shell logcat command on a background thread and shows its lines, each stamped with the
 * local time, in a scrolling TextView inside an inflated debug panel. The reader thread hands
 * lines to appendLine, which collects them in a shared pending buffer under a lock and posts
 * flushRunnable to the view, so TextView updates run on the UI thread in batches of roughly 100
 * ms. The level spinner and the make button both rebuild the command through LogcatCommandBuilder
 * and restart the reader. Hide, open and close actions go to a LogcatPanelListener, which decides
 * how the views are shown or removed.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.AppResources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @Description: 启动线程读取logcat日志并显示在面板上
 */
public class LogcatPanel {

    /**
     * Monitor used to pause and resume the reader thread; being static, it is shared by every
     * LogcatPanel instance.
     */
    private static final Object lock = new Object();

    private Context context;

    private ViewGroup root;

    private View toolsLayout;
    private View contentLayout;
    private View panel;
    private TextView output;
    private LogcatReader reader;
    private LogcatPanelListener listener;

    private Spinner levelSpinner;
    private ArrayAdapter<String> levelAdapter;
    private String[] levels;

    private EditText tagInput;

    // 关闭
    private Button closeButton;

    // 收起
    private Button hideButton;

    // 停止滚动
    private Button stopScrollButton;

    // 制作
    private Button makeButton;

    private Button openButton;

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Written by the UI thread and read by the reader thread, hence volatile; it stays 0 until
     * startReader first runs.
     */
    private volatile int state = 0;
    private static final int STATE_PAUSED = 1;// 暂停
    private static final int STATE_RESUMED = 2;// 回复状态

    private static final int STATE_STOPPED = 3;

    public LogcatPanel(final Context context, int eventTrackCount) {
        this.context = context;
        // Sized for about 100K chars of unflushed log text; it must exist before any reader calls
        // appendLine, which locks on it.
        pending = new StringBuilder(100 * 1024);
        root = (ViewGroup) LayoutInflater.from(context).inflate(AppResources.Layout2.li_debug_logcat_view, null);
        toolsLayout = root.findViewById(AppResources.Id.li_debug_logcat_tools_rl);
        contentLayout = root.findViewById(AppResources.Id.li_debug_logcat_content);
        levels = context.getResources().getStringArray(AppResources.ArrayRes.li_logcat_level);
        panel = root.findViewById(AppResources.Id.li_logcat_panel);

        /**
         * log输出
         */
        output = (TextView) root.findViewById(AppResources.Id.li_logcat_output);

        // Scrolling movement plus bottom gravity keeps the newest lines in view while auto-scroll
        // is on.
        output.setMovementMethod(ScrollingMovementMethod.getInstance());
        output.setGravity(Gravity.BOTTOM);
        levelSpinner = (Spinner) root.findViewById(AppResources.Id.li_logcat_level_sp);
        levelAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, levels);
        levelSpinner.setAdapter(levelAdapter);
        // Each selection restarts the reader with the chosen level and whatever tag is typed;
        // tagInput is looked up below but is only read when the callback fires.
        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String level = levelAdapter.getItem(position);
                String tag = tagInput.getEditableText().toString();
                startWithFilter(tag, level);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        tagInput = (EditText) root.findViewById(AppResources.Id.li_logcat_tag);
        closeButton = (Button) root.findViewById(AppResources.Id.li_logcat_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reader is stopped before the listener is told, so the logcat process is
                // already gone when the panel is removed.
                stopReader();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });

        hideButton = (Button) root.findViewById(AppResources.Id.li_logcat_shou_qi);
        hideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHide(true);
                }
            }
        });
        stopScrollButton = (Button) root.findViewById(AppResources.Id.li_logcat_stop_scroll);
        stopScrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing scrolling also stops capture: appendLine drops every line while
                // autoScroll is false, and top gravity keeps the view still.
                if (autoScroll == true) {
                    autoScroll = false;
                    output.setGravity(Gravity.TOP);
                    stopScrollButton.setText("继续滚动");
                } else {
                    output.setGravity(Gravity.BOTTOM);
                    autoScroll = true;
                    stopScrollButton.setText("停止滚动");
                }

            }
        });
        makeButton = (Button) root.findViewById(AppResources.Id.li_logcat_make);
        makeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String tag = tagInput.getEditableText().toString();
                // A null priority leaves the builder's default level V, so only the tag changes.
                startWithFilter(tag, null);

            }
        });

        // 打开面板
        openButton = new Button(context);
        openButton.setTextSize(11);
        openButton.setBackgroundResource(AppResources.DrawableRes.li_logcat_btn_bg);
        openButton.setFocusable(true);
        openButton.setTextColor(0xe5000000);
        openButton.setEnabled(true);
        openButton.setText("打开面板");
        openButton.setGravity(Gravity.CENTER);
        openButton.setMinHeight(DisplayUtil.dpToPx(context, 28.0F));
        openButton.setMinWidth(DisplayUtil.dpToPx(context, 48.0F));

        // The open button lives outside root; getOpenButton hands it to the host, and a click asks
        // the listener to show the panel again.
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHide(false);
                }
            }
        });
    }

    public ViewGroup getView() {
        return root;
    }

    public View getOpenButton() {
        return openButton;
    }

    /**
     * stopReader clears reader, so each call builds a fresh LogcatReader thread, which matters
     * because a Thread can only be started once.
     */
    public void startReader(String newCmd) {
        stopReader();
        if (reader == null) {
            reader = new LogcatReader(newCmd);
        }
        reader.start();
        state = STATE_RESUMED;
    }

    /**
     * Clears the output with a start banner and echoes the tag into the input before restarting
     * the reader with the built command.
     */
    public void startWithFilter(String tag, String priority) {
        LogcatCommandBuilder b = new LogcatCommandBuilder();
        b.setLevel(priority);
        b.setTAG(tag);
        if (null != output) {
            output.setText("开始打印日志。。。。。。。。。。。。。。\n");
        }
        if (null != tagInput) {
            tagInput.setText(tag);
        }
        startReader(b.buildCommand());
    }

    /**
     * This sets a flag and destroys the child process, which ends the blocking readLine; the
     * thread's finally block then cleans up.
     */
    public void stopReader() {
        if (reader != null) {
            reader.stopReading();
            // Dropping the reference lets startReader create a new thread; the old one ends on its
            // own once its process is destroyed.
            reader = null;
        }
    }

    private boolean autoScroll = true;
    private StringBuilder lineBuffer = new StringBuilder();

    private long lastFlushTime;
    private StringBuilder pending;

    /**
     * Runs on the UI thread: it swaps the pending text out under the lock so the reader can keep
     * appending while the view updates, then clears the view once it exceeds 500K chars.
     */
    private Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            String text;
            synchronized (pending) {
                text = pending.toString();
                pending.setLength(0);
            }
            output.append(text);
            if (output.getText().length() > 500 * 1024) {
                output.setText("-------------too mang logcat,Screen clear----------------------\n");
            }
        }
    };

    /**
     * Called from the reader thread. If more than 100 ms have passed since the last immediate
     * flush, or flush is true, flushRunnable is posted at once; otherwise any queued run is
     * removed and re-posted 100 ms later, so a burst coalesces. Example: after a long gap, lines
     * at 0, 30 and 60 ms post at 0, then the repost from the 60 ms line fires at 160 ms carrying
     * both later lines.
     */
    public void appendLine(String line, boolean flush) {
        if (autoScroll) {
            long nowTime = System.currentTimeMillis();
            lineBuffer.setLength(0);
            lineBuffer.append("[").append(timestamp()).append("] ");
            lineBuffer.append(line);

            synchronized (pending) {
                // Each entry becomes "[HH:mm:ss.SSS] line" followed by a newline.
                pending.append(lineBuffer.toString() + "\n");
            }
            // 减少输出
            if ((nowTime - lastFlushTime > 100) || flush) {
                lastFlushTime = nowTime;
                output.post(flushRunnable);
            } else {
                output.removeCallbacks(flushRunnable);
                output.postDelayed(flushRunnable, 100);
            }
        }
    }

    public interface LogcatPanelListener {

        /**
         * 隐藏、显示面板回调
         *
         * @param hide 是否隐藏
         */
        void onHide(boolean hide);

        /**
         * 关闭面板回调
         */
        void onClose();
    }

    /**
     * Owns one shell process; stopReading may be called from the UI thread while run is blocked in
     * readLine.
     */
    private class LogcatReader extends Thread {
        private BufferedReader output = null;
        private volatile Process process;
        private boolean running = true;
        private String filter = null;

        public LogcatReader(String filter) {
            String pid = Integer.toString(android.os.Process.myPid());
            if (filter == null) {
                // With no command it falls back to full logcat piped through grep for this app's
                // process id in parentheses.
                this.filter = "logcat | grep \\(" + pid + "\\)";
            } else {
                this.filter = filter;
            }

        }

        public void stopReading() {
            // Waking a paused loop first lets it see running as false; destroying the process ends
            // a blocked readLine with end of stream or an IOException.
            resumeReading();
            running = false;
            Process p = process;
            if (p != null) {
                p.destroy();
            }
        }

        public void resumeReading() {
            synchronized (lock) {
                // notify wakes one waiter on the shared lock, and resetting state keeps the loop
                // from waiting again on its next line.
                lock.notify();
                state = STATE_RESUMED;
            }
        }

        public void run() {
            try {
                // sh -c is needed so the pipe to grep inside the command is interpreted.
                process = Runtime.getRuntime().exec(new String[]{"sh", "-c", filter});
                output = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                String line;
                // running is checked both before and after the blocking readLine, so a stop during
                // the read ends the loop; a null line means the process output has ended.
                while (running && (line = output.readLine()) != null) {
                    if (!running) {
                        break;
                    }

                    // An empty line makes the thread sleep one second before it reads on.
                    if (line.length() == 0) {
                        sleep(1000);
                        continue;
                    }
                    if (null != LogcatPanel.this.output) {
                        appendLine(line.toString(), false);
                    }

                    // 暂停
                    if (state == STATE_PAUSED) {
                        try {
                            synchronized (lock) {
                                lock.wait();
                            }
                        } catch (InterruptedException e) {
                           e.printStackTrace();
                            Log.e("ScreenLogcat", "LogDumper2 InterruptedException and connitue output log");
                        }
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
                state = STATE_STOPPED;
            } catch (InterruptedException e2) {
                state = STATE_STOPPED;

            } catch (Exception e3) {
                Log.e("ScreenLogcat", "发生错误", e3);
                state = STATE_STOPPED;

            } finally {
                // The process is destroyed and the stream closed whether the loop ended normally,
                // through a stop, or through an exception.
                if (process != null) {
                    process.destroy();
                    process = null;
                    this.stopReading();

                }

                if (null != output) {
                    try {
                        output.close();
                        output = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    private static String timestamp() {
        // SimpleDateFormat is not thread-safe, so calls are serialized on the instance.
        synchronized (timeFormat) {
            return timeFormat.format(new Date());
        }
    }

    /**
     * Builds a logcat filterspec. tag "Foo", level "D" gives "logcat Foo:D *:s | grep
     * com.eldanex.live ". With no tag it gives "logcat  *:V | grep  com.eldanex.live ". "*:s"
     * silences every other tag.
     */
    public static class LogcatCommandBuilder {
        public String tag;
        public String level = "V";

        /**
         * Null or empty input keeps the current level, V by default.
         */
        public void setLevel(String level) {
            if (!TextUtils.isEmpty(level)) {
                this.level = level;
            }
        }

        public void setTAG(String tag) {
            this.tag = tag;
        }

        public String buildCommand() {
            StringBuilder sb = new StringBuilder();
            int pid = android.os.Process.myPid();
            sb.append("logcat ");
            // An empty or null tag yields a single wildcard filterspec at the chosen level.
            if (TextUtils.isEmpty(tag)) {
                sb.append(" *:").append(level);
            } else {
                sb.append(tag).append(":").append(level).append(" *:s");
            }
             // Output is further narrowed to lines that contain the package name.
             sb.append(" | grep  ").append("com.eldanex.live ");
            return sb.toString();
        }

    }

    /**
     * With no listener set, close only stops the reader and the hide and open buttons do nothing.
     */
    public void setOnViewListenner(LogcatPanelListener listener) {
        this.listener = listener;
    }

}
