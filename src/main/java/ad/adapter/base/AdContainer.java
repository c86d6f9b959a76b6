package ad.adapter.base;

import android.app.Activity;
import android.view.View;

/**
 * Where an opened ad goes: the Activity that shows it and the layout its view is added to.
 */
public interface AdContainer {
    void addADView(View view, String urlParam);

    Activity getActivity();
}
