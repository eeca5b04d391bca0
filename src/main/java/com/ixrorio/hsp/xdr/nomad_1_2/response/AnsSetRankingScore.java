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
 *  @brief          Answer Message for nomad:SetRankingScore
 */

public class AnsSetRankingScore implements IMessage
{

	/**
	 * Constant for Message ID
	 */
	public static final int nMsgID = 		141431994;

	// Member variable

	/** Member variable with AnsHeader type */
	public AnsHeader header = new AnsHeader();

	// Flag to indicate if this message is submessage
	private boolean bSubMessageFlag = false;

	/* (non-Javadoc)
	 * @see XDR.IMessage#GetID()
	 */
	public int GetID()
	{
		return nMsgID;
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#GetName()
	 */
	public String GetName()
	{
		return "AnsSetRankingScore";
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#GetLength()
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		// The leading message ID is counted only when Save also writes it, so the total matches
		// what is written.
		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		// Save() sizes its array from this total, so this must count exactly what Save writes. Too
		// large leaves zero bytes at the end; too small makes the ByteBuffer overflow.
		nLength += Serializer.GetMessageLength(this.header);

		return nLength;
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Save(java.io.OutputStream)
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		// The wrapper is neither flushed nor closed, so the caller keeps control of the stream.
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Save()
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		return Stream;
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Load(java.io.InputStream)
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.readInt();
			// A wrong ID throws before the header is read, so the header keeps its earlier
			// contents.
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Load(byte[], int)
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects a negative offset and any offset at or past the end, so an empty array always
		// fails here.
		if (offset >= Stream.length || offset < 0)
		{
			throw new XDRException("AnsSetRankingScore.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsSetRankingScore.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		// Returns the bytes consumed, not the end position. For example, starting at offset 8 and
		// ending at position 40 returns 32.
		return LoadStream.position()-offset;
	}

	/**
	 * Set flag to indicate that this is submessage
	 * @param bSubMessageFlag  true if submessage, false otherwise
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		// Set this before GetLength, Save or Load. Writer and reader must agree, or the ID is read
		// as data, or data as the ID.
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/**
	 * Check if this message is submessage
	 * @return		true is submessage, false otherwise
	 */
	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
}
