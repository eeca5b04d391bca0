/*
 * Converts a reply made of an AnsHeader followed by a UserBasicProfile to and from bytes, either
 * through streams or through a byte array. GetLength adds up the same pieces that Save writes, and
 * the array form of Save sizes its buffer from that total, so all of these methods must handle the
 * header and then the profile, in that order. Unless the sub-message flag is set, every form
 * starts with the message ID, and Load rejects input whose leading ID does not match.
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

public class AnsGetUserProfile implements IMessage
{
	/**
	 * This ID is written first and checked on load, and it is the only thing that tells this reply
	 * apart from AnsGetUserProfileByHno, which has the same header-and-profile layout.
	 */
	public static final int nMsgID = 197320858;
	public AnsHeader header = new AnsHeader();
	public UserBasicProfile profile = new UserBasicProfile();

	/**
	 * When true, the ID prefix is left out of GetLength, Save and Load, so an enclosing message
	 * can embed this one; the writer and the reader must use the same setting.
	 */
	private boolean bSubMessageFlag = false;
	
	public AnsGetUserProfile()
	{
	}
	
	public int GetID() 
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsGetUserProfile";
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
		// The array is exactly GetLength bytes, so if GetLength counted less than is written
		// below, the ByteBuffer would throw BufferOverflowException.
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
		// Only offsets from 0 to length minus 1 are accepted, so an offset equal to the array
		// length is refused even when the message would take no bytes.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("AnsGetUserProfile.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("AnsGetUserProfile.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		Serializer.LoadMessage(LoadStream, this.profile);

		// Returns the number of bytes consumed; for example, starting at offset 10 and stopping at
		// position 42 returns 32, which a caller can add to step to the next message.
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
