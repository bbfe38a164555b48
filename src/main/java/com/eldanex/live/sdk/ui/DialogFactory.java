/*
 * Builds a one-button CommonDialog from a title, a content text and a button label.
 */
package com.eldanex.live.sdk.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.eldanex.live.lib.widget.ui.CommonDialog;

public class DialogFactory {

    public static CommonDialog createConfirmDialog(final Context context, final String title, final String content,
            final String btnContent, final DialogInterface.OnClickListener listener) {
        CommonDialog.Builder builder = new CommonDialog.Builder(context);
        builder.setTitle(title);
        builder.setContent(content);
        builder.setButtonText(btnContent);
        // The wrapper lets callers pass a null listener: a button click is then passed on to
        // nobody instead of being dispatched to null.
        builder.setOnButtonClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(dialog, which);
                }
            }

        });
        return builder.create();
    }
}
