// Stand-in for the AMap search SDK's AMapException (not served here): the checked error of the search constructors,
// and the SDK's success code that search listeners receive.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
