/*
 * Encodes and decodes a request carrying a header, two long numbers (matchNo, memberNo) and two
 * strings, to and from a stream or a byte array. GetLength, both Save methods and both Load
 * methods walk the fields in one fixed order: header, matchNo, memberNo, matchMemberStatus, then
 * matchMemberBuf, so the five must change together. The 4-byte nMsgID leads the data unless the
 * sub-message flag is set, and loading checks it before reading any field.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqSetMatchMemberStatus implements IMessage
{
    public static final int nMsgID = 84340138;

    /**
     * Only the header is created; both strings stay null until they are assigned.
     */
    public ReqSetMatchMemberStatus()
    {
        header = new ReqHeader(); 
        bSubMessageFlag = false;
    }

    public int GetID() { return ReqSetMatchMemberStatus.nMsgID; }
    public String GetName() { return "ReqSetMatchMemberStatus"; }
    public int GetLength()
        throws XDRException
    {
        int nLength = 0;

        // The ID is counted under the same flag test that Save uses to write it and Load uses to
        // read it, so the total matches what is actually written.
        if( !bSubMessageFlag )
            nLength += Serializer.GetIntLength( ReqSetMatchMemberStatus.nMsgID );

        nLength += Serializer.GetMessageLength(header);
         nLength += Serializer. GetLongLength(matchNo);
 nLength += Serializer. GetLongLength(memberNo);
 nLength += Serializer. GetStringLength(matchMemberStatus, "");
 nLength += Serializer. GetStringLength(matchMemberBuf, "");
 return nLength;
    }

    public void Save(OutputStream Stream)
        throws IOException , XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream( Stream );

        if( !bSubMessageFlag )
            SaveStream.writeInt( ReqSetMatchMemberStatus.nMsgID );

        Serializer.SaveMessage( SaveStream, header );
 Serializer. SaveLong(SaveStream, matchNo);
 Serializer. SaveLong(SaveStream, memberNo);
 Serializer. SaveString(SaveStream, matchMemberStatus, "");
 Serializer. SaveString(SaveStream, matchMemberBuf, "");
 
    }

    public byte[] Save()
        throws IOException , XDRException
    {
        // The buffer is sized exactly from GetLength, so the writes below must add up to the same
        // number of bytes.
        byte[] Stream = new byte [ GetLength() ];
        ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

        if( !bSubMessageFlag )
            SaveStream.putInt( ReqSetMatchMemberStatus.nMsgID );
        Serializer.SaveMessage( SaveStream, header );
 Serializer. SaveLong(SaveStream, matchNo);
 Serializer. SaveLong(SaveStream, memberNo);
 Serializer. SaveString(SaveStream, matchMemberStatus, "");
 Serializer. SaveString(SaveStream, matchMemberBuf, "");
 

    return Stream;
    }

    public void Load(InputStream Stream)
        throws IOException , XDRException
    {
        DataInputStream LoadStream = new DataInputStream( Stream );

        if( !bSubMessageFlag )
        {
            int nTempMsgID = LoadStream.readInt();
            // A wrong ID throws before the header or any field is touched, so the object keeps its
            // previous contents.
            if( ReqSetMatchMemberStatus.nMsgID != nTempMsgID )
               throw new XDRException( "CLoginReq.Load() - Invalid message identifier" );
        }

        Serializer.LoadMessage( LoadStream, header );
 matchNo = Serializer. LoadLong(LoadStream);
 memberNo = Serializer. LoadLong(LoadStream);
 matchMemberStatus = Serializer. LoadString(LoadStream, "");
 matchMemberBuf = Serializer. LoadString(LoadStream, "");
 
    }

    public int Load(byte[] Stream, int offset)
        throws IOException , XDRException
    {
        // The offset must point inside the array, so offset equal to the length, or any offset
        // into an empty array, throws XDRException.
        if( offset>=Stream.length || offset<0 )
            throw new XDRException( "ReqSetMatchMemberStatus.Load() - Invalid value of offset" );
        ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
        LoadStream.position(offset);

        if( !bSubMessageFlag )
        {
            int nTempMsgID = LoadStream.getInt();
            if( ReqSetMatchMemberStatus.nMsgID != nTempMsgID )
               throw new XDRException( "ReqSetMatchMemberStatus.Load() - Invalid message identifier" );
        }

        Serializer.LoadMessage( LoadStream, header );
 matchNo = Serializer. LoadLong(LoadStream);
 memberNo = Serializer. LoadLong(LoadStream);
 matchMemberStatus = Serializer. LoadString(LoadStream, "");
 matchMemberBuf = Serializer. LoadString(LoadStream, "");
 
    // Bytes consumed from offset, which include the 4-byte ID when the flag is clear.
    return LoadStream.position()-offset;
    }

    public void SetSubMessageFlag( boolean bSubMessageFlag )
    {
        this.bSubMessageFlag = bSubMessageFlag;
    }

    public boolean GetSubMessageFlag()
    {
        return bSubMessageFlag;
    }

    /**
     * Changed only through SetSubMessageFlag; both ends of an exchange must use the same setting.
     */
    private boolean bSubMessageFlag;
    public ReqHeader header;
public long matchNo;
public long memberNo;
public String matchMemberStatus;
public String matchMemberBuf;
}
