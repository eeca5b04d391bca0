package com.ixrorio.nomad.util;

/**
 * 한글 초성 Utility
 */
public class HangulUtils {
	private static final char HANGUL_BEGIN = 0xAC00;
	private static final char HANGUL_END = 0xD7A3;
	/**
	 * 21 vowels times 28 finals: the number of syllables that share one initial.
	 */
	private static final int SYLLABLES_PER_INITIAL = 21 * 28;
	private static final char[] INITIAL_SOUNDS = { 'ㄱ', 'ㄲ', 'ㄴ', 'ㄷ', 'ㄸ', 'ㄹ', 'ㅁ', 'ㅂ', 'ㅃ', 'ㅅ',
			'ㅆ', 'ㅇ', 'ㅈ', 'ㅉ', 'ㅊ', 'ㅋ', 'ㅌ', 'ㅍ', 'ㅎ' };

	/**
	 * Replaces each Hangul syllable by its initial consonant and keeps every other character, so
	 * "홍길동 A" gives "ㅎㄱㄷ A".
	 */
	public static String getHangulInitialSound(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c >= HANGUL_BEGIN && c <= HANGUL_END) {
				sb.append(INITIAL_SOUNDS[(c - HANGUL_BEGIN) / SYLLABLES_PER_INITIAL]);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
