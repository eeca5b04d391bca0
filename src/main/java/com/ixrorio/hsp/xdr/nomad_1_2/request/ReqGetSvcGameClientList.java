package com.ixrorio.hsp.xdr.nomad_1_2.request;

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
 * Request laid out as header, osNo, offset and count, in that order. Length, save and load must
 * all follow it.
 */
public class ReqGetSvcGameClientList implements IMessage
{
////////////////////////////////////////////////////////////////////////////////
// Data fields
	// Message identifier
	public static final int nMsgID = 106036346;
	public ReqHeader header = new ReqHeader();
	public int osNo = 0;
	public int offset = 0;
	public int count = 0;
	private boolean bSubMessageFlag = false;

////////////////////////////////////////////////////////////////////////////////
// Method

	public int GetID()
	{
		return nMsgID;
	}


	public String GetName()
	{
		return "ReqGetSvcGameClientList";
	}

	/** Retuns the data length in bytes to be saved when the data is saved. */
	public int GetLength() throws XDRException
	{
		// Must total exactly what Save() writes, because that method allocates its array from this
		// value.
		int nLength = 0;
		if(bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetIntLength(osNo);
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);

		return nLength;
	}

	/** Saves data into a stream. */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		// The ID is written only for a top-level message. A nested copy relies on its container to
		// identify it.
		if(bSubMessageFlag == false)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, osNo);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);
	}

	/** Saves data into a byte array. */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, osNo);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);

		return Stream;
	}

	/** Loads object's data from a stream. */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);


		// The flag must match the one used when the bytes were saved, or the fields are read from
		// the wrong place.
		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		osNo = Serializer.LoadInt(LoadStream);
		offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
	}

	/** Loads object's data from a stream received. */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Only ensures one byte remains. Reading past the end later throws
		// BufferUnderflowException.
		if((offset >= Stream.length) || (offset < 0))
			throw new XDRException("ReqGetSvcGameClientList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGetSvcGameClientList.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		osNo = Serializer.LoadInt(LoadStream);
		// The parameter offset hides the field, so this.offset receives the loaded value.
		this.offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);

		// Returns the bytes consumed from offset, not the new absolute position.
		return LoadStream.position() - offset;
	}

	/** Sets whether an object is saved as sub message or not.
		If true, an object is saved excluding its message identifier. */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/** Checks whether an object is sub message or not. */
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
};
