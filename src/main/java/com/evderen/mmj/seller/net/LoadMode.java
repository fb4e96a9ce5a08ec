/*
 * List-loading modes, each holding a numeric code from 1 to 3.
 */
package com.evderen.mmj.seller.net;

public enum LoadMode {
    INIT(1), REFRESH(2), LOAD_MORE(3);
    private int code = 0;

    LoadMode(int code) {
        this.code = code;
    }
}
