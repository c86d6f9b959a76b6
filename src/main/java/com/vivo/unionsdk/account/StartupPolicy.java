package com.vivo.unionsdk.account;

public class StartupPolicy {
}
