/*
 * Holds a game number and four lists (genre numbers, genre names, OS names and app-store URLs) and
 * encodes them as bytes for the XDR layer. Each list is written as its item count followed by its
 * items, and Load rebuilds it by reading that count and then that many items. GetLength must match
 * what Save() writes, since Save() allocates exactly that many bytes. The four lists are encoded
 * in a fixed order that both Save methods and both Load methods repeat, and the sub-message flag
 * controls whether the identifier header comes first.
 */
package com.ixrorio.hsp.xdr.nomad_1_2.response;

import XDR.IMessage;
import XDR.Translator.Serializer;
import XDR.XDRException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Vector;

/*
	struct GameMetaInfo
	{
		vint32					gameNo;					// 게임번호
		vint32[]				genreNoList;			// 장르번호 List
		str[]					genreNameList;			// 장르 이름 List
		str[]					osNameList;				// OS Name List
		str[]					appStoreUrlList;		// 앱스토어 경로 List
	}
*/
public class GameMetaInfo implements IMessage
{
	/**
	 * Precedes the body unless the sub-message flag is set; Load throws on any other value before
	 * touching the lists.
	 */
	public static final int nMsgID = 234632938;
	public int GetID() { return nMsgID; }
	public String GetName() { return "GameMetaInfo"; }
	
	public int gameNo;
	/**
	 * Created once per object and reused: Load clears and refills these same Vector instances
	 * instead of replacing them, so a reference a caller holds sees the new contents.
	 */
	public Vector<Integer> genreNoList = new Vector<Integer>();
	public Vector<String> genreNameList = new Vector<String>();
	public Vector<String> osNameList = new Vector<String>();
	public Vector<String> appStoreUrlList = new Vector<String>();
	/**
	 * Must match between writer and reader, or the reader treats the first four body bytes as the
	 * identifier, or the identifier as the game number.
	 */
	private boolean bSubMessageFlag = false;

	public GameMetaInfo() {
		super();
		gameNo = 0;
	}

	/**
	 * Adds the header, the game number, each item's size and a fixed 4 bytes per list for the item
	 * counts; for example, two genre numbers, one genre name and two empty lists add 16 count
	 * bytes plus three item sizes.
	 */
	public int GetLength() throws XDRException {
		int nLength = 0;
		
		if(bSubMessageFlag == false)
			nLength += Serializer.GetIntLength(nMsgID);
		
		nLength += Serializer.GetIntLength(gameNo);
		
		// 4 bytes of item count per list
		int nCount = 4;
		// Typed as Object so the instanceof checks below run on each element; a null element fails
		// them and raises XDRException.
		Object obj = null;
		// Walks by index with elementAt, so each item's size is added in the same order that Save
		// writes the items.
		for (int iCount=0; iCount<genreNoList.size();iCount++) {
			obj = genreNoList.elementAt(iCount);
			if(obj instanceof Integer) {
				int temp = ((Integer) obj);
				nLength += Serializer.GetIntLength(temp) ;
			} else
				throw new XDRException("GameMetaInfo.GetLength() - Invalid element type." +
				" Element type must be Integer.");
		}
		// Adds the count bytes for the second list, so nCount reaches 16 after all four lists and
		// is added to nLength once at the end.
		nCount += 4;
		for (int iCount=0; iCount<genreNameList.size();iCount++) {
			obj = genreNameList.elementAt(iCount);
			if(obj instanceof String) {
				String temp = ((String) obj);
				nLength += Serializer.GetStringLength(temp, "") ;
			} else
				throw new XDRException("GameMetaInfo.GetLength() - Invalid element type." +
				" Element type must be String.");
		}
		nCount += 4;
		for (int iCount=0; iCount<osNameList.size();iCount++) {
			obj = osNameList.elementAt(iCount);
			if(obj instanceof String) {
				String temp = ((String) obj);
				nLength += Serializer.GetStringLength(temp, "") ;
			} else
				throw new XDRException("GameMetaInfo.GetLength() - Invalid element type." +
				" Element type must be String.");
		}
		nCount += 4;
		for (int iCount=0; iCount<appStoreUrlList.size();iCount++) {
			obj = appStoreUrlList.elementAt(iCount);
			if(obj instanceof String) {
				String temp = ((String) obj);
				nLength += Serializer.GetStringLength(temp, "") ;
			} else
				throw new XDRException("GameMetaInfo.GetLength() - Invalid element type." +
				" Element type must be String.");
		}
		// Count bytes are added after the loops; only the total matters, because GetLength returns
		// a size and not positions.
		nLength += nCount;
		return nLength;
	}

	public void Save(OutputStream Stream) throws java.io.IOException, XDRException {
		DataOutputStream SaveStream = new DataOutputStream(Stream);
		if(bSubMessageFlag == false)
			SaveStream.writeInt(nMsgID);
		
		Serializer.SaveInt(SaveStream, gameNo);
		// The count is written before the items so that Load knows how many to read; an empty list
		// writes just this count of 0.
		Serializer.SaveInt(SaveStream, genreNoList.size());
		Object obj = null;
		for (int iCount=0; iCount<genreNoList.size();iCount++) {
			obj = genreNoList.elementAt(iCount);
			// Only Integer elements are written; a null element stops the save with XDRException,
			// leaving any bytes already sent to the stream in place.
			if(obj instanceof Integer)
				Serializer.SaveInt(SaveStream, ((Integer)obj).intValue());
			else
				throw new XDRException("GameMetaInfo.GetLength() - Invalid element type." +
				" Element type must be Integer.");
		}
		// Each string list repeats the count-then-items pattern, and the order genre names, OS
		// names, app-store URLs must match both Load methods.
		Serializer.SaveInt(SaveStream, genreNameList.size());
		for (int iCount=0; iCount<genreNameList.size();iCount++) {
			obj = genreNameList.elementAt(iCount);
			if(obj instanceof String)
				Serializer.SaveString(SaveStream, ((String)obj), "");
			else
				throw new XDRException("GameMetaInfo.GetLength() - Invalid element type." +
				" Element type must be String.");
		}
		Serializer.SaveInt(SaveStream, osNameList.size());
		for (int iCount=0; iCount<osNameList.size();iCount++) {
			obj = osNameList.elementAt(iCount);
			if(obj instanceof String)
				Serializer.SaveString(SaveStream, ((String)obj), "");
			else
				throw new XDRException("GameMetaInfo.GetLength() - Invalid element type." +
				" Element type must be String.");
		}
		Serializer.SaveInt(SaveStream, appStoreUrlList.size());
		for (int iCount=0; iCount<appStoreUrlList.size();iCount++) {
			obj = appStoreUrlList.elementAt(iCount);
			if(obj instanceof String)
				 Serializer.SaveString(SaveStream, ((String)obj), "");
			else
				throw new XDRException("GameMetaInfo.GetLength() - Invalid element type." +
				" Element type must be String.");
		}
	}

	public byte[] Save() throws java.io.IOException, XDRException {
		// Relies on GetLength using the same element checks; a list that fails them throws there,
		// before any array is allocated.
		byte[] Stream = new byte[GetLength()];
		ByteBuffer SaveStream = ByteBuffer.wrap(Stream);
		if(bSubMessageFlag == false)
			SaveStream.putInt(nMsgID);
		
		Serializer.SaveInt(SaveStream, gameNo);
		// Writes the count, then the items, as in the stream version, so the array and the stream
		// encodings hold the same bytes.
		Serializer.SaveInt(SaveStream, genreNoList.size());
		Object obj = null;
		for (int iCount=0; iCount<genreNoList.size();iCount++) {
			obj = genreNoList.elementAt(iCount);
			if(obj instanceof Integer)
				Serializer.SaveInt(SaveStream, ((Integer)obj).intValue());
			else
				throw new XDRException("GameMetaInfo.GetLength() - Invalid element type." +
				" Element type must be Integer.");
		}
		Serializer.SaveInt(SaveStream, genreNameList.size());
		for (int iCount=0; iCount<genreNameList.size();iCount++) {
			obj = genreNameList.elementAt(iCount);
			if(obj instanceof String)
				Serializer.SaveString(SaveStream, ((String)obj), "");
			else
				throw new XDRException("GameMetaInfo.GetLength() - Invalid element type." +
				" Element type must be String.");
		}
		Serializer.SaveInt(SaveStream, osNameList.size());
		for (int iCount=0; iCount<osNameList.size();iCount++) {
			obj = osNameList.elementAt(iCount);
			if(obj instanceof String)
				Serializer.SaveString(SaveStream, ((String)obj), "");
			else
				throw new XDRException("GameMetaInfo.GetLength() - Invalid element type." +
				" Element type must be String.");
		}
		Serializer.SaveInt(SaveStream, appStoreUrlList.size());
		for (int iCount=0; iCount<appStoreUrlList.size();iCount++) {
			obj = appStoreUrlList.elementAt(iCount);
			if(obj instanceof String)
				 Serializer.SaveString(SaveStream, ((String)obj), "");
			else
				throw new XDRException("GameMetaInfo.GetLength() - Invalid element type." +
				" Element type must be String.");
		}
		return Stream;
	}

	/**
	 * Reads the identifier unless the flag is set, then the game number, then each list as a count
	 * followed by that many items.
	 */
	public void Load(InputStream Stream) throws java.io.IOException, XDRException {
		DataInputStream LoadStream = new DataInputStream(Stream);
		if(this.bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.readInt();
			if(GameMetaInfo.nMsgID != nTempMsgID)
				throw new XDRException("CLoginReq.Load() - Invalid message identifier");
		}
		
		gameNo = Serializer.LoadInt(LoadStream);

		// Cleared first so that loading into a reused object replaces old items rather than
		// appending to them.
		genreNoList.clear();
		// If the count read here is zero or negative the loop does not run and the list stays
		// empty.
		int genreNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int iCount = 0; iCount < genreNoList_ItemCount; iCount++) {
			// Boxes each decoded int before storing it, since the Vector holds Integer objects.
			Integer Item = new Integer(Serializer.LoadInt(LoadStream));
			genreNoList.addElement(Item);
		}
		genreNameList.clear();
		int genreNameList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int iCount = 0; iCount < genreNameList_ItemCount; iCount++) {
			// Wraps the loaded string in a new String before adding it, so the list gets its own
			// String object.
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			genreNameList.addElement(Item);
		}
		osNameList.clear();
		int osNameList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int iCount = 0; iCount < osNameList_ItemCount; iCount++) {
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			osNameList.addElement(Item);
		}
		appStoreUrlList.clear();
		int appStoreUrlList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int iCount = 0; iCount < appStoreUrlList_ItemCount; iCount++) {
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			appStoreUrlList.addElement(Item);
		}
	}

	/**
	 * Offset must be 0 to length-1; then the lists are cleared and rebuilt from the buffer exactly
	 * as in the stream version.
	 */
	public int Load(byte[] Stream, int offset) throws java.io.IOException, XDRException {
		if(offset >= Stream.length || offset < 0)
			throw new XDRException("GameMetaInfo.Load() - Invalid value of offset");
		
		ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
		LoadStream.position(offset);
		
		if(this.bSubMessageFlag == false) {
			int nTempMsgID = LoadStream.getInt();
			if(GameMetaInfo.nMsgID != nTempMsgID)
				throw new XDRException("GameMetaInfo.Load() - Invalid message identifier");
		}
		
		gameNo = Serializer.LoadInt(LoadStream);
		// The clear comes before the count is read, so on a failed read the list may be left empty
		// or partly filled.
		genreNoList.clear();
		int genreNoList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int iCount = 0; iCount < genreNoList_ItemCount; iCount++) {
			Integer Item = new Integer(Serializer.LoadInt(LoadStream));
			genreNoList.addElement(Item);
		}
		genreNameList.clear();
		int genreNameList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int iCount = 0; iCount < genreNameList_ItemCount; iCount++) {
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			genreNameList.addElement(Item);
		}
		osNameList.clear();
		int osNameList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int iCount = 0; iCount < osNameList_ItemCount; iCount++) {
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			osNameList.addElement(Item);
		}
		appStoreUrlList.clear();
		int appStoreUrlList_ItemCount = Serializer.LoadInt(LoadStream);
		for (int iCount = 0; iCount < appStoreUrlList_ItemCount; iCount++) {
			String Item = new String(Serializer.LoadString(LoadStream, ""));
			appStoreUrlList.addElement(Item);
		}
		// Returns bytes consumed from offset, covering the header when present, the game number,
		// four counts and all items.
		return (LoadStream.position() - offset);
	}

	public void SetSubMessageFlag(boolean bSubMessageFlag) {
		// Checked by every length, save and load method, so set it before calling any of them.
		this.bSubMessageFlag = bSubMessageFlag;
	}

	public boolean GetSubMessageFlag() {
		return this.bSubMessageFlag;
	}

}
