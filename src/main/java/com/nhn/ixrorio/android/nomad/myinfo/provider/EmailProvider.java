/*
 * Sends one request asking the server to email a recommendation of game gameNo from the sender
 * address to the receiver address, with osNo fixed at 2, and returns the server's answer.
 */
package com.nhn.ixrorio.android.nomad.myinfo.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendRecommendEmail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendEmail;
import com.ixrorio.nomad.connector.NomadConnector;

public class EmailProvider {
    
    public AnsSendRecommendEmail sendRecommendEmail(int gameNo, String senderEmailAddress, String receiverEmailAddress)    throws Exception {
        NomadConnector connector = NomadConnector.getInstance();
        ReqSendRecommendEmail req = new ReqSendRecommendEmail();
        AnsSendRecommendEmail ans = new AnsSendRecommendEmail();

        req.gameNo = gameNo;
        req.osNo = 2;
        req.senderEmailAddress = senderEmailAddress;
        req.receiverEmailAddress = receiverEmailAddress;
        
        connector.makeHeader(req.header);

        // syncCall's returned object replaces the empty answer passed in, so the caller reads the
        // status from the returned instance.
        ans = (AnsSendRecommendEmail) connector.syncCall(req, ans);
        
        return ans;
    }
    
}
