/*
 * Serializes a request holding a header, one integer and three strings, either onto an output
 * stream or into a byte array sized in advance, and reads it back from a stream or from an array
 * at an offset. GetLength, the two Save methods and the two Load methods each walk the same fields
 * in the same order; the byte layout depends on that order and nothing else. A private sub-message
 * flag decides whether a message ID leads the fields, and it must be set before any of these calls
 * and match on both ends.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class ReqSendRecommendSms implements IMessage {

    public ReqHeader header;
    public int gameNo;
    public String senderPhoneNo;
    public String receiverPhoneNo;
    public String receiverName;
    public static final int nMsgID = 97499146;

    /**
     * Allocates the header here because both Load methods pass the existing object to be filled
     * instead of replacing it.
     */
    public ReqSendRecommendSms() {
        header = new ReqHeader();

        bSubMessageFlag = false;
    }

    public int GetID() {
        return nMsgID;
    }

    public String GetName() {
        return "ReqSendRecommendSms";
    }

    /**
     * Mirrors the field order of Save and Load exactly; Save() trusts this sum as its array size.
     */
    public int GetLength() throws XDRException {
        int nLength = 0;
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringLength(senderPhoneNo, "");
        nLength += Serializer.GetStringLength(receiverPhoneNo, "");
        nLength += Serializer.GetStringLength(receiverName, "");
        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        // Writes the ID big-endian through DataOutputStream, the same byte order ByteBuffer.putInt
        // uses by default in the array path, so both Save paths start identically.
        if(!bSubMessageFlag)
            SaveStream.writeInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, senderPhoneNo, "");
        Serializer.SaveString(SaveStream, receiverPhoneNo, "");
        Serializer.SaveString(SaveStream, receiverName, "");
    }

    /**
     * Any mismatch between GetLength and the writes below shows up here as an overflow of the
     * fixed-size array.
     */
    public byte[] Save() throws IOException, XDRException {
        byte[] Stream= new byte[GetLength()];
        ByteBuffer SaveStream= ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
            SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, senderPhoneNo, "");
        Serializer.SaveString(SaveStream, receiverPhoneNo, "");
        Serializer.SaveString(SaveStream, receiverName, "");
        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);

        // A short stream makes readInt throw EOFException before the ID check is reached.
        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
        senderPhoneNo = Serializer.LoadString(LoadStream, "");
        receiverPhoneNo = Serializer.LoadString(LoadStream, "");
        receiverName = Serializer.LoadString(LoadStream, "");
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        // Both bounds are checked before wrapping: offset -1 or offset equal to the array length
        // throws, while the last valid index is accepted even if too few bytes remain for the
        // fields.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("ReqSendRecommendSms.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("ReqSendRecommendSms.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
        senderPhoneNo = Serializer.LoadString(LoadStream, "");
        receiverPhoneNo = Serializer.LoadString(LoadStream, "");
        receiverName = Serializer.LoadString(LoadStream, "");
        // Returns the length consumed from offset, letting a caller step to the next message by
        // adding it.
        return LoadStream.position() - offset;
    }

    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    private boolean bSubMessageFlag;
}
