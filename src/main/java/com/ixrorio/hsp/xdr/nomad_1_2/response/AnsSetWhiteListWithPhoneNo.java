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
 *  @brief          Answer Message for nomad:SetWhiteListWithPhoneNo
 */

public class AnsSetWhiteListWithPhoneNo implements IMessage
{

	/**
	 * Constant for Message ID
	 */
	public static final int nMsgID = 		178352842;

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
		return "AnsSetWhiteListWithPhoneNo";
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#GetLength()
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		// The message ID is counted only when it is also written, so this matches Save byte for
		// byte.
		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		// Save() builds its array from this length. Any part Save writes but this skips overflows
		// the ByteBuffer; any extra leaves zero bytes at the end.
		nLength += Serializer.GetMessageLength(this.header);

		return nLength;
	}

	/* (non-Javadoc)
	 * @see XDR.IMessage#Save(java.io.OutputStream)
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		// The wrapper is not closed, so the caller's stream stays open and owned by the caller.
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
			// The ID is checked before the header is read, so a mismatch leaves the header
			// unchanged.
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
		// Negative offsets and offsets at or beyond the end are rejected, so an empty array always
		// throws.
		if (offset >= Stream.length || offset < 0)
		{
			throw new XDRException("AnsSetWhiteListWithPhoneNo.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsSetWhiteListWithPhoneNo.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		// Returns bytes consumed from offset. Starting at 8 and ending at 40 yields 32.
		return LoadStream.position()-offset;
	}

	/**
	 * Set flag to indicate that this is submessage
	 * @param bSubMessageFlag  true if submessage, false otherwise
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		// Must match on writer and reader. Otherwise the ID is taken for header data, or header
		// data for the ID.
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
