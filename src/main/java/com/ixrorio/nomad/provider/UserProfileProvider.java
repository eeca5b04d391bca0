/*
 * Synchronous profile operations against the server through NomadConnector. Each get* method
 * builds a request, fills its header with makeHeader, sets its own fields and returns the typed
 * answer from syncCall. The shorter methods wrap these: they return the header status as an int,
 * or as a boolean where zero means success, or they pull one profile field such as the nickname or
 * the relation type. Game user data arrives as a JSON string, which getUserGameDataList parses and
 * reshapes into a list of lists. Phone numbers are passed through EncryptUtil.maskPhoneNumber
 * before being sent.
 */
package com.ixrorio.nomad.provider;

import com.ixrorio.hsp.util.SimpleJsonParser;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ExposeIdpOption;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqNotifySyncMemberInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSendCertNoSms;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetBirthDate;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetExposeOption;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetGender;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetIdpId;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetNickname;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetTodayWord;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameUserData;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsNotifySyncMemberInfo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSendCertNoSms;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetBirthDate;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetExposeOption;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetGender;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetIdpId;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetNickname;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetPhoneNo;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetTodayWord;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.simple.parser.ParseException;

/** 사용자 관련 */
public class UserProfileProvider {
	/**
	 * Byte codes for the relationType values that getRelationType returns; that method returns an
	 * int, so compare by numeric value.
	 */
	public static final byte RELATION_TYPE_COMMON = 0;
	public static final byte RELATION_TYPE_FRIEND = 1;
	public static final byte RELATION_TYPE_BLOCK = 2;

	/**
	 * Protected, so subclasses, including those in other packages, can read and fill it.
	 */
	protected HashMap<String, Object> nomadMyInfoCache = new HashMap<String, Object>();

	/**
	 * Returns the profile of the member named in the header for the given game; the header status
	 * is left for the caller to check.
	 */
	public AnsGetUserMashupProfile getUserProfile(int gameNo) throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		// GetUserMashupProfile
		ReqGetUserMashupProfile request = new ReqGetUserMashupProfile();
		AnsGetUserMashupProfile response = new AnsGetUserMashupProfile();
		nomadConnector.makeHeader(request.header);
		// Reads memberNo from the header, so this line must come after makeHeader, which fills
		// that header.
		request.memberNo = request.header.memberNo;
		request.gameNo = gameNo;
		response = (AnsGetUserMashupProfile) nomadConnector.syncCall(request,
				response);
		return response;
	}

	/**
	 * Same request for any member; the caller supplies memberNo instead of taking it from the
	 * header.
	 */
	public AnsGetUserMashupProfile getUserProfile(long memberNo, int gameNo)
			throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		// GetUserMashupProfile
		ReqGetUserMashupProfile request = new ReqGetUserMashupProfile();
		AnsGetUserMashupProfile response = new AnsGetUserMashupProfile();
		nomadConnector.makeHeader(request.header);
		request.memberNo = memberNo;
		request.gameNo = gameNo;
		response = (AnsGetUserMashupProfile) nomadConnector.syncCall(request,
				response);
		return response;
	}

	/**
	 * Returns the whole answer; changeMyNickName reduces it to the status.
	 */
	public AnsSetNickname getSetNickname(String nickName) throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		// SetNickname
		ReqSetNickname request = new ReqSetNickname();
		AnsSetNickname response = new AnsSetNickname();
		nomadConnector.makeHeader(request.header);
		request.nickname = nickName;
		response = (AnsSetNickname) nomadConnector.syncCall(request, response);
		return response;
	}

	// SetTodayWord
	public AnsSetTodayWord getSetTodayWord(String todayWord) throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqSetTodayWord request = new ReqSetTodayWord();
		AnsSetTodayWord response = new AnsSetTodayWord();
		nomadConnector.makeHeader(request.header);
		// The text goes out unchanged; changeTodayComment reads only the status of the answer.
		request.todayWord = todayWord;
		response = (AnsSetTodayWord) nomadConnector.syncCall(request, response);
		return response;
	}

	// SendCertNoSms
	public AnsSendCertNoSms getSendCertNoSms(String phoneNo) throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqSendCertNoSms request = new ReqSendCertNoSms();
		AnsSendCertNoSms response = new AnsSendCertNoSms();
		nomadConnector.makeHeader(request.header);
		// The request carries the decimal text of the int that EncryptUtil.maskPhoneNumber
		// returns, not the raw number string.
		request.phoneNo = Integer.toString(EncryptUtil
				.maskPhoneNumber(phoneNo));
		response = (AnsSendCertNoSms) nomadConnector.syncCall(request, response);
		// Only the status is logged; the answer is returned whatever that status is.
		Log.d("Base UserProfileProvider", "UserProfileProvider >> getSendCertNoSms Header :: "+response.header.status);
		return response;
	}

	// SendCertNoSms
	public AnsSendCertNoSms getSendCertNoSms(String phoneNo, String cmail)
			throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqSendCertNoSms request = new ReqSendCertNoSms();
		AnsSendCertNoSms response = new AnsSendCertNoSms();
		nomadConnector.makeHeader(request.header);
		request.phoneNo = Integer.toString(EncryptUtil
				.maskPhoneNumber(phoneNo));
		// cmail is passed through as given; apart from that, this matches the one-argument form.
		request.cmail = cmail;
		response = (AnsSendCertNoSms) nomadConnector.syncCall(request, response);
		Log.d("Base UserProfileProvider", "UserProfileProvider >> getSendCertNoSms Header :: "+response.header.status);
		return response;
	}

	// SetPhoneNo
	public AnsSetPhoneNo getSetPhoneNo(int certificationNo, String phoneNo)
			throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqSetPhoneNo request = new ReqSetPhoneNo();
		AnsSetPhoneNo response = new AnsSetPhoneNo();
		nomadConnector.makeHeader(request.header);
		request.certificationNo = certificationNo;
		// The number is masked the same way as in getSendCertNoSms before it is sent.
		request.phoneNo = Integer.toString(EncryptUtil
				.maskPhoneNumber(phoneNo));
		response = (AnsSetPhoneNo) nomadConnector.syncCall(request, response);
		return response;
	}

	// SetExposeOption
	public AnsSetExposeOption getSetExposeOption(boolean exposeOnline,
			boolean exposeAge, boolean exposeGender,
			Vector<ExposeIdpOption> exposeIdpList) throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqSetExposeOption request = new ReqSetExposeOption();
		AnsSetExposeOption response = new AnsSetExposeOption();
		nomadConnector.makeHeader(request.header);
		request.exposeOnline = exposeOnline;
		request.exposeAge = exposeAge;
		request.exposeGender = exposeGender;
		// The request refers to the caller's vector rather than to a copy of it.
		request.exposeIdpList = exposeIdpList;
		response = (AnsSetExposeOption) nomadConnector.syncCall(request,
				response);
		return response;
	}

	// GetGameUserData
	public AnsGetGameUserData getGameUserData(int gameNo) throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqGetGameUserData request = new ReqGetGameUserData();
		AnsGetGameUserData response = new AnsGetGameUserData();
		nomadConnector.makeHeader(request.header);
		// Same ordering rule as in getUserProfile(int): memberNo is read from the header after
		// makeHeader has filled it.
		request.memberNo = request.header.memberNo;
		request.gameNo = gameNo;
		response = (AnsGetGameUserData) nomadConnector.syncCall(request,
				response);
		return response;
	}

	// GetGameUserData
	public AnsGetGameUserData getGameUserData(int gameNo, long memberNo)
			throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqGetGameUserData request = new ReqGetGameUserData();
		AnsGetGameUserData response = new AnsGetGameUserData();
		nomadConnector.makeHeader(request.header);
		// The caller's memberNo replaces the header member, so another user's game data can be
		// requested.
		request.memberNo = memberNo;
		request.gameNo = gameNo;
		response = (AnsGetGameUserData) nomadConnector.syncCall(request,
				response);
		return response;
	}

	// SetIdpId
	public AnsSetIdpId getSetIdpId(String IdpCode, String IdpId)
			throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqSetIdpId request = new ReqSetIdpId();
		AnsSetIdpId response = new AnsSetIdpId();
		nomadConnector.makeHeader(request.header);
		// Both the code and the id go out as given, with no check on either.
		request.idpCode = IdpCode;
		request.idpId = IdpId;
		response = (AnsSetIdpId) nomadConnector.syncCall(request, response);
		return response;
	}

	/**
	 * Returns the raw status; the boolean wrappers in this class treat 0 as success.
	 */
	public int changeMyNickName(String nickName) throws Exception {
		AnsSetNickname ansSetNickname = getSetNickname(nickName);

		return ansSetNickname.header.status;
	}

	public int changeTodayComment(String todayComment) throws Exception {
		AnsSetTodayWord response = getSetTodayWord(todayComment);

		return response.header.status;
	}

	/**
	 * Despite the is prefix, this returns the int status of the phone-number update, not a
	 * boolean.
	 */
	public int isSetPhoneNo(int certificationNo, String phoneNo)
			throws Exception {
		AnsSetPhoneNo response = getSetPhoneNo(certificationNo, phoneNo);
		Log.d("Base UserProfileProvider", "UserProfileProvider >> isSetPhoneNo Header :: "+response.header.status);
		return response.header.status;
	}

	/**
	 * Returns the int status of the exposure-option update and logs it first.
	 */
	public int isExposeOption(boolean exposeOnline, boolean exposeAge,
			boolean exposeGender, Vector<ExposeIdpOption> exposeIdpList)
			throws Exception {
		AnsSetExposeOption response = getSetExposeOption(exposeOnline,
				exposeAge, exposeGender, exposeIdpList);
		Log.d("Base UserProfileProvider", "UserProfileProvider >> isExposeOption Header :: "+response.header.status);
		return response.header.status;
	}

	// GetGameUserData
	@SuppressWarnings("rawtypes")
	public List<List<Map>> getUserGameDataList(int gameNo) throws Exception {
		AnsGetGameUserData response = getGameUserData(gameNo);
		String data = response.gameUserData;
		List objList = null;
		// An empty string returns null without parsing; a ParseException also ends in null, after
		// the stack trace is printed.
		if (!"".equals(data)) {
			try {
				Object obj = SimpleJsonParser.json2Object(data);
				// If the parsed value is not a List, this cast throws ClassCastException, which
				// the catch below does not handle, so the exception reaches the caller.
				objList = (List) obj;
				List<?> subList = (List<?>) objList;
				// The result is always a list of lists. An array of arrays, or an empty array, is
				// returned as is. An array whose first element is an object is wrapped into a
				// one-element outer list, so [{..},{..}] becomes [[{..},{..}]]. Any other first
				// element gives null.
				if (subList.isEmpty() || subList.get(0) instanceof List) {
					objList = (List) obj;
				} else if (subList.get(0) instanceof Map) {
					// Example: [{"a":1},{"b":2}] becomes [[{"a":1},{"b":2}]], one outer list
					// holding the parsed array.
					objList = new ArrayList();
					objList.add(obj);
				} else {
					objList = null;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				objList = null;
			}
		}
		return objList;
	}

	// GetGameUserData
	@SuppressWarnings("rawtypes")
	public List<List<Map>> getUserGameDataList(int gameNo, long memberNo)
			throws Exception {
		// Fetches another member's data; apart from that, it parses and reshapes exactly as the
		// one-argument form does.
		AnsGetGameUserData response = getGameUserData(gameNo, memberNo);
		String data = response.gameUserData;
		List objList = null;
		if (!"".equals(data)) {
			try {
				Object obj = SimpleJsonParser.json2Object(data);
				// A value that is not a List fails this cast with an uncaught ClassCastException,
				// just as in the one-argument form.
				objList = (List) obj;
				List<?> subList = (List<?>) objList;
				// Same normalization as the one-argument form: arrays of arrays and empty arrays
				// pass through, an array of objects gets one outer list, and anything else gives
				// null.
				if (subList.isEmpty() || subList.get(0) instanceof List) {
					objList = (List) obj;
				} else if (subList.get(0) instanceof Map) {
					objList = new ArrayList();
					objList.add(obj);
				} else {
					objList = null;
				}
			} catch (ParseException e) {
				e.printStackTrace();
				objList = null;
			}
		}
		return objList;
	}

	/**
	 * Returns the raw status of the identity-provider id update.
	 */
	public int setIdpId(String IdpCode, String IdpId) throws Exception {
		AnsSetIdpId response = getSetIdpId(IdpCode, IdpId);
		return response.header.status;
	}

	/** 인증번호 SMS 발송 */
	public boolean sendCertNoSms(String phoneNo) throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqSendCertNoSms request = new ReqSendCertNoSms();
		AnsSendCertNoSms response = new AnsSendCertNoSms();
		// Sends the same masked number as getSendCertNoSms but reports only whether the status is
		// zero.
		request.phoneNo = Integer.toString(EncryptUtil
				.maskPhoneNumber(phoneNo));
		nomadConnector.makeHeader(request.header);
		response = (AnsSendCertNoSms) nomadConnector.syncCall(request, response);
		return response.header.status == 0;
	}

	/** 폰 주소록 허용 유무 가져오기 */
	public boolean isAllowPhoneBook(int gameNo, long friendMemberNo)
			throws Exception {
		AnsGetUserMashupProfile userProfile = getUserProfile(friendMemberNo,
				gameNo);
		// Reads allowedPhoneBook without checking the header status.
		return userProfile.allowedPhoneBook;
	}

	/** 닉네임 */
	public String getNickName(int gameno) throws Exception {
		// If the status is nonzero, the empty string is returned rather than null.
		String returnNickName = "";
		AnsGetUserMashupProfile userProfile = getUserProfile(gameno);
		if (userProfile.header.status == 0) {
			returnNickName = userProfile.nickname;
		}
		return returnNickName;
	}

	/** 닉네임 */
	public String getNickName(int gameno, long friendNo) throws Exception {
		String returnNickName = "";
		// getUserProfile takes memberNo first and gameNo second, so the arguments are swapped
		// relative to this method's own parameters.
		AnsGetUserMashupProfile userProfile = getUserProfile(friendNo, gameno);
		if (userProfile.header.status == 0) {
			returnNickName = userProfile.nickname;
		}
		return returnNickName;
	}

	/*
	 * 관계구분(0:일반관계, 1:친구관계, 2:차단관계)
	 */
	public int getRelationType(long memberNo, int gameNo) throws Exception {
		// The -1 is always replaced by the profile value; the header status is only logged, so
		// relationType is returned whatever that status is.
		int relationType = -1;
		AnsGetUserMashupProfile userProfile = getUserProfile(memberNo, gameNo);
		Log.d("Base UserProfileProvider", "UserProfileProvider >> getRelationType Header :: "+userProfile.header.status);
		relationType = userProfile.relationType;
		return relationType;
	}

	// SetGender
	public AnsSetGender getSetGender(String gender) throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqSetGender request = new ReqSetGender();
		AnsSetGender response = new AnsSetGender();
		nomadConnector.makeHeader(request.header);
		request.gender = gender;
		response = (AnsSetGender) nomadConnector.syncCall(request, response);
		return response;
	}

	/**
	 * Returns the raw status; the gender string is sent exactly as given.
	 */
	public int setGender(String gender) throws Exception {
		AnsSetGender response = getSetGender(gender);
		return response.header.status;
	}

	// SetBirthDate
	public AnsSetBirthDate getSetBirthDate(String birthDate) throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqSetBirthDate request = new ReqSetBirthDate();
		AnsSetBirthDate response = new AnsSetBirthDate();
		nomadConnector.makeHeader(request.header);
		request.birthDate = birthDate;
		response = (AnsSetBirthDate) nomadConnector.syncCall(request, response);
		return response;
	}

	/**
	 * Returns the raw status; the birth date string is sent in whatever format the caller
	 * supplies.
	 */
	public int setBirthDate(String birthDate) throws Exception {
		AnsSetBirthDate response = getSetBirthDate(birthDate);
		return response.header.status;
	}

	// AnsNotifySyncMemberInfo
	/**
	 * 회원 정보 동기화를 서버에 알린다.
	 */
	public boolean sendNotifySyncMemberInfo() throws Exception {
		NomadConnector nomadConnector = NomadConnector.getInstance();
		ReqNotifySyncMemberInfo request = new ReqNotifySyncMemberInfo();
		AnsNotifySyncMemberInfo response = new AnsNotifySyncMemberInfo();
		nomadConnector.makeHeader(request.header);

		response = (AnsNotifySyncMemberInfo) nomadConnector.syncCall(request,
				response);

		// True only when the header status is zero.
		return response.header.status == 0;
	}

}
