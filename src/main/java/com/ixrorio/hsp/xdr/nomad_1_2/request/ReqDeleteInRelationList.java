/*
 * Encodes and decodes a request made of a ReqHeader, one relationType byte and a list of member
 * numbers, to and from either a stream or a byte array. Each Save and Load path uses the same
 * order: the message ID (left out when the sub-message flag is set), the header, the relation
 * byte, an element count, then one long per member. The byte-array Save allocates exactly
 * GetLength() bytes, so GetLength must count every field Save writes. Besides the payload fields,
 * the sub-message flag is the only state, and the encoding and decoding sides must agree on it.
 */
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

public class ReqDeleteInRelationList implements IMessage  {

	/**
	 * Written ahead of the payload when this is not a sub-message, and compared on load so that a
	 * mismatch throws instead of parsing another message's bytes as this one.
	 */
	public static final int nMsgID = 69088874;
	public ReqHeader header = new ReqHeader();
	/**
	 * Goes on the wire as a count followed by one long per element, and each Load replaces its
	 * contents.
	 */
	public java.util.Vector<Long> memberNoList = new java.util.Vector<Long>();
	public byte relationType;
	
	/**
	 * When true, the ID prefix is neither written nor read, and GetLength leaves it out of the
	 * size.
	 */
	private boolean bSubMessageFlag = false;

	@Override
	public int GetID() {
		return nMsgID;
	}

	@Override
	public String GetName() {
		return "ReqDeleteInRelationList";
	}

	@Override
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetByteLength(relationType);
		// The fixed 4 must equal what SaveInt writes for the count, because Save() allocates
		// exactly this total. With two members the size is the ID, the header, the relation byte,
		// 4, and two long lengths.
		nLength += 4; //vector length
		for (int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i); 
			// A null element fails instanceof and reaches the throw, as does any non-Long put in
			// through raw access to the vector.
			if (obj instanceof Long) {
				nLength += Serializer.GetLongLength(((Long)obj).longValue());
			} else {
				throw new XDRException("ReqDeleteInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		

		return nLength;
	}


	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException {
		// DataOutputStream adds no buffering, so each field reaches the caller's stream as it is
		// written. The stream is not closed here.
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (!bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveByte(SaveStream, relationType);
		// The count goes before the elements so that Load knows how many longs to read.
		Serializer.SaveInt(SaveStream, memberNoList.size());
		for (int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i); 
			if (obj instanceof Long) {
				Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
			} else {
				throw new XDRException("ReqDeleteInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}

	}


	@Override
	public byte[] Save() throws IOException, XDRException {
		// The array is exactly GetLength() bytes. ByteBuffer.wrap uses big-endian order like
		// DataOutputStream, so the ID bytes match the stream form.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}


		/* Serializer Save */
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveByte(SaveStream, relationType);
		Serializer.SaveInt(SaveStream, memberNoList.size());
		for (int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i); 
			if (obj instanceof Long) {
				Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
			} else {
				throw new XDRException("ReqDeleteInRelationList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}

		return Stream;
	}


	@Override
	public void Load(InputStream Stream) throws IOException, XDRException {

		DataInputStream LoadStream = new DataInputStream(Stream);

		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID) 
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream, header);
		this.relationType = Serializer.LoadByte(LoadStream);
		// Clearing first means a reused instance holds only the members just loaded. A count of
		// zero or less leaves the list empty.
		memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < memberNoList_ItemCount; i++) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);
		}
	}


	@Override
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		int nMessageLength = 0;

		// Offsets outside 0 to length-1 are rejected before any read, so an empty array always
		// throws. For example, a length of 10 with an offset of 10 fails.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("ReqDeleteInRelationList.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) 
				throw new XDRException("ReqDeleteInRelationList.Load() - Invalid message identifier");
		}
		

		/* Serializer Load */
		Serializer.LoadMessage(LoadStream, header);
		this.relationType = Serializer.LoadByte(LoadStream);
		memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < memberNoList_ItemCount; i++) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);
		}
		
		// The result is the number of bytes this message used. For example, starting at 8 and
		// ending at 30 gives 22, so a caller can step to whatever follows in the same array.
		nMessageLength = LoadStream.position() - offset;	
		return nMessageLength;
	}

	@Override
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	@Override
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}


}
