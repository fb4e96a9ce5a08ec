package com.evderen.mmj.seller.event;

/**
 * Holds four public int edges, each 0 until set.
 */
public final class Metrics {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
