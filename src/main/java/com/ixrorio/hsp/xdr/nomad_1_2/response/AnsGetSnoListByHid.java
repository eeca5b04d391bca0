/*
 * Serializes and parses a response carrying an AnsHeader and three separate lists: String hIdList,
 * Long sNoList and String nickNameList. The layout is an optional int message ID, the header, then
 * for each list in that fixed order an int count followed by its elements. GetLength sizes the
 * array that Save() fills, while Save(OutputStream) and both Load methods follow the same order.
 * Each list has its own count, so nothing here keeps the three lists the same length. The
 * sub-message flag must be set before these calls and decides whether the ID is present.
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
import java.util.Vector;

/**
 * 
 * 
 * 해당 유저의 관계 sno 조회 응답
 * 
 *
 */
public class AnsGetSnoListByHid implements IMessage
{
    public static final int nMsgID = 228769866;

    public AnsHeader header;
    /**
     * Serialized first among the lists, each element through SaveString with an empty second
     * argument.
     */
    public Vector<String> hIdList;
    /**
     * Serialized second, each element through SaveLong; a null element fails the Long check and
     * throws XDRException.
     */
    public Vector<Long> sNoList;
    /**
     * Serialized last, in the same way as hIdList.
     */
    public Vector<String> nickNameList;

    public int GetID() { return nMsgID; }
    /**
     * False by default; when true the message ID is skipped everywhere, so both ends must use the
     * same setting.
     */
    private boolean bSubMessageFlag;

    public String GetName() { return "AnsGetSnoListByHid"; }


    public AnsGetSnoListByHid()
    {
        header = new AnsHeader();
        hIdList = new Vector<String>();
        sNoList = new Vector<Long>();
        nickNameList = new Vector<String>();
        bSubMessageFlag = false;
    }


    public int GetLength() throws XDRException
    {
        int i;
        int nLength = 0;

        if(bSubMessageFlag==false) nLength += Serializer.GetIntLength( nMsgID );

        nLength += Serializer.GetMessageLength(header);
        // Each list adds 4 bytes for its count plus its elements. Example: with the flag off, two
        // ids, two numbers and no nicknames, the size is the ID length plus the header length plus
        // 4 plus both string lengths plus 4 plus both long lengths plus 4.
        nLength += 4;
        for(i=0; i<hIdList.size(); i++)
        {
            Object obj = hIdList.elementAt(i);

            if(obj instanceof String) nLength += Serializer.GetStringLength((String)obj, "");
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be String.");
        }
        // Counted after the hIdList elements because Save writes the sNoList count only after all
        // of them.
        nLength += 4;
        for(i=0; i<sNoList.size(); i++)
        {
            Object obj = sNoList.elementAt(i);

            if(obj instanceof Long)                nLength += Serializer.GetLongLength(((Long)obj).longValue());
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be Long.");
        }
        // The count for the last list is still sized as 4 bytes when the list is empty.
        nLength += 4;
        for(i=0; i<nickNameList.size(); i++)
        {
            Object obj = nickNameList.elementAt(i);

            if(obj instanceof String) nLength += Serializer.GetStringLength((String)obj, "");
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be String.");
        }

        return nLength;
    }


    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        int i;
        DataOutputStream SaveStream = new DataOutputStream( Stream );

        if(bSubMessageFlag==false) SaveStream.writeInt( nMsgID );

        Serializer.SaveMessage( SaveStream, header);
        // The lists must go out in the same order that Load reads them: hIdList, then sNoList,
        // then nickNameList.
        Serializer.SaveInt( SaveStream, hIdList.size());
        for(i=0; i<hIdList.size(); i++)
        {
            Object obj = hIdList.elementAt(i);

            if(obj instanceof String)                Serializer.SaveString( SaveStream, (String)obj, "");
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be String.");
        }
        Serializer.SaveInt( SaveStream, sNoList.size());
        for(i=0; i<sNoList.size(); i++)
        {
            Object obj = sNoList.elementAt(i);

            if(obj instanceof Long)                Serializer.SaveLong( SaveStream,
            ((Long)obj).longValue());
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be Long.");
        }
        Serializer.SaveInt( SaveStream, nickNameList.size());
        for(i=0; i<nickNameList.size(); i++)
        {
            Object obj = nickNameList.elementAt(i);

            if(obj instanceof String)                Serializer.SaveString( SaveStream, (String)obj, "");
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be String.");
        }
    }


    public byte[] Save() throws IOException, XDRException
    {
        int i;
        // The exact GetLength size means that any change to the field order or to the element
        // encoding must be made in both methods.
        byte []                 Stream     = new byte[ GetLength() ];
        java.nio.ByteBuffer     SaveStream = java.nio.ByteBuffer.wrap( Stream );

        if(bSubMessageFlag==false) SaveStream.putInt( nMsgID );

        Serializer.SaveMessage( SaveStream, header);
        Serializer.SaveInt( SaveStream, hIdList.size());
        for(i=0; i<hIdList.size(); i++)
        {
            Object obj = hIdList.elementAt(i);

            if(obj instanceof String)                Serializer.SaveString( SaveStream, (String)obj, "");
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be String.");
        }
        Serializer.SaveInt( SaveStream, sNoList.size());
        for(i=0; i<sNoList.size(); i++)
        {
            Object obj = sNoList.elementAt(i);

            if(obj instanceof Long)                Serializer.SaveLong( SaveStream,
            ((Long)obj).longValue());
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be Long.");
        }
        Serializer.SaveInt( SaveStream, nickNameList.size());
        for(i=0; i<nickNameList.size(); i++)
        {
            Object obj = nickNameList.elementAt(i);

            if(obj instanceof String)                Serializer.SaveString( SaveStream, (String)obj, "");
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be String.");
        }

        return Stream;
    }


    public void Load( InputStream Stream ) throws IOException, XDRException
    {
        int i, hIdList_ItemCount, sNoList_ItemCount, nickNameList_ItemCount;
        DataInputStream LoadStream = new DataInputStream( Stream );
        if(bSubMessageFlag==false)
        {
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID) throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage( LoadStream, header );
        hIdList.clear();
        // Each list is cleared and then refilled from its own count, so a reused instance keeps
        // nothing from an earlier load.
        hIdList_ItemCount  = Serializer.LoadInt( LoadStream );
        for(i=0; i<hIdList_ItemCount; i++)
        {
            String Item = new String(Serializer.LoadString( LoadStream, ""));
            hIdList.addElement(Item);
        }
        sNoList.clear();
        sNoList_ItemCount  = Serializer.LoadInt( LoadStream );
        for(i=0; i<sNoList_ItemCount; i++)
        {
            // The loaded primitive is boxed so that it can be stored in the Vector.
            Long Item = new Long(Serializer.LoadLong( LoadStream ));
            sNoList.addElement(Item);
        }
        nickNameList.clear();
        nickNameList_ItemCount  = Serializer.LoadInt( LoadStream );
        for(i=0; i<nickNameList_ItemCount; i++)
        {
            String Item = new String(Serializer.LoadString( LoadStream, ""));
            nickNameList.addElement(Item);
        }
    }


    public int Load( byte[] Stream, int offset ) throws IOException, XDRException
    {
        int i, hIdList_ItemCount, sNoList_ItemCount, nickNameList_ItemCount;

        // Rejects negative offsets and offsets at or past the end, including every offset into an
        // empty array.
        if(offset >= Stream.length || offset < 0) throw new XDRException(GetName() + ".Load() - Invalid value of offset");

        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap( Stream );
        LoadStream.position(offset);

        if(bSubMessageFlag==false)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID) throw new XDRException(GetName() + ".Load() - Invalid message identifier");
        }

        Serializer.LoadMessage( LoadStream, header );
        hIdList.clear();
        hIdList_ItemCount  = Serializer.LoadInt( LoadStream );
        for(i=0; i<hIdList_ItemCount; i++)
        {
            String Item = new String(Serializer.LoadString( LoadStream, ""));
            hIdList.addElement(Item);
        }
        sNoList.clear();
        sNoList_ItemCount  = Serializer.LoadInt( LoadStream );
        for(i=0; i<sNoList_ItemCount; i++)
        {
            Long Item = new Long(Serializer.LoadLong( LoadStream ));
            sNoList.addElement(Item);
        }
        nickNameList.clear();
        nickNameList_ItemCount  = Serializer.LoadInt( LoadStream );
        for(i=0; i<nickNameList_ItemCount; i++)
        {
            String Item = new String(Serializer.LoadString( LoadStream, ""));
            nickNameList.addElement(Item);
        }

        // Bytes consumed across the header and all three lists. Example: an offset of 8 and an end
        // position of 120 return 112.
        return LoadStream.position() - offset;
    }


    public void SetSubMessageFlag( boolean bSubMessageFlag )
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }


    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }
}
