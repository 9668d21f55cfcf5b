/*
 * Callback that receives a single String result through onResult.
 */
package com.seltavia.myoxygen.util;

public interface ResultCallback {
    public void onResult(String result);
}
