/*
 * Serializes and parses a response made of an AnsHeader and a list of RankUser entries, using the
 * XDR Serializer. The wire layout is an optional int message ID, then the header, then an int
 * element count, then each element in list order. GetLength computes the exact size so that Save()
 * can allocate its byte array up front. Save(OutputStream) and both Load methods walk the same
 * layout. The sub-message flag is read by every method, so set it before calling them, since it
 * decides whether the ID is present.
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
 * 랭킹 테이블 조회 응답
 * 
 *
 */
public class AnsGetRankingTable implements IMessage
{
    /**
     * Written first on save and checked on load unless the sub-message flag is set; a mismatch
     * makes Load throw XDRException.
     */
    public static final int nMsgID = 262049114;

    public AnsHeader header;
    /**
     * Elements are written in list order; a null element fails the IMessage check, so GetLength
     * and Save throw XDRException.
     */
    public Vector<RankUser> rankUserList;

    public int GetID() { return nMsgID; }
    /**
     * False by default; when true the message ID is neither counted, written nor expected, so
     * writer and reader must set it alike.
     */
    private boolean bSubMessageFlag;

    public String GetName() { return "AnsGetRankingTable"; }


    public AnsGetRankingTable()
    {
        header = new AnsHeader();
        rankUserList = new Vector<RankUser>();
        bSubMessageFlag = false;
    }


    public int GetLength() throws XDRException
    {
        int i;
        int nLength = 0;

        if(bSubMessageFlag==false) nLength += Serializer.GetIntLength( nMsgID );

        nLength += Serializer.GetMessageLength(header);
        // Four bytes for the element count written before the list. Example: with the flag off and
        // two entries, the size is the ID length plus the header length plus 4 plus both entry
        // lengths.
        nLength += 4;
        for(i=0; i<rankUserList.size(); i++)
        {
            Object obj = rankUserList.elementAt(i);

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
        Serializer.SaveInt( SaveStream, rankUserList.size());
        for(i=0; i<rankUserList.size(); i++)
        {
            Object obj = rankUserList.elementAt(i);

            if(obj instanceof IMessage) Serializer.SaveMessage(SaveStream, (IMessage)obj);
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be XDR.IMessage.");
        }
    }


    public byte[] Save() throws IOException, XDRException
    {
        int i;
        // The array is exactly GetLength bytes, so a field written here but not counted there
        // overflows the ByteBuffer.
        byte []                 Stream     = new byte[ GetLength() ];
        java.nio.ByteBuffer     SaveStream = java.nio.ByteBuffer.wrap( Stream );

        if(bSubMessageFlag==false) SaveStream.putInt( nMsgID );

        Serializer.SaveMessage( SaveStream, header);
        Serializer.SaveInt( SaveStream, rankUserList.size());
        for(i=0; i<rankUserList.size(); i++)
        {
            Object obj = rankUserList.elementAt(i);

            if(obj instanceof IMessage) Serializer.SaveMessage(SaveStream, (IMessage)obj);
            else throw new XDRException(GetName() + ".GetLength() - Invalid element type. Element type must be XDR.IMessage.");
        }

        return Stream;
    }


    public void Load( InputStream Stream ) throws IOException, XDRException
    {
        int i, rankUserList_ItemCount;
        DataInputStream LoadStream = new DataInputStream( Stream );
        if(bSubMessageFlag==false)
        {
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID) throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage( LoadStream, header );
        // Cleared first so that loading into a reused object replaces the old entries rather than
        // appending to them; a count of zero or less leaves the list empty.
        rankUserList.clear();
        rankUserList_ItemCount  = Serializer.LoadInt( LoadStream );
        for(i=0; i<rankUserList_ItemCount; i++)
        {
            RankUser Item = new RankUser();

            Serializer.LoadMessage( LoadStream, Item );
            rankUserList.addElement(Item);
        }
    }


    public int Load( byte[] Stream, int offset ) throws IOException, XDRException
    {
        int i, rankUserList_ItemCount;

        // Only offsets 0 through length minus one pass, so an empty array is always rejected.
        if(offset >= Stream.length || offset < 0) throw new XDRException(GetName() + ".Load() - Invalid value of offset");

        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap( Stream );
        LoadStream.position(offset);

        if(bSubMessageFlag==false)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID) throw new XDRException(GetName() + ".Load() - Invalid message identifier");
        }

        Serializer.LoadMessage( LoadStream, header );
        rankUserList.clear();
        rankUserList_ItemCount  = Serializer.LoadInt( LoadStream );
        for(i=0; i<rankUserList_ItemCount; i++)
        {
            RankUser Item = new RankUser();
            Serializer.LoadMessage( LoadStream, Item );
            rankUserList.addElement(Item);
        }

        // Bytes consumed from offset. Example: starting at 10 and ending at 58 returns 48, which
        // lets a caller step to the next message in the same array.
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
