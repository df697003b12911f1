/*
 * Calls public static one-int methods of a class supplied at run time, found by name through
 * reflection. Button ids are first mapped to a function name and an argument, and a click then
 * calls that function with that argument. HTTP handlers are called the same way but receive a
 * request id instead. Invocations do nothing until setCompiledClass has run, though registrations
 * may come earlier.
 */
package com.zensator.gui;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CallbackBridge {

    private static Class<?> compiledClass;
    /**
     * Registering the same id again replaces the earlier callback.
     */
    private static Map<Integer, ButtonCallback> buttonCallbacks = new HashMap<>();

    public static void setCompiledClass(Class<?> clazz) {
        compiledClass = clazz;
        // clazz must not be null, since getName is called on it.
        System.out.println("CallbackBridge: Registered class " + clazz.getName());
    }

    public static void registerButtonClick(int buttonId, String functionName, int arg) {
        buttonCallbacks.put(buttonId, new ButtonCallback(functionName, arg));
        System.out.println("CallbackBridge: Registered callback for button " + buttonId +
                " -> " + functionName + "(" + arg + ")");
    }

    public static void invokeButtonClick(int buttonId) {
        ButtonCallback callback = buttonCallbacks.get(buttonId);
        if (callback != null && compiledClass != null) {
            try {

                // getMethod finds only public methods with exactly one int parameter, including
                // inherited ones.
                Method method = compiledClass.getMethod(callback.functionName, int.class);

                // The null receiver means the method must be static; an instance method would
                // throw, and the catch below reports it.
                method.invoke(null, callback.arg);

                System.out.println("CallbackBridge: Invoked " + callback.functionName +
                        "(" + callback.arg + ")");
            } catch (NoSuchMethodException e) {
                System.err.println("CallbackBridge: Function '" + callback.functionName +
                        "(int)' not found in compiled class");
                e.printStackTrace();
            } catch (Exception e) {
                System.err.println("CallbackBridge: Error invoking " + callback.functionName);
                e.printStackTrace();
            }
        } else {
            System.err.println("CallbackBridge: No callback registered for button " + buttonId);
        }
    }

    public static void invokeHttpHandler(String functionName, int requestId) {
        // Unlike a button click, a missing class here is silently ignored.
        if (compiledClass != null) {
            try {
                Method method = compiledClass.getMethod(functionName, int.class);
                method.invoke(null, requestId);
                System.out.println("CallbackBridge: Invoked HTTP handler " + functionName +
                        "(requestId=" + requestId + ")");
            } catch (Exception e) {
                System.err.println("CallbackBridge: Error invoking HTTP handler " + functionName);
                e.printStackTrace();
            }
        }
    }

    static class ButtonCallback {
        String functionName;
        int arg;

        ButtonCallback(String functionName, int arg) {
            this.functionName = functionName;
            this.arg = arg;
        }
    }
}
