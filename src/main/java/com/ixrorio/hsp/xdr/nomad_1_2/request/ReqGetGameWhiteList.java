/*
 * Encodes and decodes a game whitelist lookup request: a request header, a member number, a game
 * number and an offset/count pair, preceded by the message identifier unless the sub-message flag
 * is set. GetLength sizes the encoding, the two Save overloads write it to a stream or to a
 * freshly sized array, and the two Load overloads read it back after checking the identifier. All
 * of them walk the fields in the same order and consult the same flag, so a field added to one
 * must be added at the same position in every other.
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
게임 화이트리스트를 조회하기 위해 사용한다.
*/

public class ReqGetGameWhiteList implements IMessage {
	public static final int nMsgID = 69658362;
	public ReqHeader header = new ReqHeader();
	public long memberNo;
	public int gameNo;
	public int offset;
	public int count;
	/**
	 * When true, the identifier is left out of the length, not written and not expected on load;
	 * writer and reader must agree on this, or the reader takes the first four bytes of the header
	 * as the identifier.
	 */
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return (int)69658362;
	}
	
	public String GetName() {
		return "ReqGetGameWhiteList";
	}
	
	public int GetLength()
		throws XDRException{
		int nLength = 0;
		
		if ( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(69658362);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);
		return nLength;
	}
	
	public void Save(OutputStream Stream)
		throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if ( !bSubMessageFlag ) {
			SaveStream.writeInt(ReqGetGameWhiteList.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);
	}
	
	public byte[] Save()
		throws IOException, XDRException {
		// The array is exactly GetLength bytes, so GetLength must count what the puts below write;
		// writing past the end makes ByteBuffer throw BufferOverflowException.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if ( !bSubMessageFlag ) {
			SaveStream.putInt(ReqGetGameWhiteList.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);
		return Stream;
	}
	
	public void Load(InputStream Stream)
		throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if ( ReqGetGameWhiteList.nMsgID == nTempMsgID ) {
			} else {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
	}
	
	public int Load(byte[] Stream, int offset)
		throws IOException, XDRException {
		// Only offsets inside the array are accepted, so an empty array is rejected even in
		// sub-message mode.
		if ( ( offset >= Stream.length ) || ( offset < 0 ) ) {
			throw new XDRException("ReqGetGameWhiteList.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if ( ReqGetGameWhiteList.nMsgID == nTempMsgID ) {
			} else {
				throw new XDRException("ReqGetGameWhiteList.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		// The parameter named offset hides the field, so this.offset stores the decoded value
		// while the parameter stays the start position used by the return.
		this.offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
		// Returns the bytes consumed, e.g. start 8 and final position 36 give 28, so a caller can
		// step to whatever follows in the same array.
		return (LoadStream.position() - offset);
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
