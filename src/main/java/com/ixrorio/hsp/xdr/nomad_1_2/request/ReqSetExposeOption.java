/*
 * Carries a request with three on/off exposure flags and a list of ExposeIdpOption items, and
 * converts it to and from binary form. Every method walks the fields in one fixed order: the
 * optional message ID, the header, exposeOnline, exposeAge, exposeGender, a 4-byte item count,
 * then each item. GetLength counts that order, both Save methods write it and both Load methods
 * read it. Save() sizes its array from GetLength, so a field added to one method must be added to
 * all of them at the same position. The sub-message flag, shared by every method, decides whether
 * the leading message ID is present.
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
import java.util.Vector;

public class ReqSetExposeOption implements IMessage {

	/**
	 * Written first and checked first on load unless the sub-message flag is set. A mismatch makes
	 * Load throw instead of parsing bytes meant for another message.
	 */
	public final static int nMsgID = 216284266;

	public int GetID() { return nMsgID; }

	public String GetName()	{ return "ReqSetExposeOption"; }

//////////////////////////////////////////////////////
//	변수 선언

	public ReqHeader header = new ReqHeader();

	public boolean exposeOnline;

	public boolean exposeAge;

	public boolean exposeGender;

	/**
	 * Sent as a count followed by each element. A null element fails the IMessage check in
	 * GetLength and Save, so every entry must be non-null before saving.
	 */
	public Vector<ExposeIdpOption> exposeIdpList = new Vector<ExposeIdpOption>();

//////////////////////////////////////////////////////
//	메시지 처리를 위한 인터페이스

	private boolean bSubMessageFlag = false;

	public ReqSetExposeOption()	{
		bSubMessageFlag = false;
	}

	/**
	 * Must count exactly the bytes Save writes. Save() allocates its array from this value, so a
	 * short count makes the ByteBuffer overflow while writing.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		if (false == bSubMessageFlag)
			nLength += Serializer.GetIntLength(nMsgID);
		nLength += Serializer.GetMessageLength(header);

		nLength += Serializer.GetBooleanLength(exposeOnline);

		nLength += Serializer.GetBooleanLength(exposeAge);

		nLength += Serializer.GetBooleanLength(exposeGender);

		// The count field is a fixed 4 bytes, so an empty list still adds 4 to the total.
		nLength += 4; // count of items at exposeIdpList

		for (int i = 0; i < exposeIdpList.size(); i++) {
			Object obj = exposeIdpList.elementAt(i);
			if ((obj instanceof IMessage)) {
				nLength += Serializer.GetMessageLength((IMessage)obj);
			} else {
				throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}


		return nLength;
	}

	/**
	 * Writes to the caller's stream in the same order as Save(). Nothing is flushed here, so
	 * flushing a buffered stream is left to the caller.
	 */
	public void Save(OutputStream Stream) throws IOException, XDRException {
		DataOutputStream	SaveStream = new DataOutputStream(Stream);
		if (false == bSubMessageFlag)
			SaveStream.writeInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveBoolean(SaveStream, exposeOnline);

		Serializer.SaveBoolean(SaveStream, exposeAge);

		Serializer.SaveBoolean(SaveStream, exposeGender);

		// The count goes before the items so that Load knows how many ExposeIdpOption entries to
		// read back.
		Serializer.SaveInt(SaveStream, exposeIdpList.size());

		for (int i = 0; i < exposeIdpList.size(); i++) {
			Object obj = exposeIdpList.elementAt(i);
			if ((obj instanceof IMessage)) {
				Serializer.SaveMessage(SaveStream, (IMessage)obj);
			} else {
				throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}


	}

	/**
	 * Builds the whole message in one array of GetLength bytes. ByteBuffer.putInt writes
	 * big-endian by default, the same byte order DataOutputStream.writeInt uses in the stream
	 * form.
	 */
	public byte[] Save() throws IOException, XDRException {
		byte[] Stream = new byte[GetLength()];
		ByteBuffer	SaveStream = ByteBuffer.wrap(Stream);
		if (false == bSubMessageFlag)
			SaveStream.putInt(nMsgID);
		Serializer.SaveMessage(SaveStream, header);

		Serializer.SaveBoolean(SaveStream, exposeOnline);

		Serializer.SaveBoolean(SaveStream, exposeAge);

		Serializer.SaveBoolean(SaveStream, exposeGender);

		Serializer.SaveInt(SaveStream, exposeIdpList.size());

		for (int i = 0; i < exposeIdpList.size(); i++) {
			Object obj = exposeIdpList.elementAt(i);
			if ((obj instanceof IMessage)) {
				Serializer.SaveMessage(SaveStream, (IMessage)obj);
			} else {
				throw new XDRException("ReqSetExposeOption.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
			}
		}


		return Stream;
	}

	/**
	 * Overwrites this object's fields in the order Save wrote them. If the ID check throws,
	 * nothing after it is read and the old values stay.
	 */
	public void Load(InputStream Stream) throws IOException, XDRException {
		DataInputStream	LoadStream = new DataInputStream(Stream);
		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.readInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		exposeOnline = Serializer.LoadBoolean(LoadStream);

		exposeAge = Serializer.LoadBoolean(LoadStream);

		exposeGender = Serializer.LoadBoolean(LoadStream);

		// Clearing first makes a reused object replace its list rather than append to it. A zero
		// or negative count runs no iterations and leaves the list empty.
		exposeIdpList.clear();
		ExposeIdpOption	Item;
		int exposeIdpList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < exposeIdpList_ItemCount; i++) {
			Item = new ExposeIdpOption();
			Serializer.LoadMessage(LoadStream, Item);
			exposeIdpList.addElement(Item);
		}
	}

	/**
	 * Parses from offset and returns the number of bytes consumed, so the caller can step past
	 * this message. For example, starting at offset 10 and ending at position 42 returns 32. An
	 * offset at or past the array length is rejected, so an empty array always throws.
	 */
	public int Load(byte[] Stream, int offset) throws IOException, XDRException {
		if (offset >= Stream.length || offset < 0)
			throw new XDRException("ReqSetExposeOption.Load() - Invalid value of offset");
		// The buffer wraps the whole array, so reading may run to its end. Casting to Buffer binds
		// the position call to Buffer.position rather than the ByteBuffer override that only newer
		// Java runtimes have.
		ByteBuffer	LoadStream = ByteBuffer.wrap(Stream);
		((Buffer) LoadStream).position(offset);

		if (false == bSubMessageFlag) {
			int nTempMsgID = LoadStream.getInt();
			if (nMsgID != nTempMsgID) {
				throw new XDRException("ReqSetExposeOption.Load() - Invalid message identifier");
			}
		}
		Serializer.LoadMessage(LoadStream, header);

		exposeOnline = Serializer.LoadBoolean(LoadStream);

		exposeAge = Serializer.LoadBoolean(LoadStream);

		exposeGender = Serializer.LoadBoolean(LoadStream);

		exposeIdpList.clear();
		ExposeIdpOption	Item;
		int exposeIdpList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int i = 0; i < exposeIdpList_ItemCount; i++) {
			Item = new ExposeIdpOption();
			Serializer.LoadMessage(LoadStream, Item);
			exposeIdpList.addElement(Item);
		}
		return (LoadStream.position() - offset);
	}

	/**
	 * Set this before any length, save or load call, and to the same value on the writing and
	 * reading sides, since it adds or removes the leading message ID.
	 */
	public void SetSubMessageFlag(boolean bSubMessageFlag)	{
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag()	{
		return bSubMessageFlag;
	}	
}
