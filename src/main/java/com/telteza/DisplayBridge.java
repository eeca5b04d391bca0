/*
 * Translates between numeric game action codes and phone key codes, gives those keys names, and
 * connects the engine to the annunciator bar and to a text input box held by the activity classes.
 * The key mappings are stateless static switches, and getKeyCode0 and getGameAction0 reverse each
 * other on the action codes they share. The annunciator height lives in ScreenConfig. It is loaded
 * lazily from a system property and then announced to JletActivity's handler. The input box
 * helpers either set fields on an activity's static jf object directly or post numbered messages
 * to BeyondActivity's handler, so text and caret changes arrive asynchronously.
 */
package com.telteza;

import android.os.Message;
import android.text.InputFilter;

import com.telteza.screen.ScreenConfig;
import com.telteza.util.ObjectListener;

public class DisplayBridge {

/////////////////////////////////////////////////////////////////////////////
	// Key definitions given to the Phone Specific implementation
	/////////////////////////////////////////////////////////////////////////////
	static final int MH_KEY_UP			= -1;
	static final int MH_KEY_DOWN		= -2;
	static final int MH_KEY_LEFT		= -3;
	static final int MH_KEY_RIGHT		= -4;
	static final int MH_KEY_SELECT		= -5;
	static final int MH_KEY_SOFT1		= -6;
	static final int MH_KEY_SOFT2		= -7;
	static final int MH_KEY_SOFT3		= -8;
	static final int MH_KEY_SEND		= -10;
	static final int MH_KEY_END			= -11;
	static final int MH_KEY_POWER		= -12;

	static final int MH_KEY_SIDE_UP		= -13;
	static final int MH_KEY_SIDE_DOWN	= -14;
	static final int MH_KEY_SIDE_SEL	= -15;
	static final int MH_KEY_CLEAR		= -16;

	static final int MH_KEY_FLIPDOWN	= -17;
	static final int MH_KEY_FLIPUP		= -18;
	static final int MH_KEY_CAMERA		= -19;
	
	static final int MH_KEY_EARPIECE	= -22;

	/**
	 * Keypad codes equal the character codes of '0' to '9', and the asterisk and pound codes below
	 * are those of '*' and '#'. The function keys above are negative, so the two groups never
	 * overlap.
	 */
	static final int MH_KEY_0			= 0x30;
	static final int MH_KEY_1			= 0x31;
	static final int MH_KEY_2			= 0x32;
	static final int MH_KEY_3			= 0x33;
	static final int MH_KEY_4			= 0x34;
	static final int MH_KEY_5			= 0x35;
	static final int MH_KEY_6			= 0x36;
	static final int MH_KEY_7			= 0x37;
	static final int MH_KEY_8			= 0x38;
	static final int MH_KEY_9			= 0x39;

	static final int MH_KEY_ASTERISK	= 0x2A;
	static final int MH_KEY_POUND		= 0x23;

	/**
	 * QWERTY KEY CODE
	 */
	public static final int MH_KEY_QUERTY_A	= 0x64;
	public static final int MH_KEY_QUERTY_Z  = 0x7D;

	// Maps a game action code to the phone key code.
	public static int getKeyCode0( int mhKey )
	{
		// An action code with no case leaves 0, which matches none of the key constants. For
		// example, action 5 gives MH_KEY_RIGHT (-4), and getGameAction0(-4) returns 5 again.
		int ret = 0;
		switch(mhKey)
		{
			case 1:
				ret = MH_KEY_UP	;
				break;
			case 6:
				ret = MH_KEY_DOWN;
				break;
			case 2:
				ret = MH_KEY_LEFT;
				break;
			case 5:
				ret = MH_KEY_RIGHT;
				break;
			case 8:
				ret = MH_KEY_SELECT;
				break;
			case 90:
				ret = MH_KEY_SOFT1;		// soft1
				break;
			case 91:
				ret = MH_KEY_SOFT2;		// soft2
				break;
			case 92:
				ret = MH_KEY_SOFT3;		// soft3
				break;
			case 11:
				ret = MH_KEY_ASTERISK;
				break;
			case 12:
				ret = MH_KEY_POUND;
				break;
			// Of the keypad digits, only 7 and 9 carry action codes (9 and 10).
			case 9:
				ret = MH_KEY_7;
				break;
			case 10:
				ret = MH_KEY_9;
				break;
			case 99:
				ret = MH_KEY_CLEAR;
				break;
			case 96:
				ret = MH_KEY_SIDE_UP;
				break;
			case 97:
				ret = MH_KEY_SIDE_DOWN;
				break;
			case 98:
				ret = MH_KEY_SIDE_SEL;
				break;
			default:
				break;
		}
		return ret;
	}
	
	public static String getKeyName0( int mhKey )
	{
		// Codes with no case, such as the flip keys, MH_KEY_CAMERA, MH_KEY_EARPIECE and the QWERTY
		// codes, leave this null, so the result can be null.
		String ret = null;
		switch(mhKey)
		{
			case MH_KEY_UP:
				ret = "UP";
				break;
			case MH_KEY_DOWN:
				ret = "DOWN";
				break;
			case MH_KEY_LEFT:
				ret = "LEFT";
				break;
			case MH_KEY_RIGHT:
				ret = "RIGHT";
				break;
			case MH_KEY_SELECT:
				ret = "SELECT";
				break;
			case MH_KEY_SOFT1:
				ret = "SOFT1";
				break;
			case MH_KEY_SOFT2:
				ret = "SOFT2";
				break;
			case MH_KEY_SOFT3:
				ret = "SOFT3";
				break;
			case MH_KEY_SEND:
				ret = "SEND";
				break;
			case MH_KEY_END:
				ret = "END";
				break;
			case MH_KEY_POWER:
				ret = "POWER";
				break;
			case MH_KEY_ASTERISK:
				ret = "ASTERISK";
				break;
			case MH_KEY_POUND:
				ret = "POUND";
				break;
			case MH_KEY_0:
				ret = "0";
				break;
			case MH_KEY_1:
				ret = "1";
				break;
			case MH_KEY_2:
				ret = "2";
				break;
			case MH_KEY_3:
				ret = "3";
				break;
			case MH_KEY_4:
				ret = "4";
				break;
			case MH_KEY_5:
				ret = "5";
				break;
			case MH_KEY_6:
				ret = "6";
				break;
			case MH_KEY_7:
				ret = "7";
				break;
			case MH_KEY_8:
				ret = "8";
				break;
			case MH_KEY_9:
				ret = "9";
				break;
			case MH_KEY_CLEAR:
				ret = "CLEAR";
				break;
			case MH_KEY_SIDE_UP:
				ret = "SIDE_UP";
				break;
			case MH_KEY_SIDE_DOWN:
				ret = "SIDE_DOWN";
				break;
			case MH_KEY_SIDE_SEL:
				ret = "SIDE_SEL";
				break;
		}
		return ret;
	}

	// Maps a phone key code to the game action code; 0 for keys without one, -1 for unknown keys.
	public static int getGameAction0( int mhKey )
	{
		int ret = -1;
		switch(mhKey)
		{
			case MH_KEY_UP:
				ret = 1;
				break;
			case MH_KEY_DOWN:
				ret = 6;
				break;
			case MH_KEY_LEFT:
				ret = 2;
				break;
			case MH_KEY_RIGHT:
				ret = 5;
				break;
			case MH_KEY_SELECT:
				ret = 8;
				break;
			case MH_KEY_SOFT1:
				ret = 90;
				break;
			case MH_KEY_SOFT2:
				ret = 91;
				break;
			case MH_KEY_SOFT3:
				ret = 92;
				break;
			case MH_KEY_7:
				ret = 9;
				break;
			case MH_KEY_9:
				ret = 10;
				break;
			case MH_KEY_ASTERISK:
				ret = 11;
				break;
			case MH_KEY_POUND:
				ret = 12;
				break;
			case MH_KEY_CLEAR:
				ret = 99;
				break;
			case MH_KEY_SIDE_UP:
				ret = 96;
				break;
			case MH_KEY_SIDE_DOWN:
				ret = 97;
				break;
			case MH_KEY_SIDE_SEL:
				ret = 98;
				break;
			// SEND, END, POWER and the digits other than 7 and 9 are recognised but have no action
			// code, and getKeyCode0 never produces them.
			case MH_KEY_SEND:
			case MH_KEY_END:
			case MH_KEY_POWER:
			case MH_KEY_0:
			case MH_KEY_1:
			case MH_KEY_2:
			case MH_KEY_3:
			case MH_KEY_4:
			case MH_KEY_5:
			case MH_KEY_6:
			case MH_KEY_8:
				ret = 0;
				break;
		}
		return ret;
	}
	
	protected int m_w;
	protected int m_h;				// cached screen info

	/**
	 * Both getters return the cached fields without querying the display, so they read 0, the Java
	 * default, until other code assigns them.
	 */
	int getDisWidth(){ return m_w; }
	int getDisHeight(){ return m_h; }
	
	protected static int calcFrameBufferBPL(int screen, int w, int h)
	{ return 0; }		// return Bytes Per Scan Line

//////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * annunciator
	 */
	public void showAnnunciator()
	{
		// A height of zero or less means the value is not yet known. Once a positive height is
		// stored, later calls do nothing, and if the property is absent the next call tries again.
		if(ScreenConfig.getAnnunInfo().height<=0)
		{
			String value = BeyondBridge.getSystemProperty0("wipi_annun_height");
			if(value!=null)
			{
				// Integer.parseInt throws NumberFormatException on a non-numeric property, which
				// leaves the height unchanged and sends no message.
				ScreenConfig.getAnnunInfo().height = Integer.parseInt(value);
				Message msg = new Message();
		        msg.what = 120;
		        msg.obj = value;
		        // Message 120 carries the raw property string, not the parsed int.
		        JletActivity.handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * annunciator height.
	 */
	public int getAnnunciatorHeight()
	{
		return ScreenConfig.getAnnunInfo().height;
	}
	
	/**
	 * Is shown annunciator
	 */
	protected boolean isShownAnnun()
	{
		// This is true only after a positive height has been stored, for example by
		// showAnnunciator.
		return (ScreenConfig.getAnnunInfo().height>0);
	}
	
	/**
	 * Input Swip
	 */

	/**
	 * show swip
	 * @return 1 if the input box exists, otherwise 0
	 */
	public static int showSwip( String initString, int maxLength, int constraint, byte[] resultString )
	{
		// Without BeyondActivity's text field nothing is set up, so the method returns 0 and
		// changes no state.
		if(BeyondActivity.jf == null)
			return 0;

		// A length of 0 or less keeps whatever filters the field already has.
		if (maxLength > 0)
			BeyondActivity.jf.setFilters(new InputFilter[] {
					new InputFilter.LengthFilter(maxLength) });

		// The return-pressed flag is cleared on each call, so it starts false for the new input.
		BeyondActivity.jf._isReturnPressed = false;
		return 1;
	}
	
	/**
	 * setting text
	 * @param text
	 */
	public static void setSwipText( String text )
	{
        // The text is sent as message 101 through BeyondActivity's handler rather than set
        // directly, so it takes effect on the handler's thread and may not be applied yet when
        // this method returns.
        Message msg = new Message();
        msg.what = 101;
        msg.obj = text;
        BeyondActivity.handler.sendMessage(msg);
	}
	
	/**
	 * setting caret position
	 * @param pos
	 */
	public static void setSwipPosition(int pos)
	{
        Message msg = new Message();
        msg.what = 102;
        // The caret position travels in arg1 of message 102, and no range check is made here.
        msg.arg1 = pos;
        BeyondActivity.handler.sendMessage(msg);
	}
	
	/**
	 * setting max text length
	 * @param maxlength
	 */
	public static void setSwipMaxLength(int maxlength) {
		// setFilters replaces the whole filter array with a single length filter, and non-positive
		// lengths leave the existing filters in place.
		if (maxlength > 0) {
			BeyondActivity.jf.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxlength) });
		}
	}
	
	/**
	 * setting swip listener
	 * @param listener
	 */
	public static void setSwipLitener( ObjectListener listener )
	{
		// JletActivity's field wins when both exist. If neither exists, the listener is not stored
		// anywhere.
		if( JletActivity.jf != null )
			JletActivity.jf.objListener = listener;
		else if( CletActivity.jf != null )
			CletActivity.jf.objListener = listener;
	}

	public static void setSwipConstraint( int CONSTRAINT )
	{
		// This uses the same lookup order as setSwipLitener: JletActivity first, then
		// CletActivity, otherwise nothing.
		if( JletActivity.jf != null )
			JletActivity.jf.setConstraint(CONSTRAINT);
		else if( CletActivity.jf != null )
			CletActivity.jf.setConstraint(CONSTRAINT);
	}

	/**
	 * hide swip
	 */
	public static void hideSwip() {
		// The listener is cleared, the field is flagged for reset and the return flag is cleared,
		// on the first field found, JletActivity's before CletActivity's.
		if( JletActivity.jf != null ){
			JletActivity.jf.objListener = null;
			JletActivity.jf.isNeedReset = true;
			JletActivity.jf._isReturnPressed = false;
		}else if(CletActivity.jf != null ){
			CletActivity.jf.objListener = null;
			CletActivity.jf.isNeedReset = true;
			CletActivity.jf._isReturnPressed = false;
		}
	}

	
}
