/*
 * Represents one request as public fields and converts it to and from bytes: message ID, header,
 * member number, then a count-prefixed list of game numbers. GetLength, both Save methods and both
 * Load methods walk the fields in that same order, so a change to one must be made in all five.
 * Save() sizes its array from GetLength, so the two must agree on every byte. The sub-message
 * flag, off by default, drops the leading ID from the length, the output and the input alike.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqGetPlayedGameLog implements IMessage
{
	/**
	 * Written first by both Save methods and checked first by both Load methods, unless the
	 * sub-message flag is set.
	 */
	public final static int nMsgID = 57750106;
	
	public ReqHeader header = new ReqHeader();
	
	public long memberNo;
	
	public java.util.Vector<Integer> gameNoList = new java.util.Vector<Integer> ();
	
	private boolean bSubMessageFlag = false;
	
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqGetPlayedGameLog";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		// The ID is counted only while the flag is off, matching Save and Load, which skip it
		// under the same test.
		if( !bSubMessageFlag ) nLength += Serializer.GetIntLength(this.nMsgID);
		
		
		
		nLength += Serializer.GetMessageLength(this.header);
		
		nLength +=  Serializer.GetLongLength(this.memberNo);
		
		nLength += 4; // Array Length
		
		for( int i = 0; i < this.gameNoList.size(); i++ )
		{
			Object obj = this.gameNoList.elementAt(i);
			
			// A null element also fails this test, so a list holding null makes GetLength and both
			// Save methods throw XDRException.
			if( obj instanceof Integer ) 
				nLength += Serializer.GetIntLength( ((Integer) obj).intValue() );
			else
				throw new XDRException("ReqGetPlayedGameLog.GetLength() - Invalid element type. Element type must be Integer.");
		}
		return nLength;
	}
	
	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		if( !bSubMessageFlag ) SaveStream.writeInt(this.nMsgID);
		
		Serializer.SaveMessage( SaveStream, this.header);
		Serializer.SaveLong( SaveStream, this.memberNo);
		Serializer.SaveInt( SaveStream, this.gameNoList.size());
		for( int i = 0; i < this.gameNoList.size(); i++ )
		{
			Object obj = this.gameNoList.elementAt(i);
			
			if( obj instanceof Integer ) 
				Serializer.SaveInt( SaveStream, ((Integer) obj).intValue());
			else
				throw new XDRException("ReqGetPlayedGameLog.GetLength() - Invalid element type. Element type must be Integer.");
		}
	}
	
	public byte[] Save() throws java.io.IOException, XDRException
	{
		// Allocates exactly GetLength() bytes; if the writes below ran past that size, the
		// ByteBuffer would throw BufferOverflowException.
		byte[] Stream = new byte[GetLength()];
		
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		
		if( !bSubMessageFlag ) SaveStream.putInt(this.nMsgID);
		
		Serializer.SaveMessage( SaveStream, this.header);
		Serializer.SaveLong( SaveStream, this.memberNo);
		Serializer.SaveInt( SaveStream, this.gameNoList.size());
		for( int i = 0; i < this.gameNoList.size(); i++ )
		{
			Object obj = this.gameNoList.elementAt(i);
			
			if( obj instanceof Integer ) 
				Serializer.SaveInt( SaveStream, ((Integer) obj).intValue());
			else
				throw new XDRException("ReqGetPlayedGameLog.GetLength() - Invalid element type. Element type must be Integer.");
		}
		return Stream;
	}
	
	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);
		
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			if( this.nMsgID != nTempMsgID ) throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, this.header);
		this.memberNo = Serializer.LoadLong( LoadStream);
		
		// Clearing first makes a reload replace the list rather than append to it; if the stream
		// ends partway, the list holds only the items read so far.
		this.gameNoList.clear();
		// The count comes from the data itself; zero or a negative value leaves the list empty.
		int gameNoList_ItemCount = Serializer.LoadInt( LoadStream);
		for(int i = 0; i < gameNoList_ItemCount; i++)
		{
			Integer Item = new Integer(Serializer.LoadInt( LoadStream));
			this.gameNoList.addElement(Item);
		}
	}
	
	public int Load(byte[] Stream,int offset) throws java.io.IOException, XDRException
	{
		if( offset >= Stream.length || offset < 0 ) throw new XDRException("ReqGetPlayedGameLog.Load() - Invalid value of offset");
		
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);java.nio.Buffer.class.cast(LoadStream).position(offset); // position() is called through Buffer so the call resolves to Buffer.position(int)
		
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( this.nMsgID != nTempMsgID ) throw new XDRException("ReqGetPlayedGameLog.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, this.header);
		this.memberNo = Serializer.LoadLong( LoadStream);
		
		this.gameNoList.clear();
		int gameNoList_ItemCount = Serializer.LoadInt( LoadStream);
		for(int i = 0; i < gameNoList_ItemCount; i++)
		{
			Integer Item = new Integer(Serializer.LoadInt( LoadStream));
			this.gameNoList.addElement(Item);
		}
		
		// Returns the bytes consumed, not the end position: starting at offset 16 and ending at
		// position 40 gives 24, which a caller can add to the offset to reach the next message.
		return LoadStream.position()-offset; 
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
