/*
 * Holds a report URL and a step number stored as decimal text; for example, step 3 becomes "3".
 */
package com.ixrorio.hsp.mhg.impl;

public class ReportInflowStepRequest {
    public final String url;
    public final String step;

    public ReportInflowStepRequest(String url, int step) {
        this.url = url;
        this.step = Integer.toString(step);
    }
}
