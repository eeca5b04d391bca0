/*
 * Static one-shot query that asks the server, through NomadConnector, how many new messages the
 * current user has.
 */
package com.ixrorio.nomad.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetNewMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetNewMsg;
import com.ixrorio.nomad.connector.NomadConnector;

public class MessageProvider {
	public static int getNewMessageCount () throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqGetNewMsg request = new ReqGetNewMsg();
		AnsGetNewMsg response = new AnsGetNewMsg();
		
		nomadConnector.makeHeader(request.header);
		response = (AnsGetNewMsg)nomadConnector.syncCall(request, response) ;
		
		// A nonzero status also returns 0, so callers see a failed request the same as having no
		// new messages.
		if (response.header.status == 0) return response.msgCount;
		return 0;
	}
}
