/*
 * Pairs a status with an error page URL, both stored as given.
 */
package com.ixrorio.hsp.mhg.response;

public class ErrorPageUrl extends Response {
    final public String url;

    public ErrorPageUrl(int status, String url) {
        super(status);
        this.url = url;
    }
}
