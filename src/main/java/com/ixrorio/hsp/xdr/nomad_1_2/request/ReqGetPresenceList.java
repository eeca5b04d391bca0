/*
 * Holds a request carrying a header and a list of member numbers, and encodes it to bytes or
 * decodes it back. The layout is the message ID (skipped when the sub-message flag is set), the
 * header, an element count, then each number as a long. GetLength predicts the size that Save()
 * allocates. Save(OutputStream) and Load(InputStream) use the same layout on streams, and
 * Load(byte[], int) reads it from any offset within a larger array.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqGetPresenceList implements IMessage
{
	public final static int nMsgID = 72764522;
	
	public ReqHeader header = new ReqHeader();
	
	/**
	 * Must hold only non-null Long values; anything else makes GetLength and both Save methods
	 * throw XDRException.
	 */
	public java.util.Vector<Long> memberNoList = new java.util.Vector<Long> ();
	
	private boolean bSubMessageFlag = false;
	
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqGetPresenceList";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag ) nLength += Serializer.GetIntLength(this.nMsgID);
		
		
		
		nLength += Serializer.GetMessageLength(this.header);
		
		nLength += 4; // Array Length
		
		for( int i = 0; i < this.memberNoList.size(); i++ )
		{
			Object obj = this.memberNoList.elementAt(i);
			
			if( obj instanceof Long ) 
				nLength += Serializer.GetLongLength( ((Long) obj).longValue() );
			else
				throw new XDRException("ReqGetPresenceList.GetLength() - Invalid element type. Element type must be Long.");
		}
		return nLength;
	}
	
	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		// DataOutputStream.writeInt writes big-endian, the same byte order a freshly wrapped
		// ByteBuffer uses in Save(), so the stream and array forms match.
		if( !bSubMessageFlag ) SaveStream.writeInt(this.nMsgID);
		
		Serializer.SaveMessage( SaveStream, this.header);
		// The count precedes the items so that Load knows how many longs to read back.
		Serializer.SaveInt( SaveStream, this.memberNoList.size());
		for( int i = 0; i < this.memberNoList.size(); i++ )
		{
			Object obj = this.memberNoList.elementAt(i);
			
			if( obj instanceof Long ) 
				Serializer.SaveLong( SaveStream, ((Long) obj).longValue());
			else
				throw new XDRException("ReqGetPresenceList.GetLength() - Invalid element type. Element type must be Long.");
		}
	}
	
	public byte[] Save() throws java.io.IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];
		
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		
		if( !bSubMessageFlag ) SaveStream.putInt(this.nMsgID);
		
		Serializer.SaveMessage( SaveStream, this.header);
		Serializer.SaveInt( SaveStream, this.memberNoList.size());
		for( int i = 0; i < this.memberNoList.size(); i++ )
		{
			Object obj = this.memberNoList.elementAt(i);
			
			if( obj instanceof Long ) 
				Serializer.SaveLong( SaveStream, ((Long) obj).longValue());
			else
				throw new XDRException("ReqGetPresenceList.GetLength() - Invalid element type. Element type must be Long.");
		}
		return Stream;
	}
	
	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);
		
		if( !bSubMessageFlag )
		{
			// The ID is read before any field changes, so a wrong ID leaves this object untouched.
			int nTempMsgID = LoadStream.readInt();
			if( this.nMsgID != nTempMsgID ) throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, this.header);
		
		// Cleared only after the header is loaded, so a failure while reading the header leaves
		// the old list in place.
		this.memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt( LoadStream);
		for(int i = 0; i < memberNoList_ItemCount; i++)
		{
			Long Item = new Long(Serializer.LoadLong( LoadStream));
			this.memberNoList.addElement(Item);
		}
	}
	
	public int Load(byte[] Stream,int offset) throws java.io.IOException, XDRException
	{
		// Only offsets from 0 to Stream.length - 1 pass; the reads that follow can still run past
		// the end of the array if the data is short.
		if( offset >= Stream.length || offset < 0 ) throw new XDRException("ReqGetPresenceList.Load() - Invalid value of offset");
		
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);java.nio.Buffer.class.cast(LoadStream).position(offset); // position() is called through Buffer so the call resolves to Buffer.position(int)
		
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( this.nMsgID != nTempMsgID ) throw new XDRException("ReqGetPresenceList.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, this.header);
		
		this.memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt( LoadStream);
		for(int i = 0; i < memberNoList_ItemCount; i++)
		{
			Long Item = new Long(Serializer.LoadLong( LoadStream));
			this.memberNoList.addElement(Item);
		}
		
		// The final position minus the offset is the number of bytes this message occupied in the
		// array.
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
