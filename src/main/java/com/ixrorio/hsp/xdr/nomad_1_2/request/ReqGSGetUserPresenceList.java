/*
 * Encodes and decodes a request made of a ReqHeader followed by a list of member numbers, to and
 * from streams or byte arrays. On the wire the message ID comes first unless the sub-message flag
 * is set, then the header, a count, and one long per member. GetLength adds a fixed 4 for the
 * count plus one long length per element, and the byte-array Save allocates exactly that. Both
 * Load paths clear the list before filling it, and the byte-array form returns the bytes it used.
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

public class ReqGSGetUserPresenceList implements IMessage  {

	public static final int nMsgID = 213747338;
	public ReqHeader header = new ReqHeader();
	/**
	 * Elements must be non-null Longs. Anything else makes GetLength and both Save forms throw
	 * XDRException.
	 */
	public java.util.Vector<Long> memberNoList = new java.util.Vector<Long>();
	
	/**
	 * The only state besides the payload. When true, the ID is neither counted, written nor
	 * checked.
	 */
	private boolean bSubMessageFlag = false;

	@Override
	public int GetID() {
		return nMsgID;
	}

	@Override
	public String GetName() {
		return "ReqGSGetUserPresenceList";
	}

	@Override
	public int GetLength() throws XDRException {
		int nLength = 0;

		if (!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		// The fixed 4 must match what SaveInt writes for the count. With three members the total
		// is the ID, the header, 4, and three long lengths.
		nLength += 4; //vector length
		for (int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i); 
			// A null or non-Long element fails here, and so the byte-array Save fails before
			// allocating its array.
			if (obj instanceof Long) {
				nLength += Serializer.GetLongLength(((Long)obj).longValue());
			} else {
				throw new XDRException("ReqGSGetUserPresenceList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}
		

		return nLength;
	}


	@Override
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if (!bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveMessage(SaveStream, header);
		// Writing size() ahead of the elements lets Load know how many longs follow.
		Serializer.SaveInt(SaveStream, memberNoList.size());
		for (int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i); 
			if (obj instanceof Long) {
				Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
			} else {
				throw new XDRException("ReqGSGetUserPresenceList.GetLength() - Invalid element type. Element type must be Long.");
			}
		}

	}


	@Override
	public byte[] Save() throws IOException, XDRException {
		// The array is exactly GetLength() bytes. A mismatch between the length sum and the writes
		// below would either overflow the array or leave unused bytes at its end.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if (!bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}


		/* Serializer Save */
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, memberNoList.size());
		for (int i = 0; i < memberNoList.size(); i++) {
			Object obj = memberNoList.elementAt(i); 
			if (obj instanceof Long) {
				Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
			} else {
				throw new XDRException("ReqGSGetUserPresenceList.GetLength() - Invalid element type. Element type must be Long.");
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
		// Clearing means a reused instance does not keep members from an earlier load. A count of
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

		// Rejects an offset past the end or below zero, so an empty array always throws.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("ReqGSGetUserPresenceList.Load() - Invalid value of offset");
		}

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) 
				throw new XDRException("ReqGSGetUserPresenceList.Load() - Invalid message identifier");
		}
		

		/* Serializer Load */
		Serializer.LoadMessage(LoadStream, header);
		memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < memberNoList_ItemCount; i++) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			memberNoList.addElement(Item);
		}
		
		// Returns the bytes used from offset, which for a list of n members is the optional ID,
		// the header, 4, and n long lengths.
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
