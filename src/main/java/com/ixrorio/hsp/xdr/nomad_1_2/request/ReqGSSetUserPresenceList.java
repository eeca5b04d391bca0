/*
 * Encodes and decodes a message made of a header followed by five count-prefixed lists: longs in
 * memberNo, ints in gameNo and settingOption, and strings in extraLogic and extraDisplay.
 * GetLength adds up the encoded size. Save writes the fields either to an OutputStream or into a
 * byte array sized by GetLength. The two Load methods read the fields back in the same order.
 * Unless the sub-message flag is set, every form starts with the nMsgID int, and Load rejects
 * input whose first int differs. Nothing on the wire names a field, so all five encoding methods
 * must keep exactly the same field order.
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

public class ReqGSSetUserPresenceList implements IMessage
{
	/**
	 * Written as the first int of the encoding and compared on load; GetID returns it, and the
	 * number itself is only an identifier.
	 */
	public final static int nMsgID = 165026778;
	/**
	 * Written before the lists by Serializer.SaveMessage and read back by LoadMessage, so
	 * GetLength adds its size through GetMessageLength.
	 */
	public ReqHeader header = new ReqHeader();
	/**
	 * Each list goes on the wire as an int count followed by its elements; both Load methods clear
	 * the list before refilling it, so a reused instance does not keep old entries.
	 */
	public Vector<Long> memberNo = new Vector<Long> ();
	public Vector<Integer> gameNo = new Vector<Integer> ();
	public Vector<Integer> settingOption = new Vector<Integer> ();
	public Vector<String> extraLogic = new Vector<String> ();
	public Vector<String> extraDisplay = new Vector<String> ();

	/**
	 * When true, GetLength, both Saves and both Loads skip the leading message ID, so the encoding
	 * starts directly with the header; the writer and the reader must use the same setting.
	 */
	private boolean bSubMessageFlag = false;

	public int GetID()
	{
		return nMsgID;
	}
	
	public String GetName()
	{
		return "ReqGSSetUserPresenceList";
	}
	
	/**
	 * Computes the byte count that Save() will write, and Save() allocates its array from this
	 * value, so every field written there must be counted here too, or ByteBuffer throws
	 * BufferOverflowException. With all five lists empty, the lists cost 20 bytes, 4 for each
	 * count prefix, on top of the ID and the header.
	 */
	public int GetLength() throws XDRException
	{
		int nLength = 0;

		if(bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);

		nLength += Serializer.GetMessageLength(header);
		
		// long formal
		{
	 		int ArrayCount = 0;
	 		nLength += 4; // memberNo_ItemCount SIZE(Condition)
	 		ArrayCount = memberNo.size();
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(memberNo.elementAt(i));

	 			// A null element fails the instanceof test and raises XDRException, so a list that
	 			// holds a null can be neither sized nor saved.
	 			if(obj instanceof Long)
	 				nLength += Serializer.GetLongLength(((Long)obj).longValue());
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be Long.");
	 		}
		}
		// integer formal
		{
	 		int ArrayCount = 0;
	 		nLength += 4; // gameNo_ItemCount SIZE(Condition)
	 		ArrayCount = gameNo.size();
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(gameNo.elementAt(i));

	 			if(obj instanceof Integer)
	 				nLength += Serializer.GetIntLength(((Integer)obj).intValue());
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be Integer.");
	 		}
		}
		// integer formal
		{
	 		int ArrayCount = 0;
	 		nLength += 4; // settingOption_ItemCount SIZE(Condition)
	 		ArrayCount = settingOption.size();
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(settingOption.elementAt(i));

	 			if(obj instanceof Integer)
	 				nLength += Serializer.GetIntLength(((Integer)obj).intValue());
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be Integer.");
	 		}
		}
		// string formal
		{
	 		int ArrayCount = 0;
	 		nLength += 4; // extraLogic_ItemCount SIZE(Condition)
	 		ArrayCount = extraLogic.size();
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(extraLogic.elementAt(i));

	 			// Passes the same empty second argument that SaveString and LoadString get below;
	 			// if it changes in one place it has to change in all three, or the sizes stop
	 			// matching.
	 			if(obj instanceof String)
	 				nLength += Serializer.GetStringLength((String)obj, "");
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be String.");
	 		}
		}
		// string formal
		{
	 		int ArrayCount = 0;
	 		nLength += 4; // extraDisplay_ItemCount SIZE(Condition)
	 		ArrayCount = extraDisplay.size();
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(extraDisplay.elementAt(i));

	 			if(obj instanceof String)
	 				nLength += Serializer.GetStringLength((String)obj, "");
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be String.");
	 		}
		}
		return nLength;
	}
	
	/**
	 * Streams the message: the ID unless flagged, then the header, then each list as a count
	 * followed by its elements, in the fixed order memberNo, gameNo, settingOption, extraLogic,
	 * extraDisplay. Nothing is flushed or closed here, so the caller owns Stream.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException 
	{
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
			SaveStream.writeInt(nMsgID);

		Serializer.SaveMessage(SaveStream, header);
		// long formal
		{
	 		int ArrayCount = 0;
	 		ArrayCount = memberNo.size();
	 		Serializer.SaveInt(SaveStream, ArrayCount);
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(memberNo.elementAt(i));

	 			// Any element that fails its type check stops the write partway, so bytes already
	 			// written to the stream stay there.
	 			if(obj instanceof Long)
	 				Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be Long.");
	 		}
		}
		// integer formal
		{
	 		int ArrayCount = 0;
	 		ArrayCount = gameNo.size();
	 		Serializer.SaveInt(SaveStream, ArrayCount);
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(gameNo.elementAt(i));

	 			if(obj instanceof Integer)
	 				Serializer.SaveInt(SaveStream, ((Integer)obj).intValue());
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be Integer.");
	 		}
		}
		// integer formal
		{
	 		int ArrayCount = 0;
	 		ArrayCount = settingOption.size();
	 		Serializer.SaveInt(SaveStream, ArrayCount);
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(settingOption.elementAt(i));

	 			if(obj instanceof Integer)
	 				Serializer.SaveInt(SaveStream, ((Integer)obj).intValue());
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be Integer.");
	 		}
		}
		// string formal
		{
	 		int ArrayCount = 0;
	 		ArrayCount = extraLogic.size();
	 		Serializer.SaveInt(SaveStream, ArrayCount);
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(extraLogic.elementAt(i));

	 			if(obj instanceof String)
	 				Serializer.SaveString(SaveStream, (String)obj, "");
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be String.");
	 		}
		}
		// string formal
		{
	 		int ArrayCount = 0;
	 		ArrayCount = extraDisplay.size();
	 		Serializer.SaveInt(SaveStream, ArrayCount);
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(extraDisplay.elementAt(i));

	 			if(obj instanceof String)
	 				Serializer.SaveString(SaveStream, (String)obj, "");
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be String.");
	 		}
		}
	}
	
	/**
	 * Builds the same encoding in memory: GetLength sizes the array once, a ByteBuffer wraps it,
	 * and the fields are written into it in place. ByteBuffer's default big-endian order matches
	 * DataOutputStream.writeInt, so both Save forms produce the same ID bytes.
	 */
	public byte[] Save() throws IOException, XDRException
	{
		byte[] Stream = new byte[GetLength()];

		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		// The blank line does not end the if: putInt is still its body, so the ID is written only
		// when the flag is off.
		if(bSubMessageFlag == false)

			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);
		// long formal
		{
	 		int ArrayCount = 0;
	 		ArrayCount = memberNo.size();
	 		Serializer.SaveInt(SaveStream, ArrayCount);
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(memberNo.elementAt(i));

	 			if(obj instanceof Long)
	 				Serializer.SaveLong(SaveStream, ((Long)obj).longValue());
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be Long.");
	 		}
		}
		// integer formal
		{
	 		int ArrayCount = 0;
	 		ArrayCount = gameNo.size();
	 		Serializer.SaveInt(SaveStream, ArrayCount);
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(gameNo.elementAt(i));

	 			if(obj instanceof Integer)
	 				Serializer.SaveInt(SaveStream, ((Integer)obj).intValue());
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be Integer.");
	 		}
		}
		// integer formal
		{
	 		int ArrayCount = 0;
	 		ArrayCount = settingOption.size();
	 		Serializer.SaveInt(SaveStream, ArrayCount);
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(settingOption.elementAt(i));

	 			if(obj instanceof Integer)
	 				Serializer.SaveInt(SaveStream, ((Integer)obj).intValue());
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be Integer.");
	 		}
		}
		// string formal
		{
	 		int ArrayCount = 0;
	 		ArrayCount = extraLogic.size();
	 		Serializer.SaveInt(SaveStream, ArrayCount);
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(extraLogic.elementAt(i));

	 			if(obj instanceof String)
	 				Serializer.SaveString(SaveStream, (String)obj, "");
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be String.");
	 		}
		}
		// string formal
		{
	 		int ArrayCount = 0;
	 		ArrayCount = extraDisplay.size();
	 		Serializer.SaveInt(SaveStream, ArrayCount);
	 		for(int i = 0; i < ArrayCount; i++)
	 		{
	 			Object obj = (Object)(extraDisplay.elementAt(i));

	 			if(obj instanceof String)
	 				Serializer.SaveString(SaveStream, (String)obj, "");
	 			else
	 				throw new XDRException("ReqGSSetUserPresenceList.GetLength() - Invalid element type. Element type must be String.");
	 		}
		}
		return Stream;
	}
	
	/**
	 * Reads the fields in the same order Save writes them; if the stream is empty, readInt throws
	 * EOFException before any field changes.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException 
	{
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(bSubMessageFlag == false)
		{

			int nTempMsgID = LoadStream.readInt();
			// A different first int means the bytes belong to another message, so loading stops
			// before the header or any list is touched.
			if(nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header); 
		memberNo.clear();
		// A count of zero or less leaves memberNo empty, because the loop below then never runs.
		int memberNo_ItemCount = Serializer.LoadInt(LoadStream);

		// long formal
		{
	 		for(int i=0; i < memberNo_ItemCount; i++)
	 		{
	 			Long Item = new Long(Serializer.LoadLong(LoadStream));
	 			memberNo.addElement(Item);
	 		}
		}
		gameNo.clear();
		int gameNo_ItemCount = Serializer.LoadInt(LoadStream);

		// integer formal
		{
	 		for(int i=0; i < gameNo_ItemCount; i++)
	 		{
	 			Integer Item = new Integer(Serializer.LoadInt(LoadStream));
	 			gameNo.addElement(Item);
	 		}
		}
		settingOption.clear();
		int settingOption_ItemCount = Serializer.LoadInt(LoadStream);

		// integer formal
		{
	 		for(int i=0; i < settingOption_ItemCount; i++)
	 		{
	 			Integer Item = new Integer(Serializer.LoadInt(LoadStream));
	 			settingOption.addElement(Item);
	 		}
		}
		extraLogic.clear();
		int extraLogic_ItemCount = Serializer.LoadInt(LoadStream);

		// string formal
		{
	 		for(int i=0; i < extraLogic_ItemCount; i++)
	 		{
	 			String Item = new String(Serializer.LoadString(LoadStream, ""));
	 			extraLogic.addElement(Item);
	 		}
		}
		extraDisplay.clear();
		int extraDisplay_ItemCount = Serializer.LoadInt(LoadStream);

		// string formal
		{
	 		for(int i=0; i < extraDisplay_ItemCount; i++)
	 		{
	 			String Item = new String(Serializer.LoadString(LoadStream, ""));
	 			extraDisplay.addElement(Item);
	 		}
		}
	}
	
	/**
	 * Decodes from Stream starting at offset and returns how many bytes it consumed, so a caller
	 * can add the result to offset to reach what follows. For example, a start of 10 and a final
	 * buffer position of 58 return 48.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException
	{
		// An offset equal to the array length is rejected too, so an empty array always fails this
		// check.
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("ReqGSSetUserPresenceList.Load() - Invalid value of offset");

		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		if(bSubMessageFlag == false)
		{

			int nTempMsgID = LoadStream.getInt();
			if(nMsgID != nTempMsgID)
				throw new XDRException("ReqGSSetUserPresenceList.Load() - Invalid message identifier");
		}

		Serializer.LoadMessage(LoadStream, header); 
		memberNo.clear();
		int memberNo_ItemCount = Serializer.LoadInt(LoadStream);

		// long formal
		{
	 		for(int i=0; i < memberNo_ItemCount; i++)
	 		{
	 			Long Item = new Long(Serializer.LoadLong(LoadStream));
	 			memberNo.addElement(Item);
	 		}
		}
		gameNo.clear();
		int gameNo_ItemCount = Serializer.LoadInt(LoadStream);

		// integer formal
		{
	 		for(int i=0; i < gameNo_ItemCount; i++)
	 		{
	 			Integer Item = new Integer(Serializer.LoadInt(LoadStream));
	 			gameNo.addElement(Item);
	 		}
		}
		settingOption.clear();
		int settingOption_ItemCount = Serializer.LoadInt(LoadStream);

		// integer formal
		{
	 		for(int i=0; i < settingOption_ItemCount; i++)
	 		{
	 			Integer Item = new Integer(Serializer.LoadInt(LoadStream));
	 			settingOption.addElement(Item);
	 		}
		}
		extraLogic.clear();
		int extraLogic_ItemCount = Serializer.LoadInt(LoadStream);

		// string formal
		{
	 		for(int i=0; i < extraLogic_ItemCount; i++)
	 		{
	 			String Item = new String(Serializer.LoadString(LoadStream, ""));
	 			extraLogic.addElement(Item);
	 		}
		}
		extraDisplay.clear();
		int extraDisplay_ItemCount = Serializer.LoadInt(LoadStream);

		// string formal
		{
	 		for(int i=0; i < extraDisplay_ItemCount; i++)
	 		{
	 			String Item = new String(Serializer.LoadString(LoadStream, ""));
	 			extraDisplay.addElement(Item);
	 		}
		}
		// Subtracting offset gives the bytes consumed by this message, not the buffer's absolute
		// position.
		return LoadStream.position() - offset;
	}	

	/**
	 * Set this before calling GetLength, Save or Load, since each of them checks the flag to
	 * decide whether the ID is present.
	 */
	public void SetSubMessageFlag(boolean bFlag)
	{
		bSubMessageFlag = bFlag;
	}
	
	public boolean GetSubMessageFlag()
	{
		return bSubMessageFlag;
	}
}
