/*
 * Holds a response made of a header and two separately counted lists, one of long values and one
 * of strings, and converts it to and from bytes. The layout is the optional message ID, the
 * header, the first count and its longs, then the second count and its strings. GetLength, both
 * Save forms and both Load forms go through it in that order. The array form of Save allocates
 * exactly GetLength bytes, so these methods must be changed together. All of them read the
 * sub-message flag, and it must match on the writing and reading sides.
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

public class AnsGetHidListBySno implements IMessage
{
    /**
     * Written first unless the sub-message flag is set; on load a mismatch aborts with
     * XDRException before anything else is read.
     */
    public static final int nMsgID = 153606362;
    public AnsHeader header = new AnsHeader();
    /**
     * Each list carries its own count in the bytes, and nothing in this class requires sNoList and
     * hIdList to have the same size or keeps their positions paired.
     */
    public Vector<Long> sNoList = new Vector<Long>();
    public Vector<String> hIdList = new Vector<String>();
    /**
     * When true, the message ID is skipped in the size, in both Save forms and in both Load forms.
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
        return "AnsGetHidListBySno";
    }

    @Override
    public int GetLength() throws XDRException
    {
        // For two longs and one string outside a sub-message, the total is the ID length plus the
        // header length plus 4 plus two long lengths plus 4 plus that string's length.
        int nLength = 0;
        if (false == bSubMessageFlag)
        {
            nLength += Serializer.GetIntLength(nMsgID);
        }
        nLength += Serializer.GetMessageLength(header);
        // element count prefix
        nLength += 4;
        for (int i = 0; i < sNoList.size(); i++)
        {
            Object obj = sNoList.elementAt(i);
            // The element check runs before any size is added, so one bad element aborts the whole
            // size calculation.
            if (!(obj instanceof Long))
            {
                throw new XDRException("AnsGetHidListBySno.GetLength() - Invalid element type. Element type must be Long.");
            }
            nLength += Serializer.GetLongLength(((Long)obj).longValue());
        }
        // element count prefix
        nLength += 4;
        for (int i = 0; i < hIdList.size(); i++)
        {
            Object obj = hIdList.elementAt(i);
            if (!(obj instanceof String))
            {
                throw new XDRException("AnsGetHidListBySno.GetLength() - Invalid element type. Element type must be String.");
            }
            // The string size uses the same "" second argument that SaveString and LoadString
            // receive, which keeps the counted size equal to what is written.
            nLength += Serializer.GetStringLength(((String)obj), (""));
        }
        return nLength;
    }

    @Override
    public void Save(OutputStream Stream)
            throws IOException, XDRException
    {
        // This wrapper is neither flushed nor closed, so the caller's stream stays open and owned
        // by the caller.
        DataOutputStream SaveStream = new DataOutputStream(Stream);
        if (false == bSubMessageFlag)
        {
            SaveStream.writeInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, sNoList.size());
        for (int i = 0; i < sNoList.size(); i++)
        {
            Object obj = sNoList.elementAt(i);
            if (!(obj instanceof Long))
            {
                throw new XDRException("AnsGetHidListBySno.GetLength() - Invalid element type. Element type must be Long.");
            }
            Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
        }
        // The second count is written only after every long, so a reader must finish the first
        // list before it reaches this count.
        Serializer.SaveInt(SaveStream, hIdList.size());
        for (int i = 0; i < hIdList.size(); i++)
        {
            Object obj = hIdList.elementAt(i);
            if (!(obj instanceof String))
            {
                throw new XDRException("AnsGetHidListBySno.GetLength() - Invalid element type. Element type must be String.");
            }
            Serializer.SaveString(SaveStream, ((String)obj), (""));
        }
    }

    @Override
    public byte[] Save()
            throws IOException, XDRException
    {
        // The buffer is exactly GetLength bytes long, so writing more than GetLength counted makes
        // a ByteBuffer put throw BufferOverflowException.
        byte[] Stream = new byte[GetLength()];
        ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
        if (false == bSubMessageFlag)
        {
            SaveStream.putInt(nMsgID);
        }
        Serializer.SaveMessage(SaveStream, header);
        Serializer.SaveInt(SaveStream, sNoList.size());
        for (int i = 0; i < sNoList.size(); i++)
        {
            Object obj = sNoList.elementAt(i);
            if (!(obj instanceof Long))
            {
                throw new XDRException("AnsGetHidListBySno.GetLength() - Invalid element type. Element type must be Long.");
            }
            Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
        }
        Serializer.SaveInt(SaveStream, hIdList.size());
        for (int i = 0; i < hIdList.size(); i++)
        {
            Object obj = hIdList.elementAt(i);
            if (!(obj instanceof String))
            {
                throw new XDRException("AnsGetHidListBySno.GetLength() - Invalid element type. Element type must be String.");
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
            // Reading the ID consumes four bytes; DataInputStream throws EOFException if the
            // stream is shorter than that.
            nTempMsgID = LoadStream.readInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("CLoginReq.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        int sNoList_ItemCount;
        // Clearing before reading makes Load replace the earlier contents; a count of zero or
        // below leaves the list empty.
        sNoList.clear();
        sNoList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < sNoList_ItemCount; i++)
        {
            Long Item = new Long(Serializer.LoadLong(LoadStream));
            sNoList.addElement(Item);
        }
        int hIdList_ItemCount;
        // The second list is cleared on its own, so if the first list loads and a later read
        // fails, sNoList holds new data while hIdList is empty.
        hIdList.clear();
        hIdList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < hIdList_ItemCount; i++)
        {
            // Each string is read with the same "" argument used when it was saved.
            String Item = new String(Serializer.LoadString(LoadStream, ("")));
            hIdList.addElement(Item);
        }
    }

    @Override
    public int Load(byte[] Stream, int offset)
            throws IOException, XDRException
    {
        int nTempMsgID;
        // Offsets outside 0 to length minus 1 are refused, which also rejects every empty array.
        if ((offset >= Stream.length) || (offset < 0))
        {
            throw new XDRException("AnsGetHidListBySno.Load() - Invalid value of offset");
        }
        // The position is moved to offset through the Buffer type, so reading starts there and not
        // at index 0.
        ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
        ((Buffer) LoadStream).position(offset);
        if (false == bSubMessageFlag)
        {
            nTempMsgID = LoadStream.getInt();
            if (nMsgID != nTempMsgID)
            {
                throw new XDRException("AnsGetHidListBySno.Load() - Invalid message identifier");
            }
        }
        Serializer.LoadMessage(LoadStream, header);
        int sNoList_ItemCount;
        sNoList.clear();
        sNoList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < sNoList_ItemCount; i++)
        {
            Long Item = new Long(Serializer.LoadLong(LoadStream));
            sNoList.addElement(Item);
        }

        // Reading continues from where the last long ended, because both lists share one buffer
        // position.
        int hIdList_ItemCount;
        hIdList.clear();
        hIdList_ItemCount = Serializer.LoadInt(LoadStream);
        for (int i = 0; i < hIdList_ItemCount; i++)
        {
            String Item = new String(Serializer.LoadString(LoadStream, ("")));
            hIdList.addElement(Item);
        }

        // The difference between the final position and offset is the size of this message in the
        // array; a message read from offset 4 that ends at 40 returns 36.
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
