/*
 * Encodes and decodes a ranked-user entry (an int grade, a double score, a long member number, a
 * string and a boolean) in a fixed binary order. Every method walks the fields in that order, with
 * an optional leading four-byte identifier controlled by the sub-message flag. Save() relies on
 * GetLength() returning the exact size, so both must change together.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class RankUser implements IMessage {
	
	public static final int	 nMsgID	 =	 151123914;
	
	public int rankingGrade;
	/**
	 * Carried as a double in every method; changing its type requires the matching size, save and
	 * load calls in all five methods.
	 */
	public double rankingScore;
	public long userMemberNo;
	public String nickname;
	/**
	 * Written last in every method, so it also ends the binary record.
	 */
	public boolean deleted;
	
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return	151123914;
	}

	public String GetName() {
		return	"RankUser";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		
		// With the flag false, the total is the identifier's length plus the five field lengths;
		// with it true, only the five fields.
		if(!this.bSubMessageFlag)
			nLength += Serializer.GetIntLength(151123914);	// nMsgID
		
		nLength += Serializer.GetIntLength(this.rankingGrade);
		nLength += Serializer.GetDoubleLength(this.rankingScore);
		nLength += Serializer.GetLongLength(this.userMemberNo);
		nLength += Serializer.GetStringLength(this.nickname, "");
		nLength += Serializer.GetBooleanLength(this.deleted);
		
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		// Each call creates a fresh wrapper, so nothing is cached between saves.
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		if(!this.bSubMessageFlag)
			SaveStream.writeInt(151123914);	// nMsgID
		
		Serializer.SaveInt(SaveStream, this.rankingGrade);
		Serializer.SaveDouble(SaveStream, this.rankingScore);
		Serializer.SaveLong(SaveStream, this.userMemberNo);
		Serializer.SaveString(SaveStream, this.nickname, "");
		Serializer.SaveBoolean(SaveStream, this.deleted);

	}

	public byte[] Save() throws java.io.IOException, XDRException {
		// The array length comes from GetLength(), so any field written here but not counted there
		// overflows the buffer.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(!this.bSubMessageFlag)
			SaveStream.putInt(151123914);	// nMsgID
		
		Serializer.SaveInt(SaveStream, this.rankingGrade);
		Serializer.SaveDouble(SaveStream, this.rankingScore);
		Serializer.SaveLong(SaveStream, this.userMemberNo);
		Serializer.SaveString(SaveStream, this.nickname, "");
		Serializer.SaveBoolean(SaveStream, this.deleted);

		return Stream;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(!this.bSubMessageFlag) {
			// nMsgID
			int nTempMsgID = LoadStream.readInt();
			// Verifying the identifier first means a stream holding a different record type fails
			// before any field is overwritten.
			if (151123914 != nTempMsgID)throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		this.rankingGrade = Serializer.LoadInt(LoadStream);
		this.rankingScore = Serializer.LoadDouble(LoadStream);
		this.userMemberNo = Serializer.LoadLong(LoadStream);
		// If this read fails, grade, score and member number already hold their new values while
		// the later fields keep their old ones.
		this.nickname = Serializer.LoadString(LoadStream, "");
		this.deleted = Serializer.LoadBoolean(LoadStream);

	}
	
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {
		// Valid offsets run from 0 to Stream.length - 1; a 5-byte array accepts 0 through 4 and
		// rejects 5.
		if(offset >= Stream.length || offset < 0)throw new XDRException("RankUser.Load() - Invalid value of offset");
				
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if(!this.bSubMessageFlag) {
			// nMsgID
			int nTempMsgID = LoadStream.getInt();
			if (151123914 != nTempMsgID)throw new XDRException("RankUser.Load() - Invalid message identifier");
		}

		this.rankingGrade = Serializer.LoadInt(LoadStream);
		this.rankingScore = Serializer.LoadDouble(LoadStream);
		this.userMemberNo = Serializer.LoadLong(LoadStream);
		this.nickname = Serializer.LoadString(LoadStream, "");
		this.deleted = Serializer.LoadBoolean(LoadStream);

		// The result counts the bytes from offset to the end of the read, letting a caller step
		// through records packed back to back.
		return LoadStream.position() - offset;
	}
	
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return	this.bSubMessageFlag;
	}

}
