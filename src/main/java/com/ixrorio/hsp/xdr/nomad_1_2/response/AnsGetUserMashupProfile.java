/*
 * Holds one user's profile reply and converts it to and from a flat binary form through the XDR
 * Serializer. GetLength adds up the encoded size of every field in the same order Save writes
 * them. The byte-array Save uses that sum to size its buffer exactly, and both Load methods read
 * the fields back in that same order. Unless the sub-message flag is set, the encoding starts with
 * the fixed message ID, which Load checks before reading anything else. The IdpInfo list is
 * encoded as a count followed by each entry as its own nested message.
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

public class AnsGetUserMashupProfile implements IMessage {
/**
 * Written first as a four-byte int and compared on load, so changing it makes earlier encodings
 * unreadable by this class.
 */
public static final int nMsgID = 29751162;
/**
 * Created up front because Load fills this existing object in place rather than assigning a new
 * one, and both GetLength and Save encode it as a nested message.
 */
public AnsHeader header = new AnsHeader();
public boolean online;
public String nickname;
public boolean nicknameChanged;
public String todayWord;
public int age;
public byte gender;
public String phoneNo;
public String validCode;
public boolean exposeOnline;
public boolean exposeAge;
public boolean exposeGender;
/**
 * Encoded as a count followed by the elements; Load empties it before reading, so a reused
 * instance holds only the newly read entries.
 */
public Vector<IdpInfo> idpInfoList = new Vector<IdpInfo>();
public boolean isAdmin;
public byte relationType;
public String gameName;
public String gameIconUrl;
public int achieveCount;
public int achieveTotalScore;
public boolean hasRepRanking;
public int repRankingFactor;
public String repRankingName;
public int repRankingGrade;
public int recentlyPlayedGameNo;
public String recentlyPlayedGameName;
public boolean allowedPhoneBook;
public boolean todayWordPunished;
public int todayWordCount;
public String todayWordReleaseDate;
/**
 * When true, the message ID is not counted, written or expected, which is how the message is
 * encoded when nested inside another. Writer and reader must set it alike, or every later field is
 * read four bytes off.
 */
private boolean bSubMessageFlag = false;

@Override
public int GetID() {
	return nMsgID;
}

@Override
public String GetName() {
	return "AnsGetUserMashupProfile";
}

@Override
public int GetLength() throws XDRException {
	// Each addition mirrors one write in both Save methods, in the same order. Adding a field to
	// one place without the others makes the byte-array Save allocate the wrong size, which either
	// overflows the buffer or leaves unused zero bytes at the end.
	int nLength = 0;
	if( !bSubMessageFlag )	nLength += Serializer.GetIntLength(nMsgID);	// MessageID 길이
	nLength += Serializer.GetMessageLength(header);
	nLength += Serializer.GetBooleanLength(online);
	nLength += Serializer.GetStringLength(nickname, "");
	nLength += Serializer.GetBooleanLength(nicknameChanged);
	nLength += Serializer.GetStringLength(todayWord, "");
	nLength += Serializer.GetIntLength(age);
	nLength += Serializer.GetByteLength(gender);
	nLength += Serializer.GetStringLength(phoneNo, "");
	nLength += Serializer.GetStringLength(validCode, "");
	nLength += Serializer.GetBooleanLength(exposeOnline);
	nLength += Serializer.GetBooleanLength(exposeAge);
	nLength += Serializer.GetBooleanLength(exposeGender);
	
	// The hard-coded 4 must equal the width SaveInt writes for the count, which is written even
	// when the list is empty.
	nLength += 4; // ItemCount 길이
	for( int i=0; i<idpInfoList.size(); ++i )
	{
		Object obj = idpInfoList.elementAt(i);
		// A null element also fails instanceof, so any null in the list makes this throw instead
		// of being encoded.
		if( !(obj instanceof IMessage) )
			throw new XDRException("AnsGetUserMashupProfile.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		nLength += Serializer.GetMessageLength((IMessage)obj);
	}
	
	nLength += Serializer.GetBooleanLength(isAdmin);
	nLength += Serializer.GetByteLength(relationType);
	nLength += Serializer.GetStringLength(gameName, "");
	nLength += Serializer.GetStringLength(gameIconUrl, "");
	nLength += Serializer.GetIntLength(achieveCount);
	nLength += Serializer.GetIntLength(achieveTotalScore);
	nLength += Serializer.GetBooleanLength(hasRepRanking);
	nLength += Serializer.GetIntLength(repRankingFactor);
	nLength += Serializer.GetStringLength(repRankingName, "");
	nLength += Serializer.GetIntLength(repRankingGrade);
	nLength += Serializer.GetIntLength(recentlyPlayedGameNo);
	nLength += Serializer.GetStringLength(recentlyPlayedGameName, "");
	nLength += Serializer.GetBooleanLength(allowedPhoneBook);
	nLength += Serializer.GetBooleanLength(todayWordPunished);
	nLength += Serializer.GetIntLength(todayWordCount);
	nLength += Serializer.GetStringLength(todayWordReleaseDate, "");

	return nLength;
}

@Override
public void Save(OutputStream Stream) throws IOException, XDRException {
	// Writes go to the caller's stream as they happen, so an invalid list element found partway
	// leaves a partial message already written. Nothing here flushes or closes the stream.
	DataOutputStream SaveStream = new DataOutputStream(Stream);

	if( !bSubMessageFlag )	SaveStream.writeInt(nMsgID);	// MessageID 저장
	Serializer.SaveMessage(SaveStream, header);
	Serializer.SaveBoolean(SaveStream, online);
	Serializer.SaveString(SaveStream, nickname, "");
	Serializer.SaveBoolean(SaveStream, nicknameChanged);
	Serializer.SaveString(SaveStream, todayWord, "");
	Serializer.SaveInt(SaveStream, age);
	Serializer.SaveByte(SaveStream, gender);
	Serializer.SaveString(SaveStream, phoneNo, "");
	Serializer.SaveString(SaveStream, validCode, "");
	Serializer.SaveBoolean(SaveStream, exposeOnline);
	Serializer.SaveBoolean(SaveStream, exposeAge);
	Serializer.SaveBoolean(SaveStream, exposeGender);

	// The count is taken from size() at this moment, so the list must not change during Save or
	// the count and the written entries can disagree.
	Serializer.SaveInt(SaveStream, idpInfoList.size()); // ItemCount 저장
	for( int i=0; i<idpInfoList.size(); ++i )
	{
		Object obj = idpInfoList.elementAt(i);
		if( !(obj instanceof IMessage) )
			throw new XDRException("AnsGetUserMashupProfile.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		Serializer.SaveMessage(SaveStream, (IMessage)obj);
	}

	Serializer.SaveBoolean(SaveStream, isAdmin);
	Serializer.SaveByte(SaveStream, relationType);
	Serializer.SaveString(SaveStream, gameName, "");
	Serializer.SaveString(SaveStream, gameIconUrl, "");
	Serializer.SaveInt(SaveStream, achieveCount);
	Serializer.SaveInt(SaveStream, achieveTotalScore);
	Serializer.SaveBoolean(SaveStream, hasRepRanking);
	Serializer.SaveInt(SaveStream, repRankingFactor);
	Serializer.SaveString(SaveStream, repRankingName, "");
	Serializer.SaveInt(SaveStream, repRankingGrade);
	Serializer.SaveInt(SaveStream, recentlyPlayedGameNo);
	Serializer.SaveString(SaveStream, recentlyPlayedGameName, "");
	Serializer.SaveBoolean(SaveStream, allowedPhoneBook);
	Serializer.SaveBoolean(SaveStream, todayWordPunished);
	Serializer.SaveInt(SaveStream, todayWordCount);
	Serializer.SaveString(SaveStream, todayWordReleaseDate, "");
}

@Override
public byte[] Save() throws IOException, XDRException {
	// GetLength runs first, so a bad list element throws before any byte is written. The array is
	// exactly as long as the encoding only while GetLength matches the writes below.
	byte[] Stream = new byte[GetLength()];
	ByteBuffer SaveStream = ByteBuffer.wrap(Stream);

	// ByteBuffer is big-endian by default, like DataOutputStream.writeInt, so both Save methods
	// produce the same bytes for the ID.
	if( !bSubMessageFlag )	SaveStream.putInt(nMsgID);	// MessageID 저장
	Serializer.SaveMessage(SaveStream, header);
	Serializer.SaveBoolean(SaveStream, online);
	Serializer.SaveString(SaveStream, nickname, "");
	Serializer.SaveBoolean(SaveStream, nicknameChanged);
	Serializer.SaveString(SaveStream, todayWord, "");
	Serializer.SaveInt(SaveStream, age);
	Serializer.SaveByte(SaveStream, gender);
	Serializer.SaveString(SaveStream, phoneNo, "");
	Serializer.SaveString(SaveStream, validCode, "");
	Serializer.SaveBoolean(SaveStream, exposeOnline);
	Serializer.SaveBoolean(SaveStream, exposeAge);
	Serializer.SaveBoolean(SaveStream, exposeGender);

	Serializer.SaveInt(SaveStream, idpInfoList.size()); // ItemCount 저장
	for( int i=0; i<idpInfoList.size(); ++i )
	{
		Object obj = idpInfoList.elementAt(i);
		if( !(obj instanceof IMessage) )
			throw new XDRException("AnsGetUserMashupProfile.GetLength() - Invalid element type. Element type must be XDR.IMessage.");
		Serializer.SaveMessage(SaveStream, (IMessage)obj);
	}

	Serializer.SaveBoolean(SaveStream, isAdmin);
	Serializer.SaveByte(SaveStream, relationType);
	Serializer.SaveString(SaveStream, gameName, "");
	Serializer.SaveString(SaveStream, gameIconUrl, "");
	Serializer.SaveInt(SaveStream, achieveCount);
	Serializer.SaveInt(SaveStream, achieveTotalScore);
	Serializer.SaveBoolean(SaveStream, hasRepRanking);
	Serializer.SaveInt(SaveStream, repRankingFactor);
	Serializer.SaveString(SaveStream, repRankingName, "");
	Serializer.SaveInt(SaveStream, repRankingGrade);
	Serializer.SaveInt(SaveStream, recentlyPlayedGameNo);
	Serializer.SaveString(SaveStream, recentlyPlayedGameName, "");
	Serializer.SaveBoolean(SaveStream, allowedPhoneBook);
	Serializer.SaveBoolean(SaveStream, todayWordPunished);
	Serializer.SaveInt(SaveStream, todayWordCount);
	Serializer.SaveString(SaveStream, todayWordReleaseDate, "");

	// Returns the whole backing array; the buffer and its position are discarded.
	return Stream;
}

@Override
public void Load(InputStream Stream) throws IOException, XDRException {
	DataInputStream LoadStream = new DataInputStream(Stream);

	if( !bSubMessageFlag )
	{
		// readInt throws EOFException if fewer than four bytes remain. A mismatched ID stops
		// loading before any field is changed.
		int nTempMsgID = LoadStream.readInt();
		if( nMsgID != nTempMsgID )
			throw new XDRException("CLoginReq.Load() - Invalid message identifier");
	}

	Serializer.LoadMessage(LoadStream, header);
	online = Serializer.LoadBoolean(LoadStream);
	nickname = Serializer.LoadString(LoadStream, "");
	nicknameChanged = Serializer.LoadBoolean(LoadStream);
	todayWord = Serializer.LoadString(LoadStream, "");
	age = Serializer.LoadInt(LoadStream);
	gender = Serializer.LoadByte(LoadStream);
	phoneNo = Serializer.LoadString(LoadStream, "");
	validCode = Serializer.LoadString(LoadStream, "");
	exposeOnline = Serializer.LoadBoolean(LoadStream);
	exposeAge = Serializer.LoadBoolean(LoadStream);
	exposeGender = Serializer.LoadBoolean(LoadStream);

	// Without this, loading into a reused instance would append to the previous entries.
	idpInfoList.clear();
	// A count of zero or a negative count leaves the list empty, because the loop never runs.
	int idpInfoList_ItemCount = Serializer.LoadInt(LoadStream);
	for( int i=0; i<idpInfoList_ItemCount; ++i )
	{
		// A fresh IdpInfo for each entry, so no two list entries share one object.
		IdpInfo Item = new IdpInfo();
		Serializer.LoadMessage(LoadStream, Item);
		idpInfoList.addElement(Item);			
	}

	isAdmin = Serializer.LoadBoolean(LoadStream);
	relationType = Serializer.LoadByte(LoadStream);
	gameName = Serializer.LoadString(LoadStream, "");
	gameIconUrl = Serializer.LoadString(LoadStream, "");
	achieveCount = Serializer.LoadInt(LoadStream);
	achieveTotalScore = Serializer.LoadInt(LoadStream);
	hasRepRanking = Serializer.LoadBoolean(LoadStream);
	repRankingFactor = Serializer.LoadInt(LoadStream);
	repRankingName = Serializer.LoadString(LoadStream, "");
	repRankingGrade = Serializer.LoadInt(LoadStream);
	recentlyPlayedGameNo = Serializer.LoadInt(LoadStream);
	recentlyPlayedGameName = Serializer.LoadString(LoadStream, "");
	allowedPhoneBook = Serializer.LoadBoolean(LoadStream);
	todayWordPunished = Serializer.LoadBoolean(LoadStream);
	todayWordCount = Serializer.LoadInt(LoadStream);
	todayWordReleaseDate = Serializer.LoadString(LoadStream, "");
}

@Override
public int Load(byte[] Stream, int offset) throws IOException, XDRException {
	// Only offsets 0 through Stream.length - 1 pass, so an empty array always throws here.
	if( offset >= Stream.length || offset < 0 )
		throw new XDRException("AnsGetUserMashupProfile.Load() - Invalid value of offset");

	// Wrapping reads the caller's array directly, starting at offset. The position is set through
	// Buffer so the call resolves to Buffer.position(int), which exists even on runtimes where
	// ByteBuffer has no override of its own.
	ByteBuffer LoadStream = ByteBuffer.wrap(Stream);
	((Buffer) LoadStream).position(offset);

	if( !bSubMessageFlag )
	{
		int nTempMsgID = LoadStream.getInt();
		if( nMsgID != nTempMsgID )
			throw new XDRException("AnsGetUserMashupProfile.Load() - Invalid message identifier");
	}

	Serializer.LoadMessage(LoadStream, header);
	online = Serializer.LoadBoolean(LoadStream);
	nickname = Serializer.LoadString(LoadStream, "");
	nicknameChanged = Serializer.LoadBoolean(LoadStream);
	todayWord = Serializer.LoadString(LoadStream, "");
	age = Serializer.LoadInt(LoadStream);
	gender = Serializer.LoadByte(LoadStream);
	phoneNo = Serializer.LoadString(LoadStream, "");
	validCode = Serializer.LoadString(LoadStream, "");
	exposeOnline = Serializer.LoadBoolean(LoadStream);
	exposeAge = Serializer.LoadBoolean(LoadStream);
	exposeGender = Serializer.LoadBoolean(LoadStream);

	idpInfoList.clear();
	int idpInfoList_ItemCount = Serializer.LoadInt(LoadStream);
	for( int i=0; i<idpInfoList_ItemCount; ++i )
	{
		IdpInfo Item = new IdpInfo();
		Serializer.LoadMessage(LoadStream, Item);
		idpInfoList.addElement(Item);		
	}

	isAdmin = Serializer.LoadBoolean(LoadStream);
	relationType = Serializer.LoadByte(LoadStream);
	gameName = Serializer.LoadString(LoadStream, "");
	gameIconUrl = Serializer.LoadString(LoadStream, "");
	achieveCount = Serializer.LoadInt(LoadStream);
	achieveTotalScore = Serializer.LoadInt(LoadStream);
	hasRepRanking = Serializer.LoadBoolean(LoadStream);
	repRankingFactor = Serializer.LoadInt(LoadStream);
	repRankingName = Serializer.LoadString(LoadStream, "");
	repRankingGrade = Serializer.LoadInt(LoadStream);
	recentlyPlayedGameNo = Serializer.LoadInt(LoadStream);
	recentlyPlayedGameName = Serializer.LoadString(LoadStream, "");
	allowedPhoneBook = Serializer.LoadBoolean(LoadStream);
	todayWordPunished = Serializer.LoadBoolean(LoadStream);
	todayWordCount = Serializer.LoadInt(LoadStream);
	todayWordReleaseDate = Serializer.LoadString(LoadStream, "");

	// Returns the number of bytes consumed, not the end position. For example, a message starting
	// at offset 10 whose read ends at position 110 returns 100, so a caller can continue at offset
	// + result.
	return LoadStream.position() - offset;
}

@Override
public void SetSubMessageFlag(boolean bSubMessageFlag) {
	// Takes effect for every later GetLength, Save and Load call on this instance.
	this.bSubMessageFlag = bSubMessageFlag;
}

@Override
public boolean GetSubMessageFlag() {
	return bSubMessageFlag;
}

}
