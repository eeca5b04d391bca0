/*
 * Defines the shared string and integer constants that the push service and its client apps must
 * agree on: intent action names, intent extra keys, state codes, message parameter keys and a
 * permission name. Each value is matched by exact string or number at both ends, so changing one
 * breaks exchange with any component built against the old value.
 */
package kr.ixrorio.android.npush.service;

public class NPushMessageDefine {
	public static final String TAG = "NPush";

	public static final String NOTIFICATION_RECEIVE_INTENT = "kr.ixrorio.android.npush.intent.action.RECEIVE";

	public static final String INFORM_STATUS_INTENT = "kr.ixrorio.android.npush.intent.action.INFORM_STATUS";

	/**
	 * Request actions pair with response actions: SUBSCRIBE with SUBSCRIBE_RES, UNSUBSCRIBE with
	 * UNSUBSCRIBE_RES, GETSTATE with CURRENTSTATE and GETVERSION with CURRENTVERSION.
	 */
	public static final String REQUEST_SUBSCRIBE_INTENT = "kr.ixrorio.android.npush.intent.action.SUBSCRIBE";
	public static final String RESPONSE_SUBSCRIBE_INTENT = "kr.ixrorio.android.npush.intent.action.SUBSCRIBE_RES";

	public static final String REQUEST_UNSUBSCRIBE_INTENT = "kr.ixrorio.android.npush.intent.action.UNSUBSCRIBE";
	public static final String RESPONSE_UNSUBSCRIBE_INTENT = "kr.ixrorio.android.npush.intent.action.UNSUBSCRIBE_RES";

	public static final String REQUEST_GETSTATE_INTENT = "kr.ixrorio.android.npush.intent.action.GETSTATE";
	public static final String RESPONSE_GETSTATE_INTENT = "kr.ixrorio.android.npush.intent.action.CURRENTSTATE";

	public static final String REQUEST_GETVERSION_INTENT = "kr.ixrorio.android.npush.intent.action.GETVERSION";
	public static final String RESPONSE_GETVERSION_INTENT = "kr.ixrorio.android.npush.intent.action.CURRENTVERSION";

	public static final String UPGRADE_INTENT = "kr.ixrorio.android.npush.intent.action.UPGRADE";
	public static final String EXTRA_VERSION = "version";

	/**
	 * Extra keys are case-sensitive, so categoryid here differs from the categoryId used by
	 * PARAM_CATEGORY_ID below.
	 */
	public static final String EXTRA_TARGET_ID = "targetId";
	public static final String EXTRA_APPLICATION_CATEGORY_ID = "categoryid";
	public static final String EXTRA_APPLICATION_SERVICE_ID = "serviceid";
	public static final String EXTRA_APPLICATION_PENDING_INTENT = "app";
	public static final String EXTRA_APPLICATION_KEEPALIVE = "keepalive";

	public static final String EXTRA_STATE = "state";
	public static final String EXTRA_STATUS = "staus";

	/**
	 * NPush 가 연결 된 것을 나타냄
	 */
	public static final int STAT_NNI_CONNECTED = 0;

	/**
	 * NPush 가 연결이 끊긴 것을 나타냄
	 */
	public static final int STAT_NNI_DISCONNECTED = 1;

	/**
	 * NPush서비스 업그레이드가 시작됨.
	 */
	public static final int STAT_UPGRADE_STARTED = 2;

	/**
	 * NPush서비스의 업그레이드가 종료됨.
	 */
	public static final int STAT_UPGRADE_FINISHED = 3;

	/**
	 * NPush 의 업그레이드가 실패됨.
	 */
	public static final int STAT_UPGRADE_FAILED = 4;

	/**
	 * Keys for message parameters, kept separate from the EXTRA_ intent keys above.
	 */
	public static final String PROTOCOL_PARAMETER = "parameter";

	public static final String PARAM_CATEGORY_ID = "categoryId";
	public static final String PARAM_SERVICE_ID = "serviceId";
	public static final String PARAM_EVENT_ID = "eventId";
	public static final String PARAM_FROM = "from";
	public static final String PARAM_MESSAGE = "message";

	/**
	 * 본인
	 */
	public final static String Self = "nniclient_self";

	/**
	 * Permission name tied to push message broadcasts; an Android app can hold it only after
	 * declaring it in its manifest.
	 */
	public static final String BROADCAST_PERMISSION = "kr.ixrorio.android.npush.permission.PUSH_MESSAGE";
}
