package com.vivo.unionsdk.check;

public class MetaDataEntry extends ComponentBase {
    private final String value;

    public MetaDataEntry(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
