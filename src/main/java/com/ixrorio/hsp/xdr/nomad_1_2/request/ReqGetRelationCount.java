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
 * Request carrying header and then relationType, in that order on the wire. The length, save and
 * load methods must all list the fields the same way.
 */
public class ReqGetRelationCount implements IMessage
{
////////////////////////////////////////////////////////////////////////////////
// Data fields
	// Message identifier
	public static final int nMsgID = 124246042;
	public ReqHeader header = new ReqHeader();
	public byte relationType = 0;
	private boolean bSubMessageFlag = false;

////////////////////////////////////////////////////////////////////////////////
// Method

	public int GetID()
	{
		return nMsgID;
	}


	public String GetName()
	{
		return "ReqGetRelationCount";
	}

	/** Retuns the data length in bytes to be saved when the data is saved. */
	public int GetLength() throws XDRException
	{
		// Sizes the array for Save(): header plus one byte, plus the ID unless this is a sub
		// message.
		int nLength = 0;
		if(bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetByteLength(relationType);

		return nLength;
	}

	/** Saves data into a stream. */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(bSubMessageFlag == false)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveByte(SaveStream, relationType);
	}

	/** Saves data into a byte array. */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveByte(SaveStream, relationType);

		return Stream;
	}

	/** Loads object's data from a stream. */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);


		// Both ends must agree on the sub message flag. Otherwise the first 4 bytes are read as an
		// ID when they are header data, or the reverse.
		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		relationType = Serializer.LoadByte(LoadStream);
	}

	/** Loads object's data from a stream received. */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects an empty array and any offset past the end. A tail shorter than 4 bytes still
		// fails later, inside getInt.
		if((offset >= Stream.length) || (offset < 0))
			throw new XDRException("ReqGetRelationCount.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
			// A mismatch stops the load before header is touched.
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGetRelationCount.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		relationType = Serializer.LoadByte(LoadStream);

		// Returns the bytes consumed from offset, so the caller can step to whatever follows.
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
