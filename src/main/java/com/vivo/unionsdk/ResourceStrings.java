package com.vivo.unionsdk;

import android.content.Context;

// The app's string resource of the given name; "" where there is none
public class ResourceStrings {

    public static String getString(String name) {
        Context context = SdkContext.getContext();
        if (context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
