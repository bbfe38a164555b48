/*
 * Keeps one flag in the private GUARD_BUY_ANIM preferences file. saveGuardBuyFlag writes
 * GuardListActivity's simple name as the marker, isGuardBuyShown compares the stored value with
 * it, and clearGuardBuyFlag wipes the whole file, so the check returns false again.
 */
package com.eldanex.live.sdk.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldanex.live.sdk.ui.GuardListActivity;

public class GuardAnimPrefs {

	public static void saveGuardBuyFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences("GUARD_BUY_ANIM", Context.MODE_PRIVATE);
		// commit writes synchronously, so an isGuardBuyShown call right after this sees the flag.
		sp.edit().putString("guard_buy", GuardListActivity.class.getSimpleName()).commit();
	}

	public static boolean isGuardBuyShown(Context context) {
		SharedPreferences sp = context.getSharedPreferences("GUARD_BUY_ANIM", Context.MODE_PRIVATE);
		String s = sp.getString("guard_buy", "");
		return s.equals(GuardListActivity.class.getSimpleName());
	}
	
	public static void clearGuardBuyFlag(Context context) {
		SharedPreferences sp = context.getSharedPreferences("GUARD_BUY_ANIM", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
	}
}
