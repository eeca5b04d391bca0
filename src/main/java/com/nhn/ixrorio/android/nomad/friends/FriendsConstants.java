package com.nhn.ixrorio.android.nomad.friends;

/**
 * LIST_COUNT is the page size, and friend lists shorter than it get their more button hidden.
 * Relation types are byte codes from 1 to 4.
 */
public class FriendsConstants {
	/**
	 * 로그 구분자
	 */
	public final static String LOG_TAG = "NOMAD_FRIENDS";
	
	/**
	 * 요청 성공 유무
	 */
	public final static int NOMAD_RESPONSE_OK = 0;

	/**
	 * 친구목록 요청시 한번에 요청한는 건수
	 */
	public final static int LIST_COUNT = 25 ;
	/**
	 * 친구목록 전체
	 */
	public final static int LIST_ALL = 500;

	/**
	 * 단말기 플렛폼
	 */
	public final static int ANDROID_PLATFORM = 2;
	
	/**
	 * 최대 친구 갯수
	 */
	public final static int MAX_FRIENDS = 500;
	
	/**
	 * 친구목록의 친구 관성타입 : Friends (실친구)
	 */
	public final static byte RELATION_TYPE_FRIENDS = 1;
	/**
	 * 친구목록의 친구 관성타입 : Block (차단)
	 */
	public final static byte RELATION_TYPE_BLOCK = 2;
	/**
	 * 친구목록의 친구 관성타입 : Add me (친구추가 나를 누구나)
	 */
	public final static byte RELATION_TYPE_ADDME = 3;
	/**
	 * 친구목록의 친구 관성타입 : Recommend (추천친구)
	 */
	public final static byte RELATION_TYPE_RECOMMEND = 4;
}
