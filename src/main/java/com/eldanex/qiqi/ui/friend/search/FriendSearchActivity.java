/*
 * Runs the friend-search screen, where a title bar with a back button, an input box and a search
 * button sits above one container. The container holds either the main fragment or a result
 * fragment. The flags mainShowing, resultShowing and pendingSearch record which one is in the
 * container, and every swap resets them together. The search button, the keyboard's search action
 * and the main fragment's listener all feed doSearch. Emptying the input or pressing back puts the
 * main fragment back, and back while it shows finishes the activity. Focus requests and the
 * entrance animation, started 800 ms after creation, all run through the one shared handler.
 */
package com.eldanex.qiqi.ui.friend.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.widget.GEditText;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.QiQiBaseFragmentActivity;
import com.eldanex.qiqi.ui.home.OnSearchKeywordListener;
import com.eldanex.qiqi.ui.home.SearchActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the Callback of its own handler, so every message posted there is handled by
 * handleMessage in this class.
 */
public class FriendSearchActivity extends QiQiBaseFragmentActivity
        implements Handler.Callback, View.OnClickListener, TextView.OnEditorActionListener {

    private ImageButton backButton = null;
    private GEditText searchInput = null;
    private RelativeLayout inputContainer = null;
    private TextView searchButton = null;

    private FragmentManager fragmentManager = null;
    private FragmentTransaction transaction = null;
    private FriendSearchMainFragment mainFragment = null;
    private FriendSearchResultFragment resultFragment = null;
    private boolean mainShowing = false;
    private boolean resultShowing = false;
    private boolean pendingSearch = false;

    /**
     * Built in onCreate with this activity as its callback. It carries the back message, the focus
     * runnable and the delayed animation start.
     */
    private Handler handler = null;
    // 输入法控制器
    private InputMethodManager inputMethodManager = null;
    // 延时刷新输入框上的焦点
    private Runnable focusRunnable = null;

    private List<String> keywords = new ArrayList<String>();

    @Override
    public void onLeftBtnClick(View v) {
        super.onLeftBtnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qiqi_activity_search);
        // Finds the views that focusSearchInput, the text watcher and the animation use, so it
        // must run before any of them.
        initViews();

        fragmentManager = getSupportFragmentManager();
        handler = new Handler(FriendSearchActivity.this);
        inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The main fragment is added only here. Later swaps replace the container with this same
        // instance, so it keeps the listener set just above.
        transaction = fragmentManager.beginTransaction();
        mainFragment = new FriendSearchMainFragment();
        resultFragment = new FriendSearchResultFragment();
        mainFragment.setOnSearchListener(new ResultSearchListener());
        transaction.add(R.id.qiqi_search_fragment_container,mainFragment);
        transaction.commitAllowingStateLoss();
        // These start in the main-showing state to match the fragment just added. The focus
        // runnable does nothing unless mainShowing is true.
        mainShowing = true;
        pendingSearch = false;
        resultShowing = false;

        focusSearchInput();
        // 添加控件入场动画
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                playEntranceAnimation();
            }
        }, 800);
    }

    @Override
    protected boolean isTitleEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Because super is not called, the fragment manager's state is not written into outState
     * either. A recreated activity therefore starts from the new main fragment that onCreate
     * always adds.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending entrance animation and focus request so they cannot run against this
        // destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Clears the listener so a later keyword from the main fragment can no longer reach
        // doSearch on this activity.
        mainFragment.setOnSearchListener(null);
    }

    /**
     * 触摸事件接管时判断是否点击在输入区域外，如果是需要外部手动清除输入设置焦点 隐藏输入法
     *
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked. A touch that starts outside the input's visible rectangle
        // hides the keyboard and drops focus, and the event is then still passed to super, so the
        // touched view works as usual.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            Rect rect = new Rect();
            searchInput.getGlobalVisibleRect(rect);
            if (!rect.contains((int) x, (int) y)) {
                NetworkUtils.hideSoftInput(searchInput, this);
                searchInput.clearFocus();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * focus to search input widget
     */
    public void focusSearchInput() {
        // The runnable is built once and reused so that removeCallbacks can find it. Removing
        // before posting collapses repeated calls into one request 50 ms after the last call. The
        // runnable does nothing while a result fragment is showing, so a late request does not
        // reopen the keyboard over results.
        if (focusRunnable == null) {
            focusRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mainShowing) {
                        searchInput.setFocusable(true);
                        searchInput.setFocusableInTouchMode(true);
                        searchInput.requestFocus();
                        inputMethodManager.showSoftInput(searchInput, 0);
                    }
                }
            };
        }
        handler.removeCallbacks(focusRunnable);
        handler.postDelayed(focusRunnable, 50);
    }

    /**
     * Does nothing when called before initViews has found the input.
     */
    public void clearSearchFocus() {
        if (searchInput != null) {
            searchInput.clearFocus();
        }
    }

    private void initViews() {
        backButton = (ImageButton) findViewById(R.id.qiqi_search_title_left_btn);
        searchButton = (TextView) findViewById(R.id.qiqi_btn_search_title_search);
        searchInput = (GEditText) findViewById(R.id.qiqi_search_title_ac_text);
        searchInput.setHint("主播ID");
        searchInput.setOnEditorActionListener(this);
        backButton.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so the disable on the next line must come
        // after it. The text watcher re-enables the button once the input has text.
        searchButton.setOnClickListener(this);
        searchButton.setClickable(false);
        searchInput.addTextChangedListener(new SearchTextWatcher());

        inputContainer = (RelativeLayout) findViewById(R.id.qiqi_search_input);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to handleMessage instead of super. The activity finishes only through
        // backToMain, and only once the main fragment is already showing.
        handler.sendEmptyMessage(1);
    }

    /**
     * From the result state, this resets the flags and replaces the container with the kept main
     * fragment instance. Otherwise it finishes the activity.
     */
    private void backToMain() {
        if (!mainShowing && mainFragment != null) {
            resultShowing = false;
            pendingSearch = false;
            mainShowing = true;
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.qiqi_search_fragment_container,mainFragment);
            transaction.commitAllowingStateLoss();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qiqi_search_title_left_btn:
                handler.sendEmptyMessage(1);
                break;
            case R.id.qiqi_btn_search_title_search:
                LogAgent.getInstance().onClick(v, SearchActivity.class.toString(), 4, "搜索", 3, 1);
                // The keyword is read from the input at click time. The button is only clickable
                // while that text is non-empty.
                String searchText = searchInput.getText().toString();
                doSearch(searchText, false);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action starts a search, but true is returned for every action, so no
        // editor action gets the editor's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = v.getText().toString();
            doSearch(keyword, false);
            // The keyboard is hidden only when something was searched.
            if (!TextUtils.isEmpty(keyword)) {
                NetworkUtils.hideSoftInputByToken(v.getWindowToken(), this);
            }
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isHandled = false;
        // What 1 comes from the back button and onBackPressed, and it is the only message handled.
        // Any other message returns false.
        switch (msg.what) {
            // 返回主界面或退出
            case 1:
                backToMain();
                isHandled = true;
                break;
        }

        return isHandled;
    }

    /**
     * Writes the keyword into the input with the cursor at the end. setText runs the text watcher,
     * so an empty keyword is handled there by swapping the main fragment back in. For example,
     * doSearch("123") from the main state builds a result fragment with "search_key" = "123". A
     * following doSearch("456") takes the second branch and calls setSearchText("456") on that
     * fragment. The saveLog argument is not read here.
     */
    public void doSearch(String keyword, boolean saveLog) {
        // Dereferences keyword, so a null keyword throws NullPointerException before the input is
        // touched.
        keyword.length();
        searchInput.setText(keyword);
        searchInput.setSelection(searchInput.getText().length());
        if (!TextUtils.isEmpty(keyword) && resultFragment != null) {
            if (!resultShowing) {
                // The flags switch to the result state first, so later searches take the
                // setSearchText branch instead of building another fragment.
                resultShowing = true;
                pendingSearch = false;
                mainShowing = false;
                // A new instance is created for each switch from main to result, and it replaces
                // the one built in onCreate.
                resultFragment = FriendSearchResultFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("search_key", keyword);
                resultFragment.setArguments(bundle);
                if (transaction == null) {
                    return;
                }
                transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.qiqi_search_fragment_container,resultFragment);
                transaction.commitAllowingStateLoss();
            } else if (resultShowing && !mainShowing && !pendingSearch) {
                if (resultFragment == null) {
                    return;
                }
                resultFragment.setSearchText(keyword);
            }
        }
    }

    /**
     * Lets the main fragment start a search. Its isShowLoading flag arrives in doSearch as
     * saveLog.
     */
    private class ResultSearchListener implements OnSearchKeywordListener {
        @Override
        public void onSearchKeyword(String key, boolean isShowLoading) {
            doSearch(key, isShowLoading);
        }
    }

    /**
     * 播放入场动画
     */
    private void playEntranceAnimation() {
        // The evaluator ignores the animator's start and end values. It computes everything from
        // the fraction and writes the result into the single reused AnimationState.
        ValueAnimator animator = new ValueAnimator();
        final AnimationState currentValue = new AnimationState();
        animator.setObjectValues(new AnimationState());

        ViewGroup.MarginLayoutParams backLayoutParams = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
        final int backLeftMargin = backLayoutParams.leftMargin;
        ViewGroup.MarginLayoutParams inputLayoutParams = (ViewGroup.MarginLayoutParams) inputContainer.getLayoutParams();
        final int inputLeftMargin = inputLayoutParams.leftMargin;
        // 15 dp in pixels. This is how far the back button and the input container have slid left
        // by the end.
        final int marginOffsetValue = NetworkUtils.dip2px(this, 15);

        final ViewGroup.MarginLayoutParams finalBackLayoutParams = backLayoutParams;
        final ViewGroup.MarginLayoutParams finalInputLayoutParams = inputLayoutParams;
        animator.setEvaluator(new TypeEvaluator() {
            @Override
            public Object evaluate(float fraction, Object startValue,
                                   Object endValue) {
                return computeState(fraction, (AnimationState) startValue,
                        (AnimationState) endValue);
            }

            public AnimationState computeState(float t, AnimationState startValue,
                                               AnimationState endValue) {
                // With t = fraction - 1, f = 3t³ + 2t² + 1 rises from 0 at the start to 1 at the
                // end but overshoots on the way. At fraction 0.5, t = -0.5 and f = 1.125.
                t = t - 1;
                float f = ((t * 3 + 2) * (t * t) + 1);
                // The icon is swapped once f passes 0.25. At that point the alpha value below is
                // 0, so the back button is squeezed flat at the moment it changes.
                if (f > 0.25f) {
                    backButton.setImageResource(R.drawable.qiqi_btn_search_title_back_selector);
                }
                // scale = 2f - 1, clamped at 0, stays 0 until f reaches 0.5, reaches 1.25 at
                // fraction 0.5 and ends at 1. So the search button grows past full size before
                // settling, and both margins shrink by up to offset × scale.
                float currentScale = Math.max((2 * f) - 1, 0);
                currentValue.scale = currentScale;
                currentValue.leftMargin =
                        (int) (backLeftMargin - (marginOffsetValue * currentScale));
                currentValue.rightMargin =
                        (int) (inputLeftMargin - (marginOffsetValue * currentScale));
                // With f capped at 0.5, alpha = |f - 0.25| × 4 goes 1, 0, 1 as f goes 0, 0.25,
                // 0.5, and it stays 1 after that. It is applied as the back button's horizontal
                // scale, not as transparency.
                f = Math.min(f, 0.5f);
                currentValue.alpha = Math.abs(f - 0.25f) * 4;
                return currentValue;
            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AnimationState animationValue =
                        (AnimationState) animation.getAnimatedValue();
                ViewHelper.setScaleX(searchButton, animationValue.scale);
                ViewHelper.setScaleY(searchButton, animationValue.scale);
                // The margins are written back through setLayoutParams so that a new layout pass
                // picks them up on each frame.
                finalBackLayoutParams.leftMargin = animationValue.leftMargin;
                backButton.setLayoutParams(finalBackLayoutParams);
                finalInputLayoutParams.leftMargin = animationValue.rightMargin;
                inputContainer.setLayoutParams(finalInputLayoutParams);
                ViewHelper.setScaleX(backButton, animationValue.alpha);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(
                    Animator animation) {
                // Ending and cancelling both request focus again. The request still does nothing
                // unless the main fragment is showing.
                focusSearchInput();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                focusSearchInput();
            }
        });
        animator.setDuration(2000);
        animator.start();
    }

    /**
     * 存储动画的状态
     */
    private class AnimationState {
        float scale;
        float alpha;
        int leftMargin;
        /**
         * Holds the input container's left margin, not a right margin.
         */
        int rightMargin;
    }

    /**
     * 输入框内容变化监听器
     */
    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every change, including setText from doSearch, lands here. Empty text disables the
            // search button, resets the flags and replaces the container with the main fragment,
            // even when the main fragment is already showing.
            String content = s.toString();
            if (!TextUtils.isEmpty(content)) {
                searchButton.setClickable(true);
            } else {
                searchButton.setClickable(false);
                if (mainFragment != null) {
                    resultShowing = false;
                    pendingSearch = false;
                    mainShowing = true;
                    transaction = fragmentManager.beginTransaction();
                    transaction.replace(R.id.qiqi_search_fragment_container, mainFragment);
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

}
