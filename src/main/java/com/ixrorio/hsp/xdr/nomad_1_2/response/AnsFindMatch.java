/*
 * Encodes and decodes a reply carrying a header and a variable-length list of Match entries,
 * through either a stream or a byte array. The wire order is the optional message ID, the header,
 * an int item count, then each match in list order. GetLength, both Save methods and both Load
 * methods walk that order identically, and Save() relies on GetLength to size its array. Each Load
 * replaces the list contents rather than appending to them. The sub-message flag must be set
 * before these calls when the message is embedded in another.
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

public class AnsFindMatch implements IMessage
{
    public static final int nMsgID = 186968298;

    public AnsHeader header = new AnsHeader();
    /**
     * Load clears this list and fills it with newly built Match objects, so Match objects taken
     * from it before a load are not updated by that load.
     */
    public Vector<Match> matchList = new Vector<Match>();

    /**
     * When true the ID is left out of length, output and input alike; both ends must agree or
     * every later field is read shifted.
     */
    private boolean bSubMessageFlag = false;

    public AnsFindMatch()
    {

    }

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "AnsFindMatch";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;
        Object obj;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        // The + 4 covers the item count written ahead of the list; with two matches the total is
        // the ID length, the header length, 4, and both match lengths.
        nLength += Serializer.GetMessageLength(header) + 4;

        for(int i = 0; i < matchList.size(); i++)
        {
            obj = matchList.elementAt(i);
            // An element that is not an IMessage can only get in through unchecked raw-type
            // insertion; it aborts sizing with XDRException.
            if(!(obj instanceof IMessage))
                throw new XDRException("AnsFindMatch.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

            nLength += Serializer.GetMessageLength((IMessage) obj);
        }

        return nLength;
    }

    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        Object obj;

        if(!bSubMessageFlag)
            SaveStream.writeInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);

        // The count goes out before the elements so Load knows how many Match objects to build.
        Serializer.SaveInt(SaveStream, matchList.size());
        for(int i = 0; i < matchList.size(); i++)
        {
            obj = matchList.elementAt(i);
            if(!(obj instanceof IMessage))
                throw new XDRException("AnsFindMatch.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

            Serializer.SaveMessage(SaveStream, (IMessage) obj);
        }
    }

    public byte[] Save() throws IOException, XDRException
    {
        // Exact-size array: the writes below must add up to GetLength, or the ByteBuffer throws
        // BufferOverflowException when one runs past the end.
        byte[] Stream = new byte[GetLength()];
        Object obj;

        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
            SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);

        Serializer.SaveInt(SaveStream, matchList.size());
        for(int i = 0; i < matchList.size(); i++)
        {
            obj = matchList.elementAt(i);
            if(!(obj instanceof IMessage))
                throw new XDRException("AnsFindMatch.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

            Serializer.SaveMessage(SaveStream, (IMessage) obj);
        }

        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if(!bSubMessageFlag)
        {
            // DataInputStream.readInt throws EOFException if the stream ends before four bytes
            // arrive, before any field is decoded.
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);

        // Cleared first so a reused instance holds only the decoded entries; if a later read
        // throws, the list keeps only the entries read so far.
        matchList.clear();
        // A count of zero or below leaves the list empty, since the loop body never runs.
        int matchList_ItemCount = Serializer.LoadInt(LoadStream);
        for(int i = 0; i < matchList_ItemCount; i++)
        {
            Match Item = new Match();
            Serializer.LoadMessage(LoadStream, Item);
            matchList.addElement(Item);
        }
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException
    {
        // Rejects an offset at or past the end, so an empty array always throws.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("AnsFindMatch.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("AnsFindMatch.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);

        matchList.clear();
        int matchList_ItemCount = Serializer.LoadInt(LoadStream);
        for(int i = 0; i < matchList_ItemCount; i++)
        {
            Match Item = new Match();
            Serializer.LoadMessage(LoadStream, Item);
            matchList.addElement(Item);
        }

        // Bytes consumed from offset: reading from 0 to position 120 returns 120, which is where a
        // following message would start.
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
