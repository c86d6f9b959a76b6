/* Stand-in for vivo's VirtualView template engine (com.vivo.advv, not served by a registry): keeps the processors registered
 * for each event type. */
package com.vivo.advv.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventManager {
    private final Map<Integer, List<IEventProcessor>> processors = new HashMap<>();

    public void register(int type, IEventProcessor processor) {
        List<IEventProcessor> list = processors.get(type);
        if (list == null) {
            list = new ArrayList<>();
            processors.put(type, list);
        }
        list.add(processor);
    }
}
