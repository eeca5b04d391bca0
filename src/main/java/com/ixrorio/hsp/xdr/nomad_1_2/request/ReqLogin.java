/*
 * Builds the wire form of a request holding a ReqHeader, a game number and a platform number, and
 * reads it back. The order on the wire is an optional int message ID, the header, gameNo, then
 * platformNo, and every length, save and load method follows that order. Save() allocates its
 * array from GetLength, so both must change together when a field is added. The sub-message flag,
 * set before any of these calls, decides whether the ID is present.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.request;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ReqLogin implements IMessage
{
	public static final int nMsgID = 14892282;
	
	public ReqHeader header;
	/**
	 * Written right after the header, before platformNo.
	 */
	public int gameNo;
	public int platformNo;
	
	public ReqLogin() {
		this.header = new ReqHeader();
	}

	/**
	 * Although declared after the constructor, this field is still initialised to false before the
	 * constructor body runs.
	 */
	private boolean bSubMessageFlag = false;
	
	////////////////////
	// implemented IMessage
	////////////////////
	public int GetID()
	{
		return ReqLogin.nMsgID;
	}
	public String GetName()
	{
		return "ReqLogin";
	}
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if( !this.bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(ReqLogin.nMsgID);
		}
		
		// The length is the optional ID, the header's length, then two int lengths, so a
		// standalone message is one GetIntLength larger than an embedded one.
		nLength += Serializer.GetMessageLength(this.header);
		nLength += Serializer.GetIntLength(this.gameNo);
		nLength += Serializer.GetIntLength(this.platformNo);
		
		return nLength; 	
	}
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if( !this.bSubMessageFlag )
			SaveStream.writeInt(ReqLogin.nMsgID);

		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.gameNo);
		Serializer.SaveInt(SaveStream, this.platformNo);
	}
	public byte[] Save() throws IOException, XDRException
	{
		// An undercount in GetLength would make the puts below overflow this array.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( !this.bSubMessageFlag )
			SaveStream.putInt(ReqLogin.nMsgID);
		
		Serializer.SaveMessage(SaveStream, this.header);
		Serializer.SaveInt(SaveStream, this.gameNo);
		Serializer.SaveInt(SaveStream, this.platformNo);

		return Stream;
	}
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		// Reading the ID first makes a different message type fail before the header is touched.
		if( !this.bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if(ReqLogin.nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, this.header);
		this.gameNo = Serializer.LoadInt(LoadStream);
		this.platformNo = Serializer.LoadInt(LoadStream);
		
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// The offset must index inside the array; an empty array or a negative offset throws.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqLogin.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if( !this.bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if(ReqLogin.nMsgID != nTempMsgID)
				throw new XDRException("ReqLogin.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, this.header);
		this.gameNo = Serializer.LoadInt(LoadStream);
		this.platformNo = Serializer.LoadInt(LoadStream);

		// Returns the bytes consumed, so a caller parsing several messages from one array can
		// advance by this amount.
		return (LoadStream.position() - offset);
	}
	public void SetSubMessageFlag( boolean bSubMessageFlag )
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}
}
