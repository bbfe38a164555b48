/*
 * Rewrites URLs through a static map of URL fragments to replacements, using the first key found
 * inside the URL.
 */
package com.eldanex.qiqi.feature;

import android.text.TextUtils;

import java.util.HashMap;

public class UrlMapper {

    private static HashMap<String, String> urlMap = new HashMap<String, String>();

    public static void addMapping(String oldUrl, String newUrl){
    	urlMap.put(oldUrl, newUrl);
    }

    public static String mapUrl(String oldUrl) {
    	String newUrl = oldUrl;
    	if (!TextUtils.isEmpty(oldUrl)) {    		
    		for (String k: urlMap.keySet()) {
				if (!TextUtils.isEmpty(k) && oldUrl.contains(k)) {
					String repStr = urlMap.get(k);
					// the matched url's scheme and host ("http://host/") give way to the mapped host
					int hostStart = k.indexOf("://");
					int hostEnd = hostStart < 0 ? -1 : k.indexOf('/', hostStart + 3);
					newUrl = hostEnd < 0 ? oldUrl.replace(k, repStr) : oldUrl.replace(k.substring(0, hostEnd + 1), repStr+"/");
					break;
				}
			}
    	}
    	return newUrl;
    }

}
