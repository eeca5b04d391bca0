/*
 * Wraps a status and a new-message count from a decoded answer, or 0 in the status-only form. The
 * count is not final, so callers can change it.
 */
package com.ixrorio.hsp.mhg.response;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetNewMsg;

public class MessageCountInfo extends Response {
    
    public int newMessageCount;

    public MessageCountInfo(AnsGetNewMsg ans) {
        super(ans.header.status);
        this.newMessageCount = ans.msgCount;
    }

    public MessageCountInfo(int status) {
        super(status);
        this.newMessageCount = 0;
    }
}
