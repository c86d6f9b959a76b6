package com.vivo.unionsdk.plugin.update.download.model;

public class ApkRequest {
}
