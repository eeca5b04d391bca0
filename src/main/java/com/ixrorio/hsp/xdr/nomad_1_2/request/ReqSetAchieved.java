/*
 * Writes and reads a request carrying a header, one integer and one string, in a fixed order, to a
 * stream or a byte array. GetLength adds up the same fields that Save writes and Load reads, and
 * Save() allocates exactly that many bytes, so the field lists in all five methods must stay in
 * step. A private sub-message flag, set before use, controls whether a message ID leads the fields
 * on every path.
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

public class ReqSetAchieved implements IMessage {

    public ReqHeader header;
    public int gameNo;
    public String achieveId;
    public static final int nMsgID = 36747402;

    /**
     * The header must exist before Load, since Load fills it in place and never assigns a new one.
     */
    public ReqSetAchieved() {
        header = new ReqHeader();

        bSubMessageFlag = false;
    }

    public int GetID() {
        return nMsgID;
    }

    public String GetName() {
        return "ReqSetAchieved";
    }

    /**
     * The sum must list the same fields as Save in the same order; Save() uses it as its buffer
     * size.
     */
    public int GetLength() throws XDRException {
        int nLength = 0;
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);
        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetStringLength(achieveId, "");
        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if(!bSubMessageFlag)
            SaveStream.writeInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, achieveId, "");
    }

    /**
     * A short GetLength causes the fixed array to overflow, not a silent truncation.
     */
    public byte[] Save() throws IOException, XDRException {
        byte[] Stream= new byte[GetLength()];
        ByteBuffer SaveStream= ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
            SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveString(SaveStream, achieveId, "");
        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException {
        DataInputStream LoadStream = new DataInputStream(Stream);

        // With the flag false, the first int must equal this class's ID, or the load fails before
        // any field changes.
        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
        achieveId = Serializer.LoadString(LoadStream, "");
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException {
        // An offset of -1, or equal to the array's length, throws here; an empty array therefore
        // cannot be loaded at all.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("ReqSetAchieved.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("ReqSetAchieved.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        gameNo = Serializer.LoadInt(LoadStream);
        achieveId = Serializer.LoadString(LoadStream, "");
        // Yields the bytes read, for example 20 when loading starts at 100 and stops at 120.
        return LoadStream.position() - offset;
    }

    /**
     * Changing this between writing and reading shifts every field by the ID's width.
     */
    public void SetSubMessageFlag(boolean bFlag) {
        bSubMessageFlag = bFlag;
    }

    public boolean GetSubMessageFlag() {
        return bSubMessageFlag;
    }

    private boolean bSubMessageFlag;
}
