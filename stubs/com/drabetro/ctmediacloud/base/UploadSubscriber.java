// Stand-in for the media cloud client's UploadSubscriber (not served here): what FileUploadTask reports to.
package com.drabetro.ctmediacloud.base;

public interface UploadSubscriber<T> {
    void onSuccess(T data);

    void onFailure(Throwable error);

    /** current bytes of total so far. */
    void onLoading(long current, long total);
}
