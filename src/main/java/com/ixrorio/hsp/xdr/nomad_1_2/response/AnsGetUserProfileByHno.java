/*
 * Converts a reply made of an AnsHeader followed by a UserBasicProfile to and from bytes, using
 * either streams or a byte array. Its layout matches AnsGetUserProfile, so the leading message ID
 * is the only part that tells the two apart on the wire. GetLength must cover exactly what Save
 * writes, because the array form of Save allocates that many bytes. Setting the sub-message flag
 * removes the ID from length, output and input alike.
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

public class AnsGetUserProfileByHno implements IMessage
{
	/**
	 * This value is written as the first int and compared on load; a buffer holding an
	 * AnsGetUserProfile fails that check here even though the rest of the layout would parse.
	 */
	public static final int nMsgID = 44231994;
	public AnsHeader header = new AnsHeader();
	public UserBasicProfile profile = new UserBasicProfile();

	/**
	 * When set, the ID prefix is neither counted, written nor expected, so it must have the same
	 * value on the saving and the loading side.
	 */
	private boolean bSubMessageFlag = false;
	
	public AnsGetUserProfileByHno()
	{
	}
	
	public int GetID() 
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsGetUserProfileByHno";
	}

	public int GetLength() throws XDRException 
	{
		int nLength = 0;
		if(bSubMessageFlag == false) {
			nLength = nLength + Serializer.GetIntLength(nMsgID);
		}
		nLength = nLength + Serializer.GetMessageLength(this.header);
		nLength = nLength + Serializer.GetMessageLength(this.profile);
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException 
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false) {
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveMessage(SaveStream, this.profile);
	}

	public byte[] Save() throws IOException, XDRException 
	{
		// The buffer is sized in advance from GetLength, so adding a field to Save without adding
		// it to GetLength would overflow this array.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false) {
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveMessage(SaveStream, this.profile);
		return Stream;
	}

	public void Load(InputStream Stream) throws IOException, XDRException 
	{
		// The stream is wrapped in a new DataInputStream on each call, and reads go straight to
		// the caller's stream in the same order that Save wrote them.
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		Serializer.LoadMessage(LoadStream, this.profile);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException 
	{
		// Rejects negative offsets and any offset at or past the end of the array before the
		// buffer is positioned.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("AnsGetUserProfileByHno.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("AnsGetUserProfileByHno.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		Serializer.LoadMessage(LoadStream, this.profile);

		// The result is the bytes read from offset onward; for example, offset 0 and end position
		// 24 give 24.
		return LoadStream.position() - offset;
	}	
	
	public void SetSubMessageFlag(boolean bSubMessageFlag) 
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	
	public boolean GetSubMessageFlag() 
	{
		return this.bSubMessageFlag;
	}			
}
