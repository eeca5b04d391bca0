/*
 * Shared constants for the login flow: layout parameters, visibility values, request and result
 * codes, terms service codes, and lookup tables from carrier code to carrier name, from name back
 * to code, and from index to view name. The static blocks fill the tables when the class loads.
 */
package com.nhn.ixrorio.android.nomad.login;

import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

public class LoginConstants {
	final public static String NOMAD_LOGIN_INFO = "nomadLoginInfo";

	/**
	 * -1 and -2 are Android's MATCH_PARENT and WRAP_CONTENT: the first instance fills the width
	 * and wraps the height, the second fills both. Each instance is shared by every user of it.
	 */
	final public static LinearLayout.LayoutParams LinearLayoutParamsFillWarp = new LinearLayout.LayoutParams(-1, -2);
	final public static LinearLayout.LayoutParams LinearLayoutParamsFillFill = new LinearLayout.LayoutParams(-1, -1);

	/**
	 * Same values as View.INVISIBLE and View.VISIBLE.
	 */
	public static final int INVISIBILITY = 4;
	public static final int VISIBILITY = 0;

	public static final int ID_PROVIDER = 0;

	public static final int INTENT_LOGIN = 40;
	public static final int INTENT_FIND_ID_FORM = 41;
	public static final int INTENT_FIND_PASSWORD_FORM = 42;
	public static final int INTENT_MEMBER_JOIN_FORM = 43;
	public static final int INTENT_SELECT_ID_FORM = 44;
	public static final int RESULT_SELECTED_ID = 50;

	public static final int MOBILE_IXRORIO_USE_PROVISION_ID = 71; // 약관 조회 용 서비스 코드
	public static final int PRIVATE_INFOMATION_USE_ID= 72; //개인정보 수집 및 이용 약관 조회용 서비스 코드
	public static final int MOBILE_IXRORIO_COMMON_TERMS_ID = 73; //공통약관 조회용 서비스 코드

	//통신사 코드
	public static final Map<String, String> AGENCY_LIST = new HashMap<String, String>();

	/**
	 * Inverse of AGENCY_LIST, mapping carrier name to its numeric code; the two tables must be
	 * kept in step.
	 */
	public static final Map<String, Integer> AGENCY_LIST_SEARCH = new HashMap<String, Integer>();

	static {
		AGENCY_LIST.put("0", "KT");
		AGENCY_LIST.put("1", "SKT");
		AGENCY_LIST.put("2", "LG");

		AGENCY_LIST_SEARCH.put("KT", 0);
		AGENCY_LIST_SEARCH.put("SKT", 1);
		AGENCY_LIST_SEARCH.put("LG", 2);
	}

    public static final Map<String, String> ID_LIST_VIEW_MAP = new HashMap<String, String>();
    static {
        ID_LIST_VIEW_MAP.put("0", "idList1TextView");
        ID_LIST_VIEW_MAP.put("1", "idList2TextView");
        ID_LIST_VIEW_MAP.put("2", "idList3TextView");
    }
}
