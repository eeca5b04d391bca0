/*
 * Encodes and decodes a response made of a header followed by a counted list of RankUser records,
 * using Serializer. Each record is a nested message whose size, save and load are handled by
 * Serializer. GetLength, both Save overloads and both Load overloads keep the order of ID (unless
 * nested), header, count, elements. Save() fills a buffer exactly GetLength() bytes long.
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

public class AnsGetRankingOnUser implements IMessage
{
	/**
	 * This is written ahead of the header and verified on load unless the object is flagged as a
	 * sub-message.
	 */
	public static final int nMsgID = 136039850;
	public AnsHeader header = new AnsHeader();
	/**
	 * Load always fills this list with RankUser instances, replacing whatever it held before.
	 */
	public java.util.Vector<RankUser> rankUserList = new java.util.Vector<RankUser>();

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsGetRankingOnUser";
	}

	/**
	 * For an empty list at the top level, the result is the ID's int length plus the header length
	 * plus 4 for the count. Each element adds its own message length.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(this.header);
		// element count prefix
		nLength +=4;
		for(int i = 0; i < this.rankUserList.size(); i++)
		{
			Object obj = this.rankUserList.elementAt(i);
			// Null elements fail this check, so GetLength and both Save methods throw XDRException
			// on them.
			if(!(obj instanceof IMessage))
				throw new XDRException("AnsGetRankingOnUser.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
		// The count goes before the elements. Changing the vector between GetLength() and this
		// write would break the size match that Save() relies on.
		Serializer.SaveInt(SaveStream, this.rankUserList.size());
		for(int i = 0; i < rankUserList.size(); i++)
		{
			Object obj = this.rankUserList.elementAt(i);
			if(!(obj instanceof IMessage))
				throw new XDRException("AnsGetRankingOnUser.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}
	}

	public byte[] Save() throws IOException, XDRException
	{
		// GetLength() runs first, so element-type errors are raised before any byte is written.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.rankUserList.size());
		for(int i = 0; i < rankUserList.size(); i++)
		{
			Object obj = this.rankUserList.elementAt(i);
			if(!(obj instanceof IMessage))
				throw new XDRException("AnsGetRankingOnUser.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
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
		int rankUserList_ItemCount = 0;
		this.rankUserList.clear();
		rankUserList_ItemCount = Serializer.LoadInt(LoadStream);
		// A negative count skips the loop and yields an empty list. The loop stops at the count
		// read, even if more bytes follow.
		for(int i = 0;i < rankUserList_ItemCount; i++)
		{
			RankUser Item = new RankUser();
			Serializer.LoadMessage(LoadStream, Item);
			this.rankUserList.addElement(Item);
		}
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// This rejects a negative offset and one that points at or beyond the array end.
		if(offset >= Stream.length || offset < 0)
			throw new XDRException("AnsGetRankingOnUser.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("AnsGetRankingOnUser.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, this.header);
		int rankUserList_ItemCount = 0;
		this.rankUserList.clear();
		rankUserList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0;i < rankUserList_ItemCount; i++)
		{
			RankUser Item = new RankUser();
			Serializer.LoadMessage(LoadStream, Item);
			this.rankUserList.addElement(Item);
		}
		// The result is the number of bytes this message used from offset onward.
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
	 * The default of false means the ID is included. It must match between encoder and decoder.
	 */
	private boolean bSubMessageFlag = false;
}
