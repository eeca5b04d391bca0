/*
 * Encodes and decodes a reply made of two nested messages, the response header and a GameMetaInfo
 * block, optionally preceded by the 4-byte message id. It carries no fields of its own: GetLength,
 * Save and Load each hand the header and then the meta block to Serializer in that order, so the
 * layouts of those two types decide the wire size. The sub-message flag chooses whether the id is
 * written and checked.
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

public class AnsGetGameMetaInfo implements IMessage
{
	public AnsHeader header = new AnsHeader();
	/**
	 * Load never reassigns this field; it passes the existing instance to Serializer to fill, so
	 * references held elsewhere stay valid.
	 */
	public GameMetaInfo metaInfo = new GameMetaInfo();

	public static final int nMsgID = 84497818;
	private boolean bSubMessageFlag = false;


	@Override
	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsGetGameMetaInfo";
	}
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if (!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		// The total is the id, if present, plus the two nested lengths, with nothing added between
		// them.
		nLength += Serializer.GetMessageLength(metaInfo);
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, metaInfo);
	}

	public byte[] Save() throws IOException, XDRException
	{
		// Allocated at exactly GetLength bytes, so the nested messages' own length and save logic
		// must agree.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveMessage(SaveStream, metaInfo);
		return Stream;
	}
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		// Header is decoded before the meta block, mirroring the save order; swapping either pair
		// would misread every field.
		Serializer.LoadMessage(LoadStream, metaInfo);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Negative offsets and offsets at or beyond the array end are refused before the buffer is
		// positioned.
		if ((offset >= Stream.length) || (offset < 0))
		{
			throw new XDRException("AnsGetGameMetaInfo.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if (!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsGetGameMetaInfo.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		Serializer.LoadMessage(LoadStream, metaInfo);
		// Returns bytes consumed past offset, letting callers chain decoding in one array.
		return LoadStream.position() - offset;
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
