package com.vivo.unionsdk.plugin.registry;

import android.content.Context;

public interface Plugin {
    void init(Context context);
}
