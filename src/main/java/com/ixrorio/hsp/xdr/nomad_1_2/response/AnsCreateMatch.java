/*
 * Encodes and decodes a reply made of a header followed by one Match, to and from either a stream
 * or a byte array. The wire order is the optional message ID, then header, then match, and
 * GetLength, both Save methods and both Load methods all walk it in that same order. Save() relies
 * on GetLength to size its array exactly. The sub-message flag must be set before any of these
 * calls and decides whether the leading ID is present.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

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

public class AnsCreateMatch implements IMessage
{
    /**
     * Written as the first int of a standalone message and compared on load; a different value
     * makes either Load throw XDRException before any field is read.
     */
    public static final int nMsgID = 165462282;

    public AnsHeader header = new AnsHeader();
    public Match match = new Match();

    /**
     * When true the leading ID is neither counted, written nor expected, so writer and reader must
     * set it alike or the reader misreads every later field by the four bytes of the ID.
     */
    private boolean bSubMessageFlag = false;

    public AnsCreateMatch()
    {

    }

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "AnsCreateMatch";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;

        // Skipping the ID here must match the skips in Save and Load, or Save() gets an array of
        // the wrong size.
        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        nLength += Serializer.GetMessageLength(match);

        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);

        if(!bSubMessageFlag)
            SaveStream.writeInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveMessage(SaveStream, match);
    }

    public byte[] Save() throws IOException, XDRException
    {
        // The array is exactly GetLength bytes, so if GetLength undercounts, a write runs past the
        // end and the ByteBuffer throws BufferOverflowException; its default big-endian order
        // matches DataOutputStream.writeInt.
        byte[] Stream = new byte[GetLength()];

        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
            SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveMessage(SaveStream, match);

        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        Serializer.LoadMessage(LoadStream, match);
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException
    {
        // An offset equal to the array length is rejected too, so an empty array always throws
        // here.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("AnsCreateMatch.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("AnsCreateMatch.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        Serializer.LoadMessage(LoadStream, match);

        // Returns the bytes consumed so a caller can step to whatever follows: starting at offset
        // 8 and ending at position 60 gives 52.
        return LoadStream.position() - offset;
    }

    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
