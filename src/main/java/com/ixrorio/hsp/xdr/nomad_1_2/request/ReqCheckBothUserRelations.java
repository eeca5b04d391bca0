/*
 * Represents a request that names two members, memberNo and targetMemberNo, behind a common
 * ReqHeader, with serialization to and from streams and byte arrays. Each path handles the fields
 * in the same order: an optional 4-byte message ID, the nested header, then the two longs. Save()
 * takes its array size from GetLength. Load(byte[], int) returns how many bytes it used, so the
 * message can sit at any offset in a larger buffer. The sub-message flag controls whether the ID
 * is present, and both ends must agree on it.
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

public class ReqCheckBothUserRelations implements IMessage {
	/**
	 * Written as the first big-endian int unless the sub-message flag is set, and checked on both
	 * Load paths.
	 */
	public static final int nMsgID = 117740026;

	/**
	 * The Load methods fill this existing object in place, so it is not replaced by loading.
	 */
	public ReqHeader header = new ReqHeader();
	public long memberNo;
	public long targetMemberNo; 

	/**
	 * When true, the ID is left out of GetLength, Save and Load together, keeping the sizes
	 * consistent.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "ReqCheckBothUserRelations"; 
	}

	/**
	 * Counts the ID, the header's serialized length and two longs. The header's size comes from
	 * the header itself, so changes to ReqHeader change this total too.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if ( !this.bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength( ReqCheckBothUserRelations.nMsgID );
		}

		nLength += Serializer.GetMessageLength( this.header );
		nLength += Serializer.GetLongLength( this.memberNo );
		nLength += Serializer.GetLongLength( this.targetMemberNo );

		return nLength;
	}

	public ReqCheckBothUserRelations()
	{
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if ( !this.bSubMessageFlag )
		{
			SaveStream.writeInt( ReqCheckBothUserRelations.nMsgID );
		}

		// The header goes before the member numbers, and both Load methods expect that order.
		Serializer.SaveMessage( SaveStream, this.header );
		Serializer.SaveLong( SaveStream, this.memberNo );
		Serializer.SaveLong( SaveStream, this.targetMemberNo );
	}

	public byte[] Save() throws IOException, XDRException
	{
		// Sized by GetLength, so each write below must correspond to a term counted there.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

		if ( !this.bSubMessageFlag )
		{
			SaveStream.putInt( ReqCheckBothUserRelations.nMsgID );
		}

		Serializer.SaveMessage( SaveStream, this.header );
		Serializer.SaveLong( SaveStream, this.memberNo );
		Serializer.SaveLong( SaveStream, this.targetMemberNo );

		return Stream;
	}

	/**
	 * A mismatched ID throws before the header or either member number is read.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if ( !this.bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();

			if ( ReqCheckBothUserRelations.nMsgID != nTempMsgID )
			{
				throw new XDRException( "CLoginReq.Load() - Invalid message identifier" );
			}
		}
		Serializer.LoadMessage( LoadStream, this.header );
		this.memberNo = Serializer.LoadLong( LoadStream );
		this.targetMemberNo = Serializer.LoadLong( LoadStream );
	}
	
	/**
	 * The result is the buffer position after the last field minus offset, i.e. the full encoded
	 * size including any ID.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// An offset equal to the array length, or a negative one, is rejected before the buffer is
		// wrapped.
		if ( offset >= Stream.length || offset < 0 )
		{
			throw new XDRException( "ReqCheckBothUserRelations.Load() - Invalid value of offset" );
		}

		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		LoadStream.position( offset );

		if ( !this.bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();

			if ( ReqCheckBothUserRelations.nMsgID != nTempMsgID )
			{
				throw new XDRException( "ReqCheckBothUserRelations.Load() - Invalid message identifier" );
			}
		}

		Serializer.LoadMessage( LoadStream, this.header );
		this.memberNo = Serializer.LoadLong( LoadStream );
		this.targetMemberNo = Serializer.LoadLong( LoadStream );

		return LoadStream.position()-offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
