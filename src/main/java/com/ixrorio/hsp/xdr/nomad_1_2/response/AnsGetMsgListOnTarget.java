/*
 * Encodes and decodes a reply made of a header, one admin boolean and a list of message-info
 * records. GetLength gives the exact size that Save() allocates. Both Save overloads and both Load
 * overloads walk the same field order: optional message ID, header, boolean, count, then items.
 * The sub-message flag controls whether that leading ID appears, and it must match on writer and
 * reader.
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

public class AnsGetMsgListOnTarget implements IMessage
{
	public static final int nMsgID =	 57780554;

	public AnsHeader header = new AnsHeader();
	/**
	 * A single boolean for the whole reply, encoded straight after the header and before the list
	 * count.
	 */
	public boolean isAdmin;
	public Vector<MsgInfo> infoList = new Vector<MsgInfo>();

	private boolean bSubMessageFlag = false;
	
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "AnsGetMsgListOnTarget";
	}
	
	/**
	 * Each term mirrors one write in Save. Example: a standalone message with an empty list is
	 * GetIntLength(nMsgID) + header length + GetBooleanLength(isAdmin) + 4 for the count.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetBooleanLength(isAdmin);
		// element count
		nLength += 4;
		
		for (int __i = 0; __i < infoList.size(); __i++) {
			Object __elem = infoList.elementAt(__i);
			// Null list entries fail this check and throw XDRException here and in both Save
			// overloads.
			if (__elem instanceof IMessage)
				nLength += Serializer.GetMessageLength((IMessage)__elem);
			else
				throw new XDRException("AnsGetMsgListOnTarget.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		}

		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		
		Serializer.SaveMessage(SaveStream, header);
		// The boolean must go between header and count here, in Save(), in GetLength and in both
		// Load overloads. Moving it in only one place misreads the count.
		Serializer.SaveBoolean(SaveStream, isAdmin);
		Serializer.SaveInt(SaveStream, infoList.size());
		
		for (int __i = 0; __i < infoList.size(); __i++) {
			Object __elem = infoList.elementAt(__i);
			if (__elem instanceof IMessage)
				Serializer.SaveMessage(SaveStream, (IMessage)__elem);
			else
				throw new XDRException("AnsGetMsgListOnTarget.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		}	
	}
	
	public byte[] Save() throws IOException, XDRException
	{
		// Sized from GetLength, so the size and the writes below have to agree byte for byte.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveBoolean(SaveStream, isAdmin);
		Serializer.SaveInt(SaveStream, infoList.size());
		
		for (int __i = 0; __i < infoList.size(); __i++) {
			Object __elem = infoList.elementAt(__i);
			if (__elem instanceof IMessage)
				Serializer.SaveMessage(SaveStream, (IMessage)__elem);
			else
				throw new XDRException("AnsGetMsgListOnTarget.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		}

		return Stream;
	}
	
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
		isAdmin = Serializer.LoadBoolean(LoadStream);
		
		// The list is emptied before filling, so reloading an instance replaces its items instead
		// of adding to them.
		infoList.clear();
		int infoList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int __i = 0; __i < infoList_ItemCount; __i++) {
			MsgInfo Item = new MsgInfo();
			Serializer.LoadMessage(LoadStream, Item);
			infoList.addElement(Item);
		}
	}
	
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Rejects an offset outside 0 to Stream.length - 1 before the buffer is positioned.
		if (offset >= Stream.length || 0 > offset)
			throw new XDRException("AnsGetMsgListOnTarget.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		
		if (false == bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			
			if (nMsgID != nTempMsgID)
				throw new XDRException("AnsGetMsgListOnTarget.Load() - Invalid message identifier");
		}
		
		Serializer.LoadMessage(LoadStream, header);
		isAdmin = Serializer.LoadBoolean(LoadStream);
		
		infoList.clear();
		int infoList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int __i = 0; __i < infoList_ItemCount; __i++) {
			MsgInfo Item = new MsgInfo();
			Serializer.LoadMessage(LoadStream, Item);
			infoList.addElement(Item);
		}
		
		// Returns the bytes read from offset onward, for a caller that keeps decoding after this
		// message.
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
