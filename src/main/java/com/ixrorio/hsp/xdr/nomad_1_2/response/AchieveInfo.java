/*
 * Encodes and decodes one achievement record, an int score followed by five strings, in the XDR
 * message form. It works either as a top-level message that starts with its int ID or as an
 * embedded sub-message without the ID. GetLength, both Save overloads and both Load overloads walk
 * the fields in one fixed order. The byte-array Save relies on GetLength to size its buffer
 * exactly. The sub-message flag is the only state besides the fields, and the writer and reader
 * must set it the same way before these calls.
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

public class AchieveInfo implements IMessage {
	public static final int nMsgID = 129846282;
	public int GetID() {
		return 129846282;
	}
	public String GetName() {
		return "AchieveInfo";
	}
	/**
	 * Fields are declared alphabetically, but the methods below fix the wire order: achieveScore,
	 * achieveId, achieveName, achieveDetailName, achievedIconUrl, unachievedIconUrl.
	 */
	public String achieveDetailName;
	public String  achieveId;
	public String  achieveName;
	public String  achievedIconUrl;
	public int achieveScore;
	public String  unachievedIconUrl;
	/**
	 * When true, the leading message ID is left out of the length, the output and the input. If
	 * the reader and writer disagree on this flag, every later field shifts by the ID's four
	 * bytes.
	 */
	private boolean bSubMessageFlag = false;
	
	public AchieveInfo ( ) {; 
	}
	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if(bSubMessageFlag == false) {
			nLength += Serializer.GetIntLength(129846282);
		}
		
		nLength += Serializer.GetIntLength(achieveScore);
		
		nLength += Serializer.GetStringLength(achieveId, "");
		
		nLength += Serializer.GetStringLength(achieveName, "");
		
		nLength += Serializer.GetStringLength(achieveDetailName, "");
		
		nLength += Serializer.GetStringLength(achievedIconUrl, "");
		
		nLength += Serializer.GetStringLength(unachievedIconUrl, "");
		
		return nLength;

	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if(bSubMessageFlag == false) {
			SaveStream.writeInt(129846282);
		}
		Serializer.SaveInt(SaveStream,achieveScore);
		
		Serializer.SaveString(SaveStream,achieveId,"");
	
		Serializer.SaveString(SaveStream,achieveName,"");
	
		Serializer.SaveString(SaveStream,achieveDetailName,"");
	
		Serializer.SaveString(SaveStream,achievedIconUrl,"");
	
		Serializer.SaveString(SaveStream,unachievedIconUrl,"");
	
	}
	/**
	 * Sizes the array with GetLength and fills it through a ByteBuffer. The ByteBuffer's default
	 * big-endian order matches DataOutputStream.writeInt, so both Save overloads emit the same ID
	 * bytes. If GetLength undercounted, a put would overflow the buffer.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false) {
			SaveStream.putInt(129846282);
		}
		Serializer.SaveInt(SaveStream,achieveScore);

		Serializer.SaveString(SaveStream,achieveId,"");

		Serializer.SaveString(SaveStream,achieveName,"");

		Serializer.SaveString(SaveStream,achieveDetailName,"");

		Serializer.SaveString(SaveStream,achievedIconUrl,"");

		Serializer.SaveString(SaveStream,unachievedIconUrl,"");

		return Stream;
	}	

	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream  LoadStream = new DataInputStream (Stream);

		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if(129846282 != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		achieveScore = Serializer.LoadInt(LoadStream);

		achieveId = Serializer.LoadString(LoadStream,"");

		achieveName = Serializer.LoadString(LoadStream,"");

		achieveDetailName = Serializer.LoadString(LoadStream,"");

		achievedIconUrl = Serializer.LoadString(LoadStream,"");

		unachievedIconUrl = Serializer.LoadString(LoadStream,"");
	}
	/**
	 * Rejects a negative offset or one at or past the end, so an empty array always throws.
	 * Reading then starts at offset. The return value is the number of bytes consumed, which a
	 * caller can add to offset to reach what follows.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		if (offset >= Stream.length || offset < 0) 
			throw new XDRException("AchieveInfo.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(129846282 != nTempMsgID)
				throw new XDRException("AchieveInfo.Load() - Invalid message identifier");
		}

		achieveScore = Serializer.LoadInt(LoadStream);

		achieveId = Serializer.LoadString(LoadStream,"");

		achieveName = Serializer.LoadString(LoadStream,"");

		achieveDetailName = Serializer.LoadString(LoadStream,"");

		achievedIconUrl = Serializer.LoadString(LoadStream,"");

		unachievedIconUrl = Serializer.LoadString(LoadStream,"");

		return LoadStream.position() - offset;
	}
	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag() {
		return bSubMessageFlag;
	}
}
