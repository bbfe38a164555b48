/*
 * Shows the anchor's cover image with its review state and lets the anchor replace it. onCreate
 * registers for EventBus events, binds CoverCallback to the inherited binder and fetches the
 * cover, and onDestroy undoes both registrations. The upload button opens UploadCoverActivity. A
 * TextHolder event posted later is sent with submitCover, and a successful submit fetches the
 * cover again so the screen shows the new state. The loading overlay stays up from the submission
 * until the submit reply arrives.
 */
package com.eldanex.qiqi.ui.friend;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.callback.ResultCallback;
import com.eldanex.qiqi.model.AnchorAuditInfo;
import com.eldanex.qiqi.model.TextHolder;
import com.eldanex.qiqi.request.PersonalRequest;
import com.eldanex.qiqi.room.EventBusHelper;
import com.eldanex.qiqi.ui.QiQiBaseActivity;
import com.eldanex.qiqi.widget.LoadingFramelayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCoverActivity extends QiQiBaseActivity implements View.OnClickListener {
    private LoadingFramelayout loadingLayout;
    private ImageView stateIcon;
    private TextView refuseReasonText, uploadButton;
    private SimpleDraweeView coverImage;
    private LinearLayout stateLayout;
    private PersonalRequest coverApi;
    private CoverCallback coverCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_activity_friend_cover);
        setTitle(R.string.qiqi_friend_my_cover);
        initViews();
        coverApi = new PersonalRequest("");
        coverCallback = new CoverCallback();
        // Registering and binding come before getCover, so both the fetch reply and any later
        // upload event have a receiver.
        EventBusHelper.getInstance().register(this);
        binder.bind(new IInterface[]{coverCallback});
        coverApi.getCover();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bind and register calls in onCreate.
        binder.unbind(coverCallback);
        EventBusHelper.getInstance().unregister(this);
        super.onDestroy();
    }

    private void initViews() {
        loadingLayout = (LoadingFramelayout) findViewById(R.id.loadingLayout);
        stateIcon = (ImageView) findViewById(R.id.state);
        refuseReasonText = (TextView) findViewById(R.id.refuseReason);
        coverImage = (SimpleDraweeView) findViewById(R.id.anchor_cover);
        uploadButton = (TextView) findViewById(R.id.upload_cover);
        uploadButton.setOnClickListener(this);
        stateLayout = (LinearLayout) findViewById(R.id.state_layout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upload_cover://上传封面
                startActivity(new Intent(MyCoverActivity.this, UploadCoverActivity.class));
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the overlay change needs;
     * textHolder.text goes to submitCover as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadCoverSuccess(TextHolder textHolder) {
        loadingLayout.setVisibility(View.VISIBLE);
        coverApi.submitCover(textHolder.text);
    }

    private class CoverCallback extends ResultCallback.Stub {

        @Override
        public void onSubmitCoverSuccess() {
            super.onSubmitCoverSuccess();
            // The fresh fetch updates the state row and image for the cover that was just
            // submitted.
            coverApi.getCover();
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onSubmitCoverFail(int state, String errMsg) {
            super.onSubmitCoverFail(state, errMsg);
            loadingLayout.setVisibility(View.GONE);
        }

        @Override
        public void onGetAnchorCoverSuccess(AnchorAuditInfo anchorAuditInfo) {
            super.onGetAnchorCoverSuccess(anchorAuditInfo);
            loadingLayout.setVisibility(View.GONE);
            // State 0 with a waitImgUrl shows that pending image with the examining icon and no
            // reason; state 1 with an imgUrl hides the whole state row and shows imgUrl; state 2
            // shows the fail icon, the reason and waitImgUrl. Any other case, such as state 1 with
            // an empty imgUrl, leaves the image and state row as they were.
            if (anchorAuditInfo.state == 0 && !TextUtils.isEmpty(anchorAuditInfo.waitImgUrl)) {
                stateLayout.setVisibility(View.VISIBLE);
                coverImage.setImageURI(Uri.parse(anchorAuditInfo.waitImgUrl));
                refuseReasonText.setVisibility(View.GONE);
                stateIcon.setImageResource(R.drawable.qiqi_friends_cover_examining);
            } else if (anchorAuditInfo.state == 1 && !TextUtils.isEmpty(anchorAuditInfo.imgUrl)) {
                stateLayout.setVisibility(View.GONE);
                coverImage.setImageURI(Uri.parse(anchorAuditInfo.imgUrl));
            } else if (anchorAuditInfo.state == 2) {
                stateIcon.setVisibility(View.VISIBLE);
                stateIcon.setImageResource(R.drawable.qiqi_friends_cover_examine_fail);
                refuseReasonText.setVisibility(View.VISIBLE);
                refuseReasonText.setText("审核失败原因：" + anchorAuditInfo.refuseReason);
                coverImage.setImageURI(Uri.parse(anchorAuditInfo.waitImgUrl));

            }
            /**
             * 封面图片有值或者审核中图片有值，则说明已经上传过图片。封面上传按钮显示“更改封面”
             */
            if (!TextUtils.isEmpty(anchorAuditInfo.imgUrl) || !TextUtils.isEmpty(anchorAuditInfo.waitImgUrl)) {
                uploadButton.setText(getString(R.string.friends_change_cover));
            } else {
                uploadButton.setText(getString(R.string.friends_upload_cover));
            }
        }

        @Override
        public void onGetAnchorCoverFail(int state, String errMsg) {
            // A failed fetch only hides the overlay, so the views keep whatever they showed
            // before.
            super.onGetAnchorCoverFail(state, errMsg);
            loadingLayout.setVisibility(View.GONE);
        }

    }


}
