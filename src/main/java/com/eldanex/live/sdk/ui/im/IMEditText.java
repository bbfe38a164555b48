/*
 * An EditText that also asks the input method to show the soft keyboard when the user picks Paste
 * from the text context menu.
 */
package com.eldanex.live.sdk.ui.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class IMEditText extends EditText {

    public IMEditText(Context context) {
        super(context);
    }

    public IMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // The keyboard request comes first, and the paste itself is still done by the superclass,
        // whose result is returned unchanged.
        if (id == android.R.id.paste) {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
        return super.onTextContextMenuItem(id);
    }
}
