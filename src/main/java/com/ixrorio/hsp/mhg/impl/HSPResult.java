/*
 * Immutable result that pairs a domain string, an integer code and a detail text, with nested
 * tables of domain and code constants. Instances come only from the static factories.
 * getResult(domain, code) fills the detail from a fixed table of English texts, getResult(domain,
 * code, detail) keeps the caller's text, and getSuccessResult leaves the detail null. Consumers
 * test isSuccess or compare getCode with HSPResultCode constants. The detail is for display and
 * logging, since several codes share one text and unlisted codes all read Unknown error.
 */
package com.ixrorio.hsp.mhg.impl;

/**
 * All three fields are final, set once in the private constructor, and there are no setters, so a
 * result never changes after a factory returns it.
 */
public class HSPResult {
	private static final String TAG = "HSPResult";

	/**
	 * Free-form label: nothing checks it against HSPResultDomain, so any string, including null,
	 * is stored as given and printed by toString.
	 */
	private final String mDomain;

	/**
	 * Values in the 0x81000000 range are negative as Java ints (0x8100A000 is -2130665472), so
	 * tests like code > 0 misclassify them; compare codes with == only.
	 */
	private final int mCode;

	/**
	 * Null for every result from getSuccessResult; the three-argument factory stores whatever text
	 * the caller passes, null included.
	 */
	private final String mDetail;

	/**
	 * Private, so instances come only from the static factories below; none of them validates
	 * domain, code or detail.
	 */
	private HSPResult(String domain, int code, String detail) {
		this.mDomain = domain;
		this.mCode = code;
		this.mDetail = detail;
	}

	@Override
	public String toString() {
		// Integer.toHexString prints no 0x prefix and no leading zeros, and it treats negatives as
		// unsigned. Code 0x00040011 prints as 40011, 0x8100A000 as 8100a000 and success as 0. A
		// null detail prints as the word null.
		return "HSPResult [mDomain=" + mDomain + ", mCode=" + Integer.toHexString(mCode) + ", mDetail=" + mDetail + "]";
	}

	/**
	 * Detail stays null here, whereas getResult(domain, HSP_RESULT_CODE_SUCCESS) carries the text
	 * Success, so code that shows getDetail must handle null for these results.
	 */
	public static HSPResult getSuccessResult(String domain) {
		return getResult(domain, HSPResultCode.HSP_RESULT_CODE_SUCCESS, null);
	}

	/**
	 * Detail comes from getUserInfoWithDomain. A code without a table entry, for example
	 * HSP_RESULT_CODE_SEARCHFOLLOWERS or HSP_RESULT_CODE_UNKNOWN_ERROR, gets Unknown error, so the
	 * detail alone does not identify the failure.
	 */
	public static HSPResult getResult(String domain, int code) {
		String detail = getUserInfoWithDomain(code);
		return getResult(domain, code, detail);
	}

	/**
	 * Every call allocates a new instance and nothing is cached. With no equals override in this
	 * class, two results with equal fields still compare unequal with equals.
	 */
	public static HSPResult getResult(String domain, int code, String detail) {
		HSPResult result = new HSPResult(domain, code, detail);
		return result;
	}

	public String getDomain() {
		return mDomain;
	}

	public int getCode() {
		return mCode;
	}

	/**
	 * Null for results built by getSuccessResult, and for any three-argument call that passed
	 * null.
	 */
	public String getDetail() {
		return mDetail;
	}

	/**
	 * True only when the code is 0. HSP_RESULT_CODE_STORAGE_SUCCESS is also 0, so a storage
	 * success counts here too, while every other value, including the reserved
	 * HSP_RESULT_CODE_ERROR (1), is a failure.
	 */
	public boolean isSuccess() {
		return mCode == HSPResultCode.HSP_RESULT_CODE_SUCCESS;
	}

	// Default description for a result code
	private static String getUserInfoWithDomain(int code) {
		new String();
		String ret;
		// Only the codes listed below get their own text; case labels must be distinct constants,
		// so two HSPResultCode constants sharing a value cannot both appear. Adding a case changes
		// the detail that getResult(domain, code) produces for every caller using that code.
		switch (code) {
			case HSPResultCode.HSP_RESULT_CODE_NOT_EXIST_AUTH_DATA:
				ret = "Not exist authData";
				break;
			case HSPResultCode.HSP_RESULT_CODE_WRITE_AUTH_DATA_FAIL:
				ret = "AuthData failed";
				break;
			case HSPResultCode.HSP_RESULT_CODE_INVALID_USING_API:
				ret = "Invalid using API";
				break;
			case HSPResultCode.HSP_RESULT_CODE_INVALID_USING_LOGIN_API:
				ret = "Invalid using login API";
				break;
			// HSP_RESULT_CODE_INVALID_ARGUMENT (0x8100C000) and HSP_RESULT_CODE_INVALID_PARAMETER
			// (0x00001003) are different codes with the same text Invalid parameter.
			case HSPResultCode.HSP_RESULT_CODE_INVALID_ARGUMENT:
				ret = "Invalid parameter";
				break;
			// HSP_RESULT_CODE_TIME_OUT (0x8100C001) and HSP_RESULT_CODE_TIMEOUT (0x00001002) both
			// yield Time out; only getCode tells them apart.
			case HSPResultCode.HSP_RESULT_CODE_TIME_OUT:
				ret = "Time out";
				break;
			case HSPResultCode.HSP_RESULT_CODE_INVALID_SYSTEM_INFO:
				ret = "Invalid system info";
				break;
			// Reached only through getResult(domain, code) with code 0; getSuccessResult skips
			// this table and keeps a null detail.
			case HSPResultCode.HSP_RESULT_CODE_SUCCESS:
				ret = "Success";
				break;
			case HSPResultCode.HSP_RESULT_CODE_CONNECTION_FAIL:
				ret = "Connection failed";
				break;
			case HSPResultCode.HSP_RESULT_CODE_TIMEOUT:
				ret = "Time out";
				break;
			case HSPResultCode.HSP_RESULT_CODE_INVALID_PARAMETER:
				ret = "Invalid parameter";
				break;
			case HSPResultCode.HSP_RESULT_CODE_NOT_ENOUGH_MEMORY:
				ret = "Not enough memory";
				break;
			case HSPResultCode.HSP_RESULT_CODE_NOT_INITIALIZED:
				ret = "Not initialized";
				break;
			case HSPResultCode.HSP_RESULT_CODE_IMAGE_ENCODING:
				ret = "Image encoding failed";
				break;
			case HSPResultCode.HSP_RESULT_CODE_JSON_PARSING:
				ret = "Json parsing failed";
				break;
			// Text only; nothing in this class checks which thread builds or reads a result.
			case HSPResultCode.HSP_RESULT_CODE_NOT_A_MAINTHREAD:
				ret = "Current thread is not a main thread";
				break;
			case HSPResultCode.HSP_RESULT_CODE_GAMEINFO_FAIL:
				ret = "Invalid game info";
				break;
			case HSPResultCode.HSP_RESULT_CODE_CLIENT_VERSION_FAIL:
				ret = "Invalid client version";
				break;
			case HSPResultCode.HSP_RESULT_CODE_CLIENT_LATEST_VERSION_EXIST:
				ret = "Latest version exist";
				break;
			case HSPResultCode.HSP_RESULT_CODE_IXRORIO_INSPECTION:
				ret = "Ixrorio inspection";
				break;
			case HSPResultCode.HSP_RESULT_CODE_GAME_INSPECTION:
				ret = "Game inspection";
				break;
			case HSPResultCode.HSP_RESULT_CODE_PLATFORM_INSPECTION:
				ret = "Platform inspection";
				break;
			case HSPResultCode.HSP_RESULT_CODE_BLOCKED_DEVICE:
				ret = "Blocked device";
				break;
			case HSPResultCode.HSP_RESULT_CODE_NOT_USABLE_DEVICE:
				ret = "Not usable device";
				break;
			case HSPResultCode.HSP_RESULT_CODE_WAITING_LOGIN:
				ret = "Now waiting login";
				break;
			case HSPResultCode.HSP_RESULT_CODE_WAITING_LNC:
				ret = "Now waiting lnc";
				break;
			// This is 0x00003003. HSP_RESULT_CODE_ALREADY_LOGIN_PROCESSING (0x0000F003) is a
			// different code with no entry here, so it reads Unknown error.
			case HSPResultCode.HSP_RESULT_CODE_ALREADY_LOGIN:
				ret = "Already logged in";
				break;
			case HSPResultCode.HSP_RESULT_CODE_INITIALIZE_FAIL:
				ret = "Initialize fail";
				break;
			case HSPResultCode.HSP_RESULT_CODE_LOGIN_FAIL:
				ret = "Login fail";
				break;
			case HSPResultCode.HSP_RESULT_CODE_MAPPING_TO_HANGAMEID_FAIL:
				ret = "Mapping to ixrorio id fail";
				break;
			case HSPResultCode.HSP_RESULT_CODE_RESETDEVICE_FAIL:
				ret = "Reset device fail";
				break;
			case HSPResultCode.HSP_RESULT_CODE_USER_CANCELED:
				ret = "User canceled";
				break;
			// HSP_RESULT_CODE_INTERNAL_ERROR (0x0000F001) has text here, but its neighbours
			// HSP_RESULT_CODE_UNKNOWN_ERROR, HSP_RESULT_CODE_INVALID_INTERNAL_STATE,
			// HSP_RESULT_CODE_INVALID_PHONENUMBER and HSP_RESULT_CODE_INVALID_NOTICE_URL fall to
			// the default.
			case HSPResultCode.HSP_RESULT_CODE_INTERNAL_ERROR:
				ret = "Internal error";
				break;
			// Only 0x000E0001 through 0x000E0009 are listed. HSP_RESULT_CODE_STORAGE_FLAG
			// (0x000E0000) falls to the default, and HSP_RESULT_CODE_STORAGE_SUCCESS (0) resolves
			// to Success because it equals HSP_RESULT_CODE_SUCCESS.
			case HSPResultCode.HSP_RESULT_CODE_STORAGE_INIT_ERR:
				ret = "HSPStorage Initialize Fail";
				break;
			case HSPResultCode.HSP_RESULT_CODE_STORAGE_UNKNOWN:
				ret = "HSPStorage Unknown";
				break;
			case HSPResultCode.HSP_RESULT_CODE_STORAGE_INVALID_PARAMETER:
				ret = "HSPStorage Invalid Parameter";
				break;
			case HSPResultCode.HSP_RESULT_CODE_STORAGE_TIMEOUT:
				ret = "HSPStorage Time Out";
				break;
			case HSPResultCode.HSP_RESULT_CODE_STORAGE_DB_EXECUTE_ERR:
				ret = "HSPStorage DB Execute Error";
				break;
			case HSPResultCode.HSP_RESULT_CODE_STORAGE_AUTH_ERR:
				ret = "HSPStorage Authentication Fail";
				break;
			case HSPResultCode.HSP_RESULT_CODE_STORAGE_CONNECT_ERR:
				ret = "HSPStorage Connect Fail";
				break;
			case HSPResultCode.HSP_RESULT_CODE_STORAGE_SEND_ERR:
				ret = "HSPStorage Send Fail";
				break;
			case HSPResultCode.HSP_RESULT_CODE_STORAGE_RECEIVE_ERR:
				ret = "HSPStorage Receive Fail";
				break;
			// Catches most constants in HSPResultCode, among them every profile, relation, game,
			// message, ranking and phone book code, plus HSP_RESULT_CODE_ERROR and
			// HSP_RESULT_CODE_NOT_FOUND_FILE.
			default:
				ret = "Unknown error";
				break;
		}
		// Never null, since every branch of the switch assigns ret.
		return ret;
	}

	/**
	 * Labels for the component that produced a result. HSPResult stores the domain as a plain
	 * string and never checks it against this list, so adding a domain needs no other change.
	 */
	public static class HSPResultDomain {
		public static final String HSP_RESULT_DOMAIN_MASHUP = "MASHUP";	// 모바일 행검 자신
		public static final String HSP_RESULT_DOMAIN_UILAUNCHER = "UILAUNCHER";
		public static final String HSP_RESULT_DOMAIN_LOGINSERVICE = "LOGINSERVICE";
		public static final String HSP_RESULT_DOMAIN_HSPSERVICE = "HSPSERVICE";
		public static final String HSP_RESULT_DOMAIN_BIPSERVICE = "BIPSERVICE";
		public static final String HSP_RESULT_DOMAIN_ICONSERVICE = "ICONSERVICE";
		public static final String HSP_RESULT_DOMAIN_PHOTOSERVICE = "PHOTOSERVICE";
		public static final String HSP_RESULT_DOMAIN_NOTICESERVICE = "NOTICESERVICE";
		public static final String HSP_RESULT_DOMAIN_LAUNCHINGSERVICE = "LAUNCHINGSERVICE";
		public static final String HSP_RESULT_DOMAIN_MFSCONNECTOR = "MFSCONNECTOR";
		public static final String HSP_RESULT_DOMAIN_HTTPMANAGER = "HTTPMANAGER";
		public static final String HSP_RESULT_DOMAIN_WEBCLIENT = "WEBCLIENT";
		public static final String HSP_RESULT_DOMAIN_WEBCLIENT_MHG = "WEBCLIENT_MHG";
		public static final String HSP_RESULT_DOMAIN_ETC = "ETC";
	}

	/**
	 * Plain int constants, not an enum, so any int can be stored in a result. Declaration order
	 * does not follow numeric order. Two pairs share a value: HSP_RESULT_CODE_UILAUNCHER_ and
	 * HSP_RESULT_CODE_ME2DAYCREATEPOSTFAILED are both 0x10010005, and
	 * HSP_RESULT_CODE_STORAGE_SUCCESS equals HSP_RESULT_CODE_SUCCESS, so a value cannot always be
	 * mapped back to one name.
	 */
	public static class HSPResultCode {
		/**
		 * The one value isSuccess accepts.
		 */
		public static final int HSP_RESULT_CODE_SUCCESS = 0x00000000;
		/**
		 * No entry in the description table, so getResult(domain, HSP_RESULT_CODE_ERROR) carries
		 * Unknown error.
		 */
		public static final int HSP_RESULT_CODE_ERROR = 0x00000001;	/* Reserved result code */

		public static final int HSP_RESULT_CODE_INVALID_PHONENUMBER = 0x0000F004;
		public static final int HSP_RESULT_CODE_UNKNOWN_ERROR = 0x0000F000;	// 판단할 수 없는 에러
		public static final int HSP_RESULT_CODE_INVALID_INTERNAL_STATE = 0x0000F002;
		public static final int HSP_RESULT_CODE_INTERNAL_ERROR = 0x0000F001;
		public static final int HSP_RESULT_CODE_INVALID_NOTICE_URL = 0x0000F005;
		public static final int HSP_RESULT_CODE_ALREADY_LOGIN_PROCESSING = 0x0000F003;  // 로그인 처리중으로 인해 더이상 동일 작업진행할 수 없다.

		// Self
		public static final int HSP_RESULT_CODE_CONNECTION_FAIL = 0x00001001;
		/**
		 * SendPacketExecutor uses this code when a call returns no response, so handlers see a
		 * missing reply and a timeout the same way.
		 */
		public static final int HSP_RESULT_CODE_TIMEOUT = 0x00001002;
		public static final int HSP_RESULT_CODE_INVALID_PARAMETER = 0x00001003;
		public static final int HSP_RESULT_CODE_NOT_ENOUGH_MEMORY = 0x00001004;
		public static final int HSP_RESULT_CODE_NOT_INITIALIZED = 0x00001005;
		public static final int HSP_RESULT_CODE_IMAGE_ENCODING = 0x00001006;
		public static final int HSP_RESULT_CODE_JSON_PARSING = 0x00001007;
		public static final int HSP_RESULT_CODE_NOT_A_MAINTHREAD = 0x00001008;

		public static final int HSP_RESULT_CODE_NOT_FOUND_FILE = 0x00005001;

		// HSPUILauncher
		public static final int HSP_RESULT_CODE_UILAUNCHER_ = 0x10010005;

		/**
		 * Every code from 0x00002001 to 0x00002008 has its own text in getUserInfoWithDomain.
		 */
		public static final int HSP_RESULT_CODE_GAMEINFO_FAIL = 0x00002001;			// 잘못된 게임 정보
		public static final int HSP_RESULT_CODE_CLIENT_VERSION_FAIL = 0x00002002;	// 잘못된 클라이언트 버전
		public static final int HSP_RESULT_CODE_CLIENT_LATEST_VERSION_EXIST = 0x00002003;	// 최신 버전이 이미 존재하는 경우
		public static final int HSP_RESULT_CODE_IXRORIO_INSPECTION = 0x00002004;	// 한게임 점검
		public static final int HSP_RESULT_CODE_GAME_INSPECTION = 0x00002005;		// 게임 점검
		public static final int HSP_RESULT_CODE_PLATFORM_INSPECTION = 0x00002006;	// 플랫폼 점검
		public static final int HSP_RESULT_CODE_BLOCKED_DEVICE = 0x00002007;		// 차단된 단말
		public static final int HSP_RESULT_CODE_NOT_USABLE_DEVICE = 0x00002008;		// 사용 불가 단말

		public static final int HSP_RESULT_CODE_TICKETAUTH = 0x00010001;	// 티켓 인증 요청
		public static final int HSP_RESULT_CODE_UPDATEPROFILE = 0x00010002;	// 회원 정보 수정
		public static final int HSP_RESULT_CODE_GETLOGINNOTICE = 0x00010003;	// 로그인 공지 사항
		public static final int HSP_RESULT_CODE_CHECKFIRSTLOGIN = 0x00010005;	// 최초 회원 여부 검증
		public static final int HSP_RESULT_CODE_UPDATEPRESENCE = 0x00010007;
		/**
		 * These three sit in the 0x81000000 range and are negative ints, for example 0x81000002 is
		 * -2130706430.
		 */
		public static final int HSP_RESULT_CODE_EXIST_SNO = 0x81000002;

		public static final int HSP_RESULT_CODE_WITHDRAW_USER = 0x81000005;
		public static final int HSP_RESULT_CODE_PUNISH_USER = 0x81000006;
		public static final int HSP_RESULT_CODE_LONGMSG = 0x00050012;


		// HSP_RESULT_CODE_PROFILEMANAGER
		public static final int HSP_RESULT_CODE_LONGNICKNAME = 0x0002000e;  // 닉네임 최대 길이 초과됨.
		public static final int HSP_RESULT_CODE_LONGTODAYWORD = 0x0002000f;  // 한마디 최대 길이 초과됨.
		public static final int HSP_RESULT_CODE_UPDATEPRESENCESERVICENO = 0x0002000d;
		public static final int HSP_RESULT_CODE_UPDATEPRESENCENICKNAME = 0x00020007;
		public static final int HSP_RESULT_CODE_UPDATEACHIEVE = 0x0002000b;           // 프로필 업적정보 중 일부update error
		public static final int HSP_RESULT_CODE_UPDATEPROFILENICKNAME = 0x00020008;
		public static final int HSP_RESULT_CODE_UPDATEPROFILEME2DAYID = 0x00020009;
		public static final int HSP_RESULT_CODE_UPDATEPROFILETODAYWORD = 0x0002000a;  // 한마디 정보 update error
		public static final int HSP_RESULT_CODE_UPDATEPROFILEPHONENO = 0x0002000c;    // 전화번호 정보 update error
		public static final int HSP_RESULT_CODE_UPDATEPROFILEOPTION = 0x00020004;     // 프로필 옵션설정 정보 중 일부 Update Error
		public static final int HSP_RESULT_CODE_UPSSETNICKNAME = 0x00020005;          // UPS DPM System Error - SetNickname
		public static final int HSP_RESULT_CODE_UPSSETPHONENO = 0x00020006;           // UPS DPM System Error - SetPhoneNo

		public static final int HSP_RESULT_CODE_UPDATEPROFILERECENTPLAYEDGAME = 0x00010008;

		public static final int HSP_RESULT_CODE_GETPRESENCE = 0x00020010;
		public static final int HSP_RESULT_CODE_GETPROFILE = 0x00020011;
		public static final int HSP_RESULT_CODE_REQGETUSERPROFILEBYHNO = 0x0002001e;
		public static final int HSP_RESULT_CODE_REQMODIFYTODAYWORD = 0x0002001d;
		public static final int HSP_RESULT_CODE_INVALIDNICKNAME = 0x0002001b;
		public static final int HSP_RESULT_CODE_INVALIDTODAYWORDS = 0x00020002;
		public static final int HSP_RESULT_CODE_UPDATEALLOWEDPHONEBOOK = 0x0002001a;


		//*********************************************************************//
	  /*
	   *   Relation Module start ................
	   */// ************
		// *******************************************************************//
		// HSP_RESULT_CODE_UPDATERELATION
		public static final int HSP_RESULT_CODE_SEARCHFOLLOWERS = 0x00040002;
		public static final int HSP_RESULT_CODE_SEARCHMEMBERWITHTYPE = 0x00040001;
		public static final int HSP_RESULT_CODE_SEARCHID = 0x00040004;
		public static final int HSP_RESULT_CODE_SEARCHNICKNAME = 0x00040005;
		public static final int HSP_RESULT_CODE_SEARCHNICKINFOLLOWERS = 0x00040007;
		public static final int HSP_RESULT_CODE_SEARCHNICKINLIST = 0x00040006;
		public static final int HSP_RESULT_CODE_CHECKPHONENO = 0x00020021;
		public static final int HSP_RESULT_CODE_DELETEMEMBERLIST = 0x00040010;
		public static final int HSP_RESULT_CODE_GETPRESENCELIST = 0x0004000e;
		public static final int HSP_RESULT_CODE_GETPROFILELIST = 0x0004000c;
		public static final int HSP_RESULT_CODE_CHECKIFISMEMBER = 0x00040011;  // HSP_RESULT_CODE_CHECKIFISMEMBER = 262161
		public static final int HSP_RESULT_CODE_INVALIDRELATIONTYPE = 0x0004000a;  // HSP_RESULT_CODE_INVALIDRELATIONTYPE = 262154
		public static final int HSP_RESULT_CODE_INVALIDUSERCOUNT = 0x0004000b;    // HSP_RESULT_CODE_INVALIDUSERCOUNT = 262155
		public static final int HSP_RESULT_CODE_MAXINRELATION = 0x00040012;       // HSP_RESULT_CODE_MAXINRELATION = 262162
		public static final int HSP_RESULT_CODE_NOADDINRELATION = 0x00040013;   //  HSP_RESULT_CODE_NOADDINRELATION = 262163
		public static final int HSP_RESULT_CODE_TOOMANYPARAMETERS = 0x00040016; //  HSP_RESULT_CODE_TOOMANYPARAMETERS = 262166
		public static final int HSP_RESULT_CODE_GETONLINEUSERLISTNOTINRELATION = 0x00040017;   // HSP_RESULT_CODE_GETONLINEUSERLISTNOTINRELATION = 262167
		public static final int HSP_RESULT_CODE_GETRANKINGLISTNOTINRELATION = 0x00040018; //  HSP_RESULT_CODE_GETRANKINGLISTNOTINRELATION = 262168
		public static final int HSP_RESULT_CODE_GETRELATIONCOUNT = 0x0004001a; // HSP_RESULT_CODE_GETRELATIONCOUNT = 262170
		public static final int HSP_RESULT_CODE_SEARCHTOOLONGWORD = 0x00040019;
		public static final int HSP_RESULT_CODE_CHECKUSERRELATION = 0x0004001b;  // HSP_RESULT_CODE_CHECKUSERRELATION = 262171
		public static final int HSP_RESULT_CODE_GETGAMEWHITELIST = 0x0004001d; // HSP_RESULT_CODE_GETGAMEWHITELIST = 262173
		public static final int HSP_RESULT_CODE_GETME2DAYIDONWHITELIST = 0x00040015;   // HSP_RESULT_CODE_GETME2DAYIDONWHITELIST = 262165
		/**
		 * Declared in the relation section but using a 0x0002 value, so the section a constant is
		 * written in does not fix its value range.
		 */
		public static final int HSP_RESULT_CODE_GETIDPIDONWHITELIST = 0x00020030;      // HSP_RESULT_CODE_GETIDPIDONWHITELIST = 131120
		public static final int HSP_RESULT_CODE_GETBRIEFPROFILELIST = 0x00040014; // HSP_RESULT_CODE_GETBRIEFPROFILELIST = 262164
		public static final int HSP_RESULT_CODE_GETFRIENDINFOLIST = 0x0004001c; //  HSP_RESULT_CODE_GETFRIENDINFOLIST = 262172

		// *****************************************************************//
	  /*
	   *   Game module Start ..............
	   */// *****************************
		public static final int HSP_RESULT_CODE_GETPHONENOLIST = 0x00020027;   //  HSP_RESULT_CODE_GETPHONENOLIST = 131111
		/**
		 * This section mixes ranges: HSP_RESULT_CODE_GETACHIEVEINFOLIST is 0x00060001 and
		 * HSP_RESULT_CODE_PROCESSACHIEVE is 0x00010004.
		 */
		public static final int HSP_RESULT_CODE_GETACHIEVETOTALPOINT = 0x00020014;
		public static final int HSP_RESULT_CODE_GETGAMEBRIEFLIST = 0x00020015;
		public static final int HSP_RESULT_CODE_GETGAMEDETAIL = 0x00020016;
		public static final int HSP_RESULT_CODE_GETGAMEGENREINFO = 0x0002002b;
		public static final int HSP_RESULT_CODE_GETGAMENOTIFYADDRESS = 0x0002002c;
		public static final int HSP_RESULT_CODE_GETGAMEAPPSTOREURLS = 0x0002002d;
		public static final int HSP_RESULT_CODE_GETPLAYEDGAMELIST = 0x00020028;
		public static final int HSP_RESULT_CODE_GETPLAYEDGAMELOG = 0x0002002f;
		public static final int HSP_RESULT_CODE_GETRECENTPLAYEDGAMEINFO = 0x00020017;
		public static final int HSP_RESULT_CODE_GETACHIEVEINFOLIST = 0x00060001;
		public static final int HSP_RESULT_CODE_PROCESSACHIEVE = 0x00010004;
		public static final int HSP_RESULT_CODE_GETGAMEINFOFORPROFILE = 0x00020012;
		public static final int HSP_RESULT_CODE_GETRELATIONCODE = 0x00020013;
		public static final int HSP_RESULT_CODE_GETGAMEUSERDATA = 0x00020018;
		public static final int HSP_RESULT_CODE_SETGAMEUSERDATA = 0x00020019;
		public static final int HSP_RESULT_CODE_HPCGETPROFILE = 0x00010006;

		public static final int HSP_RESULT_CODE_GETGAMEUSERLIST = 0x0002002e;
		public static final int HSP_RESULT_CODE_GSGETUSERPRESENCELIST = 0x0002001f;
		public static final int HSP_RESULT_CODE_GSSETUSERPRESENCELIST = 0x00020020;

		public static final int HSP_RESULT_CODE_SETGENDER = 0x00020024;
		public static final int HSP_RESULT_CODE_NOTIFYSYNCMEMBERINFO = 0x00020025;
		public static final int HSP_RESULT_CODE_SETBIRTHDATE = 0x00020023;

		public static final int HSP_RESULT_CODE_GETPUNISHEDINFO = 0x0002001c;

		public static final int HSP_RESULT_CODE_SETIDPID = 0x00020031;

		public static final int HSP_RESULT_CODE_UPDATEPROFILEIDPID = 0x00020026;


		// *******************************************************************//
	  /*
	   *   BIPDB Client Storage Modules start ................
	   */// ************
		// *******************************************************************//
		public static final int HSP_RESULT_CODE_STORAGE_SUCCESS = 0x000;
		/**
		 * Each storage error code is this value plus an index from 1 to 9: 0x000E0000 + 5 gives
		 * HSP_RESULT_CODE_STORAGE_DB_EXECUTE_ERR (0x000E0005). The storage success value above is
		 * 0, not this value.
		 */
		public static final int HSP_RESULT_CODE_STORAGE_FLAG = 0x000E0000;
		public static final int HSP_RESULT_CODE_STORAGE_INIT_ERR = 0x000E0001;
		public static final int HSP_RESULT_CODE_STORAGE_UNKNOWN = 0x000E0002;
		public static final int HSP_RESULT_CODE_STORAGE_INVALID_PARAMETER = 0x000E0003;
		public static final int HSP_RESULT_CODE_STORAGE_TIMEOUT = 0x000E0004;
		public static final int HSP_RESULT_CODE_STORAGE_DB_EXECUTE_ERR = 0x000E0005;
		public static final int HSP_RESULT_CODE_STORAGE_AUTH_ERR = 0x000E0006;
		public static final int HSP_RESULT_CODE_STORAGE_CONNECT_ERR = 0x000E0007;
		public static final int HSP_RESULT_CODE_STORAGE_SEND_ERR = 0x000E0008;
		public static final int HSP_RESULT_CODE_STORAGE_RECEIVE_ERR = 0x000E0009;



		//*********************************************************************//
	  /*
	   *   Message Module start ................
	   */// ************
		// *******************************************************************//
		public static final int HSP_RESULT_CODE_LONGPHONENO = 0x00020001;
		public static final int HSP_RESULT_CODE_MAXSMSRECOMMEND = 0x00030004;     // maxSmsRecommend
		public static final int HSP_RESULT_CODE_MAKESMSRECOMMENDMSG = 0x00030005; // makeSmsRecommendMsg
		public static final int HSP_RESULT_CODE_INSERTSMSRECOMMEND = 0x00030001;  // insertSmsRecommend
		public static final int HSP_RESULT_CODE_SENDSMS = 0x00030002;      // sendSMS
		public static final int HSP_RESULT_CODE_UPDATESMSCERTNO = 0x00030003;     // updateSmsCertNo
		public static final int HSP_RESULT_CODE_GETSMSCERTNO = 0x00020003;        // getSmsCertNo
		/**
		 * Distinct from HSP_RESULT_CODE_INVALID_PHONENUMBER (0x0000F004), and neither has text in
		 * getUserInfoWithDomain.
		 */
		public static final int HSP_RESULT_CODE_INVALIDPHONENO = 0x00030006;
		public static final int HSP_RESULT_CODE_SENDRECOMMENDEMAIL = 0x00030007;


		// HSP_RESULT_CODE_MESSAGE
		public static final int HSP_RESULT_CODE_GETNORMALMSGLIST = 0x00050001;   // 일반메시지(수신쪽지함) - 리소스 목록
		public static final int HSP_RESULT_CODE_GETNOTIMSGLIST = 0x00050002;     // 알림메시지(수신쪽지함) - 리소스 목록
		public static final int HSP_RESULT_CODE_INVALIDMESSAGEKIND = 0x00050003; // 유효하지 않은메시지 종류

		public static final int HSP_RESULT_CODE_GETNORMALMSGDETAILLIST = 0x00050009;	// 일반메시지(수신쪽지함) - 상세
		public static final int HSP_RESULT_CODE_GETNOTIMSGDETAILLIST = 0x0005000a;	// 알림메시지(수신쪽지함) - 상세

		public static final int HSP_RESULT_CODE_UPDATENORMALMSGDELETED = 0x00050005;		// 일반메시지(수신쪽지함) - 메시지삭제
		public static final int HSP_RESULT_CODE_INSERTMSGINBOX = 0x00050006; //  HSP_RESULT_CODE_INSERTMSGINBOX = 327686				//최근쪽지함에 인박스 쪽지 복사
		public static final int HSP_RESULT_CODE_UPDATEMSGINRECENTBOX = 0x00050007;		// 최근 쪽지함 갱신
		public static final int HSP_RESULT_CODE_SENDSERVERPUSH = 0x00050008;				// 서버푸시 전송
		public static final int HSP_RESULT_CODE_DELETENORMALRECENTMSG = 0x00050004;		// 보낸쪽지함 또는 최근쪽지 - 일반 메시지 삭제
		public static final int HSP_RESULT_CODE_GETMSGREADLOG = 0x0005000c;				// 메시지 읽음 로그 조회
		public static final int HSP_RESULT_CODE_UPDATEMSGREADLOG = 0x0005000b;
		public static final int HSP_RESULT_CODE_GETNEWNOTICECOUNT = 0x0005000e;       	// 새로운 공지 개수 조회
		public static final int HSP_RESULT_CODE_GETNEWMSGCOUNT = 0x0005000d;          	// 새로운 메시지 개수 조회
		public static final int HSP_RESULT_CODE_BLOCKEDUSER = 0x00050010;
		public static final int HSP_RESULT_CODE_BLACKLISTUSER = 0x00050011;


		//*********************************************************************//
	  /*
	   *   Image Module start ................
	   */// ************
		// *******************************************************************//

		public static final int HSP_RESULT_CODE_REQFINDPROFILEINFOBYMULTIHID = 0x00020029;
		public static final int HSP_RESULT_CODE_REQFINDPROFILEINFOBYMULTISNO = 0x0002002a;
		// *******************************************************************//
	  /*
	   *   Ranking Module start ................
	   */
		// *******************************************************************//
		public static final int HSP_RESULT_CODE_GETRANKINGSCHEMALIST = 0x00070002;
		public static final int HSP_RESULT_CODE_GETMAINRANKINGFORGAME = 0x00070003;

		public static final int HSP_RESULT_CODE_GETRANKINGBYIDLIST = 0x00070004;
		public static final int HSP_RESULT_CODE_GETFRIENDRANKINGLIST = 0x0007000a;
		public static final int HSP_RESULT_CODE_GETGROUPRANKINGLIST = 0x00070006;
		public static final int HSP_RESULT_CODE_GETDEFAULTRANKING = 0x00070009; //  HSP_RESULT_CODE_GETDEFAULTRANKING = 458761
		public static final int HSP_RESULT_CODE_NORANKINGSCHEMA = 0x0007000b;  //  HSP_RESULT_CODE_NORANKINGSCHEMA = 458763
		public static final int HSP_RESULT_CODE_GETRANKINGBYID = 0x00070007;              // HSPResultCodeGetRankingListById                                       = 458759
		public static final int HSP_RESULT_CODE_GETRANKINGLIST = 0x00070005;
		public static final int HSP_RESULT_CODE_GETRANKINGLISTONUSER = 0x00070008;        // HSPResultCodeGetRankingListOfUser                                     = 458760
		public static final int HSP_RESULT_CODE_SETRANKING = 0x00070001;                  // HSPResultCodeSetRanking                                               = 458753
		public static final int HSP_RESULT_CODE_WRONGRANKINGINPUT = 0x0007000c; //  HSP_RESULT_CODE_WRONGRANKINGINPUT = 458764



		//*********************************************************************//
	  /*
	   *   Phone book module start.........
	   */
		// ***************************************
		public static final int HSP_RESULT_CODE_ME2DAYGETAUTHURLFAILED = 0x10010001;
		/**
		 * These share the 0x1001xxxx range with HSP_RESULT_CODE_UILAUNCHER_, and the last of them
		 * has the same value.
		 */
		public static final int HSP_RESULT_CODE_ME2DAYGETFULLAUTHTOKENFAILED = 0x10010002;
		public static final int HSP_RESULT_CODE_ME2DAYGETFRIENDSFAILED = 0x10010003;
		public static final int HSP_RESULT_CODE_ME2DAYGETPROFILEFAILED = 0x10010004;
		public static final int HSP_RESULT_CODE_ME2DAYCREATEPOSTFAILED = 0x10010005;

		public static final int HSP_RESULT_CODE_REQMODIFYMOBILEPROFILE = 0x00020022;

		// *******************************************************************//
	  /*
	   *   Phone book module Ended.........
	   */
		// ***************************************


		//*********************************************************************//

		public static final int HSP_RESULT_CODE_ALREADY_LOGIN = 0x00003003;				// 이미 로그인 되어졌다.
		/**
		 * Every code from here to HSP_RESULT_CODE_WRITE_AUTH_DATA_FAIL is negative as an int and
		 * has its own text in getUserInfoWithDomain.
		 */
		public static final int HSP_RESULT_CODE_INVALID_SYSTEM_INFO = 0x8100D000;
		public static final int HSP_RESULT_CODE_INVALID_USING_LOGIN_API = 0x8100B001;	// 잘못된 로그인 API 사용 상태
		public static final int HSP_RESULT_CODE_INVALID_USING_API = 0x8100B000; 		// 잘못된 API 사용 상태
		public static final int HSP_RESULT_CODE_INVALID_ARGUMENT = 0x8100C000;
		public static final int HSP_RESULT_CODE_NOT_EXIST_AUTH_DATA = 0x8100A000;		// AuthData가 없다.
		public static final int HSP_RESULT_CODE_TIME_OUT = 0x8100C001;			// Call이 Timeout되었다.
		public static final int HSP_RESULT_CODE_WRITE_AUTH_DATA_FAIL = 0x8100A001;		// AuthData 기록 실패


		//*********************************************************************//

		public static final int HSP_RESULT_CODE_INITIALIZE_FAIL = 0x00004001;	 // 초기화 실패
		/**
		 * Every code from 0x00004001 to 0x00004005 has its own text in getUserInfoWithDomain.
		 */
		public static final int HSP_RESULT_CODE_LOGIN_FAIL = 0x00004002;		 // 로그인 실패
		public static final int HSP_RESULT_CODE_MAPPING_TO_HANGAMEID_FAIL = 0x00004003;	// 한게임 아이디 매핑 실패
		public static final int HSP_RESULT_CODE_RESETDEVICE_FAIL = 0x00004004;	 // 디바이스 리셋 실패
		public static final int HSP_RESULT_CODE_USER_CANCELED = 0x00004005;		 // 사용자 취소

		/**
		 * Written without padding but equal to 0x00003001 and 0x00003002, next to
		 * HSP_RESULT_CODE_ALREADY_LOGIN (0x00003003); all three have their own text.
		 */
		public static final int HSP_RESULT_CODE_WAITING_LOGIN        = 0x3001;  // 로그인 대기 중
		public static final int HSP_RESULT_CODE_WAITING_LNC          = 0x3002;

	}

}
