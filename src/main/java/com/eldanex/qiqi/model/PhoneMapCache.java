/*
 * Process-wide holder for one String to Boolean map, created lazily on the first getInstance call.
 * phoneMap is null until setPhoneMap runs, and getPhoneMap returns the stored map object itself.
 */
package com.eldanex.qiqi.model;

import java.util.HashMap;

public class PhoneMapCache extends JsonBean {
    private HashMap<String,Boolean> phoneMap;

    private static PhoneMapCache instance = null;
    public HashMap<String,Boolean> getPhoneMap(){
        return phoneMap;
    }
    public void setPhoneMap(HashMap<String,Boolean> m){
        phoneMap  = m;
    }
    public static PhoneMapCache getInstance(){
        if(instance == null){
            instance = new PhoneMapCache();
        }
        return instance;
    }
}
