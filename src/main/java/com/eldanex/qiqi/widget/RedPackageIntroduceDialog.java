/*
 * Presents the three red-packet tiers (free, recharge, nobility), reading every value from the
 * ActivityStateHolder singleton: currentType and isEnded choose the highlighted icons,
 * rpStat201/202/203 choose each tier's text and buttons, and detailUrl backs the details link. At
 * most one tier holds the "hand": an image that wiggles and a text view that shows the current
 * tip, claimed in the order nobility, recharge, free. Callers feed the tip through setCountdown or
 * setTip, which may run before the views exist; the tip and animation flag are kept in fields and
 * reapplied by initViews and show. show rebuilds texts and icons from the holder each time once
 * onCreate has run.
 */
package com.eldanex.qiqi.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.net2.LogAgent;
import com.eldanex.qiqi.ui.home.WebViewActivity;
import com.eldanex.qiqi.ui.personal.PrivilegeActivity;
import com.eldanex.qiqi.ui.room.ActivityStateHolder;
import com.eldanex.qiqi.utils.ChargeNavigator;

public class RedPackageIntroduceDialog extends Dialog implements View.OnClickListener {
    /**
     * Text view of the tier holding the hand, which receives tipText; null when no tier holds it.
     */
    private TextView handText;
    private ImageView handImage;
    /**
     * The running rotation, or null after stopHandAnimation, which refreshHandAnimation uses to
     * decide whether to start a new one.
     */
    private Animation handAnimation;
    /**
     * Set only through setTip; true means the hand should wiggle.
     */
    private boolean animating;
    /**
     * Last tip given, kept so it can be written onto whichever text view claims the hand later.
     */
    private String tipText;
    
    /**
     * True once onCreate has run; show checks it so it never touches views that were not yet
     * looked up.
     */
    private boolean created;

    public static String TAG = "RPIntroduceDialog";
    private ImageView freeUserImage, freeCircleImage, freeHandImage, rechargeUserImage,
            rechargeCircleImage, nobilityUserImage, nobilityCircleImage, rechargeHandImage, nobilityHandImage;
    private TextView freeUserInfo, freeValue, freeTime, rechargeUserInfo, rechargeValue, rechargeHandText,
            nobilityUserInfo, nobilityValue, nobilityHandText, allPeopleNumber;
    private ImageButton rechargeButton, nobilityButton;
    protected ImageButton detailsButton;
    private FrameLayout freeHandLayout, rechargeHandLayout, nobilityHandLayout;

    /**
     * The NoEnd strings are format strings that take the tier's count as a string; the others are
     * shown unchanged. All are read once here from the dialog's context.
     */
    private final String freeNoEndText;
    private final String freeEndText;
    private final String rechargeNoUserText;
    private final String rechargeEndText;
    private final String rechargeNoEndText;
    private final String nobilityNoUserText;
    private final String nobilityNoEndText;
    private final String nobilityEndText;

    public RedPackageIntroduceDialog(Context context) {
        super(context, R.style.CustomDialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Plain assignment, so dimming behind is the only flag left set, at 80% darkness.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        getWindow().setAttributes(lp);

        tipText = "";

        freeNoEndText = getContext().getString(R.string.qiqi_rp_free_user_no_end);
        freeEndText = getContext().getString(R.string.qiqi_rp_free_user_end);
        rechargeNoUserText = getContext().getString(R.string.qiqi_rp_no_recharge_user);
        rechargeEndText = getContext().getString(R.string.qiqi_rp_recharge_user_end);
        rechargeNoEndText = getContext().getString(R.string.qiqi_rp_recharge_user_no_end);
        nobilityNoUserText = getContext().getString(R.string.qiqi_rp_no_nobility_user);
        nobilityNoEndText = getContext().getString(R.string.qiqi_rp_nobility_user_no_end);
        nobilityEndText = getContext().getString(R.string.qiqi_rp_nobility_user_end);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        created = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qiqi_dialog_rp_introduction);
        // Must follow setContentView, since initViews looks every view up in that layout.
        initViews();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger2.log(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Besides looking up views and wiring the three buttons to onClick, this applies icons, texts,
     * any tip set before the first show, and the matching animation state.
     */
    private void initViews() {
        handImage = null;
        //免费
        freeUserImage = (ImageView) findViewById(R.id.free_user);
        freeCircleImage = (ImageView) findViewById(R.id.free_circle);
        freeUserInfo = (TextView) findViewById(R.id.free_user_info);
        freeValue = (TextView) findViewById(R.id.free_value);
        freeTime = (TextView) findViewById(R.id.time);
        freeHandImage = (ImageView) findViewById(R.id.hand);
        freeHandLayout = (FrameLayout) findViewById(R.id.free_hand);
        //充值
        rechargeUserImage = (ImageView) findViewById(R.id.recharge_user);
        rechargeCircleImage = (ImageView) findViewById(R.id.recharge_circle);
        rechargeUserInfo = (TextView) findViewById(R.id.recharge_user_info);
        rechargeValue = (TextView) findViewById(R.id.recharge_value);
        rechargeButton = (ImageButton) findViewById(R.id.recharge);
        rechargeButton.setOnClickListener(this);
        rechargeHandLayout = (FrameLayout) findViewById(R.id.recharge_hand);
        rechargeHandText = (TextView) findViewById(R.id.recharge_hand_text);
        rechargeHandImage = (ImageView) findViewById(R.id.recharge_hand_image);
        //贵族
        nobilityUserImage = (ImageView) findViewById(R.id.nobility_user);
        nobilityCircleImage = (ImageView) findViewById(R.id.nobility_circle);
        nobilityUserInfo = (TextView) findViewById(R.id.nobility_user_info);
        nobilityValue = (TextView) findViewById(R.id.nobility_value);
        nobilityButton = (ImageButton) findViewById(R.id.nobility);
        nobilityButton.setOnClickListener(this);
        nobilityHandLayout = (FrameLayout) findViewById(R.id.nobility_hand);
        nobilityHandText = (TextView) findViewById(R.id.nobility_hand_text);
        nobilityHandImage = (ImageView) findViewById(R.id.nobility_hand_image);
        //详情
        detailsButton = (ImageButton) findViewById(R.id.details);
        allPeopleNumber = (TextView) findViewById(R.id.all_people_number);
        detailsButton.setOnClickListener(this);
        updateIcons();
        updateTexts();
        if (handText != null) {
            handText.setText(tipText);
        }
        refreshHandAnimation();
    }

    /**
     * currentType 202 highlights the recharge tier, 203 the nobility tier, and any other value the
     * free tier, each case also switching the other two to their plain images.
     */
    private void updateIcons() {
        switch (ActivityStateHolder.getInstance().currentType) {
            default: {
                freeUserImage.setImageResource(R.drawable.qiqi_dialog_rp_free_selected);
                freeCircleImage.setImageResource(R.drawable.qiqi_dialog_rp_free_circle_selected);
                nobilityUserImage.setImageResource(R.drawable.qiqi_dialog_rp_nobility);
                nobilityCircleImage.setImageResource(R.drawable.qiqi_dialog_rp_nobility_circle);
                rechargeUserImage.setImageResource(R.drawable.qiqi_dialog_rp_recharge);
                rechargeCircleImage.setImageResource(R.drawable.qiqi_dialog_rp_recharge_circle);
            }
            break;
            case 202: {
                rechargeUserImage.setImageResource(R.drawable.qiqi_dialog_rp_recharge_selected);
                rechargeCircleImage.setImageResource(R.drawable.qiqi_dialog_rp_recharge_circle_selected);
                freeUserImage.setImageResource(R.drawable.qiqi_dialog_rp_free);
                freeCircleImage.setImageResource(R.drawable.qiqi_dialog_rp_free_circle);
                nobilityUserImage.setImageResource(R.drawable.qiqi_dialog_rp_nobility);
                nobilityCircleImage.setImageResource(R.drawable.qiqi_dialog_rp_nobility_circle);
            }
            break;
            case 203: {
                nobilityUserImage.setImageResource(R.drawable.qiqi_dialog_rp_nobility_selected);
                nobilityCircleImage.setImageResource(R.drawable.qiqi_dialog_rp_nobility_circle_selected);
                rechargeUserImage.setImageResource(R.drawable.qiqi_dialog_rp_recharge);
                rechargeCircleImage.setImageResource(R.drawable.qiqi_dialog_rp_recharge_circle);
                freeUserImage.setImageResource(R.drawable.qiqi_dialog_rp_free);
                freeCircleImage.setImageResource(R.drawable.qiqi_dialog_rp_free_circle);
            }
            break;
        }
        // Runs after the switch, so an ended activity shows all three tiers unselected whatever
        // currentType is.
        if (ActivityStateHolder.getInstance().isEnded()) {
            nobilityUserImage.setImageResource(R.drawable.qiqi_dialog_rp_nobility);
            nobilityCircleImage.setImageResource(R.drawable.qiqi_dialog_rp_nobility_circle);
            rechargeUserImage.setImageResource(R.drawable.qiqi_dialog_rp_recharge);
            rechargeCircleImage.setImageResource(R.drawable.qiqi_dialog_rp_recharge_circle);
            freeUserImage.setImageResource(R.drawable.qiqi_dialog_rp_free);
            freeCircleImage.setImageResource(R.drawable.qiqi_dialog_rp_free_circle);
        }

        // The value strings are parsed as HTML so markup in the resources is shown styled.
        String free = getContext().getString(R.string.qiqi_rp_free_user_value);
        String recharge = getContext().getString(R.string.qiqi_rp_recharge_user_value);
        String nobility = getContext().getString(R.string.qiqi_rp_nobility_user_value);
        freeValue.setText(Html.fromHtml(free));
        rechargeValue.setText(Html.fromHtml(recharge));
        nobilityValue.setText(Html.fromHtml(nobility));
    }

    /**
     * Clears the hand first, then lets each tier claim it in turn, so the hand always ends up on
     * the highest tier with a positive count, or on none. For example, rpStat203 0, rpStat202 -1
     * and rpStat201 7 give nobility its ended text, recharge its button, and free the hand, with
     * freeTime showing the tip.
     */
    private void updateTexts() {
        handImage = null;
        handText = null;
        ActivityStateHolder holder = ActivityStateHolder.getInstance();
        allPeopleNumber.setText(String.format(getContext()
                .getString(R.string.qiqi_all_red_package_people), holder.userTotalNum));
        // Only when all three states are 255 does every tier show its not-ended text with count
        // "0"; the free time and hand are hidden, the other tiers' buttons and hand views keep
        // their earlier visibility, and no tier gets the hand.
        if (holder.rpStat203 == 255 && holder.rpStat202 == 255 && holder.rpStat201 == 255) {
            nobilityUserInfo.setText(Html.fromHtml(String.format(nobilityNoEndText, "0")));
            rechargeUserInfo.setText(Html.fromHtml(String.format(rechargeNoEndText, "0")));
            freeUserInfo.setText(Html.fromHtml(String.format(freeNoEndText, "0")));
            freeTime.setVisibility(View.INVISIBLE);
            freeHandLayout.setVisibility(View.INVISIBLE);
        } else {
            // -1 shows the no-user text with the open button, 0 shows the ended text with
            // everything hidden, and any other value shows the count and takes the hand.
            if (holder.rpStat203 == -1) {
                nobilityUserInfo.setText(Html.fromHtml(nobilityNoUserText));
                nobilityHandLayout.setVisibility(View.INVISIBLE);
                nobilityButton.setVisibility(View.VISIBLE);
                nobilityHandText.setVisibility(View.INVISIBLE);
            } else {
                if (holder.rpStat203 == 0) {
                    nobilityUserInfo.setText(Html.fromHtml(nobilityEndText));
                    nobilityHandLayout.setVisibility(View.INVISIBLE);
                    nobilityButton.setVisibility(View.INVISIBLE);
                    nobilityHandText.setVisibility(View.INVISIBLE);
                } else {
                    nobilityUserInfo.setText(Html.fromHtml(String.format(nobilityNoEndText, holder.rpStat203 + "")));
                    nobilityHandLayout.setVisibility(View.VISIBLE);
                    nobilityButton.setVisibility(View.INVISIBLE);
                    nobilityHandText.setVisibility(View.VISIBLE);
                    handImage = nobilityHandImage;
                    handText = nobilityHandText;
                }
            }
            // Same three cases as nobility, but a positive count takes the hand only if nobility
            // did not. With rpStat203 3 and rpStat202 5, recharge shows count 5 while its button,
            // hand and text stay invisible.
            if (holder.rpStat202 == -1) {
                rechargeUserInfo.setText(Html.fromHtml(rechargeNoUserText));
                rechargeButton.setVisibility(View.VISIBLE);
                rechargeHandLayout.setVisibility(View.INVISIBLE);
                // GONE here removes the hand text from the layout, while the branch where another
                // tier holds the hand uses INVISIBLE and keeps its space.
                rechargeHandText.setVisibility(View.GONE);
            } else {
                if (holder.rpStat202 == 0) {
                    rechargeUserInfo.setText(Html.fromHtml(rechargeEndText));
                    rechargeButton.setVisibility(View.INVISIBLE);
                    rechargeHandLayout.setVisibility(View.INVISIBLE);
                    rechargeHandText.setVisibility(View.GONE);
                } else {
                    rechargeUserInfo.setText(Html.fromHtml(String.format(rechargeNoEndText, holder.rpStat202 + "")));
                    if (handImage == null) {
                        handImage = rechargeHandImage;
                        handText = rechargeHandText;
                        rechargeButton.setVisibility(View.INVISIBLE);
                        rechargeHandLayout.setVisibility(View.VISIBLE);
                        rechargeHandText.setVisibility(View.VISIBLE);
                    } else {
                        rechargeButton.setVisibility(View.INVISIBLE);
                        rechargeHandLayout.setVisibility(View.INVISIBLE);
                        rechargeHandText.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // A free-tier state (rpStat201) of -1 leaves the free views as they were; this tier has no button.
            if (holder.rpStat201 != -1) {
                if (holder.rpStat201 == 0) {
                    freeUserInfo.setText(Html.fromHtml(freeEndText));
                    freeHandLayout.setVisibility(View.INVISIBLE);
                    freeTime.setVisibility(View.INVISIBLE);
                } else {
                    freeUserInfo.setText(Html.fromHtml(String.format(freeNoEndText, holder.rpStat201 + "")));
                    // Free claims the hand only when neither other tier did, and its tip goes into
                    // freeTime.
                    if (handImage == null) {
                        handImage = freeHandImage;
                        handText = freeTime;
                        freeTime.setVisibility(View.VISIBLE);
                        freeHandLayout.setVisibility(View.VISIBLE);
                    } else {
                        freeTime.setVisibility(View.INVISIBLE);
                        freeHandLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
        if (created) {
            // Stops the rotation before updateTexts can point handImage at another tier; otherwise
            // the old image would keep wiggling with nothing left to cancel it.
            stopHandAnimation();
            updateTexts();
            // updateTexts may have picked a new text view, so the stored tip is written again.
            if (handText != null) {
                handText.setText(tipText);
            }
            updateIcons();
            // On the first show, Dialog.show runs onCreate before returning, so this block runs
            // then as well.
            if (animating) {
                startHandAnimation();
            }
        }
    }

    /**
     * Rotates 0 to 10 degrees around the bottom centre of the image (pivot 0.5, 1.0 of its own
     * size), 100ms each way, reversing without end, so one full wiggle takes 200ms. Does nothing
     * when no tier holds the hand.
     */
    private void startHandAnimation() {
        if (handImage != null) {
            handAnimation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f, 
                    Animation.RELATIVE_TO_SELF, 1.0f);
            handAnimation.setDuration(100);
            handAnimation.setRepeatCount(Animation.INFINITE);
            handAnimation.setRepeatMode(Animation.REVERSE);
            handImage.startAnimation(handAnimation);
        }
    }

    private void stopHandAnimation() {
        if (handAnimation != null && handImage != null) {
            handAnimation.cancel();
            handImage.clearAnimation();
            // Cleared so refreshHandAnimation will build a fresh rotation next time.
            handAnimation = null;
        }
    }

    private void refreshHandAnimation() {
        if (animating) {
            // A rotation that is already running is left alone, so repeated countdown ticks do not
            // restart it.
            if (handAnimation == null || !handAnimation.hasStarted() || handAnimation.hasEnded()) {
                startHandAnimation();
            }
        } else {
            stopHandAnimation();
        }
    }

    /**
     * "00:00" switches the tip to the shake text and turns the wiggle on; any other text is shown
     * as is with the wiggle off. When the dialog is hidden, show applies the change later.
     */
    public void setCountdown(String text) {
        if ("00:00".equals(text)) {
            setTip(true, getContext().getString(R.string.qiqi_shake_a_shake));
        } else {
            setTip(false, text);
        }
        if (isShowing()) {
            refreshHandAnimation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Writes to the current hand text if there is one and keeps the value in tipText for later
     * views; the animation itself is changed only by refreshHandAnimation or show.
     */
    public void setTip(boolean animate, String string) {
        animating = animate;
        if (handText != null) {
            handText.setText(string);
        }
        tipText = string;
    }

    @Override
    public void onClick(View v) {
        // The dialog stays open after every button here.
        switch (v.getId()) {
            case R.id.nobility: {
                Intent intent = new Intent(getContext(), PrivilegeActivity.class);
                // tabId 1 is passed to PrivilegeActivity.
                intent.putExtra("tabId", 1);
                getContext().startActivity(intent);
                LogAgent.getInstance().onClick(v, PrivilegeActivity.class.toString(), 1, "开通", 1, 1);
            }
            break;
            case R.id.recharge: {
                LogAgent.getInstance().onClick(v, ChargeNavigator.getInstance().toString(), 1, "充值", 1, 1);
                ChargeNavigator.startRecharge(getContext(), 103);
            }
            break;
            case R.id.details: {
                LogAgent.getInstance().onClick(v, WebViewActivity.class.toString(), 1, "详情", 1, 1);
                // The click is logged even without a URL; the page opens only for a non-empty
                // detailUrl.
                if (!TextUtils.isEmpty(ActivityStateHolder.getInstance().detailUrl)) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    intent.putExtra("url", ActivityStateHolder.getInstance().detailUrl);
                    getContext().startActivity(intent);
                }
            }
            break;
        }
    }
}
