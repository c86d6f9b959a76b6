/*
 * A named component that also records a theme resource value and the intent filters declared for
 * it, which are added one at a time and read back as the live list.
 */
package com.vivo.unionsdk.check;

import android.content.IntentFilter;

import java.util.ArrayList;

import app.strings.StringDecoder;
import app.strings.StringDecryptor;

public class IntentComponent extends ComponentBase {
    private ArrayList<IntentFilter> intentFilters = new ArrayList();
    private int theme;

    public IntentComponent(String name) {
        super(name);
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public ArrayList<IntentFilter> getIntentFilters() {
        return this.intentFilters;
    }

    public int getTheme() {
        return this.theme;
    }

    @Override
    public String toString() {
        return StringDecryptor.decrypt2(new byte[]{}, 185) + getName() + StringDecoder.decode(new byte[]{}, 129) + this.intentFilters + StringDecoder.decode(new byte[]{}, 32);
    }

    /**
     * Null filters are dropped, so this method never puts a null entry into the list.
     */
    public void addIntentFilter(IntentFilter intentFilter) {
        if (intentFilter != null) {
            this.intentFilters.add(intentFilter);
        }
    }
}
