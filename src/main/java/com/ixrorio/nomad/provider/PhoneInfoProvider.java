/*
 * Sends two user settings to the server synchronously through NomadConnector: whether the phone
 * book may be used, and the phone number together with its certification number.
 */
package com.ixrorio.nomad.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetAllowedPhoneBook;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetAllowedPhoneBook;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetPhoneNo;
import com.ixrorio.nomad.connector.NomadConnector;

public class PhoneInfoProvider {
	public boolean setAllowPhoneBook(boolean _allow) throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance() ;
		ReqSetAllowedPhoneBook request = new ReqSetAllowedPhoneBook() ;
		AnsSetAllowedPhoneBook response = new AnsSetAllowedPhoneBook() ;
		
		nomadConnector.makeHeader(request.header) ;
		request.allow = _allow ;
		
		response = (AnsSetAllowedPhoneBook)nomadConnector.syncCall(request, response) ;
		// Only a zero header status counts as success; any other status gives false.
		return (response.header.status == 0) ;
	}
	
	public int setPhoneNo(int certificationNo, String phoneNo) throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqSetPhoneNo request = new ReqSetPhoneNo();
		AnsSetPhoneNo response = new AnsSetPhoneNo();

		// Unlike UserProfileProvider.getSetPhoneNo, this sends the number exactly as given,
		// without passing it through EncryptUtil.maskPhoneNumber.
		request.phoneNo = phoneNo;
		request.certificationNo = certificationNo;

		nomadConnector.makeHeader(request.header);
		response = (AnsSetPhoneNo) nomadConnector.syncCall(request, response);

		// Returns -1 when the response or its header is missing; otherwise it returns the raw
		// server status.
		if (response == null || response.header == null)
			return -1;

		return response.header.status;		
	}	
}
