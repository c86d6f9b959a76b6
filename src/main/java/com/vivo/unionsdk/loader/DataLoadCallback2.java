package com.vivo.unionsdk.loader;

public interface DataLoadCallback2 {
}
