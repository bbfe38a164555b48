/*
 * Wraps one subscriber method and calls it with the Object[] carried in a Message's obj, trimming
 * surplus arguments down to the method's parameter count.
 */
package com.eldanex.modules.event;

import android.os.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker {
    public Method method = null;

    public MethodInvoker(Method method) {
        this.method = method;
    }

    void invoke(Object instance, Message msg) {
        try {
            Object[] argv = null;
            if (msg.obj != null) {
                argv = (Object[]) msg.obj;
            }
            Class<?>[] args = method.getParameterTypes();
            // For example, a failure message carries (state, message, requestId), so a method
            // taking two parameters receives only state and message. A null or shorter array is
            // passed as is, and Method.invoke rejects it for a method that has parameters.
            if (argv != null && argv.length > args.length) {
                Object[] newArgv = new Object[args.length];
                System.arraycopy(argv, 0, newArgv, 0, newArgv.length);
                argv = newArgv;
            }
            method.invoke(instance, argv);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
