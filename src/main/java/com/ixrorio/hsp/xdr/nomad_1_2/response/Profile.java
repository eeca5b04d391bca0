/*
 * Holds one member profile and converts it to and from bytes through the shared Serializer. The
 * seven fields are a long, two strings, an int, a boolean and two more strings, kept in one order.
 * GetLength, both Save methods and both Load methods must use that order. Both Save methods write
 * the identifier first, and both Load methods check it, except when the sub-message flag is set;
 * then neither writes nor reads it. Loading overwrites this object's public fields rather than
 * returning a new profile.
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
import java.nio.ByteBuffer;

public class Profile implements IMessage {

	/**
	 * The literal is repeated in GetID, GetLength, both Save methods and both Load methods; all
	 * copies must stay equal to this constant.
	 */
	public static final int nMsgID = 0x0ca2f2da;
	public long memberNo;
	public String nickname;
	public String validCode;
	public int recentlyPlayedGameNo;
	public boolean exposeOnline;
	public String lastLoginTime;
	public String reserved;

	public int GetID() {
		return 0x0ca2f2da;
	}
	
	/**
	 * @return Profile
	 */
	public String GetName() {
		return "Profile";
	}
	
	/**
	 * @throws XDRException
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(0x0ca2f2da);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringLength(nickname, "");
		nLength += Serializer.GetStringLength(validCode, "");
		nLength += Serializer.GetIntLength(recentlyPlayedGameNo);
		// The boolean has its own sized entry, so moving or dropping it shifts every later field
		// for the reader.
		nLength += Serializer.GetBooleanLength(exposeOnline);
		nLength += Serializer.GetStringLength(lastLoginTime, "");
		nLength += Serializer.GetStringLength(reserved, "");
		return nLength;
	}
	
	/**
	 * @param Stream
	 * @throws IOException, XDRException
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag)
			SaveStream.writeInt(0x0ca2f2da);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, nickname, "");
		Serializer.SaveString(SaveStream, validCode, "");
		Serializer.SaveInt(SaveStream, recentlyPlayedGameNo);
		Serializer.SaveBoolean(SaveStream, exposeOnline);
		Serializer.SaveString(SaveStream, lastLoginTime, "");
		Serializer.SaveString(SaveStream, reserved, "");
	}

	/**
	 * @throws IOException, XDRException
	 */	
	public byte[] Save() throws IOException, XDRException {
		// Save() trusts GetLength() for the array size, so any field saved below must also be
		// counted there.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag)
			SaveStream.putInt(0x0ca2f2da);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, nickname, "");
		Serializer.SaveString(SaveStream, validCode, "");
		Serializer.SaveInt(SaveStream, recentlyPlayedGameNo);
		Serializer.SaveBoolean(SaveStream, exposeOnline);
		Serializer.SaveString(SaveStream, lastLoginTime, "");
		Serializer.SaveString(SaveStream, reserved, "");
		return Stream;
	}
	
	/**
	 * @param Stream
	 * @throws IOException, XDRException
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);			
		if (!bSubMessageFlag) {
			// With the flag off here but set on the writer, the first bytes of memberNo are read
			// as the identifier and the load fails.
			int nTempMsgID = LoadStream.readInt();
			if (0x0ca2f2da != nTempMsgID)
				throw new XDRException("Profile.Load() - Invalid message identifier");
		}
		// Assignments happen one by one, so an exception on a later field leaves the earlier
		// fields already replaced.
		memberNo = Serializer.LoadLong(LoadStream);
		nickname = Serializer.LoadString(LoadStream, "");
		validCode = Serializer.LoadString(LoadStream, "");
		recentlyPlayedGameNo = Serializer.LoadInt(LoadStream);
		exposeOnline = Serializer.LoadBoolean(LoadStream);
		lastLoginTime = Serializer.LoadString(LoadStream, "");
		reserved = Serializer.LoadString(LoadStream, "");
	}
	
	/**
	 * @throws IOException, XDRException
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		// An offset equal to the length is refused too, so an empty array is always rejected.
		if (offset >= Stream.length || offset < 0) {
			throw new XDRException("Profile.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if (!bSubMessageFlag) {
			int nTempMsgID = (int)LoadStream.getInt();
			if (0x0ca2f2da != nTempMsgID)
				throw new XDRException("Profile.Load() - Invalid message identifier");
		}
		memberNo = Serializer.LoadLong(LoadStream);
		nickname = Serializer.LoadString(LoadStream, "");
		validCode = Serializer.LoadString(LoadStream, "");
		recentlyPlayedGameNo = Serializer.LoadInt(LoadStream);
		exposeOnline = Serializer.LoadBoolean(LoadStream);
		lastLoginTime = Serializer.LoadString(LoadStream, "");
		reserved = Serializer.LoadString(LoadStream, "");
		// Returns the bytes consumed. Starting at offset 20 and ending at position 75, it returns
		// 55, which a caller can add to the offset to read what follows.
		return LoadStream.position()-offset;		
	}
	
	private boolean bSubMessageFlag = false;
	/***
	 * if you use this message in sub message level, set true.
	 * Cauz sub message parsing does not require message ID field.
	 * @param bSubMessageFlag
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		// The flag governs the next GetLength, Save and Load call on this instance and persists
		// until set again.
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	/***
	 * @return sub message flag
	 */
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
	
}
