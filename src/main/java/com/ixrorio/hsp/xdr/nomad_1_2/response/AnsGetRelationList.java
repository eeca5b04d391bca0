/*
 * Serializes and parses a response holding an AnsHeader and a list of UserInfo entries through the
 * XDR Serializer. The layout is an optional int message ID, the header, an int entry count, then
 * each entry in list order. GetLength sizes the byte array that Save() fills. Save(OutputStream)
 * and both Load methods follow the same sequence. The sub-message flag is state shared by all of
 * them and must be set before any call, because it decides whether the ID is present.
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
 * 관계 정보 조회 응답
 * 
 *
 */
public class AnsGetRelationList implements IMessage
{
    public static final int nMsgID = 160798570;

    public AnsHeader header;
    /**
     * Each element must be non-null, or GetLength and Save throw XDRException; Load rebuilds the
     * list from fresh UserInfo objects.
     */
    public Vector<UserInfo> infoList;

    public int GetID() { return nMsgID; }
    /**
     * When true the ID is left out of the length, the output and the input, so writer and reader
     * need the same setting.
     */
    private boolean bSubMessageFlag;

    public String GetName() { return "AnsGetRelationList"; }


    public AnsGetRelationList()
    {
        header = new AnsHeader();
        infoList = new Vector<UserInfo>();
        bSubMessageFlag = false;
    }


    public int GetLength() throws XDRException
    {
        int i;
        int nLength = 0;

        if(bSubMessageFlag==false) nLength += Serializer.GetIntLength( nMsgID );

        nLength += Serializer.GetMessageLength(header);
        // Counts 4 bytes for the entry count that Save writes with SaveInt before the entries.
        nLength += 4;
        for(i=0; i<infoList.size(); i++)
        {
            Object obj = infoList.elementAt(i);

            if(obj instanceof IMessage) nLength += Serializer.GetMessageLength((IMessage)obj);
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be XDR.IMessage.");
        }

        return nLength;
    }


    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        int i;
        DataOutputStream SaveStream = new DataOutputStream( Stream );

        if(bSubMessageFlag==false) SaveStream.writeInt( nMsgID );

        Serializer.SaveMessage( SaveStream, header);
        Serializer.SaveInt( SaveStream, infoList.size());
        for(i=0; i<infoList.size(); i++)
        {
            Object obj = infoList.elementAt(i);

            if(obj instanceof IMessage) Serializer.SaveMessage(SaveStream, (IMessage)obj);
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be XDR.IMessage.");
        }
    }


    public byte[] Save() throws IOException, XDRException
    {
        int i;
        // Sized by GetLength, so the two methods must cover the same fields in the same order or
        // the ByteBuffer overflows.
        byte []                 Stream     = new byte[ GetLength() ];
        java.nio.ByteBuffer     SaveStream = java.nio.ByteBuffer.wrap( Stream );

        if(bSubMessageFlag==false) SaveStream.putInt( nMsgID );

        Serializer.SaveMessage( SaveStream, header);
        Serializer.SaveInt( SaveStream, infoList.size());
        for(i=0; i<infoList.size(); i++)
        {
            Object obj = infoList.elementAt(i);

            if(obj instanceof IMessage) Serializer.SaveMessage(SaveStream, (IMessage)obj);
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be XDR.IMessage.");
        }

        return Stream;
    }


    public void Load( InputStream Stream ) throws IOException, XDRException
    {
        int i, infoList_ItemCount;
        DataInputStream LoadStream = new DataInputStream( Stream );
        if(bSubMessageFlag==false)
        {
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID) throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage( LoadStream, header );
        // Clearing before reading means a reused instance holds only the newly loaded entries; a
        // count of zero or below adds none.
        infoList.clear();
        infoList_ItemCount  = Serializer.LoadInt( LoadStream );
        for(i=0; i<infoList_ItemCount; i++)
        {
            UserInfo Item = new UserInfo();

            Serializer.LoadMessage( LoadStream, Item );
            infoList.addElement(Item);
        }
    }


    public int Load( byte[] Stream, int offset ) throws IOException, XDRException
    {
        int i, infoList_ItemCount;

        // Offsets outside 0 to length minus one are refused before any read, which also refuses
        // every empty array.
        if(offset >= Stream.length || offset < 0) throw new XDRException(GetName() + ".Load() - Invalid value of offset");

        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap( Stream );
        LoadStream.position(offset);

        if(bSubMessageFlag==false)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID) throw new XDRException(GetName() + ".Load() - Invalid message identifier");
        }

        Serializer.LoadMessage( LoadStream, header );
        infoList.clear();
        infoList_ItemCount  = Serializer.LoadInt( LoadStream );
        for(i=0; i<infoList_ItemCount; i++)
        {
            UserInfo Item = new UserInfo();
            Serializer.LoadMessage( LoadStream, Item );
            infoList.addElement(Item);
        }

        // Number of bytes consumed. Example: an offset of 4 and a final position of 40 return 36.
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
