/*
 * Encodes and decodes a request for up to count messages of one target member starting from a
 * given message number, carried with a request header. The wire order is identifier (unless the
 * sub-message flag is set), header, targetMemberNo, beginMessageNo, then count. GetLength sizes
 * the encoding, the Save overloads write it to a stream or a sized array, and the Load overloads
 * read it back in the same order after checking the identifier.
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
특정 Member의 특정 메시지 No부터 count 갯수만큼을 검색하기 위해 사용한다.
*/

public class ReqGetMsgListOnTarget implements IMessage {
	public static final int nMsgID = 243869130;
	public ReqHeader header = new ReqHeader();
	public long targetMemberNo;
	public long beginMessageNo;
	public int count;
	/**
	 * When true the identifier is neither counted, written nor expected; both sides must use the
	 * same value.
	 */
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return (int)243869130;
	}
	
	public String GetName() {
		return "ReqGetMsgListOnTarget";
	}
	
	public int GetLength()
		throws XDRException{
		int nLength = 0;
		
		if ( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(243869130);
		}
		nLength += Serializer.GetMessageLength(header);
		// Two longs follow each other here, so their order must match in GetLength, both Save
		// overloads and both Load overloads.
		nLength += Serializer.GetLongLength(targetMemberNo);
		nLength += Serializer.GetLongLength(beginMessageNo);
		nLength += Serializer.GetIntLength(count);
		return nLength;
	}
	
	public void Save(OutputStream Stream)
		throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if ( !bSubMessageFlag ) {
			SaveStream.writeInt(ReqGetMsgListOnTarget.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, targetMemberNo);
		Serializer.SaveLong(SaveStream, beginMessageNo);
		Serializer.SaveInt(SaveStream, count);
	}
	
	public byte[] Save()
		throws IOException, XDRException {
		// The array is sized by GetLength; if it undercounts, the puts below overflow and throw.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if ( !bSubMessageFlag ) {
			SaveStream.putInt(ReqGetMsgListOnTarget.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, targetMemberNo);
		Serializer.SaveLong(SaveStream, beginMessageNo);
		Serializer.SaveInt(SaveStream, count);
		return Stream;
	}
	
	public void Load(InputStream Stream)
		throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if ( ReqGetMsgListOnTarget.nMsgID == nTempMsgID ) {
			} else {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		// Both values are longs, so reading them in the wrong order would not fail but would
		// silently swap target member and starting message.
		targetMemberNo = Serializer.LoadLong(LoadStream);
		beginMessageNo = Serializer.LoadLong(LoadStream);
		count = Serializer.LoadInt(LoadStream);
	}
	
	public int Load(byte[] Stream, int offset)
		throws IOException, XDRException {
		// Only offsets from 0 up to one less than the array length are accepted.
		if ( ( offset >= Stream.length ) || ( offset < 0 ) ) {
			throw new XDRException("ReqGetMsgListOnTarget.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if ( ReqGetMsgListOnTarget.nMsgID == nTempMsgID ) {
			} else {
				throw new XDRException("ReqGetMsgListOnTarget.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		targetMemberNo = Serializer.LoadLong(LoadStream);
		beginMessageNo = Serializer.LoadLong(LoadStream);
		count = Serializer.LoadInt(LoadStream);
		// Returns bytes consumed, e.g. start 4 and final position 40 give 36.
		return (LoadStream.position() - offset);
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
