package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

// Calls that may run only once: answers true from the second call of the same method on
public class DoubleCallInterceptor {
    private static final Set<String> sCalled = new HashSet<>();

    public static synchronized boolean intercept(String method) {
        return !sCalled.add(method);
    }
}
