/*
 * Converts a request holding a header, a member number, a game number, content text and a map of
 * string options to and from bytes, through a stream or a byte array. The map is written as a pair
 * count followed by alternating key and value strings, and the Load methods rebuild it by reading
 * that many pairs. The order of pairs on the wire follows the HashMap's iteration order, which is
 * not fixed, but Load puts them back into a map, so that order does not matter. All methods keep
 * the same field order and honor the sub-message flag for the leading ID.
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
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Vector;

public class ReqSendPush implements IMessage
{
	public static final int nMsgID = 0xE85C02A;
	public ReqSendPush()
	{
		header = new ReqHeader();
		// Created empty here; Load clears and refills this same map rather than replacing it.
		subOption = new HashMap<String, String>();
	}
	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqSendPush";
	}
	
	public int GetLength() throws XDRException
	{
		int nLength = 0;
		if(!bSubMessageFlag)
		{
			nLength += Serializer.GetIntLength(nMsgID);
		}
		nLength += Serializer.GetMessageLength(header);
		nLength += Serializer.GetLongLength(memberNo);
		nLength += Serializer.GetIntLength(gameNo);
		nLength += Serializer.GetStringLength(content, "");
		// Counts the int pair count that Save writes before the pairs.
		nLength += 4; // sizeof(elemen_count)
		// Keys are copied into a Vector so the loop can index them; the total does not depend on
		// their order.
		Vector vecKeys_subOption = new Vector(subOption.keySet());
		int i = 0;
		for(i = 0;i < vecKeys_subOption.size();i++)
		{
			Object objKey = vecKeys_subOption.elementAt(i);
			Object objValue = subOption.get(objKey);
			// A null key, which HashMap allows, fails this instanceof test and throws, and so does
			// a null value below.
			if(objKey instanceof String)
			{
				nLength += Serializer.GetStringLength((String)objKey, "");
			}
			else
			{
				throw(new XDRException("ReqSendPush.GetLength() - Invalid key type. Key must be String."));
			}
			if(objValue instanceof String)
			{
				nLength += Serializer.GetStringLength((String)objValue, "");
			}
			else
			{
				throw(new XDRException("ReqSendPush.GetLength() - Invalid value type. Value must be String."));
			}
		}
		return nLength;
	}
	
	public void Save(OutputStream Stream) throws IOException, XDRException
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(!bSubMessageFlag)
		{
			SaveStream.writeInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, content, "");
		Vector vecKeys_subOption = new Vector(subOption.keySet());
		// The count is taken from the same key snapshot that the loop walks, so the count and the
		// written pairs always agree.
		Serializer.SaveInt(SaveStream, vecKeys_subOption.size());
		int i = 0;
		for(i = 0;i < vecKeys_subOption.size();i++)
		{
			Object objKey = vecKeys_subOption.elementAt(i);
			Object objValue = subOption.get(objKey);
			if(objKey instanceof String)
			{
				Serializer.SaveString(SaveStream, (String)objKey, "");
			}
			else
			{
				throw(new XDRException("ReqSendPush.Save() - Invalid key type. Key must be String."));
			}
			if(objValue instanceof String)
			{
				Serializer.SaveString(SaveStream, (String)objValue, "");
			}
			else
			{
				throw(new XDRException("ReqSendPush.Save() - Invalid value type. Value must be String."));
			}
		}
	}
	public byte[]Save() throws IOException, XDRException
	{
		// GetLength and this method each build their own key list; their orders may differ, but
		// the summed length does not.
		byte[]Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(!bSubMessageFlag)
		{
			SaveStream.putInt(nMsgID);
		}
		Serializer.SaveMessage(SaveStream, header);
		Serializer.SaveLong(SaveStream, memberNo);
		Serializer.SaveInt(SaveStream, gameNo);
		Serializer.SaveString(SaveStream, content, "");
		Vector vecKeys_subOption = new Vector(subOption.keySet());
		Serializer.SaveInt(SaveStream, vecKeys_subOption.size());
		int i = 0;
		for(i = 0;i < vecKeys_subOption.size();i++)
		{
			Object objKey = vecKeys_subOption.elementAt(i);
			Object objValue = subOption.get(objKey);
			if(objKey instanceof String)
			{
				Serializer.SaveString(SaveStream, (String)objKey, "");
			}
			else
			{
				throw(new XDRException("ReqSendPush.Save() - Invalid key type. Key must be String."));
			}
			if(objValue instanceof String)
			{
				Serializer.SaveString(SaveStream, (String)objValue, "");
			}
			else
			{
				throw(new XDRException("ReqSendPush.Save() - Invalid value type. Value must be String."));
			}
		}
		return Stream;
	}
	
	public void Load(InputStream Stream) throws IOException, XDRException
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.readInt();
			if(nMsgID != nTempMsgID)
			{
				throw(new XDRException("CLoginReq.Load() - Invalid message identifier"));
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		content = Serializer.LoadString(LoadStream, "");
		
		String KeyItem;
		String ValueItem;
		// Cleared so options from an earlier load do not survive.
		subOption.clear();
		// A zero or negative count leaves the map empty.
		int subOption_ItemCount = Serializer.LoadInt(LoadStream);
		int i = 0;
		for(i = 0;i < subOption_ItemCount;i++)
		{
			KeyItem = new String(Serializer.LoadString(LoadStream, ""));
			ValueItem = new String(Serializer.LoadString(LoadStream, ""));
			// If the same key arrives twice, the later value replaces the earlier one, so the map
			// can end up with fewer pairs than the count.
			subOption.put(KeyItem, ValueItem);
		}
	}
		
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		if((offset >= Stream.length)||(offset < 0))
		{
			throw(new XDRException("ReqSendPush.Load() - Invalid value of offset"));
		}
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		((Buffer)LoadStream).position(offset);
		if(!bSubMessageFlag)
		{
			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
			{
				throw(new XDRException("ReqSendPush.Load() - Invalid message identifier"));
			}
		}
		Serializer.LoadMessage(LoadStream, header);
		memberNo = Serializer.LoadLong(LoadStream);
		gameNo = Serializer.LoadInt(LoadStream);
		content = Serializer.LoadString(LoadStream, "");
		
		String KeyItem;
		String ValueItem;
		subOption.clear();
		int subOption_ItemCount = Serializer.LoadInt(LoadStream);
		int i = 0;
		for(i = 0;i < subOption_ItemCount;i++)
		{
			KeyItem = new String(Serializer.LoadString(LoadStream, ""));
			ValueItem = new String(Serializer.LoadString(LoadStream, ""));
			subOption.put(KeyItem, ValueItem);
		}

		// Covers every pair read, so the caller can resume parsing after the map.
		return LoadStream.position() - offset;
	}	
	
	public ReqHeader header;
	public long memberNo;
	public int gameNo;
	public String content;
	public HashMap<String, String> subOption;
	/**
	 * False by default; when set, the ID is neither written nor checked.
	 */
	private boolean bSubMessageFlag = false;
	public void SetSubMessageFlag(boolean bSubMessageFlag)
	{
		this.bSubMessageFlag = bSubMessageFlag;
	}
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}	
}
