/*
 * Converts a reply made of an AnsHeader, an element count and a list of UserBasicProfile entries
 * to and from bytes, using either streams or a byte array. Both Save forms write the header, then
 * the list size, then each element in Vector order. The Load forms read the same sequence back and
 * rebuild the list from scratch. GetLength mirrors this layout, adding 4 bytes for the count, and
 * the array form of Save relies on that total to size its buffer. Unless the sub-message flag is
 * set, the message ID comes first and is checked on load.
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

public class AnsGetUserProfileList implements IMessage
{
	public static final int nMsgID = 133184202;
	public AnsHeader header = new AnsHeader();
	/**
	 * Every element must be an IMessage for GetLength and Save to succeed; Load always fills the
	 * list with new UserBasicProfile objects.
	 */
	public Vector<UserBasicProfile> userProfileList = new Vector<UserBasicProfile>();

	private boolean bSubMessageFlag = false;
	
	public AnsGetUserProfileList()
	{
	}
	
	public int GetID() 
	{
		return nMsgID;
	}

	public String GetName()
	{
		return "AnsGetUserProfileList";
	}

	public int GetLength() throws XDRException 
	{
		int nLength = 0;
		if(bSubMessageFlag == false) {
			nLength = nLength + Serializer.GetIntLength(nMsgID);
		}
		nLength = nLength + Serializer.GetMessageLength(this.header);
		// for loop to get length of userProfileList
		Object obj;
		// Reserves 4 bytes for the element count that both Save forms write before the elements,
		// whether the list is empty or not.
		nLength = nLength + 4;
		for(int i = 0 ; i < this.userProfileList.size() ; i++) {
			obj = this.userProfileList.elementAt(i);
			// The generic type does not stop raw code from inserting other objects, so each
			// element is checked, and a single non-IMessage element makes the whole call throw.
			if(!(obj instanceof IMessage)) {
				throw new XDRException("AnsGetUserProfileList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			nLength = nLength + Serializer.GetMessageLength((IMessage)obj);
		}
		return nLength;
	}

	public void Save(OutputStream Stream) throws IOException, XDRException 
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false) {
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, this.header);
		// for loop for userProfileList
		Serializer.SaveInt(SaveStream, this.userProfileList.size());
		Object obj;
		for(int i = 0 ; i < this.userProfileList.size() ; i++) {
			obj = this.userProfileList.elementAt(i);
			if(!(obj instanceof IMessage)) {
				throw new XDRException("AnsGetUserProfileList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}
	}

	public byte[] Save() throws IOException, XDRException 
	{
		// Sized from GetLength, so the 4 bytes added there for the count must match what the count
		// write below actually uses.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false) {
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, this.header);
		// for loop for userProfileList
		Serializer.SaveInt(SaveStream, this.userProfileList.size());
		Object obj;
		for(int i = 0 ; i < this.userProfileList.size() ; i++) {
			obj = this.userProfileList.elementAt(i);
			if(!(obj instanceof IMessage)) {
				throw new XDRException("AnsGetUserProfileList.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
			Serializer.SaveMessage(SaveStream, (IMessage)obj);
		}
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
		Serializer.LoadMessage(LoadStream, this.header);
		// for loop for userProfileList
		userProfileList.clear();
		// A count of 0 or less leaves the list empty, because the loop below never runs.
		int userProfileList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < userProfileList_ItemCount; i++) {
			// A new object is created for each entry, so the loaded elements share no state with
			// each other.
			UserBasicProfile Item = new UserBasicProfile();
			Serializer.LoadMessage(LoadStream, Item);
			this.userProfileList.addElement(Item);
		}
	}

	public int Load(byte[] Stream, int offset) throws IOException, XDRException 
	{
		// Offsets outside 0 to length minus 1 are refused before any reading starts.
		if(offset >= Stream.length || offset < 0) {
			throw new XDRException("AnsGetUserProfileList.Load() - Invalid value of offset");
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);
		if(bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID) {
				throw new XDRException("AnsGetUserProfileList.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, this.header);
		// for loop for userProfileList
		userProfileList.clear();
		int userProfileList_ItemCount = Serializer.LoadInt(LoadStream);
		for(int i = 0; i < userProfileList_ItemCount; i++) {
			UserBasicProfile Item = new UserBasicProfile();
			Serializer.LoadMessage(LoadStream, Item);
			this.userProfileList.addElement(Item);
		}

		// Reports the bytes consumed, including every element; for example, starting at 8 and
		// ending at 108 returns 100.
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
