/*
 * Result callback: parsed data on success, or code, message and data strings on error.
 */
package com.mibetra.bang.net.interceptors;

public interface OnResponseListener {
    void onSuccess(Object data);

    void onError(String code, String msg, String data);
}
