/*
 * Encodes and decodes a response made of a header and a counted list of RankingScore records
 * through Serializer. The fields are always handled in the same order: ID (unless nested), header,
 * element count, then each record as a nested message. GetLength supplies the exact buffer size
 * that Save() allocates. Both Load overloads rebuild the list from scratch. The sub-message flag
 * controls the leading ID.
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

public class AnsGetRankingScoreList implements IMessage
{
	/**
	 * This is written first and compared on load when the message is top-level. A different value
	 * throws XDRException.
	 */
	public static final int nMsgID = 186266650;
	public AnsHeader header = new AnsHeader();
	/**
	 * Both Load overloads clear this list and fill it only with new RankingScore objects.
	 */
	public java.util.Vector<RankingScore> rankingScoreList = new java.util.Vector<RankingScore>();

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsGetRankingScoreList";
	}

	/**
	 * With 4 elements at the top level, the size is the ID's int length, plus the header length,
	 * plus 4 for the count, plus the four element message lengths.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(this.header);
		// element count prefix
		nLength +=4;
		for(int i = 0; i < this.rankingScoreList.size(); i++)
		{
			Object obj = this.rankingScoreList.elementAt(i);
			// A null entry is not an IMessage here, so it stops GetLength and both Save methods
			// with XDRException.
			if(!(obj instanceof IMessage))
				throw new XDRException("AnsGetRankingScoreList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			nLength += Serializer.GetMessageLength((IMessage)obj);
		}
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(!bSubMessageFlag)
			SaveStream.writeInt(nMsgID);

		Serializer.SaveMessage(SaveStream, this.header);
		// Writing the count before the elements lets Load size its loop. The order must stay the
		// same in both Load overloads.
		Serializer.SaveInt(SaveStream, this.rankingScoreList.size());
		for(int i = 0; i < rankingScoreList.size(); i++)
		{
			Object obj = this.rankingScoreList.elementAt(i);
			if(!(obj instanceof IMessage))
				throw new XDRException("AnsGetRankingScoreList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}
	}

	public byte[] Save() throws IOException, XDRException
	{
		// The buffer length comes from GetLength(), so the size sum and the write sequence must be
		// kept in step when fields change.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.rankingScoreList.size());
		for(int i = 0; i < rankingScoreList.size(); i++)
		{
			Object obj = this.rankingScoreList.elementAt(i);
			if(!(obj instanceof IMessage))
				throw new XDRException("AnsGetRankingScoreList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}
		return Stream;
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, this.header);
		int rankingScoreList_ItemCount = 0;
		this.rankingScoreList.clear();
		// A negative count from the stream leaves the list empty, because the loop never runs.
		rankingScoreList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0;i < rankingScoreList_ItemCount; i++)
		{
			RankingScore Item = new RankingScore();
			Serializer.LoadMessage(LoadStream, Item);
			this.rankingScoreList.addElement(Item);
		}
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// This guards the position call below by rejecting negative offsets and offsets at or past
		// the array end.
		if(offset >= Stream.length || offset < 0)
			throw new XDRException("AnsGetRankingScoreList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("AnsGetRankingScoreList.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, this.header);
		int rankingScoreList_ItemCount = 0;
		this.rankingScoreList.clear();
		rankingScoreList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0;i < rankingScoreList_ItemCount; i++)
		{
			RankingScore Item = new RankingScore();
			Serializer.LoadMessage(LoadStream, Item);
			this.rankingScoreList.addElement(Item);
		}
		// This returns the bytes read since offset, for example 48 when reading starts at 0 and
		// ends at position 48.
		return (LoadStream.position() - offset);
	}

	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}

	/**
	 * This must hold the same value on both ends, because it alone decides whether an ID field is
	 * written and expected.
	 */
	private boolean bSubMessageFlag = false;
}
