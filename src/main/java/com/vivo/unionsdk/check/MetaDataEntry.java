package com.vivo.unionsdk.check;

public class MetaDataEntry {
}
