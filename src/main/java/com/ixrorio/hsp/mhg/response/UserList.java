/*
 * Builds a status and a list of UserInfo copies from either a relation-list answer or an
 * add-in-relation answer. Both constructors copy the entries the same way, and the status-only
 * constructor leaves the list empty.
 */
package com.ixrorio.hsp.mhg.response;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;

import java.util.ArrayList;
import java.util.List;

public class UserList extends Response {

    public static class UserInfo {
        final public long memberNo;
        final public String nickname;
        final public byte relationType;
        final public boolean online;
        final public int recentlyPlayedGameNo;
        final public String phoneNo;

        /**
         * Copies each field of one wire entry; relationType is kept as the raw byte.
         */
        public UserInfo(
                com.ixrorio.hsp.xdr.nomad_1_2.response.UserInfo rUserInfo) {
            this.memberNo = rUserInfo.memberNo;
            this.nickname = rUserInfo.nickname;
            this.relationType = rUserInfo.relationType;
            this.online = rUserInfo.online;
            this.recentlyPlayedGameNo = rUserInfo.recentlyPlayedGameNo;
            this.phoneNo = rUserInfo.phoneNo;
        }
    }

    final public List<UserInfo> infoList = new ArrayList<UserInfo>();

    public UserList(int status) {
        super(status);
    }

    public UserList(AnsGetRelationList ans) {
        super(ans.header.status);
        // Entries arrive untyped and are cast to the wire UserInfo; any other type throws
        // ClassCastException.
        for (Object rUserInfo : ans.infoList) {
            infoList.add(new UserInfo((com.ixrorio.hsp.xdr.nomad_1_2.response.UserInfo) rUserInfo));
        }
    }

    public UserList(AnsAddInRelationList ans) {
        super(ans.header.status);
        // Same cast and copy as the relation-list constructor, so both answer types give identical
        // UserInfo lists.
        for (Object rUserInfo : ans.infoList) {
            infoList.add(new UserInfo((com.ixrorio.hsp.xdr.nomad_1_2.response.UserInfo) rUserInfo));
        }
    }
}
