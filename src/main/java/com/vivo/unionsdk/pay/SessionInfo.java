package com.vivo.unionsdk.pay;

public class SessionInfo {
}
