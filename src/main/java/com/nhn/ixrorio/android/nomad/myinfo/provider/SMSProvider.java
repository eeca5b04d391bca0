/*
 * Sends recommendation SMS requests and phone-number membership checks as synchronous calls
 * through the NomadConnector singleton. Each call builds a request, fills its header with
 * makeHeader, sets the fields and casts the syncCall result to the matching answer type. Phone
 * numbers go out only in the form that EncryptUtil.maskPhoneNumber returns, written as decimal
 * text.
 */
package com.nhn.ixrorio.android.nomad.myinfo.provider;

import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqCheckPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendRecommendSms;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsCheckPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendRecommendSms;
import com.ixrorio.nomad.connector.NomadConnector;

public class SMSProvider {

	/**
	 * Both phone numbers are passed through maskPhoneNumber and sent as the decimal string of its
	 * int result, never as entered.
	 */
	public AnsSendRecommendSms getSendRecommandSms(int gameNo, String senderPhoneNum, String recvPhoneNum, String recvName) throws Exception {

		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqSendRecommendSms request = new ReqSendRecommendSms();
        AnsSendRecommendSms answer = new AnsSendRecommendSms();
           
        // The header must be filled before syncCall sends the request.
        nomadConnector.makeHeader(request.header);
        
        request.gameNo = gameNo;
        request.senderPhoneNo = Integer.toString(EncryptUtil.maskPhoneNumber(senderPhoneNum));
        request.receiverPhoneNo = Integer.toString(EncryptUtil.maskPhoneNumber(recvPhoneNum));
        request.receiverName = recvName;
    	
        return (AnsSendRecommendSms) nomadConnector.syncCall(request, answer);
	}

	/**
	 * Same call under the correctly spelled name.
	 */
	public AnsSendRecommendSms sendRecommendSms(int gameNo, String senderPhoneNum, String recvPhoneNum, String recvName) throws Exception {
		return getSendRecommandSms(gameNo, senderPhoneNum, recvPhoneNum, recvName);
	}
	
    /**
     * Returns the answer's isMember flag for the number, which is first masked the same way as in
     * the SMS request.
     */
    public boolean checkPhoneNo(String phoneNo) throws Exception{
        NomadConnector nomadConnector = NomadConnector.getInstance();
        ReqCheckPhoneNo request = new ReqCheckPhoneNo();
        AnsCheckPhoneNo answer = new AnsCheckPhoneNo();
        
        nomadConnector.makeHeader(request.header);
        
        request.phoneNo = Integer.toString(EncryptUtil.maskPhoneNumber(phoneNo));
        
        AnsCheckPhoneNo anwser = (AnsCheckPhoneNo) nomadConnector.syncCall(request, answer);
        
        // A non-zero status throws, so callers cannot mistake a failed check for a non-member.
        if (anwser.header.status != 0) {
        	// The thrown Exception carries no message or status code, so callers cannot read the
        	// failing status from it.
        	throw new Exception();
        } 
        
        return anwser.isMember;
    }
}
