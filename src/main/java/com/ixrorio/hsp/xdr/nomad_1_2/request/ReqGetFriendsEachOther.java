/*
 * Carries a request for mutual friends as a long member number plus int offset and count behind a
 * request header, and converts it to and from bytes. GetLength gives the exact size that Save()
 * allocates, and the Load overloads read fields back in the order the Save overloads wrote them.
 * The private sub-message flag decides in each of them whether a leading int message ID is
 * present.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqGetFriendsEachOther implements IMessage
{
    public static final int nMsgID = 111616074;

    public ReqHeader header = new ReqHeader();
    public long memberNo;
    public int offset;
    public int count;

    /**
     * False by default, so a new instance writes and expects the ID; setting it true drops the ID
     * from the length, the writes and the reads together.
     */
    private boolean bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "ReqGetFriendsEachOther";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;

        // The ID's size counts only when the ID is written; otherwise Save() would allocate more
        // room than it fills.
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
        // One exact-size array per call; the field order below has to match GetLength and Load.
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
     * offset here is the parameter and hides the field; the check rejects negative values and
     * values at or past the array's end.
     */
    public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
    {
        if(offset >= Stream.length || offset < 0)
        {
            throw new XDRException("ReqGetFriendsEachOther.Load() - Invalid value of offset");
        }

        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        LoadStream.position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();

            if(nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqGetFriendsEachOther.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        memberNo = Serializer.LoadLong(LoadStream);
        // Writes the field through this; the plain name still means the starting position, which
        // the return below depends on.
        this.offset = Serializer.LoadInt(LoadStream);
        count = Serializer.LoadInt(LoadStream);

        // Position minus starting offset gives the bytes read; for example, offset 12 with a final
        // position of 40 returns 28.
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
