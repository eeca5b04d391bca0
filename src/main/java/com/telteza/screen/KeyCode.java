/*
 * Key code constants plus two converters. getCode4String turns a key name from the screen config's
 * key_code attribute into one of these codes. getWipiTouchEvent turns an Android touch action into
 * the event kind that KeyButton forwards with that code.
 */
package com.telteza.screen;

import android.view.MotionEvent;

/**
 * WIPIのキーコード
 */
public class KeyCode {
	/**
	 * Returned for a null or unrecognised name, and KeyButton still sends it as its key code.
	 */
	public static final int MH_KEY_UNKNOWN = 0x0;
	public static final int MH_KEY_UP  = -1;    /**< Joy Up 	*/
	public static final int MH_KEY_DOWN  = -2;  /**< Joy Down 	*/
	public static final int MH_KEY_LEFT  = -3;  /**< Joy Left 	*/
	public static final int MH_KEY_RIGHT   = -4;/**< Joy Right 	*/
	public static final int MH_KEY_SELECT  = -5;/**< Joy Select */

	/**
	 * Character keys use their ASCII values ('#' 0x23, '*' 0x2A, digits 0x30 to 0x39), while
	 * joystick and function keys are negative, so the two groups cannot collide.
	 */
	public static final int MH_KEY_POUND = 0x23;          /**< #        */
	static final int MH_KEY_ASTERISK  =  0x2A;              /**< *        */
	static final int MH_KEY_0 = 0x30;   /**< 0        */
	static final int MH_KEY_1 = 0x31;   /**< 1        */
	static final int MH_KEY_2 = 0x32;   /**< 2        */
	static final int MH_KEY_3 = 0x33;   /**< 3        */
	static final int MH_KEY_4 = 0x34;   /**< 4        */
	static final int MH_KEY_5 = 0x35;   /**< 5        */
	static final int MH_KEY_6 = 0x36;   /**< 6        */
	static final int MH_KEY_7 = 0x37;   /**< 7        */
	static final int MH_KEY_8 = 0x38;   /**< 8        */
	static final int MH_KEY_9 = 0x39;   /**< 9        */
	static final int MH_KEY_SOFT1  = -6;
	static final int MH_KEY_SOFT2  = -7;
	static final int MH_KEY_SOFT3 = -8;
	static final int MH_KEY_CLEAR  = -16;
	static final int MH_KEY_SEND  = -10;
	static final int MH_KEY_END  = -11;
	static final int MH_KEY_POWER  = -12;

	 static final int MH_KEY_SIDE_UP  = -13;       /**< Up    */
	 static final int MH_KEY_SIDE_DOWN  = -14;     /**< Down  */
	 static final int MH_KEY_SIDE_SEL  = -15;      /**< Select */

	static final int MH_KEY_FLIPDOWN  = -17;         /**< Flip Down */
	static final int MH_KEY_FLIPUP  = -18;           /**< Flip Up */
	static final int MH_KEY_CAMERA  = -19;           /**< Camera */
	static final int MH_KEY_EARPIECE  = -22;           /**< Earpiece */

	/**
	 * Matching is exact and case-sensitive: "OK" gives MH_KEY_SELECT and "CANCEL" gives
	 * MH_KEY_CLEAR, but "ok" gives 0. Names with no branch here, such as "POWER" or "CAMERA", also
	 * give MH_KEY_UNKNOWN even though constants exist for them.
	 */
	static public int getCode4String( String key_str ){
		if( key_str == null ){
			return 0;
		}
		if(key_str.equals("LEFT")){
			return MH_KEY_LEFT;
		}
		if(key_str.equals("RIGHT")){
			return MH_KEY_RIGHT;
		}
		if(key_str.equals("UP")){
			return MH_KEY_UP;
		}
		if(key_str.equals("DOWN")){
			return MH_KEY_DOWN;
		}
		if(key_str.equals("OK")){
			return MH_KEY_SELECT;
		}
		if(key_str.equals("CANCEL")){
			return MH_KEY_CLEAR;
		}
		if(key_str.equals("#")){
			return MH_KEY_POUND;
		}
		if(key_str.equals("*")){
			return MH_KEY_ASTERISK;
		}
		if(key_str.equals("SOFT1")){
			return MH_KEY_SOFT1;
		}
		if(key_str.equals("SOFT2")){
			return MH_KEY_SOFT2;
		}
		if(key_str.equals("SOFT3")){
			return MH_KEY_SOFT3;
		}
		if(key_str.equals("0")){
			return MH_KEY_0;
		}
		if(key_str.equals("1")){
			return MH_KEY_1;
		}
		if(key_str.equals("2")){
			return MH_KEY_2;
		}
		if(key_str.equals("3")){
			return MH_KEY_3;
		}
		if(key_str.equals("4")){
			return MH_KEY_4;
		}
		if(key_str.equals("5")){
			return MH_KEY_5;
		}
		if(key_str.equals("6")){
			return MH_KEY_6;
		}
		if(key_str.equals("7")){
			return MH_KEY_7;
		}
		if(key_str.equals("8")){
			return MH_KEY_8;
		}
		if(key_str.equals("9")){
			return MH_KEY_9;
		}
		if(key_str.equals("SEND")){
			return MH_KEY_SEND;
		}
		if(key_str.equals("END")){
			return MH_KEY_END;
		}
		// default
		return MH_KEY_UNKNOWN;
	}

	/**
	 * android styleのイベントをWIPIイベントスタイルに
	 * @param action
	 * @return
	 */
	static int getWipiTouchEvent( int action ){
		// -1 marks actions to ignore, ACTION_DOWN becomes 1 and ACTION_UP becomes 2. The UP case
		// has no break, but since it is the last case it leaves the switch the same way.
		int wipiTouchAction = -1;
		switch( action ) {
		case MotionEvent.ACTION_DOWN: {
			wipiTouchAction = 1;
			break;
		}
		case MotionEvent.ACTION_UP: {
			wipiTouchAction = 2;
		}
		}
		return wipiTouchAction;
	}
}
