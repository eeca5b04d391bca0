/*
 * Carries a ReqHeader, a separate member number and a list of achievement ID strings, and converts
 * them to and from bytes. The layout is an optional int message ID, the header, the long member
 * number, a 4-byte count, then each string in list order. GetLength walks the same fields as Save,
 * and Save() depends on that to size its array exactly. Both Load forms read the fields back in
 * the same order and rebuild the list. Setting the sub-message flag removes the ID from all of
 * these paths together.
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

public class ReqIsAchievedList implements IMessage
{
	public static final int nMsgID = 12629018;
	
	public ReqHeader header;
	/**
	 * Written right after the header, on its own and independent of header.memberNo.
	 */
	public long memberNo;
	/**
	 * Strings are written and read in list order; Load replaces the contents.
	 */
	public Vector<String> achieveIdList;

	private boolean bSubMessageFlag = false;
	
	public ReqIsAchievedList() {
		this.header = new ReqHeader();
		this.achieveIdList = new Vector<String>();
	}
	
	////////////////////
	// implemented IMessage
	////////////////////
	public int GetID()
	{
		return nMsgID;
	}
	public String GetName()
	{
		return "ReqIsAchievedList";
	}
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if( !this.bSubMessageFlag ) {
			nLength += Serializer.GetIntLength(ReqIsAchievedList.nMsgID);
		}
		
		nLength += Serializer.GetMessageLength( this.header);
		
		nLength += Serializer.GetLongLength(this.memberNo);
		
		/* Vector */
		nLength += 4;
		// Four bytes were added above for the count, and each string then adds what
		// GetStringLength reports for it. For example, an empty list adds only those 4 bytes.
		for( int i = 0 ; i < this.achieveIdList.size() ; ++i ) {
			Object obj = this.achieveIdList.elementAt(i);
			// A non-String element, which raw-typed insertion can produce, stops the length pass
			// with XDRException; both Save forms check the same way.
			if( !(obj instanceof String) )
				throw new XDRException("ReqIsAchievedList.GetLength() - Invalid element type. Element type must be String.");
			nLength += Serializer.GetStringLength((String)obj, "");
		}

		return nLength;
	}
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if( !this.bSubMessageFlag )
			SaveStream.writeInt(ReqIsAchievedList.nMsgID);

		// The header comes before memberNo; both Load methods read it in this position, so
		// reordering here breaks them.
		Serializer.SaveMessage(SaveStream, this.header);

		Serializer.SaveLong(SaveStream, this.memberNo);
		
		/* Vector */
		int achieveIdList_ItemCount = this.achieveIdList.size();
		// The count is taken from size() before the loop, so the list must not change while saving
		// or the count and the entries disagree.
		Serializer.SaveInt(SaveStream, achieveIdList_ItemCount);
		for( int i = 0 ; i < this.achieveIdList.size() ; ++i ) {
			Object obj = this.achieveIdList.elementAt(i);
			if( !(obj instanceof String) )
				throw new XDRException("ReqIsAchievedList.GetLength() - Invalid element type. Element type must be String.");
			Serializer.SaveString(SaveStream, (String)obj, "");
		}
	}
	public byte[] Save() throws IOException, XDRException
	{
		// The buffer is sized from GetLength; a field written here but not counted there would
		// overflow it.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if( !this.bSubMessageFlag )
			SaveStream.putInt(ReqIsAchievedList.nMsgID);

		Serializer.SaveMessage(SaveStream, this.header);
		
		Serializer.SaveLong(SaveStream, this.memberNo);

		/* Vector */
		int achieveIdList_ItemCount = this.achieveIdList.size();
		Serializer.SaveInt(SaveStream, achieveIdList_ItemCount);
		for( int i = 0 ; i < this.achieveIdList.size() ; ++i ) {
			Object obj = this.achieveIdList.elementAt(i);
			if( !(obj instanceof String) )
				throw new XDRException("ReqIsAchievedList.GetLength() - Invalid element type. Element type must be String.");
			Serializer.SaveString(SaveStream, (String)obj, "");
		}

		return Stream;
	}
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);

		if( !this.bSubMessageFlag ) {
			int nTempMsgID = LoadStream.readInt();
			if(ReqIsAchievedList.nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, this.header);

		this.memberNo = Serializer.LoadLong(LoadStream);
		
		/* Vector */
		this.achieveIdList.clear();
		// The old entries were cleared first, so a reused object holds only what this load read. A
		// count of zero or below yields an empty list.
		int achieveIdList_ItemCount = Serializer.LoadInt(LoadStream);
		for( int i = 0 ; i < achieveIdList_ItemCount ; ++i ) {
			// Each loaded string is copied into a new String before it is added.
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			this.achieveIdList.addElement(Item);
		}
	}
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects offsets outside the array, which also rejects any empty array.
		if( offset >= Stream.length || offset < 0 )
			throw new XDRException("ReqIsAchievedList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if( !this.bSubMessageFlag ) {
			int nTempMsgID = LoadStream.getInt();
			if(ReqIsAchievedList.nMsgID != nTempMsgID)
				throw new XDRException("ReqIsAchievedList.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream, this.header);

		this.memberNo = Serializer.LoadLong(LoadStream);
		
		/* Vector */
		this.achieveIdList.clear();
		int achieveIdList_ItemCount = Serializer.LoadInt(LoadStream);
		for( int i = 0 ; i < achieveIdList_ItemCount ; ++i ) {
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			this.achieveIdList.addElement(Item);
		}
		
		// Returns the bytes consumed from offset; for example, reading from offset 8 to position
		// 50 returns 42.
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
