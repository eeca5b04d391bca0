/*
 * Holds the relation types in both directions between two users, taken as raw bytes from a decoded
 * answer. The status-only constructor sets both to 0.
 */
package com.ixrorio.hsp.mhg.response;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsCheckBothUserRelations;

public class UserMutualRelation extends Response {
    final public byte forwardRelationType;
    final public byte backwardRelationType;
    
    public UserMutualRelation(AnsCheckBothUserRelations ans) {
        super(ans.header.status);
        this.forwardRelationType = ans.forwardRelationType;
        this.backwardRelationType = ans.backwardRelationType;
    }

    public UserMutualRelation(int status) {
        super(status);
        this.forwardRelationType = 0;
        this.backwardRelationType = 0;
    }
}
