/*
 * Shows a full-width dialog along the bottom of the screen. It lists guard members taken from the
 * shared `GuardManager.getInstance().guardContent` and lets the user edit a group nickname. A
 * `ResultCallback` listener is bound through `ComponentBinder`, and result events 760 and 761
 * drive `refresh()`; 760 also re-runs `initView()`. The nickname field is held to a width of 4, as
 * measured by `NetworkUtils.getTextLength`, with `charCount` tracking the current width. The
 * change button sends `modifyGuardNickname`, and events 762 and 763 either keep the new nickname
 * or put back the stored one. `show()` binds events and clears `UserStateManager.active`;
 * `dismiss()` unbinds, cancels requests tagged "GuardManagerDialog", resets the field and sets
 * `active` back.
 */
package com.eldanex.qiqi.ui.room;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.IInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldanex.modules.bus.annotation.EventAnnotations;
import com.eldanex.modules.util.ClickFilter;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.adapter.GuardListAdapter;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.model.GroupMemberList;
import com.eldanex.qiqi.ui.ComponentBinder;
import com.eldanex.qiqi.utils.UiUtils;

@SuppressLint("InflateParams")
public class GuardManagerDialog extends Dialog implements OnClickListener {
	/**
	 * Built once `guardContent` has members. After that, `refresh()` reuses it through
	 * `setGuardList` and `notifyDataSetChanged` instead of building a new adapter.
	 */
	private GuardListAdapter guardAdapter;
	private LinearLayout focusLayout;
	private EditText nicknameInput;
	private ImageButton changeButton;
	private ImageView closeButton;
	private ListView contentList;
	private TextView emptyView;
	private ProgressBar loadingBar;
	private Context context;
	/**
	 * Only passed on to each `GuardListAdapter`; this class makes no calls on it.
	 */
	private OpenGuardianDialog callback;
	private GuardEventListener eventListener;
	/**
	 * Bound in the constructor and again in `show()`, unbound in `dismiss()`.
	 */
	private ComponentBinder eventRegistry;
	/**
	 * `onClick` drops any click that `isFastClick` reports, so a quick double tap on change does
	 * not send two requests.
	 */
	private ClickFilter clickGuard;
	private PersonalRequest requester;
	private int guardType;
	/**
	 * Width of the nickname text by `NetworkUtils.getTextLength`. The input filter subtracts the
	 * replaced range from it to find how much of the budget of 4 is used. The text watcher keeps
	 * it current.
	 */
	private int charCount = 0;
	/**
	 * Set by the first success event so that repeated success events toast only once. The change
	 * click resets it.
	 */
	private boolean nicknameModified = false;
	/**
	 * Same one-toast rule for failure events, also reset by each change click.
	 */
	private boolean nicknameModifyFailed = false;

	/**
	 * Sets the layout and window first, then creates the listener and binds it before
	 * `initView()`. That order means the list request `initView()` may send already has a
	 * subscriber for its 760 or 761 reply.
	 */
	public GuardManagerDialog(Context context, int guardType, long anchorId,
			OpenGuardianDialog callback) {
		super(context, R.style.gAlertDialogTheme);
		this.callback = callback;
		this.guardType = guardType;
		this.context = context;
		setContentView(
				getLayoutInflater().inflate(
						R.layout.qiqi_activity_guard_manager_dialog, null),
				new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		// Bottom gravity together with the screen width set at 76 makes the dialog a sheet
		// spanning the bottom edge.
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		android.view.WindowManager.LayoutParams layoutParams = getWindow()
				.getAttributes();
		layoutParams.width = UiUtils.getScreenWidth();
		getWindow().setAttributes(layoutParams);
		setCanceledOnTouchOutside(true);
		eventListener = new GuardEventListener();
		requester = new PersonalRequest("GuardManagerDialog");
		eventRegistry = new ComponentBinder(this.context);
		// Lets events 760 to 763 reach this dialog. dismiss() unbinds it and show() binds it again.
		eventRegistry.bind(new IInterface[] { eventListener });
		clickGuard = new ClickFilter();
		initView();
	}

	public void initView() {
		Logger2.info("GuardManagerDialog",
				"GuardManager,CLASS GuardManagerDialog,FUNC initView() RUN ...");
		nicknameInput = (EditText) findViewById(R.id.et_guard_manager_nickname);
		// With no open guard the field is disabled and `charCount` stays 0. Otherwise `charCount`
		// starts at the stored nickname's width so the filter measures against it.
		if(!GuardManager.getInstance().isOpenGuard()){
			Logger2.info("GuardManagerDialog",
					"GuardManager,CLASS GuardManagerDialog,FUNC initView(),!GuardManager.getInstence().isOpenGuard() = true");
			nicknameInput.setEnabled(false);
			nicknameInput.setClickable(false);
		}else{
			Logger2.info("GuardManagerDialog",
					"GuardManager,CLASS GuardManagerDialog,FUNC initView(),!GuardManager.getInstence().isOpenGuard() = false");
			if(GuardManager.getInstance().guardContent != null && !TextUtils.isEmpty(GuardManager.getInstance().guardContent.groupNick)){
				charCount = NetworkUtils.getTextLength(GuardManager.getInstance().guardContent.groupNick.toString());
			}
			nicknameInput.setEnabled(true);
			nicknameInput.setClickable(true);
		}
		changeButton = (ImageButton) findViewById(R.id.btn_guard_manager_change);
		// Stays disabled until the text watcher sees text that differs from the stored nickname.
		changeButton.setEnabled(false);
		closeButton = (ImageView) findViewById(R.id.btn_guard_manager_close);
		closeButton.setOnClickListener(this);

		// Only the change and close buttons are registered, yet the empty view's clicks also go
		// through `isFastClick` in `onClick`.
		clickGuard.addViews(new View[] { changeButton, closeButton });

		focusLayout = (LinearLayout) findViewById(R.id.layout_guard_manager_focus);
		contentList = (ListView) findViewById(R.id.lv_guard_manager_content);
		contentList.setEmptyView(emptyView);
		changeButton.setOnClickListener(this);
		emptyView = (TextView) findViewById(R.id.tv_guard_list_empty);
		emptyView.setOnClickListener(this);
		loadingBar = (ProgressBar) findViewById(R.id.pb_guard_loading);
		GroupMemberList gmContent = GuardManager.getInstance().guardContent;
		// With cached content, the nickname and list are filled at once. Without it, the empty
		// view is hidden, progress is shown and the list is requested; the 760 or 761 reply then
		// calls `refresh()`.
		if (gmContent != null) {
			Logger2.info("GuardManagerDialog",
					"GuardManager,CLASS GuardManagerDialog,FUNC initView(),gmContent != null");
			if (!TextUtils.isEmpty(gmContent.groupNick) && GuardManager.getInstance().isOpenGuard()) {
				nicknameInput.setText("");
				nicknameInput.setText(GuardManager.subString(gmContent.groupNick));
				
				Logger2.info("GuardManagerDialog",
						"GuardManager,CLASS GuardManagerDialog,FUNC initView(),!GuardManager.getInstence().isOpenGuard() = false,name = "+GuardManager.getInstance().guardContent.groupNick
						.toString());
			}
			if (gmContent.members != null) {
				Logger2.info("GuardManagerDialog",
						"GuardManager,CLASS GuardManagerDialog,FUNC initView(),gmContent.list != null");
				guardAdapter = new GuardListAdapter(context,
						gmContent.members, guardType, callback);
				contentList.setAdapter(guardAdapter);
			}
		} else {
			Logger2.info("GuardManagerDialog",
					"GuardManager,CLASS GuardManagerDialog,FUNC initView(),gmContent == null");
			emptyView.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			requester.getGuardList();
		}
		// Registered here, so later `setText` calls in `refresh`, `restoreNickname` and `dismiss`
		// also pass through it.
		nicknameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Logger2.info("GuardManagerDialog",
						"GuardManager,CLASS GuardManagerDialog,FUNC onTextChanged(),s:"
								+ s.toString());
				// Recomputed from the whole text on each change, so deletions lower the count too.
				charCount = NetworkUtils.getTextLength(s.toString());
				// With no cached content the button state is left as it is.
				if (GuardManager.getInstance().guardContent != null) {
					if (s.toString().equals(
							GuardManager.getInstance().guardContent.groupNick)) {
						changeButton.setEnabled(false);
					} else {
						changeButton.setEnabled(true);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		nicknameInput.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// The width kept is the field's minus the range being replaced. Once the budget of
				// 4 is used, every insertion becomes empty. Deletions have an empty source and pass
				// through unchanged.
				int kept = charCount - NetworkUtils.getTextLength(dest.subSequence(dstart, dend).toString());
				if (kept >= 4) {
					source = "";
				} else {
					// Keeps only the leading characters that fit the remaining budget. Example:
					// kept 1, so budget = 3. Characters are appended until their summed width
					// would pass 3, and the rest is dropped.
					if ((kept + NetworkUtils.getTextLength(source.toString())) > 4) {
						// 截取
						int budget = 4 - kept;
						Logger2.info("GuardManagerDialog","name  :TextSource  当前字符个数-->"+charCount);
						Logger2.info("GuardManagerDialog","name  :TextSource  资源字符个数-->"+NetworkUtils.getTextLength(source.toString()));
						Logger2.info("GuardManagerDialog","name  :TextSource  截取字符个数-->"+(4 - kept));
						int size = 0;
						StringBuilder sb = new StringBuilder();
						// Widths are summed one character at a time.
						for (int i = 0; i != source.toString().length(); ++i) {
							size += NetworkUtils
									.getTextLength(String.valueOf(source.toString().charAt(i)));
							// Stops at the first character that overruns the budget, so any later
							// character is dropped even if it alone would fit.
							if (budget < size) {
								source = sb.toString();
								break;
							}
							Logger2.info("GuardManagerDialog","name  :TextSource  截取后字符-->"+sb.toString());
							sb.append(source.toString().charAt(i));
						}
					}
				}
				// A `null` return would mean keep the input unchanged; this filter returns the
				// possibly shortened source instead.
				return source;
			}
		} });
	}

	/**
	 * 更新昵称失败，设置昵称为原来昵称
	 */
	private void restoreNickname() {
		Logger2.info("GuardManagerDialog",
				"GuardManager,CLASS GuardManagerDialog,FUNC setModifyFail() RUN ...");
		// Acts only when the field exists and a nickname is cached. Otherwise nothing changes.
		if (nicknameInput != null
				&& GuardManager.getInstance().guardContent != null) {
			if (GuardManager.getInstance().guardContent.groupNick != null) {
				charCount = NetworkUtils.getTextLength(GuardManager
						.getInstance().guardContent.groupNick.toString());
				String name = GuardManager
						.subString(GuardManager.getInstance().guardContent.groupNick);
				// Clearing first makes the text watcher reset `charCount` to 0. The filter then
				// measures the incoming nickname against an empty field instead of the count set
				// at 221.
				nicknameInput.setText("");
				// When no guard is open, the field is left empty.
				if(GuardManager.getInstance().isOpenGuard()){
					nicknameInput.setText(name);
				}
				changeButton.setEnabled(false);
			}
		}
	}

	public void refresh() {
		Logger2.info("GuardManagerDialog",
				"GuardManager,CLASS GuardManagerDialog,FUNC refresh() run...");
		// Does nothing until `initView()` has found the list view.
		if (contentList != null) {
			if (guardAdapter != null) {
				guardAdapter.notifyDataSetChanged();
			} else {
				GroupMemberList gmContent = GuardManager.getInstance().guardContent;
				if (gmContent != null) {
					// Same clear-then-set order as in `restoreNickname`, so the filter does not
					// count the old text.
					if (!TextUtils.isEmpty(gmContent.groupNick) && GuardManager.getInstance().isOpenGuard()) {
						nicknameInput.setClickable(true);
						nicknameInput.setText("");
						nicknameInput.setText(GuardManager
								.subString(gmContent.groupNick));
						changeButton.setEnabled(false);
					}
					// When `members` is `null`, the empty view and progress bar keep their current
					// visibility.
					if (gmContent.members != null) {
						// An empty list shows the empty view, which a tap turns into a retry in
						// `onClick`.
						if (gmContent.members.size() > 0) {
							emptyView.setVisibility(View.GONE);
							loadingBar.setVisibility(View.GONE);
							guardAdapter = new GuardListAdapter(context,
									gmContent.members, guardType, callback);
							contentList.setAdapter(guardAdapter);
						} else {
							emptyView.setVisibility(View.VISIBLE);
							loadingBar.setVisibility(View.GONE);
						}
					}
				} else {
					emptyView.setVisibility(View.VISIBLE);
					loadingBar.setVisibility(View.GONE);
				}
			}
			// Points the adapter at the members `guardContent` holds now, so a list fetched after
			// the adapter was built is displayed.
			if (GuardManager.getInstance().guardContent != null && guardAdapter != null) {
				guardAdapter
						.setGuardList(GuardManager.getInstance().guardContent.members);
				guardAdapter.notifyDataSetChanged();
			}
		}
	}

	private void clearNicknameFocus() {
		// Moves focus to `focusLayout` so the field loses it, then hides the soft keyboard.
		if (nicknameInput != null && focusLayout != null) {
			nicknameInput.clearFocus();
			focusLayout.requestFocus();
			NetworkUtils.hideSoftInput(nicknameInput, context);
		}
	}

	@Override
	public void onClick(View view) {
		if (!clickGuard.isFastClick(view)) {
			switch (view.getId()) {
			case R.id.btn_guard_manager_change:
				Logger2.info("GuardManagerDialog",
						"GuardManager,CLASS GuardManagerDialog,FUNC onClick(),R.id.btn_guard_manager_change");
				clearNicknameFocus();
				String text = nicknameInput.getText().toString();
				GroupMemberList gmContent = GuardManager.getInstance().guardContent;
				// Without a cached nickname nothing is sent. The list is fetched again and the
				// field is reset.
				if (gmContent == null || gmContent.groupNick == null) {
					requester.getGuardList();
					restoreNickname();
				} else {
					// Trimmed before the checks, so text made only of spaces counts as empty.
					text = text.trim();
					if (TextUtils.isEmpty(text)) {
						Logger2.info("GuardManagerDialog",
								"GuardManager,CLASS GuardManagerDialog,FUNC onClick(),R.id.btn_guard_manager_change,昵称不能为空,请重新修改！");
						ToastUtils.showToast(context,"昵称不能为空,请重新修改！");
						restoreNickname();
						return;
					}
					if (!NetworkUtils.isNetworkAvailable(context)) {
						Logger2.info("GuardManagerDialog",
								"GuardManager,CLASS GuardManagerDialog,FUNC onClick(),R.id.btn_guard_manager_change,网络不给力！");
						ToastUtils.showToast(context,
								R.string.network_unreachable, true);
						restoreNickname();
						return;
					}
					// Read again when the success event is logged.
					GuardManager.getInstance().guardMessage = text;
					loadingBar.setVisibility(View.VISIBLE);
					// Both flags are reset so that this request's outcome gets exactly one toast.
					nicknameModified = false;
					nicknameModifyFailed = false;
					requester.modifyGuardNickname(text);
				}
				break;
			// Tapping the empty view retries loading the list.
			case R.id.tv_guard_list_empty:
				Logger2.info("GuardManagerDialog",
						"GuardManager,CLASS GuardManagerDialog,FUNC onClick(),R.id.tv_guard_list_empty");
				emptyView.setVisibility(View.GONE);
				loadingBar.setVisibility(View.VISIBLE);
				requester.getGuardList();
				break;
			case R.id.btn_guard_manager_close:
				Logger2.info("GuardManagerDialog",
						"GuardManager,CLASS GuardManagerDialog,FUNC onClick(),R.id.btn_guard_manager_close");
				dismiss();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 昵称修改成功
	 */
	public void onNicknameModified() {
		Logger2.info("GuardManagerDialog",
				"GuardManager,CLASS GuardManagerDialog,FUNC setModifyNicknameSuccess() RUN ...,GuardManager.getInstence().modifyNameString:" + GuardManager.getInstance().guardMessage);
		// The toast shows only for the first success after a change click.
		if (!nicknameModified) {
			ToastUtils.showToast(context,"昵称修改成功！");
		}
		nicknameModified = true;
		loadingBar.setVisibility(View.GONE);
		// Caches the field's current text as the stored nickname. The text watcher then compares
		// against it, and 350 disables the button until the text differs again.
		GuardManager.getInstance().guardContent.groupNick = nicknameInput.getText().toString();
		changeButton.setEnabled(false);
	}
	
	/**
	 * 昵称修改失败
	 */
	public void onNicknameModifyError() {
		Logger2.info("GuardManagerDialog",
				"GuardManager,CLASS GuardManagerDialog,FUNC setModifyNicknameError() RUN ...");
		// Hides progress, toasts once per change click, and puts the stored nickname back in the
		// field.
		loadingBar.setVisibility(View.GONE);
		if (!nicknameModifyFailed) {
			ToastUtils.showToast(
					context, "昵称修改失败，请稍后重试！");
		}
		nicknameModifyFailed = true;
		restoreNickname();
	}

	@Override
	public void show() {
		// Nothing has been edited since showing, so change starts disabled.
		if (changeButton != null) {
			changeButton.setEnabled(false);
		}
		// Cleared while the dialog is visible and set back to true in `dismiss()`.
		UserStateManager.getInstance().active = false;
		// dismiss() unbound the result events; a dialog shown again listens for them again.
		eventRegistry.bind(new IInterface[] { eventListener });
		super.show();
		// Runs after `super.show()` so the views reflect whatever `guardContent` holds at that
		// moment.
		refresh();
	}

	@Override
	public void dismiss() {
		Logger2.info("GuardManagerDialog",
				"GuardManager,CLASS GuardManagerDialog,FUNC dismiss() run...");
		// After the window closes, events are unbound and pending requests made with the tag given
		// at 80 are cancelled.
		super.dismiss();
		eventRegistry.unbind(eventListener);
		PersonalRequest.cancel("GuardManagerDialog");
		if(GuardManager.getInstance().isOpenGuard() && nicknameInput!=null && GuardManager.getInstance().guardContent!=null && !TextUtils.isEmpty(GuardManager.getInstance().guardContent.groupNick)){
			// Resets the field to the stored nickname so the next `show()` starts from it, using
			// the same clear-then-set order as `restoreNickname`.
			nicknameInput.setText("");
			nicknameInput.setText(GuardManager
				.subString(GuardManager.getInstance().guardContent.groupNick));
		}
		changeButton.setEnabled(false);
		loadingBar.setVisibility(View.GONE);
		clearNicknameFocus();
		UserStateManager.getInstance().active = true;
	}
	
	/**
	 * Each handler is keyed by an event code and calls back into the enclosing dialog.
	 */
	private class GuardEventListener extends ResultCallback.Stub {

		@Override
		@EventAnnotations.Subscribe2(code = 762)
		public void onGuardNicknameModify() {
			super.onGuardNicknameModify();
			Logger2.info("GuardManagerDialog","GuardManager,CLASS GuardManagerDialog,FUNC onGuardNicknameModify() RUN ...,GuardManager.getInstence().modifyNameString:" + GuardManager.getInstance().guardMessage);
			onNicknameModified();
		}

		@Override
		@EventAnnotations.Subscribe2(code = 763)
		public void onGuardNicknameModifyFail(int code, String s) {
			Logger2.info("GuardManagerDialog","GuardManager,CLASS GuardManagerDialog,FUNC onGuardNicknameModifyFail() RUN ...");
			onNicknameModifyError();
		}

		@Override
		@EventAnnotations.Subscribe2(code = 760)
		public void onGetGuardAnchorList() {
			// After a list arrives, `refresh()` updates the adapter. `initView()` then looks the
			// views up again and fills them from the new content.
			Logger2.info("GuardManagerDialog","GuardManager,CLASS GuardManagerDialog,FUNC onGetGuardAnchorList() RUN ...");
			refresh();
			loadingBar.setVisibility(View.GONE);
			initView();
		}

		@Override
		@EventAnnotations.Subscribe2(code = 761)
		public void onGetGuardAnchorListFail(int code, String s) {
			// On a list failure, `refresh()` shows the empty view when no content is cached.
			loadingBar.setVisibility(View.GONE);
			refresh();
			Logger2.info("GuardManagerDialog","GuardManager,CLASS GuardManagerDialog,FUNC onGetGuardAnchorListFail() run...");
		}

	}
}
