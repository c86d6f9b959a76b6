/* Stand-in for vivo's VirtualView template engine (com.vivo.advv, not served by a registry): a template view;
 * its action param is the JSON the template gives the view. */
package com.vivo.advv.vaf.virtualview.core;

public class ViewBase {
    protected String mActionParam;

    public String getActionParam() {
        return mActionParam;
    }
}
