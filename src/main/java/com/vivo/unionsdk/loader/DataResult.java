package com.vivo.unionsdk.loader;

public class DataResult {
}
