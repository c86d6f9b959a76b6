/*
 * Extends AdContainer with access to a parent ViewGroup, re-declaring the view-adding and activity
 * methods.
 */
package ad.adapter.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public interface AdViewHost extends AdContainer {
    @Override
    void addADView(View view, String urlParam);

    @Override
    Activity getActivity();

    ViewGroup getParent();
}
