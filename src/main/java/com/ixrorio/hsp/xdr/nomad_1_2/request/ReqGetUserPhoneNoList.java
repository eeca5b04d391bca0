/*
 * Encodes and decodes a request message carrying a header and a variable-length list of long
 * member numbers. The wire layout is an optional 4-byte message ID, the header, an int item count,
 * and then one long per item. The count lets Load know how many longs follow. GetLength, both Save
 * methods and both Load methods walk that layout in the same order. The ID prefix is present only
 * while the sub-message flag is false. The byte-array Save allocates exactly GetLength bytes, so
 * both must agree on every field.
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

public class ReqGetUserPhoneNoList implements IMessage {

	/**
	 * Every method repeats this literal rather than using the constant, so all copies must stay
	 * equal.
	 */
	public static final int nMsgID = 66521866;

	public ReqHeader header;
	public Vector<Long> memberNoList;

	public ReqGetUserPhoneNoList() {
		this.header = new ReqHeader();
		// Starting with an empty list lets Save write a count of 0 with no items when no members
		// are added.
		this.memberNoList = new Vector<Long>();
	}

	public int GetID() {
		return 66521866;
	}

	public String GetName() {
		return "ReqGetUserPhoneNoList";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		if(!bSubMessageFlag)
			nLength += Serializer.GetIntLength(66521866);
		nLength += Serializer.GetMessageLength(this.header);
		// The count is counted as a fixed 4 bytes here, while both Save methods write it through
		// Serializer.SaveInt, so those two sizes must match.
		nLength += 4;

		for(int i = 0; i < this.memberNoList.size(); ++i) {
			Object obj = this.memberNoList.elementAt(i);
			// A null element fails this test too, since null is not an instance of Long, so a list
			// holding null cannot be measured or saved.
			if(!(obj instanceof Long)) {
				throw new XDRException("ReqGetUserPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
			}
			nLength += Serializer.GetLongLength(((Long)obj).longValue());
		}
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(!bSubMessageFlag) 
			SaveStream.writeInt(66521866);
		Serializer.SaveMessage(SaveStream, this.header);
		// With three members the body is the header, the int 3, then three longs, in list order.
		Serializer.SaveInt(SaveStream, this.memberNoList.size());
		for(int i = 0; i < this.memberNoList.size(); ++i) {
			Object obj = this.memberNoList.elementAt(i);
			if(!(obj instanceof Long)) {
				throw new XDRException("ReqGetUserPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
			}
			Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
		}
	}

	public byte[] Save() throws java.io.IOException, XDRException {
		// GetLength is evaluated before any write, so a bad element throws before a partial buffer
		// is produced.
		byte[] Stream = new byte[this.GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(!bSubMessageFlag)
			SaveStream.putInt(66521866);
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.memberNoList.size());
		for(int i = 0; i < this.memberNoList.size(); ++i) {
			Object obj = this.memberNoList.elementAt(i);
			if(!(obj instanceof Long)) {
				throw new XDRException("ReqGetUserPhoneNoList.GetLength() - Invalid element type. Element type must be Long.");
			}
			Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
		}
		return Stream;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(66521866 != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		// Clearing first makes Load replace the list rather than append to contents from an
		// earlier load or from the caller.
		this.memberNoList.clear();
		// A count of zero or less skips the loop and leaves the list empty. If a read fails
		// partway, the header and some items are already replaced.
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < memberNoList_ItemCount; ++i) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			this.memberNoList.addElement(Item);
		}
	}

	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {

		// An offset equal to the array length is rejected, so an empty array always throws here.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("ReqGetUserPhoneNoList.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if(66521866 != nTempMsgID) {
				throw new XDRException("ReqGetUserPhoneNoList.Load() - Invalid message identifier");
			}
		}

		Serializer.LoadMessage(LoadStream, this.header);
		this.memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < memberNoList_ItemCount; ++i) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			this.memberNoList.addElement(Item);
		}

		// Returns the bytes consumed from offset, e.g. 4 for the ID plus the header, count and
		// item bytes when the flag is false.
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
	 * When true, the ID prefix is neither written nor expected, so save and load must use the same
	 * setting.
	 */
	private boolean bSubMessageFlag = false;
}
