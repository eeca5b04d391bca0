/*
 * Encodes a request for one match, identified by a long match number behind a request header, and
 * decodes it again. Both Save overloads write an optional int message ID, then the header, then
 * the number, in the order GetLength measures. Both Load overloads check the ID, when present,
 * before filling the header and the match number.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqGetMatch implements IMessage
{
    /**
     * Checked by both Load overloads whenever the sub-message flag is false; any other leading int
     * ends the load with an XDRException.
     */
    public static final int nMsgID = 107883178;

    public ReqHeader header = new ReqHeader();
    public long matchNo;

    /**
     * Drops the leading ID from every size, write and read path; it must be set the same way on
     * the encoding side and the decoding side.
     */
    private boolean bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "ReqGetMatch";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;

        if(!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetLongLength(matchNo);

        return nLength;
    }

    public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);

        if(!bSubMessageFlag) SaveStream.writeInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, matchNo);
    }

    public byte[] Save() throws java.io.IOException, XDRException
    {
        // The buffer is exactly the computed length, so the two writes below fill it completely
        // and nothing trails the match number.
        byte[] Stream = new byte[GetLength()];
        java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag) SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveLong(SaveStream, matchNo);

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

        // The header is read in place into the existing header object rather than being replaced.
        Serializer.LoadMessage(LoadStream, header);
        matchNo = Serializer.LoadLong(LoadStream);
    }

    public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException
    {
        // Bounds are checked before wrapping; an offset equal to the array length throws here even
        // for an empty message.
        if(offset >= Stream.length || offset < 0)
        {
            throw new XDRException("ReqGetMatch.Load() - Invalid value of offset");
        }

        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        LoadStream.position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();

            if(nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqGetMatch.Load() - Invalid message identifier");
            }
        }

        Serializer.LoadMessage(LoadStream, header);
        matchNo = Serializer.LoadLong(LoadStream);

        // Reports the bytes consumed starting at offset, letting a caller read several messages in
        // turn from one array.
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
