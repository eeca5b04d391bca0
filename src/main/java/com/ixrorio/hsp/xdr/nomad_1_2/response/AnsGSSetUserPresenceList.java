/*
 * Encodes and decodes a response whose only payload is its header, preceded by a 4-byte message ID
 * unless the sub-message flag is set. GetLength, the two Saves and the two Loads follow that same
 * two-step layout, and the array Save relies on GetLength for its exact size. Loading checks the
 * ID before reading the header.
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

public class AnsGSSetUserPresenceList implements XDR.IMessage
{
	public AnsHeader header = new AnsHeader();

	public AnsGSSetUserPresenceList()
	{
		
	}
	public static final int nMsgID = 0x0ebaee2a;

	public int GetID()
	{ 
		return 0x0ebaee2a; 
	}


	public String GetName()
	{ 
		return "AnsGSSetUserPresenceList"; 
	}

	
	/**
	 * True when nested in another message; the ID is then neither written nor expected.
	 */
	private boolean bSubMessageFlag = false;
	
	public int GetLength()
	throws XDRException
	{
	    int nLength = 0;
	
	    if ( false == bSubMessageFlag )
	    	nLength += Serializer.GetIntLength( 0x0ebaee2a );
	    
	    
	
		// With the flag false the length is the ID length plus the header length; with it true it
		// is the header length alone.
		nLength += Serializer.GetMessageLength(header);

	    return nLength;
	}


	public void Save( OutputStream Stream )
	throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if ( false == bSubMessageFlag )
			SaveStream.writeInt( 0x0ebaee2a );
	
	
		Serializer.SaveMessage(SaveStream, header);
	}
	
	
	public byte [] Save()
	throws IOException, XDRException
	{
	    // Sized exactly by GetLength, so writing anything extra here would throw
	    // BufferOverflowException.
	    byte [] Stream = new byte[GetLength()];
	    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
	    
	    if ( false == bSubMessageFlag )
	    	SaveStream.putInt( 0x0ebaee2a );
	    
	    	
		Serializer.SaveMessage(SaveStream, header);
		
	    return Stream;
	}


	public void Load( InputStream Stream )
	throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if ( false == bSubMessageFlag )
		{
			// A wrong ID throws XDRException after its four bytes have been consumed.
			int nTempMsgID = LoadStream.readInt();
			if ( 0x0ebaee2a != nTempMsgID )
			{
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
	
		
		
		Serializer.LoadMessage(LoadStream, header);
	    
	    
	}
	
	
	public int Load( byte [] Stream, int offset )
	throws IOException, XDRException 
	{
		// An empty array always fails, as no offset lies inside it.
		if ( offset >= Stream.length || offset < 0 )
			throw new XDRException("AnsGSSetUserPresenceList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		

		if ( false == bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if ( 0x0ebaee2a != nTempMsgID )
			{
				throw new XDRException("AnsGSSetUserPresenceList.Load() - Invalid message identifier");
			}
		}
		
		
	
		Serializer.LoadMessage(LoadStream, header);
	    
	    // Bytes consumed, so a caller can continue reading after this message in the same array.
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
