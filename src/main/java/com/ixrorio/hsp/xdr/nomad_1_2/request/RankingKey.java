/*
 * Holds a ranking lookup key of game number, ranking factor and ranking period, and serializes it
 * to or from a stream or byte array. Every path handles the fields in one order: an optional
 * 4-byte message ID, then gameNo and rankingFactor as ints, then rankingPeriod as a byte.
 * GetLength drives the array size for Save(), and Load(byte[], int) reports how far it read, so a
 * caller can place this key inside a larger buffer. The sub-message flag removes the ID from all
 * of these paths at once.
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

public class RankingKey implements IMessage {
	/**
	 * Compared with the first int read by both Load methods; any other value makes them throw.
	 */
	public static final int nMsgID = 52137610;

	public int gameNo; 
	public int rankingFactor; 
	public byte rankingPeriod; 

	/**
	 * Set to true when the key is carried inside another message, so no ID prefix is written,
	 * counted or expected.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "RankingKey"; 
	}

	/**
	 * Sums the same fields Save writes, in the same order. With the flag unset, this is the ID
	 * length plus two int lengths plus one byte length.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if ( !this.bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength( RankingKey.nMsgID );
		}

		nLength += Serializer.GetIntLength( this.gameNo );
		nLength += Serializer.GetIntLength( this.rankingFactor );
		nLength += Serializer.GetByteLength( this.rankingPeriod );

		return nLength;
	}

	public RankingKey()
	{
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if ( !this.bSubMessageFlag )
		{
			SaveStream.writeInt( RankingKey.nMsgID );
		}

		Serializer.SaveInt( SaveStream, this.gameNo );
		Serializer.SaveInt( SaveStream, this.rankingFactor );
		Serializer.SaveByte( SaveStream, this.rankingPeriod );
	}

	public byte[] Save() throws IOException, XDRException
	{
		// GetLength sizes the array exactly, so the fields written here must stay in step with
		// that method.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

		if ( !this.bSubMessageFlag )
		{
			SaveStream.putInt( RankingKey.nMsgID );
		}

		Serializer.SaveInt( SaveStream, this.gameNo );
		Serializer.SaveInt( SaveStream, this.rankingFactor );
		Serializer.SaveByte( SaveStream, this.rankingPeriod );

		return Stream;
	}

	/**
	 * The ID is checked before any field is read, so a mismatched message leaves gameNo,
	 * rankingFactor and rankingPeriod unchanged.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if ( !this.bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();

			if ( RankingKey.nMsgID != nTempMsgID )
			{
				throw new XDRException( "CLoginReq.Load() - Invalid message identifier" );
			}
		}
		this.gameNo = Serializer.LoadInt( LoadStream );
		this.rankingFactor = Serializer.LoadInt( LoadStream );
		this.rankingPeriod = Serializer.LoadByte( LoadStream );
	}
	
	/**
	 * Returns the bytes read past offset, taken from the buffer position once the last field is
	 * read.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Offsets equal to the array length are rejected along with negative ones, so an empty
		// array can never be loaded.
		if ( offset >= Stream.length || offset < 0 )
		{
			throw new XDRException( "RankingKey.Load() - Invalid value of offset" );
		}

		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		LoadStream.position( offset );

		if ( !this.bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();

			if ( RankingKey.nMsgID != nTempMsgID )
			{
				throw new XDRException( "RankingKey.Load() - Invalid message identifier" );
			}
		}

		this.gameNo = Serializer.LoadInt( LoadStream );
		this.rankingFactor = Serializer.LoadInt( LoadStream );
		this.rankingPeriod = Serializer.LoadByte( LoadStream );

		return LoadStream.position()-offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
