package com.vivo.unionsdk.lifecycle;

public interface StateListener {
}
