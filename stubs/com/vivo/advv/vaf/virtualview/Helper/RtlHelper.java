/* Stand-in for vivo's VirtualView template engine (com.vivo.advv, not served by a registry): mirrors the
 * template gravity bits (1 left, 2 right) for right-to-left layouts. */
package com.vivo.advv.vaf.virtualview.Helper;

public class RtlHelper {
    public static int resolveRtlGravity(int gravity) {
        if ((gravity & 0x01) != 0) {
            return (gravity & ~0x01) | 0x02;
        }
        if ((gravity & 0x02) != 0) {
            return (gravity & ~0x02) | 0x01;
        }
        return gravity;
    }
}
