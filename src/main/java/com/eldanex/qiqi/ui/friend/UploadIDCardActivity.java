/*
 * Collects three ID-card photos and submits them as a real-name certification request. Each image
 * tile opens HeadImgModifyActivity with isCertification true and a type string of 1, 2 or 3.
 * onUploadIDCardSuccess receives StringPair events: the second value picks the slot, and the first
 * is stored in the matching realInfo field while that slot's success icon is shown. Commit checks
 * the network and realInfo.isImagesComplete() before calling presenter.applyAnchor.
 * RealNameCallback turns the returned state code into a dialog that either finishes the screen or
 * returns to RomanticInvitationActivity, setting LoginState's level for some codes.
 */
package com.eldanex.qiqi.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.eldanex.live.lib.dispatch.MessageDispatcher;
import com.eldanex.modules.util.Logger2;
import com.eldanex.modules.util.NetworkUtils;
import com.eldanex.modules.util.ToastUtils;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.feature.LoginState;
import com.eldanex.qiqi.model.RealNameInfo;
import com.eldanex.qiqi.model.StringPair;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.ui.personal.head.HeadImgModifyActivity;
import com.eldanex.qiqi.utils.UiUtils;
import com.eldanex.qiqi.widget.ConfirmDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadIDCardActivity extends QiQiBaseActivity implements View.OnClickListener {

    private View frontView;
    private ImageView frontSuccessIcon;
    private View backView;
    private ImageView backSuccessIcon;
    private View handView;
    private ImageView handSuccessIcon;
    private Button commitButton;

    private RealNameInfo realInfo;

    PersonalRequest presenter;
    RealNameCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_upload_idcard);

        // Runs before the intent is checked, so it is paired with the commit call in onDestroy
        // even when the screen finishes at once.
        MessageDispatcher.getInstance().discard(this);
        realInfo = (RealNameInfo) getIntent().getSerializableExtra("real_info");
        // Without a RealNameInfo under real_info the screen finishes and initViews never runs, so
        // the presenter, callback and views are never set.
        if (realInfo == null) {
            finish();
        } else {
            setTitle(R.string.qiqi_friend_name_certification);
            initViews();
        }
    }

    /**
     * The presenter and callback are created only here, and the callback is registered through the
     * inherited binder, so a request can be sent only after a valid real_info has arrived.
     */
    private void initViews() {
        presenter = new PersonalRequest("UploadIDCardActivity");
        callback = new RealNameCallback();
        this.binder.bind(new IInterface[]{callback});

        frontView = findViewById(R.id.idcard_front);
        frontView.setOnClickListener(this);
        frontSuccessIcon = (ImageView) findViewById(R.id.front_success);

        backView = findViewById(R.id.idcard_back);
        backView.setOnClickListener(this);
        backSuccessIcon = (ImageView) findViewById(R.id.back_success);

        handView = findViewById(R.id.idcard_hand);
        handView.setOnClickListener(this);
        handSuccessIcon = (ImageView) findViewById(R.id.hand_success);

        commitButton = (Button) findViewById(R.id.upload_commit);
        commitButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds the same callback instance that initViews bound.
        this.binder.unbind(callback);
        MessageDispatcher.getInstance().commit(this);
    }

    /**
     * Delivered on the main thread so it can change the icons; a second value other than 1, 2 or 3
     * is ignored, and a repeat for the same slot replaces the earlier value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUploadIDCardSuccess(StringPair pair) {

        switch (pair.second) {
            case "1":
                frontSuccessIcon.setVisibility(View.VISIBLE);
                realInfo.imgFront = pair.first;
                break;
            case "2":
                backSuccessIcon.setVisibility(View.VISIBLE);
                realInfo.imgBack = pair.first;
                break;
            case "3":
                handSuccessIcon.setVisibility(View.VISIBLE);
                realInfo.imgHand = pair.first;
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.idcard_front:
                // The three tiles differ only in the type extra, which matches the slot codes read
                // in onUploadIDCardSuccess.
                Intent frontIntent = new Intent(this, HeadImgModifyActivity.class);
                frontIntent.putExtra("isCertification",true);
                frontIntent.putExtra("type","1");
                startActivity(frontIntent);
                break;
            case R.id.idcard_back:
                Intent backIntent = new Intent(this, HeadImgModifyActivity.class);
                backIntent.putExtra("isCertification",true);
                backIntent.putExtra("type","2");
                startActivity(backIntent);
                break;
            case R.id.idcard_hand:
                Intent handIntent = new Intent(this, HeadImgModifyActivity.class);
                handIntent.putExtra("isCertification",true);
                handIntent.putExtra("type","3");
                startActivity(handIntent);
                break;
            case R.id.upload_commit:
                submitCertification();
                break;
        }
    }

    private void submitCertification() {
        // The network is checked first, so an offline user gets the network toast even when images
        // are missing.
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.showToast(this, R.string.network_unreachable, true);
        } else if (realInfo.isImagesComplete()) {
            // The result arrives asynchronously in RealNameCallback, which decides what the user
            // sees next.
            presenter.applyAnchor(realInfo);
        } else {
            ToastUtils.showToast(this, "请上传图片后提交！", true);
        }
    }

    class RealNameCallback extends ResultCallback.Stub {

        @Override
        public void toRealNameSuccess(int realNameState) {
            Logger2.log("PersonalCallBack", "toRealNameSuccess--state:" + realNameState);

            switch (realNameState) {
                case 0:
                    UiUtils.showConfirmDialog(UploadIDCardActivity.this, getString(R.string.qiqi_friend_upload_apply_info), getString(R.string.qiqi_text_determine), "", null, new ConfirmDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(UploadIDCardActivity.this, RomanticInvitationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            UploadIDCardActivity.this.startActivity(intent);
                            //更新LoginState中的apply_state
                            LoginState.setLevel(10220);
                        }
                    }, false);
                    break;
                case 201:
                    UiUtils.showConfirmDialog(UploadIDCardActivity.this, getString(R.string.qiqi_friend_upload_qq_fail), getString(R.string.qiqi_text_determine), "", null, new ConfirmDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            UploadIDCardActivity.this.finish();
                        }
                    }, false);
                    break;
                case 202:
                    UiUtils.showConfirmDialog(UploadIDCardActivity.this, getString(R.string.qiqi_friend_upload_qiqi_id_fail), getString(R.string.qiqi_text_determine), "", null, new ConfirmDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(UploadIDCardActivity.this, RomanticInvitationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            UploadIDCardActivity.this.startActivity(intent);
                            LoginState.setLevel(10230);
                        }
                    }, false);
                    break;
                case 203:
                    UiUtils.showConfirmDialog(UploadIDCardActivity.this, getString(R.string.qiqi_friend_upload_have_apply), getString(R.string.qiqi_text_determine), "", null, new ConfirmDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(UploadIDCardActivity.this, RomanticInvitationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            UploadIDCardActivity.this.startActivity(intent);
                            LoginState.setLevel(10220);
                        }
                    }, false);
                    break;
                case 204:
                    UiUtils.showConfirmDialog(UploadIDCardActivity.this, getString(R.string.qiqi_friend_upload_info_fail), getString(R.string.qiqi_text_determine), "", null, new ConfirmDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            UploadIDCardActivity.this.finish();
                        }
                    }, false);
                    break;
                case 205:
                    UiUtils.showConfirmDialog(UploadIDCardActivity.this, getString(R.string.qiqi_friend_upload_cannot_apply), getString(R.string.qiqi_text_determine), "", null, new ConfirmDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent(UploadIDCardActivity.this, RomanticInvitationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            UploadIDCardActivity.this.startActivity(intent);
                        }
                    }, false);
                    break;
            }
        }

        @Override
        public void toRealNameFail(int errorState, String errorMsg) {
            // Every failure logs the code and message and shows the network toast; the screen
            // stays open, so the user can submit again.
            Logger2.log("PersonalCallBack", "toRealNameFail--state:" + errorState + ", message:" + errorMsg);

            ToastUtils.showToast(getApplicationContext(), R.string.net_cut_error, true);
        }
    }
}
