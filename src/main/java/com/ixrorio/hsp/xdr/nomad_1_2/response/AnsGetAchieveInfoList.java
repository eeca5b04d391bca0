/*
 * Encodes and decodes a response made of a header and a counted list of achievement-info entries.
 * Byte order of fields: optional 4-byte message ID, header, 4-byte count, then entries in list
 * order. The sub-message flag decides whether the ID is present and must match on both ends.
 * GetLength and both Saves iterate the list identically, the array Save allocates exactly
 * GetLength bytes, and both Loads discard the current list and rebuild it from the stream.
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

public class AnsGetAchieveInfoList implements XDR.IMessage
{
	public AnsHeader header = new AnsHeader();
	/**
	 * Order is kept on the wire: entries are saved by index and reloaded in that order.
	 */
	public Vector<AchieveInfo> achieveInfoList = new Vector<AchieveInfo>();

	public AnsGetAchieveInfoList()
	{
		
	}
	public static final int nMsgID = 0x0f913e4a;

	public int GetID()
	{ 
		return 0x0f913e4a; 
	}


	public String GetName()
	{ 
		return "AnsGetAchieveInfoList"; 
	}

	
	private boolean bSubMessageFlag = false;
	
	public int GetLength()
	throws XDRException
	{
	    int nLength = 0;
	
	    if ( false == bSubMessageFlag )
	    	nLength += Serializer.GetIntLength( 0x0f913e4a );
	    
	    
	
		nLength += Serializer.GetMessageLength(header);
		// element count
		nLength += 4;
		
		
	    // The count field is fixed at four bytes; each entry then adds its own size, so one entry
	    // with the flag false gives ID length + header + 4 + that entry's size.
	    for ( int itr = 0; itr < achieveInfoList.size(); itr ++ )
	    {
	        Object obj = achieveInfoList.elementAt(itr);
	        // A null or non-message entry throws XDRException here, which also stops the array
	        // Save before it allocates.
	        if ( obj instanceof IMessage )
	        {
	        	nLength += Serializer.GetMessageLength((IMessage)obj);
	        }
	        else
	        {
	        	throw new XDRException("AnsGetAchieveInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
	        }
	    }

	    return nLength;
	}


	public void Save( OutputStream Stream )
	throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if ( false == bSubMessageFlag )
			SaveStream.writeInt( 0x0f913e4a );
	
	
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, achieveInfoList.size());
		
		
	    for ( int itr = 0; itr < achieveInfoList.size(); itr ++ )
	    {
	        Object obj = achieveInfoList.elementAt(itr);
	        if ( obj instanceof IMessage )
	        {
	        	// A failure partway through leaves the ID, header, count and earlier entries
	        	// already written to the stream.
	        	Serializer.SaveMessage(SaveStream, (IMessage)obj);
	        }
	        else
	        {
	        	throw new XDRException("AnsGetAchieveInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
	        }
	    }
	}
	
	
	public byte [] Save()
	throws IOException, XDRException
	{
	    // GetLength and the writes below must cover the same fields, or the ByteBuffer overflows.
	    byte [] Stream = new byte[GetLength()];
	    ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
	    
	    if ( false == bSubMessageFlag )
	    	SaveStream.putInt( 0x0f913e4a );
	    
	    	
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, achieveInfoList.size());
		
	    for ( int itr = 0; itr < achieveInfoList.size(); itr ++ )
	    {
	        Object obj = achieveInfoList.elementAt(itr);
	        if ( obj instanceof IMessage )
	        {
	        	Serializer.SaveMessage(SaveStream, (IMessage)obj);
	        }
	        else
	        {
	        	throw new XDRException("AnsGetAchieveInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
			if ( 0x0f913e4a != nTempMsgID )
			{
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
	
		
		
		Serializer.LoadMessage(LoadStream, header);
		
		// Clearing first replaces earlier contents; a count of zero or below leaves the list
		// empty.
		achieveInfoList.clear();
		int achieveInfoList_ItemCount = Serializer.LoadInt(LoadStream);
	    for ( int itr = 0; itr < achieveInfoList_ItemCount; itr ++ )
	    {
	        AchieveInfo Item = new AchieveInfo();
	        Serializer.LoadMessage(LoadStream, Item);
	        achieveInfoList.addElement(Item);
	    }
	    
	    
	}
	
	
	public int Load( byte [] Stream, int offset )
	throws IOException, XDRException 
	{
		// Offsets must lie inside the array, and fewer than four bytes left after offset makes the
		// ID read throw BufferUnderflowException.
		if ( offset >= Stream.length || offset < 0 )
			throw new XDRException("AnsGetAchieveInfoList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		

		if ( false == bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if ( 0x0f913e4a != nTempMsgID )
			{
				throw new XDRException("AnsGetAchieveInfoList.Load() - Invalid message identifier");
			}
		}
		
		
	
		Serializer.LoadMessage(LoadStream, header);
		
		achieveInfoList.clear();
		int achieveInfoList_ItemCount = Serializer.LoadInt(LoadStream);
	    for ( int itr = 0; itr < achieveInfoList_ItemCount; itr ++ )
	    {
	        AchieveInfo Item = new AchieveInfo();
	        Serializer.LoadMessage(LoadStream, Item);
	        achieveInfoList.addElement(Item);
	    }
	    
	    // Bytes consumed from offset, which a caller adds to offset to reach the next message.
	    return LoadStream.position() - offset;
	}
	
	/**
	 * Set this before sizing, saving or loading, as each of those reads it to decide whether the
	 * ID is present.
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
