/*
 * Builds a fresh list of API classes on each call; its single entry is PhoneCallback.
 */
package com.eldanex.qiqi.net;

import com.eldanex.qiqi.callback.PhoneCallback;

import java.util.ArrayList;

public class ApiRegistry {
    public static ArrayList<Class> getApiClasses() {
        ArrayList<Class> apiClasses = new ArrayList<Class>();

        apiClasses.add(PhoneCallback.class);

        return apiClasses;
    }
}
