/*
 * Holds string constants that each give the binary class name of one message type nested in
 * HSPLSXDRClientAppMessage_v1_003, so other code can name a message type by a fixed string. Each
 * value is the outer class's fully qualified name, a '$', then the nested type's simple name; that
 * is the binary-name form Java reflection accepts for nested classes. Most entries come in pairs
 * whose names end in Req and Ans, and a few name shared structures. The class has no state and no
 * methods.
 */
package com.nhncorp.ixrorio.android.silos.model.XDR;

/**
 * Declared final, so it cannot be subclassed. Its fields are compile-time String constants, which
 * Java copies into every class that reads them, so an edited value only takes effect once those
 * classes are recompiled.
 */
public final class HSPLSXDRMessage
{
    public static final String MSG_104793370 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRIDPLogInReq_v1_003";
    /**
     * The nested name is spelled 'Mappping' with three p's, here and in the other Mappping
     * entries. A binary-name lookup compares text exactly, so this string must match the declared
     * nested class name character for character.
     */
    public static final String MSG_116074474 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRMapppingDeviceToIdpIdAns_v1_003";
    public static final String MSG_124414282 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRRegClientSessionKeyReq_v1_003";
    public static final String MSG_124698042 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRIDPLogInAns_v1_003";
    public static final String MSG_139895306 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRLogOutAns_v1_003";
    public static final String MSG_144632618 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRGetServerPublicKeyAns_v1_003";
    public static final String MSG_148671402 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRCheckLogInStatusReq_v1_003";
    public static final String MSG_153172154 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRIDPAutoLogInAns_v1_003";
    public static final String MSG_166991338 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRLogOutReq_v1_003";
    public static final String MSG_175251850 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRCheckIDPTicketForBillingReq_v1_003";
    public static final String MSG_189690538 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRDeviceLogInReq_v1_003";
    public static final String MSG_208301962 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRExportByOAuthReq_v1_003";
    /**
     * This is the first entry with neither a Req nor an Ans suffix. Like AuthData,
     * SessionAuthData, ServerSignInfo and OAuthData below, it names a structure rather than one
     * side of an exchange.
     */
    public static final String MSG_212968538 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRMemberInfo_v1_003";
    public static final String MSG_223314538 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRAuthData_v1_003";
    /**
     * Entries are ordered by the digits of the constant name compared as text, not as numbers.
     * That is why MSG_22653866 falls between MSG_223314538 and MSG_229665498.
     */
    public static final String MSG_22653866 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRDeviceLogInAns_v1_003";
    public static final String MSG_229665498 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRMapppingDeviceToIdpIdReq_v1_003";
    public static final String MSG_229684986 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRResetDeviceAns_v1_003";
    public static final String MSG_23152074 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRSessionAuthData_v1_003";
    public static final String MSG_247025290 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRServerSignInfo_v1_003";
    public static final String MSG_251049178 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRCheckIDPTicketForBillingAns_v1_003";
    public static final String MSG_258353850 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRDeleteSessionAns_v1_003";
    public static final String MSG_263928410 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRImportByOAuthReq_v1_003";
    public static final String MSG_27006506 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRGetServerPublicKeyReq_v1_003";
    public static final String MSG_29095850 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRResetDeviceReq_v1_003";
    /**
     * Names the encrypted-message wrapper type. Its value has the same outer-class prefix as the
     * request and answer entries.
     */
    public static final String MSG_29850618 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDREncryptedMessage_v1_003";
    public static final String MSG_38737130 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRImportByOAuthAns_v1_003";
    public static final String MSG_40298154 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDROAuthData_v1_003";
    public static final String MSG_43472778 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRMapppingDeviceToIdpIdForBillingReq_v1_003";
    public static final String MSG_66187290 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRExportByOAuthAns_v1_003";
    public static final String MSG_69469722 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRRegClientSessionKeyAns_v1_003";
    public static final String MSG_70631562 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRCheckLogInStatusAns_v1_003";
    public static final String MSG_73147098 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRMapppingDeviceToIdpIdForBillingAns_v1_003";
    public static final String MSG_79470442 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRIDPAutoLogInReq_v1_003";
    /**
     * Names the message header type. It is listed among the other entries by the same digit order
     * rather than being placed first.
     */
    public static final String MSG_85629018 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRMessageHeader_v1_003";
    public static final String MSG_87758410 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRDataTypeAESKeyInfo_v1_003";
    /**
     * Every value carries the _v1_003 suffix on both the outer and the nested name, so these
     * constants refer only to that one set of message classes.
     */
    public static final String MSG_94457162 = "com.nhncorp.ixrorio.android.silos.model.XDR.HSPLSXDRClientAppMessage_v1_003$HSPLSXDRDeleteSessionReq_v1_003";
}
