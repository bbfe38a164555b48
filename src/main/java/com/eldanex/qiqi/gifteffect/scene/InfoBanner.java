/*
 * Draws a gift effect's text and gift picture on every frame: the sender and receiver names
 * stacked on the left, and the gift bitmap with its count on the right, all placed relative to a
 * copy of rect. The paint is set once in the constructor and reused by every onDraw call.
 */
package com.eldanex.qiqi.gifteffect.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.eldanex.qiqi.gifteffect.SceneInfo;
import com.eldanex.qiqi.gifteffect.util.DensityUtils;

/**
 * The words of a gift effect, shown for the whole scene inside rect: who sent the gift to whom on
 * the left, the gift's picture and count on the right.
 */
public class InfoBanner extends Sprite {

    private final SceneInfo info;
    private final Rect rect;

    public InfoBanner(BaseScene scene, SceneInfo info, Rect rect) {
        super(info.getGiftBitmap(), scene);
        this.info = info;
        // Copied, so later changes to the caller's rect do not move the banner.
        this.rect = new Rect(rect);
        setFixed(true);
        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtils.dp(scene.context, 14));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas, long time) {
        // line is 1.3 times the text size: the sender's baseline sits on rect's vertical centre
        // and the receiver's one line below it.
        int pad = DensityUtils.dp(scene.context, 20);
        float line = paint.getTextSize() * 1.3f;
        // A nickname wins when it is not empty; otherwise the raw sender or receiver is shown, and
        // a null there prints as empty text.
        String sender = TextUtils.isEmpty(info.senderNick) ? info.sender : info.senderNick;
        String receiver = TextUtils.isEmpty(info.receiverNick) ? info.receiver : info.receiverNick;
        canvas.drawText(sender == null ? "" : sender, rect.left + pad, rect.centerY(), paint);
        canvas.drawText("送给 " + (receiver == null ? "" : receiver), rect.left + pad, rect.centerY() + line, paint);
        float countLeft = rect.right - 3 * pad;
        // The bitmap is skipped when it is missing, recycled or zero-height, since the width
        // calculation divides by its height.
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getHeight() > 0) {
            float h = 2 * line;
            float w = h * bitmap.getWidth() / bitmap.getHeight();
            RectF giftRect = new RectF(countLeft - w, rect.centerY() - line, countLeft, rect.centerY() + line);
            canvas.drawBitmap(bitmap, null, giftRect, paint);
        }
        // The count and unit start an integer quarter pad right of countLeft, with the baseline
        // half a line below the centre.
        canvas.drawText("x" + info.num + (info.unit == null ? "" : info.unit), countLeft + pad / 4, rect.centerY() + line / 2, paint);
    }
}
