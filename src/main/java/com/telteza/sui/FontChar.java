package com.telteza.sui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * One glyph of an SUIFont: the character code and the glyph's place in the font image. A Hangul
 * jamo glyph also knows which part of a syllable it draws (setKorIndex): the k* indexes are the
 * jamo's place in the syllable tables, -1 for the parts it is not.
 */
class FontChar {
	private static final String CHOSUNG = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
	private static final String JUNGSUNG = "ㅏㅐㅑㅒㅓㅔㅕㅖㅗㅘㅙㅚㅛㅜㅝㅞㅟㅠㅡㅢㅣ";
	/** Index 0 of the final consonants is "no final", so the table starts with a blank. */
	private static final String JONGSUNG = " ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ";
	/** Vowels written under the initial consonant rather than beside it. */
	private static final String UNDER_VOWELS = "ㅗㅛㅜㅠㅡ";

	char code;
	int x, y, width, height;
	int kIxFirstL = -1;
	int kIxFirstC = -1;
	int kIxMidle = -1;
	int kIxLast = -1;
	/** 1 for a vowel under the initial, which then takes its centred form; 0 otherwise. */
	int kMidlePos = 0;

	/**
	 * type says which syllable part the glyph draws: "FL" an initial beside its vowel, "FC" an
	 * initial above its vowel, "M" a vowel, "L" a final. A code that is not a jamo of that part
	 * keeps every index at -1.
	 */
	void setKorIndex(String type) {
		if (type.equals("FL")) {
			kIxFirstL = CHOSUNG.indexOf(code);
		} else if (type.equals("FC")) {
			kIxFirstC = CHOSUNG.indexOf(code);
		} else if (type.equals("M")) {
			kIxMidle = JUNGSUNG.indexOf(code);
			kMidlePos = (UNDER_VOWELS.indexOf(code) >= 0) ? 1 : 0;
		} else if (type.equals("L")) {
			int ix = JONGSUNG.indexOf(code);
			kIxLast = (ix > 0) ? ix : -1;
		}
	}

	/**
	 * Draws the glyph with its top-left at (x, y), scaled to fontSize pixels high (its own height
	 * when fontSize is 0 or less), and returns the width drawn: a 10x20 glyph at fontSize 10
	 * draws 5 wide.
	 */
	int drawChar(Canvas g, Bitmap image, int x, int y, int fontSize, Paint paint) {
		int h = (fontSize > 0) ? fontSize : height;
		int w = (height > 0) ? width * h / height : width;
		if (image != null)
			g.drawBitmap(image, new Rect(this.x, this.y, this.x + width, this.y + height), new Rect(x, y, x + w, y + h), paint);
		return w;
	}
}
