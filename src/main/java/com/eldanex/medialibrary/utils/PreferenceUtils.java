/*
 * Opens the two private SharedPreferences files used by the media library, one for configuration
 * and one for cached progress.
 */
package com.eldanex.medialibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
	
	
	public static SharedPreferences getMediaConfigPreference(Context context){
		return context.getSharedPreferences("MediaConfig", Context.MODE_PRIVATE);
	}
	
	public static SharedPreferences getMediaCacheProgress(Context context){
		return context.getSharedPreferences("MediaProgress", Context.MODE_PRIVATE);
	}
}
