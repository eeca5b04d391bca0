/*
 * Encodes and decodes a response made of a header and a counted list of basic user-presence
 * entries. Serialized form: optional 4-byte message ID, header, 4-byte entry count, then every
 * entry in list order. The ID appears only while the sub-message flag is false, and the encoder
 * and decoder must agree on that flag. The array Save trusts GetLength for its buffer size, and
 * both Loads rebuild the list from the count they read.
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
import java.util.Vector;

public class AnsGSGetUserPresenceList implements XDR.IMessage
{
	public AnsHeader header = new AnsHeader();
	/**
	 * Saved in vector order; each Load fills it in the order the entries arrive.
	 */
	public Vector<UserBasicPresence> userPresenceList = new Vector<UserBasicPresence>();

	public AnsGSGetUserPresenceList()
	{
		
	}
	public static final int nMsgID = 0x01102d8a;

	public int GetID()
	{ 
		return 0x01102d8a; 
	}


	public String GetName()
	{ 
		return "AnsGSGetUserPresenceList"; 
	}

	
	private boolean bSubMessageFlag = false;
	
	public int GetLength()
	throws XDRException
	{
	    int nLength = 0;
	
	    if ( false == bSubMessageFlag )
	    	nLength += Serializer.GetIntLength( 0x01102d8a );
	    
	    
	
		nLength += Serializer.GetMessageLength(header);
		// element count
		nLength += 4;
		
		
	    // With the flag true and three entries, the total is header length + 4 + the three entry
	    // sizes, with no ID.
	    for ( int itr = 0; itr < userPresenceList.size(); itr ++ )
	    {
	        Object obj = userPresenceList.elementAt(itr);
	        // A null entry fails this check as well, so it throws XDRException instead of being
	        // skipped.
	        if ( obj instanceof IMessage )
	        {
	        	nLength += Serializer.GetMessageLength((IMessage)obj);
	        }
	        else
	        {
	        	throw new XDRException("AnsGSGetUserPresenceList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
	        }
	    }

	    return nLength;
	}


	public void Save( OutputStream Stream )
	throws IOException, XDRException
	{
		// Writes go straight to the caller's stream, which is not closed here, so further messages
		// can follow on it.
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if ( false == bSubMessageFlag )
			SaveStream.writeInt( 0x01102d8a );
	
	
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, userPresenceList.size());
		
		
	    for ( int itr = 0; itr < userPresenceList.size(); itr ++ )
	    {
	        Object obj = userPresenceList.elementAt(itr);
	        // When an entry throws here, the ID, header and count are already on the stream.
	        if ( obj instanceof IMessage )
	        {
	        	Serializer.SaveMessage(SaveStream, (IMessage)obj);
	        }
	        else
	        {
	        	throw new XDRException("AnsGSGetUserPresenceList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
	        }
	    }
	}
	
	
	public byte [] Save()
	throws IOException, XDRException
	{
	    // If GetLength undercounts, the puts below run past the array and throw
	    // BufferOverflowException.
	    byte [] Stream = new byte[GetLength()];
	    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
	    
	    if ( false == bSubMessageFlag )
	    	SaveStream.putInt( 0x01102d8a );
	    
	    	
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, userPresenceList.size());
		
	    for ( int itr = 0; itr < userPresenceList.size(); itr ++ )
	    {
	        Object obj = userPresenceList.elementAt(itr);
	        if ( obj instanceof IMessage )
	        {
	        	Serializer.SaveMessage(SaveStream, (IMessage)obj);
	        }
	        else
	        {
	        	throw new XDRException("AnsGSGetUserPresenceList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
	        }
	    }
		
	    return Stream;
	}


	public void Load( InputStream Stream )
	throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if ( false == bSubMessageFlag )
		{
			// The ID bytes are consumed even when the value is rejected.
			int nTempMsgID = LoadStream.readInt();
			if ( 0x01102d8a != nTempMsgID )
			{
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
	
		
		
		Serializer.LoadMessage(LoadStream, header);
		
		// The list is emptied first so that no earlier entries survive; a negative or zero count
		// yields an empty list.
		userPresenceList.clear();
		int userPresenceList_ItemCount = Serializer.LoadInt(LoadStream);
	    for ( int itr = 0; itr < userPresenceList_ItemCount; itr ++ )
	    {
	        UserBasicPresence Item = new UserBasicPresence();
	        Serializer.LoadMessage(LoadStream, Item);
	        userPresenceList.addElement(Item);
	    }
	    
	    
	}
	
	
	public int Load( byte [] Stream, int offset )
	throws IOException, XDRException 
	{
		// Rejects offsets outside 0..length-1, which includes every offset into an empty array.
		if ( offset >= Stream.length || offset < 0 )
			throw new XDRException("AnsGSGetUserPresenceList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		

		if ( false == bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if ( 0x01102d8a != nTempMsgID )
			{
				throw new XDRException("AnsGSGetUserPresenceList.Load() - Invalid message identifier");
			}
		}
		
		
	
		Serializer.LoadMessage(LoadStream, header);
		
		userPresenceList.clear();
		int userPresenceList_ItemCount = Serializer.LoadInt(LoadStream);
	    for ( int itr = 0; itr < userPresenceList_ItemCount; itr ++ )
	    {
	        UserBasicPresence Item = new UserBasicPresence();
	        Serializer.LoadMessage(LoadStream, Item);
	        userPresenceList.addElement(Item);
	    }
	    
	    // Count of bytes read starting at offset, e.g. 4 + header + 4 + entry sizes when the ID is
	    // present.
	    return LoadStream.position() - offset;
	}
	
	/**
	 * Changes the layout of every later GetLength, Save and Load on this object.
	 */
	public void SetSubMessageFlag( boolean bSubMessageFlag )
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
	
	
}
