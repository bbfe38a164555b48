/*
 * Shows upload progress as a bar: setProgress feeds a fraction to an animated mask view, stretches
 * a left-hand text view to the matching share of the bar's width and writes a percentage label. A
 * separate path, scheduleBlur, posts a delayed message that holds a weak reference to the view
 * given by setblurrBg. The static ProgressHandler later runs a call chain on the owner's context
 * with that view and the mask view. setblurrBg has to run before scheduleBlur, or the message
 * wraps null and the handler does nothing.
 */
package com.eldanex.qiqi.ui.findanchor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldanex.modules.util.Logger2;
import com.eldanex.qiqi.R;
import com.eldanex.qiqi.utils.WeakHandler;
import com.eldanex.qiqi.widget.UploadProgressAnimImageView;

import java.lang.ref.WeakReference;

public class UploadProgressBar extends LinearLayout {
  private TextView leftText, progressText;

  private int progress = 0;
  /**
   * Used only as the divisor for the left text's width; the mask fraction in setProgress always
   * divides by a fixed 100, whatever this value is.
   */
  private int max = 100;

  private Context context;

  private ImageView blurView;


  private UploadProgressAnimImageView maskView;
  /**
   * One handler per view; the constructor hands this view to WeakHandler, which passes it back as
   * the owner argument of onMessage.
   */
  private Handler handler = new ProgressHandler(this);

  public UploadProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    initView();
  }



  public void setblurrBg(ImageView view){
    this.blurView = view;
  }



  public void setMax(int max) {
    this.max = max;
  }

  public int getMax() {
    return max;
  }

  private void initView() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

    // attachToRoot is true, so the layout's children are added under this LinearLayout and the
    // returned root is this view itself.
    View root = inflater.inflate(R.layout.qiqi_layout_mywork_upload_progress, this, true);
    leftText = (TextView) root.findViewById(R.id.upload_left);
    progressText = (TextView) root.findViewById(R.id.progress_num);

    maskView = (UploadProgressAnimImageView) root.findViewById(R.id.qiqi_upload_progress_mask);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    Logger2.debug("UploadProgressBar", "progress : layout " + progress);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    Logger2.debug("UploadProgressBar", "progress : draw " + progress);
  }

  public void setProgress(int percent) {
    // Only exactly 100 is lowered to 99, so the label never reads 100%; other values pass through
    // unchanged.
    if (percent == 100) {
      percent = 99;
    }
    maskView.setProgress(percent / 100f);
    progress = percent;
    // Multiplying before dividing keeps integer precision: with getWidth() 600 and max 100,
    // percent 50 gives 50*600/100 = 300 px, and 100 (shown as 99) gives 594. Before the first
    // layout getWidth() is 0, so the width is 0.
    RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(progress * getWidth() / max,
            LayoutParams.WRAP_CONTENT);
    leftParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    leftText.setLayoutParams(leftParams);
    progressText.setText("当前进度" + percent + "%");
    invalidate();
  }

  public void scheduleBlur(){
    // Dropping any pending message first makes several calls within 100 ms collapse into one run,
    // 100 ms after the last call.
    handler.removeMessages(1);
    Message msg = handler.obtainMessage(1);
    msg.obj = new WeakReference<ImageView>(blurView);
    handler.sendMessageDelayed(msg, 100);
  }

  /**
   * Static nested class, so it holds no implicit reference to the outer view. The owner comes in
   * as a parameter of onMessage.
   */
  private static class ProgressHandler extends WeakHandler<UploadProgressBar>{

    public ProgressHandler(UploadProgressBar owner){
      super(owner);
    }

    @Override
    public void onMessage(UploadProgressBar owner, Message message){
      switch (message.what){
        case 1:
          // The message holds only a weak reference, so a view that has been released in the
          // meantime yields null and is skipped.
          View bg = ((WeakReference<View>)message.obj).get();
          if(bg != null){
            b.a.a.a_2.a(owner.context)
                    .a(25)
                    .b(2)
                    .c(Color.argb(66, 100, 100, 100)) // 设置overlay颜色，需要指定ARGB值
                    .a()
                    .a(bg)
                    .a(owner.maskView);
          }
          break;
      }
    }

  }
}
