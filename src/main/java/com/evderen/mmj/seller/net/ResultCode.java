/*
 * Request outcomes set on the posted response events, coded 1 through 5.
 */
package com.evderen.mmj.seller.net;

public enum ResultCode {
    SUCCESS(1), LOCAL_SUCCESS(2), NORMAL_FAIL(3), FAIL(4), NETERROR(5);

    private int code = 0;

    ResultCode(int code) {
        this.code = code;
    }
}
