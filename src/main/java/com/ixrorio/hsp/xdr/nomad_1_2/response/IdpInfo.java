/*
 * Holds an identity-provider record of two strings and a visibility flag and converts it to and
 * from bytes through the IMessage methods. Unless the sub-message flag is set, each encoding
 * starts with the message identifier, which both Load methods check before reading fields.
 * GetLength, both Save methods and both Load methods handle idpCode, idpId and expose in that
 * order, and Save() sizes its array from GetLength.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/*
	/// <summary>
	/// IDP 정보
	/// </summary>
	struct IdpInfo
	{
	    str     	idpCode;			// IDP 코드
	    str     	idpId;			// Idp 아이디
        bool        expose;         // Idp 노출 여부
	}
*/
public class IdpInfo implements IMessage
{
	/**
	 * Written as a four-byte int before the fields when the flag is false, and compared on load; a
	 * mismatch throws.
	 */
	public static final int nMsgID = 8628394;
	public int GetID() { return nMsgID; }
	public String GetName() { return "IdpInfo"; }
	
	public String idpCode;
	public String idpId;
	public boolean expose;
	/**
	 * No constructor is declared, so the strings start null and expose starts false until set or
	 * loaded.
	 */
	private boolean bSubMessageFlag = false;


	/**
	 * Adds the optional header and the three field sizes; Save() relies on this total matching its
	 * writes, or the ByteBuffer throws BufferOverflowException.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if(bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);
		
		nLength += Serializer.GetStringLength(idpCode, "");
		nLength += Serializer.GetStringLength(idpId, "");
		// The boolean comes last in every method, so new fields placed after it must be added at
		// the end in all of them.
		nLength += Serializer.GetBooleanLength(expose);
		
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
			SaveStream.writeInt(nMsgID);
		
		Serializer.SaveString(SaveStream, idpCode, "");
		Serializer.SaveString(SaveStream, idpId, "");
		Serializer.SaveBoolean(SaveStream, expose);
	}

	public byte[] Save() throws java.io.IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false)
			SaveStream.putInt(nMsgID);
		
		Serializer.SaveString(SaveStream, idpCode, "");
		Serializer.SaveString(SaveStream, idpId, "");
		Serializer.SaveBoolean(SaveStream, expose);
		return Stream;
	}

	/**
	 * Fields come back in write order with no tags, so a stream not positioned at this message's
	 * start yields mismatched fields or an identifier error.
	 */
	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(this.bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if(IdpInfo.nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		idpCode = Serializer.LoadString(LoadStream, "");
		idpId = Serializer.LoadString(LoadStream, "");
		expose = Serializer.LoadBoolean(LoadStream);
	}

	/**
	 * Refuses offsets outside 0 to length-1, then reads the same sequence as the stream version
	 * from the wrapped array.
	 */
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {
		if(offset >= Stream.length || offset < 0)
			throw new XDRException("IdpInfo.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if(this.bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(IdpInfo.nMsgID != nTempMsgID)
				throw new XDRException("IdpInfo.Load() - Invalid message identifier");
		}
		
        idpCode = Serializer.LoadString(LoadStream, "");
        idpId = Serializer.LoadString(LoadStream, "");
        expose = Serializer.LoadBoolean(LoadStream);
		// Bytes consumed from offset; with the header, that is four plus the two string sizes plus
		// the boolean size.
		return (LoadStream.position() - offset);
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		// Must be set to the same value on the writing and reading sides before calling GetLength,
		// Save or Load.
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

}
