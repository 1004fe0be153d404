/*
 * A callback that NetworkService invokes exactly once per request on the main thread, with either
 * the body or an error.
 */
package com.ixralia.qinxin.net;

/**
 * Receives the body of one request on the main thread, or the reason it failed.
 */
public interface IJsonParser {
    void parse(String result);

    /** type 1: the network failed; any other type: another error. */
    void onError(int type, String msg);
}
