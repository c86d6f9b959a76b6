package com.vivo.unionsdk;

public class ComponentRegistry {
}
