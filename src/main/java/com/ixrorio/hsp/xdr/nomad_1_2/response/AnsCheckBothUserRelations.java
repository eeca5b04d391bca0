/*
 * Encodes and decodes a response holding an AnsHeader and two relation-type bytes, one forward and
 * one backward, in the XDR message form. GetLength, both Save overloads and both Load overloads
 * handle the optional int message ID first, then the header, then forwardRelationType before
 * backwardRelationType. The byte-array Save sizes its array from GetLength. The sub-message flag
 * decides, on both the writing and reading side, whether the ID is present.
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

public class AnsCheckBothUserRelations implements IMessage {
	public static final int nMsgID = 215598986;
	public int GetID() {
		return 215598986;
	}
	public String GetName() {
		return "AnsCheckBothUserRelations";
	}
	public AnsHeader  header = new AnsHeader ( );
	/**
	 * Declared backward first, but the wire order puts forwardRelationType before
	 * backwardRelationType. Swapping the calls in one method but not the others would exchange the
	 * two values.
	 */
	public byte backwardRelationType;
	public byte forwardRelationType;
	private boolean bSubMessageFlag = false;
	
	public AnsCheckBothUserRelations ( ) {; 
	}
	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if(bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(215598986);
		}
		
		nLength += Serializer.GetMessageLength(header);
		
		nLength += Serializer.GetByteLength(forwardRelationType);
		
		nLength += Serializer.GetByteLength(backwardRelationType);
		
		return nLength;

	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if(bSubMessageFlag == false) {
			SaveStream.writeInt(215598986);
		}
		Serializer.SaveMessage(SaveStream,header);
	
		Serializer.SaveByte(SaveStream, forwardRelationType);
	
		Serializer.SaveByte(SaveStream, backwardRelationType);
	
	}
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false) {
			SaveStream.putInt(215598986);
		}
		Serializer.SaveMessage(SaveStream,header);

		Serializer.SaveByte(SaveStream,forwardRelationType);

		Serializer.SaveByte(SaveStream,backwardRelationType);

		return Stream;
	}	

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream  LoadStream = new DataInputStream (Stream);

		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if(215598986 != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		// The header is decoded into the existing AnsHeader instance, not a new one.
		Serializer.LoadMessage(LoadStream,header);

		forwardRelationType = Serializer.LoadByte(LoadStream);

		backwardRelationType = Serializer.LoadByte(LoadStream);
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		// An offset below zero or at or beyond Stream.length is refused before any reading. The
		// returned count covers the ID, the header and both relation bytes read from that offset.
		if (offset >= Stream.length || offset < 0) 
			throw new XDRException("AnsCheckBothUserRelations.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(215598986 != nTempMsgID)
				throw new XDRException("AnsCheckBothUserRelations.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream,header);

		forwardRelationType = Serializer.LoadByte(LoadStream);

		backwardRelationType = Serializer.LoadByte(LoadStream);

		return LoadStream.position() - offset;
	}
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
