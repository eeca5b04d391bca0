/*
 * Encodes and decodes a response made of an AnsHeader and a single relationType byte in the XDR
 * message form. GetLength, the two Save overloads and the two Load overloads follow the same
 * sequence: the int message ID unless the sub-message flag is set, then the header, then
 * relationType. The byte-array Save allocates exactly GetLength bytes, so the two must agree.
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

public class AnsDeleteInRelationList implements IMessage {
	public static final int nMsgID = 89784874;
	public int GetID() {
		return 89784874;
	}
	public String GetName() {
		return "AnsDeleteInRelationList";
	}
	public AnsHeader  header = new AnsHeader ( );
	/**
	 * Held as a Java byte, so values above 127 read back as negative numbers.
	 */
	public byte relationType;
	private boolean bSubMessageFlag = false;
	
	public AnsDeleteInRelationList ( ) {; 
	}
	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if(bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(89784874);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		nLength += Serializer.GetByteLength(relationType);
		
		return nLength;

	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if(bSubMessageFlag == false) {
			SaveStream.writeInt(89784874);
		}
		Serializer.SaveMessage(SaveStream,header);
	
		Serializer.SaveByte(SaveStream, relationType);
	
	}
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false) {
			SaveStream.putInt(89784874);
		}
		Serializer.SaveMessage(SaveStream,header);

		Serializer.SaveByte(SaveStream,relationType);

		return Stream;
	}	

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream  LoadStream = new DataInputStream (Stream);

		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if(89784874 != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		// The header is decoded into the existing AnsHeader object.
		Serializer.LoadMessage(LoadStream,header);

		relationType = Serializer.LoadByte(LoadStream);
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		// Refuses offsets below zero or at or past the array end, so an empty array always throws.
		if (offset >= Stream.length || offset < 0) 
			throw new XDRException("AnsDeleteInRelationList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(89784874 != nTempMsgID)
				throw new XDRException("AnsDeleteInRelationList.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);

		relationType = Serializer.LoadByte(LoadStream);

		// Returns how far the buffer advanced from offset. A caller reading several messages from
		// one array can add this to offset to find the next one.
		return LoadStream.position() - offset;
	}
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
