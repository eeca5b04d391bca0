/*
 * Holds a reply made only of a nested header message and converts it to and from bytes through the
 * shared Serializer. GetLength adds the identifier's size, unless the sub-message flag is set, to
 * the header's size. The array form of Save sizes its buffer from that total. Each Save writes the
 * identifier under the same flag and then the header. Each Load checks that identifier and fills
 * the existing header object in place.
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

public class AnsUnregisterPushDevice implements IMessage {

	/**
	 * The same literal is repeated in GetID, GetLength, both Save methods and both Load methods,
	 * so any change must be made in all of them.
	 */
	public static final int nMsgID = 0x024CAB6A;
	public AnsHeader header = new AnsHeader();

	public int GetID() {
		return 0x024CAB6A;
	}
	
	/**
	 * @return AnsUnregisterPushDevice
	 */
	public String GetName() {
		return "AnsUnregisterPushDevice";
	}
	
	/**
	 * @throws XDRException
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if (!bSubMessageFlag)
			nLength += Serializer.GetIntLength(0x024CAB6A);
		nLength += Serializer.GetMessageLength(header);
		return nLength;
	}
	
	/**
	 * @param Stream
	 * @throws IOException, XDRException
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if (!bSubMessageFlag)
			SaveStream.writeInt(0x024CAB6A);
		Serializer.SaveMessage(SaveStream, header);
	}

	/**
	 * @throws IOException, XDRException
	 */	
	public byte[] Save() throws IOException, XDRException {
		// The array is exactly GetLength() bytes long, so GetLength must count everything written
		// below or a put runs past the end.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if (!bSubMessageFlag)
			SaveStream.putInt(0x024CAB6A);
		Serializer.SaveMessage(SaveStream, header);
		return Stream;
	}
	
	/**
	 * @param Stream
	 * @throws IOException, XDRException
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);			
		if (!bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (0x024CAB6A != nTempMsgID)
				throw new XDRException("AnsUnregisterPushDevice.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
	}
	
	/**
	 * @throws IOException, XDRException
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		// An offset equal to the array length is rejected, so an empty array always fails here.
		if (offset >= Stream.length || offset < 0) {
			throw new XDRException("AnsUnregisterPushDevice.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if (!bSubMessageFlag) {
			int nTempMsgID = (int)LoadStream.getInt();
			if (0x024CAB6A != nTempMsgID)
				throw new XDRException("AnsUnregisterPushDevice.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
		// Returns the bytes consumed, identifier included. Starting at offset 8 and ending at
		// position 40 gives 32.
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
