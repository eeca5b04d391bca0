package com.nhn.ixrorio.android.nomad.friends.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetAllowedPhoneBook;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetAllowedPhoneBook;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetPhoneNo;
import com.ixrorio.nomad.connector.NomadConnector;

/**
 * 전화번호 정보를 관리한다.
 * 
 */
public class PhoneInfoProvider {

	/**
	 * SetAllowPhoneBook Request 사용자의 전화번호부를 취합하도록 업데이트
	 */

	public boolean setAllowPhoneBook() throws Exception {

		// No request fields are set; the header alone identifies the user.
		NomadConnector connector = NomadConnector.getInstance();

		// 1. 패킷생성
		// 패킷에 대한 Request xdr를 생성.
		ReqSetAllowedPhoneBook req = new ReqSetAllowedPhoneBook();
		AnsSetAllowedPhoneBook ans = new AnsSetAllowedPhoneBook();

		// 2. 패킷발송
		// Header 세팅
		// GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅.
		// 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
		connector.makeHeader(req.header);

		// Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
		ans = (AnsSetAllowedPhoneBook) connector.syncCall(req, ans);

		// True only for status 0; any other status becomes false.
		return ans.header.status == 0 ? true : false;

	}

	/**
	 * SetPhoneNo Request
	 * 나의 전화번호 입력 유도
	 */

	public boolean setPhoneNo(int certificationNo, String phoneNo) throws Exception {

		// The result is true only for status 0.
		NomadConnector connector = NomadConnector.getInstance();

		// 1. 패킷생성
		// 패킷에 대한 Request xdr를 생성.
		ReqSetPhoneNo req = new ReqSetPhoneNo();
		AnsSetPhoneNo ans = new AnsSetPhoneNo();
		req.certificationNo = certificationNo;
		req.phoneNo = phoneNo;

		// 2. 패킷발송
		// Header 세팅
		// GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅.
		// 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
		connector.makeHeader(req.header);

		// Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
		ans = (AnsSetPhoneNo) connector.syncCall(req, ans);

		// 3. 결과에 대한 처리
		return ans.header.status == 0 ? true : false;
	}

}
