/*
 * Defines integer error codes. Five plain codes, 0 to 4, sit beside composite codes that
 * MAKE_ECODE builds from a category and a sub code, grouped under categories 0x1 to 0x7, 0x1000
 * and 0x1001. Every composite code has a category of at least 1, so it is at least 0x10000 and
 * never equals a plain code. The composite fields are filled in at class initialization by calling
 * MAKE_ECODE; this works even though the method is declared after them, because it reads no
 * fields.
 */
package com.ixrorio.hsp.mhg;

/**
 * The composite fields come from a method call, so they are not compile-time constants and cannot
 * serve as case labels in a switch; compare them with == instead. Each category and sub code pair
 * appears only once, so every composite value is distinct.
 */
public class MHGErrorCode {
	/**
	 * Plain codes stay below 0x10000, and MHG_ERR_SUCCESS is the only zero value in this class.
	 */
	public final static int MHG_ERR_SUCCESS = 0;
	public final static int MHG_ERR_FAIL = 1;
	public final static int MHG_ERR_LOADREQUEST = 2;
	public final static int MHG_ERR_INVALIDINPUT = 3;
	public final static int MHG_ERR_LAUNCHINGSERVER = 4;

	/**
	 * Category 0x1000 shifts to 0x10000000, so MHG_ERR_REQUESTTIMEOUT is 0x10000001, or 268435457.
	 */
	public final static int MHG_ERR_REQUESTTIMEOUT = MAKE_ECODE(0x1000, 0x1);
	public final static int MHG_ERR_DELIVERYFAILED = MAKE_ECODE(0x1000, 0x2);
	public final static int MHG_ERR_REACHABILITYCHANGED = MAKE_ECODE(0x1000,
			0x3);

	/**
	 * Category 0x1001 sets bits 28 and 16, so MHG_ERR_ME2DAYCREATEPOSTFAILED is 0x10010005, or
	 * 268500997.
	 */
	public final static int MHG_ERR_ME2DAYGETAUTHURLFAILED = MAKE_ECODE(
			0x1001, 0x1);
	public final static int MHG_ERR_ME2DAYGETFULLAUTHTOKENFAILED = MAKE_ECODE(
			0x1001, 0x2);
	public final static int MHG_ERR_ME2DAYGETFRIENDSFAILED = MAKE_ECODE(0x1001,
			0x3);
	public final static int MHG_ERR_ME2DAYGETPROFILEFAILED = MAKE_ECODE(0x1001,
			0x4);
	public final static int MHG_ERR_ME2DAYCREATEPOSTFAILED = MAKE_ECODE(
			0x1001, 0x5);

	/**
	 * Small categories stay low: MHG_ERR_TICKETAUTH is 0x10001, or 65537.
	 */
	public final static int MHG_ERR_TICKETAUTH = MAKE_ECODE(0x1, 0x1);
	public final static int MHG_ERR_UPDATEPROFILE = MAKE_ECODE(0x1, 0x2);
	public final static int MHG_ERR_GETLOGINNOTICE = MAKE_ECODE(0x1, 0x3);
	public final static int MHG_ERR_PROCESSACHIEVE = MAKE_ECODE(0x1, 0x4);
	public final static int MHG_ERR_CHECKFIRSTLOGIN = MAKE_ECODE(0x1, 0x5);
	public final static int MHG_ERR_HPCGETPROFILE = MAKE_ECODE(0x1, 0x6);
	public final static int MHG_ERR_UPDATEPRESENCE = MAKE_ECODE(0x1, 0x7);
	/**
	 * Category 0x2 runs from sub code 0x1 through 0x1c without gaps; MHG_ERR_GETPUNISHEDINFO is
	 * 0x2001C, or 131100.
	 */
	public final static int MHG_ERR_LONGPHONENO = MAKE_ECODE(0x2, 0x1);
	public final static int MHG_ERR_INVALIDTODAYWORD = MAKE_ECODE(0x2, 0x2);
	public final static int MHG_ERR_GETSMSCERTNO = MAKE_ECODE(0x2, 0x3);
	public final static int MHG_ERR_UPDATEPROFILEOPTION = MAKE_ECODE(0x2, 0x4);
	public final static int MHG_ERR_UPSSETNICKNAME = MAKE_ECODE(0x2, 0x5);
	public final static int MHG_ERR_UPSSETPHONENO = MAKE_ECODE(0x2, 0x6);
	public final static int MHG_ERR_UPDATEPRESENCENICKNAME = MAKE_ECODE(0x2,
			0x7);
	public final static int MHG_ERR_UPDATEPROFILENICKNAME = MAKE_ECODE(0x2,
			0x8);
	public final static int MHG_ERR_UPDATEPROFILEME2DAYID = MAKE_ECODE(0x2, 0x9);
	public final static int MHG_ERR_UPDATEPROFILETODAYWORD = MAKE_ECODE(0x2,
			0xa);
	public final static int MHG_ERR_UPDATEACHIEVE = MAKE_ECODE(0x2, 0xb);
	public final static int MHG_ERR_UPDATEPROFILEPHONENO = MAKE_ECODE(0x2, 0xc);
	public final static int MHG_ERR_UPDATEPRESENCESERVICENO = MAKE_ECODE(0x2,
			0xd);
	public final static int MHG_ERR_LONGNICKNAME = MAKE_ECODE(0x2, 0xe);
	public final static int MHG_ERR_LONGTODAYWORD = MAKE_ECODE(0x2, 0xf);
	public final static int MHG_ERR_GETPRESENCE = MAKE_ECODE(0x2, 0x10);
	public final static int MHG_ERR_GETPROFILE = MAKE_ECODE(0x2, 0x11);
	public final static int MHG_ERR_GETGAMEINFOFORPROFILE = MAKE_ECODE(0x2,
			0x12);
	public final static int MHG_ERR_GETRELATIONCODE = MAKE_ECODE(0x2, 0x13);
	public final static int MHG_ERR_GETACHIEVETOTALPOINT = MAKE_ECODE(0x2, 0x14);
	public final static int MHG_ERR_GETGAMEBRIEFLIST = MAKE_ECODE(0x2, 0x15);
	public final static int MHG_ERR_GETGAMEDETAIL = MAKE_ECODE(0x2, 0x16);
	public final static int MHG_ERR_GETRECENTPLAYEDGAMEINFO = MAKE_ECODE(0x2,
			0x17);
	public final static int MHG_ERR_GETGAMEUSERDATA = MAKE_ECODE(0x2, 0x18);
	public final static int MHG_ERR_SETGAMEUSERDATA = MAKE_ECODE(0x2, 0x19);
	public final static int MHG_ERR_UPDATEALLOWEDPHONEBOOK = MAKE_ECODE(0x2,
			0x1a);
	public final static int MHG_ERR_INVALIDNICKNAME = MAKE_ECODE(0x2, 0x1b);
	public final static int MHG_ERR_GETPUNISHEDINFO = MAKE_ECODE(0x2, 0x1c);

	/**
	 * Category 0x3 uses sub codes 0x1 to 0x6; for example, MHG_ERR_INVALIDPHONENO is 0x30006, or
	 * 196614.
	 */
	public final static int MHG_ERR_INSERTSMSRECOMMEND = MAKE_ECODE(0x3, 0x1);
	public final static int MHG_ERR_SENDSMS = MAKE_ECODE(0x3, 0x2);
	public final static int MHG_ERR_UPDATESMSCERTNO = MAKE_ECODE(0x3, 0x3);
	public final static int MHG_ERR_MAXSMSRECOMMEND = MAKE_ECODE(0x3, 0x4);
	public final static int MHG_ERR_MAKESMSRECOMMENDMSG = MAKE_ECODE(0x3, 0x5);
	public final static int MHG_ERR_INVALIDPHONENO = MAKE_ECODE(0x3, 0x6);
	/**
	 * Category 0x4 skips sub codes 0x3, 0x8, 0x9, 0xd and 0xf. A new code here must still use a
	 * sub code not already listed, or two names would share one value.
	 */
	public final static int MHG_ERR_SEARCHMEMBERWITHTYPE = MAKE_ECODE(0x4, 0x1);
	public final static int MHG_ERR_SEARCHFOLLOWERS = MAKE_ECODE(0x4, 0x2);
	public final static int MHG_ERR_SEARCHID = MAKE_ECODE(0x4, 0x4);
	public final static int MHG_ERR_SEARCHNICKNAME = MAKE_ECODE(0x4, 0x5);
	public final static int MHG_ERR_SEARCHNICKINLIST = MAKE_ECODE(0x4, 0x6);
	public final static int MHG_ERR_SEARCHNICKINFOLLOWERS = MAKE_ECODE(0x4,
			0x7);

	public final static int MHG_ERR_INVALIDRELATIONTYPE = MAKE_ECODE(0x4, 0xa);
	public final static int MHG_ERR_INVALIDUSERCOUNT = MAKE_ECODE(0x4, 0xb);
	public final static int MHG_ERR_GETPROFILELIST = MAKE_ECODE(0x4, 0xc);
	public final static int MHG_ERR_GETPRESENCELIST = MAKE_ECODE(0x4, 0xe);
	public final static int MHG_ERR_DELETEMEMBERLIST = MAKE_ECODE(0x4, 0x10);
	public final static int MHG_ERR_CHECKIFISMEMBER = MAKE_ECODE(0x4, 0x11);
	public final static int MHG_ERR_MAXINRELATION = MAKE_ECODE(0x4, 0x12);
	public final static int MHG_ERR_NOADDINRELATION = MAKE_ECODE(0x4, 0x13);

	public final static int MHG_ERR_GETBRIEFPROFILELIST = MAKE_ECODE(0x4, 0x14);
	public final static int MHG_ERR_GETME2DAYIDONWHITELIST = MAKE_ECODE(0x4,
			0x15);
	public final static int MHG_ERR_TOOMANYPARAMETERS = MAKE_ECODE(0x4, 0x16);
	public final static int MHG_ERR_GETONLINEUSERLISTNOTINRELATION = MAKE_ECODE(
			0x4, 0x17);
	public final static int MHG_ERR_GETRANKINGLISTNOTINRELATION = MAKE_ECODE(
			0x4, 0x18);
	public final static int MHG_ERR_SEARCHTOOLONGWORD = MAKE_ECODE(0x4, 0x19);

	/**
	 * Category 0x5 skips sub code 0xf; MHG_ERR_LONGMSG is 0x50012, or 327698.
	 */
	public final static int MHG_ERR_GETNORMALMSGLIST = MAKE_ECODE(0x5, 0x1);
	public final static int MHG_ERR_GETNOTIMSGLIST = MAKE_ECODE(0x5, 0x2);
	public final static int MHG_ERR_INVALIDMESSAGEKIND = MAKE_ECODE(0x5, 0x3);
	public final static int MHG_ERR_DELETENORMALRECENTMSG = MAKE_ECODE(0x5,
			0x4);
	public final static int MHG_ERR_UPDATENORMALMSGDELETED = MAKE_ECODE(0x5,
			0x5);
	public final static int MHG_ERR_INSERTMSGINBOX = MAKE_ECODE(0x5, 0x6);
	public final static int MHG_ERR_UPDATEMSGINRECENTBOX = MAKE_ECODE(0x5, 0x7);
	public final static int MHG_ERR_SENDSERVERPUSH = MAKE_ECODE(0x5, 0x8);
	public final static int MHG_ERR_GETNORMALMSGDETAILLIST = MAKE_ECODE(0x5,
			0x9);
	public final static int MHG_ERR_GETNOTIMSGDETAILLIST = MAKE_ECODE(0x5, 0xa);

	public final static int MHG_ERR_UPDATEMSGREADLOG = MAKE_ECODE(0x5, 0xb);
	public final static int MHG_ERR_GETMSGREADLOG = MAKE_ECODE(0x5, 0xc);
	public final static int MHG_ERR_GETNEWMSGCOUNT = MAKE_ECODE(0x5, 0xd);
	public final static int MHG_ERR_GETNEWNOTICECOUNT = MAKE_ECODE(0x5, 0xe);
	public final static int MHG_ERR_BLOCKEDUSER = MAKE_ECODE(0x5, 0x10);
	public final static int MHG_ERR_BLACKLISTUSER = MAKE_ECODE(0x5, 0x11);
	public final static int MHG_ERR_LONGMSG = MAKE_ECODE(0x5, 0x12);

	/**
	 * Category 0x6 holds a single code, 0x60001.
	 */
	public final static int MHG_ERR_GETACHIEVEINFOLIST = MAKE_ECODE(0x6, 0x1);

	/**
	 * Category 0x7 runs from 0x1 to 0xc; MHG_ERR_WRONGRANKINGINPUT is 0x7000C, or 458764.
	 */
	public final static int MHG_ERR_SETRANKING = MAKE_ECODE(0x7, 0x1);
	public final static int MHG_ERR_GETRANKINGSCHEMALIST = MAKE_ECODE(0x7, 0x2);
	public final static int MHG_ERR_GETMAINRANKINGFORGAME = MAKE_ECODE(0x7, 0x3);
	public final static int MHG_ERR_GETRANKINGBYIDLIST = MAKE_ECODE(0x7, 0x4);
	public final static int MHG_ERR_GETRANKINGLIST = MAKE_ECODE(0x7, 0x5);
	public final static int MHG_ERR_GETGROUPRANKINGLIST = MAKE_ECODE(0x7, 0x6);
	public final static int MHG_ERR_GETRANKINGBYID = MAKE_ECODE(0x7, 0x7);
	public final static int MHG_ERR_GETRANKINGLISTONUSER = MAKE_ECODE(0x7, 0x8);
	public final static int MHG_ERR_GETDEFAULTRANKING = MAKE_ECODE(0x7, 0x9);
	public final static int MHG_ERR_GETFRIENDRANKINGLIST = MAKE_ECODE(0x7, 0xa);

	public final static int MHG_ERR_NORANKINGSCHEMA = MAKE_ECODE(0x7, 0xb);
	public final static int MHG_ERR_WRONGRANKINGINPUT = MAKE_ECODE(0x7, 0xc);

	// Category in the upper 16 bits, sub code in the lower 16 bits
	public static int MAKE_ECODE(int code, int subcode) {
		// Combines the parts with OR rather than addition, so they stay separable only while
		// subcode is below 0x10000; a larger subcode sets category bits. value >>> 16 recovers the
		// category and value & 0xFFFF the sub code. A code of 0x8000 or more would set the sign
		// bit and make the result negative.
		return ((code << 16) | (subcode));
	}
}
