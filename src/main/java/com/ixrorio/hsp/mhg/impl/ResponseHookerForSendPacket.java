/*
 * Intercepts incoming connector messages whose id marks a pushed packet. It decodes them and hands
 * a freshly built Packet to the MHG response handler. hook returns false whether or not the
 * message matched.
 */
package com.ixrorio.hsp.mhg.impl;

import XDR.Utility;
import XDR.XDRException;

import com.ixrorio.hsp.mhg.MHGResponseHandler;
import com.ixrorio.hsp.mhg.response.Packet;
import com.ixrorio.hsp.nomad.connector.ResponseHooker;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsServerPushPacket;
import com.nhncorp.mrs.address.Address;

import java.io.IOException;

public class ResponseHookerForSendPacket implements ResponseHooker {

    private final MHGResponseHandler responseHandler;

    public ResponseHookerForSendPacket(MHGResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    
    @Override
    public boolean hook(Address fromAddress, byte[] body) {
        // Only this message id is decoded; every other message passes through untouched.
        if (Utility.GetMessageID(body, 0) == 235854330) {
            AnsServerPushPacket ans = new AnsServerPushPacket();
            try {
                ans.Load(body, 0);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XDRException e) {
                e.printStackTrace();
            }
            
            Packet packet = new Packet();
            packet.sourceMemberNo = ans.sourceMemberNo;
            packet.gameNo = ans.gameNo;
            packet.type = ans.type;
            packet.packet = new byte[ans.packet.size()];
            // The decoded payload exposes size() and get(i), so its bytes are copied one by one
            // into a new array of the same length.
            for (int i=0; i<ans.packet.size(); i++) {
                packet.packet[i] = ans.packet.get(i);
            }
            this.responseHandler.receivePacket(packet);

            // hook 후 기존의 receive 에 넘겨주진 않는다.
            return false;
        }
        return false;
    }
}
