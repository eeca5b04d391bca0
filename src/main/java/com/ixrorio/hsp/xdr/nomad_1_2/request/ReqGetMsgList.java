/*
 * Encodes and decodes a request for up to count messages starting from a given message number,
 * carried with a request header. The wire order is identifier (unless the sub-message flag is
 * set), header, beginMessageNo as a long, then count as an int. GetLength, both Save overloads and
 * both Load overloads keep that order, and the array Save relies on GetLength to size its buffer
 * exactly.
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
특정 메시지 No부터 count 갯수만큼을 검색하기 위해 사용한다.
*/

public class ReqGetMsgList implements IMessage {
	public static final int nMsgID = 168249002;
	public ReqHeader header = new ReqHeader();
	public long beginMessageNo;
	public int count;
	/**
	 * Controls whether the identifier is part of the encoding; writer and reader must use the same
	 * setting.
	 */
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return (int)168249002;
	}
	
	public String GetName() {
		return "ReqGetMsgList";
	}
	
	public int GetLength()
		throws XDRException{
		int nLength = 0;
		
		if ( !bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(168249002);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(beginMessageNo);
		nLength += Serializer.GetIntLength(count);
		return nLength;
	}
	
	public void Save(OutputStream Stream)
		throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if ( !bSubMessageFlag ) {
			SaveStream.writeInt(ReqGetMsgList.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, beginMessageNo);
		Serializer.SaveInt(SaveStream, count);
	}
	
	public byte[] Save()
		throws IOException, XDRException {
		// The buffer is exactly GetLength bytes, so adding a field only to the puts below would
		// overflow it.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if ( !bSubMessageFlag ) {
			SaveStream.putInt(ReqGetMsgList.nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, beginMessageNo);
		Serializer.SaveInt(SaveStream, count);
		return Stream;
	}
	
	public void Load(InputStream Stream)
		throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if ( !bSubMessageFlag ) {
			// The identifier is read and compared before any field, so a stream holding another
			// message type fails here without touching header, beginMessageNo or count.
			int nTempMsgID = LoadStream.readInt();
			if ( ReqGetMsgList.nMsgID == nTempMsgID ) {
			} else {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		beginMessageNo = Serializer.LoadLong(LoadStream);
		count = Serializer.LoadInt(LoadStream);
	}
	
	public int Load(byte[] Stream, int offset)
		throws IOException, XDRException {
		// Offsets outside the array are rejected before the buffer is positioned.
		if ( ( offset >= Stream.length ) || ( offset < 0 ) ) {
			throw new XDRException("ReqGetMsgList.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if ( !bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if ( ReqGetMsgList.nMsgID == nTempMsgID ) {
			} else {
				throw new XDRException("ReqGetMsgList.Load() - Invalid message identifier");
			}
		}
		
		Serializer.LoadMessage(LoadStream, header);
		beginMessageNo = Serializer.LoadLong(LoadStream);
		count = Serializer.LoadInt(LoadStream);
		// Returns the bytes consumed from offset, letting a caller continue in the same array.
		return (LoadStream.position() - offset);
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
