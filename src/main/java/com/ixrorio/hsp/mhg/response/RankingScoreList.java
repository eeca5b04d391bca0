/*
 * Turns a decoded ranking-score answer into a status and a list of grade and score pairs in answer
 * order. The status-only constructor leaves the list empty.
 */
package com.ixrorio.hsp.mhg.response;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingScoreList;

import java.util.ArrayList;
import java.util.List;

public class RankingScoreList extends Response {

    public static class RankingScore {
        public final int rankingGrade;
        public final double rankingScore;
        
        public RankingScore(com.ixrorio.hsp.xdr.nomad_1_2.response.RankingScore rRankingScore) {
            this.rankingGrade = rRankingScore.rankingGrade;
            this.rankingScore = rRankingScore.rankingScore;
        }
    }
    
    final public List<RankingScore> rankingScoreList = new ArrayList<RankingScore>();
    
    
    public RankingScoreList(int status) {
        super(status);
    }

    public RankingScoreList(AnsGetRankingScoreList ans) {
        super(ans.header.status);
        // Each untyped entry is cast to the wire RankingScore; any other type throws
        // ClassCastException.
        for (Object rRankingScore : ans.rankingScoreList) {
            rankingScoreList.add(new RankingScore((com.ixrorio.hsp.xdr.nomad_1_2.response.RankingScore) rRankingScore));
        }
    }
}
