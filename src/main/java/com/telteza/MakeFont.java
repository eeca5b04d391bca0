/*
 * Renders text into Android bitmaps using font size and color held in static fields shared by
 * every instance, with a reused Paint and Canvas. drawStringBitmap returns a bitmap sized to the
 * text and stores it as the shared cached bitmap. send2char goes through drawChar, which draws
 * into that cache when its size fits, PNG-encodes it and leaves the bytes in the static
 * ByteArrayBuffer for MyUNEFunction3 to return. string2image wraps text into a fixed 100x20 image
 * and stores a PNG behind a 16-byte size header in the same buffer. Set the font first, then draw,
 * then read the buffer.
 */
package com.telteza;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class MakeFont {

	public static final int max_bitmap_width = 240;
	
	/**
	 * Latest encoded output shared by all instances: null until the first successful encode, then
	 * replaced by each one.
	 */
	public static byte ByteArrayBuffer[] = null;

	public static int fontSize = 12;

	public static int fontStyle = 0;

	public static int fontColor = Color.WHITE;

	/**
	 * Written by drawStringBitmap and reused by drawChar only when it is 480 wide and one line
	 * tall.
	 */
	private static Bitmap bitmap_text = null;

	private Paint paint = new Paint();

	private Canvas canvas = new Canvas();
	
	final char divCode = '_';
	public MakeFont()
	{
	}

	/**
	 * Packs four 0-255 channels into one ARGB int, e.g. (255, 255, 0, 0) gives opaque red
	 * 0xFFFF0000.
	 */
	public void setColor(int alpha, int red, int green, int blue) {
		fontColor = Color.argb(alpha, red, green, blue);
	}

	public void setSize(int size) {
		fontSize = size;
	}

	// 这个函数用来返回一个BitMap
	// 参数：要转换文字字符串
	public Bitmap drawStringBitmap(String s, int x, int y) {
		if (s == null)
			return null;
		

		paint.setTextSize(fontSize);
		paint.setTextScaleX(1);
		paint.setAlpha(255);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(fontColor);
		paint.setTextAlign(Paint.Align.LEFT);

		float fTextXOffset = 0; // 文字开始时的X点

		float ascent = paint.ascent();
		float descent = paint.descent();
		
		int nWidth = Math.max(1, (int)paint.measureText(s));
		// ascent is negative, so ascent -11 and descent 3 give a height of 14. An empty s measures
		// 0 wide, so the width is kept at least 1 for createBitmap.
		int nHeight = (int) (descent - ascent);

		Log.i("CODE", "drawStringBitmap:"+s+","+nWidth+","+nHeight);
		// ARGB_8888 keeps alpha, so after erasing to 0 every pixel the text misses stays
		// transparent.
		Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0);
		canvas.setBitmap(bitmap);
		canvas.drawColor(0);
		// Putting the baseline at -ascent makes glyph tops meet the top edge, e.g. ascent -11 puts
		// the baseline at y = 11.
		float fTextYOffset = -ascent; // 文字开始时的Y点

		// 开始画图
		canvas.drawText(s, fTextXOffset, fTextYOffset, paint);
		// drawChar reuses this bitmap only when its size matches what drawChar needs.
		bitmap_text = bitmap;
		return bitmap;
	}

	/**
	 * Returns 0 whatever the arguments.
	 */
	public int MyUNEFunction( int nCommand, String sValue )
	{
		return 0;
	}	

	/**
	 * The parameters shadow the static fields, so this. is what reaches the shared values.
	 */
	public void setFont(int fontSize, int fontStyle, int fontColor) {
		this.fontSize = fontSize;
		this.fontColor = fontColor;
	}
	
	public void setFontColor(int fontColor) {
		this.fontColor = fontColor;
	}

	/**
	 * After this call, MyUNEFunction3 returns the PNG bytes.
	 */
	public void send2char(String a) {
		this.drawChar(a);
	}

	private void string2image(String sText)
	{		
		// sText needs at least two '_'-separated tokens, or splitText[1] throws; "x_Hello" draws
		// "Hello".
		String splitText[] = sText.split("_");
		int counter = 0;
		// the first token is skipped
		counter++;
		int nWidth = 100;
		int nHeight = 20;
		int texcolor = Color.RED;
		int AlignType = 2;
		int fontSize = 12;
		String sText_temp = splitText[counter++];
		
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		paint.setTextScaleX(1);
		paint.setAlpha(0);
		paint.setAntiAlias(true);
		paint.setColor(texcolor);
		float fTextXOffset = 0; // 문자렬의 출력 x위치
		// AlignType works as a 3x3 grid: value % 3 picks left, center or right, and value / 3
		// picks top, middle or bottom row, so 2 means top-right.
		switch (AlignType)
		{
		case 0:
		case 3:
		case 6:
			paint.setTextAlign(Paint.Align.LEFT);
			break;
		case 1:
		case 4:
		case 7:
			paint.setTextAlign(Paint.Align.CENTER);
			fTextXOffset = nWidth / 2;
			break;
		case 2:
		case 5:
		case 8:
			paint.setTextAlign(Paint.Align.RIGHT);
			fTextXOffset = nWidth;
			break;
		}

		float lineH;
		float ascent = paint.ascent();
		float descent = paint.descent();	
		lineH = descent - ascent;
		int nLineTextWidth = (int)paint.measureText(sText_temp);
		// Rounds up: a width of 250 against nWidth 100 gives 2 lines plus a remainder of 50, so 3.
		int nLines = nLineTextWidth / nWidth;
		if( (nLineTextWidth % nWidth) > 0 )
			nLines++;
		int nTextHeight = (int)(nLines * lineH);
		if( nHeight <= 0 ) 
		{
			nHeight = nTextHeight;
		}

		Bitmap bitmap = Bitmap.createBitmap(nWidth, nHeight,
				Bitmap.Config.RGB_565);
		Canvas canvas1 = new Canvas(bitmap);
		canvas1.drawColor(0);
		float fTextYOffset = -ascent;
		switch (AlignType)
		{
		case 3:
		case 4:
		case 5:
			// Centers the text block vertically, e.g. nHeight 20 and nTextHeight 14 add 10 - 7 =
			// 3.
			fTextYOffset += nHeight / 2 - nTextHeight / 2;
			break;
		case 6:
		case 7:
		case 8:
			fTextYOffset += nHeight - nTextHeight;
			break;
		}

		int end;
		// breakText returns how many characters fit in nWidth, and each chunk is drawn one line
		// lower. The loop stops when nothing is left or the next character alone is wider than
		// nWidth.
		do {
			end = paint.breakText(sText_temp, true, nWidth, null);

			if (end > 0) {
				String linetext = sText_temp.substring(0, end);
				canvas1.drawText(linetext, fTextXOffset, fTextYOffset, paint);
				sText_temp = sText_temp.substring(end);
				fTextYOffset += lineH;
			}
		} while (end > 0);

		byte[] buf = null;
		ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
		// If compression fails, buf stays null and ByteArrayBuffer keeps its previous contents.
		if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS))
		{
			buf = byteArrayOS.toByteArray();
		}

		if (buf != null) {
			String sRetData = "";
			sRetData += nWidth;
			sRetData += '_';
			sRetData += nHeight;
			sRetData += '_';
			sRetData += buf.length;
			int nSize = buf.length;
			// ByteBuffer is big-endian, so size 0x00000A1B gives {00,00,0A,1B} and header bytes
			// 12..15 become {1B,0A,00,00}. Bytes 0..11 stay zero.
			ByteBuffer size_byte_buf = ByteBuffer.allocate(4);
			size_byte_buf.putInt(nSize);
			byte[] size_buf = size_byte_buf.array();
			byte[] dummyBuffer = new byte[buf.length+16];

			// 16-byte header holding the PNG size in reversed byte order at offsets 12..15
			dummyBuffer[15] = size_buf[0];
			dummyBuffer[14] = size_buf[1];
			dummyBuffer[13] = size_buf[2];
			dummyBuffer[12] = size_buf[3];

			System.arraycopy(buf, 0, dummyBuffer, 16, buf.length);
			ByteArrayBuffer = dummyBuffer;
		}		
	}

	public String MyUNEFunction2( int nCommand, String sValue )
	{
		// Returns null whatever the arguments.
		return null;
	}

	public byte[] MyUNEFunction3()
	{
		// Returns the shared array itself, so later draws replace what later calls see.
		return ByteArrayBuffer;
	}
	private void drawChar(String s) {

		paint.setTextSize(fontSize);
		paint.setTextScaleX(1);
		paint.setAlpha(0);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(fontColor);
		paint.setTextAlign(Paint.Align.LEFT);

		float fTextXOffset = 0; // 문자렬의 출력 x위치	
		float lineH;
		float ascent = paint.ascent();
		float descent = paint.descent();
		lineH = descent - ascent;
		// Text wider than 480 pixels falls outside the bitmap and is clipped.
		int nextCharPos= (int)paint.measureText(s);
		// Allocated at 480 px wide and the current line height, and allocated again when the
		// cached bitmap's size differs.
		int nTextHeight = (int)lineH;
		//create empty bitmap
		if(bitmap_text == null || bitmap_text.getWidth() != 480 || bitmap_text.getHeight() != nTextHeight)
			bitmap_text = Bitmap.createBitmap(480, nTextHeight, Bitmap.Config.ARGB_8888);
		else	
			bitmap_text.eraseColor(Color.BLACK);
		
		Canvas canvas1 = new Canvas(bitmap_text);		
		canvas1.drawColor(Color.BLACK);
		canvas1.drawColor(0);
		float fTextYOffset = -ascent;
		canvas1.drawText(s,fTextXOffset,fTextYOffset,paint);

		byte [] buf = null;	
		ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
		if ( bitmap_text.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOS) ) {
			buf = byteArrayOS.toByteArray();
		}
		if ( buf != null )
		{
			// Unlike string2image, this stores the bare PNG with no size header.
			ByteArrayBuffer = buf;
		}
	}
	
	/**
	 * Returns the advance width in whole pixels at the shared size, without drawing anything.
	 */
	public int getCharWidth(String s) {
		paint.setTextSize(fontSize);
		paint.setTextScaleX(1);

		paint.setColor(fontColor);
		paint.setTextAlign(Paint.Align.LEFT);

		float lineH;
		float ascent = paint.ascent();
		float descent = paint.descent();
		lineH = descent - ascent;		
		return (int)paint.measureText(s);
	}

	public int[] getFontInfo() {
		// A new zero-filled four-element array is returned on each call.
		int fontInfo[] = new int[4];
		return fontInfo;
	}

}
