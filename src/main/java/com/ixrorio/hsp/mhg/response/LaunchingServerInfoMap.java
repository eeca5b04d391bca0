/*
 * Pairs a status with a map of launching-server values. The caller's map is kept, not copied.
 */
package com.ixrorio.hsp.mhg.response;

import java.util.Map;

public class LaunchingServerInfoMap extends Response {
    final public Map<String, Object> infoMap;

    public LaunchingServerInfoMap(int status, Map<String, Object> infoMap) {
        super(status);
        this.infoMap = infoMap;
    }
}
