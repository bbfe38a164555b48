/*
 * Runs the search screen: a title bar with a back button, a text box and a search button sits
 * above one container that shows the home search page, the live suggestion list or the result
 * list, one at a time. Typing swaps in a fresh suggestion fragment, and clearing the text brings
 * back the home page. A keyword submitted from the box, a suggestion or a hot pick goes through
 * performSearch, which records it in a per-user history file and shows the results. The flags
 * focusAllowed, imagineShown and resultShown record which page is up, and back either closes the
 * screen or returns home depending on them. A delayed entrance animation reshapes the title bar
 * and then focuses the text box.
 */
package com.eldanex.qiqi.ui.home;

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

import com.eldanex.modules.util.IoUtils;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.widget.GEditText;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.QiQiBaseFragmentActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends QiQiBaseFragmentActivity implements
		Handler.Callback, View.OnClickListener, TextView.OnEditorActionListener {

	private GEditText searchEdit;
	private TextView searchButton;
	private Handler handler;
	private FragmentManager fragmentManager;
	private SearchMainFragment mainFragment;
	private SearchImagineFragment imagineFragment;
	private RelativeLayout inputLayout;
	private ImageButton leftButton;
	private SearchResultFragment resultFragment;
	private ArrayList<String> historyList;
	private List<String> historyCache = new ArrayList<String>();

	/**
	 * True only while the home page is in the container: the delayed focus task opens the keyboard
	 * only then, and back finishes the activity only then.
	 */
	private boolean focusAllowed = false;
	private boolean imagineShown = false;
	private boolean resultShown = false;

	/**
	 * Each page switch begins a new transaction and commits it allowing state loss, so a switch
	 * made after the state is saved still goes through.
	 */
	private FragmentTransaction fragmentTransaction;
	private InputMethodManager inputMethodManager;
	/**
	 * Built once and reused so requestInputFocus can cancel a pending post of the same task before
	 * posting it again.
	 */
	private Runnable focusRunnable;

	@Override
	public void onLeftBtnClick(View v) {
		super.onLeftBtnClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qiqi_activity_search);
		initViews();
		// The handler must exist before requestInputFocus below, which posts to it.
		fragmentManager = getSupportFragmentManager();
		handler = new Handler(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		fragmentTransaction = fragmentManager.beginTransaction();
		mainFragment = new SearchMainFragment();
		imagineFragment = new SearchImagineFragment();
		imagineFragment.setOnSearchListener(new SearchListener());
		resultFragment = new SearchResultFragment();
		mainFragment.setOnSearchListener(new SearchListener());
		fragmentTransaction.add(R.id.qiqi_search_fragment_container,
				mainFragment);
		fragmentTransaction.commitAllowingStateLoss();
		focusAllowed = true;
		imagineShown = false;
		resultShown = false;
		// Posted 50 ms later; the same task runs again when the entrance animation ends.
		requestInputFocus();
		// The title bar animation starts 800 ms after creation; onDestroy removes it if the screen
		// closes first.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startEntranceAnimation();
			}
		}, 800);
	}

	@Override
	protected boolean isTitleEnabled() {
		return false;
	}

	private void initViews() {
		leftButton = (ImageButton) findViewById(R.id.qiqi_search_title_left_btn);
		searchButton = (TextView) findViewById(R.id.qiqi_btn_search_title_search);
		searchEdit = (GEditText) findViewById(R.id.qiqi_search_title_ac_text);
		searchEdit.setOnEditorActionListener(this);
		leftButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchButton.setClickable(false);
		searchEdit.addTextChangedListener(new SearchTextWatcher());
		inputLayout = (RelativeLayout) findViewById(R.id.qiqi_search_input);
	}

	@Override
	protected boolean isSwipeBackEnabled() {
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops the pending focus task, the delayed animation start and any queued back
			// messages so none run on a destroyed activity.
			handler.removeCallbacksAndMessages(null);
		}

		// Only the current suggestion fragment is detached here, since showImagineFragment
		// replaces imagineFragment with a new one on each text change.
		imagineFragment.setOnSearchListener(null);
		mainFragment.setOnSearchListener(null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A touch-down outside the text box's visible bounds hides the keyboard and clears focus;
		// the event is still dispatched as usual afterwards.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float x = event.getX();
			float y = event.getY();
			Rect rect = new Rect();
			searchEdit.getGlobalVisibleRect(rect);
			if (!rect.contains((int) x, (int) y)) {
				NetworkUtils.hideSoftInput(searchEdit, this);
				searchEdit.clearFocus();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Repeated calls collapse into one pending post, so focus and the keyboard come up once, 50 ms
	 * after the last call, and only if the home page is still showing.
	 */
	public void requestInputFocus() {
		if (focusRunnable == null) {
			focusRunnable = new Runnable() {
				@Override
				public void run() {
					if (focusAllowed) {
						searchEdit.setFocusable(true);
						searchEdit.setFocusableInTouchMode(true);
						searchEdit.requestFocus();
						inputMethodManager.showSoftInput(searchEdit, 0);
					}
				}
			};
		}

		handler.removeCallbacks(focusRunnable);
		handler.postDelayed(focusRunnable, 50);
	}

	public void clearInputFocus() {
		if (searchEdit != null) {
			searchEdit.clearFocus();
		}
	}

	@Override
	public void onBackPressed() {
		// Back goes through the handler as message 1, the same path as the title bar's back
		// button.
		handler.sendEmptyMessage(1);
	}

	/**
	 * From the home page, or with no home fragment, back closes the screen; from the suggestion or
	 * result page it puts the home page back and resets the flags to the home state.
	 */
	private void showMainFragment() {
		if (focusAllowed || mainFragment == null) {
			finish();
		} else {
			resultShown = false;
			imagineShown = false;
			focusAllowed = true;
			fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.replace(R.id.qiqi_search_fragment_container,
					mainFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.qiqi_search_title_left_btn:
			handler.sendEmptyMessage(1);
			break;
		case R.id.qiqi_btn_search_title_search:
			LogAgent.getInstance().onClick(view,
					SearchActivity.class.toString(),
					4,
					"搜索",
					3,
					1);
			// The search button stays unclickable while the box is empty, because
			// SearchTextWatcher toggles it.
			performSearch(searchEdit.getText().toString(), false);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action starts a search; every action id returns true, so the
		// editor skips its default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String searchKeyWord = v.getText().toString();
			performSearch(searchKeyWord, false);
			if (!TextUtils.isEmpty(searchKeyWord)) {
				NetworkUtils.hideSoftInput(v.getWindowToken(), this);
			}
		}
		return true;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean result = false;
		switch (msg.what) {
		case 1:
			showMainFragment();
			result = true;
			break;

		default:
			break;
		}

		return result;
	}

	/**
	 * isHotKeyWord true means a hot pick, which is shown but not saved to history; every other
	 * source saves its trimmed keyword first.
	 */
	public void performSearch(String searchKeyWord, boolean isHotKeyWord) {
		if (searchKeyWord.length() == 0) {
			searchKeyWord = "";
		}
		if (!isHotKeyWord) {
			saveKeyword(searchKeyWord.trim());
		}
		// setText runs SearchTextWatcher at once, which for non-empty text swaps in a suggestion
		// fragment and sets resultShown false, so the branch below then replaces that page with a
		// new result fragment. The cursor is then moved to the end of the text.
		searchEdit.setText(searchKeyWord);
		searchEdit.setSelection(searchEdit.getText().length());
		// An empty keyword stops here, after the box has been cleared, which the watcher turns
		// into the home page.
		if (TextUtils.isEmpty(searchKeyWord)) {
			return;
		}
		if (resultFragment == null) {
			return;
		}
		if (!resultShown) {
			resultShown = true;
			imagineShown = false;
			focusAllowed = false;
			// A new result fragment is made for each switch and gets the keyword through its
			// arguments under "search_key".
			resultFragment = SearchResultFragment.newInstance();
			Bundle bundle = new Bundle();
			bundle.putString("search_key", searchKeyWord);
			resultFragment.setArguments(bundle);
			if (fragmentTransaction != null) {
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(
						R.id.qiqi_search_fragment_container, resultFragment);
				fragmentTransaction.commitAllowingStateLoss();
			}
		} else if (resultShown && !focusAllowed && !imagineShown
				&& resultFragment != null) {
			// When the result page is already up, its existing fragment is reused and only given
			// the new keyword.
			resultFragment.setSearchText(searchKeyWord);
		}
	}

	/**
	 * Reads the history from disk, moves a repeated keyword to the front and writes the list back.
	 * For example, [a, b, c, d] with c saved becomes [c, a, b, d], and with e saved becomes [e, a,
	 * b, c, d], of which writeSearchHistory keeps [e, a, b, c]. A keyword already first leaves the
	 * file untouched.
	 */
	public void saveKeyword(String keyword) {
		if (!TextUtils.isEmpty(keyword.trim())) {
			historyList = loadSearchHistory();
			if (historyList == null) {
				historyList = new ArrayList<String>();
			}
			if (mainFragment != null) {
				mainFragment.showHistory();
			}
			if (historyList.contains(keyword)) {
				int index = historyList.indexOf(keyword);
				if (index == 0) {
					return;
				} else {
					historyList.remove(index);
				}
			}
			historyList.add(0, keyword);
			writeSearchHistory(historyList);
		}
	}

	/**
	 * Reads the serialized list from a file in the app's private files directory, named per user
	 * id. It returns null when the file is missing or cannot be read, and saveKeyword then starts
	 * an empty list.
	 */
	private synchronized ArrayList<String> loadSearchHistory() {
		ArrayList<String> list = null;
		File searchHis = getFileStreamPath("search_history" + LoginState.getUserId());
		if (searchHis.exists()) {
			ObjectInputStream in = null;
			try {
				in = new ObjectInputStream(new FileInputStream(searchHis));
				if (in != null) {
					list = (ArrayList<String>) in.readObject();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				IoUtils.close(in);
			}
		}
		return list;
	}

	private void startEntranceAnimation() {
		ValueAnimator valueAnimator = new ValueAnimator();
		// One frame object is reused for every step, so the update listener must copy its values
		// out before the next step.
		final AnimState frame = new AnimState();
		valueAnimator.setObjectValues(new AnimState());
		final ViewGroup.MarginLayoutParams buttonLayoutParam = (ViewGroup.MarginLayoutParams) leftButton
				.getLayoutParams();
		final int obMargin = buttonLayoutParam.leftMargin;
		final ViewGroup.MarginLayoutParams editLayoutParam = (ViewGroup.MarginLayoutParams) inputLayout
				.getLayoutParams();
		final int oiMargin = editLayoutParam.leftMargin;
		// The total shift is 15 dp in pixels, so at density 2 the back button and input bar each
		// end 30 px further left than where they began.
		final int offset = NetworkUtils.dp2px(this, 15.0f);
		valueAnimator.setEvaluator(new TypeEvaluator() {
			@Override
			public Object evaluate(float t, Object startValue, Object endValue) {
				AnimState startState = (AnimState) startValue;
				AnimState endState = (AnimState) endValue;
				return computeAnimFrame(t, startState, endState);
			}

			// The scale of search button and the margin of input bar were
			// calculated by formula.
			public AnimState computeAnimFrame(float x, AnimState s,
					AnimState e) {
				// With u = t - 1, y = 3u³ + 2u² + 1 runs from 0 at t = 0 up to about 1.13 near t =
				// 0.56 and settles at 1 at t = 1, so the motion overshoots and springs back.
				x--;
				float y = x * x * (3.0f * x + 2) + 1;
				// The back icon is swapped once y passes 0.25, where the button's horizontal scale
				// below reaches 0, so the change is hidden.
				if (y > 0.25f) {
					leftButton
							.setImageResource(R.drawable.qiqi_btn_search_title_back_selector);
				}
				// The search button stays at scale 0 until y reaches 0.5, overshoots to about
				// 1.26, then ends at 1.
				float scale = Math.max(2.0f * y - 1.0f, 0);
				frame.scale = scale;
				frame.buttonLeftMargin = (int) (obMargin - offset * scale);
				frame.inputLeftMargin = (int) (oiMargin - scale * offset);
				y = Math.min(y, 0.5f);
				// This value goes 1 → 0 → 1 as y rises from 0 through 0.25 to 0.5, and stays 1
				// after that.
				y = Math.abs(y - 0.25f) * 4.0f;
				frame.alpha = y;

				return frame;
			}
		});
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				final AnimState state = (AnimState) valueAnimator.getAnimatedValue();
				ViewHelper.setScaleX(searchButton, state.scale);
				ViewHelper.setScaleY(searchButton, state.scale);
				buttonLayoutParam.leftMargin = state.buttonLeftMargin;
				leftButton.setLayoutParams(buttonLayoutParam);

				editLayoutParam.leftMargin = state.inputLeftMargin;
				inputLayout.setLayoutParams(editLayoutParam);
				// The alpha value is applied as the back button's horizontal scale, which squeezes
				// it shut and reopens it around the icon swap.
				ViewHelper.setScaleX(leftButton, state.alpha);
			}
		});
		valueAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animator) {

			}

			@Override
			public void onAnimationRepeat(Animator animator) {

			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Focus is requested whether the animation ends or is cancelled, so the keyboard
				// still comes up.
				requestInputFocus();
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				requestInputFocus();
			}
		});
		valueAnimator.setDuration(2000);
		valueAnimator.start();
	}

	/**
	 * Deletes and recreates the per-user file, then serializes at most the first four entries. A
	 * null list writes nothing, and any failure returns without reporting it.
	 */
	private synchronized void writeSearchHistory(ArrayList<String> searchList) {

		ArrayList<String> idxPRoomIdList = new ArrayList<String>();

		if (searchList != null) {
			ObjectOutputStream out = null;
			try {
				File searchHis = getFileStreamPath("search_history" + LoginState.getUserId());
				if (searchHis.exists()) {
					searchHis.delete();
				}
				searchHis.createNewFile();
				out = new ObjectOutputStream(
						new FileOutputStream(searchHis));
				// Only the four newest keywords are kept
				if (searchList.size() > 4
						|| searchList.size() < 0) {
					idxPRoomIdList.addAll(searchList.subList(0,
							4));
					out.writeObject(idxPRoomIdList);
				} else {
					out.writeObject(searchList);
				}
				out.close();
			} catch (IOException e) {
				return;
			} catch (Exception e) {
				return;
			} finally {
				IoUtils.close(out);
			}
		}
	}

	/**
	 * Routes keywords picked in child fragments into performSearch, with the flag passed on as
	 * isHotKeyWord.
	 */
	private class SearchListener implements OnSearchKeywordListener {
		@Override
		public void onSearchKeyword(String keyword, boolean reported) {
			performSearch(keyword, reported);
		}
	}

	/**
	 * One animation frame: the search button scale, the back button's horizontal scale (held in
	 * alpha) and the two left margins in pixels.
	 */
	private class AnimState {
		float scale;
		float alpha;
		int buttonLeftMargin;
		int inputLeftMargin;
	}

	/**
	 * Each call builds a new suggestion fragment for the given text, so every keystroke replaces
	 * the page and issues a new prompt request.
	 */
	private void showImagineFragment(String keyword) {
		if (imagineFragment == null || fragmentManager == null) {
			return;
		}
		resultShown = false;
		imagineShown = true;
		focusAllowed = false;
		searchEdit.setFocusable(true);
		fragmentTransaction = fragmentManager.beginTransaction();
		imagineFragment = SearchImagineFragment.newInstance();
		imagineFragment.setOnSearchListener(new SearchListener());
		Bundle bundle = new Bundle();
		bundle.putString("search_key", keyword);
		imagineFragment.setArguments(bundle);
		fragmentTransaction.replace(R.id.qiqi_search_fragment_container,
				imagineFragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Keeps the container in step with the text: non-empty text enables the search button and
	 * shows suggestions, and empty text disables it and restores the home page in the home state.
	 */
	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable editable) {
			String keyword = editable.toString();
			if (!TextUtils.isEmpty(keyword)) {
				searchButton.setClickable(true);
				showImagineFragment(keyword);
			} else {
				searchButton.setClickable(false);
				if (mainFragment == null) {
					return;
				}
				resultShown = false;
				imagineShown = false;
				focusAllowed = true;
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(
						R.id.qiqi_search_fragment_container, mainFragment);
				fragmentTransaction.commitAllowingStateLoss();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

}
