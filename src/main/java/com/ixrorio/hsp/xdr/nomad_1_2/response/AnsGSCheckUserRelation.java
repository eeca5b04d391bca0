/*
 * Encodes and decodes a response made of a header and one relation-type byte, either on its own or
 * nested inside another XDR message. On the wire it is an optional 4-byte message ID, then the
 * header, then the byte. The ID is written and expected only while the sub-message flag is false,
 * so the sending side and the receiving side must set that flag the same way. The array Save
 * allocates exactly GetLength bytes, so GetLength must count exactly what Save writes.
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

public class AnsGSCheckUserRelation implements XDR.IMessage
{
	public AnsHeader header = new AnsHeader();
	public byte relationType;

	public AnsGSCheckUserRelation()
	{
		
	}
	/**
	 * Same value GetID returns; every save writes it, and every load checks it, as the leading
	 * int.
	 */
	public static final int nMsgID = 0x0121464a;

	public int GetID()
	{ 
		return 0x0121464a; 
	}


	public String GetName()
	{ 
		return "AnsGSCheckUserRelation"; 
	}

	
	/**
	 * True when this message is embedded in another one; GetLength, both Saves and both Loads then
	 * skip the leading ID.
	 */
	private boolean bSubMessageFlag = false;
	
	public int GetLength()
	throws XDRException
	{
	    int nLength = 0;
	
	    if ( false == bSubMessageFlag )
	    	nLength += Serializer.GetIntLength( 0x0121464a );
	    
	    
	
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetByteLength(relationType);

	    return nLength;
	}


	public void Save( OutputStream Stream )
	throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if ( false == bSubMessageFlag )
			SaveStream.writeInt( 0x0121464a );
	
	
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveByte(SaveStream, relationType);
	}
	
	
	public byte [] Save()
	throws IOException, XDRException
	{
	    // A field written below but not counted by GetLength would overflow this ByteBuffer and
	    // throw BufferOverflowException.
	    byte [] Stream = new byte[GetLength()];
	    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
	    
	    if ( false == bSubMessageFlag )
	    	SaveStream.putInt( 0x0121464a );
	    
	    	
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveByte(SaveStream, relationType);
		
	    return Stream;
	}


	public void Load( InputStream Stream )
	throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if ( false == bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			// The four ID bytes are already consumed from the stream when this check rejects them.
			if ( 0x0121464a != nTempMsgID )
			{
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
	
		
		
		Serializer.LoadMessage(LoadStream, header);
		relationType = Serializer.LoadByte(LoadStream);
	    
	    
	}
	
	
	public int Load( byte [] Stream, int offset )
	throws IOException, XDRException 
	{
		// Valid offsets are 0 through length-1, so an empty array always fails here.
		if ( offset >= Stream.length || offset < 0 )
			throw new XDRException("AnsGSCheckUserRelation.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		

		if ( false == bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if ( 0x0121464a != nTempMsgID )
			{
				throw new XDRException("AnsGSCheckUserRelation.Load() - Invalid message identifier");
			}
		}
		
		
	
		Serializer.LoadMessage(LoadStream, header);
		relationType = Serializer.LoadByte(LoadStream);
	    
	    // Returns the bytes consumed, e.g. ID length plus header length plus one when the flag is
	    // false, so a caller can step to the next message.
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
