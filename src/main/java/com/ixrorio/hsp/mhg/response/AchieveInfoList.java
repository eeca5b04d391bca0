/*
 * Turns a decoded achievement-list answer into a status and a list of AchieveInfo copies kept in
 * the answer's order. The status-only constructor leaves the list empty, for results that carry no
 * data.
 */
package com.ixrorio.hsp.mhg.response;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetAchieveInfoList;

import java.util.ArrayList;
import java.util.List;

public class AchieveInfoList extends Response {
    
    
    /**
     * The reference is final, but the list itself can still be changed by callers after
     * construction.
     */
    final public List<AchieveInfo> achieveInfoList = new ArrayList<AchieveInfo>();
    
    
    public AchieveInfoList(int status) {
        super(status);
    }

    public AchieveInfoList(AnsGetAchieveInfoList ans) {
        super(ans.header.status);
        // Entries arrive untyped, so each one is cast to the wire AchieveInfo; any other element
        // type throws ClassCastException.
        for (Object rAchieveInfo : ans.achieveInfoList) {
            achieveInfoList.add(new AchieveInfo((com.ixrorio.hsp.xdr.nomad_1_2.response.AchieveInfo) rAchieveInfo));
        }
    }

    /**
     * A field-by-field copy of one wire entry that keeps its score, id, names and both icon URLs.
     */
    public static class AchieveInfo {
        final public int achieveScore;
        final public String achieveId;
        final public String achieveName;
        final public String achieveDetailName;
        final public String achievedIconUrl;
        final public String unachievedIconUrl;
        
        public AchieveInfo(com.ixrorio.hsp.xdr.nomad_1_2.response.AchieveInfo rAchieveInfo) {
            this.achieveScore = rAchieveInfo.achieveScore;
            this.achieveId = rAchieveInfo.achieveId;
            this.achieveName = rAchieveInfo.achieveName;
            this.achieveDetailName = rAchieveInfo.achieveDetailName;
            this.achievedIconUrl = rAchieveInfo.achievedIconUrl;
            this.unachievedIconUrl = rAchieveInfo.unachievedIconUrl;
        }
    }
}
