/*
 * Helpers for the login screens. They build login, terms, device-mapping and billing URLs from the
 * configured login host and the current game id, check phone, id and password input, format phone
 * numbers, and read display rotation and the deploy phase from manifest meta-data. Every URL
 * builder except getLoginPage returns null if any step throws. The validators are regex or length
 * checks, and isValidPassword also shows a LoginAlert when it fails.
 */
package com.nhn.ixrorio.android.nomad.login;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.Surface;
import android.view.WindowManager;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.BASE64;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.NHNBase64;
import com.ixrorio.nomad.util.StringUtil;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;

import java.net.URLEncoder;
import java.util.regex.Pattern;

public class LoginUtil {
    /**
     * Alert texts, loaded again from resources on every isValidPassword call.
     */
    private String passwordMismatchMessage = null;
    private String passwordLengthMessage = null;

    private static final String logTag = "LoginUtil";

    public String getProvisionPage(Context context, int aProvisionID) {
        String fullUrl = null;

        try {
            NomadConfigFactory factory = new NomadConfigFactory();

            // Common terms go to the use-terms URL when the locale is exactly JP and to the login
            // host's terms page otherwise; the privacy ID and any unknown ID both give the privacy
            // URL.
            switch (aProvisionID) {
                case LoginConstants.MOBILE_IXRORIO_USE_PROVISION_ID:
                    fullUrl = factory.getUseTermsUrl();
                    break;
                case LoginConstants.MOBILE_IXRORIO_COMMON_TERMS_ID:
                    if ("JP".equals(AppUtil.getLocale())) {
                        fullUrl = factory.getUseTermsUrl();
                    } else {
                        fullUrl = factory.getLoginUrl() + "/hsp/terms.nhn?m=serviceCommon&type=APP";
                    }
                    break;
                case LoginConstants.PRIVATE_INFOMATION_USE_ID:
                default:
                    fullUrl = factory.getPrivacyUrl();
                    break;
            }
        } catch (Exception e) {
            // error
        }

        return fullUrl;
    }

    /**
     * 하나겜 로그인 페이지
     * 
     * @param flags
     *            1번 비트가 켜져 있으면 아이디를 read only로 한다.
     * @return
     */
    public String getLoginPage(Context context, int flags) {
        String fullUrl = null;
        String gameId = "";
        int gameNo = 0;
        // Three independent try blocks: a failure in one keeps that step's default (empty game id,
        // game number 0, no id parameter) and the other steps still run.
        try {
            MHGContainer container = MHGContainer.getInstance();
            gameId = container.getMobileIxrorio().getGameDataInterface().getGameId();
            gameNo = container.getMobileIxrorio().getGameDataInterface().getGameNo();
        } catch (Exception e) {
            // error
        }
        String encodedHid = "";
        try {
            MHGContainer container = MHGContainer.getInstance();
            // The last login id stored for this game and device is Base64 encoded and prefilled as
            // the id parameter.
            SilosConnectorApi silosConnectorApi = new SilosConnectorApi(context, gameNo, container.getUdid());
            String hid = silosConnectorApi.getLastLoginId();
            if (hid != null && !"".equals(hid)) {
                encodedHid = new BASE64(false).encode(hid);

                Log.d(logTag, "decode hid : " + new BASE64(false).decodeAsString(encodedHid));
                // Base64 결과를 URL 파라미터로 쓰기 위해 URL 인코딩한다.
                encodedHid = URLEncoder.encode(encodedHid);
            }
        } catch (Exception e) {

        }

        try {
            NomadConfigFactory factory = new NomadConfigFactory();
            fullUrl = factory.getLoginUrl() + "/hsp/login.nhn?gid=" + gameId;
            if (encodedHid != null && !"".equals(encodedHid.trim())) {
                fullUrl += "&id=" + encodedHid;
            }
        } catch (Exception e) {
        }

        // Bit 0 of flags selects read-only: flags 3 gives 3 & 1 = 1 and readonly=Y, while flags 2
        // gives 0 and readonly=N.
        if ((flags & 1) > 0) {
            return fullUrl + "&readonly=Y";
        } else {
            return fullUrl + "&readonly=N";
        }

    }

    /**
     * 디바이스 번호를 계정모듈 HID와 매핑하기 위한 로그인 페이지
     * 
     * @return
     */
    public String getMappingDeviceLoginPage(Context context, String nickName) {
        String fullUrl = null;

        try {
            MHGContainer container = MHGContainer.getInstance();
            String gameId = container.getMobileIxrorio().getGameDataInterface().getGameId();

            // The nickname bytes use the platform default charset and are encoded with NHNBase64
            // and then URL encoded for the malias parameter; a null nickname throws inside the
            // try, and the method returns null.
            String encodedMalias = new String(NHNBase64.encode(nickName.getBytes()));
            Log.d(logTag, "NickName : " + nickName);
            Log.d(logTag, "base64 NickName : " + encodedMalias);
            Log.d(logTag, "base64 NickName URLEncode : " + URLEncoder.encode(encodedMalias));

            NomadConfigFactory factory = new NomadConfigFactory();
            fullUrl = factory.getLoginUrl() + "/hsp/mappingDeviceToHID.nhn?gbnUI=2012&malias=" + URLEncoder.encode(encodedMalias) + "&gid=" + gameId;
        } catch (Exception e) {
            // error
        }

        return fullUrl;
    }
    
    /**
     * 디바이스 번호를 계정모듈 HID와 매핑하기 위한 로그인 페이지 URL 반환
     * 
     * @return
     */
    public String getLoginPageUrlForBilling(String nickName) {
        String fullUrl = null;

        try {
            MHGContainer container = MHGContainer.getInstance();
            String gameId = container.getMobileIxrorio().getGameDataInterface().getGameId();

            // Same malias path as the device-mapping page but through BASE64(false), with
            // from=billing added; failures are logged and give null.
            String encodedMalias = URLEncoder.encode(new BASE64(false).encode(nickName));
            Log.d(logTag, "NickName : " + nickName);
            Log.d(logTag, "base64 NickName URLEncode : " + encodedMalias);

            NomadConfigFactory factory = new NomadConfigFactory();
            fullUrl = factory.getLoginUrl() + "/hsp/mappingDeviceToHID.nhn?gid=" + gameId + "&from=billing&malias=" + encodedMalias;
        } catch (Exception e) {
            Log.e(logTag, e.getLocalizedMessage(), e);
        }

        return fullUrl;
    }
    
    /**
     * HID 비밀번호 확인 페이지 URL 반환
     * 
     * @return
     */
    public String getPwdCheckPageUrlForBilling(String userId) {
        String fullUrl = null;

        try {
            // The user id is Base64 encoded and then URL encoded into the id parameter.
            String encodedId = URLEncoder.encode(new BASE64(false).encode(userId));
            NomadConfigFactory factory = new NomadConfigFactory();
            fullUrl = factory.getLoginUrl() + "/hsp/authIdentity.nhn?id=" + encodedId;
        } catch (Exception e) {
            Log.e(logTag, e.getLocalizedMessage(), e);
        }

        return fullUrl;
    }

    /**
     * Pattern.matches needs the whole string to match: "01012345678" passes and "010-1234-5678"
     * fails.
     */
    public boolean mobileRegularExpressionValidate(String phoneNo) {
        // 10 or 11 digit number
        return Pattern.matches("\\d{10}|\\d{11}", phoneNo);
    }

    /**
     * The whole string must be 4 to 12 lowercase letters or digits: "abc1" passes, while "Abc1"
     * and "abc" fail.
     */
    public boolean idRegularExpressionValidate(String phoneNo) {
        return Pattern.matches("^[a-z0-9]{4,12}", phoneNo);
    }

    /**
     * The mismatch check runs before the length check, so at most one alert appears; a matching
     * password must be 6 to 15 characters inclusive, and aPassWord must be non-null.
     */
    public boolean isValidPassword(Context context, String aPassWord, String aRePassWord) {
        passwordMismatchMessage = StringUtil.getFormatString(context, "nomad_login_alert_dis_match_password_repassword");
        passwordLengthMessage = StringUtil.getFormatString(context, "nomad_login_alert_create_password_under_6_upper_15");
        StringUtil.getFormatString(context, "nomad_login_alert_ok");

        boolean isCheckValidPassword = true;

        if (!aPassWord.equals(aRePassWord)) {
            // 비밀번호와 비밀번호 확인 일치하자 않음.
            // 패스워드를 비교해서 일치하는지 확인하는 부분
            LoginAlert.openAlert(context, passwordMismatchMessage);

            isCheckValidPassword = false;
        } else {
            if (aPassWord.length() < 6) {
                LoginAlert.openAlert(context, passwordLengthMessage);
                isCheckValidPassword = false;
            } else if (aPassWord.length() > 15) {
                LoginAlert.openAlert(context, passwordLengthMessage);
                isCheckValidPassword = false;
            }
        }

        return isCheckValidPassword;
    }

    /**
     * Ten digits become 3-3-4 and eleven become 3-4-4, so "01012345678" gives "010-1234-5678";
     * null or any other length gives an empty string.
     */
    public static String getPhoneNumString(String phoneNum) {
        String string = "";

        if (phoneNum == null) {
            return string;
        }

        if (phoneNum.length() == 10) {
            string = phoneNum.substring(0, 3) + "-" + phoneNum.substring(3, 6) + "-" + phoneNum.substring(6, 10);
        } else if (phoneNum.length() == 11) {
            string = phoneNum.substring(0, 3) + "-" + phoneNum.substring(3, 7) + "-" + phoneNum.substring(7, 11);
        }
        return string;
    }

    /**
     * 화면이 가로 방향인지 여부
     * 
     * @param context
     * @return
     */
    public static boolean isLandScape(Context context) {
        // getOrientation reports the display rotation, so true means a 90 or 270 degree turn from
        // the display's natural orientation.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int orientation = wm.getDefaultDisplay().getOrientation();

        if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
            return true;

        }

        return false;
    }

    /**
     * meta-data "deploy"에 설정된 배포 단계를 Return <br/>
     * 
     * @param context
     * @return
     */
    public static String getDeployPhase(Context context) {
        // DEV is returned when the package has no meta-data or the lookup throws
        // NameNotFoundException; when meta-data exists but has no deploy key, Bundle.getString
        // yields null.
        String returnPhase = "DEV";
        try {
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (app == null || app.metaData == null) {
                return "DEV";
            }
            returnPhase = app.metaData.getString("deploy");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, e.getLocalizedMessage(), e);
        }
        return returnPhase;
    }
}
