package com.vivo.unionsdk.module.update.download.model;

public class ApkRequest {
}
