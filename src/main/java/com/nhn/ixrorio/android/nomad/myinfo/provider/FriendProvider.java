/*
 * Manages relation lists through NomadConnector: it reads a page of relations of a given type, and
 * adds or removes a single member in a relation of a given type. Each call fills the header with
 * makeHeader, sets the body and performs a synchronous call. addRelation and removeRelation wrap
 * the add and delete calls and hand back only the header status.
 */
package com.nhn.ixrorio.android.nomad.myinfo.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqDeleteInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsAddInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsDeleteInRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;
import com.ixrorio.nomad.connector.NomadConnector;

import java.util.Vector;

public class FriendProvider {
    
    /**
     * Reads one page of relations of relationType: itemCount entries starting at offset indexNo.
     */
    public AnsGetRelationList getRelationList(byte relationType, int indexNo, int itemCount) throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqGetRelationList req = new ReqGetRelationList();
        AnsGetRelationList ans = new AnsGetRelationList();

        connector.makeHeader(req.header);

        req.relationType = relationType;
        req.offset = indexNo;
        req.count = itemCount;

        ans = (AnsGetRelationList) connector.syncCall(req, ans);

        return ans;
    }
    
    public AnsAddInRelationList addInRelationList(byte relationType, long friendMemberNo) throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqAddInRelationList req = new ReqAddInRelationList();
        AnsAddInRelationList ans = new AnsAddInRelationList();

        connector.makeHeader(req.header);

        req.relationType = relationType;
        // The request takes a list of member numbers, but each call here sends exactly one.
        Vector<Long> friendMemberNoVector = new Vector<Long>();
        friendMemberNoVector.add(friendMemberNo);
        req.memberNoList = friendMemberNoVector;

        ans = (AnsAddInRelationList) connector.syncCall(req, ans);

        return ans;
    }

    public AnsDeleteInRelationList getAnsDeleteInRelationList(byte relationType, long friendMemberNo) throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqDeleteInRelationList req = new ReqDeleteInRelationList();
        AnsDeleteInRelationList ans = new AnsDeleteInRelationList();

        connector.makeHeader(req.header);

        req.relationType = relationType;
        Vector<Long> friendMemberNoVector = new Vector<Long>();
        friendMemberNoVector.add(friendMemberNo);
        // Same single-member list shape as the add request; only the request and answer types
        // differ.
        req.memberNoList = friendMemberNoVector;

        ans = (AnsDeleteInRelationList)connector.syncCall(req, ans);

        return ans;
    }
    
    /**
     * Returns only the header status of the add call; the other providers treat 0 as success.
     */
    public int addRelation(byte relationType, long friendMemberNo) throws Exception {
        AnsAddInRelationList ans = addInRelationList( relationType, friendMemberNo );

        return ans.header.status;
    }
    
    /**
     * Returns only the header status of the delete call, in the same way as addRelation.
     */
    public int removeRelation(byte relationType, long friendMemberNo) throws Exception {
        AnsDeleteInRelationList ans = getAnsDeleteInRelationList( relationType, friendMemberNo );

        return ans.header.status;
    }
}
