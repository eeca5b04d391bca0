package com.nhn.ixrorio.android.nomad.friends.provider;

import android.content.Context;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetIdpIdOnWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameDetail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetIdpIdOnWhiteList;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.me2api.Me2Api;
import com.ixrorio.nomad.me2api.entry.Person;
import com.ixrorio.nomad.me2api.entry.PostResult;
import com.ixrorio.nomad.provider.Me2DayProvider;
import com.ixrorio.nomad.util.ClassUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * me2day api를 이용한다.
 * 
 * 사용 용도. 1. me2day 친구 리스트 가져오기 2. me2day 친구 초대 하기
 * 
 */
public class Me2DayFriendsProvider {

    private static final String logTag = "NOMAD_Me2DayProvider";
    
    // me2day 인증/공통 메서드 사용
    private Me2DayProvider me2DayProvider;

    /**
     * The provider is fetched once, but the user id and token are read on each call, so a later
     * login is seen.
     */
    public Me2DayFriendsProvider() {
        me2DayProvider = Me2DayProvider.getInstance();
    }

    /**
     * me2day api - getFriends
     * 획득한 사용자 정보와 hmid정보를 더해 온오프라인 회원을 각각 판별한다.
     * 
     * @param context
     * @param pageNo
     * @return
     * @throws Exception
     */
    public ArrayList<Friend> getFriends(Context context, int pageNo) throws Exception {

    	ArrayList<Friend> me2dayFriendslist = new ArrayList<Friend>();
        // 아이디 가져오기
        String userId = me2DayProvider.getUserId();

        // Me2Api 생성시 context필요
        Me2Api api = new Me2Api(context);
        // The username is set before the id check, even when the id is null or empty.
        api.setUsername(userId);

        // 아이디 값이 없을 경우 친구 목록을 요청하지 않음
        if (userId != null && !"".equals(userId)) {

            // 친구 목록 받기
            int pageSize = 25;

            // Asks me2day for page pageNo with up to 25 people.
            List<Person> me2dayFriends = api.getFriends(userId, pageNo, pageSize);

            // 친구중 온/오프 회원 판별 및 정보 성립
            Map<String, Long> nomadFriends = getFriendsMe2IdList(0, 500);

            if (me2dayFriends != null) {
                for (Person person : me2dayFriends) {

                    Friend friend = new Friend();

                    // The lookup uses the me2day id. Only the first 500 whitelist entries were
                    // fetched, so a match past them shows as off.
                    Long memberNo = nomadFriends.get(person.getId());

                    // A matched person gets the member number and onOff true; an unmatched one
                    // keeps memberNo 0.
                    if (memberNo != null) {
                        friend.setMemberNo((long) memberNo);
                        friend.setOnOff(true);
                    } else {
                        friend.setOnOff(false);
                    }
                    friend.setNickname(person.getNickname());
                    friend.setSnsId(person.getId());
                    friend.setFace(person.getFace());
                    Log.d(logTag, ClassUtil.toString(friend));
                    Log.d(logTag, ClassUtil.toString(person));
                    me2dayFriendslist.add(friend);   
                }
            }
        }


        return me2dayFriendslist;
    }


    /**
     * me2day api - sendInvitePost
     * 
     * @param context
     * @param gameNo
     * @param userName
     * @param message
     * @return
     */
    public PostResult sendInvitePost(Context context, int gameNo, String userName, String message) throws Exception {

        // 초대 포스트 작성
        Me2Api api = new Me2Api(context);
        // The id and token are read at call time and sent unchecked to Me2Api.
        String userId = me2DayProvider.getUserId();
        String userKey = me2DayProvider.getAuthToken();

        GameInfoProvider gameInfoProvider = new GameInfoProvider();
        // me2day 포스트 초기화
        AnsGetGameDetail gameDetailInfo = gameInfoProvider.getGameInfo(gameNo);
        // Credentials must be set before api.post, which sends as this user.
        api.setUsername(userId);
        api.setUserKey(userKey);

         // 메시지 포맷을 처리 다국어 지원
        String postBody = StringUtil.getFormatString(context,
                "nomad_friends_msg_me2day_invite",
                userName,
                "\"" + gameDetailInfo.gameName + "\":http://market.android.com/details?id=" + gameDetailInfo.installInfo + " ");
        
        Log.d(logTag, "Me2Day Post Body :" + postBody.toString());

        // The result comes straight from Me2Api; nothing here checks whether the post succeeded.
        PostResult result = api.post(postBody);

        return result;
    }


    /**
     * Nomad 서버에서 me2day 아이디와 회원번호 목록을 호출한다.
     * Nomad 친구 리스트와 me2day 친구 리스트를 교차 비교하기 위한 작업.
     * 
     * @return
     * @throws Exception
     */
    public Map<String, Long> getFriendsMe2IdList(int offset, int pageSize) throws Exception {

        Map<String, Long> filterFriendList = new HashMap<String, Long>();

        // 1. 패킷생성
        // 패킷에 대한 Request xdr를 생성.
        NomadConnector connector = NomadConnector.getInstance();

        ReqGetIdpIdOnWhiteList req = new ReqGetIdpIdOnWhiteList();
        AnsGetIdpIdOnWhiteList ans = new AnsGetIdpIdOnWhiteList();

        // 패킷에 대한 Request Params 설정.
        req.offset = offset;
        req.count = pageSize;
        // This idp code limits the reply to me2day ids.
        req.idpCode = "me2day";

        // 2. 패킷발송
        // Header 세팅
        // GMID, 디바이스번호, 인증토큰 정보 등을 Header 해당 필드값에 자동 세팅.
        // 디바이스번호, 인증토큰은 인증 요청 패킷을 서버에 보낸 후 받은 결과의 값을 이용함.
        connector.makeHeader(req.header);

        // Req에 대한 request 요청하여 응답 결과를 RES에 자동매핑.
        ans = (AnsGetIdpIdOnWhiteList) connector.syncCall(req, ans);

        // 3. 결과에 대한 처리
        Vector<Long> memberNoList = (Vector<Long>) ans.memberNoList;
        Vector<String> idpIdList = (Vector<String>) ans.idpIdList;
        
        // Pairs the i-th member number with the i-th id, so both lists must have the same order
        // and length. A repeated id keeps the last member number.
        for (int count = 0; count < memberNoList.size(); count++) {

            filterFriendList.put(idpIdList.get(count), memberNoList.get(count));
        }

        return filterFriendList;
    }

}
