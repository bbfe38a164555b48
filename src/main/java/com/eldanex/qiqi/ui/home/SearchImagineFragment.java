/*
 * Shows search suggestions for the text typed so far and colours the typed part in each one. The
 * keyword arrives in the arguments or through setSearchText, which clears the list and sends a
 * prompt request. Replies come back through a callback registered with the event manager between
 * onCreate and onDestroy, and only a reply whose key equals the current keyword refills the list.
 * Tapping a suggestion passes it to the listener as a normal search, so it is saved to history.
 */
package com.eldanex.qiqi.ui.home;

import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldanex.modules.event.EventManager;
import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.HomeCallback;
import com.eldanex.qiqi.model.ColorList;
import com.eldanex.qiqi.request.HallRequest;
import com.eldanex.qiqi.ui.QiQiBaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchImagineFragment extends QiQiBaseFragment implements AdapterView.OnItemClickListener {
    private String keyword;

    private ListView promptList;
    private PromptAdapter promptAdapter;

    private ArrayList<String> prompts = new ArrayList<String>();
    private HallRequest request;
    private PromptCallback promptCallback;
    private String matchedKeyword;
    private OnSearchKeywordListener searchListener;

    public static SearchImagineFragment newInstance() {
        return new SearchImagineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request and callback must exist before onCreateView, which may send a request at
        // once.
        request = new HallRequest(toString());
        promptCallback = new PromptCallback();
        EventManager.getInstance().getCallbacks().registerClass(promptCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug("SearchImagineFragment", "SearchMainFragment onCreateView");
        View contentView = inflater
                .inflate(R.layout.qiqi_fragment_search_imagine, container, false);
        initListView(contentView);
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString("search_key");
            // Runs after initListView because setSearchText notifies the adapter.
            setSearchText(keyword);
        }
        return contentView;
    }

    private void initListView(View contentView) {
        promptList = (ListView) contentView.findViewById(R.id.qiqi_lv_search_imagine);
        promptAdapter = new PromptAdapter(prompts);
        promptList.setAdapter(promptAdapter);
        promptList.setOnItemClickListener(this);
    }

    /**
     * A null or blank text does nothing; otherwise the trimmed text becomes the current keyword, a
     * prompt request goes out and the shown list is emptied until a matching reply arrives.
     */
    public void setSearchText(String searchText) {
        if (searchText == null) {
            return;
        }
        keyword = searchText.trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        Logger2.debug("SearchImagineFragment", "Search Prompt " + keyword + " "
                + DateUtils.formatElapsedTime(SystemClock.elapsedRealtime()));
        request.requestAutoPrompt(keyword);
        prompts.clear();
        promptAdapter.notifyDataSetChanged();
    }

    public void setOnSearchListener(OnSearchKeywordListener listener) {
        searchListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventManager.getInstance().getCallbacks().unregister(promptCallback);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Colours every case-insensitive occurrence of keyword in content. For example, "dance" in
     * "Dance Dancer" colours 0–5 and 6–11. Any exception, such as one from a null keyword, is
     * logged and the text comes back with no colouring.
     */
    public SpannableStringBuilder highlightKeyword(String content, String keyword) {
        Logger2.debug("SearchImagineFragment", "Imagine content " + content);
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        try {
            // The keyword is matched literally, not as a regular expression
            Pattern p = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(content);
            while (m.find()) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4578")), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception ex) {
            Logger2.logException(ex);
        }

        return builder;
    }

    private class PromptViewHolder {
        private TextView titleView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= 0 && position < prompts.size()) {
            if (searchListener != null) {
                Logger2.debug("SearchImagineFragment", "Search Data List At " + position + ": "
                        + prompts.get(position));
                // false marks this as a user choice, so SearchActivity saves it to history.
                searchListener.onSearchKeyword(prompts.get(position), false);
            } else {
                Logger2.debug("SearchImagineFragment", "mOnSearchListener == null");
            }
        }
    }

    private class PromptAdapter extends BaseAdapter {
        /**
         * This is the fragment's prompts list itself, so refilling prompts and calling
         * notifyDataSetChanged updates the view.
         */
        private List<String> items;

        private PromptAdapter(List<String> promptList) {
            items = promptList;
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items != null ? position < items.size() ? items.get(position) : null : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, final View convertView, ViewGroup parent) {

            if (items != null && position < items.size()) {
                View contentView = convertView;
                LayoutInflater mLayoutInflater = LayoutInflater.from(getActivity());
                PromptViewHolder viewHolder;
                // New rows keep their text view in a holder stored as the view tag, and recycled
                // rows fetch it from there.
                if (contentView == null) {
                    contentView = mLayoutInflater.inflate(R.layout.qiqi_adapter_search_imagine_item, null);
                    viewHolder = new PromptViewHolder();
                    viewHolder.titleView = (TextView) contentView.findViewById(R.id.qiqi_tv_search_imagine);
                    contentView.setTag(viewHolder);
                } else {
                    viewHolder = (PromptViewHolder) contentView.getTag();
                }
                String prompt = items.get(position);
                Logger2.debug("SearchImagineFragment", "Imagine mKeyWord " + matchedKeyword);
                // Highlights with the key of the reply that filled the list, not the text
                // currently typed.
                viewHolder.titleView.setText(highlightKeyword(prompt, matchedKeyword));
                return contentView;
            }
            return null;
        }

    }

    private class PromptCallback extends HomeCallback.HomeCallbackStub {
        @Override
        public void onSearchAutoPromptFinish(ColorList colorList) {
            // Responses that arrive when the keyword is empty are dropped.
            if (TextUtils.isEmpty(keyword)) {
                return;
            }
            // Only a response for the current keyword replaces the list. A late reply for an
            // earlier keyword leaves it as it is.
            if (colorList != null && keyword.equals(colorList.key)){
                Logger2.debug("SearchImagineFragment", "Search Prompt finish " + colorList.key + " "
                        + DateUtils.formatElapsedTime(SystemClock.elapsedRealtime()));
                prompts.clear();
                prompts.addAll(colorList.items);
                matchedKeyword = colorList.key;
            }

            promptAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSearchAutoPromptFail(int code, String msg) {
            Logger2.debug("SearchImagineFragment", "Search Prompt Fail at "
                    + DateUtils.formatElapsedTime(SystemClock.elapsedRealtime()));
        }
    }
}
