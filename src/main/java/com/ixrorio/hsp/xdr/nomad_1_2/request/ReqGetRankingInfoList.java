/*
 * Encodes and decodes a short request made of a header and one game number, led by a message ID
 * unless the sub-message flag is set. GetLength, the two Save methods and the two Load methods
 * follow that same field order, and Save() relies on GetLength for its array size.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqGetRankingInfoList implements IMessage
{
	public final static int nMsgID = 97821754;
	
	public ReqHeader header = new ReqHeader();
	
	public int gameNo;
	
	
	private boolean bSubMessageFlag = false;
	
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqGetRankingInfoList";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		// Left out when the flag is set, as Save and Load also skip the ID under the same flag.
		if( !bSubMessageFlag ) nLength += Serializer.GetIntLength(this.nMsgID);
		
		
		
		nLength += Serializer.GetMessageLength(this.header);
		
		nLength +=  Serializer.GetIntLength(this.gameNo);
		
		return nLength;
	}
	
	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		if( !bSubMessageFlag ) SaveStream.writeInt(this.nMsgID);
		
		Serializer.SaveMessage( SaveStream, this.header);
		Serializer.SaveInt( SaveStream, this.gameNo);
		
	}
	
	public byte[] Save() throws java.io.IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];
		
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		
		if( !bSubMessageFlag ) SaveStream.putInt(this.nMsgID);
		
		Serializer.SaveMessage( SaveStream, this.header);
		Serializer.SaveInt( SaveStream, this.gameNo);
		
		return Stream;
	}
	
	public void Load(java.io.InputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataInputStream LoadStream = new java.io.DataInputStream(Stream);
		
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();
			// A mismatch throws before header or gameNo is touched.
			if( this.nMsgID != nTempMsgID ) throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, this.header);
		this.gameNo = Serializer.LoadInt( LoadStream);
		
	}
	
	public int Load(byte[] Stream,int offset) throws java.io.IOException, XDRException
	{
		if( offset >= Stream.length || offset < 0 ) throw new XDRException("ReqGetRankingInfoList.Load() - Invalid value of offset");
		
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);java.nio.Buffer.class.cast(LoadStream).position(offset); // position() is called through Buffer so the call resolves to Buffer.position(int)
		
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( this.nMsgID != nTempMsgID ) throw new XDRException("ReqGetRankingInfoList.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, this.header);
		this.gameNo = Serializer.LoadInt( LoadStream);
		
		
		// For a top-level message this counts the 4 bytes that getInt read for the ID, plus
		// whatever the header and gameNo took.
		return LoadStream.position()-offset; 
	}

	/**
	 * Writer and reader must use the same setting; otherwise the reader takes the ID for data, or
	 * data for the ID.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
