package com.vivo.unionsdk.check;

public class ComponentBase {
    private final String name;
    private boolean exported;

    public ComponentBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isExported() {
        return exported;
    }

    public void setExported(boolean exported) {
        this.exported = exported;
    }
}
