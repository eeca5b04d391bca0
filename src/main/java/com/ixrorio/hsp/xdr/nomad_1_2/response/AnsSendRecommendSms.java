/*
 * Encodes and decodes the answer to nomad:SendRecommendSms, consisting of an AnsHeader alone.
 * Unless the sub-message flag is set, every form writes or checks the message id before handling
 * the header through Serializer; Save() relies on GetLength for its array size, so both must count
 * the same fields.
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
 *  @brief          Answer Message for nomad:SendRecommendSms
 */

public class AnsSendRecommendSms implements IMessage
{

	public static final int nMsgID = 153100714;

	/** Member variable with AnsHeader type */
	public AnsHeader header = new AnsHeader();

	/**
	 * When true, this answer is nested in another message and carries no id of its own; the reader
	 * must be set the same way as the writer.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsSendRecommendSms";
	}

	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(bSubMessageFlag == false)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(this.header);

		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
		{
			// writeInt is big-endian, like putInt on a newly wrapped ByteBuffer in the array form,
			// so the id bytes match in both.
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
	}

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

	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(bSubMessageFlag == false)
		{
			// The id is read and compared first; a mismatch stops with an exception and no header
			// is read.
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsSendRecommendSms.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Offset must lie inside the array: at least zero and less than its length.
		if (offset >= Stream.length || offset < 0)
		{
			throw new XDRException("AnsSendRecommendSms.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw new XDRException("AnsSendRecommendSms.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		// Bytes consumed from offset, e.g. 8 when loading begins at 0 and ends at position 8.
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
