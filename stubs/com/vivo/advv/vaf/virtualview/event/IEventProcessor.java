/* Stand-in for vivo's VirtualView template engine (com.vivo.advv, not served by a registry): handles template
 * events. */
package com.vivo.advv.vaf.virtualview.event;

public interface IEventProcessor {
    boolean process(EventData data);
}
