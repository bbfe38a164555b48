/*
 * Shows a finished friend order and lets the user rate it and send a review. The order arrives as
 * a serialized OrderAnchorBean extra; onCreate fills the views from it, and listeners keep a
 * character count and a score of 1 to 3. The commit button sends orderId, score and text through
 * PersonalRequest. EvaluateCallback is registered with the inherited binder and hides the loading
 * view whether the outcome is success or failure.
 */
package com.eldanex.qiqi.ui.friend;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldanex.modules.util.DateUtil;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.model.OrderAnchorBean;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.ui.findanchor.ArcImageView;

public class FriendOrderEvaluateActivity extends QiQiBaseActivity implements View.OnClickListener {

    /**
     * Order passed in by the caller; every bind and the commit read from it, so onCreate stops
     * early when it is null.
     */
    OrderAnchorBean anchor;
    PersonalRequest evaluator;
    EvaluateCallback evaluateCallback;

    private View loadingView;

    /* Anchor info views */
    private ArcImageView avatarView;
    private TextView nickView;
    private TextView tagNameView;
    private TextView signView;

    private ImageView serviceIconView;
    private TextView serviceNameView;
    private TextView orderStateView;

    private TextView serviceNumDescView;
    private TextView serviceNumView;

    private TextView serviceTimeDescView;
    private TextView serviceTimeView;

    private TextView orderPriceView;

    /* Evaluate views */
    private EditText contentEdit;
    private TextView characterNumView;

    private RadioGroup evaluateGroup;
    private RadioButton positiveButton;
    private RadioButton middleButton;
    private RadioButton negativeButton;

    private Button commitButton;

    /**
     * Starts at 3, the value the positive button maps to, so a commit with no radio change sends
     * 3.
     */
    private int score = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_friend_evaluate);

        // Without this extra the page has nothing to show, so the null case finishes before any
        // view is touched.
        anchor = (OrderAnchorBean) getIntent().getSerializableExtra("anchor");

        if (anchor == null) {
            finish();
            return;
        }
        evaluator = new PersonalRequest("");
        setTitle(R.string.qiqi_friend_evaluate);

        evaluateCallback = new EvaluateCallback();
        // The callback is bound before any request can go out, since requests are only sent from
        // onClick.
        binder.bind(new IInterface[]{evaluateCallback});

        // initViews must run first because bindOrderData writes into the views it looks up.
        initViews();
        bindOrderData();
    }

    private void initViews() {
        loadingView = findViewById(R.id.loading);

        avatarView = (ArcImageView) findViewById(R.id.qiqi_friend_img);
        nickView = (TextView) findViewById(R.id.qiqi_friend_nick);
        tagNameView = (TextView) findViewById(R.id.qiqi_friend_tag_name);
        signView = (TextView) findViewById(R.id.sign);

        serviceIconView = (ImageView) findViewById(R.id.service_icon);
        serviceNameView = (TextView) findViewById(R.id.service_name);
        orderStateView = (TextView) findViewById(R.id.order_state);

        serviceNumDescView = (TextView) findViewById(R.id.service_num_desc);
        serviceNumView = (TextView) findViewById(R.id.service_num);

        serviceTimeDescView = (TextView) findViewById(R.id.service_time_desc);
        serviceTimeView = (TextView) findViewById(R.id.service_time);

        orderPriceView = (TextView) findViewById(R.id.order_price);

        contentEdit = (EditText) findViewById(R.id.evaluate_content);
        characterNumView = (TextView) findViewById(R.id.evaluate_character_num);

        evaluateGroup = (RadioGroup) findViewById(R.id.evaluate);
        positiveButton = (RadioButton) findViewById(R.id.evaluate_positive);
        middleButton = (RadioButton) findViewById(R.id.evaluate_middle);
        negativeButton = (RadioButton) findViewById(R.id.evaluate_negative);

        commitButton = (Button) findViewById(R.id.evaluate_commit);
        commitButton.setOnClickListener(this);
    }

    private void bindOrderData() {
        avatarView.setUrl(Uri.parse(anchor.imgUrl));
        nickView.setText(anchor.nick);
        tagNameView.setText(anchor.tagName);
        signView.setText(anchor.signature);

        serviceNameView.setText(anchor.serveName);
        // The count is shown with "次", and the label reuses the service name, e.g. a "聊天" service
        // reads "聊天次数：".
        serviceNumView.setText(anchor.buyNum + "次");
        serviceNumDescView.setText(anchor.serveName + "次数：");

        // Shows orderPrice divided by 1000 with two decimals, next to the raw value; for example
        // 12500 gives "合计:￥12.50（12500齐齐豆）".
        orderPriceView.setText(String.format("合计:￥%.2f（%d齐齐豆）", (anchor.orderPrice / 1000f), anchor.orderPrice));

        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed from the field's whole text on each change, e.g. 12 characters shows
                // "12/50字"; the counter only reports the length.
                characterNumView.setText(contentEdit.getText().toString().length() + "/50字");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        evaluateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Positive maps to 3, middle to 2 and negative to 1; any other id leaves the score
                // unchanged.
                switch(checkedId) {
                case R.id.evaluate_positive:
                    score = 3;
                    break;
                case R.id.evaluate_middle:
                    score = 2;
                    break;
                case R.id.evaluate_negative:
                    score = 1;
                    break;
                }
            }
        });

        // Codes 1 to 4 and 6 get their own label; 5 and any other value fall to the default, which
        // shows the same text as 3.
        switch (anchor.state) {
        case 1:
            orderStateView.setText("支付失败");
            break;
        case 2:
            orderStateView.setText("支付成功");
            break;
        case 3:
            orderStateView.setText("交易完成");
            break;
        case 4:
            orderStateView.setText("订单转移");
            break;
        case 6:
            orderStateView.setText("交易失败");
            break;
        default:
            orderStateView.setText("交易完成");
            break;
        }

        // Type 1 shows chat duration from serviceTime and type 2 shows the wake-up day from
        // timestamp; other types leave the icon and time views as the layout defines them.
        switch (anchor.buyType) {
        case 1:
            serviceIconView.setImageResource(R.drawable.qiqi_friend_evaluate_chat);
            serviceTimeDescView.setText("聊天时长：");
            serviceTimeView.setText(DateUtil.formatDuration(anchor.serviceTime));
            break;
        case 2:
            serviceIconView.setImageResource(R.drawable.qiqi_friend_wake_alarm);
            serviceTimeDescView.setText("叫醒时间：");
            serviceTimeView.setText(DateUtil.formatMonthDay(anchor.timestamp));
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.evaluate_commit:
            // With no network only a toast is shown, and the loading view stays hidden since no
            // request goes out.
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, R.string.network_unreachable, true);
            }else{
                String evaluateContent = contentEdit.getText().toString();
                // Each click sent while the network is up sends a new request; the loading view
                // stays up until a callback hides it.
                evaluator.toAssess(anchor.orderId, score, evaluateContent);
                loadingView.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    private class EvaluateCallback extends ResultCallback.Stub {
        @Override
        public void onEvaluateFriendOrderSuccess(boolean success, String info) {
            // Hidden first, so the spinner clears on both branches.
            loadingView.setVisibility(View.GONE);
            // Only a true flag closes the page; false keeps the page open with the text still in
            // place so the user can try again.
            if (success) {
                ToastUtils.showToast(FriendOrderEvaluateActivity.this, "评价成功", false);
                finish();
            }else {
                Logger2.log("PersonalCallBack", "交友评价失败:"+info);
                ToastUtils.showToast(FriendOrderEvaluateActivity.this, "网络异常，评价失败");
            }
        }

        @Override
        public void onEvaluateFriendOrderFail(int failCode, String info) {
            // A failure only hides the loading view and shows no message.
            loadingView.setVisibility(View.GONE);
        }
    }
}
