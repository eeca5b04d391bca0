/*
 * Base result type that holds a status code, which subclasses pass up from their constructors and
 * which cannot change afterwards.
 */
package com.ixrorio.hsp.mhg.response;

public class Response {

    final public int status;
    
    public Response(int status) {
        this.status = status;
    }
}
