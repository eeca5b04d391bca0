/*
 * Serializes a request that names a member, a ranking key and two ints, up and down, behind a
 * common header. Fields go out and come back in a fixed order (header, memberNo, rankingKey, up,
 * down), preceded by the message ID unless the sub-message flag is set. The header and ranking key
 * are themselves messages, so their sizes and bytes come from Serializer.GetMessageLength,
 * SaveMessage and LoadMessage rather than from fixed widths.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqGetRankingOnUser implements IMessage
{
	public final static int nMsgID = 194414634;
	
	public ReqHeader header = new ReqHeader();
	
	public long memberNo;
	
	/**
	 * Created up front because both Load methods fill this instance in place rather than creating
	 * a new one.
	 */
	public RankingKey rankingKey = new RankingKey();	
	
	public int up;
	
	public int down;
	
	
	private boolean bSubMessageFlag = false;
	
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqGetRankingOnUser";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag ) nLength += Serializer.GetIntLength(this.nMsgID);
		
		
		
		nLength += Serializer.GetMessageLength(this.header);
		
		nLength +=  Serializer.GetLongLength(this.memberNo);
		
		// The key's size depends on its own contents, so the total is known only after asking it.
		nLength += Serializer.GetMessageLength(this.rankingKey);
		
		nLength +=  Serializer.GetIntLength(this.up);
		
		nLength +=  Serializer.GetIntLength(this.down);
		
		return nLength;
	}
	
	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		if( !bSubMessageFlag ) SaveStream.writeInt(this.nMsgID);
		
		Serializer.SaveMessage( SaveStream, this.header);
		Serializer.SaveLong( SaveStream, this.memberNo);
		Serializer.SaveMessage( SaveStream, this.rankingKey);
		Serializer.SaveInt( SaveStream, this.up);
		Serializer.SaveInt( SaveStream, this.down);
		
	}
	
	public byte[] Save() throws java.io.IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];
		
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		
		// putInt on a freshly wrapped ByteBuffer writes big-endian, the same byte order as
		// writeInt in the stream version.
		if( !bSubMessageFlag ) SaveStream.putInt(this.nMsgID);
		
		Serializer.SaveMessage( SaveStream, this.header);
		Serializer.SaveLong( SaveStream, this.memberNo);
		Serializer.SaveMessage( SaveStream, this.rankingKey);
		Serializer.SaveInt( SaveStream, this.up);
		Serializer.SaveInt( SaveStream, this.down);
		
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
		// Loads into the existing rankingKey, so any reference to it held elsewhere sees the new
		// values.
		Serializer.LoadMessage( LoadStream, this.rankingKey);
		this.up = Serializer.LoadInt( LoadStream);
		this.down = Serializer.LoadInt( LoadStream);
		
	}
	
	public int Load(byte[] Stream,int offset) throws java.io.IOException, XDRException
	{
		// Offsets below zero or at or past the end are refused before any field changes.
		if( offset >= Stream.length || offset < 0 ) throw new XDRException("ReqGetRankingOnUser.Load() - Invalid value of offset");
		
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);java.nio.Buffer.class.cast(LoadStream).position(offset); // position() is called through Buffer so the call resolves to Buffer.position(int)
		
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( this.nMsgID != nTempMsgID ) throw new XDRException("ReqGetRankingOnUser.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, this.header);
		this.memberNo = Serializer.LoadLong( LoadStream);
		Serializer.LoadMessage( LoadStream, this.rankingKey);
		this.up = Serializer.LoadInt( LoadStream);
		this.down = Serializer.LoadInt( LoadStream);
		
		
		// Bytes consumed from offset, so a caller reading several messages from one array can step
		// past this one.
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
