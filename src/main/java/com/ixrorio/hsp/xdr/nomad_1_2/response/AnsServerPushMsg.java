/*
 * Encodes and decodes nomad:ServerPushMsg, a message pushed by the server whose body is one
 * MsgInfo. Each form writes or checks the message id first unless the sub-message flag is set,
 * then the MsgInfo through Serializer; Save() allocates GetLength bytes, so the length must cover
 * exactly what is written.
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
import java.nio.ByteBuffer;

/**
 *  @brief          Answer Message for nomad:ServerPushMsg, a message pushed by the server
 */

public class AnsServerPushMsg implements IMessage
{

	public static final int nMsgID = 225332890;

	/** The pushed message */
	public MsgInfo info = new MsgInfo();

	/**
	 * True for a message nested inside another, in which case the id is skipped on both save and
	 * load, so both sides must agree.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsServerPushMsg";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		// The body's length comes from Serializer, so any field added to MsgInfo is counted here
		// without change.
		nLength += Serializer.GetMessageLength(this.info);

		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, info);
	}

	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, info);
		return Stream;
	}

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(bSubMessageFlag == false)
		{
			// Reading the id first rejects bytes of another message type before any of MsgInfo is
			// filled in.
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsServerPushMsg.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, info);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects negative offsets and those at or beyond the array's end.
		if (offset >= Stream.length || offset < 0)
		{
			throw new XDRException("AnsServerPushMsg.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsServerPushMsg.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, info);
		// Bytes consumed, e.g. 25 when starting at offset 5 and finishing at position 30.
		return LoadStream.position()-offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
}
