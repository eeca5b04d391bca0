/*
 * Collects the library's shared integer codes, preference key names and user-facing error texts as
 * static fields. Crypt types, result codes, connect types and error codes are compile-time
 * constants. The five message strings are filled once by the static initializer, according to
 * StringUtil.checkLocale("ja"). Those message fields are not final, so any code can overwrite them
 * after the class loads.
 */
package com.nhncorp.ixrorio.android.silos.model;

import com.ixrorio.nomad.util.StringUtil;

/**
 * The Constants of Silos Library.
 *
 */
public class SilosConstants {
    // Crypt Type
    public static final int CRYPTTYPE_NONE = 0;
    public static final int CRYPTTYPE_RSA = 1;
    public static final int CRYPTTYPE_AES = 2;

    // Fail Code
    public static final int FAIL_DEVICE_LOGIN_CODE = 9998;
    /**
     * Both fail codes are plain positive decimals, distinct from SUCCESS_CODE 0 and outside the
     * hex error range declared below.
     */
    public static final int SOCKET_TIME_OUT = 9999;

    // Success Code
    public static final int SUCCESS_CODE = 0;


    // SSO Login
    public static final int SSOLOGIN_TYPE = 0;

    // Connect Type
    public static final int INITIALIZE = 1;
    /**
     * Connect types are consecutive values, running from INITIALIZE = 1 to RESET_AND_IDP_LOGIN =
     * 8.
     */
    public static final int DEVICE_LOGIN = 2;
    public static final int IDP_LOGIN = 3;
    public static final int IDP_AUTO_LOGIN = 4;
    public static final int LOGOUT = 5;
    public static final int GET_LOGIN_MEMBERINFO = 6;
    public static final int GET_SESSION_AUTH_DATA = 7;
    public static final int RESET_AND_IDP_LOGIN = 8;

    // some common constants
    public static final String LOGTAG = "SILOS";
    public static final String SILOS_SSO_TICKET_NAME = "SILOS_TICKET";
    /**
     * With the top bit set, both bounds are negative ints: the start is -2147442688 and the end is
     * -2147418113. The start is still below the end in a signed comparison, and every ERR_ code
     * from 0x8000A000 to 0x8000D000 falls inside the range.
     */
    public static final int ERROR_RANGE_START = 0x8000A000;
    public static final int ERROR_RANGE_END = 0x8000FFFF;

    public static final int SILOS_TIMEOUT = 5000;

    // SilosError Code
    public static final int ERR_NOT_EXIST_AUTH_DATA = 0x8000A000;
    public static final int ERR_WRITE_AUTH_DATA_FAIL = 0x8000A001;
    public static final int ERR_INVALID_USING_API = 0x8000B000;
    public static final int ERR_INVALID_ARGUMENT = 0x8000C000;
    public static final int ERR_TIME_OUT = 0x8000C001;
    public static final int ERR_INVALID_SYSTEM_INFO = 0x8000D000;

    /**
     * These three codes lie outside ERROR_RANGE_START to ERROR_RANGE_END; for example 0x81000002
     * is -2130706430, above the end bound, so a check on that interval does not cover them.
     */
    public static final int ERR_EXIST_SNO = 0x81000002;
    public static final int ERR_PUNISH_USER = 0x81000006;
    public static final int ERR_WITHDRAW_USER = 0x81000005;

    /**
     * Left unassigned at declaration and filled by the static block below; being non-final, any
     * code can reassign them.
     */
    public static String ERR_WAIT_MESSAGE_STRING;
    public static String ERR_INVALID_USING_API_STRING;
    public static String ERR_TIME_OUT_STRING;
    public static String ERR_INVALID_SYSTEM_INFO_STRING;
    public static String ERR_COMMON_STRING;

    // preference keys
    public final static String PREFERENCE_MEMBERNO = "SNO";
    public final static String PREFERENCE_IDPCODE = "IDPCODE";
    public final static String PREFERENCE_DEVICEID = "DEVICEID";
    public final static String PREFERENCE_IDPUSERID = "IDPUSERID";
    public final static String PREFERENCE_IDPUSERNO = "IDPUSERNO";

    public final static String PREFERENCE_NICKNAME = "NICKNAME";
    public final static String PREFERENCE_NAME = "NAME";
    public final static String PREFERENCE_SEX = "SEX";
    public final static String PREFERENCE_AGE = "AGE";
    public final static String PREFERENCE_BIRTH = "BIRTH";
    public final static String PREFERENCE_PHONENO = "PHONENO";
    public final static String PREFERENCE_EMAIL = "EMAIL";
    public final static String PREFERENCE_MESSENGERID = "MESSENGERID";

    public final static String PREFERENCE_OAUTHPROVIDER = "OAUTHPROVIDER";
    public final static String PREFERENCE_OAUTHUSERID = "OAUTHUSERID";

    public final static String PREFERENCE_LASTLOGIN = "LAST";

    public final static String PREFERENCE_AUTHDATA = "ADATA_";

    /**
     * Runs once, when the class is initialized, so the messages are not recomputed if the locale
     * changes later. The Japanese texts apply only when checkLocale("ja") returns true; every
     * other locale gets the Korean texts.
     */
    static
    {
        if (StringUtil.checkLocale("ja"))
        {
            ERR_WAIT_MESSAGE_STRING = "しばらくしてからもう一度お試しください。";
            ERR_INVALID_USING_API_STRING = "リクエストを処理できませんでした。しばらくしてからもう一度お試しください。";
            ERR_TIME_OUT_STRING = "処理がタイムアウトしました。しばらくしてからもう一度お試しください。";
            ERR_INVALID_SYSTEM_INFO_STRING = "エラーが発生しました。しばらくしてからもう一度お試しください。";
            ERR_COMMON_STRING = "エラーが発生しました。しばらくしてからもう一度お試しください。";
        }
        else
        {
            ERR_WAIT_MESSAGE_STRING = "잠시 후 다시 시도해 주세요.";
            ERR_INVALID_USING_API_STRING = "처리할 수 없는 요청입니다. 잠시 후 다시 시도해 주세요.";
            ERR_TIME_OUT_STRING = "처리시간이 초과 되었습니다.잠시 후 다시 시도해 주세요.";
            ERR_INVALID_SYSTEM_INFO_STRING = "정보를 받아오지 못하였습니다. 잠시 후 다시 시도해 주세요.";
            ERR_COMMON_STRING = "예상치 못한 에러가 발생했습니다. 잠시 후 다시 시도해 주세요.";
        }
    }
}
