/*
 * Encodes and decodes a request carrying a header, a member number, a game number and a device id
 * string, to and from a stream or a byte array. GetLength, both Save methods and both Load methods
 * handle the fields in the same order (header, memberNo, gameNo, deviceId), so a field change must
 * be made in all five. The 4-byte nMsgID comes first unless the sub-message flag is set, and Load
 * rejects data whose leading ID differs.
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

public class ReqUnregisterPushClient implements IMessage
{
    public static final int nMsgID = 49571354;

    /**
     * The header is created here and the flag starts false, so the ID is written and expected by
     * default; deviceId stays null until it is set.
     */
    public ReqUnregisterPushClient()
    {
        header = new ReqHeader(); 
        bSubMessageFlag = false;
    }

    public int GetID() { return ReqUnregisterPushClient.nMsgID; }
    public String GetName() { return "ReqUnregisterPushClient"; }
    public int GetLength()
        throws XDRException
    {
        int nLength = 0;

        // The ID is included only when the flag is clear, mirroring the writes in Save and the
        // reads in Load.
        if( !bSubMessageFlag )
            nLength += Serializer.GetIntLength( ReqUnregisterPushClient.nMsgID );

        nLength += Serializer.GetMessageLength(header);
         nLength += Serializer. GetLongLength(memberNo);
 nLength += Serializer. GetIntLength(gameNo);
 nLength += Serializer. GetStringLength(deviceId, "");
 return nLength;
    }

    public void Save(OutputStream Stream)
        throws IOException , XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream( Stream );

        if( !bSubMessageFlag )
            SaveStream.writeInt( ReqUnregisterPushClient.nMsgID );

        Serializer.SaveMessage( SaveStream, header );
 Serializer. SaveLong(SaveStream, memberNo);
 Serializer. SaveInt(SaveStream, gameNo);
 Serializer. SaveString(SaveStream, deviceId, "");
 
    }

    public byte[] Save()
        throws IOException , XDRException
    {
        // The buffer size comes from GetLength, so the writes that follow must fill exactly that
        // many bytes.
        byte[] Stream = new byte [ GetLength() ];
        ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

        if( !bSubMessageFlag )
            SaveStream.putInt( ReqUnregisterPushClient.nMsgID );
        Serializer.SaveMessage( SaveStream, header );
 Serializer. SaveLong(SaveStream, memberNo);
 Serializer. SaveInt(SaveStream, gameNo);
 Serializer. SaveString(SaveStream, deviceId, "");
 

    return Stream;
    }

    public void Load(InputStream Stream)
        throws IOException , XDRException
    {
        DataInputStream LoadStream = new DataInputStream( Stream );

        if( !bSubMessageFlag )
        {
            // readInt throws EOFException if the stream ends before the 4 ID bytes; a mismatch
            // throws before any field is overwritten.
            int nTempMsgID = LoadStream.readInt();
            if( ReqUnregisterPushClient.nMsgID != nTempMsgID )
               throw new XDRException( "CLoginReq.Load() - Invalid message identifier" );
        }

        Serializer.LoadMessage( LoadStream, header );
 memberNo = Serializer. LoadLong(LoadStream);
 gameNo = Serializer. LoadInt(LoadStream);
 deviceId = Serializer. LoadString(LoadStream, "");
 
    }

    public int Load(byte[] Stream, int offset)
        throws IOException , XDRException
    {
        // Negative offsets and offsets at or beyond the array length throw XDRException, so an
        // empty array is always rejected.
        if( offset>=Stream.length || offset<0 )
            throw new XDRException( "ReqUnregisterPushClient.Load() - Invalid value of offset" );
        ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
        LoadStream.position(offset);

        if( !bSubMessageFlag )
        {
            int nTempMsgID = LoadStream.getInt();
            if( ReqUnregisterPushClient.nMsgID != nTempMsgID )
               throw new XDRException( "ReqUnregisterPushClient.Load() - Invalid message identifier" );
        }

        Serializer.LoadMessage( LoadStream, header );
 memberNo = Serializer. LoadLong(LoadStream);
 gameNo = Serializer. LoadInt(LoadStream);
 deviceId = Serializer. LoadString(LoadStream, "");
 
    // Returns the bytes read from offset. With the flag clear this is 4 more than the same data
    // read as a sub-message.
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
     * Controls whether the ID is encoded; it can be set only through SetSubMessageFlag.
     */
    private boolean bSubMessageFlag;
    public ReqHeader header;
public long memberNo;
    public int gameNo;
    public String deviceId;
}
