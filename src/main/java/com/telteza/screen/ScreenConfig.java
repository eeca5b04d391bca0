/*
 * Reads an XML screen layout from the asset res_pad/screen.cfg, builds portrait and landscape
 * Screen descriptions with their key pads and buttons, and places them into a view group.
 * initConfig creates a temporary ScreenConfig to load and parse, and the parsed Screens end up in
 * this instance. Parsing also writes static state shared by all instances: the game display rect,
 * annunciator info, font sizes, the Clet flag and the connection billing type. If no config is
 * loaded or no screen section is usable, the player area falls back to the display size. Key
 * events are routed to the Jlet or Clet activity.
 */
package com.telteza.screen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;

import com.telteza.BeyondActivity;
import com.telteza.BeyondBridge;
import com.telteza.CletActivity;
import com.telteza.JletActivity;
import com.telteza.io.ConnectionFactory;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;
import nanoxml.XMLParseException;

import org.welrerio.msf.io.Socket;

public class ScreenConfig {
	/**
	 * Static, so each loadConfig call replaces it for every instance, and getScreenMode reads
	 * whichever was loaded last.
	 */
	private static XMLElement configXml = null;
	private static final String configFileName = "res_pad/screen.cfg";
	private static final String configVersion = "0.0.02";
	static final int MODE_LANDSCAPE = 0;
	static final int MODE_PORTRAIT = 1;
	/***********************************************
	 * Static object
	 ***********************************************/
	protected static Rect gameDisplaySize = null;
	static int[] userFontSize = null;
	/**
	 * parseAnnun fills this object in place, and getAnnunInfo returns this same object.
	 */
	private static AnnunInfo annun_info = new AnnunInfo(); 
	/** JLEとCLETを区別する */
	private static boolean isClet = false;
	
	/***********************************************
	 * Values
	 ***********************************************/
	protected int screen_cfg_mode;
	public Screen portraitScreen = null;
	Screen landscapeScreen = null;
	Socket carrier_socket = null;
	
	/**
	 * 画面設定を初期化する
	 * @param context
	 */
	public void initConfig( Context context, Point d ){
		ScreenConfig app = new ScreenConfig();
		if( app.loadConfig(context) ){
			// The temporary instance has a null carrier_socket, so the mode comes from the
			// landscape_mode attribute.
			screen_cfg_mode = app.getScreenMode();				
			portraitScreen = new Screen();
			landscapeScreen = new Screen();
			// Fills this instance's two Screen objects, because the parser writes into the objects
			// passed to it.
			app.parseScreen( context, portraitScreen, landscapeScreen );
			Screen targetScreen = portraitScreen;
			app.portraitScreen = targetScreen;
		}
		else{
			//設定ファイルがない場合は端末一杯に埋める
			screen_cfg_mode = MODE_PORTRAIT;
			app.screen_cfg_mode = screen_cfg_mode;
			portraitScreen = new Screen();
			app.portraitScreen = portraitScreen;
			Display disp = null;
			// The fallback reads the display through JletActivity's context, not the context
			// argument.
			disp = ((WindowManager)JletActivity.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			app.portraitScreen.playerRect = portraitScreen.playerRect = new Rect(0,0,disp.getWidth(),disp.getHeight());
		}
	}
	/**
	 * 画面設定を初期化する
	 * @param context
	 */
	public void initConfig( Context context, Point d, boolean Clet ){
		// Set before parsing, because parseScreen's display fallback and sendWipiKeyEvent pick the
		// Clet or Jlet activity from this flag.
		isClet = Clet;
		ScreenConfig app = new ScreenConfig();
		if( app.loadConfig(context) ){
			screen_cfg_mode = app.getScreenMode();				
			portraitScreen = new Screen();
			landscapeScreen = new Screen();
			app.parseScreen( context, portraitScreen, landscapeScreen );
		}
		else{
			screen_cfg_mode = MODE_LANDSCAPE;
			portraitScreen = new Screen();
			// Without a config this variant leaves playerRect null and landscapeScreen unset, so
			// getPlayerRect returns null.
			portraitScreen.playerRect = null;
		}
	}
	/**
	 * アンニュンシヨの情報を取得
	 * @return
	 */
	public static AnnunInfo getAnnunInfo(){
		return annun_info;
	}
	/**
	 * ユーザフォントサイズを取得
	 * @return
	 */
	public static int[] getUserFontSize(){
		return userFontSize;
	}
	/**
	 * プレイヤー用の矩形を取得する
	 */
	public Rect getPlayerRect(){		
		Rect rc = portraitScreen.playerRect;
		return rc;
	}
	/**
	 * Game Displayサイズを取得する
	 */
	public Rect getGameDisplayRect(){		
		return gameDisplaySize;
	}
	/**
	 * 取得した情報をViewGroupに登録する
	 * @param main
	 * @param playView
	 * @param margin
	 */
	public void makeScreen( ViewGroup main, View playView, int margin ){
		// Only the portrait description is placed by this method.
		Screen scr = portraitScreen;
		if( scr == null ){
			return ;
		}
		playView.layout(scr.playerRect.left, scr.playerRect.top, scr.playerRect.right, scr.playerRect.bottom);
		// Each pad is positioned by its config rectangle, painted its background colour, and added
		// with AbsoluteLayout params built from that same rectangle.
		for( int i = 0 ; i < scr.padCount ; i++ ){
			KeyPad pad = scr.pads[i];
			pad.layout(pad.rect.left, pad.rect.top, pad.rect.right, pad.rect.bottom);
			pad.setBackgroundColor(pad.bg);
			main.addView(pad, new AbsoluteLayout.LayoutParams(pad.rect.width(), pad.rect.height(), pad.rect.left, pad.rect.top));
		}
	}
	boolean loadConfig(Context context){
		String str = "";
		try{

			AssetManager am = context.getAssets();
			InputStream is = am.open( configFileName, AssetManager.ACCESS_RANDOM );
			if( is == null ){
				return false;
			}
			// Reads chunks sized by available() until it reports zero, appending each chunk as
			// text in the platform default charset.
			while( is.available() > 0 ) {
				byte[] b = new byte[is.available()];
				is.read( b );
				str += new String(b);
			}
			configXml = new XMLElement();
			configXml.parseString(str);
		}
		catch (XMLParseException e) {
            e.printStackTrace();
		}
		catch (Exception e) {
            e.printStackTrace();
            return false;
		}
		return true;
	}
	int getModeByStr( String str ){
		// Only "L" yields landscape; "P" and any other text yield portrait, and a null value
		// throws NullPointerException.
		if( str.equals("P")){
			return MODE_PORTRAIT;
		}
		else{
			if( str.equals("L")){
				return MODE_LANDSCAPE;
			}
		}
		return MODE_PORTRAIT;
	}
	/**
	 * 現在の表示モードを取得する
	 * @return
	 */
	public int getScreenMode(){
		int mode;
		// A non-null carrier_socket forces portrait whatever the config says.
		if( carrier_socket != null ){
			mode = MODE_PORTRAIT;
			return mode;
		}
		if( configXml == null ){
			mode = MODE_PORTRAIT;
			return mode;
		}
		int m = configXml.getIntAttribute("landscape_mode");
		// A landscape_mode of exactly 1 selects landscape; any other value selects portrait.
		mode = ( m == 1 ?MODE_LANDSCAPE : MODE_PORTRAIT );		
		return mode;
	}
	/**
	 * screen定義と、表示モードを解析する
	 */
	boolean parseScreen( Context context, Screen scr_p, Screen scr_l ){
		// Requires loadConfig to have set configXml. Top-level elements are dispatched by tag
		// name, and unknown tags are skipped.
		Vector<?> v = configXml.getChildren();
		for( Enumeration<?> en = v.elements() ; en.hasMoreElements() ;){
			XMLElement el = (XMLElement)en.nextElement();
			if( el.getName().equals("game_display_size")){
				//Game Displayサイズを取得する
				gameDisplaySize = getRect(el);				
			}
			else if( el.getName().equals("wipi_annun_area") ){
				parseAnnun(annun_info, el);
			}
			else if( el.getName().equals("screen") ){
				String str = (String)el.getAttribute("value");
				// A screen whose value is neither "P" nor "L" counts as portrait here, so the
				// nested check only routes "L" screens.
				if( getModeByStr(str) == MODE_PORTRAIT ){
					parseScreen(context, scr_p, el);
				}
				else{
					if( getModeByStr(str) == MODE_LANDSCAPE ){
						parseScreen(context, scr_l, el);
					}
				}
			}
			else if( el.getName().equals("font")){
				parseFont( el);		
			}
		}
		// The full-display fallback applies only when the portrait screen got neither keypads nor
		// a game window, for example when there is no portrait screen element.
		if( scr_p.pads == null && scr_p.playerRect == null){
			//Screen情報を何も取得できなかった場合は画面全体を使う
			Display disp;
			if(isClet == false)
				disp = ((WindowManager)JletActivity.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			else
				disp = ((WindowManager)CletActivity.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			
			// 縦固定の場合
			if(this.getScreenMode() == ScreenConfig.MODE_PORTRAIT && disp.getWidth() > disp.getHeight()){
				scr_p.playerRect = new Rect(0,0,disp.getHeight(),disp.getWidth());
			}
			else
				scr_p.playerRect = new Rect(0,0,disp.getWidth(),disp.getHeight());
			
			// Only an unswapped rect of exactly 1280 by 800 loses 42 pixels at the bottom, leaving
			// bottom at 758.
			if(scr_p.playerRect.bottom == 800 && scr_p.playerRect.right == 1280)
				scr_p.playerRect.bottom -= 42;
		}
		
		// Written into ConnectionFactory's static net_bill_type on every parse.
		int type = configXml.getIntAttribute("net_bill_type");
		ConnectionFactory.net_bill_type = type;
		return true;
	}
	/*********************************************************
	 * Annunciator解析
	 * @param info
	 * @param el
	 */
	private void parseAnnun( AnnunInfo info, XMLElement el){
		info.height =el.getIntAttribute("height");
		info.img_path=el.getStringAttribute("annun_image");
		Vector<?> v = el.getChildren();
		for( Enumeration<?> en = v.elements() ; en.hasMoreElements();){
			XMLElement child = (XMLElement)en.nextElement();
			if( child.getName().equals("background_color")){
				info.bg = getColor(child);
			}				
			else if( child.getName().equals("annun_image_rect")){
				info.img_rc = getRect(child);
			}
		}
	}
	
	/*********************************************************
	 * 画面パート解析
	 * @param context
	 * @param scr
	 * @param el
	 * @return
	 */
	private boolean parseScreen(Context context, Screen scr, XMLElement el ) {
		// Room for five keypads per screen; a sixth keypad element overflows the array and throws
		// ArrayIndexOutOfBoundsException.
		scr.pads = new KeyPad[5];
		Vector<?> v = el.getChildren();
		for( Enumeration<?> en = v.elements() ; en.hasMoreElements();){
			XMLElement child = (XMLElement)en.nextElement();
			if( child.getName().equals("game_window")){
				scr.playerRect = getRect(child);
			}
			else if( child.getName().equals("keypad")){
				scr.pads[scr.padCount++] = parsePad(context, child);
			}
		}
		return true;
	}	
	/*********************************************************
	 * ユーザフォント定義解析
	 * @param el
	 */
	private void parseFont( XMLElement el ) {
		// Index 0 is small, 1 is medium and 2 is large; a later font element replaces the whole
		// array.
		userFontSize = new int[3];
		userFontSize[0]=el.getIntAttribute("font_small");
		userFontSize[1]=el.getIntAttribute("font_medium");
		userFontSize[2]=el.getIntAttribute("font_large");
	}
	
	protected Rect getRect( XMLElement el ){
    	int x = el.getIntAttribute("x");
    	int y = el.getIntAttribute("y");
    	int w = el.getIntAttribute("width");
    	int h = el.getIntAttribute("height");
    	// The config gives origin and size, while Rect takes edges: x=10, y=20, width=100,
    	// height=50 becomes 10,20,110,70.
    	Rect rc = new Rect( x, y, x + w, y + h );
		return rc;
	}
	private int getColor( XMLElement el ){
		int r = el.getIntAttribute("red");
		int g = el.getIntAttribute("green");
		int b = el.getIntAttribute("blue");
		return Color.rgb(r, g, b);
	}
	/*********************************************************
	 * Pad解析
	 * @param context
	 * @param xml
	 * @return
	 */
	private KeyPad parsePad(Context context, XMLElement xml ) {
		KeyPad pad = new KeyPad( context );
		// Room for twenty buttons per pad; more key_button elements overflow the array.
		pad.btns = new KeyButton[20];
		pad.init();
		pad.loadImage(xml.getStringAttribute("image"));
		Vector<?> v = xml.getChildren();
		for( Enumeration<?> en = v.elements() ; en.hasMoreElements();){
			XMLElement child = (XMLElement)en.nextElement();
			if( child.getName().equals("window")){
				pad.rect = getRect(child);
				pad.layout(pad.rect.left, pad.rect.top, pad.rect.right, pad.rect.bottom);
		    }
			else if( child.getName().equals("background_color")){
				pad.bg = getColor(child);
			}
			else if( child.getName().equals("key_button")){
				KeyButton button = parseButton( context, child );
				pad.btns[pad.buttonCount++] = button;
				// Requires that the button element contain a window child so that rect is set. Its
				// position is relative to the pad, because the button is the pad's child.
				pad.addView(button, new AbsoluteLayout.LayoutParams(button.rect.width(), button.rect.height(), button.rect.left, button.rect.top));
			}
		}
		pad.setBackgroundColor(pad.bg);
		return pad;
	}
	/*********************************************************
	 * button解析
	 * @param context
	 * @param xml
	 * @return
	 */
	private KeyButton parseButton( Context context, XMLElement xml ){
		KeyButton btn = new KeyButton(context);
		// If an image fails to open, the error is printed and that state's bitmap stays null, so
		// the button draws nothing in that state.
		btn.loadImage( context, xml.getStringAttribute("button_image"), KeyButton.STATE_NORMAL);
		btn.loadImage( context, xml.getStringAttribute("pressed_image"), KeyButton.STATE_PRESSED);
		String key_code = xml.getStringAttribute("key_code");
		btn.key_code = KeyCode.getCode4String(key_code);
		btn.name = xml.getStringAttribute("name");
		// Only the exact text "NO" hides the button; a missing or different value keeps the
		// default true.
		String isShow = xml.getStringAttribute("is_show");
		if( isShow != null ){
			if( isShow.equals("NO")){
				btn.isShow = false;
			}
		}
		Vector<?> v = xml.getChildren();
		for( Enumeration<?> en = v.elements() ; en.hasMoreElements();){
			XMLElement child = (XMLElement)en.nextElement();
			if( child.getName().equals("window")){
				btn.rect = getRect(child);
		    }
			else if( child.getName().equals("background_color")){
				btn.bg = getColor(child);
			}
		}
		return btn;
	}
	/**
	 * このアプリのContextを取得する
	 */
	protected Context getAppContext(){
		return JletActivity.context;
	}
	
	/**
	 * JavaLetキーイベントをWIPIイベントに変換する
	 * @param action
	 * @param key_code
	 */
	public static void sendWipiKeyEvent( int action, int key_code ){
		// Chooses the target activity from the static flag set by the three-argument initConfig.
		if(isClet == false)
			JletActivity.sendWipiKeyEvent(action, key_code);
		else
			CletActivity.sendWipiKeyEvent(action, key_code);
		
	}
	/**
	 * アンニュンシエータを表示する
	 */
	public void showAnnunciator(){
	}
	
	/*****************************************
	 * runCheck( String appID)
	 * runCheckを行う
	 */
	public void runCheck( String appID ){
	}
	
	/**
	 * CletかJletか判定用
	 * @return
	 */
	public static boolean isClet(){
		return isClet;
	}
	
	
	/**********************************************************
	 * AlertDialogを表示する
	 * 
	 * @param q_str
	 * @param description
	 * @param mode
	 * @param l
	 * @return
	 */
	public int showDlg(String q_str, String description, int mode, final DialogInterface.OnClickListener l) {
		// Mode 11 gives a single OK button. Any other mode adds positive and negative buttons,
		// labelled in Korean when the locale property starts with "ko". One listener serves both
		// buttons and tells them apart by its which argument. The method returns 0 without waiting
		// for a choice.
		AlertDialog.Builder builder = new AlertDialog.Builder(BeyondActivity.context);
		builder.setTitle(q_str);
		builder.setMessage(description);
		if( mode == 11){
			builder.setPositiveButton("OK", l);
		}
		else{
			String lang = BeyondBridge.getSystemProperty0("locale");
			if( lang.startsWith("ko")){
				builder.setPositiveButton("확인", l);
				builder.setNegativeButton("취소", l);
			} else {
				builder.setPositiveButton("OK", l);
				builder.setNegativeButton("CANCEL", l);
			}
		}
		builder.show();
		return 0;
	}

	/**
	 * message
	 * @param msg
	 */
	public void sendMessage(Message msg){
		// Hands the message to BeyondActivity's second handler, which handles it on that handler's
		// thread.
		BeyondActivity.getHandler2().sendMessage(msg);
		
	}
	
}
