/*
 * Builds a request that adds a list of member numbers under one relation type, and converts it to
 * and from a stream or byte array. The layout is an optional 4-byte message ID, the nested
 * ReqHeader, the relationType byte, a 4-byte item count, and then one long per member. GetLength
 * walks the list the same way Save does, so Save() can allocate an exact array. Both Load methods
 * clear the list before refilling it from the stored count. Setting the sub-message flag drops the
 * ID from every path.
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
import java.util.Vector;

public class ReqAddInRelationList implements IMessage {
	public static final int nMsgID = 173138778;

	/**
	 * Never null by default. The Load methods fill this existing object rather than assigning a
	 * new one.
	 */
	public ReqHeader header = new ReqHeader();
	public byte relationType; 
	/**
	 * Every element must be a Long. GetLength and both Save methods throw on anything else,
	 * including a null element, since null fails the instanceof test.
	 */
	public Vector<Long> memberNoList = new Vector<Long>(); 

	private boolean bSubMessageFlag = false;

	public int GetID() {
		return nMsgID;
	}

	public String GetName() {
		return "ReqAddInRelationList"; 
	}

	/**
	 * The length is the ID, the header, one byte, 4 bytes for the count, and one long length per
	 * element. For example, 3 members add three GetLongLength results after the count.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if ( !this.bSubMessageFlag )
		{
			nLength += Serializer.GetIntLength( ReqAddInRelationList.nMsgID );
		}

		nLength += Serializer.GetMessageLength( this.header );
		nLength += Serializer.GetByteLength( this.relationType );
		// item count of memberNoList
		nLength += 4;

		// Checks each element's type while counting, so a bad element is reported before Save()
		// allocates or writes anything.
		for ( int i = 0; i < this.memberNoList.size(); i++ )
		{
			Object obj = (Object) this.memberNoList.elementAt( i );
			if ( obj instanceof Long )
			{
				Long item = (Long)obj;
				nLength += Serializer.GetLongLength( item.longValue() );
			}
			else
			{
				throw new XDRException( "ReqAddInRelationList.GetLength() - Invalid element type. Element type must be Long." );
			}
		}

		return nLength;
	}

	public ReqAddInRelationList()
	{
	}

	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if ( !this.bSubMessageFlag )
		{
			SaveStream.writeInt( ReqAddInRelationList.nMsgID );
		}

		Serializer.SaveMessage( SaveStream, this.header );
		Serializer.SaveByte( SaveStream, this.relationType );
		// The count goes before the items so that Load knows how many longs to read back.
		Serializer.SaveInt( SaveStream, this.memberNoList.size() );

		for ( int i = 0; i < this.memberNoList.size(); i++ )
		{
			Object obj = (Object) this.memberNoList.elementAt( i );
			if ( obj instanceof Long )
			{
				Long item = (Long)obj;
				Serializer.SaveLong( SaveStream, item.longValue() );
			}
			else
			{
				throw new XDRException( "ReqAddInRelationList.GetLength() - Invalid element type. Element type must be Long." );
			}
		}
	}

	public byte[] Save() throws IOException, XDRException
	{
		// Because GetLength already walked the list, a bad element throws there before the array
		// is created.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap( Stream );

		if ( !this.bSubMessageFlag )
		{
			SaveStream.putInt( ReqAddInRelationList.nMsgID );
		}

		Serializer.SaveMessage( SaveStream, this.header );
		Serializer.SaveByte( SaveStream, this.relationType );
		Serializer.SaveInt( SaveStream, this.memberNoList.size() );

		for ( int i = 0; i < this.memberNoList.size(); i++ )
		{
			Object obj = (Object) this.memberNoList.elementAt( i );
			if ( obj instanceof Long )
			{
				Long item = (Long)obj;
				Serializer.SaveLong( SaveStream, item.longValue() );
			}
			else
			{
				throw new XDRException( "ReqAddInRelationList.GetLength() - Invalid element type. Element type must be Long." );
			}
		}

		return Stream;
	}

	/**
	 * On an ID mismatch it throws before touching the header or the list.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);

		if ( !this.bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.readInt();

			if ( ReqAddInRelationList.nMsgID != nTempMsgID )
			{
				throw new XDRException( "CLoginReq.Load() - Invalid message identifier" );
			}
		}
		Serializer.LoadMessage( LoadStream, this.header );
		this.relationType = Serializer.LoadByte( LoadStream );
		// Clearing first means loading twice into one object replaces the list rather than
		// appending to it.
		this.memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt( LoadStream );
		// A stored count of 0 or less skips the loop and leaves the list empty.
		for ( int i = 0; i < memberNoList_ItemCount; i++ )
		{
			Long Item = new Long( Serializer.LoadLong( LoadStream ) );
			this.memberNoList.addElement( Item );
		}
	}
	
	/**
	 * Returns bytes consumed from offset, including the header, the count and every long read.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// With an empty array, any offset is rejected, since 0 is already not less than the
		// length.
		if ( offset >= Stream.length || offset < 0 )
		{
			throw new XDRException( "ReqAddInRelationList.Load() - Invalid value of offset" );
		}

		ByteBuffer LoadStream = ByteBuffer.wrap( Stream );
		LoadStream.position( offset );

		if ( !this.bSubMessageFlag )
		{
			int nTempMsgID = LoadStream.getInt();

			if ( ReqAddInRelationList.nMsgID != nTempMsgID )
			{
				throw new XDRException( "ReqAddInRelationList.Load() - Invalid message identifier" );
			}
		}

		Serializer.LoadMessage( LoadStream, this.header );
		this.relationType = Serializer.LoadByte( LoadStream );
		this.memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt( LoadStream );
		for ( int i = 0; i < memberNoList_ItemCount; i++ )
		{
			Long Item = new Long( Serializer.LoadLong( LoadStream ) );
			this.memberNoList.addElement( Item );
		}

		return LoadStream.position()-offset;
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}
}
