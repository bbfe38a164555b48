package com.eldanex.live.lib.widget.ui;

import android.content.Context;

import java.util.List;

/**
 * A bottom list of text options; choosing one closes the dialog and hands its text to the
 * listener.
 */
public class OptionDialog extends ActionSheet {

	/** The options, and what to do with the chosen one. */
	public abstract static class OptionListener {
		final List<String> items;

		public OptionListener(List<String> items) {
			this.items = items;
		}

		public abstract void onClick(String element);
	}

	public OptionDialog(Context context, final OptionListener listener) {
		super(context);
		for (final String element : listener.items) {
			addItem(new Item(element, 0, null, new OnItemClickListener() {
				@Override
				public void onItemClick(Item item) {
					listener.onClick(element);
				}
			}));
		}
	}
}
