/*
 * Encodes and decodes a response holding a header followed by a counted list of friend-info
 * entries. The layout is an optional 4-byte message ID, the header, a 4-byte element count, then
 * each entry in list order. GetLength, the stream Save and the array Save walk the same steps, and
 * the array Save sizes its buffer from GetLength, so the three must stay in step. Both Loads
 * replace the list with new entries, one for each unit of the count they read.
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

public class AnsGSGetFriendInfoList implements XDR.IMessage
{
	public AnsHeader header = new AnsHeader();
	/**
	 * Entries are written in vector order and come back in that order after a Load.
	 */
	public Vector<GSFriendInfo> infoList = new Vector<GSFriendInfo>();

	public AnsGSGetFriendInfoList()
	{
		
	}
	public static final int nMsgID = 0x0534089a;

	public int GetID()
	{ 
		return 0x0534089a; 
	}


	public String GetName()
	{ 
		return "AnsGSGetFriendInfoList"; 
	}

	
	private boolean bSubMessageFlag = false;
	
	public int GetLength()
	throws XDRException
	{
	    int nLength = 0;
	
	    if ( false == bSubMessageFlag )
	    	nLength += Serializer.GetIntLength( 0x0534089a );
	    
	    
	
		nLength += Serializer.GetMessageLength(header);
		// element count
		nLength += 4;
		
		
	    // Each entry adds its own serialized size; with the flag false and two entries the total
	    // is ID length + header + 4 + both entry sizes.
	    for ( int itr = 0; itr < infoList.size(); itr ++ )
	    {
	        Object obj = infoList.elementAt(itr);
	        // A null slot also fails this test, so a null entry makes GetLength and both Saves
	        // throw XDRException.
	        if ( obj instanceof IMessage )
	        {
	        	nLength += Serializer.GetMessageLength((IMessage)obj);
	        }
	        else
	        {
	        	throw new XDRException("AnsGSGetFriendInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
	        }
	    }

	    return nLength;
	}


	public void Save( OutputStream Stream )
	throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if ( false == bSubMessageFlag )
			SaveStream.writeInt( 0x0534089a );
	
	
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, infoList.size());
		
		
	    for ( int itr = 0; itr < infoList.size(); itr ++ )
	    {
	        Object obj = infoList.elementAt(itr);
	        // In this stream Save the ID, header and count have already been written when a bad
	        // entry throws, so the stream holds partial output.
	        if ( obj instanceof IMessage )
	        {
	        	Serializer.SaveMessage(SaveStream, (IMessage)obj);
	        }
	        else
	        {
	        	throw new XDRException("AnsGSGetFriendInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
	        }
	    }
	}
	
	
	public byte [] Save()
	throws IOException, XDRException
	{
	    // GetLength walks the same list first, so an invalid entry throws there before the array
	    // is filled.
	    byte [] Stream = new byte[GetLength()];
	    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
	    
	    if ( false == bSubMessageFlag )
	    	SaveStream.putInt( 0x0534089a );
	    
	    	
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, infoList.size());
		
	    for ( int itr = 0; itr < infoList.size(); itr ++ )
	    {
	        Object obj = infoList.elementAt(itr);
	        if ( obj instanceof IMessage )
	        {
	        	Serializer.SaveMessage(SaveStream, (IMessage)obj);
	        }
	        else
	        {
	        	throw new XDRException("AnsGSGetFriendInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
			int nTempMsgID = LoadStream.readInt();
			if ( 0x0534089a != nTempMsgID )
			{
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
	
		
		
		Serializer.LoadMessage(LoadStream, header);
		
		// Clearing first means a reused object holds only the loaded entries; a count of zero or
		// below leaves the list empty.
		infoList.clear();
		int infoList_ItemCount = Serializer.LoadInt(LoadStream);
	    for ( int itr = 0; itr < infoList_ItemCount; itr ++ )
	    {
	        GSFriendInfo Item = new GSFriendInfo();
	        Serializer.LoadMessage(LoadStream, Item);
	        infoList.addElement(Item);
	    }
	    
	    
	}
	
	
	public int Load( byte [] Stream, int offset )
	throws IOException, XDRException 
	{
		// An empty array always throws here, and fewer than four bytes left after offset makes
		// getInt throw BufferUnderflowException.
		if ( offset >= Stream.length || offset < 0 )
			throw new XDRException("AnsGSGetFriendInfoList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		

		if ( false == bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if ( 0x0534089a != nTempMsgID )
			{
				throw new XDRException("AnsGSGetFriendInfoList.Load() - Invalid message identifier");
			}
		}
		
		
	
		Serializer.LoadMessage(LoadStream, header);
		
		infoList.clear();
		int infoList_ItemCount = Serializer.LoadInt(LoadStream);
	    for ( int itr = 0; itr < infoList_ItemCount; itr ++ )
	    {
	        GSFriendInfo Item = new GSFriendInfo();
	        Serializer.LoadMessage(LoadStream, Item);
	        infoList.addElement(Item);
	    }
	    
	    // Bytes consumed from offset, letting a caller read a following message from the same
	    // array.
	    return LoadStream.position() - offset;
	}
	
	/**
	 * Set before calling GetLength, Save or Load, since each one reads the flag to decide whether
	 * the leading ID is present.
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
