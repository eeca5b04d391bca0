/*
 * Encodes and decodes a request for IDs on a whitelist, made of a header, an idpCode string and an
 * offset/count pair, preceded by the message identifier unless the sub-message flag is set.
 * GetLength, both Save overloads and both Load overloads visit the fields in the same order. The
 * array form of Save relies on GetLength being exact, and the array form of Load reports how many
 * bytes it consumed.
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
화이트리스트에 등록된 Idp별 ID를 조회하기 위해 사용한다.
*/

public class ReqGetIdpIdOnWhiteList implements IMessage {
	public static final int nMsgID = 97956186;
	public ReqHeader header = new ReqHeader();
	public String idpCode;
	public int offset;
	public int count;
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return (int)97956186;
	}
	
	public String GetName() {
		return "ReqGetIdpIdOnWhiteList";
	}
	
	public int GetLength()
		throws XDRException{
		int nLength = 0;
		
		if ( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(97956186);
		}
		nLength += Serializer.GetMessageLength(header);
		// The same second argument goes to the string length, save and load calls, so all three
		// treat this field the same way.
		nLength += Serializer.GetStringLength(idpCode, "");
		nLength += Serializer.GetIntLength(offset);
		nLength += Serializer.GetIntLength(count);
		return nLength;
	}
	
	public void Save(OutputStream Stream)
		throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if ( !bSubMessageFlag ) {
			SaveStream.writeInt(ReqGetIdpIdOnWhiteList.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveString(SaveStream, idpCode, "");
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);
	}
	
	public byte[] Save()
		throws IOException, XDRException {
		// Sized by GetLength, which includes the string's encoded length, so a change to how
		// idpCode is written must be matched there.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if ( !bSubMessageFlag ) {
			SaveStream.putInt(ReqGetIdpIdOnWhiteList.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveString(SaveStream, idpCode, "");
		Serializer.SaveInt(SaveStream, offset);
		Serializer.SaveInt(SaveStream, count);
		return Stream;
	}
	
	public void Load(InputStream Stream)
		throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if ( ReqGetIdpIdOnWhiteList.nMsgID == nTempMsgID ) {
			} else {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		idpCode = Serializer.LoadString(LoadStream, "");
		offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
	}
	
	public int Load(byte[] Stream, int offset)
		throws IOException, XDRException {
		// Rejects negative offsets and any offset at or past the end of the array.
		if ( ( offset >= Stream.length ) || ( offset < 0 ) ) {
			throw new XDRException("ReqGetIdpIdOnWhiteList.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if ( ReqGetIdpIdOnWhiteList.nMsgID == nTempMsgID ) {
			} else {
				throw new XDRException("ReqGetIdpIdOnWhiteList.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		idpCode = Serializer.LoadString(LoadStream, "");
		// The offset parameter hides the field, so this.offset is needed here; assigning plain
		// offset would change the start position and corrupt the return value.
		this.offset = Serializer.LoadInt(LoadStream);
		count = Serializer.LoadInt(LoadStream);
		// Bytes consumed, e.g. start 0 and final position 30 give 30.
		return (LoadStream.position() - offset);
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
