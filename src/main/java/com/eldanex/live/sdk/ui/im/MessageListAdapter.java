/*
 * Displays a conversation's messages in a RecyclerView, picking a sent or received row layout from
 * each Message's direction. Binding hands each holder its item and the item after it. refreshItem
 * then decides whether to show a time label, binds the avatar, and clears and re-inflates the
 * content bubble for text, gift, image or voice content, recording contentType for tap handling.
 * Taps open images in BigPicActivity, play voice clips through the shared AudioPlayer instance,
 * offer to resend failed messages or open a personal page, and long presses show a copy/delete
 * popup whose choices go to the menu callback. The holders read the adapter's callbacks, the
 * messageViewable flag and the message list itself.
 */
package com.eldanex.live.sdk.ui.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.eldanex.live.lib.util.DisplayUtil;
import com.eldanex.live.sdk.AppResources;
import com.eldanex.live.sdk.LiveSDKManager;
import com.eldanex.live.sdk.room.im.MSGManager;
import com.eldanex.live.sdk.support.DialogHelper;
import com.eldanex.live.sdk.support.RoomLogger;
import com.eldanex.live.sdk.ui.BigPicActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.MessageViewHolder> {
    /**
     * Backing list. It may be null, in which case getItemCount reports 0. It is also scanned by
     * collectImageUris to build the image gallery.
     */
    private List<MessageItem> messages;
    MessageActionListener popMenuCallback;
    MessageListener messageResendCallback;
    /**
     * When false, image and voice taps show a toast instead of opening the picture or playing the
     * clip. Text, gift and avatar taps are unaffected.
     */
    private boolean messageViewable = true;
    public MessageListAdapter(List<MessageItem> messages) {
        this.messages = messages;
    }

    /**
     * Only swaps the reference. Nothing here notifies the RecyclerView, so the caller must trigger
     * a refresh for the new list to appear.
     */
    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
    }

    /**
     * The callbacks are copied into each holder in onCreateViewHolder, so holders created before
     * this call keep the old value until they are recreated.
     */
    public void setPopMenuCallback(MessageActionListener popMenuCallback) {
        this.popMenuCallback = popMenuCallback;
    }

    public void setMessageResendCallback(MessageListener messageResendCallback) {
        this.messageResendCallback = messageResendCallback;
    }

    /**
     * Read at tap time rather than bind time, so a change applies to rows already on screen.
     */
    public void setViewable(boolean viewable) {
        this.messageViewable = viewable;
    }

    /**
     * viewType comes from getItemViewType: 1 inflates the receive layout, and anything else
     * inflates the send layout. Both holder types receive the adapter's current callbacks, which
     * they use for the popup menu and the resend dialog.
     */
    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder viewHolder = null;
        if (viewType == 1) {
            viewHolder = new ReceiveViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.Layout2.im_message_item_receive, parent, false));
            ((ReceiveViewHolder)viewHolder).setPopMenuCallback(popMenuCallback);
            ((ReceiveViewHolder)viewHolder).setMessageResendCallback(messageResendCallback);
        } else {
            viewHolder = new SendViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(AppResources.Layout2.im_message_item_send, parent, false));
            ((SendViewHolder)viewHolder).setPopMenuCallback(popMenuCallback);
            ((SendViewHolder)viewHolder).setMessageResendCallback(messageResendCallback);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // The last row has no following item, so nextMessage stays null and refreshItem always
        // shows its time label.
        MessageItem nextMessage = null;
        if (position < getItemCount() - 1) {
            nextMessage = messages.get(position + 1);
        }
        holder.setMessagePair(messages.get(position), nextMessage);
        holder.refreshItem();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks for a view type or a binding in
        // that state.
        return messages == null ? 0 : messages.size();
    }

    // view type 1 for received messages, 0 for all others
    @Override
    public int getItemViewType(int position) {
        // Every direction other than RECEIVE, including sent messages, gets view type 0 and the
        // send layout.
        if (messages.get(position).message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Row for outgoing messages. On top of the shared holder it manages the send-status icon,
     * which shows a spinner while sending and a failure icon that offers a resend. It fills the
     * bubble with send-side layouts, and sent images are loaded from their local Uri.
     */
    private class SendViewHolder extends MessageViewHolder {
        private final LinearLayout contentLayout;
        public ImageView sendStatusView;
        String tag="SendViewHolder";
        public SendViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(AppResources.Id.ll_content);
            sendStatusView = (ImageView) itemView.findViewById(AppResources.Id.iv_sending_status);

            // The status icon reacts only while the bound message's status is FAILED. Taps during
            // SENDING, or on the invisible icon, do nothing.
            sendStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (message.message.getSentStatus() == Message.SentStatus.FAILED) {
                        DialogHelper.createAlertDialog(v.getContext(), "", "消息发送失败，是否重新发送该消息?", "确定", "取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // The positive button hands the same MessageItem to
                                            // the resend callback, if one is set. Re-sending and
                                            // updating the list are left to that callback.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                if (messageResendCallback != null) {
                                                    messageResendCallback.onMessage(message);
                                                }
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                if (dialog != null) {
                                                    dialog.dismiss();
                                                }
                                                break;
                                        }
                                    }
                                }, null, true);
                    }
                }
            });
        }

        /**
         * Sent rows take the avatar from message.sender. A null sender leaves whatever image the
         * recycled view last showed.
         */
        @Override
        public void bindAvatar() {
            if (message.sender != null)
                avatarView.setImageURI(Uri.parse(message.sender.smallHeadImg));
        }

        /**
         * Inflates the bubble for the message type into contentContainer and sets contentType,
         * which onClick uses to choose the tap action. Content other than text, image and voice
         * inflates nothing and sets contentType to 4.
         */
        @Override
        public void bindContent() {
            /*sending status*/
            Message.SentStatus status = message.message.getSentStatus();
            // INVISIBLE rather than GONE in the last branch keeps the icon's space, so the bubble
            // does not shift when a send completes.
            if (status == Message.SentStatus.SENDING) {
                sendStatusView.setVisibility(View.VISIBLE);
                sendStatusView.setImageResource(AppResources.DrawableRes.li_im_animation_rotate);
            } else if (status == Message.SentStatus.FAILED) {
                sendStatusView.setVisibility(View.VISIBLE);
                sendStatusView.setImageResource(AppResources.DrawableRes.li_im_ic_send_fail);
            } else {
                sendStatusView.setVisibility(View.INVISIBLE);
            }
            // These layout params are the views' own objects and are mutated in place. Content
            // with no matching branch therefore keeps the margins from the previous binding of
            // this holder.
            RelativeLayout.LayoutParams contentLayoutLp = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            LinearLayout.LayoutParams statusLp = (LinearLayout.LayoutParams) sendStatusView.getLayoutParams();
            MessageContent content = message.message.getContent();
            this.contentType = 4;
            if (content instanceof TextMessage) {
                String extra = ((TextMessage) content).getExtra();
                try {
                    // The extra field is parsed as JSON; an empty or non-JSON extra is shown as
                    // plain text. If a gift lacks giftName or giftCount, the exception is only
                    // logged. The bubble may then be partly filled.
                    JSONObject exObj = parseExtra(extra);
                // A gift is a TextMessage whose extra holds a giftInfo object. A giftInfo that is
                // not a JSON object makes getJSONObject throw, and the catch below only logs it.
                if (exObj.has("giftInfo")) {
                    JSONObject giftJsonObj = exObj.getJSONObject("giftInfo");
                    this.contentType = 3;
                    // Gift bubbles sit closer to the top (5dp instead of 18dp) and lift the status
                    // icon by 5dp. The text, image and voice branches restore 18dp and 0.
                    contentLayoutLp.topMargin = DisplayUtil.dipToPx(context, 5);
                    statusLp.bottomMargin = DisplayUtil.dipToPx(context, 5);
                    View view = LayoutInflater.from(context).inflate(AppResources.Layout2.im_message_item_gift_send, contentContainer, true);
                    TextView tv_gift_name = (TextView) view.findViewById(AppResources.Id.tv_gift_name);
                    TextView tv_gift_number = (TextView) view.findViewById(AppResources.Id.tv_gift_number);
                    SimpleDraweeView gift_draweeView = (SimpleDraweeView) view.findViewById(AppResources.Id.sdv_gift);
                    tv_gift_name.setText(giftJsonObj.getString("giftName"));
                    tv_gift_number.setText(giftJsonObj.getString("giftCount"));
                    if (giftJsonObj.has("giftPotraitUri")) {
                        gift_draweeView.setImageURI(Uri.parse(giftJsonObj.getString("giftPotraitUri")));
                        }
                    } else {
                        this.contentType = 0;
                        contentLayoutLp.topMargin = DisplayUtil.dipToPx(context, 18);
                        statusLp.bottomMargin = DisplayUtil.dipToPx(context, 0);
                        String text = ((TextMessage) content).getContent();
                        View view = LayoutInflater.from(context).inflate(AppResources.Layout2.im_message_item_text_send, contentContainer, true);
                        TextView tv_message = (TextView) view.findViewById(AppResources.Id.tv_message);
                        tv_message.setText(text);
                    }
                }catch (JSONException e){
                    RoomLogger.logDebugRaw(tag,e.getMessage());
                }
            }
            // These are separate ifs rather than else-if, but each type check matches at most one
            // content class, so at most one bubble is inflated.
            if (content instanceof ImageMessage) {
                this.contentType = 1;
                contentLayoutLp.topMargin = DisplayUtil.dipToPx(context, 18);
                statusLp.bottomMargin = DisplayUtil.dipToPx(context, 0);
                View view = LayoutInflater.from(context).inflate(AppResources.Layout2.im_message_item_image_send, contentContainer, true);
                SimpleDraweeView sdv_image_send = (SimpleDraweeView) view.findViewById(AppResources.Id.sdv_image);
                Uri localUri = ((ImageMessage) content).getLocalUri();
                // Fresco decodes the image downsampled to fit 140x140dp. Passing the old
                // controller lets a recycled view reuse its existing controller instead of
                // building a fresh one.
                ResizeOptions resizeOptions = new ResizeOptions(DisplayUtil.dipToPx(context, 140), DisplayUtil.dipToPx(context, 140));
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(localUri).setResizeOptions(resizeOptions).build();
                PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                        .setOldController(sdv_image_send.getController()).setImageRequest(imageRequest).build();
                sdv_image_send.setController(controller);
            }
            if (content instanceof VoiceMessage) {
                this.contentType = 2;
                contentLayoutLp.topMargin=DisplayUtil.dipToPx(context, 18);
                statusLp.bottomMargin = DisplayUtil.dipToPx(context, 0);
                View view = LayoutInflater.from(context).inflate(AppResources.Layout2.im_message_item_voice_send, contentContainer, true);
                voiceIcon = (ImageView) view.findViewById(AppResources.Id.iv_voice);
                TextView voiceDurationTextView = (TextView) view.findViewById(AppResources.Id.tv_voice_dutation);
                int extraDuration;
                // The padding grows one space per second up to 20 seconds, then one per three
                // seconds with integer division. For example, 29s gives (29-20)/3+20 = 23 spaces,
                // 20s gives 20, and 5s gives 5.
                int duration =((VoiceMessage) content).getDuration();
                if(duration> 20)
                    extraDuration= (duration-20)/3 + 20;
                else
                    extraDuration=duration;
                char emptyGap[] = new char[extraDuration];
                Arrays.fill(emptyGap,' ');
                StringBuilder info = new StringBuilder();
                // On sent rows the spaces come before the duration text, so the "29''" label is
                // pushed to the far end of a wider bubble.
                info.append(emptyGap).append(duration).append("''");
                voiceDurationTextView.setText(info.toString());
                // If this clip's Uri is the player's current Uri (checked with ==), the row is
                // bound as playing. This holder also registers as the player's listener, so later
                // playback events reach the recycled view now showing the clip.
                if(((VoiceMessage) content).getUri() == AudioPlayer.getInstance().getCurrentUri()) {
                    audioPlaying = true;
                    voiceIcon.setImageResource(AppResources.DrawableRes.li_im_animation_voice_send);
                    AnimationDrawable drawable = (AnimationDrawable)voiceIcon.getDrawable();
                    drawable.start();
                    AudioPlayer.getInstance().setAudioPlayListener(this);
                }
            }
            // Setting the params again, after the mutations above, makes the views lay out with
            // the new margins.
            contentLayout.setLayoutParams(contentLayoutLp);
            sendStatusView.setLayoutParams(statusLp);
        }

        /**
         * Handles taps on the bubble and the avatar, both registered in the MessageViewHolder
         * constructor. The action depends on the contentType chosen in bindContent, and text, gift
         * and unknown content do nothing on tap.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == AppResources.Id.fl_content) {
                if (contentType == 0) {
                }
                if (contentType == 1) {
                    if(!messageViewable){
                        Toast.makeText(context, "请在'消息-私信'中查看该消息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    MessageContent messageContent = message.message.getContent();
                    ImageMessage content = (ImageMessage) messageContent;
                    // The gallery holds every image in the list, not just this one, so the viewer
                    // can page through them. An empty gallery aborts the tap.
                    ArrayList<String> imgList = collectImageUris();
                    if(imgList.size() == 0)
                        return;
                    Intent intent = new Intent(v.getContext(), BigPicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(BigPicActivity.EXTRA_PIC_URLS, imgList);
                    // For a sent image, the start index is found by matching its local Uri string.
                    // indexOf returns the first match, or -1 if the Uri is absent.
                    bundle.putInt(BigPicActivity.EXTRA_POSITION, imgList.indexOf(content.getLocalUri().toString()));
                    intent.putExtra(BigPicActivity.EXTRA_BUNDLE, bundle);
                    v.getContext().startActivity(intent);
                }
                if (contentType == 2) {
                    if(!messageViewable){
                        Toast.makeText(context, "请在'消息-私信'中查看该消息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    MessageContent messageContent = message.message.getContent();
                    VoiceMessage content = (VoiceMessage) messageContent;
                    // audioPlaying is set at bind and by the player callbacks below. A tap stops the current
                    // playback if this row is playing, otherwise it starts this clip.
                    if(audioPlaying) {
                        AudioPlayer.getInstance().stop();
                    } else {
                        AudioPlayer.getInstance().play(v.getContext(), content.getUri(), this);
                    }
                }
            }
            // Tapping one's own avatar on a sent row has no action.
            if (id == AppResources.Id.sdv_head) {
            }
        }

        /**
         * Switches the row into playing state and starts the send-side frame animation. voiceIcon
         * is null until a voice message has been bound to this holder, hence the check.
         */
        @Override
        public void onCropped(Uri uri) {
            audioPlaying = true;
            if(voiceIcon != null) {
                voiceIcon.setImageResource(AppResources.DrawableRes.li_im_animation_voice_send);
                AnimationDrawable drawable = (AnimationDrawable)voiceIcon.getDrawable();
                drawable.start();
            }
        }

        /**
         * Clears the playing state and shows the static first frame, so the next tap starts
         * playback instead of stopping it.
         */
        @Override
        public void onPicked(Uri uri) {
            audioPlaying  = false;
            if(voiceIcon != null) {
                voiceIcon.setImageResource(AppResources.DrawableRes.li_im_ic_voice_send_frame1);
            }
        }

        /**
         * Same reset as onPicked. Either callback ends the playing state for this row.
         */
        @Override
        public void onCancelled(Uri uri) {
            audioPlaying = false;
            if(voiceIcon != null) {
                voiceIcon.setImageResource(AppResources.DrawableRes.li_im_ic_voice_send_frame1);
            }
        }
    }

    /*收到的消息*/
    class ReceiveViewHolder extends MessageViewHolder {
        String tag = "ReceiveViewHolder";

        /**
         * Row for incoming messages. It adds an unread marker for voice clips and a fallback
         * bubble for unknown content. Received images load from their remote Uri, and the avatar
         * opens the other user's personal page.
         */
        public ReceiveViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Received rows take the avatar from message.receiver. A null receiver leaves the previous
         * image on the recycled view.
         */
        @Override
        public void bindAvatar() {
            if (message.receiver != null) {
                avatarView.setImageURI(Uri.parse(message.receiver.smallHeadImg));
            }
        }

        @Override
        public void bindContent() {
            MessageContent messageContent = message.message.getContent();
            // Unlike the send holder, only the container's top margin is adjusted here, and every
            // branch sets it (5dp for gifts, 18dp otherwise).
            RelativeLayout.LayoutParams contentLayoutLp = (RelativeLayout.LayoutParams) contentContainer.getLayoutParams();
            if(messageContent instanceof TextMessage) {
                String extra = ((TextMessage) messageContent).getExtra();
                try {
                    JSONObject exObj = parseExtra(extra);
                    if (exObj.has("giftInfo")) {
                        JSONObject giftJsonObj = exObj.getJSONObject("giftInfo");
                        this.contentType = 3;
                        contentLayoutLp.topMargin = DisplayUtil.dipToPx(context, 5);
                        View view = LayoutInflater.from(context).inflate(AppResources.Layout2.im_message_item_gift_receive, contentContainer, true);
                        TextView tv_gift_name = (TextView) view.findViewById(AppResources.Id.tv_gift_name);
                        TextView tv_gift_number = (TextView) view.findViewById(AppResources.Id.tv_gift_number);
                        SimpleDraweeView gift_draweeView = (SimpleDraweeView) view.findViewById(AppResources.Id.sdv_gift);
                        tv_gift_name.setText(giftJsonObj.getString("giftName"));
                        tv_gift_number.setText(giftJsonObj.getString("giftCount"));
                        if (giftJsonObj.has("giftPotraitUri")) {
                            gift_draweeView.setImageURI(Uri.parse(giftJsonObj.getString("giftPotraitUri")));
                        }
                    } else {
                        this.contentType = 0;
                        contentLayoutLp.topMargin = DisplayUtil.dipToPx(context, 18);
                        String text = ((TextMessage) messageContent).getContent();
                        View v = LayoutInflater.from(context).inflate(AppResources.Layout2.im_message_item_text_receive, contentContainer, true);
                        TextView tv_message = (TextView) v.findViewById(AppResources.Id.tv_message);
                        tv_message.setText(text);
                    }
                } catch (JSONException e) {
                    RoomLogger.logDebugRaw(tag,e.getMessage());
                }
            } else if(messageContent instanceof ImageMessage){
                this.contentType = 1;
                contentLayoutLp.topMargin = DisplayUtil.dipToPx(context, 18);
                View v = LayoutInflater.from(context).inflate(AppResources.Layout2.im_message_item_image_receive, contentContainer, true);
                SimpleDraweeView sdv_image_receive = (SimpleDraweeView) v.findViewById(AppResources.Id.sdv_image);
                // A received image is requested at 140x140dp from its remote Uri. Without a remote
                // Uri, only the thumbnail Uri is shown, and such images cannot be opened on tap.
                Uri uri = ((ImageMessage) messageContent).getRemoteUri();
                if (uri != null) {
                    ResizeOptions resizeOptions = new ResizeOptions(DisplayUtil.dipToPx(context, 140), DisplayUtil.dipToPx(context, 140));
                    ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).build();
                    PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder().setOldController(sdv_image_receive.getController()).setImageRequest(imageRequest).build();
                    sdv_image_receive.setController(controller);
                } else {
                    sdv_image_receive.setImageURI(((ImageMessage) messageContent).getThumUri());
                }
            } else if(messageContent instanceof VoiceMessage) {
                this.contentType = 2;
                contentLayoutLp.topMargin = DisplayUtil.dipToPx(context, 18);
                View view = LayoutInflater.from(context).inflate(AppResources.Layout2.im_message_item_voice_receive, contentContainer, true);
                voiceIcon = (ImageView) view.findViewById(AppResources.Id.iv_voice);
                TextView voiceDurationTextView = (TextView) view.findViewById(AppResources.Id.tv_voice_dutation);
                int extraDuration;
                // Same padding rule as sent voice rows. For example, 41s gives (41-20)/3+20 = 27
                // spaces.
                int duration =((VoiceMessage) messageContent).getDuration();
                if(duration> 20)
                    extraDuration= (duration-20)/3 + 20;
                else
                    extraDuration=duration;
                char emptyGap[] = new char[extraDuration];
                Arrays.fill(emptyGap,' ');
                StringBuilder info = new StringBuilder();
                // Received rows put the spaces after the duration, so the label sits at the start
                // of the bubble.
                info.append(duration).append("''").append(emptyGap);
                voiceDurationTextView.setText(info.toString());
                View voiceUnreadIndicator = view.findViewById(AppResources.Id.v_voice_indicator);
                // The unread marker reflects the SDK's listened flag on the received status.
                // onClick clears it on the first playback.
                if(!message.message.getReceivedStatus().isListened()) {
                    voiceUnreadIndicator.setVisibility(View.VISIBLE);
                } else {
                    voiceUnreadIndicator.setVisibility(View.INVISIBLE);
                }
                // If the clip's Uri is the player's current Uri (compared with ==), the row is
                // bound as playing with the receive-side animation. The holder also becomes the
                // player's listener.
                if(((VoiceMessage) messageContent).getUri() == AudioPlayer.getInstance().getCurrentUri()) {
                    audioPlaying = true;
                    voiceIcon.setImageResource(AppResources.DrawableRes.li_im_animation_voice_receive);
                    AnimationDrawable drawable = (AnimationDrawable)voiceIcon.getDrawable();
                    drawable.start();
                    AudioPlayer.getInstance().setAudioPlayListener(this);
                }
            } else {
                // Any content other than text, image or voice gets a placeholder bubble. Taps on
                // it do nothing, and long presses open no menu.
                this.contentType = 4;
                contentLayoutLp.topMargin = DisplayUtil.dipToPx(context, 18);
                LayoutInflater.from(context).inflate(AppResources.Layout2.im_message_item_unknown_receive, contentContainer, true);
            }
        }

        /**
         * Same tap rules as sent rows, plus marking voice clips listened and opening the
         * receiver's personal page from the avatar.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == AppResources.Id.fl_content) {
                if (contentType == 0) {
                }
                if (contentType == 1) {
                    if(!messageViewable){
                        Toast.makeText(context, "请在'消息-私信'中查看该消息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    MessageContent messageContent = message.message.getContent();
                    // A received image without a remote Uri cannot be located in the gallery list,
                    // since collectImageUris skips such images, so the tap is ignored.
                    final Uri uri = ((ImageMessage) messageContent).getRemoteUri();
                    if (uri == null)
                        return;
                    ArrayList<String> imgList = collectImageUris();
                    if(imgList.size() == 0)
                        return;
                    Intent intent = new Intent(v.getContext(), BigPicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList(BigPicActivity.EXTRA_PIC_URLS, imgList);
                    bundle.putInt(BigPicActivity.EXTRA_POSITION, imgList.indexOf(uri.toString()));
                    intent.putExtra(BigPicActivity.EXTRA_BUNDLE, bundle);
                    v.getContext().startActivity(intent);
                }

                if (contentType == 2) {
                    if(!messageViewable){
                        Toast.makeText(context, "请在'消息-私信'中查看该消息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    MessageContent messageContent = message.message.getContent();
                    VoiceMessage content = (VoiceMessage) messageContent;
                    // audioPlaying is set at bind time and by the playback callbacks below. A tap
                    // stops the current playback if this row is playing, otherwise it starts this
                    // clip.
                    if(audioPlaying) {
                        AudioPlayer.getInstance().stop();
                    } else {
                        AudioPlayer.getInstance().play(v.getContext(), content.getUri(), this);
                        // Only the first playback of an unheard clip updates its status. The flag
                        // is set on the local object and then written through the IM client.
                        if(!message.message.getReceivedStatus().isListened()) {
                            Message.ReceivedStatus receivedStatus = message.message.getReceivedStatus();
                            receivedStatus.setListened();
                            // The write's success and error handlers are empty, so the row's
                            // appearance does not depend on the result.
                            RongIMClient.getInstance().setMessageReceivedStatus(message.message.getMessageId(), receivedStatus, new RongIMClient.ResultCallback() {
                                @Override
                                public void onSuccess(Object o) {
                                    handleResult((Boolean)o);
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {

                                }

                                public void handleResult(Boolean result) {

                                }
                            });
                            // v is the tapped content container, so this finds the indicator
                            // inside this row's voice bubble. It is hidden right away, without
                            // waiting for the status write.
                            View voiceUnreadIndicator = v.findViewById(AppResources.Id.v_voice_indicator);
                            voiceUnreadIndicator.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            // Opens the personal page of message.receiver, the same user whose avatar bindAvatar
            // shows. Nothing happens when the receiver is null.
            if (id == AppResources.Id.sdv_head) {
                if(message.receiver != null)
                    LiveSDKManager.showPersonalPage(context, message.receiver.uid);
            }
        }

        /**
         * Marks the row playing and starts the receive-side frame animation. voiceIcon is null
         * until a voice message has been bound to this holder.
         */
        @Override
        public void onCropped(Uri uri) {
            audioPlaying = true;
            if(voiceIcon != null) {
                voiceIcon.setImageResource(AppResources.DrawableRes.li_im_animation_voice_receive);
                AnimationDrawable drawable = (AnimationDrawable)voiceIcon.getDrawable();
                drawable.start();
            }
        }

        /**
         * Ends the playing state and shows the static receive-side first frame.
         */
        @Override
        public void onPicked(Uri uri) {
            audioPlaying = false;
            if(voiceIcon != null) {
                voiceIcon.setImageResource(AppResources.DrawableRes.li_im_ic_voice_receive_frame1);
            }
        }

        @Override
        public void onCancelled(Uri uri) {
            audioPlaying = false;
            if(voiceIcon != null) {
                voiceIcon.setImageResource(AppResources.DrawableRes.li_im_ic_voice_receive_frame1);
            }
        }
    }

    /*私信消息项*/
    abstract class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener, UriCallback {
        /**
         * Set only when voice content is bound, and not cleared for other content, so it may still
         * point at a view from an earlier binding.
         */
        ImageView voiceIcon;
        /**
         * Reset to false in refreshItem before bindContent, which sets it back to true if the
         * bound clip is the one currently playing.
         */
        public boolean audioPlaying = false;
        public Context context;
        public TextView timeView;
        public SimpleDraweeView avatarView;
        public FrameLayout contentContainer;

        // 0 text, 1 image, 2 voice, 3 gift, 4 unknown
        public int contentType;

        /**
         * The item being shown and the one after it in the list. refreshItem uses nextMessage only
         * to decide whether to show the time label.
         */
        public MessageItem message;
        public MessageItem nextMessage;

        /**
         * Kept as a field so the menu items' click listener can dismiss the popup it belongs to.
         * Each long press replaces it.
         */
        PopupWindow popupWindow;
        MessageActionListener popMenuCallback;
        MessageListener messageResendCallback;

        /**
         * The item view must contain tv_time, sdv_head and fl_content. Both the send and receive
         * layouts are looked up with these same ids.
         */
        public MessageViewHolder(View v) {
            super(v);
            context = v.getContext();
            timeView=(TextView) v.findViewById(AppResources.Id.tv_time);
            avatarView=(SimpleDraweeView) v.findViewById(AppResources.Id.sdv_head);
            contentContainer=(FrameLayout) v.findViewById(AppResources.Id.fl_content);

            // The holder is the single listener for avatar taps, bubble taps and bubble long
            // presses. Subclasses tell them apart by view id.
            avatarView.setOnClickListener(this);
            contentContainer.setOnLongClickListener(this);
            contentContainer.setOnClickListener(this);
        }

        public void setPopMenuCallback(MessageActionListener popMenuCallback) {
            this.popMenuCallback = popMenuCallback;
        }

        public void setMessageResendCallback(MessageListener messageResendCallback) {
            this.messageResendCallback = messageResendCallback;
        }

        /**
         * Must be called before refreshItem, which returns without binding while message is null.
         */
        public void setMessagePair(MessageItem message, MessageItem nextMessage) {
            this.message = message;
            this.nextMessage = nextMessage;
        }

        /**
         * Fixed binding order for every row. First the time label, then the avatar, then clearing
         * the bubble, resetting the playing flag and rebuilding the content.
         */
        public final void refreshItem() {
            if(message == null) {
                return;
            }
            // With no following item, the label is always shown.
            if(nextMessage == null) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(MSGManager.getMessagePageTime(message.message.getSentTime()));
            } else {
                // gap is this message's time minus the next item's time. For example, 10:06:00
                // against 10:00:00 gives 360000 ms, which exceeds 300000, so the label shows. A
                // gap of 5 minutes or less, or a negative gap, hides it with GONE.
                long cur = message.message.getSentTime();
                long gap = cur - nextMessage.message.getSentTime();
                if(gap > 5 * 60 * 1000) {
                    timeView.setVisibility(View.VISIBLE);
                    timeView.setText(MSGManager.getMessagePageTime(cur));
                } else {
                    timeView.setVisibility(View.GONE);
                }
            }
            bindAvatar();
            // Content layouts are inflated with attachToRoot true, so without this a recycled row
            // would stack the new bubble on top of the old one.
            contentContainer.removeAllViews();
            audioPlaying = false;
            bindContent();
        }

        /**
         * Subclasses supply the avatar source and the content bubble. bindContent must also set
         * contentType, because onClick branches on it.
         */
        public abstract void bindAvatar();
        public abstract void bindContent();

        /**
         * Builds a horizontal row of white labels with a 1dp divider between neighbours, then
         * shows it as a popup centred above the content container. The parent argument is not used
         * for placement.
         */
        void showPopupMenu(Context context, View parent, final String[] texts) {
            final LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);

            ll.setBackgroundResource(AppResources.DrawableRes.li_bg_pop_window);
            for(final String text : texts) {
                // A child already exists from the second label onward, so dividers go only between
                // labels, never before the first.
                if(ll.getChildCount() > 0) {    //添加分割线
                    LinearLayout.LayoutParams lpDivider = new LinearLayout.LayoutParams(1, DisplayUtil.dipToPx(context, 20));
                    lpDivider.gravity = Gravity.CENTER_VERTICAL;
                    View divider = new View(context);
                    divider.setBackgroundColor(Color.WHITE);
                    divider.setLayoutParams(lpDivider);
                    ll.addView(divider);
                }

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dipToPx(context, 20));
                lp.gravity = Gravity.CENTER_VERTICAL;
                TextView tv = new TextView(context);
                tv.setPadding(DisplayUtil.dipToPx(context, 10), 0, DisplayUtil.dipToPx(context, 10), 0);
                tv.setGravity(Gravity.CENTER);
                tv.setText(text);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tv.setTextColor(Color.WHITE);
                tv.setLayoutParams(lp);
                ll.addView(tv);

                tv.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // Actions are chosen by comparing the label text, so the labels passed
                        // from onLongClick must match these strings exactly. "复制" (copy) goes to
                        // onMessageFailed, and "删除" (delete) goes to onMessageSent.
                        if(text.equals("复制")) {
                            popMenuCallback.onMessageFailed(message);
                        }
                        if(text.equals("删除")) {
                            popMenuCallback.onMessageSent(message);
                            // Deleting a voice message also asks the player to stop if that clip
                            // is the one playing, so audio does not continue for a removed row.
                            if(message.message.getContent() instanceof VoiceMessage) {
                                Uri uri = ((VoiceMessage) message.message.getContent()).getUri();
                                AudioPlayer.getInstance().stopIfPlaying(uri);
                            }
                        }
                    }
                });
            }
            // The menu is measured before it is shown, because its width and height are needed to
            // place it above the bubble.
            ll.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int width = ll.getMeasuredWidth();
            int height = ll.getMeasuredHeight();
            popupWindow = new PopupWindow(ll, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Giving the popup a background drawable lets the outside-touch setting take effect,
            // so tapping elsewhere dismisses it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(AppResources.Style.popup_window_anim);
            Rect r = new Rect();
            contentContainer.getGlobalVisibleRect(r);
            int x = r.left;
            int y = r.top;
            // The menu is centred horizontally over the bubble and placed just above it. For
            // example, a bubble spanning x 100–500 with a 200px-wide menu gives x = 100 +
            // (400-200)/2 = 200, and a bubble top of 800 with a 60px menu gives y = 740.
            x = x + (r.right - r.left - width) / 2;
            y = y - height;
            popupWindow.showAtLocation(contentContainer, Gravity.NO_GRAVITY, x, y);
        }

        /**
         * Text and gift bubbles (both TextMessage) offer copy and delete, while image and voice
         * offer delete only. Other content shows no menu.
         */
        @Override
        public boolean onLongClick(View v) {
            MessageContent content = message.message.getContent();
            if(content instanceof TextMessage) {
                showPopupMenu(v.getContext(), v, new String[]{"复制", "删除"});
            }
            if(content instanceof ImageMessage) {
                showPopupMenu(v.getContext(), v, new String[]{"删除"});
            }
            if(content instanceof VoiceMessage) {
                showPopupMenu(v.getContext(), v, new String[]{"删除"});
            }
            // Returning true consumes the long press in every case, so the release does not also
            // fire onClick.
            return true;
        }
    }

    /**
     * Builds the picture viewer's gallery from every image message in the list. Each URI is
     * inserted at index 0, so the result is in reverse list order: items A, B, C give [C, B, A].
     */
    private ArrayList<String> collectImageUris() {
        ArrayList<String> imgList = new ArrayList<>();
        for(MessageItem item : messages){
            MessageContent contentTemp=item.message.getContent();
            if(contentTemp instanceof ImageMessage)
            {
                // Received images are included only when they have a remote Uri, matching the
                // check in ReceiveViewHolder.onClick. Sent images always use their local Uri.
                if(item.message.getMessageDirection()== Message.MessageDirection.RECEIVE) {
                    Uri remoteUri = ((ImageMessage) item.message.getContent()).getRemoteUri();
                    if (remoteUri != null)
                        imgList.add(0, remoteUri.toString());
                } else {
                    imgList.add(0, ((ImageMessage) item.message.getContent()).getLocalUri().toString());
                }
            }
        }
        return imgList;
    }

    /**
     * Turns a message's extra string into a JSONObject without throwing. Null, empty or malformed
     * input all yield an empty object, so has("giftInfo") is false and the message renders as
     * plain text.
     */
    static JSONObject parseExtra(String extra) {
        if (extra == null || extra.length() == 0)
            return new JSONObject();
        try {
            return new JSONObject(extra);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
