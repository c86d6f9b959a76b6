/* Stand-in for vivo's VirtualView template engine (com.vivo.advv, not served by a registry): converts the
 * templates' rp unit (a 750th of the screen width) to px and builds views by the builders registered for
 * their type. It loads no template files: vivo's templates come from its ad server. */
package com.vivo.advv.vaf.framework;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class ViewManager {
    private final Context context;
    private final SparseArray<ViewBase.IBuilder> builders = new SparseArray<>();
    private VafContext vafContext;

    public ViewManager(Context context) {
        this.context = context;
    }

    void setVafContext(VafContext vafContext) {
        this.vafContext = vafContext;
    }

    public int rp2px(double rp) {
        return (int) (rp * context.getResources().getDisplayMetrics().widthPixels / 750);
    }

    public void registerBuilder(int type, ViewBase.IBuilder builder) {
        builders.put(type, builder);
    }

    public ViewBase getView(int type) {
        ViewBase.IBuilder builder = builders.get(type);
        return builder == null ? null : builder.build(vafContext, new ViewCache());
    }
}
