/*
 * Turns a decoded ranking-table answer into a status and a list of RankUser copies. Each copy
 * holds grade, score, member number and nickname. The status-only constructor leaves the list
 * empty.
 */
package com.ixrorio.hsp.mhg.response;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRankingTable;

import java.util.ArrayList;
import java.util.List;

public class RankingTable extends Response {
    
    public static class RankUser {
        final public int rankingGrade;
        final public double rankingScore;
        final public long userMemberNo;
        final public String nickname;
        
        
        public RankUser(com.ixrorio.hsp.xdr.nomad_1_2.response.RankUser rRankUser) {
            this.rankingGrade = rRankUser.rankingGrade;
            this.rankingScore = rRankUser.rankingScore;
            this.userMemberNo = rRankUser.userMemberNo;
            this.nickname = rRankUser.nickname;
        }
    }

    final public List<RankUser> rankUserList = new ArrayList<RankUser>();
    
    
    public RankingTable(int status) {
        super(status);
    }

    public RankingTable(AnsGetRankingTable ans) {
        super(ans.header.status);
        // Each untyped entry is cast to the wire RankUser and copied, keeping the answer's order;
        // any other type throws ClassCastException.
        for (Object rRankUser : ans.rankUserList) {
            rankUserList.add(new RankUser((com.ixrorio.hsp.xdr.nomad_1_2.response.RankUser) rRankUser));
        }
    }
}
