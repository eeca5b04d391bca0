/*
 * Wraps a status and the achieved flags of a decoded answer, copied in order. The status-only
 * constructor leaves the list empty.
 */
package com.ixrorio.hsp.mhg.response;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsIsAchievedList;

import java.util.ArrayList;
import java.util.List;

public class AchieveList extends Response {
    final public List<Boolean> achieved = new ArrayList<Boolean>();
    
    
    public AchieveList(int status) {
        super(status);
    }

    public AchieveList(AnsIsAchievedList ans) {
        super(ans.header.status);
        achieved.addAll(ans.achieved);
    }
}
