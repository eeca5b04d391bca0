/*
 * Converts a request that carries a header and a list of strings to and from a binary form. The
 * list is encoded as an int count followed by each string. GetLength counts those same pieces, so
 * Save() can allocate an exact array. Both Load overloads clear the list before reading, so
 * loading replaces the previous contents instead of appending to them. A message identifier is
 * written and checked first unless the sub-message flag is set.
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

public class ReqGetSnoListByHid implements IMessage
{
////////////////////////////////////////////////////////////////////////////////
// Data fields
	// Message identifier
	public static final int nMsgID = 55185818;
	public ReqHeader header = new ReqHeader();
	/**
	 * Elements must be Strings; a non-String element that gets in through raw typing makes
	 * GetLength and both Save overloads throw XDRException.
	 */
	public Vector<String> hIdList = new Vector<String>();
	private boolean bSubMessageFlag = false;

////////////////////////////////////////////////////////////////////////////////
// Method

	public int GetID()
	{
		return nMsgID;
	}


	public String GetName()
	{
		return "ReqGetSnoListByHid";
	}

	/** Retuns the data length in bytes to be saved when the data is saved. */
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);
		// These 4 bytes hold the item count that Save writes before the strings; an empty list
		// therefore adds only these 4 bytes after the header.
		nLength += 4;
			for(int nItemCount = 0; nItemCount < hIdList.size(); nItemCount++)
			{
				Object obj = hIdList.elementAt(nItemCount);
				if((obj instanceof String) == false)
					throw new XDRException("ReqGetSnoListByHid.GetLength() - Invalid element type. Element type must be String.");
				String Item = (String)obj;
				// The same second argument as SaveString is passed, so the size counted here
				// matches the bytes written.
				nLength += Serializer.GetStringLength(Item, "");
			}

		return nLength;
	}

	/** Saves data into a stream. */
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);

		if(bSubMessageFlag == false)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
			// The count goes before the elements because Load reads it first to know how many
			// strings follow.
			Serializer.SaveInt(SaveStream, hIdList.size());
			for(int nItemCount = 0; nItemCount < hIdList.size(); nItemCount++)
			{
				Object obj = hIdList.elementAt(nItemCount);
				if((obj instanceof String) == false)
					throw new XDRException("ReqGetSnoListByHid.GetLength() - Invalid element type. Element type must be String.");
				String Item = (String)obj;
				Serializer.SaveString(SaveStream, Item, "");
			}
	}

	/** Saves data into a byte array. */
	public byte[] Save() throws IOException, XDRException
	{
		// The size comes from GetLength, which walks the same list; the list must not change
		// between the two passes, or the array will not fit what is written.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

		if(bSubMessageFlag == false)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
			Serializer.SaveInt(SaveStream, hIdList.size());
			for(int nItemCount = 0; nItemCount < hIdList.size(); nItemCount++)
			{
				Object obj = hIdList.elementAt(nItemCount);
				if((obj instanceof String) == false)
					throw new XDRException("ReqGetSnoListByHid.GetLength() - Invalid element type. Element type must be String.");
				String Item = (String)obj;
				Serializer.SaveString(SaveStream, Item, "");
			}

		return Stream;
	}

	/** Loads object's data from a stream. */
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);


		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
			// Clearing first means that reloading a reused object gives only the newly read
			// strings.
			hIdList.clear();
			// The count from the input drives the loop; a count of zero or a negative count leaves
			// the list empty.
			int hIdList_ItemCount = Serializer.LoadInt(LoadStream);
			for(int nItemCount = 0; nItemCount < hIdList_ItemCount; nItemCount++)
			{
				String Item = new String(Serializer.LoadString(LoadStream, ""));
				hIdList.addElement(Item);
			}
	}

	/** Loads object's data from a stream received. */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// Start positions from 0 to length-1 are accepted; an empty array is always rejected.
		if((offset >= Stream.length) || (offset < 0))
			throw new XDRException("ReqGetSnoListByHid.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);

		if(bSubMessageFlag == false)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGetSnoListByHid.Load() - Invalid message identifier");
		}
		Serializer.LoadMessage(LoadStream, header);
			hIdList.clear();
			int hIdList_ItemCount = Serializer.LoadInt(LoadStream);
			for(int nItemCount = 0; nItemCount < hIdList_ItemCount; nItemCount++)
			{
				String Item = new String(Serializer.LoadString(LoadStream, ""));
				hIdList.addElement(Item);
			}

		// The return value covers the identifier if present, the header, the count and all
		// strings, so the caller can continue parsing right after this message.
		return LoadStream.position() - offset;
	}

	/** Sets whether an object is saved as sub message or not.
		If true, an object is saved excluding its message identifier. */
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		// The flag decides whether the identifier is written and expected; both sides of the
		// exchange must use the same setting.
		this.bSubMessageFlag = bSubMessageFlag;
	}

	/** Checks whether an object is sub message or not. */
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
};
