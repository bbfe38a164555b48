/*
 * Forwards every call made on a reflection proxy to one BaseStreamer with the same arguments and
 * returns its result.
 */
package com.eldanex.medialibrary.inter.interImpl;

import com.eldanex.medialibrary.streamer.BaseStreamer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MediaProxy implements InvocationHandler { 

    private final BaseStreamer mBaseStreamer; 

    public MediaProxy(BaseStreamer mBaseStreamer) {
        super(); 
        this.mBaseStreamer = mBaseStreamer; 
    } 


    @Override 
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable { 
        try {
            return method.invoke(mBaseStreamer, args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so callers get the streamer's own exception.
            throw e.getCause();
        }
    } 
}
