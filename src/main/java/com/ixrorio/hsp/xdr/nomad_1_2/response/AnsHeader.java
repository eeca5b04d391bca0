/*
 * Converts the reply header shared by the other reply types to and from bytes: a long
 * transactionId followed by an int status, optionally preceded by the message ID. The stream and
 * byte-array forms of Save and Load keep the same field order, and GetLength adds up the same
 * fields so that the array form of Save can allocate an exact buffer.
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

public class AnsHeader implements IMessage
{
	public static final int nMsgID = 197451146;
	/**
	 * Written and read as a long, directly after the ID prefix when that prefix is present.
	 */
	public long transactionId;
	/**
	 * Written and read as an int after transactionId, so the order of the two fields is fixed on
	 * both sides.
	 */
	public int status;

	/**
	 * When true, the header is written without its ID; writer and reader must agree, or the fields
	 * will be read from the wrong offset.
	 */
	private boolean bSubMessageFlag = false;
	
	public AnsHeader()
	{
	}
	
	public int GetID() 
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsHeader";
	}

	public int GetLength() throws XDRException 
	{
		int nLength = 0;
		if(bSubMessageFlag == false) {
			nLength = nLength + Serializer.GetIntLength(nMsgID);
		}
		nLength = nLength + Serializer.GetLongLength(this.transactionId);
		nLength = nLength + Serializer.GetIntLength(this.status);
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException 
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false) {
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveLong(SaveStream, this.transactionId);
		Serializer.SaveInt(SaveStream, this.status);
	}

	public byte[] Save() throws IOException, XDRException 
	{
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false) {
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveLong(SaveStream, this.transactionId);
		Serializer.SaveInt(SaveStream, this.status);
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
		// The fields are read in the same order Save writes them; swapping them would read part of
		// the long as the int.
		this.transactionId = Serializer.LoadLong(LoadStream);
		this.status = Serializer.LoadInt(LoadStream);
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException 
	{
		// Only offsets from 0 to length minus 1 pass this check.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("AnsHeader.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("AnsHeader.Load() - Invalid message identifier");
			}
		}
		this.transactionId = Serializer.LoadLong(LoadStream);
		this.status = Serializer.LoadInt(LoadStream);

		// Returns the bytes consumed from offset; for example, starting at offset 12 and ending at
		// position 28 gives 16.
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
