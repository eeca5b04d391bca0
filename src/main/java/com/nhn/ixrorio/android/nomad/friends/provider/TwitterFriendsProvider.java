/*
 * Loads the signed-in user's Twitter followings in pages of up to 25, marks each one that the game
 * server's white list knows with a member number, and posts an invite status. getFriends builds a
 * Twitter4J client on its first call and caches it with the followed-ID array. Each call then
 * slices that array by offset, looks the slice up on Twitter and joins it with the white list
 * fetched by getFriendsTwitterIdList. getListCount reports the size of the last slice, so it is
 * read after getFriends. sendInvitePost builds its own client and does not touch this cached
 * state.
 */
package com.nhn.ixrorio.android.nomad.friends.provider;

import android.content.Context;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetIdpIdOnWhiteList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameDetail;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetIdpIdOnWhiteList;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.provider.TwitterProvider;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhn.ixrorio.android.nomad.friends.model.Friend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import twitter4j.ResponseList;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

/**
 * Twitter Provider
 */
public class TwitterFriendsProvider {

    private static final String logTag = "NOMAD_TwitterProvider";

    /**
     * Shared singleton that holds the stored OAuth token, secret and user id; getFriends also
     * hands it the signed-in client.
     */
    private TwitterProvider twitterProvider = TwitterProvider.getInstance();

    /**
     * Built on the first getFriends call that has all credentials, then reused by every later call
     * on this instance.
     */
    private Twitter twitter = null;

    /**
     * Followed-user IDs, filled together with the client; later pages slice this array instead of
     * calling Twitter again. listCount is how many IDs the last getFriends call copied into its
     * slice.
     */
    private long[] friendIds = null;
    private int listCount = 0;


    /**
     * Get Twitter Friends List. <br/>
     * : Twitter SDK(Twitter4J) 활용 <br/>
     * 
     * @param offset
     *            -시작위치
     * @return ArrayList<Friend> - 트위터 친구 정보
     * @throws Exception
     */
    public ArrayList<Friend> getFriends(Context context, int offset) throws Exception {

        ArrayList<Friend> tempFriends = new ArrayList<Friend>();

        // All three credentials must be non-null for a fetch; without them an empty list is
        // returned, while an offset of 500 or more returns null.
        String userId = twitterProvider.getUserId();
        String authToken = twitterProvider.getAuthToken();
        String authSecret = twitterProvider.getAuthTokenSecret();

        // 500개까지 가지고 있다가 25개씩 끊어서 보낸다.
        if (offset >= 500)
            tempFriends = null;
        else if (userId != null && authToken != null && authSecret != null) {

            // Page buffer of at most 25 IDs, filled from index 0 by the loop below.
            long[] followerIDs = new long[25];

            if (twitter == null) {
                twitter = new TwitterFactory().getInstance();

                // The consumer key pair is chosen by locale: JP, in any letter case, uses its own
                // pair and every other locale uses the default pair.
                if ("JP".equalsIgnoreCase(AppUtil.getLocale())) {
                    // ConsumerKey, ConsumerKeySecret (JP)
                    twitter.setOAuthConsumer("YOUR_JP_CONSUMER_KEY", "YOUR_JP_CONSUMER_SECRET");
                } else {
                    // ConsumerKey, ConsumerKeySecret (for twitter.com)
                    twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
                }

                twitter.setOAuthAccessToken(new AccessToken(authToken, authSecret));
                // the signed-in client, for the user lookups of the list's header and the member details
                twitterProvider.setmTwitter(twitter);

                // Cursor -1 asks for the first page of followed IDs, and only that page is cached.
                // It is fetched once per instance because this block runs only while the client is
                // null.
                friendIds = twitter.getFriendsIDs(-1).getIDs();
            }

            listCount = 0;

            if (friendIds.length > 0) {
                // Copies friendIds[offset .. offset+24] into the buffer and stops early at the end
                // of the array; e.g. offset 25 with 30 IDs copies indices 25 to 29 and leaves
                // listCount at 5.
                for (int i = offset; i < offset + 25; i++) {
                    if (friendIds.length > i) {
                        followerIDs[listCount] = friendIds[i]; // follower id(long type array)
                        Log.w(logTag, "followerIDs ==> " + followerIDs[listCount]);
                        listCount++;
                    } else
                        break;
                }

                // The white list, its first 500 entries, is requested again for every page rather
                // than cached.
                ResponseList<User> friendsList = twitter.lookupUsers(followerIDs);
                Map<String, Long> friendsPoolMap = getFriendsTwitterIdList(0, 500);

                // Keyed by the boxed Long user ID so the next loop can put members back in slice
                // order, whatever order the lookup returned them in.
                Map tempFriends1 = new HashMap();
                for (User friend : friendsList) {
                    Friend member = new Friend();

                    // Only users whose ID string appears on the white list get a member number and
                    // are marked on; all others are marked off.
                    Long friendMemberNo = friendsPoolMap.get(String.valueOf(friend.getId()));

                    if (friendMemberNo != null) {
                        member.setMemberNo(friendMemberNo); // not NULL
                        member.setOnOff(true);
                    } else {
                        member.setOnOff(false);
                    }

                    member.setNickname(friend.getScreenName());
                    member.setSnsId(String.valueOf(friend.getId()));
                    // The profile image string is parsed as a URL; a malformed one throws
                    // MalformedURLException out of getFriends.
                    member.setFace(new java.net.URL(friend.getProfileImageURL()));
                    tempFriends1.put(friend.getId(), member);
                }

                // Emits members in slice order; an ID the lookup did not return is skipped, so the
                // list can be shorter than listCount.
                for (int i = 0; i < listCount; i++) {
                    Friend temp = (Friend) tempFriends1.get(Long.valueOf(followerIDs[i]));

                    if (temp != null) {
                        tempFriends.add(temp);
                        if (temp != null) {
                            Log.d(logTag, "List ==>> " + temp.getSnsId() + " :: " + temp.getNickname());
                        }
                    }
                }
            }
        }

        return tempFriends;
    }

    public int getListCount() {
        return this.listCount;
    }

    /**
     * Twitter IDs of friends in the friends pool, mapped to member numbers.
     * 
     * @throws Exception
     */
    public Map<String, Long> getFriendsTwitterIdList(int offset, int count) throws Exception {

        Map<String, Long> tempFriendsMap = new HashMap<String, Long>();

        NomadConnector connector = NomadConnector.getInstance();

        // Asks for white-listed IDs of the twitter identity provider with the given offset and
        // count; the header must be filled before syncCall.
        ReqGetIdpIdOnWhiteList req = new ReqGetIdpIdOnWhiteList();
        AnsGetIdpIdOnWhiteList res = new AnsGetIdpIdOnWhiteList();

        req.offset = offset;
        req.count = count;
        req.idpCode = "twitter";
        
        connector.makeHeader(req.header);
        res = (AnsGetIdpIdOnWhiteList) connector.syncCall(req, res);

        Vector<Long> tempFriends = res.memberNoList;
        Vector<String> snsIdpIds = res.idpIdList;

        // Pairs the two vectors by index. memberNoList drives the loop, so idpIdList must be at
        // least as long, and a repeated Twitter ID keeps the later member number.
        for (int i = 0; i < tempFriends.size(); i++) {
            tempFriendsMap.put(snsIdpIds.get(i), tempFriends.get(i));
        }

        return tempFriendsMap;
    }

    /**
     * Twitter Invite
     * 
     * @return boolean
     * @throws Exception
     */
    public boolean sendInvitePost(Context context, int gameNo, String twitterId, String nickName) throws Exception {
        // A fresh client for each invite, with the same locale-based consumer pair and the stored
        // token; the client cached by getFriends is not used.
        Twitter twitter = new TwitterFactory().getInstance();

        if ("JP".equalsIgnoreCase(AppUtil.getLocale())) {
            // ConsumerKey, ConsumerKeySecret (JP)
            twitter.setOAuthConsumer("YOUR_JP_CONSUMER_KEY", "YOUR_JP_CONSUMER_SECRET");
        } else {
            // ConsumerKey, ConsumerKeySecret (for twitter.com)
            twitter.setOAuthConsumer("YOUR_CONSUMER_KEY", "YOUR_CONSUMER_SECRET");
        }

        String authToken = twitterProvider.getAuthToken();
        String authSecret = twitterProvider.getAuthTokenSecret();

        // Twitter API AccessToken & Secret
        twitter.setOAuthAccessToken(new AccessToken(authToken, authSecret));

        GameInfoProvider provider = new GameInfoProvider();
        // The game details supply the name placed in the message and the install info appended as
        // the store link's package id.
        AnsGetGameDetail res = provider.getGameInfo(gameNo);

        String body = StringUtil.getFormatString(context, "nomad_friends_msg_twitter_invite", twitterId, nickName, res.gameName)
                + " http://market.android.com/details?id=" + res.installInfo;

        Log.d(logTag, "Twitter Post Body :" + body.toString());

        StatusUpdate status = new StatusUpdate(body);
        status.placeId(twitterId);
        // Returns true whenever updateStatus returns; Twitter errors surface as exceptions
        // instead.
        twitter.updateStatus(status);
        return true;
    }
}
