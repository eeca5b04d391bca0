/*
 * Holds the connector's shared constants: action name strings, login ID provider identifiers, the
 * Android platform number, result codes, a click interval, locale-dependent error messages and a
 * table of error codes. Each error code packs a server number and an error number into one int
 * through MAKE_ECODE. NomadConnector reads PLATFORM_NUMBER_ANDROID when it builds a login request,
 * and uses ERROR_MSG_SENDDATA as the message of the exception it throws when a send fails or
 * returns no data.
 */
package com.ixrorio.nomad.connector;

import com.ixrorio.nomad.util.StringUtil;

public class NomadConstants {

	public static final String ACTION_MESSAGE_RECEIVED = "NOMAD_ACTION_MESSAGE_RECEIVED";
	public static final String ACTION_SUSPEND_RECEIVED = "NOMAD_ACTION_SUSPEND_RECEIVED";
	public static final String ACTION_AGREEMENT_RECEIVED = "NOMAD_ACTION_AGREEMENT_RECEIVED";
	
	/**
	 * 간단로그인 아이디 프로바이더중 트위터 아이디 제공자 식별자
	 */
	public static final String IDP_ID_TWITTER = "twitter";
	
	/**
	 * 간단로그인 아이디 프로바이더중 미투데이 아이디 제공자 식별자
	 */
	public static final String IDP_ID_ME2DAY = "me2day";
	
	/**
	 * Copied into platformNo of the login request built by NomadConnector.nomadLogin.
	 */
	public static final int PLATFORM_NUMBER_ANDROID = 2;
	
	/**
	 * These two are not final and have no initializer, because the static block below picks their
	 * text once the locale is known.
	 */
	public static String ERROR_MSG_SENDDATA;
	public static String ERROR_MSG_FRIENDS_LIST;
	
	public static final int 
			 success							= 0,			/* 정상 처리 */
			 errorFail 							= 1,			/* 실패 */
			 errorLoadRequest 					= 2;			/* 로딩 요청 */
		
	
	public static final long CLICK_TERM = 600;
	
	/**
	 * Puts srvNo in the upper 16 bits and errNo in the lower 16. For example, MAKE_ECODE(2, 14) is
	 * (2 << 16) | 14 = 131072 + 14 = 131086, or 0x2000E. An errNo outside 0 to 0xFFFF spills into
	 * the server bits, and an srvNo above 0x7FFF reaches the sign bit.
	 */
	public static int MAKE_ECODE(int srvNo, int errNo){
		return (srvNo<<16)|errNo;
	}
	
	
	static{
		// Runs once, when the class is initialized. Japanese text is chosen when the "ja" locale
		// check passes, and Korean text otherwise, so a later locale change does not alter the
		// messages.
		if(StringUtil.checkLocale("ja")){
			
			ERROR_MSG_SENDDATA		    = "インターネットの接続が不安定です。しばらくしてからもう一度お試しください。";
			ERROR_MSG_FRIENDS_LIST     = "かんたん友達登録に失敗しました。 ";
		}else{
			
			ERROR_MSG_SENDDATA		    = "접속상태가 고르지 못합니다. 잠시 후 다시 시도해주시기 바랍니다.";
			ERROR_MSG_FRIENDS_LIST     = "친구 정보를 가져오는데 실패하였습니다";
		}
	
	}

	/**
	 * The codes are grouped by server number from 1 to 7, and the numbers within a group have
	 * gaps: group 4 skips 3, 8, 9 and 13, and group 5 skips 11 to 15. Because each value comes
	 * from a method call, these are not compile-time constants. They are computed at class
	 * initialization and cannot serve as switch case labels.
	 */
	public static final int 
	errorTicketAuth						= MAKE_ECODE(  1,  1 ),  	
	errorProfileUpdate					= MAKE_ECODE(  1,  2 ),  	
	errorGetLoginNotice					= MAKE_ECODE(  1,  3 ),  	
	errorProcessAchieve					= MAKE_ECODE(  1,  4 ),  	

	errorLongPhoneNo					= MAKE_ECODE(  2,  1 ),    //전화번호가 너무 길때 에러	
	errorInvalidTodayWord				= MAKE_ECODE(  2,  2 ),  	
	errorGetSMSCertNo					= MAKE_ECODE(  2,  3 ),   	
	errorUpdateProfileOption			= MAKE_ECODE(  2,  4 ),  	
	errorUpsSetNickname					= MAKE_ECODE(  2,  5 ),  	
	errorUpsSetPhoneNo					= MAKE_ECODE(  2,  6 ),  	
	errorUpdatePresenceNickname			= MAKE_ECODE(  2,  7 ),  	
	errorUpdateProfileNickname			= MAKE_ECODE(  2,  8 ),  	
	errorUpdateProfileMe2dayId			= MAKE_ECODE(  2,  9 ),  	
	errorUpdateProfileTodayWord			= MAKE_ECODE(  2, 10 ),  	
	errorUpdateAchieve					= MAKE_ECODE(  2, 11 ),
	errorUpdateProfilePhoneNo			= MAKE_ECODE(  2, 12 ),
	errorUpdatePresenceServiceNo		= MAKE_ECODE(  2, 13 ),  	
	errorLongNickname					= MAKE_ECODE(  2, 14 ),    //게임에서 닉네임이 너무 길때
	errorLongTodayWord					= MAKE_ECODE(  2, 15 ),    //게임에서 오늘의 한마디가 너무 길때
	errorGetPresence					= MAKE_ECODE(  2, 16 ),  	
	errorGetProfile						= MAKE_ECODE(  2, 17 ),  	
	errorGetGameInfoForProfile			= MAKE_ECODE(  2, 18 ),  	
	errorGetRelationCode				= MAKE_ECODE(  2, 19 ),  	
	errorGetAchieveTotalPoint			= MAKE_ECODE(  2, 20 ),  	
	errorGetGameBriefList				= MAKE_ECODE(  2, 21 ),  	
	errorGetGameDetail					= MAKE_ECODE(  2, 22 ),  	
	errorGetRecentPlayedGameInfo		= MAKE_ECODE(  2, 23 ),
	errorGetGameUserData				= MAKE_ECODE(  2, 24 ),
	errorSetGameUserData				= MAKE_ECODE(  2, 25 ),
	errorUpdateAllowedPhoneBook			= MAKE_ECODE(  2, 26 ),
	errorUpsSetNicknameAbuse			= MAKE_ECODE(  2, 27 ),

	errorInsertSmsRecommend				= MAKE_ECODE(  3,  1 ),  	
	errorSendSMS						= MAKE_ECODE(  3,  2 ),  	
	errorUpdateSMSCertNo				= MAKE_ECODE(  3,  3 ),  	
	errorMaxSmsRecommend				= MAKE_ECODE(  3,  4 ),  	
	errorMakeSmsRecommendMsg			= MAKE_ECODE(  3,  5 ),  	

	errorSearchMemberWithType			= MAKE_ECODE(  4,  1 ),  	
	errorSearchFollowers				= MAKE_ECODE(  4,  2 ),  	
	errorSearchID						= MAKE_ECODE(  4,  4 ),  	
	errorSearchNickname					= MAKE_ECODE(  4,  5 ),  	
	errorSearchNickInList				= MAKE_ECODE(  4,  6 ),  	
	errorSearchNickInFollowers			= MAKE_ECODE(  4,  7 ),  	
	errorInvalidRelationType			= MAKE_ECODE(  4, 10 ),  	
	errorInvalidUserCount				= MAKE_ECODE(  4, 11 ),  	
	errorGetProfileList					= MAKE_ECODE(  4, 12 ),  	
	errorGetPresenceList				= MAKE_ECODE(  4, 14 ),  	
	errorGetProfileNicknameList			= MAKE_ECODE(  4, 15 ),  	
	errorDeleteMemberList				= MAKE_ECODE(  4, 16 ),  	
	errorCheckIfIsMember				= MAKE_ECODE(  4, 17 ),  	
	errorMaxInRelation					= MAKE_ECODE(  4, 18 ),  	
	errorNoAddInRelation				= MAKE_ECODE(  4, 19 ),  	
	errorGetBriefProfileList			= MAKE_ECODE(  4, 20 ),  	
	errorGetMe2dayIdOnWhiteList			= MAKE_ECODE(  4, 21 ),  
	errorTooManyParameters				= MAKE_ECODE(  4, 22 ),  

	errorGetNormalMsgList				= MAKE_ECODE(  5,  1 ),  	
	errorGetNotiMsgList					= MAKE_ECODE(  5,  2 ),  	
	errorInvalidMessageKind				= MAKE_ECODE(  5,  3 ),  	
	errorDeleteNormalRecentMsg			= MAKE_ECODE(  5,  4 ),  	
	errorUpdateNormalMsgDeleted			= MAKE_ECODE(  5,  5 ),  	
	errorInsertMsgInBox					= MAKE_ECODE(  5,  6 ),  	
	errorUpdateMsgInRecentBox			= MAKE_ECODE(  5,  7 ),  	
	errorSendServerPush					= MAKE_ECODE(  5,  8 ),  	
	errorGetNormalMsgDetailList			= MAKE_ECODE(  5,  9 ),  	
	errorGetNotiMsgDetailList			= MAKE_ECODE(  5, 10 ),  	
	errorSendMessageByBlock				= MAKE_ECODE(  5, 16 ),  	
	errorSendMessageToBlock				= MAKE_ECODE(  5, 17 ),  	

	errorGetAchieveInfoList				= MAKE_ECODE(  6,  1 ),  	

	errorSetRanking						= MAKE_ECODE(  7,  1 ),  	
	errorGetRankingSchemaList			= MAKE_ECODE(  7,  2 ),  	
	errorGetMainRankingForGame			= MAKE_ECODE(  7,  3 ),  	
	errorGetRankingByIDList				= MAKE_ECODE(  7,  4 ),  	
	errorGetRankingList					= MAKE_ECODE(  7,  5 ),  	
	errorGetGroupRankingList			= MAKE_ECODE(  7,  6 ),  	
	errorGetRankingByID					= MAKE_ECODE(  7,  7 );  	
	
	/**
	 * Five add types numbered 1 to 5. Unlike the constants above, these are plain mutable static
	 * ints.
	 */
	public static int ADD_TYPE_CONTACT = 1;
	public static int ADD_TYPE_METOO = 2;
	public static int ADD_TYPE_TWITTER = 3;
	public static int ADD_TYPE_ADDME = 4;
	public static int ADD_TYPE_SEARCH = 5;
	
}
