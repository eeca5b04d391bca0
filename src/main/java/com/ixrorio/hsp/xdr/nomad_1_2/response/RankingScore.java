/*
 * Serializes a pair of an int grade and a double score in that order, either through streams or
 * into a byte array. A four-byte identifier is written and checked ahead of the pair unless the
 * sub-message flag is set. The length, save and load methods share that layout.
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

public class RankingScore implements IMessage {
	
	public static final int	 nMsgID	 =	 240939162;
	
	public int rankingGrade;
	public double rankingScore;
	
	/**
	 * Defaults to false, so a new instance writes and expects the identifier until this flag is
	 * set.
	 */
	private boolean bSubMessageFlag = false;
	
	public int GetID() {
		return	240939162;
	}

	public String GetName() {
		return	"RankingScore";
	}

	public int GetLength() throws XDRException {
		int nLength = 0;
		
		// Example: with the flag false, the length is the identifier's length plus those of the
		// int and the double; with it true, just the two fields.
		if(!this.bSubMessageFlag)
			nLength += Serializer.GetIntLength(240939162);	// nMsgID
		
		nLength += Serializer.GetIntLength(this.rankingGrade);
		nLength += Serializer.GetDoubleLength(this.rankingScore);
		
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		java.io.DataOutputStream SaveStream = new java.io.DataOutputStream(Stream);
		
		if(!this.bSubMessageFlag)
			SaveStream.writeInt(240939162);	// nMsgID
		
		Serializer.SaveInt(SaveStream, this.rankingGrade);
		Serializer.SaveDouble(SaveStream, this.rankingScore);

	}

	/**
	 * Sized by GetLength(), so the two fields plus the optional identifier exactly fill the
	 * returned array.
	 */
	public byte[] Save() throws java.io.IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if(!this.bSubMessageFlag)
			SaveStream.putInt(240939162);	// nMsgID
		
		Serializer.SaveInt(SaveStream, this.rankingGrade);
		Serializer.SaveDouble(SaveStream, this.rankingScore);

		return Stream;
	}

	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if(!this.bSubMessageFlag) {
			// nMsgID
			int nTempMsgID = LoadStream.readInt();
			// The identifier is compared before either field is read, so the grade and score keep
			// their old values when it is wrong.
			if (240939162 != nTempMsgID)throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		this.rankingGrade = Serializer.LoadInt(LoadStream);
		this.rankingScore = Serializer.LoadDouble(LoadStream);

	}
	
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {
		// An offset equal to Stream.length is rejected, so an empty array can never be loaded.
		if(offset >= Stream.length || offset < 0)throw new XDRException("RankingScore.Load() - Invalid value of offset");
				
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if(!this.bSubMessageFlag) {
			// nMsgID
			int nTempMsgID = LoadStream.getInt();
			if (240939162 != nTempMsgID)throw new XDRException("RankingScore.Load() - Invalid message identifier");
		}

		this.rankingGrade = Serializer.LoadInt(LoadStream);
		this.rankingScore = Serializer.LoadDouble(LoadStream);

		// Returns how many bytes this record used from offset onward, leaving the position of the
		// next record to the caller.
		return LoadStream.position() - offset;
	}
	
	/**
	 * Read by GetLength, Save and Load each time they run, so changing it between calls changes
	 * the layout they use.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() {
		return	this.bSubMessageFlag;
	}

}
