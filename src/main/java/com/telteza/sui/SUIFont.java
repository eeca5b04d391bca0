/*
 * Draws strings with a bitmap font described by an XML asset. Each font element maps its
 * characters onto equal-width cells of the image, and a Hangul syllable is drawn by overlaying its
 * initial, medial and final glyphs. load keeps a static cache keyed by XML name until unloadAll
 * clears it. makeContent gathers every glyph into _fChars for findChar, while makeFontChars also
 * files jamo glyphs into the four tables that drawString reads.
 */
package com.telteza.sui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;
import nanoxml.XMLParseException;

class SUIFont extends SUIBase {

	static Vector fonts = new Vector();
	
	String xmlPath;
	 private Bitmap image_font = null;
	 private FontChar[] _fChars;
	 /**
	  * drawString reaches at most index 18 in the initial tables, 20 in the medial and 27 in the
	  * final, all within these sizes.
	  */
	 private FontChar[] _fCharsKFL = new FontChar[20]; 
	 private FontChar[] _fCharsKFC = new FontChar[20]; 
	 private FontChar[] _fCharsKM = new FontChar[25]; 
	 private FontChar[] _fCharsKL = new FontChar[30]; 
	 
	@Override
	protected boolean makeContent(XMLElement xml) {
		image_font = loadImage(xml.getStringAttribute("image"));
		Vector vFontChar = new Vector();
		int charCount = 0;
		Vector v =  xml.getChildren();
		Enumeration en = v.elements();
		while (en.hasMoreElements()) {
			XMLElement el = (XMLElement) en.nextElement();
			if( el.getName().equals("font")) {
				// Arrays are joined in document order, so findChar returns the earliest glyph for
				// a duplicate character.
				FontChar[] fc = makeFontChars(el);
				vFontChar.add(fc);
				charCount += fc.length;
			}
		} 
		this._fChars = new FontChar[charCount];
		int ix = 0;
		for( int i=0; i<vFontChar.size(); i++ ) {
			FontChar[] fc = (FontChar[]) vFontChar.get(i);
			for( int j=0; j<fc.length; j++ ) {
				this._fChars[ix++] = fc[j];
			}
		}
		return true;
	}

	FontChar[] makeFontChars( XMLElement xml ) {
		Vector v =  xml.getChildren();
		String chars = xml.getStringAttribute("chars");
		String type = xml.getStringAttribute("type");
		int char_width = xml.getIntAttribute("char_width");
		int space = xml.getIntAttribute("space");
		Rect rc=null;
		Enumeration en = v.elements();
		while (en.hasMoreElements()) {
			XMLElement el = (XMLElement) en.nextElement();
			if( el.getName().equals("rect")) {
				// Only the last rect child is kept; with none the element yields null.
				rc = getRect(el);
			}
		}
		
		if( rc == null )
			return null;
		FontChar[] fChars = new FontChar[chars.length()];
		
		for( int i=0; i<chars.length(); i++ ) {
			FontChar fChar = new FontChar();
			fChar.code = chars.charAt(i);
			// Cells step by char_width + space. Example: left 0, width 10, space 2 puts i = 2 at x
			// 24.
			fChar.x = rc.left + (char_width+space)*i;
			fChar.y = rc.top;
			fChar.width = char_width;
			fChar.height = rc.height();
			
			if( type != null ) { //hangul		
				fChar.setKorIndex(type);
			}
			fChars[i] = fChar;
			// A later glyph with the same Korean index overwrites the earlier one in its table.
			if(fChar.kIxFirstL !=-1)
				this._fCharsKFL[fChar.kIxFirstL] = fChar;
			if(fChar.kIxFirstC !=-1)
				this._fCharsKFC[fChar.kIxFirstC] = fChar;
			if(fChar.kIxMidle !=-1)
				this._fCharsKM[fChar.kIxMidle] = fChar;
			if(fChar.kIxLast !=-1)
				this._fCharsKL[fChar.kIxLast] = fChar;
		}
		return fChars;
	}
	
	public void drawString(Canvas g, String str, int x, int y, int anchor, int fontSize, Paint paint ) {
		int chCount = str.length();
		for(int i=0;i<chCount; i++) {
        	char ch = str.charAt(i);

        	int drawedWidth;
        	if( ch >= 0xac00  && ch <= 0xd7a3){ //한글	
        		 int aStart = 0xac00;
        		 ch = (char)(ch - aStart); // 한글에서 간격 만큼 빼면 글자 리스트 중에서 한 글자의 인덱스가 된다.
        			        		 
        		 // Standard Unicode decomposition: index = final + 28 * (medial + 21 * initial).
        		 // Example: 0xD55C - 0xAC00 = 10588, which gives final 4, medial 0, initial 18.
        		 int jongIndex = ch % 28;                  //종성
        		 int jungIndex = ((ch-jongIndex)/28)%21;   //중성
        		 int choIndex =((ch-jongIndex)/28)/21;     //초성

        		 System.out.println(""+choIndex+","+jungIndex+","+ jongIndex );
        		 
        		 FontChar fCharF, fCharM, fCharL=null;
        		 fCharM = _fCharsKM[jungIndex];
        		 // The medial glyph's kMidlePos chooses between the KFC and KFL initial tables.
        		 if( fCharM != null && fCharM.kMidlePos == 1 ) {
        			 fCharF = _fCharsKFC[choIndex];
        		 } else {
        			 fCharF = _fCharsKFL[choIndex];
        		 }
        		 if( jongIndex > 0 ) {
        			 fCharL = _fCharsKL[jongIndex];
        		 }
       			// A missing initial or medial glyph stops the whole string, not just this
       			// syllable.
       			if( fCharF == null || fCharM == null)
       				return;
       			
       			// All pieces are drawn at the same x, and the advance comes from the final glyph
       			// if there is one, else the medial.
       			fCharF.drawChar(g, image_font, x, y, fontSize, paint);
       			drawedWidth = fCharM.drawChar(g, image_font, x, y, fontSize, paint);
    			if( fCharL != null )
    				drawedWidth = fCharL.drawChar(g, image_font, x, y, fontSize, paint);
    			
    			x += drawedWidth;
    			
        	} else {
        		// A space advances half the font size, and a character with no glyph is skipped
        		// without advancing.
        		if(ch==' ') {
    	        	x +=(fontSize/2);
    	        	continue;
    	        }
        		FontChar fChar = this.findChar(ch);
        		if( fChar != null ) {
        			drawedWidth = fChar.drawChar(g, image_font, x, y, fontSize, paint);
        			x += drawedWidth;
        		}
        	}
		}
	}
	
	private FontChar findChar( char c ) {
		for( int i=0; i<_fChars.length; i++ ) {
			if( _fChars[i].code == c ) {
				return _fChars[i];
			}
		}
		return null;
	}
	
	/**
	 * A failed load is not cached, so the next call retries it.
	 */
	static SUIFont load(Context context, String xmlName) {
		Enumeration en = fonts.elements();
		while(en.hasMoreElements()) {
			SUIFont el = (SUIFont) en.nextElement();
			if( el.xmlPath.equals(xmlName) ) {
				return el; 
			}
		}
		SUIFont f = new SUIFont();
		if( f.loadXml(context, xmlName) )
			fonts.addElement(f);
		else
			f = null;
		
		return f;
	}
	
	static void unloadAll() {
		fonts.removeAllElements();;
	}
	
	private boolean loadXml(Context context, String xmlName) {
		
		XMLElement configXml = null;
		StringBuffer xml = new StringBuffer();
		xmlPath = xmlName;
		
		try {
			String path = "res_pad/" + xmlName;
			
			InputStream is = context.getAssets().open(path,AssetManager.ACCESS_RANDOM);  
			
			if( is == null ) return false;
			// Chunks are sized by available() and each is decoded as EUC-KR separately.
			while( is.available() > 0 ) {
				byte[] b = new byte[is.available()];
			
				is.read(b);
				xml.append(new String(b, "EUC-KR"));
			}
			
			configXml = new XMLElement();
			configXml.parseString(xml.toString());
		
		} catch(XMLParseException e) {
			e.printStackTrace();
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return make(configXml,this);
	}
	
}
