/*
 * Encodes and decodes a request message made of a header and a list of long member numbers. On the
 * wire this is an optional 4-byte message ID, the header, an int count, and then that many longs.
 * GetLength, both Save methods and both Load methods follow this same order. The ID appears only
 * while the sub-message flag is false. The byte-array Save relies on GetLength for its buffer
 * size, so the two must describe identical bytes.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

public class ReqGetUserProfileList implements IMessage {

	/**
	 * Each method repeats this literal, so changing the ID means changing every copy.
	 */
	public static final int nMsgID = 33640058;

	public ReqHeader header;
	public Vector<Long> memberNoList;

	public ReqGetUserProfileList() {
		this.header = new ReqHeader();
		// An empty list saves as a count of 0 followed by no items.
		this.memberNoList = new Vector<Long>();
	}

	public int GetID() {
		return 33640058;
	}

	public String GetName() {
		return "ReqGetUserProfileList";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(33640058);
		nLength += Serializer.GetMessageLength(this.header);
		// The count is measured as a fixed 4 bytes, while Save writes it through
		// Serializer.SaveInt, so those two sizes must agree.
		nLength += 4;

		for(int i = 0; i < this.memberNoList.size(); ++i) {
			Object obj = this.memberNoList.elementAt(i);
			// Null elements also fail this test, since null is not an instance of Long, so the
			// length cannot be computed until they are removed.
			if(!(obj instanceof Long)) {
				throw new XDRException("ReqGetUserProfileList.GetLength() - Invalid element type. Element type must be Long.");
			}
			nLength += Serializer.GetLongLength(((Long)obj).longValue());
		}
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag) 
			SaveStream.writeInt(33640058);
		Serializer.SaveMessage(SaveStream, this.header);
		// Writing the count before the items lets Load size its loop. For members 5 and 9 this
		// writes 2, then 5, then 9.
		Serializer.SaveInt(SaveStream, this.memberNoList.size());
		for(int i = 0; i < this.memberNoList.size(); ++i) {
			Object obj = this.memberNoList.elementAt(i);
			if(!(obj instanceof Long)) {
				throw new XDRException("ReqGetUserProfileList.GetLength() - Invalid element type. Element type must be Long.");
			}
			Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
		}
	}

	public byte[] Save() throws java.io.IOException, XDRException {
		// Because GetLength runs first, an invalid element throws before any bytes are written.
		byte[] Stream = new byte[this.GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag)
			SaveStream.putInt(33640058);
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.memberNoList.size());
		for(int i = 0; i < this.memberNoList.size(); ++i) {
			Object obj = this.memberNoList.elementAt(i);
			if(!(obj instanceof Long)) {
				throw new XDRException("ReqGetUserProfileList.GetLength() - Invalid element type. Element type must be Long.");
			}
			Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
		}
		return Stream;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(33640058 != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		// Clearing makes each Load replace the list instead of appending to earlier contents.
		this.memberNoList.clear();
		// A zero or negative count leaves the list empty. A failure during the loop leaves the
		// header replaced and the list partly filled.
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < memberNoList_ItemCount; ++i) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			this.memberNoList.addElement(Item);
		}
	}

	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {

		// An offset equal to the array length is rejected, so an empty array always throws.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("ReqGetUserProfileList.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if(33640058 != nTempMsgID) {
				throw new XDRException("ReqGetUserProfileList.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, this.header);
		this.memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < memberNoList_ItemCount; ++i) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			this.memberNoList.addElement(Item);
		}

		// Returns the bytes read from offset, so a caller holding several messages in one array
		// can advance past this one.
		return LoadStream.position() - offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}

	/**
	 * Save and Load must share this setting, since it decides whether the first four bytes are an
	 * ID.
	 */
	private boolean bSubMessageFlag = false;
}
