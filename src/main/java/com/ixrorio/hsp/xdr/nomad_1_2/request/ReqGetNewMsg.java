/*
 * Encodes and decodes a request for new messages that carries nothing but a request header,
 * preceded by the message identifier unless the sub-message flag is set. GetLength is the
 * identifier length plus the header length. The Save overloads write those parts to a stream or a
 * sized array, and the Load overloads check the identifier and read the header back.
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

/**
새 메시지를 확인하기 위해 사용
*/

public class ReqGetNewMsg implements IMessage {
	public static final int nMsgID = 266920506;
	public ReqHeader header = new ReqHeader();
	/**
	 * When true the encoding is only the header, since the identifier is neither counted, written
	 * nor expected.
	 */
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return (int)266920506;
	}
	
	public String GetName() {
		return "ReqGetNewMsg";
	}
	
	public int GetLength()
		throws XDRException{
		int nLength = 0;
		
		if ( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(266920506);
		}
		nLength += Serializer.GetMessageLength(header);
		return nLength;
	}
	
	public void Save(OutputStream Stream)
		throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if ( !bSubMessageFlag ) {
			SaveStream.writeInt(ReqGetNewMsg.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
	}
	
	public byte[] Save()
		throws IOException, XDRException {
		// Sized by GetLength, so the buffer holds exactly the identifier and the header.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if ( !bSubMessageFlag ) {
			SaveStream.putInt(ReqGetNewMsg.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		return Stream;
	}
	
	public void Load(InputStream Stream)
		throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if ( !bSubMessageFlag ) {
			// The identifier is checked before the header is read, so a stream holding a different
			// message type fails here.
			int nTempMsgID = LoadStream.readInt();
			if ( ReqGetNewMsg.nMsgID == nTempMsgID ) {
			} else {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
	}
	
	public int Load(byte[] Stream, int offset)
		throws IOException, XDRException {
		// Rejects offsets outside the array, so even an empty header cannot be read from an empty
		// array.
		if ( ( offset >= Stream.length ) || ( offset < 0 ) ) {
			throw new XDRException("ReqGetNewMsg.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if ( ReqGetNewMsg.nMsgID == nTempMsgID ) {
			} else {
				throw new XDRException("ReqGetNewMsg.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		// Returns the bytes consumed from offset: the identifier when present plus the header.
		return (LoadStream.position() - offset);
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
