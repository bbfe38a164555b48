/*
 * Builds ConfirmDialog through its Builder on a Robolectric activity and clicks its buttons. Every
 * click listener and DialogCallback event is appended to the heard list, so the order of events
 * can be checked. A button click closes the dialog and tells the listener before the callback. A
 * button given empty text is hidden. With the network pre-check on and no active network, a
 * confirm click keeps the dialog open and tells no one.
 */
package com.eldanex.qiqi.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The question dialog that the screens build through UiUtils.showConfirmDialog. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private Activity activity;
    /**
     * JUnit makes a new test object for each test method, so this list starts empty in every test.
     */
    private final List<String> heard = new ArrayList<String>();

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    /**
     * Each call gives a new dialog with the same message, listener and callback; negative is the
     * cancel button's text, and preNetCheck turns on the network check before a confirm.
     */
    private ConfirmDialog build(CharSequence negative, boolean preNetCheck) {
        return new ConfirmDialog.Builder(activity).setMessage("Leave the room?").setPositiveText("OK")
                .setNegativeText(negative).setPreNetCheck(preNetCheck)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any button other than the positive one is logged as negative.
                        heard.add(which == DialogInterface.BUTTON_POSITIVE ? "positive" : "negative");
                    }
                }).setCallback(new ConfirmDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        heard.add("confirm");
                    }

                    @Override
                    public void onCancel() {
                        heard.add("cancel");
                    }
                }).create();
    }

    @Test
    public void buttonsCloseTheDialogAndTellListenerAndCallback() {
        ConfirmDialog dialog = build("Stay", false);
        dialog.show();
        dialog.getConfirmButton().performClick();
        assertFalse(dialog.isShowing());

        ConfirmDialog second = build("Stay", false);
        second.show();
        second.getCancelButton().performClick();
        assertFalse(second.isShowing());
        // For each button the listener comes first, then the callback: positive then confirm,
        // negative then cancel.
        assertEquals("[positive, confirm, negative, cancel]", heard.toString());
    }

    @Test
    public void aButtonWithoutTextIsHidden() {
        ConfirmDialog dialog = build("", false);
        // Empty negative text hides only the cancel button, and this holds before the dialog is
        // ever shown.
        assertEquals(View.GONE, dialog.getCancelButton().getVisibility());
        assertEquals(View.VISIBLE, dialog.getConfirmButton().getVisibility());
    }

    @Test
    public void withTheNetworkCheckTheConfirmWaitsForTheNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the pre-check fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ConfirmDialog dialog = build("Stay", true);
        dialog.show();
        dialog.getConfirmButton().performClick();
        assertTrue(dialog.isShowing());
        // Neither the listener nor the callback may hear the blocked confirm.
        assertTrue(heard.isEmpty());
    }
}
