/*
 * Encodes and decodes a request carrying a header, a member number and a device id string, to and
 * from a stream or a byte array. GetLength, both Save methods and both Load methods keep the order
 * header, memberNo, deviceId, so the five must change together. Unless the sub-message flag is
 * set, the data is prefixed with the 4-byte nMsgID, and loading verifies it first.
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

public class ReqUnregisterPushDevice implements IMessage
{
    public static final int nMsgID = 124794890;

    /**
     * The header is created here and the flag starts false; deviceId is null until it is assigned.
     */
    public ReqUnregisterPushDevice()
    {
        header = new ReqHeader(); 
        bSubMessageFlag = false;
    }

    public int GetID() { return ReqUnregisterPushDevice.nMsgID; }
    public String GetName() { return "ReqUnregisterPushDevice"; }
    public int GetLength()
        throws XDRException
    {
        int nLength = 0;

        // The ID's 4 bytes count only when Save will write them, which depends on the same flag.
        if( !bSubMessageFlag )
            nLength += Serializer.GetIntLength( ReqUnregisterPushDevice.nMsgID );

        nLength += Serializer.GetMessageLength(header);
         nLength += Serializer. GetLongLength(memberNo);
 nLength += Serializer. GetStringLength(deviceId, "");
 return nLength;
    }

    public void Save(OutputStream Stream)
        throws IOException , XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream( Stream );

        if( !bSubMessageFlag )
            SaveStream.writeInt( ReqUnregisterPushDevice.nMsgID );

        Serializer.SaveMessage( SaveStream, header );
 Serializer. SaveLong(SaveStream, memberNo);
 Serializer. SaveString(SaveStream, deviceId, "");
 
    }

    public byte[] Save()
        throws IOException , XDRException
    {
        // Sized exactly from GetLength, so the fields must not change between the sizing and the
        // writes.
        byte[] Stream = new byte [ GetLength() ];
        ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

        if( !bSubMessageFlag )
            SaveStream.putInt( ReqUnregisterPushDevice.nMsgID );
        Serializer.SaveMessage( SaveStream, header );
 Serializer. SaveLong(SaveStream, memberNo);
 Serializer. SaveString(SaveStream, deviceId, "");
 

    return Stream;
    }

    public void Load(InputStream Stream)
        throws IOException , XDRException
    {
        DataInputStream LoadStream = new DataInputStream( Stream );

        if( !bSubMessageFlag )
        {
            // readInt throws EOFException on a stream shorter than 4 bytes; a wrong ID throws
            // before the header is loaded.
            int nTempMsgID = LoadStream.readInt();
            if( ReqUnregisterPushDevice.nMsgID != nTempMsgID )
               throw new XDRException( "CLoginReq.Load() - Invalid message identifier" );
        }

        Serializer.LoadMessage( LoadStream, header );
 memberNo = Serializer. LoadLong(LoadStream);
 deviceId = Serializer. LoadString(LoadStream, "");
 
    }

    public int Load(byte[] Stream, int offset)
        throws IOException , XDRException
    {
        // Only offsets from 0 to length minus 1 pass, so an empty array always throws here.
        if( offset>=Stream.length || offset<0 )
            throw new XDRException( "ReqUnregisterPushDevice.Load() - Invalid value of offset" );
        ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
        LoadStream.position(offset);

        if( !bSubMessageFlag )
        {
            int nTempMsgID = LoadStream.getInt();
            if( ReqUnregisterPushDevice.nMsgID != nTempMsgID )
               throw new XDRException( "ReqUnregisterPushDevice.Load() - Invalid message identifier" );
        }

        Serializer.LoadMessage( LoadStream, header );
 memberNo = Serializer. LoadLong(LoadStream);
 deviceId = Serializer. LoadString(LoadStream, "");
 
    // Bytes consumed since offset, which the caller can add to offset to reach whatever follows in
    // the array.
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
     * Set only through SetSubMessageFlag; writer and reader must agree on it.
     */
    private boolean bSubMessageFlag;
    public ReqHeader header;
public long memberNo;
    public String deviceId;
}
