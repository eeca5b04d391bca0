/*
 * Encodes and decodes a reply consisting of a header and a variable-length list of PlayedGameLog
 * entries, via either a stream or a byte array. On the wire come the optional message ID, the
 * header, an int entry count, then each log entry in list order. GetLength, both Save methods and
 * both Load methods follow that order, and Save() depends on GetLength for its exact array size.
 * Loading replaces the list contents, and the sub-message flag decides whether the ID prefix is
 * written and expected.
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

public class AnsGetRecentlyPlayedGameLog implements IMessage
{
    public static final int nMsgID = 195770090;

    public AnsHeader header = new AnsHeader();
    /**
     * Load clears this list and fills it with newly built PlayedGameLog objects, so entries taken
     * from it earlier are not updated by a load.
     */
    public Vector<PlayedGameLog> gameLogList = new Vector<PlayedGameLog>();

    /**
     * Affects only the leading message ID; set it the same way on both ends before saving or
     * loading.
     */
    private boolean bSubMessageFlag = false;

    public AnsGetRecentlyPlayedGameLog()
    {

    }

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "AnsGetRecentlyPlayedGameLog";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;
        Object obj;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        // The + 4 reserves room for the entry count; with three logs the total is the ID length,
        // the header length, 4, and the three log lengths.
        nLength += Serializer.GetMessageLength(header) + 4;

        for(int i = 0; i < gameLogList.size(); i++)
        {
            obj = gameLogList.elementAt(i);
            // An element that is not an IMessage, which only unchecked raw-type insertion can add,
            // makes sizing throw XDRException.
            if(!(obj instanceof IMessage))
                throw new XDRException("AnsGetRecentlyPlayedGameLog.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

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

        // The count goes out before the entries because Load reads it first to decide how many
        // PlayedGameLog objects to build.
        Serializer.SaveInt(SaveStream, gameLogList.size());
        for(int i = 0; i < gameLogList.size(); i++)
        {
            obj = gameLogList.elementAt(i);
            if(!(obj instanceof IMessage))
                throw new XDRException("AnsGetRecentlyPlayedGameLog.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

            Serializer.SaveMessage(SaveStream, (IMessage) obj);
        }
    }

    public byte[] Save() throws IOException, XDRException
    {
        // Sized exactly from GetLength; a write that runs past the end makes the ByteBuffer throw
        // BufferOverflowException.
        byte[] Stream = new byte[GetLength()];
        Object obj;

        // ByteBuffer starts in big-endian order, the order DataOutputStream also uses, so this
        // method and Save(OutputStream) emit the same bytes.
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
            SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);

        Serializer.SaveInt(SaveStream, gameLogList.size());
        for(int i = 0; i < gameLogList.size(); i++)
        {
            obj = gameLogList.elementAt(i);
            if(!(obj instanceof IMessage))
                throw new XDRException("AnsGetRecentlyPlayedGameLog.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

            Serializer.SaveMessage(SaveStream, (IMessage) obj);
        }

        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if(!bSubMessageFlag)
        {
            // readInt throws EOFException if the stream ends before the four ID bytes arrive.
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);

        // Cleared before decoding so only this load's entries remain; a failure partway leaves
        // just the entries read before it.
        gameLogList.clear();
        // A count of zero or below yields an empty list, since no iteration runs.
        int gameLogList_ItemCount = Serializer.LoadInt(LoadStream);
        for(int i = 0; i < gameLogList_ItemCount; i++)
        {
            PlayedGameLog Item = new PlayedGameLog();
            Serializer.LoadMessage(LoadStream, Item);
            gameLogList.addElement(Item);
        }
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException
    {
        // An offset at or past the end is refused, so an empty array always throws.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("AnsGetRecentlyPlayedGameLog.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("AnsGetRecentlyPlayedGameLog.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);

        gameLogList.clear();
        int gameLogList_ItemCount = Serializer.LoadInt(LoadStream);
        for(int i = 0; i < gameLogList_ItemCount; i++)
        {
            PlayedGameLog Item = new PlayedGameLog();
            Serializer.LoadMessage(LoadStream, Item);
            gameLogList.addElement(Item);
        }

        // Returns bytes consumed: starting at 0 and ending at position 44 returns 44, the offset
        // where any following data begins.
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
