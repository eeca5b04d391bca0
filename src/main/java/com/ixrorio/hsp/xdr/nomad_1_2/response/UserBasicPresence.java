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

/**
 * Fields go on the wire as memberNo, gameNo, extraLogic, extraDisplay. GetLength, both Save
 * methods and both Load methods must keep this same field set and order, or the receiver reads the
 * wrong bytes.
 */
public class UserBasicPresence implements IMessage {
	// GetID에서 리턴할 메시지 식별자
	public static final int nMsgID = 11186778;
	// 메시지 ID의 길이 계산, 직렬화, 역직렬화가 일어나지 않도록 결정함.
	private boolean bSubMessageFlag = false;

	public long memberNo;
	public int gameNo;
	public String extraLogic;
	public String extraDisplay;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "UserBasicPresence";
	}

	// 메시지 직렬화를 위해 필요한 버퍼의 길이
	public int GetLength() throws XDRException {
		int nLength = 0;

		// 메시지 자체의 MsgID(int; 4 bytes) 길이
		if(!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		// The byte[] Save allocates exactly this total, so any field it writes but this method
		// does not count leaves that buffer too short.
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(extraLogic, "");
		nLength += Serializer.GetStringLength(extraDisplay, "");

		return nLength;
	}

	// 메시지 직렬화, OutputStream 기반
	public void Save(OutputStream Stream) throws IOException, XDRException {
		// The wrapper is never closed, so the caller's stream stays open after saving.
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		// 메시지 자체의 MsgID(int; 4 bytes)를 직렬화하는 부분
		if(!bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, extraLogic, "");
		Serializer.SaveString(SaveStream, extraDisplay, "");
	}

	// 메시지 직렬화, byte[] 리턴
	public byte[] Save() throws IOException, XDRException {

		// 메시지 블록크기 구하기
		byte[] Stream = new byte[GetLength()];
		// bytebuffer에 담기
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		// 메시지 자체의 MsgID(int; 4 bytes)를 직렬화하는 부분	
		if(!bSubMessageFlag) {
			// A wrapped ByteBuffer is big-endian by default, so this writes the ID in the same
			// byte order as writeInt in the stream variant.
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, extraLogic, "");
		Serializer.SaveString(SaveStream, extraDisplay, "");

		return Stream;
	}

	// 메시지 역직렬화, InputStream 기반
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
        

		// Fields are assigned as they are read, so if a later read fails, the earlier fields
		// already hold new values.
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		extraLogic = Serializer.LoadString(LoadStream, "");
		extraDisplay = Serializer.LoadString(LoadStream, "");
	}

	// 메시지 역직렬화, byte[]+오프셋 기반
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		
		// 오프셋에 대한 예외검사
		if (offset >= Stream.length || offset < 0) {
			// An offset equal to the array length is also rejected, so an empty array always
			// throws here.
			throw new XDRException("UserBasicPresence.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		// 오프셋 지정
		((Buffer) LoadStream).position(offset);

        
		if(!bSubMessageFlag) {
			// 메시지 자체의 MsgID(int; 4 bytes)를 역직렬화하는 부분
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("UserBasicPresence.Load() - Invalid message identifier");
			}
		}

		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		extraLogic = Serializer.LoadString(LoadStream, "");
		extraDisplay = Serializer.LoadString(LoadStream, "");

		// Bytes consumed from offset, so a caller can move on to the next message. Starting at 100
		// and ending at 140 returns 40.
		return LoadStream.position() - offset;
	}
	
	// 메시지 ID의 길이 계산, 직렬화, 역직렬화가 일어나지 않도록 한다. 메시지 넘버가 struct 시작부분에 있지 않도록 한다.
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}	

}
