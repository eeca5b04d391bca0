/*
 * Encodes and decodes a reply combining a header, one Match and a variable-length list of
 * MatchMember entries, through either a stream or a byte array. The wire order is the optional
 * message ID, header, match, an int member count, then each member in list order. GetLength, both
 * Save methods and both Load methods walk those fields identically, and Save() uses GetLength to
 * size its array. Each Load rebuilds the member list from scratch. The sub-message flag, set
 * before these calls, controls only the ID prefix.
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

public class AnsGetMatch implements IMessage
{
    public static final int nMsgID = 202456730;

    public AnsHeader header = new AnsHeader();
    public Match match = new Match();
    /**
     * Load clears this list and fills it with newly built MatchMember objects, while header and
     * match are decoded into their existing objects.
     */
    public Vector<MatchMember> matchMemberList = new Vector<MatchMember>();

    /**
     * When true the message ID is neither counted, written nor expected; the sender's and
     * receiver's settings must agree or every later field is read shifted.
     */
    private boolean bSubMessageFlag = false;

    public AnsGetMatch()
    {

    }

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "AnsGetMatch";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;
        Object obj;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        nLength += Serializer.GetMessageLength(header);
        // The + 4 is for the member count, not part of match; with no members the body is the
        // header length plus the match length plus 4.
        nLength += Serializer.GetMessageLength(match) + 4;

        for(int i = 0; i < matchMemberList.size(); i++)
        {
            obj = matchMemberList.elementAt(i);
            // Elements that are not IMessage can only come from unchecked raw-type insertion and
            // abort sizing with XDRException.
            if(!(obj instanceof IMessage))
                throw new XDRException("AnsGetMatch.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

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
        // Match is written before the member count, so a reader must decode it before reading the
        // count.
        Serializer.SaveMessage(SaveStream, match);

        // The count precedes the members so Load knows how many MatchMember objects to build.
        Serializer.SaveInt(SaveStream, matchMemberList.size());
        for(int i = 0; i < matchMemberList.size(); i++)
        {
            obj = matchMemberList.elementAt(i);
            if(!(obj instanceof IMessage))
                throw new XDRException("AnsGetMatch.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

            Serializer.SaveMessage(SaveStream, (IMessage) obj);
        }
    }

    public byte[] Save() throws IOException, XDRException
    {
        // The array holds exactly GetLength bytes; if the writes below exceed it, the ByteBuffer
        // throws BufferOverflowException.
        byte[] Stream = new byte[GetLength()];
        Object obj;

        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
            SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveMessage(SaveStream, match);

        Serializer.SaveInt(SaveStream, matchMemberList.size());
        for(int i = 0; i < matchMemberList.size(); i++)
        {
            obj = matchMemberList.elementAt(i);
            if(!(obj instanceof IMessage))
                throw new XDRException("AnsGetMatch.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

            Serializer.SaveMessage(SaveStream, (IMessage) obj);
        }

        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if(!bSubMessageFlag)
        {
            // readInt throws EOFException when fewer than four bytes remain in the stream.
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        Serializer.LoadMessage(LoadStream, match);

        // Cleared first so a reused instance holds only this load's members; if a later read
        // throws, header and match may already be overwritten and the list is partly filled.
        matchMemberList.clear();
        // A count of zero or below leaves the list empty, since the loop never runs.
        int matchMemberList_ItemCount = Serializer.LoadInt(LoadStream);
        for(int i = 0; i < matchMemberList_ItemCount; i++)
        {
            MatchMember Item = new MatchMember();
            Serializer.LoadMessage(LoadStream, Item);
            matchMemberList.addElement(Item);
        }
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException
    {
        // Also rejects an offset equal to the length, so an empty array always throws.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("AnsGetMatch.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("AnsGetMatch.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);
        Serializer.LoadMessage(LoadStream, match);

        matchMemberList.clear();
        int matchMemberList_ItemCount = Serializer.LoadInt(LoadStream);
        for(int i = 0; i < matchMemberList_ItemCount; i++)
        {
            MatchMember Item = new MatchMember();
            Serializer.LoadMessage(LoadStream, Item);
            matchMemberList.addElement(Item);
        }

        // Reports bytes consumed: offset 4 ending at position 204 returns 200, letting a caller
        // continue at 204.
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
