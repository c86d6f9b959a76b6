package com.vivo.mobilead.unified;

/** An ad placed by bidding: views that get one report their events as bidding ones. */
public interface IBidding {
}
