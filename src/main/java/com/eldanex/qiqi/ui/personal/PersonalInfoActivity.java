/*
 * Shows the logged-in user's cached profile as editable text fields and wheel pickers, tracks
 * whether anything changed, and sends the edited values to the server. loadUserInfo fills the
 * widgets and the shared fields (nickname, signature, sexCheckedIndex, constellationCheckedIndex,
 * age, regions, statusNameIndex) from LoginState's cached UserInfo2. Text watchers, length filters
 * and picker listeners update those fields and call markModified, which enables the save button.
 * saveUserInfo checks the input and sends it through PersonalRequest. ModifyCallback, bound in
 * initViews, then hides the loading view and writes the values back into the cached user info and
 * RoomManager. Leaving with unsaved edits asks for confirmation first.
 */
package com.eldanex.qiqi.ui.personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.ClickFilter;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.feature.personal.LocationList;
import com.eldanex.qiqi.feature.personal.PersonalOptions;
import com.eldanex.qiqi.model.AreaInfo;
import com.eldanex.qiqi.model.ConstellationItem;
import com.eldanex.qiqi.model.UserInfo2;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.room.RoomManager;
import com.eldanex.qiqi.room.bean.RankItem;
import com.eldanex.qiqi.room.message.structure.MicSeatInfo;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.utils.BlockList;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.WheelDialog;

import java.util.ArrayList;

public class PersonalInfoActivity extends QiQiBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Profile read from LoginState in loadUserInfo; isStatusChangeAllowed later reads its
	 * levelText and statusCode.
	 */
	UserInfo2 userInfo;
	private ImageButton saveButton;
	private LinearLayout nameLayout, signLayout;
	private RelativeLayout sexLayout, ageLayout, constellationLayout, addressLayout, statusLayout;
	private TextView sexText, ageText, guaguaIdText, constellationText, addressText, statusText;
	private EditText nameEdit;
	private EditText signEdit;
	private LinearLayout focusLayout;
	private ModifyCallback modifyCallback;
	private PersonalRequest userInfoRequest;
	/**
	 * Position of the online status, 0 to 2, used both in the onlineStatuses picker and in the
	 * status string array in loadUserInfo.
	 */
	private int statusNameIndex = 0;
	/**
	 * Set by markModified on any edit; cleared after a successful save, or when a rejected status
	 * change had no other edits before it.
	 */
	private boolean modified = false;

	/**
	 * nickname and signature start as the loaded values and are replaced in saveUserInfo by the
	 * values that were sent, which ModifyCallback then copies into the cached profile.
	 */
	private String nickname = "";
	private String signature = "";
	private String sex = "";
	/**
	 * Status flag value from loadUserInfo: 20 for status codes of 300 and up, 4 for 200 to 299, 16
	 * for 100 to 199. applyLocalUserInfo changes it and sends it through sendFlag.
	 */
	private int statusValue = 0;

	/**
	 * Built on the first showAddressDialog call and reused after that, so its three wheels keep
	 * the last selection.
	 */
	WheelDialog<AreaInfo> regionWheel;
	/**
	 * Read from the intent extra "status". It hides the status row when false and picks which
	 * save-success path ModifyCallback takes.
	 */
	boolean showStatus = false;
	/**
	 * Last status index accepted, from loading or from a successful save. isStatusChangeAllowed
	 * and the confirm handler compare against it.
	 */
	private int statusNameIndexSaved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.qiqi_activity_personal_info);
		setTitle("个人资料");
		// Must exist before initViews, which registers the rows with it.
		viewClickHelper = new ClickFilter();
		showStatus = getIntent().getBooleanExtra("status", false);
		initViews();
	}

	private void initViews() {
		userInfoRequest = new PersonalRequest("PersonalInfoActivity");
		modifyCallback = new ModifyCallback();
		// Binding the callback lets the save results from PersonalRequest reach ModifyCallback.
		binder.bind(new IInterface[] { modifyCallback });
		nameLayout = (LinearLayout) this.findViewById(R.id.qiqi_item_name);
		signLayout = (LinearLayout) this.findViewById(R.id.qiqi_item_sign);
		sexLayout = (RelativeLayout) this.findViewById(R.id.qiqi_item_sex);
		ageLayout = (RelativeLayout) this.findViewById(R.id.qiqi_item_age);
		constellationLayout = (RelativeLayout) this.findViewById(R.id.qiqi_item_constellatory);
		addressLayout = (RelativeLayout) this.findViewById(R.id.qiqi_item_address);
		statusLayout = (RelativeLayout) this.findViewById(R.id.qiqi_item_status);
		if (!showStatus) {
			statusLayout.setVisibility(View.GONE);
		}
		focusLayout = (LinearLayout) this.findViewById(R.id.focusLayout);
		nameEdit = (EditText) this.findViewById(R.id.qiqi_item_name_content);
		signEdit = (EditText) this.findViewById(R.id.qiqi_item_sign_content);
		sexText = (TextView) this.findViewById(R.id.qiqi_item_sex_content);
		ageText = (TextView) this.findViewById(R.id.qiqi_item_age_content);
		guaguaIdText = (TextView) this.findViewById(R.id.qiqi_item_guaguaid_content);
		constellationText = (TextView) this.findViewById(R.id.qiqi_item_constellatory_content);
		addressText = (TextView) this.findViewById(R.id.qiqi_item_address_content);
		statusText = (TextView) this.findViewById(R.id.qiqi_item_status_content);
		nameEdit.setOnClickListener(this);
		sexLayout.setOnClickListener(this);
		ageLayout.setOnClickListener(this);
		constellationLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		statusLayout.setOnClickListener(this);

		// 解决多次连点产生两个弹窗的问题
		viewClickHelper.addViews(new View[] { nameLayout, signLayout, sexLayout, ageLayout, constellationLayout, addressLayout });

		// The fields are filled before the text watchers are attached below, so setText here does
		// not reach markModified. That call would otherwise touch saveButton before it is assigned
		// and mark the untouched form as changed.
		loadUserInfo();
		// The save button starts disabled, with the disabled drawable, until markModified runs.
		saveButton = showRightButton(R.drawable.qiqi_btn_save_disenable);
		saveButton.setEnabled(false);
		nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					LogAgent.getInstance().onClick(v, PersonalInfoActivity.this.toString(), 5, "编辑昵称", 10, 1);
				}
			}
		});
		signEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					LogAgent.getInstance().onClick(v, PersonalInfoActivity.this.toString(), 5, "编辑签名", 10, 1);
				}
			}
		});

		nameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Remeasures the whole nickname after each change so the input filter knows how
				// much of the 20-unit budget is left.
				nameLength = NetworkUtils.getTextLength(s.toString());
				markModified();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Caps the nickname at 20 units as measured by NetworkUtils.getTextLength, using
		// nameLength for the current text and measuring all of source. For example, if every
		// character measures 1, nameLength is 18 and three characters are pasted, countLeft is 2.
		// The loop appends two characters, and on the third sumLength becomes 3, so only the first
		// two are inserted.
		nameEdit.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// With the budget used up, each insertion is replaced by an empty string.
				if (nameLength >= 20)
					return "";
				else {
					if (nameLength + NetworkUtils.getTextLength(source.toString()) > 20) {
						int countLeft = 20 - nameLength;
						Logger2.info("PersonalInfoActivity", "name  :TextSource  当前字符个数-->" + nameLength);
						Logger2.info("PersonalInfoActivity", "name  :TextSource  资源字符个数-->" + NetworkUtils.getTextLength(source.toString()));
						Logger2.info("PersonalInfoActivity", "name  :TextSource  截取字符个数-->" + (20 - nameLength));
						int sumLength = 0;
						StringBuilder temp = new StringBuilder();
						// Adds up the characters one at a time and returns the longest prefix that
						// still fits in countLeft.
						for (int i = 0; i != source.toString().length(); i++) {
							sumLength += NetworkUtils.getTextLength(String.valueOf(source.toString().charAt(i)));
							if (countLeft < sumLength) {
								return temp.toString();
							}
							Logger2.info("PersonalInfoActivity", "name  :TextSource  截取后字符-->" + temp.toString());
							temp.append(source.toString().charAt(i));
						}
						// Reached only when the per-character sum never goes past countLeft, even
						// though the whole source measured over the limit.
						return source;
					}
					return source;
				}
			}
		} });

		signEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Remeasures the signature after each change for the 30-unit filter below.
				signLength = NetworkUtils.getTextLength(s.toString());
				markModified();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Same prefix-cutting rule as the nickname filter, with a limit of 30 units tracked in
		// signLength.
		signEdit.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				if (signLength >= 30)
					return "";
				else {
					if (signLength + NetworkUtils.getTextLength(source.toString()) > 30) {
						int countLeft = 30 - signLength;
						int sumLength = 0;
						StringBuilder temp = new StringBuilder();
						for (int i = 0; i != source.toString().length(); i++) {
							sumLength += NetworkUtils.getTextLength(String.valueOf(source.toString().charAt(i)));
							if (countLeft < sumLength) {
								return temp.toString();
							}
							Logger2.info("PersonalInfoActivity", "sign  :TextSource  截取后字符-->" + temp.toString());
							temp.append(source.toString().charAt(i));
						}
						return source;
					}
					return source;
				}
			}
		} });
	}

	@Override
	public void onRightBtnClick(View v) {
		LogAgent.getInstance().onClick(v, this.toString(), 1, "完成", 3, 1);
		saveUserInfo();
	}

	/**
	 * 加载用户个人资料
	 */
	private void loadUserInfo() {
		// If there is no cached profile, nothing is filled. The fields keep their defaults (age 1,
		// indices 0, no regions).
		userInfo = LoginState.getCachedUserInfo();

		if (null != userInfo) {
			nameEdit.setText(userInfo.nickname);
			nickname = userInfo.nickname;
			signEdit.setText(userInfo.idiograph);
			signature = userInfo.idiograph;
			// gender is used directly as an index into genders and is kept as the picker's
			// starting position.
			sexText.setText(PersonalOptions.getInstance().genders[userInfo.gender]);
			sexCheckedIndex = userInfo.gender;
			// Looks up this user in the current room by numeric id. It may be null, and the status
			// checks handle that.
			roomUserInfo = RoomManager.getInstance().findUser(NetworkUtils.parseInt(LoginState.getUserId()));
			if (this.showStatus) {
				// 状态码 = 状态偏移(100/200/300) + 等级
				if (userInfo.statusCode >= 300) {
					statusNameIndex = 2;
					statusValue = 20;
					userInfo.levelText = "" + (userInfo.statusCode - 300);
				} else if (userInfo.statusCode >= 200) {
					statusNameIndex = 2;
					statusValue = 4;
					userInfo.levelText = "" + (userInfo.statusCode - 200);
				} else if (userInfo.statusCode >= 100) {
					statusNameIndex = 1;
					statusValue = 16;
					userInfo.levelText = "" + (userInfo.statusCode - 100);
				} else {
					statusNameIndex = 0;
					long level = userInfo.statusCode;
					if (roomUserInfo != null && roomUserInfo.stream != null && roomUserInfo.stream.vipLevel != 0) {
						userInfo.levelText = "" + (int) roomUserInfo.stream.vipLevel;
					} else {
						userInfo.levelText = "" + level;
					}
				}
				// Baseline for later status comparisons.
				statusNameIndexSaved = statusNameIndex;
				// The array order matches statusNameIndex 0, 1 and 2.
				statusText.setText(new int[] { R.string.qiqi_status_online, R.string.qiqi_status_online_no_noblesse,
						R.string.qiqi_status_online_hide }[statusNameIndex]);
			}
			ageText.setText(userInfo.age + "");
			if (userInfo != null && !TextUtils.isEmpty(userInfo.userId)) {
				guaguaIdText.setText(userInfo.userId);
			}
			age = userInfo.age;
			addressText.setText(formatAddress(userInfo));
			// constellation is used as an index into zodiacSigns, the same position that the
			// picker and the save call use.
			constellationText.setText(PersonalOptions.getInstance().zodiacSigns[userInfo.constellation].toString());
			constellationCheckedIndex = userInfo.constellation;
			// 地区
			regions[0] = new AreaInfo();
			regions[0].name = userInfo.country;
			regions[1] = new AreaInfo();
			regions[1].name = userInfo.province;
			regions[2] = new AreaInfo();
			regions[2].name = userInfo.city;
			// Starting lengths, so the filters apply the right budget before the first keystroke.
			nameLength = NetworkUtils.getTextLength(nickname);
			signLength = NetworkUtils.getTextLength(signature);
		}
	}

	public void saveUserInfo() {
		// Moves focus to focusLayout so that neither edit field keeps it while saving.
		clearFocus();
		// The nickname is trimmed, so whitespace-only input counts as empty and stops the save
		// with a toast.
		nickname = nameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(nickname)) {
			showToast(getString(R.string.qiqi_nickname_is_empty));
			return;
		}

		signature = signEdit.getText().toString();
		// An empty signature is sent as a single space.
		signature = TextUtils.isEmpty(signature) ? " " : signature;
		// The nickname is checked against the block list before the signature, so only the first
		// failure is reported.
		if (BlockList.getInstance().containsBlockedWord(nickname)) {
			showToast(getString(R.string.qiqi_nickname_illegal_characters));
			return;
		}
		if (BlockList.getInstance().containsBlockedWord(this.signature)) {
			showToast(getString(R.string.qiqi_personal_signature_illegal_characters));
			return;
		}

		// Gender and constellation are sent as decimal index strings. Each region is sent as its
		// name, or " " when the slot is null or its name is empty. Age is sent as an int.
		userInfoRequest.saveUserInfo(LoginState.getOpenId(), LoginState.getUserId(), LoginState.getAccessToken(), nickname, sexCheckedIndex + "",
		        constellationCheckedIndex + "", signature, regions[0] == null ? " " : TextUtils.isEmpty(regions[0].name) ? " " : regions[0].name, regions[1] == null ? " "
		                : TextUtils.isEmpty(regions[1].name) ? " " : regions[1].name, regions[2] == null ? " " : TextUtils.isEmpty(regions[2].name) ? " " : regions[2].name, age);
		// The loading view stays up until ModifyCallback hides it on success or failure.
		showDefaultLoading();
	}

	/**
	 * Returns false when the status is unchanged, the user is not found in the room, the user has
	 * no stream, the new level rule fails, or anything throws (for example parseInt on a
	 * non-numeric levelText). Moving to an equal or higher index needs a level of at least 12 for
	 * index 1 and at least 19 for index 2. Moving to a lower index passes. For example, saved
	 * index 0, new index 2 and vipLevel 15 show the toast and return false.
	 */
	public boolean isStatusChangeAllowed() {
		if (statusNameIndex == statusNameIndexSaved)
			return false;

		if (roomUserInfo == null)
			return false;

		if (roomUserInfo.stream == null)
			return false;
		int level = 0;
		try {
			level = roomUserInfo.stream.vipLevel;
			// When the saved status is not 0, the level parsed in loadUserInfo replaces the room
			// vipLevel.
			if (statusNameIndexSaved != 0) {
				if (userInfo != null && userInfo.levelText != null && userInfo.levelText.trim().length() > 0) {
					level = Integer.parseInt(userInfo.levelText);
				}
			}
			// Falls back to the level part of the status code, so 312 gives 12.
			if (level == 0)
				level = (int) (userInfo.statusCode % 100);
			if (statusNameIndexSaved <= statusNameIndex) {
				new Message();
				if (level < 12 && statusNameIndex == 1) {
					showToast(R.string.qiqi_user_status_hide_nobility);
					return false;
				}
				if (statusNameIndex == 2 && level < 19) {
					showToast(R.string.qiqi_user_status_hide);
					Logger2.info("test", "tip" + statusNameIndex + "level-->" + level);
					return false;
				}

			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Joins the non-empty country, province and city, putting "-" before province and city. For
	 * example, "A", "B" and "C" give "A-B-C".
	 */
	private String formatAddress(UserInfo2 userInfo) {
		StringBuilder result = new StringBuilder();
		if (!TextUtils.isEmpty(userInfo.country)) {
			result.append(userInfo.country);
		}
		if (!TextUtils.isEmpty(userInfo.province)) {
			result.append("-").append(userInfo.province);
		}
		if (!TextUtils.isEmpty(userInfo.city)) {
			result.append("-").append(userInfo.city);
		}
		return result.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The sex, constellation and address rows hide the keyboard, log the click, and open
			// their picker only when the ClickFilter does not report a fast repeat click.
			case R.id.qiqi_item_sex:
				NetworkUtils.hideSoftInput(nameEdit.getWindowToken(), this);
				LogAgent.getInstance().onClick(v, this.toString(), 7, "性别", 2, 1);
				if (!viewClickHelper.isFastClick(sexLayout)) {
					clearFocus();
					showSexDialog();
				}
				break;
			case R.id.qiqi_item_age:
				if (!viewClickHelper.isFastClick(ageLayout)) {
					showAgeDialog();
				}
				break;
			case R.id.qiqi_item_constellatory:
				NetworkUtils.hideSoftInput(nameEdit.getWindowToken(), this);
				LogAgent.getInstance().onClick(v, this.toString(), 7, "星座", 2, 1);
				if (!viewClickHelper.isFastClick(constellationLayout)) {
					clearFocus();
					showConstellationDialog();
				}
				break;
			case R.id.qiqi_item_address:
				NetworkUtils.hideSoftInput(nameEdit.getWindowToken(), this);
				LogAgent.getInstance().onClick(v, this.toString(), 7, "所在地", 2, 1);
				if (!viewClickHelper.isFastClick(addressLayout)) {
					clearFocus();
					showAddressDialog();
				}
				break;
			// The status row opens its picker on every click.
			case R.id.qiqi_item_status:
				showStatusDialog();
				break;
		}
	}

	private ClickFilter viewClickHelper;

	private void showSexDialog() {
		// A new one-wheel dialog is built on each click, preselected at the current index.
		WheelDialog<String> sexWheel = new WheelDialog<String>(this, 1);
		sexWheel.setItems(0, PersonalOptions.getInstance().genders);
		sexWheel.selectItem(0, sexCheckedIndex);
		sexWheel.itemListener = new WheelDialog.OnWheelItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int wheelIndex, int dataIndndex) {
				markModified();
				sex = PersonalOptions.getInstance().genders[dataIndndex];
				sexText.setText(sex);
				sexCheckedIndex = dataIndndex;
			}
		};
		// Closing the picker makes both text fields editable and focusable again.
		sexWheel.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				enableInput();
			}
		});
		sexWheel.show();
	}

	private void showAgeDialog() {
		WheelDialog<Integer> ageWheel = new WheelDialog<Integer>(this, 1);
		ageWheel.setItems(0, PersonalOptions.getInstance().levels);
		// The wheel position is age - 1, so age 18 preselects position 17. The listener stores the
		// value at the chosen position, not the position itself.
		ageWheel.selectItem(0, age - 1);

		ageWheel.itemListener = new WheelDialog.OnWheelItemSelectedListener<Integer>() {
			@Override
			public void onItemSelected(int wheelIndex, int dataIndndex) {
				markModified();
				age = PersonalOptions.getInstance().levels[dataIndndex];
				ageText.setText(age + "");
			}
		};

		ageWheel.show();
	}

	private void showConstellationDialog() {
		WheelDialog<ConstellationItem> constellationWheel = new WheelDialog<ConstellationItem>(this, 1);
		constellationWheel.setItems(0, PersonalOptions.getInstance().zodiacSigns);
		// Preselects the stored constellation index. The listener updates that index and the
		// label.
		constellationWheel.selectItem(0, constellationCheckedIndex);
		constellationWheel.itemListener = new WheelDialog.OnWheelItemSelectedListener<ConstellationItem>() {
			@Override
			public void onItemSelected(int wheelIndex, int dataIndndex) {
				markModified();
				constellationCheckedIndex = dataIndndex;
				constellationText.setText(PersonalOptions.getInstance().zodiacSigns[dataIndndex].name);
			}
		};
		constellationWheel.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				enableInput();

			}
		});
		constellationWheel.show();
	}

	/**
	 * Arrays currently shown in each of the three region wheels, keyed by wheel index. The
	 * listener uses them to turn a position back into an AreaInfo.
	 */
	SparseArray<AreaInfo[]> regionWheelData = new SparseArray<AreaInfo[]>(3);
	/**
	 * Last chosen position for each wheel.
	 */
	int[] wheelIndices = new int[3];
	/**
	 * Chosen country, province and city. A slot is null when that level has no entries.
	 */
	AreaInfo[] regions = new AreaInfo[3];

	private void showAddressDialog() {

		// The wheels are only built and preselected the first time. Later calls show the same
		// dialog with its current selection.
		if (regionWheel == null) {
			regionWheel = new WheelDialog<AreaInfo>(this, 3);
			ArrayList<AreaInfo> locations = LocationList.getInstance().getLocations();
			AreaInfo[] countries = new AreaInfo[locations.size()];
			locations.toArray(countries);
			regionWheelData.append(0, countries);
			regionWheel.setItems(0, countries);

			// Resolves the saved country by name and falls back to the location named by the
			// qiqi_china string when no match is found.
			AreaInfo selectedCountry = LocationList.getInstance().findLocation(regions[0] == null ? "" : regions[0].name);
			AreaInfo selectedProvince = null, selectedCity = null;
			if (selectedCountry == null) {
				selectedCountry = LocationList.getInstance().findLocation(getString(R.string.qiqi_china));
			}
			regions[0] = selectedCountry;
			regionWheel.selectItem(0, locations.indexOf(selectedCountry));
			regionWheelData.append(1, selectedCountry.children);
			regionWheel.setItems(1, selectedCountry.children);

			// The province position comes from the country's indexOfName. The province object is
			// only picked when the country has children.
			int selectedProvinceIndex = selectedCountry.indexOfName(regions[1] == null ? "" : regions[1].name);
			if (selectedCountry.children != null) {
				selectedProvince = selectedCountry.children[selectedProvinceIndex];
			}
			regionWheel.selectItem(1, selectedProvinceIndex);
			regions[1] = selectedProvince;

			// The city wheel is filled only when a province was resolved.
			if (selectedProvince != null) {
				regionWheelData.append(2, selectedProvince.children);
				regionWheel.setItems(2, selectedProvince.children);

				int selectedCityIndex = selectedProvince.indexOfName(regions[2] == null ? "" : regions[2].name);
				if (selectedProvince.children != null) {
					selectedCity = selectedProvince.children[selectedCityIndex];
				}
				regionWheel.selectItem(2, selectedCityIndex);
				regions[2] = selectedCity;
			}

			// When a wheel changes, its slot in regions is set and the next wheel is refilled with
			// the chosen item's children, showing the first one. If there are no children, or the
			// position is outside the shown data, the next wheel and its slot are cleared. Only
			// wheels 0 and 1 have a next wheel.
			regionWheel.itemListener = new WheelDialog.OnWheelItemSelectedListener<AreaInfo>() {

				@Override
				public void onItemSelected(int wheelIndex, int dataIndndex) {
					markModified();
					Logger2.info("PersonalInfoActivity", "----------curWheelIndex :" + wheelIndex + ", dataIndndex :" + dataIndndex);
					AreaInfo[] wheelData = regionWheelData.get(wheelIndex);
					if (wheelData != null && wheelData.length > dataIndndex) {
						wheelIndices[wheelIndex] = dataIndndex;
						AreaInfo curData = wheelData[dataIndndex];
						regions[wheelIndex] = curData;
						if (wheelIndex + 1 < 3) {
							if (curData.children != null && curData.children.length > 0) {
								regionWheelData.append(wheelIndex + 1, curData.children);
								regionWheel.setItems(wheelIndex + 1, curData.children);
								regionWheel.selectItem(wheelIndex + 1, 0);
								regions[wheelIndex + 1] = curData.children[0];
							} else {
								regionWheelData.append(wheelIndex + 1, null);
								regionWheel.setItems(wheelIndex + 1, null);
								regionWheel.selectItem(wheelIndex + 1, 0);
								regions[wheelIndex + 1] = null;
							}

						}
					} else {
						if (wheelIndex + 1 < 3) {
							regionWheelData.append(wheelIndex + 1, null);
							regionWheel.setItems(wheelIndex + 1, null);
							regionWheel.selectItem(wheelIndex + 1, 0);
							regions[wheelIndex + 1] = null;
						}
					}
					refreshAddressText();
				}
			};
		}

		// The dismiss listener is set again on every show, so input is always re-enabled when the
		// dialog closes.
		regionWheel.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				enableInput();
			}
		});
		regionWheel.show();
		// Refreshes the label right after showing, so it reflects the regions resolved above, such
		// as the fallback country.
		refreshAddressText();
	}

	/**
	 * Builds the label from non-null slots with non-empty names, putting "-" before every slot
	 * after the first.
	 */
	private void refreshAddressText() {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			if (regions[i] != null && !TextUtils.isEmpty(regions[i].name)) {
				if (i != 0) {
					text.append("-");
				}
				text.append(regions[i].name);
			}
		}
		Logger2.verbose("PersonalInfoActivity", text.toString());
		addressText.setText(text.toString());
	}

	private void showStatusDialog() {
		// Remembers whether other edits existed, so a rejected status change can restore the save
		// button to its earlier state.
		final boolean modifiedBeforeStatus = modified;
		WheelDialog<String> statusWheel = new WheelDialog<String>(this, 1);
		statusWheel.setItems(0, PersonalOptions.getInstance().onlineStatuses);
		statusWheel.selectItem(0, statusNameIndex);
		statusWheel.itemListener = new WheelDialog.OnWheelItemSelectedListener<String>() {
			@Override
			public void onItemSelected(int wheelIndex, int dataIndndex) {
				markModified();
				String name = PersonalOptions.getInstance().onlineStatuses[dataIndndex];
				statusText.setText(name);
				statusNameIndex = (char) dataIndndex;
			}
		};
		// On confirm, a rejected change puts back the saved status and label. The form stays
		// marked modified only if it already was; otherwise the save button is disabled again.
		statusWheel.confirmListener = new WheelDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {
				if (!isStatusChangeAllowed()) {
					statusNameIndex = statusNameIndexSaved;
					String name = PersonalOptions.getInstance().onlineStatuses[statusNameIndex];
					statusText.setText(name);
					if (modifiedBeforeStatus) {
						markModified();
					} else {
						modified = false;
						saveButton.setEnabled(false);
						showRightButton(R.drawable.qiqi_btn_save_disenable);
					}
				} else {
					markModified();
				}
			}
		};

		statusWheel.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				enableInput();
			}
		});

		statusWheel.show();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	private void enableCursor() {
		nameEdit.setCursorVisible(true);
		signEdit.setCursorVisible(true);
	}

	/**
	 * focusLayout takes the focus so that neither edit field keeps it.
	 */
	private void clearFocus() {
		nameEdit.clearFocus();
		signEdit.clearFocus();
		focusLayout.requestFocus();
	}

	private void enableInput() {
		nameEdit.setFocusableInTouchMode(true);
		nameEdit.setFocusable(true);
		nameEdit.setEnabled(true);
		signEdit.setFocusableInTouchMode(true);
		signEdit.setFocusable(true);
		signEdit.setEnabled(true);
	}

	@Override
	public void onLeftBtnClick(View v) {
		// With unsaved edits, only the positive button of the confirm dialog finishes the
		// activity; the other choice just closes the dialog.
		if (modified) {
			UiUtils.showConfirmDialog(this, getString(R.string.qiqi_personal_info_back_confirm), getString(R.string.qiqi_text_yes),
			        getResources().getString(R.string.qiqi_text_no), new DialogInterface.OnClickListener() {

				        @Override
				        public void onClick(DialogInterface dialog, int which) {
					        switch (which) {
						        case DialogInterface.BUTTON_POSITIVE:
							        finish();
							        break;
						}
					}
				}, null, true);
		} else {
			super.onLeftBtnClick(v);
		}
	}

	/**
	 * Runs on every edit event, including re-picking the same value. It enables the save button
	 * and switches it to the enabled drawable.
	 */
	private void markModified() {
		modified = true;
		saveButton.setEnabled(true);
		showRightButton(R.drawable.qiqi_btn_save_enable);
	}

	@Override
	public void onBackPressed() {
		// Same confirmation rule as the left title button.
		if (modified) {
			UiUtils.showConfirmDialog(this, getString(R.string.qiqi_personal_info_back_confirm), getString(R.string.qiqi_text_yes),
			        getResources().getString(R.string.qiqi_text_no), new DialogInterface.OnClickListener() {

				        @Override
				        public void onClick(DialogInterface dialog, int which) {
					        switch (which) {
						        case DialogInterface.BUTTON_POSITIVE:
							        finish();
							        break;
						}
					}
				}, null, true);
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Receives the save result from PersonalRequest. On success it resets the modified state and
	 * writes the edited values into the cached profile and RoomManager.
	 */
	private class ModifyCallback extends ResultCallback.Stub {

		@Override
		public void onUserInfoModifyFinish() {
			hideLoading();
			showToast(getString(R.string.qiqi_save_success));
			modified = false;
			saveButton.setEnabled(false);
			showRightButton(R.drawable.qiqi_btn_save_disenable);
			// Without the status row, the cached profile is edited in place and
			// LoginState.saveUserInfo is not called, unlike in applyLocalUserInfo.
			if (showStatus) {
				applyLocalUserInfo();
			} else {
				UserInfo2 userInfo = LoginState.getCachedUserInfo();
				if (null != userInfo) {
					userInfo.nickname = nickname;
					userInfo.gender = sexCheckedIndex;
					userInfo.constellation = constellationCheckedIndex;
					userInfo.idiograph = signature;
					userInfo.country = regions[0] == null ? "" : regions[0].name;
					userInfo.province = regions[1] == null ? "" : regions[1].name;
					userInfo.city = regions[2] == null ? "" : regions[2].name;
					userInfo.age = age;
					RankItem userRecord = LoginState.toUserRecord();
					RoomManager.getInstance().setRoomUser(userRecord);
					// 通知通信模块设置用户信息
					RoomManager.getInstance().getDataStore().sendText(LoginState.getNickname());
				}
				enableInput();
				enableCursor();
				PersonalRequest.cancel("PersonalInfoActivity");
				super.onUserInfoModifyFinish();
			}

		}

		/**
		 * Copies the edited fields into the cached profile, works out the new status code and flag
		 * from statusNameIndex, stores the profile, and notifies RoomManager. sdv is passed to
		 * sendFlag and becomes true for statuses 1 and 2.
		 */
		private void applyLocalUserInfo() {
			boolean sdv = false;
			short level = 0;
			// The room vipLevel is used when the user and stream exist; otherwise level stays 0.
			if (roomUserInfo != null && roomUserInfo.stream != null) {
				level = roomUserInfo.stream.vipLevel;
			}
			showRightButton(R.drawable.qiqi_btn_save_disenable);
			// 本地存储修改过的用户信息
			UserInfo2 userInfo = LoginState.getCachedUserInfo();
			if (null != userInfo) {
				userInfo.nickname = nickname;
				userInfo.gender = sexCheckedIndex;
				userInfo.constellation = constellationCheckedIndex;
				userInfo.idiograph = signature;
				userInfo.country = regions[0] == null ? "" : regions[0].name;
				userInfo.province = regions[1] == null ? "" : regions[1].name;
				userInfo.city = regions[2] == null ? "" : regions[2].name;
				userInfo.age = age;
				userInfo.levelText = "" + level;
				// storedLevel is the stored level with any band offset removed, e.g. 215 gives 15. When it
				// is 0 the room level is used in its place.
				long storedLevel = LoginState.resolveStoredLong(LoginState.getLevel());
				if (storedLevel >= 100) {
					storedLevel = storedLevel % 100;
				}
				// For index 1, a flag of 20 becomes 4. A flag of 4 first sends 4, then becomes 16.
				// Any other flag becomes 16. The code becomes 100 plus the level, so with
				// storedLevel 0 and room level 12 the code is 112.
				switch (statusNameIndex) {
					case 1:
						if (statusValue == 20) {
							statusValue = 4;
							userInfo.statusCode = (storedLevel == 0 ? level : storedLevel) + 100;
						} else if (statusValue == 4) {
							statusValue = 4;
							RoomManager.getInstance().getDataStore().sendFlag(NetworkUtils.parseLong(LoginState.getUserId()), statusValue, sdv);
							statusValue = 16;
							userInfo.statusCode = 100 + (storedLevel == 0 ? level : storedLevel);
							sdv = true;
						} else {
							statusValue = 16;
							userInfo.statusCode = 100 + (storedLevel == 0 ? level : storedLevel);
							sdv = true;
						}
						break;
					// For index 2, the flag cycles 0 to 20, 16 to 4, and 4 to 16, and the code
					// becomes 300 plus the level. For example, stored 215 reduces to 15 and gives
					// 315.
					case 2:
						if (statusValue == 0) {
							statusValue = 20;
						} else if (statusValue == 16) {
							statusValue = 4;
						} else if (statusValue == 4) {
							statusValue = 16;
						}
						userInfo.statusCode = 300 + (storedLevel == 0 ? level : storedLevel);
						sdv = true;
						break;
					// For index 0, the flag is taken from the current code's band, and the code is
					// then set to the plain level with no band offset.
					default:
						if (userInfo.statusCode >= 300) {
							statusValue = 20;
						} else if (userInfo.statusCode >= 200) {
							statusValue = 4;
						} else if (userInfo.statusCode >= 100) {
							statusValue = 16;
						}
						if (level == 0) {
							userInfo.statusCode = storedLevel;
						} else {
							userInfo.statusCode = level;
						}
						break;
				}
				// The room user record is rebuilt, the profile is persisted, and the nickname is
				// sent over the room data store.
				RankItem userRecord = LoginState.toUserRecord();
				RoomManager.getInstance().setRoomUser(userRecord);
				LoginState.saveUserInfo(userInfo);
				// 通知通信模块设置用户信息
				RoomManager.getInstance().getDataStore().sendText(LoginState.getNickname());
				// The flag is sent only when the status differs from the last accepted one.
				// Updating the saved index stops later saves from sending it again.
				if (statusNameIndexSaved != statusNameIndex) {
					statusNameIndexSaved = statusNameIndex;
					RoomManager.getInstance().getDataStore().sendFlag(NetworkUtils.parseLong(LoginState.getUserId()), statusValue, sdv);
				}
			}
			enableInput();
			enableCursor();
			PersonalRequest.cancel("PersonalInfoActivity");
		}

		@Override
		public void onUserInfoModifyFail(int errorCode, String errorMsg) {

			hideLoading();

			// Shows a network-error toast when there is no connectivity, otherwise a generic save
			// failure. The edits stay marked modified either way.
			if (!NetworkUtils.isNetworkAvailable(PersonalInfoActivity.this)) {
				ToastUtils.show(PersonalInfoActivity.this, getString(R.string.qiqi_search_fail_net_error), false);
			} else {
				showToast(getString(R.string.qiqi_save_fail));
			}
			enableInput();
			enableCursor();
			super.onUserInfoModifyFail(errorCode, errorMsg);
		}
	}

	/**
	 * Positions into the PersonalOptions genders and zodiacSigns arrays, sent as strings on save.
	 */
	private int sexCheckedIndex;
	private int constellationCheckedIndex;
	/**
	 * Stays 1 when no cached profile exists.
	 */
	private int age = 1;
	/**
	 * Measured lengths of the current signature and nickname, kept by the text watchers and read
	 * by the input filters.
	 */
	private int signLength;
	private int nameLength;
	/**
	 * This user's entry in the current room, or null when not found. Its stream's vipLevel feeds
	 * the status rules.
	 */
	private MicSeatInfo roomUserInfo;
}
