/*
 * Immutable holder for a report's target URL, type and parameters. The caller's map reference is
 * kept, so the caller's later changes to the map show through.
 */
package com.ixrorio.hsp.mhg.impl;

import java.util.Map;

public class ReportGameMetaInfoRequest {
    public final String url;
    public final String type;
    public final Map<String, String> parameterMap;
    public ReportGameMetaInfoRequest(String url, String type, Map<String, String> parameterMap) {
        this.url = url;
        this.type = type;
        this.parameterMap = parameterMap;
    }
}
