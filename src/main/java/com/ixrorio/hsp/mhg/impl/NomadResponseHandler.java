/*
 * Bridges the network connector to the app. onReceived reads the message id from each incoming
 * binary message. For push messages it decodes the message and re-sends its fields as an Android
 * broadcast limited to this app's package; other ids are ignored. The ticket and member getters
 * all read from one static connector that the constructor creates, so each new handler replaces
 * the connector that every instance uses. Decode and ticket failures are logged and swallowed, and
 * the member getters return -1 or null when no member is logged in.
 */
package com.ixrorio.hsp.mhg.impl;

import XDR.Utility;

import android.content.Context;
import android.content.Intent;

import com.ixrorio.hsp.nomad.connector.ResponseHandler;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsServerPushMsg;
import com.ixrorio.hsp.xdr.nomad_1_2.response.MsgInfo;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;
import com.nhncorp.ixrorio.android.silos.model.MemberInfo;
import com.ixrorio.nomad.util.ClassUtil;
import com.ixrorio.nomad.util.Log;

public class NomadResponseHandler implements ResponseHandler {
    
    private static final String TAG = "NomadResponseHandler";

    private static final String ACTION_MESSAGE_RECEIVED =
            "NOMAD_ACTION_MESSAGE_RECEIVED";
    
    private static final int MSG_ID_PUSHMSG = 225332890;

    /**
     * Shared by all instances and reassigned by every constructor call, so the most recently built
     * handler's context, game number and device id back every getter.
     */
    private static SilosConnectorApi silosConnector = null;

    private Context mContext = null;
    private int gameNo = 0;

    public NomadResponseHandler(Context context, int gameNo, String deviceId) {
        this.mContext = context;
        this.gameNo = gameNo;
        silosConnector = new SilosConnectorApi(mContext, gameNo, deviceId);
    }

    public void onReceived(long txId, byte[] xdrMessage) {
        Log.d(TAG, "onReceived : " + txId);

        // The id is read at offset 0 before anything is decoded, so the switch alone decides
        // whether the payload is parsed.
        int messageId = Utility.GetMessageID(xdrMessage, 0);
        Log.d(TAG, "messageId : " + String.valueOf(messageId));

        switch (messageId) {
        // Only this id is handled; any other message reaches default and is dropped after its id
        // is logged.
        case MSG_ID_PUSHMSG:
            AnsServerPushMsg ansPushMsg = new AnsServerPushMsg();
            try {
                ansPushMsg.Load(xdrMessage, 0);
                Log.d(TAG, ClassUtil.toString(ansPushMsg));

                MsgInfo pushMsgInfo = ansPushMsg.info;
                Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
                // Setting the package limits delivery to receivers inside this app.
                intent.setPackage(mContext.getPackageName());
                intent.putExtra("messageNo", pushMsgInfo.messageNo);
                intent.putExtra("senderMemberNo", pushMsgInfo.senderMemberNo);
                intent.putExtra("receiverMemberNo",
                        pushMsgInfo.receiverMemberNo);
                intent.putExtra("messageContentType",
                        pushMsgInfo.messageContentType);
                intent.putExtra("messageContent", pushMsgInfo.messageContent);
                intent.putExtra("timestamp", pushMsgInfo.timestamp);
                intent.putExtra("relatedName", pushMsgInfo.relatedName);
                mContext.sendBroadcast(intent);
            } catch (Exception ex) {
                Log.e(TAG, ex.getLocalizedMessage(), ex);
            }
            break;
        default:
            break;
        }
    }

    public void onDeliverFail(long txId, byte[] xdrMessage) {
        Log.d(TAG, "onDeliverFail : " + txId);
        // The raw bytes are turned into text with the platform default charset, so binary content
        // may not print readably.
        Log.d(TAG, "onDeliverFail : " + new String(xdrMessage));
    }
    
    public String getCertData() {
        String sessionAuthData = null;
        try {
            // The ticket bytes become a String in the default charset. If the call throws, or
            // returns null so that new String fails, the exception is caught and null is returned.
            byte[] sessionAuthBinary = silosConnector.getHSPTicket();
            sessionAuthData = new String(sessionAuthBinary);
            Log.i(TAG, "Session Auth Data received");
        } catch (Exception ex) {
            Log.e(TAG, "Session Auth Data is null", ex);
        }
        
        return sessionAuthData;
    }
    
    public long getMemberNo() {
        long memberNo;
        
        // Login info is fetched again on each call. -1 means no member is logged in, so callers
        // must check it before using the value as a member number.
        MemberInfo loginMemberInfo = silosConnector.getLoginMemberInfo();
        if (loginMemberInfo == null) {
            memberNo = -1;
        } else {
            Log.i(TAG, "Login Member No : " +
                    loginMemberInfo.getMemberNo_());
            memberNo =  loginMemberInfo.getMemberNo_();
        }
        
        return memberNo;
    }
    
    public int getMemberAge() {
        int memberAge;
        
        // Each call asks the connector again; -1 means no logged-in member, not a real age.
        MemberInfo loginMemberInfo = silosConnector.getLoginMemberInfo();
        if (loginMemberInfo == null) {
            memberAge = -1;
        } else {
            Log.i(TAG, "Login Member Age : " +
                    loginMemberInfo.getAge_());
            memberAge = loginMemberInfo.getAge_();
        }
        
        return memberAge;
    }
    
    public String getMemberId() {
        String memberId;
        
        // Each call asks the connector again; null means no member is logged in.
        MemberInfo loginMemberInfo = silosConnector.getLoginMemberInfo();
        if (loginMemberInfo == null) {
            memberId = null;
        } else {
            Log.i(TAG, "Login Member Id : " +
                    loginMemberInfo.getIDPUserID_());
            memberId = loginMemberInfo.getIDPUserID_();
        }
        
        return memberId;
    }

    public int getGameNo() {
        return gameNo;
    }
}
