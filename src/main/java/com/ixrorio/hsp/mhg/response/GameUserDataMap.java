/*
 * Pairs a status with an info string. Without one, info is the empty string rather than null.
 */
package com.ixrorio.hsp.mhg.response;

public class GameUserDataMap extends Response {
    final public String info;
    
    public GameUserDataMap(int status) {
        super(status);
        this.info = "";
    }
    
    public GameUserDataMap(int status, String info) {
        super(status);
        this.info = info;
    }
}
