package com.vivo.unionsdk.client;

public class LoginRunnable {
}
