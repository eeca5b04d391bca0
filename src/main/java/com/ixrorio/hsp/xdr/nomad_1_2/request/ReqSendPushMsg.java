/*
 * Encodes and decodes a request that carries a header, member number, game number, OS number, a
 * text message and a string-to-string map, to and from either a stream or a byte array. GetLength
 * adds up the encoded size of each field in the same order that both Save methods write them and
 * both Load methods read them, so any field change must be made in all five. Unless the
 * sub-message flag is set, the data starts with the 4-byte nMsgID, and Load checks it before
 * reading anything else.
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
import java.util.HashMap;
import java.util.Vector;

public class ReqSendPushMsg implements IMessage
{
    /**
     * Fixed identifier written first on the wire and compared on load; if the reader finds a
     * different value, Load throws.
     */
    public static final int nMsgID = 39041802;

    /**
     * A fresh instance has an empty header and map and the flag cleared, so it writes and expects
     * the leading ID; message stays null until it is assigned.
     */
    public ReqSendPushMsg()
    {
        header = new ReqHeader(); 
        param = new HashMap<String, String>();
        bSubMessageFlag = false;
    }

    public int GetID() { return ReqSendPushMsg.nMsgID; }
    public String GetName() { return "ReqSendPushMsg"; }
    public int GetLength()
        throws XDRException
    {
        int nLength = 0;

        // The ID is counted only when it is also written, so writer and reader must set the flag
        // the same way or every later field is read 4 bytes off.
        if( !bSubMessageFlag )
            nLength += Serializer.GetIntLength( ReqSendPushMsg.nMsgID );

        nLength += Serializer.GetMessageLength(header);
         nLength += Serializer. GetLongLength(memberNo);
 nLength += Serializer. GetIntLength(gameNo);
 nLength += Serializer. GetIntLength(osNo);
 nLength += Serializer. GetStringLength(message, "");
 // item count of param
 nLength += 4;
 // The fixed 4 covers the item count that Save writes with SaveInt, and each entry then adds its
 // key and value lengths, so an empty map adds exactly 4 bytes.
 Vector vecKeys_param = new Vector( param.keySet() );
                for( int i=0; i<vecKeys_param.size(); i++ )
                {
                    Object objKey = vecKeys_param.elementAt( i );
                    Object objValue = param.get( objKey );
                    // A null key or value also fails instanceof and raises XDRException, so the
                    // map must hold no nulls for GetLength or Save to succeed.
                    if( ! (objKey instanceof String) )
                        throw new XDRException( "ReqSendPushMsg.GetLength() - Invalid key type. Key must be String.");
                    nLength += Serializer.GetStringLength( (String)objKey, "");
                    if( ! (objValue instanceof String) )
                        throw new XDRException( "ReqSendPushMsg.GetLength() - Invalid value type. Value must be String.");
                    nLength += Serializer.GetStringLength( (String)objValue, "");
                }

        return nLength;
    }

    public void Save(OutputStream Stream)
        throws IOException , XDRException
    {
        DataOutputStream SaveStream = new DataOutputStream( Stream );

        if( !bSubMessageFlag )
            SaveStream.writeInt( ReqSendPushMsg.nMsgID );

        Serializer.SaveMessage( SaveStream, header );
 Serializer. SaveLong(SaveStream, memberNo);
 Serializer. SaveInt(SaveStream, gameNo);
 Serializer. SaveInt(SaveStream, osNo);
 Serializer. SaveString(SaveStream, message, "");
 // The keys are taken once into a Vector, so the written count and the keys come from the same
 // snapshot; HashMap order is unspecified, so entry order on the wire can vary, and Load does not
 // depend on it.
 Vector vecKeys_param = new Vector( param.keySet() );
                Serializer.SaveInt( SaveStream, vecKeys_param.size());
                for( int i=0; i<vecKeys_param.size(); i++ )
                {
                    Object objKey = vecKeys_param.elementAt( i );
                    Object objValue = param.get( objKey );
                    if( ! (objKey instanceof String) )
                        throw new XDRException( "ReqSendPushMsg.Save() - Invalid key type. Key must be String.");
                    Serializer.SaveString( SaveStream, (String)objKey, "");
                    if( ! (objValue instanceof String) )
                        throw new XDRException( "ReqSendPushMsg.Save() - Invalid value type. Value must be String.");
                    Serializer.SaveString( SaveStream, (String)objValue, "");
                }

    }

    public byte[] Save()
        throws IOException , XDRException
    {
        // The array is exactly GetLength bytes, so the map and fields must not change between the
        // sizing and the writes; if the writes run past the end, ByteBuffer throws
        // BufferOverflowException.
        byte[] Stream = new byte [ GetLength() ];
        ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

        if( !bSubMessageFlag )
            SaveStream.putInt( ReqSendPushMsg.nMsgID );
        Serializer.SaveMessage( SaveStream, header );
 Serializer. SaveLong(SaveStream, memberNo);
 Serializer. SaveInt(SaveStream, gameNo);
 Serializer. SaveInt(SaveStream, osNo);
 Serializer. SaveString(SaveStream, message, "");
 Vector vecKeys_param = new Vector( param.keySet() );
                Serializer.SaveInt( SaveStream, vecKeys_param.size());
                for( int i=0; i<vecKeys_param.size(); i++ )
                {
                    Object objKey = vecKeys_param.elementAt( i );
                    Object objValue = param.get( objKey );
                    if( ! (objKey instanceof String) )
                        throw new XDRException( "ReqSendPushMsg.Save() - Invalid key type. Key must be String.");
                    Serializer.SaveString( SaveStream, (String)objKey, "");
                    if( ! (objValue instanceof String) )
                        throw new XDRException( "ReqSendPushMsg.Save() - Invalid value type. Value must be String.");
                    Serializer.SaveString( SaveStream, (String)objValue, "");
                }
    return Stream;
    }

    public void Load(InputStream Stream)
        throws IOException , XDRException
    {
        DataInputStream LoadStream = new DataInputStream( Stream );

        if( !bSubMessageFlag )
        {
            // readInt throws EOFException if the stream ends before the 4 ID bytes arrive.
            int nTempMsgID = LoadStream.readInt();
            if( ReqSendPushMsg.nMsgID != nTempMsgID )
               throw new XDRException( "CLoginReq.Load() - Invalid message identifier" );
        }

        Serializer.LoadMessage( LoadStream, header );
 memberNo = Serializer. LoadLong(LoadStream);
 gameNo = Serializer. LoadInt(LoadStream);
 osNo = Serializer. LoadInt(LoadStream);
 message = Serializer. LoadString(LoadStream, "");
 // Clearing first makes the map hold only this message's entries; a key repeated in the data keeps
 // its last value, because put overwrites.
 param.clear();
                    int param_ItemCount = Serializer.LoadInt( LoadStream );
                    for( int i=0; i<param_ItemCount; i++)
                    {
                        String KeyItem = new String( Serializer.LoadString( LoadStream, "") );
                        String ValueItem = new String( Serializer.LoadString( LoadStream, "") );
                        param.put( KeyItem, ValueItem );
                    }
  
    }

    public int Load(byte[] Stream, int offset)
        throws IOException , XDRException
    {
        // Rejects negative offsets and offsets at or past the end, so an empty array always fails
        // here; a buffer that ends partway through a message fails inside the reads instead.
        if( offset>=Stream.length || offset<0 )
            throw new XDRException( "ReqSendPushMsg.Load() - Invalid value of offset" );
        ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
        LoadStream.position(offset);

        if( !bSubMessageFlag )
        {
            int nTempMsgID = LoadStream.getInt();
            if( ReqSendPushMsg.nMsgID != nTempMsgID )
               throw new XDRException( "ReqSendPushMsg.Load() - Invalid message identifier" );
        }

        Serializer.LoadMessage( LoadStream, header );
 memberNo = Serializer. LoadLong(LoadStream);
 gameNo = Serializer. LoadInt(LoadStream);
 osNo = Serializer. LoadInt(LoadStream);
 message = Serializer. LoadString(LoadStream, "");
 param.clear();
                    int param_ItemCount = Serializer.LoadInt( LoadStream );
                    for( int i=0; i<param_ItemCount; i++)
                    {
                        String KeyItem = new String( Serializer.LoadString( LoadStream, "") );
                        String ValueItem = new String( Serializer.LoadString( LoadStream, "") );
                        param.put( KeyItem, ValueItem );
                    }
  
    // Returns the bytes consumed. For example, offset 10 with the message ending at position 58
    // gives 48, which lets a caller step to the next message in the same array.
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
     * Private and changed only through SetSubMessageFlag; it decides whether the ID is part of the
     * encoding.
     */
    private boolean bSubMessageFlag;
    public ReqHeader header;
public long memberNo;
    public int gameNo;
    public int osNo;
    public String message;
    public HashMap<String, String> param;
}
