/*
 * Collects the user's real name, ID number, bank, branch, account, bank region, QQ number and
 * phone, then hands them as a RealNameInfo to UploadIDCardActivity. Every edit and every picker
 * dismissal runs updateNextButton, which enables the next button only when all fields are
 * non-empty and an address has been chosen. On tap, submit checks connectivity, then
 * validateInputs checks the formats of the ID, account and phone, and only then does buildRealInfo
 * pack the data. The bank comes from a one-wheel WheelDialog over bankNames. The region comes from
 * a three-wheel WheelDialog built on first use and fed by LocationList; its picks are kept in
 * regionChosen and joined into bankAddressView.
 */
package com.eldanex.qiqi.ui.friend;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.personal.LocationList;
import com.eldanex.qiqi.model.AreaInfo;
import com.eldanex.qiqi.model.RealNameInfo;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.widget.WheelDialog;

import java.util.ArrayList;

/**
 * 实名认证 上传身份证得基本信息
 */
public class RealNameCertificationActivity extends QiQiBaseActivity implements TextWatcher, View.OnClickListener {

    // 真实姓名输入框
    private EditText realNameField;
    // 身份证号输入框
    private EditText idCardField;
    // 银行账号输入框
    private EditText bankAccountField;
    // 银行支行输入框
    private EditText bankBranchField;
    // QQ号输入框
    private EditText qqNumberField;
    // 联系方式,手机号输入框
    private EditText contactField;
    //  下一步按钮
    private Button nextButton;
    // 开户银行
    private TextView bankNameView;
    private View bankNameContainer;
    // 开户行地址
    private TextView bankAddressView;
    private View bankAddressContainer;
    private LinearLayout focusLayout;
    /**
     * Fixed choices for the single bank wheel. bankIndex is the position of selectedBank in this
     * array and is preselected each time the picker opens.
     */
    public String[] bankNames = new String[]{"工商银行", "农业银行", "建设银行", "交通银行", "北京银行", "光大银行", "中信银行", "招商银行",};
    private String selectedBank = bankNames[0];
    private int bankIndex;

    // 地区选择
    WheelDialog<AreaInfo> regionPicker;
    /**
     * Holds, for each wheel level from 0 to 2, the array currently shown on that wheel, so the
     * listener can turn an item index back into an AreaInfo.
     */
    SparseArray<AreaInfo[]> regionOptions = new SparseArray<>(3);
    int[] regionSelected = new int[3];
    /**
     * regionSelected stores the picked index at each level and regionChosen the picked AreaInfo;
     * buildRealInfo and updateAddressText read regionChosen.
     */
    AreaInfo[] regionChosen = new AreaInfo[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_name_certification);
        setTitle(R.string.qiqi_friend_name_certification);
        initViews();
    }

    private void initViews() {
        focusLayout = (LinearLayout) findViewById(R.id.focusLayout);

        realNameField = (EditText) findViewById(R.id.real_name);
        // The name field has its own watcher rather than the activity's, but it does the same job:
        // it checks the next button again on each change.
        realNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        realNameField.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The limit is checked against the current name minus the range being replaced.
                // Returning "" drops the input, and a lone space is always rejected.
                int kept = NetworkUtils.getStringWidth(dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString());
                if (kept >= 20 || source.equals(" ")) {
                    return "";
                } if (kept + NetworkUtils.getStringWidth(source.toString()) > 20) {
                    // Only part of the input fits, so characters are copied one by one while their
                    // summed width stays within rest. Example: with kept at 18 and three
                    // characters of width 1 each, rest is 2, so the first two are returned and the
                    // third is dropped.
                    int rest = 20 - kept;
                    StringBuilder newStr = new StringBuilder();
                    int sourceLength = 0;
                    for (int i = 0; i != source.toString().length(); i++) {
                        sourceLength += NetworkUtils.getStringWidth(String.valueOf(source.toString().charAt(i)));
                        if(sourceLength > rest){
                            return newStr.toString();
                        }
                        newStr.append(source.toString().charAt(i));
                    }
                    return source;
                } else {
                    return source;
                }
            }
        }});

        idCardField = (EditText) findViewById(R.id.id_card_num);
        // These five text fields share the activity's own TextWatcher, whose onTextChanged checks
        // the next button again.
        idCardField.addTextChangedListener(this);

        bankAccountField = (EditText) findViewById(R.id.bank_account);
        bankAccountField.addTextChangedListener(this);

        bankBranchField = (EditText) findViewById(R.id.bank_branch);
        bankBranchField.addTextChangedListener(this);

        qqNumberField = (EditText) findViewById(R.id.qq_number);
        qqNumberField.addTextChangedListener(this);

        contactField = (EditText) findViewById(R.id.contact_information);
        contactField.addTextChangedListener(this);

        bankNameView = (TextView) findViewById(R.id.bank_name);
        bankNameContainer = findViewById(R.id.bank_name_container);
        // The bank name and address are TextViews filled by pickers rather than typed, so they are
        // checked again from the dialogs' dismiss listeners instead of a watcher.
        bankNameContainer.setOnClickListener(this);

        bankAddressView = (TextView) findViewById(R.id.bank_address);
        bankAddressContainer = findViewById(R.id.bank_address_container);
        bankAddressContainer.setOnClickListener(this);

        nextButton = (Button) findViewById(R.id.btn_next_setp);
        nextButton.setOnClickListener(this);
        // The button starts disabled, and updateNextButton then decides from whatever text the
        // fields already hold.
        nextButton.setEnabled(false);
        nextButton.setBackgroundResource(R.drawable.qiqi_friend_certification_next_normal);
        updateNextButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_name_container:
                // Focus moves to focusLayout before a picker opens, which takes it away from
                // whichever text field had it.
                focusLayout.requestFocus();
                showBankPicker();
                break;
            case R.id.bank_address_container:
                focusLayout.requestFocus();
                showRegionPicker();
                break;
            case R.id.btn_next_setp:
                // 实名认证提交下一步
                submit();
            default:
                break;
        }
    }

    // 提交下一步
    private void submit() {
        // With no network, a toast is shown and nothing is validated or started.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showToast(this, R.string.network_unreachable, true);
            return;
        }
        if (validateInputs()) {
            RealNameInfo info = buildRealInfo();
            Intent intent = new Intent(RealNameCertificationActivity.this, UploadIDCardActivity.class);
            // The whole RealNameInfo is passed to UploadIDCardActivity under the key real_info.
            intent.putExtra("real_info", info);
            startActivity(intent);
        }
    }

    public RealNameInfo buildRealInfo() {
        RealNameInfo info = new RealNameInfo();
        info.realName = realNameField.getText().toString() == null ? "" : realNameField.getText().toString();

        // The bank account holder name is taken from the real-name field, so both values carry the
        // same text.
        info.bankUserName = realNameField.getText().toString() == null ? "" : realNameField.getText().toString();
        info.idCard = idCardField.getText().toString() == null ? "" : idCardField.getText().toString();
        info.bankName = bankNameView.getText().toString() == null ? "" : bankNameView.getText().toString();
        info.bankAccount = bankAccountField.getText().toString() == null ? "" : bankAccountField.getText().toString();
        // 如果分行开户空格去掉
        info.bankBranch = bankBranchField.getText().toString() == null ? "" : bankBranchField.getText().toString().replace(" ", "");
        info.qq = qqNumberField.getText().toString() == null ? "" : qqNumberField.getText().toString();
        info.phone = contactField.getText().toString() == null ? "" : contactField.getText().toString();

        // Level 1 of the region picker is stored as the province and level 2 as the city; level 0
        // is not stored. A missing or unnamed level yields a single space.
        info.bankProvince = (regionChosen[1] != null && !TextUtils.isEmpty(regionChosen[1].name)) ? regionChosen[1].name : " ";
        info.bankCity = (regionChosen[2] != null && !TextUtils.isEmpty(regionChosen[2].name)) ? regionChosen[2].name : " ";

        return info;
    }

    private boolean validateInputs() {
        // Checks run in a fixed order: ID, then bank account, then phone. The first failing field
        // gets focus and an inline error, and the method returns false at once, so only one error
        // shows at a time.
        boolean valid = false;

        // 身份证号：15位数字，或18位且前17位为数字
        String idCard = idCardField.getText().toString();
        if (idCard.length() == 15 && NetworkUtils.isDigits(idCard)) {
            valid = true;
        } else if (idCard.length() == 18 && NetworkUtils.isDigits(idCard.substring(0, 17))) {
            valid = true;
        } else {
            valid = false;
            idCardField.requestFocus();
            idCardField.setError("身份证号错误，请重新输入！");
            return valid;
        }
        // 校验银行号
        String bankAccount = bankAccountField.getText().toString();
        // Accepts at most 21 characters, all of which NetworkUtils.isDigits must accept.
        if (bankAccount.length() <= 21 && NetworkUtils.isDigits(bankAccount)) {
            valid = true;
        } else {
            valid = false;
            bankAccountField.requestFocus();
            bankAccountField.setError("银行卡号错误，请重新输入！");
            return valid;
        }

        String contact = contactField.getText().toString();
        // The phone number must be exactly 11 digits.
        if (contact.length() == 11 && NetworkUtils.isDigits(contact)) {
            valid = true;
        } else {
            valid = false;
            contactField.requestFocus();
            contactField.setError("手机号错误，请重新输入！");
            return valid;
        }
        return valid;
    }

    /**
     * 根据输入是否完整，更新下一步按钮状态
     */
    private void updateNextButton() {
        // Every field must be non-empty, and the address text must also differ from the literal
        // prompt string compared here. The button therefore stays off until a region has been
        // picked.
        if (!TextUtils.isEmpty(realNameField.getText().toString()) && !TextUtils.isEmpty(idCardField.getText().toString()) && !TextUtils.isEmpty(bankNameView.getText().toString()) &&
                !TextUtils.isEmpty(bankAccountField.getText().toString()) && !TextUtils.isEmpty(bankAddressView.getText().toString()) && !TextUtils.isEmpty(bankBranchField.getText().toString()) && !TextUtils.isEmpty(qqNumberField.getText().toString()) && !TextUtils.isEmpty(contactField.getText().toString())
                && !bankAddressView.getText().toString().equals("请选择开户行地址")) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.qiqi_friend_certification_next);
        } else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.qiqi_friend_certification_next_normal);
        }
    }

    // 选择银行方法
    private void showBankPicker() {
        // The dialog has one wheel, and the previous choice is preselected through bankIndex.
        WheelDialog<String> pd = new WheelDialog<>(this, 1);
        pd.setItems(0, bankNames);
        pd.selectItem(0, bankIndex);
        pd.itemListener = new WheelDialog.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int wheelIndex, int itemIndex) {
                // A selection updates the text at once, while the button state is refreshed only
                // on dismiss.
                selectedBank = bankNames[itemIndex];
                bankNameView.setText(selectedBank);
                bankIndex = itemIndex;
            }
        };
        pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateNextButton();
            }
        });
        pd.show();
        // This is set after show so that opening and closing the picker without scrolling still
        // fills in the preselected bank, which is the first entry on first use.
        bankNameView.setText(selectedBank);
    }

    // 选择地区地址
    private void showRegionPicker() {
        // INIT
        if (regionPicker == null) {
            // 最多3级
            final int maxLevel = 3;
            // The dialog is built only once and then reused, so the wheels and regionChosen keep
            // their state across openings; the listener below is attached only at that time.
            regionPicker = new WheelDialog<>(this, maxLevel);

            final ArrayList<AreaInfo> rootElements = LocationList.getInstance().getLocations();

            AreaInfo[] rootAreas = new AreaInfo[rootElements.size()];
            rootElements.toArray(rootAreas);

            regionOptions.append(0, rootAreas);
            regionPicker.setItems(0, rootAreas);
            // Level 0 starts at the earlier choice if a lookup by its name finds one; otherwise it
            // starts at the root named by the qiqi_china string resource.
            AreaInfo china = LocationList.getInstance().findLocation(regionChosen[0] == null ? "" : regionChosen[0].name);
            if (china == null) {
                china = LocationList.getInstance().findLocation(getString(R.string.qiqi_china));
            }
            regionChosen[0] = china;
            regionPicker.selectItem(0, rootElements.indexOf(china));

            regionOptions.append(1, china.children);
            regionPicker.setItems(1, china.children);
            // Level 1 and then level 2 are preselected by looking up the earlier choice's name
            // among the children. prov is null when the root has no children, and the city wheel
            // is then left unset.
            int index = china.indexOfName(regionChosen[1] == null ? "" : regionChosen[1].name);
            AreaInfo prov = china.children == null ? null : china.children[index];
            regionPicker.selectItem(1, index);
            regionChosen[1] = prov;

            if (prov != null) {
                regionOptions.append(2, prov.children);
                regionPicker.setItems(2, prov.children);

                index = prov.indexOfName(regionChosen[2] == null ? "" : regionChosen[2].name);
                AreaInfo city = prov.children == null ? null : prov.children[index];
                regionPicker.selectItem(2, index);
                regionChosen[2] = city;
            }
            regionPicker.itemListener = new WheelDialog.OnWheelItemSelectedListener<AreaInfo>() {
                @Override
                public void onItemSelected(int wheelIndex, int itemIndex) {
                    // For an event on wheel wheelIndex, the array shown on that wheel is read back
                    // from regionOptions to map itemIndex to an AreaInfo.
                    final AreaInfo[] elements = regionOptions.get(wheelIndex);
                    // An index outside the shown array clears the next level, if there is one,
                    // along with its stored choice.
                    if (elements == null || elements.length <= itemIndex) {
                        if (wheelIndex + 1 < maxLevel) {
                            regionOptions.append(wheelIndex + 1, null);
                            regionPicker.setItems(wheelIndex + 1, null);
                            regionPicker.selectItem(wheelIndex + 1, 0);
                            regionChosen[wheelIndex + 1] = null;
                        }
                    } else {
                        // Example: picking item 4 on wheel 1 stores that area in regionChosen[1],
                        // fills wheel 2 with its children, selects the first child and stores it
                        // in regionChosen[2]. An area with no children empties the next wheel
                        // instead.
                        regionSelected[wheelIndex] = itemIndex;
                        final AreaInfo data = elements[itemIndex];
                        regionChosen[wheelIndex] = data;
                        if (wheelIndex + 1 < maxLevel) {
                            if (data.children == null || data.children.length <= 0) {
                                regionOptions.append(wheelIndex + 1, null);
                                regionPicker.setItems(wheelIndex + 1, null);
                                regionPicker.selectItem(wheelIndex + 1, 0);
                                regionChosen[wheelIndex + 1] = null;
                            } else {
                                regionOptions.append(wheelIndex + 1, data.children);
                                regionPicker.setItems(wheelIndex + 1, data.children);
                                regionPicker.selectItem(wheelIndex + 1, 0);
                                regionChosen[wheelIndex + 1] = data.children[0];
                            }
                        }
                    }

                    // The address text is rebuilt after every wheel change.
                    updateAddressText();
                }
            };
        }
        // Closing the dialog checks the next button again, since the address text may now be set.
        regionPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Logger2.debug("RealNameCertificationActivity", "onDismiss");
                updateNextButton();
            }
        });
        regionPicker.show();
        // Called after show so that the preselected levels appear in the address text even if no
        // wheel is moved.
        updateAddressText();
    }

    /**
     * Joins the non-empty names of the three levels with '-'. For example, A, B and C give A-B-C,
     * and an empty middle level gives A-C. The dash is added before every level after 0, so an
     * empty level 0 leaves a leading dash.
     */
    private void updateAddressText() {
        String address = "";

        for (int i = 0; i < 3; i++) {
            if (regionChosen[i] != null && !TextUtils.isEmpty(regionChosen[i].name)) {
                if (i != 0) {
                    address = address + "-";
                }
                address = address + regionChosen[i].name;
            }
        }

        bankAddressView.setText(address);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shared by the five fields that register the activity as their watcher.
        updateNextButton();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
