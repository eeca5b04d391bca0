/*
 * Serializes and parses a response made of an AnsHeader followed by a single int count, using the
 * XDR Serializer. GetLength sizes the output so that Save() can fill an exact byte array.
 * Save(OutputStream) writes the same fields, and both Load methods read them back in the order ID,
 * header, count. The sub-message flag, set before these calls, controls whether the leading
 * message ID is included.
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

/**
 * 
 * 
 * 관계 등록 수 조회 응답
 * 
 *
 */
public class AnsGetRelationCount implements IMessage
{
    /**
     * Compared against the first int read by Load unless the sub-message flag is set; a mismatch
     * throws XDRException.
     */
    public static final int nMsgID = 262095786;

    public AnsHeader header;
    /**
     * Stays 0 until assigned or loaded; no range is checked on save or load.
     */
    public int count;

    public int GetID() { return nMsgID; }
    /**
     * When true the leading ID is skipped on length, save and load, so both sides must agree on
     * it.
     */
    private boolean bSubMessageFlag;

    public String GetName() { return "AnsGetRelationCount"; }


    public AnsGetRelationCount()
    {
        header = new AnsHeader();
        bSubMessageFlag = false;
    }


    public int GetLength() throws XDRException
    {
        int nLength = 0;

        if(bSubMessageFlag==false) nLength += Serializer.GetIntLength( nMsgID );

        nLength += Serializer.GetMessageLength(header);

        // The total is the exact buffer size for Save(): with the flag off it is the ID length
        // plus the header length plus the count length.
        nLength += Serializer.GetIntLength(count);

        return nLength;
    }


    public void Save(OutputStream Stream) throws IOException, XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream( Stream );

        if(bSubMessageFlag==false) SaveStream.writeInt( nMsgID );

        Serializer.SaveMessage( SaveStream, header);
        Serializer.SaveInt( SaveStream, count);
    }


    public byte[] Save() throws IOException, XDRException
    {
        byte []                 Stream     = new byte[ GetLength() ];
        java.nio.ByteBuffer     SaveStream = java.nio.ByteBuffer.wrap( Stream );

        if(bSubMessageFlag==false) SaveStream.putInt( nMsgID );

        Serializer.SaveMessage( SaveStream, header);
        Serializer.SaveInt( SaveStream, count);

        return Stream;
    }


    public void Load( InputStream Stream ) throws IOException, XDRException
    {
        DataInputStream LoadStream = new DataInputStream( Stream );
        if(bSubMessageFlag==false)
        {
            int nTempMsgID = LoadStream.readInt();
            if(nMsgID != nTempMsgID) throw new XDRException("CLoginReq.Load() - Invalid message identifier");
        }

        Serializer.LoadMessage( LoadStream, header );
        count  = Serializer.LoadInt( LoadStream );
    }


    public int Load( byte[] Stream, int offset ) throws IOException, XDRException
    {
        // An empty array always fails here, since every accepted offset is at least 0, which
        // equals its length.
        if(offset >= Stream.length || offset < 0) throw new XDRException(GetName() + ".Load() - Invalid value of offset");

        java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap( Stream );
        LoadStream.position(offset);

        if(bSubMessageFlag==false)
        {
            int nTempMsgID = LoadStream.getInt();
            if(nMsgID != nTempMsgID) throw new XDRException(GetName() + ".Load() - Invalid message identifier");
        }

        Serializer.LoadMessage( LoadStream, header );
        count  = Serializer.LoadInt( LoadStream );

        // Returns the bytes read from offset, so a caller parsing several messages from one array
        // can advance by this value.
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
