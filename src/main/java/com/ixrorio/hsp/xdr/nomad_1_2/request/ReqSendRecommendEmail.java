/*
 * Encodes and decodes a request made of a header, two integers and two strings as one flat field
 * sequence, to and from either a stream or a byte array. GetLength sums the same fields in the
 * same order that both Save methods write and both Load methods read, so all three must change
 * together. The private sub-message flag is the only shared state: when false, every path writes
 * or expects a leading message ID; when true, that ID is skipped. Set the flag before measuring,
 * saving or loading, and make sure writer and reader agree on it.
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

public class ReqSendRecommendEmail implements IMessage {

    public ReqHeader header;
    public int gameNo;
    public int osNo;
    public String senderEmailAddress;
    public String receiverEmailAddress;
    public static final int nMsgID = 194471354;

    /**
     * Creates the header up front because Load fills this existing object rather than assigning a
     * new one, and GetLength and Save read it.
     */
    public ReqSendRecommendEmail() {
        header = new ReqHeader();

        bSubMessageFlag = false;
    }

    public int GetID() {
        return nMsgID;
    }

    public String GetName() {
        return "ReqSendRecommendEmail";
    }

    /**
     * Gives the exact size that Save() allocates, so a field added here must be added at the same
     * position in both Save and both Load methods.
     */
    public int GetLength() throws XDRException {
        int nLength = 0;
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetIntLength(osNo);
        nLength += Serializer.GetStringLength(senderEmailAddress, "");
        nLength += Serializer.GetStringLength(receiverEmailAddress, "");
        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if(!bSubMessageFlag)
            SaveStream.writeInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveInt(SaveStream, osNo);
        Serializer.SaveString(SaveStream, senderEmailAddress, "");
        Serializer.SaveString(SaveStream, receiverEmailAddress, "");
    }

    /**
     * Sizes the array from GetLength before writing; if that count came out short, the writes
     * would overrun the wrapped buffer and throw rather than truncate.
     */
    public byte[] Save() throws IOException, XDRException {
        byte[] Stream= new byte[GetLength()];
        ByteBuffer SaveStream= ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
            SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveInt(SaveStream, osNo);
        Serializer.SaveString(SaveStream, senderEmailAddress, "");
        Serializer.SaveString(SaveStream, receiverEmailAddress, "");
        return Stream;
    }

    /**
     * Reads fields in the order Save writes them; on an ID mismatch the four ID bytes have already
     * been consumed from the stream when the exception is thrown.
     */
    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
        osNo = Serializer.LoadInt(LoadStream);
        senderEmailAddress = Serializer.LoadString(LoadStream, "");
        receiverEmailAddress = Serializer.LoadString(LoadStream, "");
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        // Rejects a negative offset or one at or past the end, so an empty array always throws,
        // even with offset 0.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("ReqSendRecommendEmail.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("ReqSendRecommendEmail.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
        osNo = Serializer.LoadInt(LoadStream);
        senderEmailAddress = Serializer.LoadString(LoadStream, "");
        receiverEmailAddress = Serializer.LoadString(LoadStream, "");
        // Returns the bytes consumed, not the new position: starting at offset 10 and ending at
        // position 42 returns 32, which a caller adds to the offset to reach the next message.
        return LoadStream.position() - offset;
    }

    /**
     * When true, the ID is neither counted, written nor expected; a reader whose flag differs from
     * the writer's misreads every later field by the ID's width.
     */
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    private boolean bSubMessageFlag;
}
