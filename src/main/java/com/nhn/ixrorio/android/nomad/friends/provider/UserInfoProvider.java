/*
 * Wraps two blocking server calls made through the NomadConnector singleton: fetching a member's
 * mashup profile for a game and sending an SMS certification number. Each call fills the request
 * header with makeHeader before syncCall, and isAllowPhoneBook reads one flag from a fresh profile
 * call.
 */
package com.nhn.ixrorio.android.nomad.friends.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendCertNoSms;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendCertNoSms;
import com.ixrorio.nomad.connector.NomadConnector;

public class UserInfoProvider {
    /**
     * 사용자 상세 정보 얻기. <br/>
     * 
     * @param gameNo
     * @param memberNo
     * @return AnsGetUserMashupProfile
     * @throws Exception
     */
    public AnsGetUserMashupProfile getUserInfo(int gameNo, long memberNo) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();

        ReqGetUserMashupProfile reqBody = new ReqGetUserMashupProfile();
        AnsGetUserMashupProfile resBody = new AnsGetUserMashupProfile();

        reqBody.gameNo = gameNo;
        reqBody.memberNo = memberNo;

        connector.makeHeader(reqBody.header);
        // The response object passed in is filled and cast back as the result.
        return (AnsGetUserMashupProfile) connector.syncCall(reqBody, resBody);
    }

    /**
     * SMS 인증 발송
     */
    public boolean sendCertNoSms(String phoneNo) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();

        ReqSendCertNoSms reqBody = new ReqSendCertNoSms();
        AnsSendCertNoSms resBody = new AnsSendCertNoSms();

        reqBody.phoneNo = phoneNo;

        connector.makeHeader(reqBody.header);
        AnsSendCertNoSms ansSendCertNoSms = (AnsSendCertNoSms) connector.syncCall(reqBody, resBody);

        // Success means a header status of 0, and any other status gives false; exceptions from
        // syncCall propagate.
        return (ansSendCertNoSms.header.status == 0);
    }

    /**
     * 전화번호부 친구 정보 요청 허용여부 <br/>
     * 
     * @param gameNo
     * @param memberNo
     * @return boolean
     * @throws Exception
     */
    public boolean isAllowPhoneBook(int gameNo, long memberNo) throws Exception {
        // Each check sends one full profile request; nothing is cached.
        AnsGetUserMashupProfile ansUserMashupProfile = getUserInfo(gameNo, memberNo);
        return ansUserMashupProfile.allowedPhoneBook;
    }
}
