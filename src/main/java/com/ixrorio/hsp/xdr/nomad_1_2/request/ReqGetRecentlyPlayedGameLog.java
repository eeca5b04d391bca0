/*
 * Packs a request for a member's recently played game log, made of a long member number and int
 * offset and count after a request header, into bytes and back. GetLength sizes the array for
 * Save(), and all writers and readers keep the same field order. Each of them consults the private
 * sub-message flag to include or skip the leading int message ID.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqGetRecentlyPlayedGameLog implements IMessage
{
    public static final int nMsgID = 196782554;

    public ReqHeader header = new ReqHeader();
    public long memberNo;
    public int offset;
    public int count;

    /**
     * When true, the ID is neither counted, written nor expected, so both ends of an exchange must
     * agree on it before calling any Save or Load.
     */
    private boolean bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "ReqGetRecentlyPlayedGameLog";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;

        if(!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(offset);
        nLength += Serializer.GetIntLength(count);

        return nLength;
    }

    public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);

        if(!bSubMessageFlag) SaveStream.writeInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, offset);
        Serializer.SaveInt(SaveStream, count);
    }

    public byte[] Save() throws java.io.IOException, XDRException
    {
        // GetLength runs first so the array matches the bytes written; a mismatch shows up as a
        // ByteBuffer overflow.
        byte[] Stream = new byte[GetLength()];
        java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag) SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, offset);
        Serializer.SaveInt(SaveStream, count);

        return Stream;
    }

    public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);

        // The ID is verified before the header is loaded, so the wrong message type throws without
        // touching any field.
        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();

            if(nMsgID != nTempMsgID)
            {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        offset = Serializer.LoadInt(LoadStream);
        count = Serializer.LoadInt(LoadStream);
    }

    /**
     * The parameter offset hides the field of the same name; an out-of-range start throws before
     * any read.
     */
    public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
    {
        if(offset >= Stream.length || offset < 0)
        {
            throw new XDRException("ReqGetRecentlyPlayedGameLog.Load() - Invalid value of offset");
        }

        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        LoadStream.position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();

            if(nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqGetRecentlyPlayedGameLog.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        // this.offset targets the field; the bare name keeps the starting position that is used
        // for the return value.
        this.offset = Serializer.LoadInt(LoadStream);
        count = Serializer.LoadInt(LoadStream);

        // Returns the bytes consumed; for example, starting at 4 and ending at 40 returns 36.
        return LoadStream.position() - offset;
    }

    public void SetSubMessageFlag(boolean bFlag)
    {
        bSubMessageFlag = bFlag;
    }

    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
