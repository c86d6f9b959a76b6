/*
 * Stand-in for the UC crash SDK's client callback type (com.uc.crashsdk.export.ICrashClient); the crash SDK
 * itself is not here.
 */
package com.uc.crashsdk.export;

public interface ICrashClient {
}
