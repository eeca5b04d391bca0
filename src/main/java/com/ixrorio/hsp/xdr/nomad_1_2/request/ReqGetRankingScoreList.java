/*
 * Carries a header, a member number and a list of ranking keys, and turns them into bytes and
 * back. Each key is a nested message, so its length and bytes come from
 * Serializer.GetMessageLength, SaveMessage and LoadMessage, and the list is preceded by its
 * element count. All five serialization methods keep the order ID, header, memberNo, count, keys,
 * and the ID appears only while the sub-message flag is off. Save() allocates its array from
 * GetLength, so the size each key reports must match what it writes.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

public class ReqGetRankingScoreList implements IMessage
{
	public final static int nMsgID = 6554170;
	
	public ReqHeader header = new ReqHeader();
	
	public long memberNo;
	
	/**
	 * Elements must be non-null, because a null entry fails the IMessage test and makes GetLength
	 * and both Save methods throw XDRException.
	 */
	public java.util.Vector<RankingKey> rankingKeyList = new java.util.Vector<RankingKey> ();
	
	private boolean bSubMessageFlag = false;
	
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqGetRankingScoreList";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if( !bSubMessageFlag ) nLength += Serializer.GetIntLength(this.nMsgID);
		
		
		
		nLength += Serializer.GetMessageLength(this.header);
		
		nLength +=  Serializer.GetLongLength(this.memberNo);
		
		nLength += 4; // Array Length
		
		// Each key reports its own size, so the loop sums them instead of multiplying the count by
		// a fixed width.
		for( int i = 0; i < this.rankingKeyList.size(); i++ )
		{
			Object obj = this.rankingKeyList.elementAt(i);
			
			// The test is against IMessage, not RankingKey: any message element passes here, while
			// Load always rebuilds RankingKey objects.
			if( obj instanceof IMessage ) 
				nLength += Serializer.GetMessageLength((IMessage) obj);
			else
				throw new XDRException("ReqGetRankingScoreList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		}
		return nLength;
	}
	
	public void Save(java.io.OutputStream Stream) throws java.io.IOException, XDRException
	{
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		if( !bSubMessageFlag ) SaveStream.writeInt(this.nMsgID);
		
		Serializer.SaveMessage( SaveStream, this.header);
		Serializer.SaveLong( SaveStream, this.memberNo);
		// The count goes ahead of the keys so the reader knows how many to decode; an empty list
		// writes just a count of 0.
		Serializer.SaveInt( SaveStream, this.rankingKeyList.size());
		for( int i = 0; i < this.rankingKeyList.size(); i++ )
		{
			Object obj = this.rankingKeyList.elementAt(i);
			
			if( obj instanceof IMessage ) 
				Serializer.SaveMessage( SaveStream, (IMessage) obj);
			else
				throw new XDRException("ReqGetRankingScoreList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		}
	}
	
	public byte[] Save() throws java.io.IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];
		
		java.nio.ByteBuffer SaveStream = java.nio.ByteBuffer.wrap(Stream);
		
		if( !bSubMessageFlag ) SaveStream.putInt(this.nMsgID);
		
		Serializer.SaveMessage( SaveStream, this.header);
		Serializer.SaveLong( SaveStream, this.memberNo);
		Serializer.SaveInt( SaveStream, this.rankingKeyList.size());
		for( int i = 0; i < this.rankingKeyList.size(); i++ )
		{
			Object obj = this.rankingKeyList.elementAt(i);
			
			if( obj instanceof IMessage ) 
				Serializer.SaveMessage( SaveStream, (IMessage) obj);
			else
				throw new XDRException("ReqGetRankingScoreList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
		
		this.rankingKeyList.clear();
		int rankingKeyList_ItemCount = Serializer.LoadInt( LoadStream);
		for(int i = 0; i < rankingKeyList_ItemCount; i++)
		{
			// A fresh RankingKey for each element, so entries in the rebuilt list never share an
			// instance.
			RankingKey Item = new RankingKey();
			Serializer.LoadMessage( LoadStream, Item);
			this.rankingKeyList.addElement(Item);
		}
	}
	
	public int Load(byte[] Stream,int offset) throws java.io.IOException, XDRException
	{
		// Only offsets from 0 to Stream.length - 1 are accepted.
		if( offset >= Stream.length || offset < 0 ) throw new XDRException("ReqGetRankingScoreList.Load() - Invalid value of offset");
		
		java.nio.ByteBuffer LoadStream = java.nio.ByteBuffer.wrap(Stream);java.nio.Buffer.class.cast(LoadStream).position(offset); // position() is called through Buffer so the call resolves to Buffer.position(int)
		
		if( !bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();
			if( this.nMsgID != nTempMsgID ) throw new XDRException("ReqGetRankingScoreList.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage( LoadStream, this.header);
		this.memberNo = Serializer.LoadLong( LoadStream);
		
		this.rankingKeyList.clear();
		int rankingKeyList_ItemCount = Serializer.LoadInt( LoadStream);
		for(int i = 0; i < rankingKeyList_ItemCount; i++)
		{
			RankingKey Item = new RankingKey();
			Serializer.LoadMessage( LoadStream, Item);
			this.rankingKeyList.addElement(Item);
		}
		
		// With the flag off and two keys, this equals 4 for the ID read by getInt, plus the sizes
		// of the header, memberNo, the count and both keys.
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
