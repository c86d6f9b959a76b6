package com.vivo.unionsdk.open.shared;

public interface ISdkClient {
}
