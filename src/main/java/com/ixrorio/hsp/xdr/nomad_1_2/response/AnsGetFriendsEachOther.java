/*
 * Encodes and decodes a reply holding a header and a variable-length list of Profile entries, to
 * and from either a stream or a byte array. On the wire come the optional message ID, the header,
 * an int count, then each profile in list order, and all five length, save and load methods follow
 * that same order. Save() sizes its array from GetLength, so the two must count and write the same
 * fields. Loading discards the previous list contents, and the sub-message flag, set beforehand,
 * controls whether the ID prefix is present.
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

public class AnsGetFriendsEachOther implements IMessage
{
    public static final int nMsgID = 225766250;

    public AnsHeader header = new AnsHeader();
    /**
     * Load clears this list and fills it with newly built Profile objects decoded from the input.
     */
    public Vector<Profile> profileList = new Vector<Profile>();

    /**
     * Governs only the leading message ID; the header and profile list are always written and
     * read.
     */
    private boolean bSubMessageFlag = false;

    public AnsGetFriendsEachOther()
    {

    }

    public int GetID()
    {
        return nMsgID;
    }

    public String GetName()
    {
        return "AnsGetFriendsEachOther";
    }

    public int GetLength() throws XDRException
    {
        int nLength = 0;
        Object obj;

        if(!bSubMessageFlag)
            nLength += Serializer.GetIntLength(nMsgID);

        // The fixed 4 is the profile count written before the list; an empty list still costs
        // those 4 bytes, so the smallest body is the header plus 4.
        nLength += Serializer.GetMessageLength(header) + 4;

        for(int i = 0; i < profileList.size(); i++)
        {
            obj = profileList.elementAt(i);
            // Rejects any element that is not an IMessage, which only unchecked raw-type insertion
            // could add, by throwing XDRException.
            if(!(obj instanceof IMessage))
                throw new XDRException("AnsGetFriendsEachOther.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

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

        // Writes the count before the profiles, matching the order both Load methods read them in.
        Serializer.SaveInt(SaveStream, profileList.size());
        for(int i = 0; i < profileList.size(); i++)
        {
            obj = profileList.elementAt(i);
            if(!(obj instanceof IMessage))
                throw new XDRException("AnsGetFriendsEachOther.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

            Serializer.SaveMessage(SaveStream, (IMessage) obj);
        }
    }

    public byte[] Save() throws IOException, XDRException
    {
        // GetLength must count exactly what the puts below write, or a write runs off the array
        // end and the ByteBuffer throws BufferOverflowException.
        byte[] Stream = new byte[GetLength()];
        Object obj;

        // ByteBuffer defaults to big-endian, the same byte order DataOutputStream uses, so both
        // Save methods produce identical bytes.
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

        if(!bSubMessageFlag)
            SaveStream.putInt(nMsgID);

        Serializer.SaveMessage(SaveStream, header);

        Serializer.SaveInt(SaveStream, profileList.size());
        for(int i = 0; i < profileList.size(); i++)
        {
            obj = profileList.elementAt(i);
            if(!(obj instanceof IMessage))
                throw new XDRException("AnsGetFriendsEachOther.GetLength() - Invalid element type. Element type must be XDR.IMessage.");

            Serializer.SaveMessage(SaveStream, (IMessage) obj);
        }

        return Stream;
    }

    public void Load(InputStream Stream) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream(Stream);

        if(!bSubMessageFlag)
        {
            // A stream that ends before four bytes makes readInt throw EOFException.
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);

        // Cleared before reading, so profiles from an earlier load do not survive; a read failure
        // partway leaves only the profiles loaded before it.
        profileList.clear();
        // A count of zero or below builds no profiles and leaves the list empty.
        int profileList_ItemCount = Serializer.LoadInt(LoadStream);
        for(int i = 0; i < profileList_ItemCount; i++)
        {
            Profile Item = new Profile();
            Serializer.LoadMessage(LoadStream, Item);
            profileList.addElement(Item);
        }
    }

    public int Load(byte[] Stream, int offset) throws IOException, XDRException
    {
        // Rejects an offset at or past the array end, which makes an empty array always throw.
        if(offset >= Stream.length || offset < 0)
            throw new XDRException("AnsGetFriendsEachOther.Load() - Invalid value of offset");

        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);

        if(!bSubMessageFlag)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID)
                throw new XDRException("AnsGetFriendsEachOther.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage(LoadStream, header);

        profileList.clear();
        int profileList_ItemCount = Serializer.LoadInt(LoadStream);
        for(int i = 0; i < profileList_ItemCount; i++)
        {
            Profile Item = new Profile();
            Serializer.LoadMessage(LoadStream, Item);
            profileList.addElement(Item);
        }

        // Returns bytes consumed: starting at 16 and finishing at position 96 yields 80.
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
