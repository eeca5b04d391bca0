/*
 * Turns a decoded ranking-info answer into a status, a representative ranking id and name, and a
 * list of RankingInfo copies in answer order. The status-only constructor gives id 0, an empty
 * name and an empty list.
 */
package com.ixrorio.hsp.mhg.response;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingInfoList;

import java.util.ArrayList;
import java.util.List;

public class RankingInfoList extends Response {

    public static class RankingInfo {
        final public int rankingFactor;
        final public byte rankingPeriod;
        final public String rankingName;
        final public String unitTxt;
        
        /**
         * Copies one wire entry field by field; rankingPeriod stays a raw byte, not an interpreted
         * value.
         */
        public RankingInfo(com.ixrorio.hsp.xdr.nomad_1_2.response.RankingInfo rRankingInfo) {
            this.rankingFactor = rRankingInfo.rankingFactor;
            this.rankingPeriod = rRankingInfo.rankingPeriod;
            this.rankingName = rRankingInfo.rankingName;
            this.unitTxt = rRankingInfo.unitTxt;
        }
    }
    
    final public List<RankingInfo> rankingInfoList = new ArrayList<RankingInfo>();
    final public int repRankingFactorId;
    final public String repRankingName;
    
    
    public RankingInfoList(int status) {
        super(status);
        this.repRankingFactorId = 0;
        this.repRankingName = "";
    }

    public RankingInfoList(AnsGetRankingInfoList ans) {
        super(ans.header.status);
        this.repRankingFactorId = ans.repRankingFactorId;
        this.repRankingName = ans.repRankingName;
        // Entries arrive untyped and are cast to the wire RankingInfo; any other type throws
        // ClassCastException.
        for (Object rRankingInfo : ans.rankingInfoList) {
            rankingInfoList.add(new RankingInfo((com.ixrorio.hsp.xdr.nomad_1_2.response.RankingInfo) rRankingInfo));
        }
        
    }
}
