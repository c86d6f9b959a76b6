/*
 * Stand-in for the maker's native time client (com.sztz.agh.xxy.wqe): its servers are named only by hidden
 * strings and no network time is fetched here, so each request answers false and the values stay 0.
 */
package com.sztz.agh.xxy.wqe;

public class dddtpClient {

    public boolean requestTime(String host, int timeout) {
        return false;
    }

    public long getNtpTime() {
        return 0;
    }

    public long getNtpTimeReference() {
        return 0;
    }

    public long getClockOffset() {
        return 0;
    }
}
