/*
 * Turns a match-invitation request into bytes and back: a request header, a match number and a
 * list of member numbers. GetLength works out the exact encoded size, and the array form of Save
 * uses it to allocate its buffer. Both Save forms write, and both Load forms read, in the same
 * order: the message ID unless the sub-message flag is set, the header, matchNo, an item count,
 * then one long per member. Set the sub-message flag the same way on the sender and the receiver,
 * or the stream will be misaligned by the ID field.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class ReqInviteMatchMember implements IMessage
{
    /**
     * Written first when the sub-message flag is off, and compared on load so that bytes from a
     * different message type are rejected.
     */
    public static final int nMsgID = 91191994;

    public ReqHeader          header       = new ReqHeader();
    public long               matchNo;
    public Vector<Long>       memberNoList = new Vector<Long>();

    /**
     * When true, the message ID is neither counted, written nor expected on load, so the encoding
     * begins directly with the header.
     */
    private boolean           bSubMessageFlag = false;

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "ReqInviteMatchMember";
    }

    /**
     * Must add up exactly the fields that Save writes, in the same conditions, because Save()
     * sizes its array from this value.
     */
    public int GetLength() throws XDRException
    {
        int nLength = 0;

        /** Calculate size for message ID if it is not sub-message. */

        if (!bSubMessageFlag) nLength += Serializer.GetIntLength(nMsgID);

        /** Calculate size for non-primitive type. */

        nLength += Serializer.GetMessageLength(header);

        /** Calculate size for each member variables (4 bytes for the list item count). */

        nLength = nLength + Serializer.GetLongLength(matchNo) +
                4;

        // Each element adds one long length, so three members add GetLongLength three times; a
        // null or non-Long element fails instanceof and throws.
        for (int i=0; i < memberNoList.size(); i++)
        {
            Object Item = memberNoList.elementAt(i);

            if (!(Item instanceof Long))
            {
                throw new XDRException("ReqInviteMatchMember.GetLength() - Invalid element type. Element type must be Long.");
            }
            /** Calculate size for Long */

            nLength += Serializer.GetLongLength(((Long)Item).longValue());
        }

        return nLength;
    }

    public void Save(OutputStream Stream) throws java.io.IOException, XDRException
    {
        // DataOutputStream writes the int ID big-endian, matching ByteBuffer's default order in
        // Save(), so both Save forms produce the same bytes.
        java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);

        /** Store message ID if it is not sub-message**/

        if (!bSubMessageFlag) SaveStream.writeInt(nMsgID);

        /** Store non-primitive type. **/

        Serializer.SaveMessage(SaveStream, header);

        /** Store each member variables. */

        Serializer.SaveLong(SaveStream, matchNo);

		// The count goes before the items so Load knows how many longs to read back.
		Serializer.SaveInt(SaveStream, memberNoList.size());

        for (int i=0; i<memberNoList.size(); i++)
        {
            Object Item = memberNoList.elementAt(i);

            if (!(Item instanceof Long))
            {
                throw new XDRException("ReqInviteMatchMember.GetLength() - Invalid element type. Element type must be Long.");
            }
            /** Store Long */

            Serializer.SaveLong(SaveStream, ((Long)Item).longValue());
        }
    }

    /**
     * Builds the encoding in an array sized by GetLength, so any field added here must also be
     * counted there.
     */
    public byte[] Save() throws java.io.IOException, XDRException
    {
        /** Allocate buffer. */

        byte[]     Stream = new byte[GetLength()];
        java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);

        /** Store message ID if it is not sub-message**/

        if (!bSubMessageFlag) SaveStream.putInt(nMsgID);

        /** Store non-primitive type. **/

        Serializer.SaveMessage(SaveStream, header);

        /** Store each member variables. */

        Serializer.SaveLong(SaveStream, matchNo);

		Serializer.SaveInt(SaveStream, memberNoList.size());

        for (int i=0; i<memberNoList.size(); i++)
        {
            Object Item = memberNoList.elementAt(i);

            if (!(Item instanceof Long))
            {
                throw new XDRException("ReqInviteMatchMember.GetLength() - Invalid element type. Element type must be Long.");
            }
            /** Store Long */

            Serializer.SaveLong(SaveStream, ((Long)Item).longValue());
        }

        return Stream;
    }

    public void Load(InputStream Stream) throws java.io.IOException, XDRException
    {
        java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);

        /** Load message identifier if it is not SubMessage **/

        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.readInt();

            // The ID is checked before anything else is read, so on a mismatch the header, matchNo
            // and list are left as they were.
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }

        /** Load non-primitive type. */

        Serializer.LoadMessage(LoadStream, header);

        /** Load each member variables. */

        matchNo = Serializer.LoadLong(LoadStream);

        // Cleared first so that loading into a reused object replaces the list instead of
        // appending to it.
        memberNoList.clear();

        int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);

        // A count of zero, or a negative count, skips the loop and leaves the list empty.
        for ( int i=0; i < memberNoList_ItemCount; i++ )
        {
            Long Item = (Long)(new Long(Serializer.LoadLong(LoadStream)));

            memberNoList.addElement(Item);
        }
    }

    public int Load(final byte[] Stream, int offset) throws java.io.IOException, XDRException
    {
        // Rejects a negative offset or one at or past the end of the array, so an empty array
        // always throws here.
        if (offset >= Stream.length || offset < 0)
        {
            throw new XDRException("ReqInviteMatchMember.Load() - Invalid value of offset");
        }

        /** Load message identifier if it is not SubMessage **/

        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);
        LoadStream.position(offset);

        if (!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();

            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("ReqInviteMatchMember.Load() - Invalid message identifier");
            }
        }

        /** Load non-primitive type. */

        Serializer.LoadMessage(LoadStream, header);

        /** Load each member variables. */

        matchNo = Serializer.LoadLong(LoadStream);

        memberNoList.clear();

        int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);

        for ( int i=0; i < memberNoList_ItemCount; i++ )
        {
            Long Item = (Long)(new Long(Serializer.LoadLong(LoadStream)));

            memberNoList.addElement(Item);
        }

        // Returns the number of bytes consumed, not the end position; starting at offset 10 and
        // ending at position 58 returns 48, which a caller can use to step to the next message.
        return LoadStream.position() - offset;
    }

    /**
     * Call this before GetLength, Save or Load, since each of them checks the flag.
     */
    public void SetSubMessageFlag(boolean bSubMessageFlag)
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag()
    {
        return this.bSubMessageFlag;
    }
};
