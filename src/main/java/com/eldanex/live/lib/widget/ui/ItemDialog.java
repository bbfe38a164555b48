package com.eldanex.live.lib.widget.ui;

import android.content.Context;

/**
 * The bottom list of choices under the name the picture screen uses; see ActionSheet.
 */
public class ItemDialog extends ActionSheet {

	protected ItemDialog(Context context) {
		super(context);
	}
}
