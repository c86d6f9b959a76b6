package com.vivo.unionsdk.loader;

public class DataLoader {
}
