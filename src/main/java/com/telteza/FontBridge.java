package com.telteza;

import android.graphics.Paint;
import android.graphics.Typeface;

import com.telteza.screen.ScreenConfig;

public class FontBridge {
public static int FACE_MONOSPACE = 32; // fixed width font
public static int FACE_PROPORTIONAL = 64; // proportional font
public static int FACE_SYSTEM = 0; // the typical font user like

public static int STYLE_UNDERLINED = 4;

public static int SIZE_BIG = 20;
public static int SIZE_HUGE = 28;
public static int SIZE_LARGE = 16;
public static int SIZE_MEDIUM = 14;
public static int SIZE_SMALL = 12;


	// ///////////////////////////////////////////////////////////////////////////
	// System Font Cache
	// ///////////////////////////////////////////////////////////////////////////
	Paint font_paint = null;
	private Typeface tf = null;

	protected int face;
	protected int style;
	protected int size;

	protected void init(int face, int style, int size)
	{
		int allocatedSize = getUserDefinedFontSize(size);
		if (allocatedSize == -1)
			allocatedSize = size;
		if( face == FACE_MONOSPACE )
			tf =Typeface.create(Typeface.MONOSPACE,style);
		else if( face == FACE_PROPORTIONAL )
			tf =Typeface.create(Typeface.SERIF, style);
		else if( face == FACE_SYSTEM )
			tf =Typeface.create(Typeface.DEFAULT,style);

		font_paint = new Paint();

		font_paint.setTextSize(allocatedSize);
		font_paint.setTypeface(tf);
	}
	
	// Returns the user-configured size for small, medium and large fonts, -1 for other sizes
	int getUserDefinedFontSize(int size){
		 int allocatedSize = -1;
		 int[] userSize = ScreenConfig.getUserFontSize();
		 if(userSize == null){
			 return size;
		 }
		 else if(size == FontBridge.SIZE_SMALL)
			 allocatedSize = userSize[0];
		else if(size == FontBridge.SIZE_MEDIUM)
			 allocatedSize = userSize[1];
		 else  if(size == FontBridge.SIZE_LARGE)
			 allocatedSize = userSize[2];
		 return allocatedSize;
	}

	// Image fonts are not supported; always returns false.
	protected boolean setImgFont(String resName, int unknownChar) {
		return false;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Get the width of the given chars
	// Parameters:
	// ch -- Unicode buffer
	// offset -- offset into the characters buffer of the first character in the
	// substring
	// length -- the number of characters in the substring
	// Returns:
	// width
	// ////////////////////////////////////////////////////////////////////////////
	protected int charsWidth0(char ch[], int offset, int length) {

		if (offset < 0)
			throw (new ArrayIndexOutOfBoundsException());
		if (length < 0)
			throw (new ArrayIndexOutOfBoundsException());
		if (offset > (ch.length - length))
			throw (new ArrayIndexOutOfBoundsException());

		if ((length == 0) && (offset == ch.length))
			if (ch.length != 0)
				throw (new ArrayIndexOutOfBoundsException());
			else
				return 0;
		int w = 0;
		float[] wid = new float[length];
		int ret = font_paint.getTextWidths(ch, offset, length ,  wid);
		for(int i =0 ; i <ret;i++)
			w+=wid[i];
		return w;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Gets the baseline position of this font. The siginificance of the
	// baseline
	// position varies across different writing systems and different
	// languages.
	// This method only returns the recommended default position for horizontal
	// layout. It does not reflect any leading (vertical padding) included in
	// the font height.
	// Parameters:
	// None
	// Returns:
	// int The baseline position of the font.
	// ////////////////////////////////////////////////////////////////////////////

	public int getBaselinePosition() {
		Paint.FontMetricsInt mtr;
		mtr = font_paint.getFontMetricsInt();
		
		return -mtr.ascent;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Gets the standard(normal) height of a line of text in this font.
	// Parameters:
	// None
	// Returns:
	// int The standard height of a line of text in this font.
	// ////////////////////////////////////////////////////////////////////////////

	public int getHeight() {
		Paint.FontMetricsInt mtr;
		mtr = font_paint.getFontMetricsInt();
		return mtr.bottom - mtr.top;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Gets the width a String in this font.
	// Parameters:
	// String --the String for which width is to be calculated.
	// Returns:
	// int -- The width of a String in this font.
	// ////////////////////////////////////////////////////////////////////////////

	public int stringWidth(String str) {
		return (int) font_paint.measureText(str);
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Gets the width of a String in this font when it is drawn starting at the
	// specified offset and having the specified length.
	// Parameters:
	// String -- the String for which width is to be calculated.
	// offset -- the offset into the String to start measuring.
	// len -- the number of characters to measure.
	// Returns:
	// int -- The width of the String in this font.
	//
	// Throws
	// StringIndexOutOfBoundsException -- if the range denoted by the offset and
	// len arguments is outside of the string range.
	// ////////////////////////////////////////////////////////////////////////////

	public int substringWidth(String str, int offset, int len) {
		if (offset < 0)
			throw (new StringIndexOutOfBoundsException());
		if (len < 0)
			throw (new StringIndexOutOfBoundsException());
		if (offset > (str.length() - len))
			throw (new StringIndexOutOfBoundsException());

		if ((len == 0) && (offset == str.length()))
			if (str.length() != 0)
				throw (new StringIndexOutOfBoundsException());
			else
				return 0;
		int w = 0;
		float[] wid = new float[len];
		int ret = font_paint.getTextWidths(str, offset,len + offset, wid);
		for(int i =0 ; i <ret;i++)
			w+=wid[i];
		return w;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Gets the size of this font.
	// Parameters:
	// None
	// Returns:
	// int -- the size constant of this instance
	// ////////////////////////////////////////////////////////////////////////////

	public int getSize() {
		return this.size;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// Gets the value of this attribute for this font.
	// Parameters:
	// None
	// Returns:
	// true if this font has an underline attribute set.
	// ////////////////////////////////////////////////////////////////////////////

	public boolean isUnderlined() {
		return (style & STYLE_UNDERLINED) != 0;
	}

}
