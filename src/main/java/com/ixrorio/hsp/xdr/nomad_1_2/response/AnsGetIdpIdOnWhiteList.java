/*
 * Holds a white-list response made of a header, a count-prefixed list of long member numbers and a
 * count-prefixed list of strings, and converts it to and from bytes. The bytes are, in order, the
 * message ID (unless the sub-message flag is set), the header, the long list and the string list.
 * Each list is preceded by its own count. GetLength must stay in step with the array form of Save,
 * which allocates exactly that many bytes. Both Load forms read the fields back in the same order.
 * The shared sub-message flag decides whether the ID is present, so it must be the same on both
 * sides.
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

public class AnsGetIdpIdOnWhiteList implements IMessage
{
    /**
     * The ID is the first int outside a sub-message, and it is checked on load to make sure the
     * bytes belong to this message type.
     */
    public static final int nMsgID = 137810458;
    public AnsHeader header = new AnsHeader();
    /**
     * Its length is written separately from idpIdList's, so this class does not guarantee that the
     * two lists line up one to one.
     */
    public Vector<Long> memberNoList = new Vector<Long>();
    public Vector<String> idpIdList = new Vector<String>();
    /**
     * When set, every size, write and read leaves out the leading message ID.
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
        return "AnsGetIdpIdOnWhiteList";
    }

    @Override
    public int GetLength() throws XDRException
    {
        // With one member number and two strings outside a sub-message, the size is the ID length
        // plus the header length plus 4 plus one long length plus 4 plus the two string lengths.
        int nLength = 0;
        if (false == bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        // element count prefix
        nLength += 4;
        for (int i = 0; i < memberNoList.size(); i++)
        {
            Object obj = memberNoList.elementAt(i);
            // A non-Long element aborts with XDRException, even though the field is declared as
            // Vector<Long>, because raw or unchecked code could still have added one.
            if (!(obj instanceof Long))
            {
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be Long.");
            }
            nLength += Serializer.GetLongLength(((Long)obj).longValue());
        }
        // element count prefix
        nLength += 4;
        for (int i = 0; i < idpIdList.size(); i++)
        {
            Object obj = idpIdList.elementAt(i);
            if (!(obj instanceof String))
            {
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be String.");
            }
            // The same "" second argument is passed here, in SaveString and in LoadString, so the
            // counted size and the written bytes agree.
            nLength += Serializer.GetStringLength(((String)obj), (""));
        }
        return nLength;
    }

    @Override
    public void Save(OutputStream Stream)
            throws IOException, XDRException
    {
        // This wrapper is left unflushed and unclosed, so ownership of the underlying stream stays
        // with the caller.
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        if (false == bSubMessageFlag)
        {
            SaveStream.writeInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, memberNoList.size());
        for (int i = 0; i < memberNoList.size(); i++)
        {
            Object obj = memberNoList.elementAt(i);
            if (!(obj instanceof Long))
            {
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be Long.");
            }
            Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
        }
        // The string count follows the last member number, so both Load forms read the lists in
        // this order.
        Serializer.SaveInt(SaveStream, idpIdList.size());
        for (int i = 0; i < idpIdList.size(); i++)
        {
            Object obj = idpIdList.elementAt(i);
            if (!(obj instanceof String))
            {
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be String.");
            }
            Serializer.SaveString(SaveStream, ((String)obj), (""));
        }
    }

    @Override
    public byte[] Save()
            throws IOException, XDRException
    {
        // The array length comes from GetLength, so any field written below but not counted there
        // makes a ByteBuffer put throw BufferOverflowException.
        byte[] Stream = new byte[GetLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (false == bSubMessageFlag)
        {
            SaveStream.putInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, memberNoList.size());
        for (int i = 0; i < memberNoList.size(); i++)
        {
            Object obj = memberNoList.elementAt(i);
            if (!(obj instanceof Long))
            {
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be Long.");
            }
            Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
        }
        Serializer.SaveInt(SaveStream, idpIdList.size());
        for (int i = 0; i < idpIdList.size(); i++)
        {
            Object obj = idpIdList.elementAt(i);
            if (!(obj instanceof String))
            {
                throw new XDRException("AnsGetIdpIdOnWhiteList.GetLength() - Invalid element type. Element type must be String.");
            }
            Serializer.SaveString(SaveStream, ((String)obj), (""));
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
            // DataInputStream.readInt throws EOFException if fewer than four bytes remain.
            nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        int memberNoList_ItemCount;
        // Clearing first means a repeated Load replaces earlier values; a count of zero or below
        // leaves the list empty.
        memberNoList.clear();
        memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < memberNoList_ItemCount; i++)
        {
            Long Item = new Long(Serializer.LoadLong(LoadStream));
            memberNoList.addElement(Item);
        }
        int idpIdList_ItemCount;
        // Cleared on its own, so a failure while reading the second list leaves memberNoList
        // filled and idpIdList partly loaded.
        idpIdList.clear();
        idpIdList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < idpIdList_ItemCount; i++)
        {
            // Each string is read with the same "" argument that was used when it was saved.
            String Item = new String(Serializer.LoadString(LoadStream, ("")));
            idpIdList.addElement(Item);
        }
    }

    @Override
    public int Load(byte[] Stream, int offset)
            throws IOException, XDRException
    {
        int nTempMsgID;
        // Only offsets from 0 to length minus 1 are accepted, so an empty array always fails here.
        if ((offset >= Stream.length) || (offset < 0))
        {
            throw new XDRException("AnsGetIdpIdOnWhiteList.Load() - Invalid value of offset");
        }
        // The buffer wraps the caller's whole array, and its position is then moved to offset, so
        // reading begins at the requested byte.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);
        if (false == bSubMessageFlag)
        {
            nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("AnsGetIdpIdOnWhiteList.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        int memberNoList_ItemCount;
        memberNoList.clear();
        // Counts and values share one buffer position, so each read starts exactly where the
        // previous one ended.
        memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < memberNoList_ItemCount; i++)
        {
            Long Item = new Long(Serializer.LoadLong(LoadStream));
            memberNoList.addElement(Item);
        }
        int idpIdList_ItemCount;
        idpIdList.clear();
        idpIdList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < idpIdList_ItemCount; i++)
        {
            String Item = new String(Serializer.LoadString(LoadStream, ("")));
            idpIdList.addElement(Item);
        }
        // Returns how many bytes this message took from the array; starting at offset 8 and
        // finishing at position 50 returns 42.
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
