/*
 * Wraps a status and a total achievement score. The status-only constructor sets the score to 0,
 * so 0 can mean either no data or a real zero.
 */
package com.ixrorio.hsp.mhg.response;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveTotalPoint;

public class AchieveTotalPoint extends Response {
    
    final public int achieveTotalScore;

    public AchieveTotalPoint(AnsGetAchieveTotalPoint ans) {
        super(ans.header.status);
        this.achieveTotalScore = ans.achieveTotalScore;
    }

    public AchieveTotalPoint(int status) {
        super(status);
        this.achieveTotalScore = 0;
    }
}
