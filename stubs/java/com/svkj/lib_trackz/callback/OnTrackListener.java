// Stand-in for com.svkj.lib_trackz's OnTrackListener (private library, not served).
package com.svkj.lib_trackz.callback;

public interface OnTrackListener<T> {
    void onSuccess(T bean);

    void onFailure(String message);
}
