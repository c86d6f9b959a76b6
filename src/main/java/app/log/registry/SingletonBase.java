/*
 * Keeps one instance per subclass in a static map and creates it reflectively on the first
 * request.
 */
package app.log.registry;

import java.util.HashMap;
import java.util.Map;

public abstract class SingletonBase {
    public static final class InstanceMap {
        public static Map<Class<? extends SingletonBase>, SingletonBase> instances =
                new HashMap<Class<? extends SingletonBase>, SingletonBase>();

        public static Map getInstances() {
            return instances;
        }
    }

    public static synchronized <E extends SingletonBase>
    SingletonBase getInstance(Class<E> sClass) {
        if (InstanceMap.getInstances().containsKey(sClass)) {
            return (SingletonBase) InstanceMap.getInstances().get(sClass);
        } else {
            SingletonBase instance = null;
            try {
                // Needs an accessible no-argument constructor. On either caught reflection error
                // the stack trace is printed, null is returned and nothing is cached, so the next
                // call tries again.
                instance = sClass.newInstance();
                InstanceMap.getInstances().put(sClass, instance);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return instance;
        }
    }
}
