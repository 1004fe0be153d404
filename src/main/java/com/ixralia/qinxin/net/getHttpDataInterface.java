/*
 * A callback receiving a DataApi result code with either data of type T or an error string.
 */
package com.ixralia.qinxin.net;

/**
 * The answer of a DataApi call. code is one of R.id.http_ok, http_oknodata, http_nodata, http_error
 * and http_net.
 */
public interface getHttpDataInterface<T> {
    void setHttpErrorBackString(int code, String errorString);

    void setHttpBackData(int code, T data);
}
