/*
 * Holds a game white list response, a header followed by a count-prefixed list of long values, and
 * converts it to and from bytes. GetLength, both Save forms and both Load forms all use the same
 * field order: the optional message ID, then the header, then the count, then each value.
 * GetLength gives the size that the array form of Save allocates, so the two must change together.
 * All of them read the sub-message flag, so the writing side and the reading side must set it the
 * same way for the bytes to line up.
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
import java.util.Vector;

public class AnsGetGameWhiteList implements IMessage
{
    /**
     * Written as the first int unless the sub-message flag is set, and compared on load so that
     * bytes of any other message type are rejected.
     */
    public static final int nMsgID = 143226282;
    public AnsHeader header = new AnsHeader();
    /**
     * The element type is Long, but every pass still checks each element, so an object that got in
     * through unchecked code fails with XDRException and not with a ClassCastException.
     */
    public Vector<Long> gameWhiteList = new Vector<Long>();
    /**
     * When true, each method leaves out the leading message ID, both from the size and from the
     * bytes.
     */
    private boolean bSubMessageFlag = false;

    @Override
    public int GetID()
    {
        return nMsgID;
    }

    @Override
    public String GetName()
    {
        return "AnsGetGameWhiteList";
    }

    @Override
    public int GetLength() throws XDRException
    {
        // Adds up the same items that Save writes, in the same order; for three ids outside a
        // sub-message the result is the ID length plus the header length plus 4 plus three long
        // lengths.
        int nLength = 0;
        if (false == bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        // element count prefix
        nLength += 4;
        for (int i = 0; i < gameWhiteList.size(); i++)
        {
            Object obj = gameWhiteList.elementAt(i);
            if (!(obj instanceof Long))
            {
                throw new XDRException("AnsGetGameWhiteList.GetLength() - Invalid element type. Element type must be Long.");
            }
            nLength += Serializer.GetLongLength(((Long)obj).longValue());
        }
        return nLength;
    }

    @Override
    public void Save(OutputStream Stream)
            throws IOException, XDRException
    {
        // The wrapper is neither flushed nor closed here, so the caller keeps ownership of the
        // underlying stream.
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        if (false == bSubMessageFlag)
        {
            SaveStream.writeInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameWhiteList.size());
        for (int i = 0; i < gameWhiteList.size(); i++)
        {
            Object obj = gameWhiteList.elementAt(i);
            if (!(obj instanceof Long))
            {
                throw new XDRException("AnsGetGameWhiteList.GetLength() - Invalid element type. Element type must be Long.");
            }
            Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
        }
    }

    @Override
    public byte[] Save()
            throws IOException, XDRException
    {
        // The array is sized once from GetLength, so any field added here must also be counted
        // there, or a ByteBuffer put will pass the limit and throw BufferOverflowException.
        byte[] Stream = new byte[GetLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (false == bSubMessageFlag)
        {
            SaveStream.putInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, gameWhiteList.size());
        for (int i = 0; i < gameWhiteList.size(); i++)
        {
            Object obj = gameWhiteList.elementAt(i);
            if (!(obj instanceof Long))
            {
                throw new XDRException("AnsGetGameWhiteList.GetLength() - Invalid element type. Element type must be Long.");
            }
            Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
        }
        return Stream;
    }

    @Override
    public void Load(InputStream Stream)
            throws IOException, XDRException
    {
        int nTempMsgID;
        DataInputStream LoadStream = new DataInputStream(Stream);
        if (false == bSubMessageFlag)
        {
            // DataInputStream.readInt throws EOFException if the stream ends before four bytes are
            // read.
            nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        int gameWhiteList_ItemCount;
        // Clearing first makes a repeated Load replace the old values and not append to them; a
        // count of zero or below leaves the list empty, because the loop never runs.
        gameWhiteList.clear();
        gameWhiteList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < gameWhiteList_ItemCount; i++)
        {
            Long Item = new Long(Serializer.LoadLong(LoadStream));
            gameWhiteList.addElement(Item);
        }
    }

    @Override
    public int Load(byte[] Stream, int offset)
            throws IOException, XDRException
    {
        int nTempMsgID;
        // The offset must lie between 0 and length minus 1, so an empty array is always rejected.
        if ((offset >= Stream.length) || (offset < 0))
        {
            throw new XDRException("AnsGetGameWhiteList.Load() - Invalid value of offset");
        }
        // The start position is then set through the Buffer type, which binds the call to
        // Buffer.position(int) and not to a ByteBuffer override.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);
        if (false == bSubMessageFlag)
        {
            nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("AnsGetGameWhiteList.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        int gameWhiteList_ItemCount;
        gameWhiteList.clear();
        gameWhiteList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < gameWhiteList_ItemCount; i++)
        {
            Long Item = new Long(Serializer.LoadLong(LoadStream));
            gameWhiteList.addElement(Item);
        }

        // Returns the number of bytes consumed so a caller can go on at offset plus the result;
        // for example, starting at offset 10 and ending at position 30 returns 20.
        return LoadStream.position() - offset;
    }

    @Override
    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    @Override
    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
