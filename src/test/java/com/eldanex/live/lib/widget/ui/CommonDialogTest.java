/*
 * Robolectric test of CommonDialog and its Builder. One dialog is built with a message and two
 * button texts, shown, and then its getButton is clicked. A second dialog is only created, with a
 * negative button alone. The listener records the which value of each press.
 */
package com.eldanex.live.lib.widget.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The live screens' confirm dialog: a button press closes it and tells the listener which button
 * it was; getButton is the one button of a one-button dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    @Test
    public void aButtonClosesTheDialogAndTellsWhichItWas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> pressed = new ArrayList<Integer>();
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setMessage("end the live?");
        builder.setPositiveText("OK");
        builder.setNegativeText("Cancel");
        builder.setOnClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pressed.add(which);
            }
        });
        CommonDialog dialog = builder.show();
        // On this two-button dialog, getButton yields the positive button, so the listener gets
        // BUTTON_POSITIVE once.
        dialog.getButton().performClick();

        CommonDialog single = new CommonDialog.Builder(activity).setNegativeButton("Back").create();

        assertFalse(dialog.isShowing());
        assertEquals("[" + DialogInterface.BUTTON_POSITIVE + "]", pressed.toString());
        // With only a negative button set, getButton returns the GButton that carries its text.
        assertEquals("Back", ((GButton) single.getButton()).getText().toString());
    }
}
