/*
 * Converts a response that pairs an AnsHeader with one boolean, isMember, to and from the XDR
 * message form. Every length, save and load path handles, in order, the int message ID (unless the
 * sub-message flag is set), then the header, then the boolean. The byte-array Save allocates
 * exactly GetLength bytes, so GetLength must match what it writes.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class AnsCheckPhoneNo implements IMessage {
	public static final int nMsgID = 229214058;
	public int GetID() {
		return 229214058;
	}
	public String GetName() {
		return "AnsCheckPhoneNo";
	}
	public AnsHeader  header = new AnsHeader ( );
	/**
	 * Load sets this from the wire, and both Save overloads write it as-is. A fresh instance
	 * starts as false.
	 */
	public boolean isMember;
	private boolean bSubMessageFlag = false;
	
	public AnsCheckPhoneNo ( ) {; 
	}
	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if(bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(229214058);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		nLength += Serializer.GetBooleanLength(isMember);
		
		return nLength;

	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if(bSubMessageFlag == false) {
			SaveStream.writeInt(229214058);
		}
		Serializer.SaveMessage(SaveStream,header);
	
		Serializer.SaveBoolean(SaveStream,isMember);
	
	}
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false) {
			SaveStream.putInt(229214058);
		}
		Serializer.SaveMessage(SaveStream,header);

		Serializer.SaveBoolean(SaveStream,isMember);

		return Stream;
	}	

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream  LoadStream = new DataInputStream (Stream);

		if(bSubMessageFlag == false) {
			// Reads four bytes and compares them with this class's ID. A mismatch throws before
			// the header is touched, so all fields keep their earlier values.
			int nTempMsgID = LoadStream.readInt();
			if(229214058 != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);

		isMember = Serializer.LoadBoolean(LoadStream);
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		if (offset >= Stream.length || offset < 0) 
			throw new XDRException("AnsCheckPhoneNo.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(229214058 != nTempMsgID)
				throw new XDRException("AnsCheckPhoneNo.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);

		isMember = Serializer.LoadBoolean(LoadStream);

		// Bytes consumed from offset, including the ID's four bytes when the flag is false.
		return LoadStream.position() - offset;
	}
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
