/*
 * Holds the fields of a create-match request and converts them to and from bytes: an optional int
 * message ID, then the request header, member number, game number, timeout and two strings.
 * GetLength sizes the array that Save() fills, and both Load overloads read fields in the same
 * order both Save overloads write them. The private sub-message flag decides in all of these
 * whether the ID is present, so the reader and the writer must use the same setting.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqCreateMatch implements IMessage
{
    /**
     * Written ahead of every field and compared on load; a mismatch makes either Load throw before
     * any field is read, so a buffer holding a different message type is rejected.
     */
    public static final int nMsgID = 40208618;

    public ReqHeader header = new ReqHeader();
    public long memberNo;
    public int gameNo;
    public int timeout;
    public String memberSelectingMethod;
    public String matchBuffer;

    /**
     * When true, the ID is left out of GetLength, both Saves and both Loads. If a writer and a
     * reader disagree on it, every later field is read four bytes off.
     */
    private boolean bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "ReqCreateMatch";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;

        if(!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(memberNo);
        nLength += Serializer.GetIntLength(gameNo);
        nLength += Serializer.GetIntLength(timeout);
        // Both strings pass the same empty default here as in the Save and Load calls, so the
        // computed size stays in step with what is actually written.
        nLength += Serializer.GetStringLength(memberSelectingMethod, "");
        nLength += Serializer.GetStringLength(matchBuffer, "");

        return nLength;
    }

    public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);

        if(!bSubMessageFlag) SaveStream.writeInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveInt(SaveStream, timeout);
        Serializer.SaveString(SaveStream, memberSelectingMethod, "");
        Serializer.SaveString(SaveStream, matchBuffer, "");
    }

    public byte[] Save() throws java.io.IOException, XDRException
    {
        // The array is exactly GetLength bytes, so a field added to the writes below but not to
        // GetLength overflows the ByteBuffer.
        byte[] Stream = new byte[GetLength()];
        java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);

        // A ByteBuffer is big-endian by default, like DataOutputStream.writeInt, so the ID bytes
        // come out the same from both Save overloads.
        if(!bSubMessageFlag) SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, memberNo);
        Serializer.SaveInt(SaveStream, gameNo);
        Serializer.SaveInt(SaveStream, timeout);
        Serializer.SaveString(SaveStream, memberSelectingMethod, "");
        Serializer.SaveString(SaveStream, matchBuffer, "");

        return Stream;
    }

    public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);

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
        gameNo = Serializer.LoadInt(LoadStream);
        timeout = Serializer.LoadInt(LoadStream);
        memberSelectingMethod = Serializer.LoadString(LoadStream, "");
        matchBuffer = Serializer.LoadString(LoadStream, "");
    }

    public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
    {
        // Only negative offsets and offsets at or past the end are caught here. An offset inside
        // the array but with too few bytes left fails later with a ByteBuffer underflow instead.
        if(offset >= Stream.length || offset < 0)
        {
            throw new XDRException("ReqCreateMatch.Load() - Invalid value of offset");
        }

        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        LoadStream.position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();

            if(nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqCreateMatch.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        gameNo = Serializer.LoadInt(LoadStream);
        timeout = Serializer.LoadInt(LoadStream);
        memberSelectingMethod = Serializer.LoadString(LoadStream, "");
        matchBuffer = Serializer.LoadString(LoadStream, "");

        // Returns how many bytes this message used, so the caller can step to whatever follows;
        // for example, offset 8 with a final position of 48 returns 40.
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
