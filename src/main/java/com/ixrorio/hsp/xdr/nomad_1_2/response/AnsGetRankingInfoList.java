/*
 * Encodes and decodes a response holding a header, an int, a string and a counted list of
 * RankingInfo records, all through Serializer. Each element is a nested message, so its own
 * length, save and load are delegated to Serializer as a whole unit. GetLength, both Save
 * overloads and both Load overloads use the same field order. Save() allocates exactly GetLength()
 * bytes. The sub-message flag decides whether the message ID leads the encoding.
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

public class AnsGetRankingInfoList implements IMessage
{
	/**
	 * This value is written first and checked on load only when the sub-message flag is false.
	 */
	public static final int nMsgID = 108247642;
	public AnsHeader header = new AnsHeader();
	public int repRankingFactorId;
	public String repRankingName;
	/**
	 * Encoding needs only IMessage elements, but both Load overloads always build RankingInfo
	 * instances. Elements must therefore be RankingInfo for a saved message to load back in the
	 * same form.
	 */
	public java.util.Vector<RankingInfo> rankingInfoList = new java.util.Vector<RankingInfo>();

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsGetRankingInfoList";
	}

	/**
	 * With 3 list elements at the top level, the total is the ID's int length, plus the header
	 * length, plus the int's length, plus the string's length, plus 4 for the count, plus each
	 * element's message length.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(this.header);
		nLength += Serializer.GetIntLength(this.repRankingFactorId);
		// GetStringLength, SaveString and LoadString all take the same extra argument. Keeping it
		// identical keeps the computed size in line with what is written and read.
		nLength += Serializer.GetStringLength(this.repRankingName,"");
		// element count prefix
		nLength +=4;
		for(int i = 0; i < this.rankingInfoList.size(); i++)
		{
			Object obj = this.rankingInfoList.elementAt(i);
			// A null element fails this instanceof check and makes GetLength, and both Save
			// methods, throw XDRException.
			if(!(obj instanceof IMessage))
				throw new XDRException("AnsGetRankingInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
		Serializer.SaveInt(SaveStream, this.repRankingFactorId);
		Serializer.SaveString(SaveStream,this.repRankingName,"");
		Serializer.SaveInt(SaveStream, this.rankingInfoList.size());
		for(int i = 0; i < rankingInfoList.size(); i++)
		{
			Object obj = this.rankingInfoList.elementAt(i);
			if(!(obj instanceof IMessage))
				throw new XDRException("AnsGetRankingInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(SaveStream,(IMessage)obj);
		}
	}

	public byte[] Save() throws IOException, XDRException
	{
		// The array is sized from GetLength(). Any difference between that sum and the writes
		// below shows up as a BufferOverflowException or as unused trailing bytes.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.repRankingFactorId);
		Serializer.SaveString(SaveStream,this.repRankingName,"");
		Serializer.SaveInt(SaveStream, this.rankingInfoList.size());
		for(int i = 0; i < rankingInfoList.size(); i++)
		{
			Object obj = this.rankingInfoList.elementAt(i);
			if(!(obj instanceof IMessage))
				throw new XDRException("AnsGetRankingInfoList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(SaveStream,(IMessage)obj);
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
		this.repRankingFactorId = Serializer.LoadInt(LoadStream);
		this.repRankingName = Serializer.LoadString(LoadStream,"");
		int rankingInfoList_ItemCount = 0;
		// The list is cleared first so that repeated loads into one instance do not pile up
		// elements.
		this.rankingInfoList.clear();
		rankingInfoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0;i < rankingInfoList_ItemCount; i++)
		{
			// A fresh RankingInfo is created for each element, so no list entries share state.
			RankingInfo Item = new RankingInfo();
			Serializer.LoadMessage(LoadStream, Item);
			this.rankingInfoList.addElement(Item);
		}
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Offsets below zero, or at or past the end of the array, are rejected before any read.
		if(offset >= Stream.length || offset < 0)
			throw new XDRException("AnsGetRankingInfoList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("AnsGetRankingInfoList.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, this.header);
		this.repRankingFactorId = Serializer.LoadInt(LoadStream);
		this.repRankingName = Serializer.LoadString(LoadStream,"");
		int rankingInfoList_ItemCount = 0;
		this.rankingInfoList.clear();
		rankingInfoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0;i < rankingInfoList_ItemCount; i++)
		{
			RankingInfo Item = new RankingInfo();
			Serializer.LoadMessage(LoadStream, Item);
			this.rankingInfoList.addElement(Item);
		}		
		// The result is the byte count read from offset. A caller can add it to offset to find
		// where the following data begins.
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
	 * This flag must be set alike on writer and reader, because it alone controls whether the ID
	 * field is present.
	 */
	private boolean bSubMessageFlag = false;
}
