/*
 * Builds index keys for sorting or grouping names. A Japanese first character maps to the head
 * kana of its row (あ, か, さ … わ), a Latin letter maps to its uppercase form, and anything else maps
 * to "#". JapaneseInitialSound must run first, because it fills the static row table and the
 * combined character string that getSortKey and isHiragana depend on; until then both return "#".
 * getSortKey tries the name's first character, then the pronunciation's first character, and only
 * then falls back to getEnSortKey, which uses getEnChar for letters.
 */
package com.ixrorio.nomad.util;

public class JapaneseUtils {

	/**
	 * Concatenation of all rows, used for quick membership tests; null until JapaneseInitialSound
	 * runs.
	 */
	private static String hiraganaChars;
	/**
	 * One string per kana row; the array index is the row that getHiragana turns into its head
	 * kana, so the order of assignments in JapaneseInitialSound decides every key.
	 */
	private static String [] hiraganaRows = new String[10];
	
	/**
	 * Upper and lower case alternate, so index / 2 is the letter's position in the alphabet, which
	 * getEnChar relies on.
	 */
	private static final String englishAlphabet = "AaBbCcDdEeFfGgHhIiJjKkLlMmNnOoPpQqRrSsTtUuVvWwXxYyZz";
	
	public static void  JapaneseInitialSound(){

		hiraganaRows[0] = "あいうえお" +
				"ぁぃぅぇぉ" +
				//カタカナ
				"アイウエオ" +
				//半角カタカナ
				"ｱｲｳｴｵ";

		hiraganaRows[1] = "かきくけこ" +
				"がぎぐげご" +
				//カタカナ
				"カキクケコ" +
				//カタカナ
				"ガギグゲゴ" +
				//半角カタカナ
				"ｶｷｸｹｺ" +
				//半角カタカナ
				"ｶﾞｷﾞｸﾞｹﾞｺ" +
				"きゃきゅきょ" +
				"キャキュキョ" +
				"ｷｬｷｭｷｮ" +
				"ぎゃぎゅぎょ" +
				"ギャギュギョ" +
				"ｷﾞｬｷﾞｭｷﾞｮ";

		hiraganaRows[2] = "さしすせそ" +
				"ざじずぜぞ" +
				//カタカナ
				"サシスセソ" +
				//カタカナ
				"ザジズゼゾ" +
				//半角カタカナ
				"ｻﾞｼﾞｽﾞｾﾞｿﾞ" +
				"しゃしゅしょ" +
				//カタカナ
				"シャシュショ" +
				//半角カタカナ
				"ｻｼｭｼｮ" +
				"じゃじゅじょ" +
				//カタカナ
				"ジャジュジョ" +
				//半角カタカナ
				"ｼﾞｬｼﾞｭｼﾞｮ";

		hiraganaRows[3] = "たちつてと" +
				"だぢづでど" +
				//カタカナ
				"タチツテト" +
				//カタカナ
				"ダヂヅデド" +
				//半角カタカナ
				"ﾀﾁﾂﾃﾄ" +
				//半角カタカナ
				"ﾀﾞﾁﾞﾂﾞﾃﾞﾄﾞ" +

				"ちゃちゅちょ" +
				//カタカナ
				"チャチュチョ" +
				//半角カタカナ
				"ﾁｬﾁｭﾁｮ" +
				"ぢゃぢゅぢょ" +
				//カタカナ
				"ヂャヂュヂョ" +
				//半角カタカナ
				"ﾁﾞｬﾁﾞｭﾁﾞｮ";

		hiraganaRows[4] = "なにぬねの" +
				//カタカナ
				"ナニヌネノ" +
				//半角カタカナ
				"ﾅﾆﾇﾈﾉ" +
				"にゃにゅにょ" +
				//カタカナ
				"ニャニュニョ" +
				//半角カタカナ
				"ﾆｬﾆｭﾆｮ";

		hiraganaRows[5] = "はひふへほ" +
				"ばびぶべぼ" +
				"ぱぴぷぺぽ" +
				//カタカナ
				"ハヒフヘホ" +
				//カタカナ
				"バビブベボ" +
				//カタカナ
				"パピプペポ" +
				//半角カタカナ
				"ﾊﾋﾌﾍﾎ" +
				"ﾊﾞﾋﾞﾌﾞﾍﾞﾎﾞ" +
				"ﾊﾟﾋﾟﾌﾞﾍﾟﾎﾟ" +

				"ひゃひゅひょ" +
				"ヒャヒュヒョ" +
				"ﾋｬﾋｭﾋｮ" +

				"びゃびゅびょ" +
				"ビャビュビョ" +
				"ﾋﾞｬﾋﾞｭﾋﾞｮ" +

				"ぴゃぴゅぴょ" +
				"ピャピュピョ" +
				"ﾋﾟｬﾋﾟｭﾋﾟｮ";

		hiraganaRows[6] = "まみむめも" +
				//カタカナ
				"マミムメモ" +
				//半角カタカナ
				"ﾏﾐﾑﾒﾓ" +
				"みゃみゅみょ" +
				//カタカナ
				"ミャミュミョ" +
				//半角カタカナ
				"ﾐｬﾐｭﾐｮ" ;

		hiraganaRows[7] = "やゆよ" +
				"ゃゅょ" +
				//カタカナ
				"ヤユヨ" +
				//半角カタカナ
				"ﾔﾕﾖ";

		hiraganaRows[8] = "らりるれろ" +
				//カタカナ
				"ラリルレロ" +
				//半角カタカナ
				"ﾗﾘﾙﾚﾛ" +
				"りゃりゅりょ" +
				//カタカナ
				"リャリュリョ" +
				//半角カナ
				"ﾘｬﾘｭﾘｮ";

		hiraganaRows[9] = "わゎんを" +
				//カタカナ
				"ヲワン" +
				//半角カナ
				"ﾜﾝｦ";

		// Reset before concatenating so that a repeated call rebuilds the string instead of
		// appending all rows a second time.
		hiraganaChars = "";
		for (String str:hiraganaRows){
			hiraganaChars += str;
		}

	}
	
	public static String getEnSortKey(String str) {
		String strIndex = "";

		// A null string keeps the initial empty key rather than "#", while an empty string or one
		// starting with a non-letter yields "#".
		if (str != null) {
			if (str.length() > 0) {
				char ch = str.toCharArray()[0];
				if (englishAlphabet.indexOf(ch) != -1) {					
					strIndex = JapaneseUtils.getEnChar(ch);
				} else {
					strIndex = "#";
				}
			} else {
				strIndex = "#";
			}
		}

		return strIndex;
	}
	
	/**
	 * Example: name "Tanaka" with pron "たなか": 'T' is not kana, so the pron's 'た' is found in row 3
	 * and the key is "た"; with a null or empty pron the key comes from getEnSortKey and is "T".
	 */
	public static String getSortKey(String name, String pron) {
		String sortKey = "#";
		if (hiraganaChars != null && name != null && name.length() > 0) {
			char ch = name.toCharArray()[0];
			if (hiraganaChars.indexOf(ch) != -1) {
				sortKey = JapaneseUtils.getHiragana(ch);
			}else if (pron != null){
				if ( pron.length() > 0) {
					char ch2 = pron.toCharArray()[0];
					if (hiraganaChars.indexOf(ch2) != -1) {
						sortKey = JapaneseUtils.getHiragana(ch2);
					}else{
						sortKey = getEnSortKey(name);
					}
				}else{
					sortKey = getEnSortKey(name);
				}
			} else {				
				sortKey = getEnSortKey(name);
			}
		}
		return sortKey;
	}
	
	public static String getEnChar(int intTitle) {
		String strTitle = "";
		// Both cases of a letter share one pair of indices, e.g. 'c' is at index 5 and 'C' at
		// index 4, and both give "C"; a character outside the string gives -1 and falls to "#".
		switch (englishAlphabet.indexOf(intTitle)) {
			case 0 :
			case 1 :					
				strTitle = "A";
				break;
			case 2 :
			case 3 :
				strTitle = "B";
				break;
			case 4 :
			case 5 :					
				strTitle = "C";
				break;
			case 6 :
			case 7 :
				strTitle = "D";
				break;
			case 8 :
			case 9 :
				strTitle = "E";
				break;
			case 10 :
			case 11 :					
				strTitle = "F";						
				break;
			case 12 :
			case 13 :					
				strTitle = "G";						
				break;
			case 14 :
			case 15 :					
				strTitle = "H";						
				break;
			case 16 :
			case 17 :					
				strTitle = "I";						
				break;
			case 18 :
			case 19 :					
				strTitle = "J";						
				break;
			case 20 :
			case 21 :					
				strTitle = "K";		
				break;
			case 22 :
			case 23 :					
				strTitle = "L";						
				break;
			case 24 :
			case 25 :					
				strTitle = "M";						
				break;
			case 26 :
			case 27 :					
				strTitle = "N";
				break;
			case 28 :
			case 29 :					
				strTitle = "O";						
				break;
			case 30 :
			case 31 :					
				strTitle = "P";						
				break;
			case 32 :
			case 33 :					
				strTitle = "Q";		
				break;
			case 34 :
			case 35 :					
				strTitle = "R";
				break;
			case 36 :
			case 37 :					
				strTitle = "S";						
				break;
			case 38 :
			case 39 :					
				strTitle = "T";						
				break;
			case 40 :
			case 41 :					
				strTitle = "U";						
				break;
			case 42 :
			case 43 :					
				strTitle = "V";						
				break;
			case 44 :
			case 45 :					
				strTitle = "W";		
				break;
			case 46 :
			case 47 :					
				strTitle = "X";
				break;
			case 48 :
			case 49 :					
				strTitle = "Y";						
				break;
			case 50 :
			case 51 :					
				strTitle = "Z";
				break;

			default:
				strTitle = "#";
		}

		return strTitle;
	}	

	public static String getHiragana(int intTitle) {
		String result = "#";
		if (hiraganaRows != null) {
			// Rows are scanned in order and the first row containing the character wins, so a
			// character present in several rows, such as the small ゃ in rows 1 and 7, maps to the
			// earlier row's head.
			for (int i = 0; i != hiraganaRows.length; ++i) {
				if (hiraganaRows[i].indexOf(intTitle) != -1) {
					switch (i) {
					case 0:
						result = "あ";
						break;
					case 1:
						result = "か";
						break;
					case 2:
						result = "さ";
						break;
					case 3:
						result = "た";
						break;
					case 4:
						result = "な";
						break;
					case 5:
						result = "は";
						break;
					case 6:
						result = "ま";
						break;
					case 7:
						result = "や";
						break;
					case 8:
						result = "ら";
						break;
					case 9:
						result = "わ";
						break;
					default:
						result = "#";
						break;
					}

					break;				
				}
			}
		}
		return result;
	}		
	
	public static String isHiragana(String spell) {
		if (hiraganaChars == null) {
			return "#";
		}
		// indexOf searches for spell as a substring, so a multi-character spell matches only when
		// it appears contiguously in the combined string.
		return hiraganaChars.indexOf(spell) != -1 ? "あ" : "#";
	}
}
