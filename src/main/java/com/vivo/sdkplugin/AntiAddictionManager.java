package com.vivo.sdkplugin;

public class AntiAddictionManager {
}
