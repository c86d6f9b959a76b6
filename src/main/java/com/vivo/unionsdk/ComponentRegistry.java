package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.check.ComponentBase;
import com.vivo.unionsdk.check.IntentComponent;

import java.util.HashMap;
import java.util.Map;

// What the app's installed package declares: its activities, receivers and services, requested permissions and meta-data
public class ComponentRegistry {
    private final Map<String, IntentComponent> componentMap = new HashMap<>();
    private final Map<String, IntentComponent> exportedComponentMap = new HashMap<>();
    private final Map<String, ComponentBase> services = new HashMap<>();
    private final Map<String, ComponentBase> declaredPermissionMap = new HashMap<>();
    private final Map<String, ComponentBase> requestedPermissionMap = new HashMap<>();
    private Bundle metaData;

    // activities, or a requested permission's name
    public void addComponent(ComponentBase component) {
        if (component instanceof IntentComponent) {
            componentMap.put(component.getName(), (IntentComponent) component);
            exportedComponentMap.put(component.getName(), (IntentComponent) component);
        } else {
            requestedPermissionMap.put(component.getName(), component);
        }
    }

    // receivers, or a service
    public void addSecondaryComponent(ComponentBase component) {
        if (component instanceof IntentComponent) {
            componentMap.put(component.getName(), (IntentComponent) component);
        } else {
            services.put(component.getName(), component);
        }
    }

    public void setBundle(Bundle metaData) {
        this.metaData = metaData;
    }

    public Map<String, IntentComponent> getComponentMap() {
        return componentMap;
    }

    public Map<String, IntentComponent> getExportedComponentMap() {
        return exportedComponentMap;
    }

    public Map<String, ComponentBase> getDeclaredPermissionMap() {
        return declaredPermissionMap;
    }

    public Map<String, ComponentBase> getRequestedPermissionMap() {
        return requestedPermissionMap;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
