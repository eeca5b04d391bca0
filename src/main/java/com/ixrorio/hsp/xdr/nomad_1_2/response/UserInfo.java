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
 * Wire order is memberNo, nickname, relationType, online, recentlyPlayedGameNo, phoneNo, the same
 * as the declaration order. A new field must go into all five methods at the same position.
 */
public class UserInfo implements IMessage {
	// GetID에서 리턴할 메시지 식별자
	public static final int nMsgID = 70045018;
	// 메시지 ID를 생략하는 하위 메시지인지 여부
	private boolean bSubMessageFlag = false;
	
	public long memberNo;
	public String nickname;
	public byte relationType;
	public boolean online;
	public int recentlyPlayedGameNo;
	public String phoneNo;
	
	public int GetID() {
		return nMsgID;
	}
	
	public String GetName() {
		return "UserInfo";
	}
	
	// 메시지 직렬화를 위해 필요한 버퍼의 길이
	public int GetLength() throws XDRException {
		int nLength = 0;

		// 메시지 자체의 MsgID(int; 4 bytes) 길이
		if(!bSubMessageFlag) {
			// The ID is counted only when the flag is clear, so the total is the 4-byte ID plus
			// the fields when false and the fields alone when true.
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringLength(nickname, "");
		nLength += Serializer.GetByteLength(relationType);
		nLength += Serializer.GetBooleanLength(online);
		nLength += Serializer.GetIntLength(recentlyPlayedGameNo);
		nLength += Serializer.GetStringLength(phoneNo, "");

		return nLength;
	}

	// 메시지 직렬화, OutputStream 기반
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		// 메시지 자체의 MsgID(int; 4 bytes)를 직렬화하는 부분	
		if(!bSubMessageFlag) {
			// writeInt and the ByteBuffer putInt in the byte[] Save are both big-endian, so both
			// Save methods produce the same bytes.
			SaveStream.writeInt(nMsgID);
		}

		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, nickname, "");
		Serializer.SaveByte(SaveStream, relationType);
		Serializer.SaveBoolean(SaveStream, online);
		Serializer.SaveInt(SaveStream, recentlyPlayedGameNo);
		Serializer.SaveString(SaveStream, phoneNo, "");
	}
	
	// 메시지 직렬화, byte[] 리턴
	public byte[] Save() throws IOException, XDRException {
	
		// 메시지 블록크기 구하기
		byte[] Stream = new byte[GetLength()];
		// bytebuffer에 담기
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		// 메시지 자체의 MsgID(int; 4 bytes)를 직렬화하는 부분	
		if(!bSubMessageFlag) {
			SaveStream.putInt(nMsgID);
		}

		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, nickname, "");
		Serializer.SaveByte(SaveStream, relationType);
		Serializer.SaveBoolean(SaveStream, online);
		Serializer.SaveInt(SaveStream, recentlyPlayedGameNo);
		Serializer.SaveString(SaveStream, phoneNo, "");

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

		// A failure partway leaves earlier fields already overwritten, with no rollback.
		memberNo = Serializer.LoadLong(LoadStream);
		nickname = Serializer.LoadString(LoadStream, "");
		relationType = Serializer.LoadByte(LoadStream);
		online = Serializer.LoadBoolean(LoadStream);
		recentlyPlayedGameNo = Serializer.LoadInt(LoadStream);
		phoneNo = Serializer.LoadString(LoadStream, "");
	}

	// 메시지 역직렬화, byte[]+오프셋 기반
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		
		// 오프셋에 대한 예외검사
		if (offset >= Stream.length || offset < 0) {
			// Rejects offset equal to Stream.length, so an empty array always throws here before
			// anything is read.
			throw new XDRException("UserInfo.Load() - Invalid value of offset");
		}
		
		// The buffer views the caller's array directly without copying.
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		// 오프셋 지정
		((Buffer) LoadStream).position(offset);

		if(!bSubMessageFlag) {
			// 메시지 자체의 MsgID(int; 4 bytes)를 역직렬화하는 부분
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("UserInfo.Load() - Invalid message identifier");
			}
		}		

		memberNo = Serializer.LoadLong(LoadStream);
		nickname = Serializer.LoadString(LoadStream, "");
		relationType = Serializer.LoadByte(LoadStream);
		online = Serializer.LoadBoolean(LoadStream);
		recentlyPlayedGameNo = Serializer.LoadInt(LoadStream);
		phoneNo = Serializer.LoadString(LoadStream, "");

		// Returns the bytes read from offset. Starting at 8 and ending at 48 returns 40.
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
