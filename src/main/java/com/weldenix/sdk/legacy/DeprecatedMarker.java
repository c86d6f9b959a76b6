/*
 * Deprecated marker interface with no members.
 */
package com.weldenix.sdk.legacy;

@Deprecated
public interface DeprecatedMarker {
}
