package com.vivo.unionsdk.check;

import java.util.ArrayList;

// What the SDK's manifest template asks of the app's manifest
public class ManifestInfo {
    private final ArrayList<IntentComponent> exportedComponents = new ArrayList<>();
    private final ArrayList<IntentComponent> unmandatoryComponents = new ArrayList<>();
    private final ArrayList<IntentComponent> forbiddenComponents = new ArrayList<>();
    private final ArrayList<ComponentBase> components = new ArrayList<>();
    private final ArrayList<ComponentBase> forbiddenPermissions = new ArrayList<>();
    private final ArrayList<ComponentBase> requiredPermissions = new ArrayList<>();
    private final ArrayList<MetaDataEntry> metaData = new ArrayList<>();
    private final ArrayList<String> permissions = new ArrayList<>();
    private final ArrayList<String> policies = new ArrayList<>();
    private final ArrayList<String> forbiddenDrawables = new ArrayList<>();
    private final ArrayList<String> forbiddenStrings = new ArrayList<>();
    private final ArrayList<String> forbiddenLayouts = new ArrayList<>();

    public void addActivity(IntentComponent component) {
        exportedComponents.add(component);
    }

    public void addHiddenActivity(IntentComponent component) {
        unmandatoryComponents.add(component);
    }

    public void addReceiver(IntentComponent component) {
        forbiddenComponents.add(component);
    }

    public void addComponent(ComponentBase component) {
        components.add(component);
    }

    public void addDeclaredComponent(ComponentBase component) {
        forbiddenPermissions.add(component);
    }

    public void addMetaData(MetaDataEntry entry) {
        metaData.add(entry);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public void addPolicy(String policy) {
        policies.add(policy);
    }

    public void addRequiredPermission(String permission) {
        requiredPermissions.add(new ComponentBase(permission));
    }

    public ArrayList<IntentComponent> getExportedComponents() {
        return exportedComponents;
    }

    public ArrayList<IntentComponent> getUnmandatoryComponents() {
        return unmandatoryComponents;
    }

    public ArrayList<IntentComponent> getForbiddenComponents() {
        return forbiddenComponents;
    }

    public ArrayList<ComponentBase> getForbiddenPermissions() {
        return forbiddenPermissions;
    }

    public ArrayList<ComponentBase> getRequiredPermissions() {
        return requiredPermissions;
    }

    public ArrayList<MetaDataEntry> getMetaData() {
        return metaData;
    }

    public ArrayList<String> getForbiddenDrawables() {
        return forbiddenDrawables;
    }

    public ArrayList<String> getForbiddenStrings() {
        return forbiddenStrings;
    }

    public ArrayList<String> getForbiddenLayouts() {
        return forbiddenLayouts;
    }
}
