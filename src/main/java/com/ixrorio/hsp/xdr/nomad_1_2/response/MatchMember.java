/*
 * Holds one member entry and converts it to and from bytes through the shared Serializer. The
 * entry is a long memberNo followed by four strings, in the order nickname, hostYn,
 * matchMemberStatus, matchMemberBuf. Size, save and load must all follow that order. The stream
 * forms wrap the given stream in Data streams, and the array forms wrap the array in a ByteBuffer.
 * Either way an identifier precedes the fields unless the sub-message flag is set on this
 * instance.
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

public class MatchMember implements IMessage {

	/**
	 * The same value is written out as a literal in six methods below; keep every copy equal to
	 * this constant.
	 */
	public static final int nMsgID = 0x0a4d958a;
	public long memberNo;
	public String nickname;
	public String hostYn;
	public String matchMemberStatus;
	public String matchMemberBuf;

	public int GetID() {
		return 0x0a4d958a;
	}
	
	/**
	 * @return MatchMember
	 */
	public String GetName() {
		return "MatchMember";
	}
	
	/**
	 * @throws XDRException
	 */
	public int GetLength() throws XDRException {
		// The total must match what the Save methods write, because Save() allocates exactly this
		// many bytes and cannot grow.
		int nLength = 0;
		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(0x0a4d958a);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetStringLength(nickname, "");
		nLength += Serializer.GetStringLength(hostYn, "");
		nLength += Serializer.GetStringLength(matchMemberStatus, "");
		nLength += Serializer.GetStringLength(matchMemberBuf, "");
		return nLength;
	}
	
	/**
	 * @param Stream
	 * @throws IOException, XDRException
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		// The identifier is omitted when the flag is set, and Load then expects none, so both ends
		// must use the same flag.
		if (!bSubMessageFlag)
			SaveStream.writeInt(0x0a4d958a);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, nickname, "");
		Serializer.SaveString(SaveStream, hostYn, "");
		Serializer.SaveString(SaveStream, matchMemberStatus, "");
		Serializer.SaveString(SaveStream, matchMemberBuf, "");
	}

	/**
	 * @throws IOException, XDRException
	 */	
	public byte[] Save() throws IOException, XDRException {
		// If GetLength undercounts, a put below overflows this fixed array; if it overcounts, the
		// array ends in unused zero bytes.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag)
			SaveStream.putInt(0x0a4d958a);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveString(SaveStream, nickname, "");
		Serializer.SaveString(SaveStream, hostYn, "");
		Serializer.SaveString(SaveStream, matchMemberStatus, "");
		Serializer.SaveString(SaveStream, matchMemberBuf, "");
		return Stream;
	}
	
	/**
	 * @param Stream
	 * @throws IOException, XDRException
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);			
		if (!bSubMessageFlag) {
			// readInt throws an end-of-file error when fewer than four bytes remain, before the
			// identifier is ever compared.
			int nTempMsgID = LoadStream.readInt();
			if (0x0a4d958a != nTempMsgID)
				throw new XDRException("MatchMember.Load() - Invalid message identifier");
		}
		// A failure on a later field leaves memberNo and any earlier strings already replaced.
		memberNo = Serializer.LoadLong(LoadStream);
		nickname = Serializer.LoadString(LoadStream, "");
		hostYn = Serializer.LoadString(LoadStream, "");
		matchMemberStatus = Serializer.LoadString(LoadStream, "");
		matchMemberBuf = Serializer.LoadString(LoadStream, "");
	}
	
	/**
	 * @throws IOException, XDRException
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		// An offset equal to the array length is rejected, so an empty array never loads even with
		// the flag set.
		if (offset >= Stream.length || offset < 0) {
			throw new XDRException("MatchMember.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if (!bSubMessageFlag) {
			int nTempMsgID = (int)LoadStream.getInt();
			if (0x0a4d958a != nTempMsgID)
				throw new XDRException("MatchMember.Load() - Invalid message identifier");
		}
		memberNo = Serializer.LoadLong(LoadStream);
		nickname = Serializer.LoadString(LoadStream, "");
		hostYn = Serializer.LoadString(LoadStream, "");
		matchMemberStatus = Serializer.LoadString(LoadStream, "");
		matchMemberBuf = Serializer.LoadString(LoadStream, "");
		// Counts the identifier too when present: from offset 4 to a final position of 60, this
		// returns 56.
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
		// Takes effect on the next length, save or load call and stays until changed again.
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
