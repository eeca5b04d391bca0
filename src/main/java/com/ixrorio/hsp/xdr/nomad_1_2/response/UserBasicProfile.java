/*
 * Carries one user's profile (member number, nickname, gender and age bytes, a text field, three
 * expose flags and a code string) and turns it into bytes and back through the XDR Serializer.
 * GetLength sizes the array that Save() fills, and the two Save forms mirror the two Load forms,
 * so all five must handle the fields in the same order with the same Serializer calls. The
 * sub-message flag is the only state besides the fields: when set, the leading message ID is left
 * out of the length, the output and the input alike.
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

public class UserBasicProfile implements IMessage {
	// GetID에서 리턴할 메시지 식별자
	public static final int nMsgID = 87878906;
	// 메시지 ID를 생략하는 하위 메시지인지 여부
	private boolean bSubMessageFlag = false;

	/**
	 * Declaration order here is not the byte order; the byte order is the call order inside
	 * GetLength, Save and Load, which starts with memberNo and then nickname.
	 */
	public String nickname;
	public long memberNo;
	public String validCode;
	public byte gender;
	public byte age;
	public boolean exposeAge;
	public boolean exposeGender;
	public boolean exposeOnline;
	public String todayWord;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "UserBasicProfile";
	}

	// 메시지 직렬화를 위해 필요한 버퍼의 길이
	public int GetLength() throws XDRException {
		int nLength = 0;

		// 메시지 자체의 MsgID(int; 4 bytes) 길이		
		if(!bSubMessageFlag) {
			nLength += Serializer.GetIntLength(nMsgID);
		}

		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringLength(nickname, "");
		nLength += Serializer.GetByteLength(gender);
		nLength += Serializer.GetByteLength(age);
		nLength += Serializer.GetStringLength(todayWord, "");
		nLength += Serializer.GetBooleanLength(exposeOnline);
		nLength += Serializer.GetBooleanLength(exposeAge);
		nLength += Serializer.GetBooleanLength(exposeGender);
		// If this sum is smaller than what Save() writes, the array allocated from it runs out of
		// room before the last field.
		nLength += Serializer.GetStringLength(validCode, "");
		
		return nLength;
	}

	// 메시지 직렬화, OutputStream 기반
	public void Save(OutputStream Stream) throws IOException, XDRException {
		// The wrapper is not closed here, so the caller keeps ownership of the underlying stream.
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		// 메시지 자체의 MsgID(int; 4 bytes)를 직렬화하는 부분	
		if(!bSubMessageFlag) {
			SaveStream.writeInt(nMsgID);
		}
		
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, nickname, "");
		Serializer.SaveByte(SaveStream, gender);
		Serializer.SaveByte(SaveStream, age);
		Serializer.SaveString(SaveStream, todayWord, "");
		Serializer.SaveBoolean(SaveStream, exposeOnline);
		Serializer.SaveBoolean(SaveStream, exposeAge);
		Serializer.SaveBoolean(SaveStream, exposeGender);
		Serializer.SaveString(SaveStream, validCode, "");
	}

	// 메시지 직렬화, byte[] 리턴
	public byte[] Save() throws IOException, XDRException {

		// 메시지 블록크기 구하기
		byte[] Stream = new byte[GetLength()];
		// bytebuffer에 담기
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		// 메시지 자체의 MsgID(int; 4 bytes)를 직렬화하는 부분
		if(!bSubMessageFlag) {
			// ByteBuffer.wrap is big-endian by default, the same order DataOutputStream.writeInt
			// uses, so both Save forms produce the same ID bytes and either Load form can read
			// them.
			SaveStream.putInt(nMsgID);
		}
		
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, nickname, "");
		Serializer.SaveByte(SaveStream, gender);
		Serializer.SaveByte(SaveStream, age);
		Serializer.SaveString(SaveStream, todayWord, "");
		Serializer.SaveBoolean(SaveStream, exposeOnline);
		Serializer.SaveBoolean(SaveStream, exposeAge);
		Serializer.SaveBoolean(SaveStream, exposeGender);
		Serializer.SaveString(SaveStream, validCode, "");

		return Stream;
	}

	// 메시지 역직렬화, InputStream 기반
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

 		// 메시지 자체의 MsgID(int; 4 bytes)를 역직렬화하는 부분	
		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();

			if(nMsgID != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}

		// Fields are assigned one by one, so if a read fails midway the earlier fields already
		// hold new values while the later ones keep old ones.
		memberNo = Serializer.LoadLong(LoadStream);
		nickname = Serializer.LoadString(LoadStream, "");
		gender = Serializer.LoadByte(LoadStream);
		age = Serializer.LoadByte(LoadStream);
		todayWord = Serializer.LoadString(LoadStream, "");
		exposeOnline = Serializer.LoadBoolean(LoadStream);
		exposeAge = Serializer.LoadBoolean(LoadStream);
		exposeGender = Serializer.LoadBoolean(LoadStream);
		validCode = Serializer.LoadString(LoadStream, "");
	}

	// 메시지 역직렬화, byte[]+오프셋 기반
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		
		// 오프셋에 대한 예외검사
		if (offset >= Stream.length || offset < 0) {
			// Offset equal to the array length is rejected too, so an empty array always fails
			// here; with length 10, offset 10 or -1 throws before any read.
			throw new XDRException("UserBasicProfile.Load() - Invalid value of offset");
		}
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		// 오프셋 지정
		((Buffer) LoadStream).position(offset);

		// 메시지 자체의 MsgID(int; 4 bytes)를 역직렬화하는 부분
		if(!bSubMessageFlag) {
			// With fewer than four bytes left after the offset, getInt throws the runtime
			// BufferUnderflowException rather than XDRException.
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("UserBasicProfile.Load() - Invalid message identifier");
			}
		}		

		memberNo = Serializer.LoadLong(LoadStream);
		nickname = Serializer.LoadString(LoadStream, "");
		gender = Serializer.LoadByte(LoadStream);
		age = Serializer.LoadByte(LoadStream);
		todayWord = Serializer.LoadString(LoadStream, "");
		exposeOnline = Serializer.LoadBoolean(LoadStream);
		exposeAge = Serializer.LoadBoolean(LoadStream);
		exposeGender = Serializer.LoadBoolean(LoadStream);
		validCode = Serializer.LoadString(LoadStream, "");

		// Returns bytes consumed, not the end position: offset 20 ending at position 75 gives 55,
		// which a caller can add to the offset to reach the next item.
		return LoadStream.position() - offset;
	}
	
	// 메시지 ID의 길이 계산, 직렬화, 역직렬화가 일어나지 않도록 한다. 메시지 넘버가 struct 시작부분에 있지 않도록 한다.
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		// Must match on writer and reader: bytes saved with the flag set and loaded with it
		// cleared have their first four bytes taken as the message ID.
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
