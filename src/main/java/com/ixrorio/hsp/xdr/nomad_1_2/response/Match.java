/*
 * Holds one match record of eight fields and converts it to and from a flat byte sequence through
 * the shared Serializer. The fields go in one fixed order: matchNo, gameNo, matchBuffer,
 * createTime, expiryTime, memberSelectingMethod, creatorMemberNo, creatorNickname. GetLength, both
 * Save methods and both Load methods must list them identically, or bytes written by one path are
 * misread by another. A message identifier comes first unless the sub-message flag is set, and
 * writer and reader must agree on that flag. Both Load methods overwrite the public fields in
 * place rather than building a new object.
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

public class Match implements IMessage {

	/**
	 * The literal is repeated in GetID, GetLength, both Save methods and both Load methods, so
	 * they must all change together.
	 */
	public static final int nMsgID = 0x0bbcfb9a;
	public long matchNo;
	public int gameNo;
	public String matchBuffer;
	public String createTime;
	public String expiryTime;
	public String memberSelectingMethod;
	public long creatorMemberNo;
	public String creatorNickname;

	public int GetID() {
		return 0x0bbcfb9a;
	}
	
	/**
	 * @return Match
	 */
	public String GetName() {
		return "Match";
	}
	
	/**
	 * @throws XDRException
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(0x0bbcfb9a);
		nLength += Serializer.GetLongLength(matchNo);
		nLength += Serializer.GetIntLength(gameNo);
		// Every string field gets the same second argument here, in Save and in Load; changing it
		// on one path alone would break the match between sizes and bytes.
		nLength += Serializer.GetStringLength(matchBuffer, "");
		nLength += Serializer.GetStringLength(createTime, "");
		nLength += Serializer.GetStringLength(expiryTime, "");
		nLength += Serializer.GetStringLength(memberSelectingMethod, "");
		nLength += Serializer.GetLongLength(creatorMemberNo);
		nLength += Serializer.GetStringLength(creatorNickname, "");
		return nLength;
	}
	
	/**
	 * @param Stream
	 * @throws IOException, XDRException
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		// writeInt writes big-endian, the same byte order a freshly wrapped ByteBuffer uses for
		// putInt, so both Save forms write the identifier identically.
		if (!bSubMessageFlag)
			SaveStream.writeInt(0x0bbcfb9a);
		Serializer.SaveLong(SaveStream, matchNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, matchBuffer, "");
		Serializer.SaveString(SaveStream, createTime, "");
		Serializer.SaveString(SaveStream, expiryTime, "");
		Serializer.SaveString(SaveStream, memberSelectingMethod, "");
		Serializer.SaveLong(SaveStream, creatorMemberNo);
		Serializer.SaveString(SaveStream, creatorNickname, "");
	}

	/**
	 * @throws IOException, XDRException
	 */	
	public byte[] Save() throws IOException, XDRException {
		// The array is sized exactly by GetLength(), so a field saved below but not counted there
		// makes a put run past the end of the array.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag)
			SaveStream.putInt(0x0bbcfb9a);
		Serializer.SaveLong(SaveStream, matchNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, matchBuffer, "");
		Serializer.SaveString(SaveStream, createTime, "");
		Serializer.SaveString(SaveStream, expiryTime, "");
		Serializer.SaveString(SaveStream, memberSelectingMethod, "");
		Serializer.SaveLong(SaveStream, creatorMemberNo);
		Serializer.SaveString(SaveStream, creatorNickname, "");
		return Stream;
	}
	
	/**
	 * @param Stream
	 * @throws IOException, XDRException
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);			
		if (!bSubMessageFlag) {
			// With the flag set on the writer but not here, the first four bytes of matchNo are
			// taken as the identifier and rejected.
			int nTempMsgID = LoadStream.readInt();
			if (0x0bbcfb9a != nTempMsgID)
				throw new XDRException("Match.Load() - Invalid message identifier");
		}
		// Fields are assigned one at a time, so an exception partway leaves earlier fields new and
		// later ones old.
		matchNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		matchBuffer = Serializer.LoadString(LoadStream, "");
		createTime = Serializer.LoadString(LoadStream, "");
		expiryTime = Serializer.LoadString(LoadStream, "");
		memberSelectingMethod = Serializer.LoadString(LoadStream, "");
		creatorMemberNo = Serializer.LoadLong(LoadStream);
		creatorNickname = Serializer.LoadString(LoadStream, "");
	}
	
	/**
	 * @throws IOException, XDRException
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		// An offset equal to the array length is rejected, so an empty array always fails.
		if (offset >= Stream.length || offset < 0) {
			throw new XDRException("Match.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if (!bSubMessageFlag) {
			int nTempMsgID = (int)LoadStream.getInt();
			if (0x0bbcfb9a != nTempMsgID)
				throw new XDRException("Match.Load() - Invalid message identifier");
		}
		matchNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		matchBuffer = Serializer.LoadString(LoadStream, "");
		createTime = Serializer.LoadString(LoadStream, "");
		expiryTime = Serializer.LoadString(LoadStream, "");
		memberSelectingMethod = Serializer.LoadString(LoadStream, "");
		creatorMemberNo = Serializer.LoadLong(LoadStream);
		creatorNickname = Serializer.LoadString(LoadStream, "");
		// Returns the bytes consumed, so a caller reading several records from one array can add
		// it to offset. From offset 12 to a final position of 90, that is 78.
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
