/*
 * Maps framework drawable state attributes to readable names for logging, and tests whether a
 * state array holds a given attribute. The lookup table is filled once in a static block and
 * shared by all callers.
 */
package com.eldanex.qiqi.drawable;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

public class StateNames
{
	public static SparseArray<String> stateNames = new SparseArray<String>();

	static
	{
		stateNames.put(android.R.attr.state_active, "state_active");
		stateNames.put(android.R.attr.state_checkable, "state_checkable");
		stateNames.put(android.R.attr.state_checked, "state_checked");
		stateNames.put(android.R.attr.state_enabled, "state_enabled");
		stateNames.put(android.R.attr.state_focused, "state_focused");
		stateNames.put(android.R.attr.state_long_pressable, "state_long_pressable");
		stateNames.put(android.R.attr.state_window_focused, "state_window_focused");
		stateNames.put(android.R.attr.state_selected, "state_selected");
		stateNames.put(android.R.attr.state_hovered, "state_hovered");
		stateNames.put(android.R.attr.state_pressed, "state_pressed");
	}

	public static boolean hasState(int[] states, int target)
	{
		// A null array counts as holding no states.
		if (states != null)
		{
			for (int i : states)
			{
				if (i == target)
				{
					return true;
				}
			}
		}
		return false;
	}

	public static String[] toStateNames(int[] states)
	{
		final List<String> list = new ArrayList<String>();
		// Names follow the order of the input array, and attributes missing from the table are
		// dropped. For example, state_pressed plus an unlisted attribute yields only
		// state_pressed.
		for (int i = 0; i < states.length; i++)
		{
			for (int j = 0; j < stateNames.size(); j++)
			{
				if (stateNames.keyAt(j) == states[i])
				{
					list.add(stateNames.valueAt(j));
				}
			}
		}

		Object[] objs = list.toArray();
		String[] strs = new String[objs.length];
		for (int i = 0; i < objs.length; i++)
		{
			strs[i] = (String) objs[i];
		}
		return strs;
	}
}
