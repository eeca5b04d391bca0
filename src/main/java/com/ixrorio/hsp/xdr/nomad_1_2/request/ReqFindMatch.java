/*
 * Serializes a find-match request and reads it back. The layout is an optional int message ID, the
 * request header, a long member number, then three ints: game number, offset and count. GetLength,
 * the two Save overloads and the two Load overloads all walk the fields in that order, and each
 * one checks the private sub-message flag to decide whether the ID is present.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqFindMatch implements IMessage
{
    public static final int nMsgID = 231171738;

    public ReqHeader header = new ReqHeader();
    public long memberNo;
    public int gameNo;
    public int offset;
    public int count;

    /**
     * Shared by every size, write and read path; toggling it between Save and Load on the same
     * bytes shifts every field by the ID's width.
     */
    private boolean bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "ReqFindMatch";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;

        if(!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(gameNo);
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
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveInt(SaveStream, offset);
        Serializer.SaveInt(SaveStream, count);
    }

    public byte[] Save() throws java.io.IOException, XDRException
    {
        // Sizes the array from GetLength before writing, so both methods must list the same fields
        // or the puts run past the end.
        byte[] Stream = new byte[GetLength()];
        java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag) SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveInt(SaveStream, offset);
        Serializer.SaveInt(SaveStream, count);

        return Stream;
    }

    public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);

        if(!bSubMessageFlag)
        {
            // DataInputStream.readInt throws EOFException if the stream ends before four bytes
            // arrive, so a short stream fails here rather than being caught by the ID check.
            int nTempMsgID = LoadStream.readInt();

            if(nMsgID != nTempMsgID)
            {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        offset = Serializer.LoadInt(LoadStream);
        count = Serializer.LoadInt(LoadStream);
    }

    /**
     * The parameter offset shadows the field of the same name; inside this method the bare name is
     * the starting position in the array.
     */
    public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
    {
        if(offset >= Stream.length || offset < 0)
        {
            throw new XDRException("ReqFindMatch.Load() - Invalid value of offset");
        }

        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        LoadStream.position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();

            if(nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqFindMatch.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        // this.offset is needed to store into the field; without it the loaded value would
        // overwrite the parameter and break the returned byte count.
        this.offset = Serializer.LoadInt(LoadStream);
        count = Serializer.LoadInt(LoadStream);

        // Uses the parameter, not the field, so the result is the bytes consumed; for example,
        // starting at 0 and ending at 36 returns 36.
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
