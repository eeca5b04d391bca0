/*
 * A single-line text editor laid over the player screen that passes edits to an ObjectListener.
 * showSofeInput makes it visible, focuses it and raises the soft keyboard. Each text change is
 * then reported through objListener.notifyed with code 1, the full text and the cursor end.
 * Pressing Enter or the IME Done action sets _isReturnPressed and hides the box, and that flag
 * suppresses exactly one following change notification. setConstraint switches between the default
 * key listener captured at construction and a digits-only listener.
 */
package com.telteza;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.telteza.util.ObjectListener;

public class InputBox extends EditText {
    /**
     * Constraint codes accepted by setConstraint; only NUMBER, PASSWORD and PHONENUMBER change the
     * key listener, and the others keep the default one.
     */
    public static final int CONSTRAINT_ANY = 0x00000000;
    public static final int CONSTRAINT_NUMBER = 0x00000001;
    public static final int CONSTRAINT_PASSWORD = 0x00000002;
    public static final int CONSTRAINT_EMAILADDRESS = 0x00000003;
    public static final int CONSTRAINT_URL = 0x00000004;
    public static final int CONSTRAINT_PHONENUMBER = 0x00000005;
    
    /**
     * Static, so the last constraint set on any InputBox is shared by all of them; -1 means none
     * has been set yet.
     */
    public static int inputConstraint = -1;
    /**
     * Default listener of the most recently constructed box, which setConstraint restores for
     * non-digit constraints.
     */
    static KeyListener keyListener = null;
    static DigitsKeyListener digitKeyListener = null;
    ObjectListener objListener = null;;
    String currentStr = null;

	private boolean isEditing = false;
	boolean isNeedReset = false;
	/**
	 * Set by an Enter or Done press and cleared by showSofeInput or by the next text change, which
	 * it keeps from reaching objListener.
	 */
	boolean _isReturnPressed = false;
	
    public InputBox(Context context) {
        super(context);

        keyListener = this.getKeyListener();
        
        
    }

	private void onChangEditState(boolean mode)
	{
		Log.d("INPUTBOX", "InputBox:onChangEditState() mode = " + mode);
		if (mode){
			setText(currentStr);
			requestFocus();
		}
		else{
			currentStr = null;
			this.setText(currentStr);
			clearFocus();
		}
		this.requestFocus();
	}

    @Override
    protected void onFocusChanged (boolean gainFocus, int direction, Rect previouslyFocusedRect) {
    	Log.d("INPUTBOX", "InputBox:onFocusChanged (" + gainFocus + "), currentStr=" + currentStr);
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged (boolean hasWindowFocus)
    {
    	Log.d("INPUTBOX", "InputBox:onWindowFocusChanged (" + hasWindowFocus + "), currentStr=" + currentStr);
    	super.onWindowFocusChanged(hasWindowFocus);
    }
    
    /**
     * Empty override: invalidations requested by this view's drawables are dropped instead of
     * being passed on to View.
     */
    @Override
    public void invalidateDrawable (Drawable who) {
    }

	@Override
	public void onEditorAction (int actionCode)
	{
		Log.d("INPUTBOX", "EditTextEx:onEditorAction("+actionCode+")");
		if (actionCode == EditorInfo.IME_ACTION_DONE){
			_isReturnPressed = true;
			hideSofeInput();
		}
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}
    @Override
    public boolean onKeyUp (int keyCode, KeyEvent event) {
    	getEditableText().toString();
        return super.onKeyUp(keyCode, event);
    }
    
    @Override
    public boolean onPrivateIMECommand (String action, Bundle data) {
        return super.onPrivateIMECommand(action, data);
    }

    @Override
    protected void onTextChanged (CharSequence text, int start, int before, int after) {
    	String s = getEditableText().toString();
        Log.d("INPUTBOX", "EditTextEx:onTextChanged(), s=" + s + ", curS=" + getSelectionStart() + "curE=" + getSelectionEnd());

		// With no listener attached nothing is reported. Otherwise a change right after Enter or
		// Done is swallowed once: Enter sets the flag to true, and the next change resets it to
		// false without notifying.
		if (objListener != null){
			if (_isReturnPressed){
				_isReturnPressed = false;
			}
			else
				objListener.notifyed(1, getText().toString(), getSelectionEnd());
		}
    }

    /**
     * Consumes every touch without calling super, so touches never move the cursor or open the
     * keyboard; editing starts only through showSofeInput.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	return true;
    }

    
    @Override
    public boolean onKeyPreIme (int keyCode, KeyEvent event) {
    	Log.d("INPUTBOX", "keycode=" +keyCode);
    	// Key code 66 is KeyEvent.KEYCODE_ENTER; it is consumed before the IME sees it, and
    	// JletActivity.dispatchKeyEvent handles Enter instead.
    	if( keyCode == 66 ) return true;
		else
    		return super.onKeyPreIme(keyCode, event);
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super.onLayout is not called; the view is moved 100 pixels down from the frame that
        // layout just assigned.
        offsetTopAndBottom(100);
    }

	void onPressEnter()
	{
		Log.d("INPUTBOX", "onPressEnter");
		_isReturnPressed = true;
		hideSofeInput();
	}

    /**
     * The keyboard is hidden using the window token of BeyondActivity.getInputBox() rather than
     * the token of this view.
     */
    public void hideSofeInput(){
    	setVisibility(View.INVISIBLE);
    	InputMethodManager imm = (InputMethodManager)BeyondActivity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(BeyondActivity.getInputBox().getWindowToken(), 0);
    }
    public void showSofeInput(){
    	// Clearing the flag lets the first edit of a new session reach the listener. Visibility is
    	// set before requestFocus because an invisible view cannot take focus, and showSoftInput
    	// expects the focused view.
    	_isReturnPressed = false;
    	clearFocus();
    	setVisibility(View.VISIBLE);
    	requestFocus();        	
        InputMethodManager imm = (InputMethodManager)BeyondActivity.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
    }
        

    public void setConstraint(int constraint){
    	inputConstraint = constraint;
		// Example: CONSTRAINT_PASSWORD (2) gets a digits listener that accepts a sign and a
		// decimal point, while CONSTRAINT_URL (4) restores the default listener.
		if (constraint != CONSTRAINT_NUMBER && constraint != CONSTRAINT_PASSWORD && constraint != CONSTRAINT_PHONENUMBER){
				this.setKeyListener(keyListener);
		}
		else{
			if (digitKeyListener == null){
				DigitsKeyListener digitsKeyListner = new DigitsKeyListener(true, true);
				this.setKeyListener(digitsKeyListner);
			}
			else
				this.setKeyListener(digitKeyListener);
		}
    }
}
