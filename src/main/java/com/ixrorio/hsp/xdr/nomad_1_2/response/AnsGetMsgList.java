/*
 * Reads and writes a reply made of a header plus two independent lists: message-info records and
 * admin booleans. GetLength sums the encoded size. The two Save overloads write the fields in a
 * fixed order, to a stream or to a byte array sized by GetLength. The two Load overloads read that
 * same order back and rebuild the lists. One shared flag decides, in all five methods alike,
 * whether the message ID int leads the data, so writer and reader must set it the same way.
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
import java.util.Vector;

public class AnsGetMsgList implements IMessage
{
	/**
	 * Written as the first int of a standalone message; both Load overloads compare the first int
	 * read against it and throw XDRException on a mismatch.
	 */
	public static final int nMsgID =	 4259658;

	public AnsHeader header = new AnsHeader();
	public Vector<MsgInfo> infoList = new Vector<MsgInfo>();
	public Vector<Boolean> isAdminList = new Vector<Boolean>();

	/**
	 * When true, the ID int is left out of the length, of both writes and of both reads, so this
	 * message can sit inside another one. A reader with the opposite setting than the writer
	 * shifts every later field by four bytes.
	 */
	private boolean bSubMessageFlag = false;
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsGetMsgList";
	}
	
	/**
	 * Save() allocates exactly this many bytes, so each term here must match one write in Save.
	 * Example: a standalone message with both lists empty is GetIntLength(nMsgID) + header length
	 * + 4 + 4.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		// element count
		nLength += 4;
		
		for (int __i = 0; __i < infoList.size(); __i++) {
			Object __elem = infoList.elementAt(__i);
			// A null element fails this instanceof check, so a list holding null makes GetLength
			// and both Save overloads throw XDRException.
			if (__elem instanceof IMessage)
				nLength += Serializer.GetMessageLength((IMessage)__elem);
			else
				throw new XDRException("AnsGetMsgList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		}
		
		// element count
		nLength += 4;
		
		// Each boolean adds its own GetBooleanLength. No rule ties this list's size to infoList;
		// each list carries its own count.
		for (int __i = 0; __i < isAdminList.size(); __i++) {
			Object __elem = isAdminList.elementAt(__i);
			if (__elem instanceof Boolean)
				nLength += Serializer.GetBooleanLength(((Boolean)__elem).booleanValue());
			else
				throw new XDRException("AnsGetMsgList.GetLength() - Invalid element type. Element type must be Boolean.");
		}

		return nLength;
	}
	
	/**
	 * Write order here (ID, header, info count and items, admin count and items) must stay in step
	 * with GetLength and both Load overloads.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, infoList.size());
		
		for (int __i = 0; __i < infoList.size(); __i++) {
			Object __elem = infoList.elementAt(__i);
			if (__elem instanceof IMessage)
				Serializer.SaveMessage(SaveStream, (IMessage)__elem);
			else
				throw new XDRException("AnsGetMsgList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		}	
		
		Serializer.SaveInt(SaveStream, isAdminList.size());
		
		for (int __i = 0; __i < isAdminList.size(); __i++) {
			Object __elem = isAdminList.elementAt(__i);
			if (__elem instanceof Boolean)
				Serializer.SaveBoolean(SaveStream, ((Boolean)__elem).booleanValue());
			else
				throw new XDRException("AnsGetMsgList.GetLength() - Invalid element type. Element type must be Boolean.");
		}	
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		// If the writes below ever exceed GetLength, the ByteBuffer throws
		// BufferOverflowException. If they fall short, the array ends in unused zero bytes.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveInt(SaveStream, infoList.size());
		
		for (int __i = 0; __i < infoList.size(); __i++) {
			Object __elem = infoList.elementAt(__i);
			if (__elem instanceof IMessage)
				Serializer.SaveMessage(SaveStream, (IMessage)__elem);
			else
				throw new XDRException("AnsGetMsgList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		}
		
		Serializer.SaveInt(SaveStream, isAdminList.size());
		
		for (int __i = 0; __i < isAdminList.size(); __i++) {
			Object __elem = isAdminList.elementAt(__i);
			if (__elem instanceof Boolean)
				Serializer.SaveBoolean(SaveStream, ((Boolean)__elem).booleanValue());
			else
				throw new XDRException("AnsGetMsgList.GetLength() - Invalid element type. Element type must be Boolean.");
		}	

		return Stream;
	}
	
	/**
	 * DataInputStream reads the ID big-endian, as ByteBuffer does by default, so both Load
	 * overloads accept bytes from either Save overload.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			
			if (nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream, header);
		
		// Clearing first keeps a reused instance from appending to elements left over from an
		// earlier load.
		infoList.clear();
		int infoList_ItemCount = Serializer.LoadInt(LoadStream);
		// A negative count read from the data skips the loop and leaves the list empty. A count
		// larger than the data holds fails once the stream runs out.
		for (int __i = 0; __i < infoList_ItemCount; __i++) {
			MsgInfo Item = new MsgInfo();
			Serializer.LoadMessage(LoadStream, Item);
			infoList.addElement(Item);
		}
		
		isAdminList.clear();
		int isAdminList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int __i = 0; __i < isAdminList_ItemCount; __i++) {
			Boolean Item = new Boolean(Serializer.LoadBoolean(LoadStream));
			isAdminList.addElement(Item);
		}
	}
	
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// The offset must index an existing byte, from 0 through Stream.length - 1; otherwise no
		// reading is attempted.
		if (offset >= Stream.length || 0 > offset)
			throw new XDRException("AnsGetMsgList.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			
			if (nMsgID != nTempMsgID)
				throw new XDRException("AnsGetMsgList.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream, header);
		
		infoList.clear();
		int infoList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int __i = 0; __i < infoList_ItemCount; __i++) {
			MsgInfo Item = new MsgInfo();
			Serializer.LoadMessage(LoadStream, Item);
			infoList.addElement(Item);
		}
		
		isAdminList.clear();
		int isAdminList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int __i = 0; __i < isAdminList_ItemCount; __i++) {
			Boolean Item = new Boolean(Serializer.LoadBoolean(LoadStream));
			isAdminList.addElement(Item);
		}
		
		// Bytes consumed, not the end position. Example: offset 8, and reading stops at position
		// 40, so this returns 32 and the caller can continue at 8 + 32.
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
