/*
 * Fetches one page of a relation list through a synchronous NomadConnector call and uses the first
 * friend page to answer whether the member has any friends. Pages are fixed at COUNT entries and
 * start at the caller's offset.
 */
package com.nhn.ixrorio.android.nomad.myinfo.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetRelationList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetRelationList;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.util.Log;

public class RelationListProvider {

	public static final int RELATION_LIST_TYPE_FRIEND = 1;
	public static final int RELATION_LIST_TYPE_BLOCK = 2;
	public static final int RELATION_LIST_TYPE_SELECTED = 3;
	
	/**
	 * Page size sent with every relation list request.
	 */
	public static final int COUNT = 25; 
	
	public AnsGetRelationList getRelationList(int type, int offset) throws Exception {
		
		NomadConnector Connector = NomadConnector.getInstance();
        ReqGetRelationList request = new ReqGetRelationList();
        AnsGetRelationList answer = new AnsGetRelationList();
        
        Connector.makeHeader(request.header);
        
        // The type is narrowed to a byte for the request; the three constants above all fit.
        request.relationType = (byte) type;
        request.offset = offset;
        request.count = COUNT;

        return (AnsGetRelationList) Connector.syncCall(request, answer);
	}
	
	public boolean isHasFriends() throws Exception {
		
		// Only the first page at offset 0 is read, which is enough to tell empty from non-empty.
		AnsGetRelationList result = getRelationList(RelationListProvider.RELATION_LIST_TYPE_FRIEND, 0);
		Log.d("MyInfo","RelationListProvider >> isHasFriends(int gameNo) Header :: "+result.header.status);
		// Only a status of 0 is read as success; any other status returns false, and so does an
		// empty info list.
		if (result.header.status == 0) { 
			return (result.infoList.size() == 0 ? false : true);
		}
		return false;
	}
}
