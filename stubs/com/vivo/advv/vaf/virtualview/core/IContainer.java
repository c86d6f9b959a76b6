/* Stand-in for vivo's VirtualView template engine (com.vivo.advv, not served by a registry): the Android view
 * that holds a rendered template. */
package com.vivo.advv.vaf.virtualview.core;

public interface IContainer {
    ViewBase getVirtualView();
}
