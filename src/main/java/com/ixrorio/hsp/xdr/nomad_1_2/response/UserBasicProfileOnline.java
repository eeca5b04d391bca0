/*
 * Carries a user's profile plus the last played game number and an online flag, and turns it into
 * bytes and back through the XDR Serializer. GetLength gives the exact size that Save() allocates,
 * the stream and array Save forms write the same sequence, and the two Load forms read it back in
 * that order. The sub-message flag drops the leading message ID from length, output and input
 * together, so it must be set the same way on both sides before any call.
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

public class UserBasicProfileOnline implements IMessage {
	// GetID에서 리턴할 메시지 식별자
	public static final int nMsgID = 17878986;
	// 메시지 ID를 생략하는 하위 메시지인지 여부
	private boolean bSubMessageFlag = false;

	public String nickname;
	public long memberNo;
	public String validCode;
	public byte gender;
	public byte age;
	public boolean exposeAge;
	public boolean exposeGender;
	public boolean exposeOnline;
	public String todayWord;
	/**
	 * Serialized between exposeGender and validCode, not at the end, so this layout matches
	 * UserBasicProfile only up to exposeGender, and a reader of one type cannot parse the other's
	 * bytes past that point.
	 */
	public int recentlyPlayedGameNo;
	/**
	 * Written last in every method; a field added after it must go into GetLength, both Save forms
	 * and both Load forms at the same spot.
	 */
	public boolean online;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "UserBasicProfileOnline";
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
		// Kept at the same position as in Save and Load, because the sum only has to match in
		// total but the order must match for the reader.
		nLength += Serializer.GetIntLength(recentlyPlayedGameNo);
		nLength += Serializer.GetStringLength(validCode, "");
		nLength += Serializer.GetBooleanLength(online);

		return nLength;
	}

	// 메시지 직렬화, OutputStream 기반
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		// 메시지 자체의 MsgID(int; 4 bytes)를 직렬화하는 부분	
		if(!bSubMessageFlag) {
			// DataOutputStream writes the int high byte first, the same order the wrapped
			// ByteBuffer uses by default, so the stream and array forms give identical ID bytes.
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
		Serializer.SaveInt(SaveStream, recentlyPlayedGameNo);
		Serializer.SaveString(SaveStream, validCode, "");
		Serializer.SaveBoolean(SaveStream, online);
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
		Serializer.SaveByte(SaveStream, gender);
		Serializer.SaveByte(SaveStream, age);
		Serializer.SaveString(SaveStream, todayWord, "");
		Serializer.SaveBoolean(SaveStream, exposeOnline);
		Serializer.SaveBoolean(SaveStream, exposeAge);
		Serializer.SaveBoolean(SaveStream, exposeGender);
		Serializer.SaveInt(SaveStream, recentlyPlayedGameNo);
		Serializer.SaveString(SaveStream, validCode, "");
		Serializer.SaveBoolean(SaveStream, online);

		// The array is exactly GetLength bytes, so nothing trails the final online flag.
		return Stream;
	}

	// 메시지 역직렬화, InputStream 기반
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if(!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID) {
				// A mismatch throws before any field is assigned, so the object keeps its previous
				// values.
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}

		// Fields are overwritten in order, so a failure partway leaves a mix of new and old
		// values.
		memberNo = Serializer.LoadLong(LoadStream);
		nickname = Serializer.LoadString(LoadStream, "");
		gender = Serializer.LoadByte(LoadStream);
		age = Serializer.LoadByte(LoadStream);
		todayWord = Serializer.LoadString(LoadStream, "");
		exposeOnline = Serializer.LoadBoolean(LoadStream);
		exposeAge = Serializer.LoadBoolean(LoadStream);
		exposeGender = Serializer.LoadBoolean(LoadStream);
		recentlyPlayedGameNo = Serializer.LoadInt(LoadStream);
		validCode = Serializer.LoadString(LoadStream, "");
		online = Serializer.LoadBoolean(LoadStream);
	}

	// 메시지 역직렬화, byte[]+오프셋 기반
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		
		// 오프셋에 대한 예외검사
		if (offset >= Stream.length || offset < 0) {
			// An offset equal to the array length is rejected as well, so an empty array always
			// throws; with length 8, offsets 8 and -1 both fail.
			throw new XDRException("UserBasicProfileOnline.Load() - Invalid value of offset");
		}
		
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		// 오프셋 지정
		((Buffer) LoadStream).position(offset);

		if(!bSubMessageFlag) {
			// 메시지 자체의 MsgID(int; 4 bytes)를 역직렬화하는 부분	
			int nTempMsgID = LoadStream.getInt();
			// With the flag cleared, bytes written by a different message type are stopped here by
			// their differing ID; with the flag set there is no ID to compare and such bytes are
			// read as this layout.
			if(nMsgID != nTempMsgID) {
				throw new XDRException("UserBasicProfileOnline.Load() - Invalid message identifier");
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
		recentlyPlayedGameNo = Serializer.LoadInt(LoadStream);
		validCode = Serializer.LoadString(LoadStream, "");
		online = Serializer.LoadBoolean(LoadStream);

		// Returns the count of bytes read, e.g. offset 12 ending at position 70 gives 58,
		// including the four ID bytes when the flag is cleared.
		return LoadStream.position() - offset;
	}
	
	// 메시지 ID의 길이 계산, 직렬화, 역직렬화가 일어나지 않도록 한다. 메시지 넘버가 struct 시작부분에 있지 않도록 한다.
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		// Changing this between GetLength and Save() makes the allocated size and the written
		// bytes differ by the four ID bytes.
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}	
	
	
}
