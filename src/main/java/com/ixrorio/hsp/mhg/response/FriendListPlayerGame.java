/*
 * Holds member numbers copied from a decoded white-list answer. Each long is boxed and added in
 * order. The status-only constructor leaves the list empty.
 */
package com.ixrorio.hsp.mhg.response;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameWhiteList;

import java.util.ArrayList;

public class FriendListPlayerGame extends Response {
    final public ArrayList<Long> memberList = new ArrayList<Long>();

    public FriendListPlayerGame(int status) {
        super(status);
    }

    public FriendListPlayerGame(AnsGetGameWhiteList ans) {
        super(ans.header.status);
        for (long l : ans.gameWhiteList) {
            memberList.add(Long.valueOf(l));
        }
    }
}
