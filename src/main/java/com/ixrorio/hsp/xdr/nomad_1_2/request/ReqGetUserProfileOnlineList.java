/*
 * Serializes a request holding a header and a list of member numbers, and parses it back. It can
 * write to an OutputStream or to a freshly sized byte array, and read from an InputStream or from
 * a byte array at an offset. The wire order is an optional int message ID, the nested ReqHeader, a
 * 4-byte element count, then one long per entry. GetLength must agree byte for byte with what Save
 * writes, because Save() allocates its array from it. The sub-message flag removes the leading ID
 * from length, save and load alike, so the writer and the reader must set it the same way.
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

public class ReqGetUserProfileOnlineList implements IMessage
{
	/**
	 * Written first on the wire unless the sub-message flag is set; both Load forms reject input
	 * whose first int differs.
	 */
	public static final int nMsgID = 117186346;
	
	public ReqHeader header;
	/**
	 * Public and mutable; GetLength and Save walk it in index order, and Load replaces its
	 * contents.
	 */
	public Vector<Long> memberNoList;

	/**
	 * When true, no ID prefix is counted, written or expected by any method of this class.
	 */
	private boolean bSubMessageFlag = false;
	
	public ReqGetUserProfileOnlineList() {
		this.header = new ReqHeader();
		this.memberNoList = new Vector<Long>();
	}
	
	////////////////////
	// implemented IMessage
	////////////////////
	public int GetID()
	{
		return ReqGetUserProfileOnlineList.nMsgID;
	}
	public String GetName()
	{
		return "ReqGetUserProfileOnlineList";
	}
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if( !this.bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(ReqGetUserProfileOnlineList.nMsgID);
		}
		
		nLength += Serializer.GetMessageLength(this.header);
		
		/* Vector */
		nLength += 4;
		// The 4 bytes added above reserve room for the count, and each entry then adds its long
		// length. For example, two entries give 4 plus two GetLongLength results, plus the header
		// and, unless embedded, the ID.
		for( int i = 0 ; i < this.memberNoList.size() ; ++i ) {
			Object obj = this.memberNoList.elementAt(i);
			// Raw-typed code can still put non-Long objects into the Vector, so each element is
			// checked at runtime and a wrong one aborts with XDRException.
			if( !(obj instanceof Long) )
				throw new XDRException("ReqGetUserProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			nLength += Serializer.GetLongLength( ((Long)obj).longValue() );
		}

		return nLength;
	}
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		// The wrapper is never closed here, so the caller keeps ownership of Stream.
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if( !this.bSubMessageFlag )
			SaveStream.writeInt(ReqGetUserProfileOnlineList.nMsgID);

		Serializer.SaveMessage(SaveStream, this.header);
		
		/* Vector */
		int memberNoList_ItemCount = this.memberNoList.size();
		Serializer.SaveInt(SaveStream, memberNoList_ItemCount);
		for( int i = 0 ; i < this.memberNoList.size() ; ++i ) {
			Object obj = this.memberNoList.elementAt(i);
			if( !(obj instanceof Long) )
				throw new XDRException("ReqGetUserProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			Serializer.SaveLong(SaveStream, ((Long)obj).longValue() );
		}
	}
	public byte[] Save() throws IOException, XDRException
	{
		// The array is sized from GetLength, so a mismatch with the writes below shows up as a
		// buffer overflow or unwritten trailing bytes. ByteBuffer's default big-endian order
		// matches DataOutputStream, so both Save forms produce the same bytes.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( !this.bSubMessageFlag )
			SaveStream.putInt(ReqGetUserProfileOnlineList.nMsgID);

		Serializer.SaveMessage(SaveStream, this.header);
		
		/* Vector */
		int memberNoList_ItemCount = this.memberNoList.size();
		Serializer.SaveInt(SaveStream, memberNoList_ItemCount);
		for( int i = 0 ; i < this.memberNoList.size() ; ++i ) {
			Object obj = this.memberNoList.elementAt(i);
			if( !(obj instanceof Long) )
				throw new XDRException("ReqGetUserProfileOnlineList.GetLength() - Invalid element type. Element type must be Long.");
			Serializer.SaveLong(SaveStream, ((Long)obj).longValue() );
		}

		return Stream;
	}
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if( !this.bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if(ReqGetUserProfileOnlineList.nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		// The header is read before the list because it precedes the list on the wire.
		Serializer.LoadMessage(LoadStream, this.header);

		/* Vector */
		this.memberNoList.clear();
		// The list was cleared first, so loading into a reused object replaces the entries rather
		// than appending to them. A count of zero or below leaves the list empty.
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for( int i = 0 ; i < memberNoList_ItemCount ; ++i ) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			this.memberNoList.addElement(Item);
		}
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// The offset must point inside the array, so an empty array is always rejected.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqGetUserProfileOnlineList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if( !this.bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if(ReqGetUserProfileOnlineList.nMsgID != nTempMsgID)
				throw new XDRException("ReqGetUserProfileOnlineList.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream, this.header);

		/* Vector */
		this.memberNoList.clear();
		int memberNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for( int i = 0 ; i < memberNoList_ItemCount ; ++i ) {
			Long Item = new Long(Serializer.LoadLong(LoadStream));
			this.memberNoList.addElement(Item);
		}

		// Returns the bytes consumed so a caller can step to the next message; for example, offset
		// 10 ending at position 42 returns 32.
		return (LoadStream.position() - offset);
	}
	/**
	 * Must be set before GetLength, Save or Load for it to affect that call.
	 */
	public void SetSubMessageFlag( boolean bSubMessageFlag )
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag()
	{
		return this.bSubMessageFlag;
	}

}
