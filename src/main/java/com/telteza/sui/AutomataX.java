/*
 * Turns a stream of classified key codes into text, composing Hangul syllables from conjoining
 * jamo and appending Latin letters, digits and symbols directly. processAutomata routes each key
 * by class to the initial, medial or final slot. When a jamo cannot join the syllable in progress,
 * flushComposingCode commits that syllable to composedBuffer and a new one starts. The three slot
 * fields and composedBuffer are the whole state, and getComposingHangul renders the slots as one
 * precomposed syllable or a lone compatibility jamo for getComposingChar.
 */
package com.telteza.sui;

public class AutomataX {
   /**
    * Key classes for the lang argument; each is its own bit so inputMode can be tested with a
    * bitwise AND.
    */
   public static final int HANGUL_JAUM = 0x00000001; // 자음
   public static final int HANGUL_MOUM = 0x00000002; // 모음
   public static final int ENG_BIG = 0x00000010;
   public static final int ENG_SMALL = 0x00000020;
   public static final int NUMBER = 0x00000040;
   public static final int SPECIAL = 0x00000080;
   /**
    * Marks an empty slot and, in the tables, a missing second jamo.
    */
   private final int UNDEFINED = -1;
   /**
    * Rows read {current initial, added initial, result}; rows with UNDEFINED in the middle just
    * list a single jamo, and the doubled rows merge two identical keys, e.g. 0x1100 then 0x1100
    * gives 0x1101.
    */
   private final int[][] hanChosungTable = {
      // { 첫 자모, 덧붙는 자모, 조합 결과 }
      { 0x1100,  UNDEFINED, 0x1100 }, //  ᄀ
      { 0x1100, 0x1100, 0x1101 }, // ᄀᄀ -> ᄁ
      { 0x1102,  UNDEFINED, 0x1102 }, // ᄂ
      { 0x1103,  UNDEFINED, 0x1103 }, //  ᄃ
      { 0x1103, 0x1103, 0x1104 }, //  ᄃᄃ -> ᄄ
      { 0x1105,  UNDEFINED, 0x1105 }, //  ᄅ
      { 0x1106,  UNDEFINED, 0x1106 }, //  ᄆ
      { 0x1107,  UNDEFINED, 0x1107 }, // ᄇ
      { 0x1107, 0x1107, 0x1108 },   // ᄇᄇ -> ᄈ
      { 0x1109,  UNDEFINED, 0x1109 }, // ᄉ
      { 0x1109, 0x1109, 0x110a },   // ᄉᄉ -> ᄊ
      { 0x110b,  UNDEFINED, 0x110b }, // ᄋ
      { 0x110c,  UNDEFINED, 0x110c }, // ᄌ
      { 0x110c, 0x110c, 0x110d },   // ᄌᄌ -> ᄍ
      { 0x110d,  UNDEFINED, 0x110d }, // ᄍ
      { 0x110e,  UNDEFINED, 0x110e }, // ᄎ
      { 0x110f,  UNDEFINED, 0x110f }, // ᄏ
      { 0x1110,  UNDEFINED, 0x1110 }, // ᄐ
      { 0x1111,  UNDEFINED, 0x1111 }, // ᄑ
      { 0x1112,  UNDEFINED, 0x1112 }  // ᄒ
   };

   /**
    * Only base vowels appear in the first column, so a compound such as 0x116a takes no further
    * vowel and the next vowel starts a new syllable.
    */
   private final int[][] hanJungsungTable = {
      { 0x1161, UNDEFINED, 0x1161 }, // ᅡ
      { 0x1162, UNDEFINED, 0x1162 }, // ᅢ
      { 0x1163, UNDEFINED, 0x1163 }, // ᅣ
      { 0x1163, 0x1175, 0x1164 }, // ᅣᅵ -> ᅤ
      { 0x1165, UNDEFINED, 0x1165 }, // ᅥ
      { 0x1166, UNDEFINED, 0x1166 }, // ᅦ
      { 0x1167, UNDEFINED, 0x1167 }, // ᅧ
      { 0x1167, 0x1175, 0x1168 }, // ᅧᅵ -> ᅨ
      { 0x1169, UNDEFINED, 0x1169 }, // ᅩ
      { 0x1169, 0x1161, 0x116a }, // ᅩᅡ -> ᅪ
      { 0x1169, 0x1162, 0x116b }, // ᅩᅢ -> ᅫ
      { 0x1169, 0x1175, 0x116c }, // ᅩᅵ -> ᅬ
      { 0x116d, UNDEFINED, 0x116d }, // ᅭ
      { 0x116e, UNDEFINED, 0x116e }, // ᅮ
      { 0x116e, 0x1165, 0x116f }, // ᅮᅥ -> ᅯ
      { 0x116e, 0x1166, 0x1170 }, // ᅮᅦ -> ᅰ
      { 0x116e, 0x1175, 0x1171 }, // ᅮᅵ -> ᅱ
      { 0x1172, UNDEFINED, 0x1172 }, // ᅲ
      { 0x1173, UNDEFINED, 0x1173 }, // ᅳ
      { 0x1173, 0x1175, 0x1174 }, // ᅳᅵ -> ᅴ
      { 0x1175, UNDEFINED, 0x1175 }  // ᅵ
   };

   /**
    * Column 0 is the initial code the keyboard sends and column 2 the final code used in a
    * syllable. Two-key rows build clusters such as 0x1105 + 0x1100 -> 0x11b0, and the rows are
    * also read backwards to split a final when a vowel follows.
    */
   private final int[][] hanJongsungTable = {

      { 0x1100, UNDEFINED, 0x11a8 }, // ᄀ -> ᆨ
      { 0x1100, 0x1100, 0x11a9 }, // ᄀᄀ -> ᆩ
      { 0x1100, 0x1109, 0x11aa }, // ᄀᄉ -> ᆪ
      { 0x1102, UNDEFINED, 0x11ab }, // ᄂ -> ᆫ
      { 0x1102, 0x110c, 0x11ac }, // ᄂᄌ -> ᆬ
      { 0x1102, 0x1112, 0x11ad }, // ᄂᄒ -> ᆭ
      { 0x1103, UNDEFINED, 0x11ae }, // ᄃ -> ᆮ
      { 0x1105, UNDEFINED, 0x11af }, // ᄅ -> ᆯ
      { 0x1105, 0x1100, 0x11b0 }, // ᄅᄀ -> ᆰ
      { 0x1105, 0x1106, 0x11b1 }, // ᄅᄆ -> ᆱ
      { 0x1105, 0x1107, 0x11b2 }, // ᄅᄇ -> ᆲ
      { 0x1105, 0x1109, 0x11b3 }, // ᄅᄉ -> ᆳ
      { 0x1105, 0x1110, 0x11b4 }, // ᄅᄐ -> ᆴ
      { 0x1105, 0x1111, 0x11b5 }, // ᄅᄑ -> ᆵ
      { 0x1105, 0x1112, 0x11b6 }, // ᄅᄒ -> ᆶ
      { 0x1106, UNDEFINED, 0x11b7 }, // ᄆ -> ᆷ
      { 0x1107,  UNDEFINED, 0x11b8 }, // ᄇ -> ᆸ
      { 0x1107, 0x1109, 0x11b9 }, // ᄇᄉ -> ᆹ
      { 0x1109, UNDEFINED, 0x11ba }, // ᄉ -> ᆺ
      { 0x1109, 0x1109, 0x11bb }, // ᄉᄉ -> ᆻ
      { 0x110b, UNDEFINED, 0x11bc }, // ᄋ -> ᆼ
      { 0x110c, UNDEFINED, 0x11bd }, // ᄌ -> ᆽ
      { 0x110e, UNDEFINED, 0x11be }, // ᄎ -> ᆾ
      { 0x110f, UNDEFINED, 0x11bf }, // ᄏ -> ᆿ
      { 0x1110, UNDEFINED, 0x11c0 }, // ᄐ -> ᇀ
      { 0x1111, UNDEFINED, 0x11c1 }, // ᄑ -> ᇁ
      { 0x1112, UNDEFINED, 0x11c2 }  // ᄒ -> ᇂ

   };

   final int HANGUL_MODE = (HANGUL_JAUM | HANGUL_MOUM);

   /**
    * Current key class, or HANGUL_MODE; leaving Hangul mode commits the pending syllable first.
    */
   int inputMode = HANGUL_MODE;

   private static AutomataX instance = null;
   /**
    * Each slot holds a conjoining jamo code or UNDEFINED; a final is only set while an initial and
    * a medial exist.
    */
   private int hanChosung = UNDEFINED;
   private int hanJungsung = UNDEFINED;
   private int hanJongsung = UNDEFINED;
   /**
    * Committed text; reset leaves it untouched.
    */
   private StringBuffer composedBuffer = new StringBuffer();

   public AutomataX() {
      reset();
   }

   /**
    * Replaces the shared instance returned by getInst with a fresh automaton; the object this is
    * called on keeps its state.
    */
   public void init() {
      instance = new AutomataX();

   }

   static AutomataX getInst() {
      if (instance == null)
         instance = new AutomataX();
      return instance;
   }

   public String getComposedString() {
      return composedBuffer.toString();
   }
   /**
    * Writes the pending syllable or lone jamo into composingCh[0] and returns true, or returns
    * false and leaves the array alone when every slot is empty.
    */
   public boolean getComposingChar(char[] composingCh) {
      if (composingCh == null)
         throw new NullPointerException();
      if (composingCh.length == 0)
         throw new IllegalArgumentException();
      boolean isComposing;
      int curchar = getComposingHangul();
      if( curchar == UNDEFINED )
         isComposing = false;
      else {
         composingCh[0] = (char)curchar;
         isComposing = true;
      }
      return isComposing;
   }

   /**
    * Returns false only when backspace has nothing to delete or lang is none of the six key
    * classes.
    */
   public boolean processAutomata( int lang, int keyCode ) {
      boolean returnValue = true;
      if (keyCode == 127) { // backspace
         int curChar = getComposingHangul();
         // A pending syllable is dropped whole, not one jamo at a time.
         if (curChar != UNDEFINED) {
            reset();
        } else {
          // 조합 중인 글자가 없으면 완성된 문자열의 마지막 글자를 지운다.
          int maxPos = composedBuffer.length();
          if(maxPos > 0) {
             composedBuffer.deleteCharAt(maxPos-1);
          } else returnValue = false;
         }
      } else {
         // 사용자가 입력 타입을 바꿈 (or 사용자가 한글 -> 영문전환
         if( (inputMode & lang) == 0) {
            // ENG_SMALL (0x20) & HANGUL_MODE (3) is 0, so typing it during Hangul input commits
            // the syllable before the mode changes, keeping it ahead of the new character in
            // composedBuffer. Non-Hangul keys are appended at once, so other switches have nothing
            // to commit.
            if( inputMode == HANGUL_MODE ) {
               // 한글 입력 중일 때...
               // 조합 중인 글자를 내보내고 입력 상태를 바꾼다.
               flushComposingCode();
               // This runs before the switch below, so even a lang the switch rejects becomes the
               // mode.
               inputMode = lang;
            } else if ((lang&(HANGUL_JAUM|HANGUL_MOUM)) != 0) {
               // 영문 상태에서 한글을 입력할 때의 처리..
               inputMode = HANGUL_MODE;
            } else
               // 영문입력 상태에서 다른 언어를 입력할때
               inputMode = lang;
         }

         // 이제 키 값을 처리한다.
         switch (lang) {
         // With no vowel yet, the key tries to double the initial. If no row allows it, e.g.
         // 0x1102 then 0x1102, the lone consonant is committed and the key starts a new initial.
         case HANGUL_JAUM: // 한글 자음
            if (hanJungsung == UNDEFINED) {
               // 중성이 생성되지 않았을 때 (현재는 ᄀ, ᆨ, 등만 존재한다.
               if (!composeChosung(keyCode)) {
                  // 조합이 실패했을
                  flushComposingCode();
                  composeChosung(keyCode);
               }

            } else {
               // 중성이 생성되어있을 때
               if (hanChosung == UNDEFINED || !composeJongsung(keyCode)) {
                  // A vowel with no initial cannot take a final, and a final that cannot absorb
                  // the key also ends the syllable; the key then begins the next one.
                  flushComposingCode();
                  composeChosung(keyCode);// 초성을 새로 만들기
               }
            }
            break;
         // A second vowel that does not compose, such as 0x1161 then 0x1161, commits the first and
         // starts again.
         case HANGUL_MOUM:
            if (hanJongsung == UNDEFINED) {
               // 조합이 가능할 때
               if (!composeJungsung(keyCode)) {
                  // 더 이상 조합할 필요가 없을 때 ᅡᅡ.
                  flushComposingCode();
                  composeJungsung(keyCode);
               }
            } else {
               // 종성이 생셩되어 있을 때!!!
	       int[] codes = new int[2];
	       // With a final present, the vowel takes that consonant as its initial; the final's
	       // table row gives the one or two keys it was built from.
	       if(retrieveCodesFromJongsung(hanJongsung, codes) ) {
		  if(codes[0]!=UNDEFINED && codes[1]!=UNDEFINED) {
                     // codes[0]은 종성으로 남기고 codes[1]은 새로운
                     // 초성이 된다. 그리고 입력받은 문자는 중성으로 새로 시작한다.
		     hanJongsung = convertCode2Jongsung(codes[0]);
		     // Cluster case, e.g. 0x11b0 splits into {0x1105, 0x1100}. The reduced final 0x11af is
		     // stored before this flush so the committed syllable keeps it, then 0x1100 and the
		     // vowel begin the next syllable.
		     flushComposingCode();
		     composeChosung(codes[1]);
		     composeJungsung(keyCode);
                  } else if(codes[0]!=UNDEFINED && codes[1]==UNDEFINED) {
                     // 한개의 종성이다.
                     // 하나의 종성은 다음 글자의 초성이 된다.
		     hanJongsung = UNDEFINED;
		     // Single case, e.g. 0x11a8 gives {0x1100, UNDEFINED}: the final was cleared so the
		     // committed syllable has none, and 0x1100 becomes the next initial.
		     flushComposingCode();
		     composeChosung(codes[0]);
		     composeJungsung(keyCode);
                  }
	       }
            }
            break;
         case ENG_BIG:
         case ENG_SMALL:
         case NUMBER:
         case SPECIAL:
            // The key code itself is appended as a char.
            composedBuffer.append((char) keyCode);
            break;
         default:
            // Returns without printing state, but after the mode block has already run.
            return false;
         }
	 printState();
      }
      return returnValue;
   }

   private void printState() {
      System.out.println("QQQ printState() ...");
      System.out.println("QQQ composedBuffer:" + composedBuffer.toString() + ", " +
                        "composing:"+(char)getComposingHangul());
      System.out.println();
   }

   private void reset() {
      hanChosung = UNDEFINED;
      hanJungsung = UNDEFINED;
      hanJongsung = UNDEFINED;
   }

   /**
    * Reads the visible form before reset clears the slots, then appends it; with nothing pending
    * only the reset happens.
    */
   private void flushComposingCode() {
      int curCode = getComposingHangul();
      // 조합을 초기화해버린다.
      reset();
      if (curCode != UNDEFINED)
         composedBuffer.append((char) curCode);
   }

   /**
    * Initial plus medial gives a precomposed syllable by Unicode's arithmetic of 21 medials times
    * 28 finals per initial. For example, 0x1102 (index 2) + 0x1161 (index 0) gives 0xAC00 + 2*588
    * = 0xB098, and a final 0x11ab adds 0x11ab - 0x11a7 = 4 for 0xB09C. A lone initial or medial is
    * shown as its compatibility jamo.
    */
   private int getComposingHangul() {
      int uniCode;
      if (hanChosung != UNDEFINED && hanJungsung != UNDEFINED) {

         int idxChosung = hanChosung - 0x1100;
         int idxJungsung = hanJungsung - 0x1161;

         // 코드 생성한다.
         uniCode = 0xAC00 + idxChosung * 21 * 28
               + idxJungsung * 28
               + (hanJongsung == UNDEFINED ? 0 : (hanJongsung - 0x11a7));

      } else if (hanChosung != UNDEFINED) {
         // 초성만 존재한다.
         uniCode = getChosungChar(hanChosung);
      } else if (hanJungsung != UNDEFINED) {
         uniCode = getJungsungChar(hanJungsung);
      } else
         uniCode = UNDEFINED;
      return uniCode;
   }

   /**
    * Maps conjoining initials 0x1100-0x1112 to compatibility jamo, the form shown while a
    * consonant stands alone; other codes give UNDEFINED.
    */
   private int getChosungChar(int keyCode) {
      int retCode;
      switch (keyCode) {
      case 0x1100:
         retCode = 0x3131;
         break;
      case 0x1101:
         retCode = 0x3132;
         break;
      case 0x1102:
         retCode = 0x3134;
         break;
      case 0x1103:
         retCode = 0x3137;
         break;
      case 0x1104:
         retCode = 0x3138;
         break;
      case 0x1105:
         retCode = 0x3139;
         break;
      case 0x1106:
         retCode = 0x3141;
         break;
      case 0x1107:
         retCode = 0x3142;
         break;
      case 0x1108:
         retCode = 0x3143;
         break;
      case 0x1109:
         retCode = 0x3145;
         break;
      case 0x110a:
         retCode = 0x3146;
         break;
      case 0x110b:
         retCode = 0x3147;
         break;
      case 0x110c:
         retCode = 0x3148;
         break;
      case 0x110d:
         retCode = 0x3149;
         break;
      case 0x110e:
         retCode = 0x314a;
         break;
      case 0x110f:
         retCode = 0x314b;
         break;
      case 0x1110:
         retCode = 0x314c;
         break;
      case 0x1111:
         retCode = 0x314d;
         break;
      case 0x1112:
         retCode = 0x314e;
         break;
      default:
         retCode = UNDEFINED;
         break;
      }
      return retCode;
   }

   /**
    * Medials 0x1161-0x1175 map in order onto the consecutive range 0x314f-0x3163.
    */
   private int getJungsungChar(int keyCode) {
      int retCode;
      switch (keyCode) {
      case 0x1161:
         retCode = 0x314f;
         break;
      case 0x1162:
         retCode = 0x3150;
         break;
      case 0x1163:
         retCode = 0x3151;
         break;
      case 0x1164:
         retCode = 0x3152;
         break;
      case 0x1165:
         retCode = 0x3153;
         break;
      case 0x1166:
         retCode = 0x3154;
         break;
      case 0x1167:
         retCode = 0x3155;
         break;
      case 0x1168:
         retCode = 0x3156;
         break;
      case 0x1169:
         retCode = 0x3157;
         break;
      case 0x116a:
         retCode = 0x3158;
         break;
      case 0x116b:
         retCode = 0x3159;
         break;
      case 0x116c:
         retCode = 0x315a;
         break;
      case 0x116d:
         retCode = 0x315b;
         break;
      case 0x116e:
         retCode = 0x315c;
         break;
      case 0x116f:
         retCode = 0x315d;
         break;
      case 0x1170:
         retCode = 0x315e;
         break;
      case 0x1171:
         retCode = 0x315f;
         break;
      case 0x1172:
         retCode = 0x3160;
         break;
      case 0x1173:
         retCode = 0x3161;
         break;
      case 0x1174:
         retCode = 0x3162;
         break;
      case 0x1175:
         retCode = 0x3163;
         break;
      default:
         retCode = UNDEFINED;
         break;
      }
      return retCode;
   }

   /**
    * Finals 0x11a8-0x11c2 map to compatibility jamo, with clusters getting their own letters, e.g.
    * 0x11b0 -> 0x313a.
    */
   private int getJongsungChar(int keyCode) {
      int retCode;
      switch (keyCode) {
      case 0x11a8:
         retCode = 0x3131;
         break;
      case 0x11a9:
         retCode = 0x3132;
         break;
      case 0x11aa:
         retCode = 0x3133;
         break;
      case 0x11ab:
         retCode = 0x3134;
         break;
      case 0x11ac:
         retCode = 0x3135;
         break;
      case 0x11ad:
         retCode = 0x3136;
         break;
      case 0x11ae:
         retCode = 0x3137;
         break;
      case 0x11af:
         retCode = 0x3139;
         break;
      case 0x11b0:
         retCode = 0x313a;
         break;
      case 0x11b1:
         retCode = 0x313b;
         break;
      case 0x11b2:
         retCode = 0x313c;
         break;
      case 0x11b3:
         retCode = 0x313d;
         break;
      case 0x11b4:
         retCode = 0x313e;
         break;
      case 0x11b5:
         retCode = 0x313f;
         break;
      case 0x11b6:
         retCode = 0x3140;
         break;
      case 0x11b7:
         retCode = 0x3141;
         break;
      case 0x11b8:
         retCode = 0x3142;
         break;
      case 0x11b9:
         retCode = 0x3144;
         break;
      case 0x11ba:
         retCode = 0x3145;
         break;
      case 0x11bb:
         retCode = 0x3146;
         break;
      case 0x11bc:
         retCode = 0x3147;
         break;
      case 0x11bd:
         retCode = 0x3148;
         break;
      case 0x11be:
         retCode = 0x314a;
         break;
      case 0x11bf:
         retCode = 0x314b;
         break;
      case 0x11c0:
         retCode = 0x314c;
         break;
      case 0x11c1:
         retCode = 0x314d;
         break;
      case 0x11c2:
         retCode = 0x314e;
         break;
      default:
         retCode = UNDEFINED;
         break;
      }
      return retCode;
   }


   /**
    * An empty initial takes the key as is. A filled one becomes its doubled form if a row allows;
    * otherwise false is returned and the slot is unchanged.
    */
   private boolean composeChosung(int keyCode) {
      boolean successed = true;
      if (hanChosung == UNDEFINED) {
         hanChosung = keyCode;
      } else {
         int composedCode = getComposedChosung(hanChosung, keyCode);
         if (composedCode != UNDEFINED)
            hanChosung = composedCode;
         else
            successed = false;
      }
      return successed;
   }

   private int getComposedChosung(int code1, int code2) {
      int newCode = UNDEFINED;
      for (int i = 0; i < hanChosungTable.length; i++) {
         if ((hanChosungTable[i][0]) == code1
               && (hanChosungTable[i][1]) == code2) {
            newCode = hanChosungTable[i][2];
            break;
         }
      }
      return newCode;
   }

   /**
    * An empty final takes the key's single final form. A filled final grows only if it is a single
    * final, so 0x11af (from 0x1105) plus 0x1100 becomes 0x11b0, while a cluster has no single row
    * to convert back and refuses any key.
    */
   private boolean composeJongsung(int keyCode) {
      boolean successed = true;
      if (hanJongsung == UNDEFINED) {
         hanJongsung = convertCode2Jongsung(keyCode);
      } else {
         int composed = convertJongsung2Code(hanJongsung);
         if (composed == UNDEFINED) {
            successed = false;
         } else {
            int appended = getComposedJongsung(composed, keyCode);
            if (appended == UNDEFINED) {
               successed = false;
            } else {
               hanJongsung = appended;
            }
         }
      }
      return successed;
   }

   /**
    * Returns the single-key final for an initial code, or UNDEFINED for codes such as 0x1104 with
    * no such row.
    */
   private int convertCode2Jongsung(int code) {
      int jongsung = UNDEFINED;
      for (int i = 0; i < hanJongsungTable.length; i++) {
         if (hanJongsungTable[i][0] == code
               && hanJongsungTable[i][1] == UNDEFINED) {
            jongsung = hanJongsungTable[i][2];
            break;
         }
      }
      return jongsung;
   }

   /**
    * Reverse lookup restricted to single rows, so clusters return UNDEFINED.
    */
   private int convertJongsung2Code(int code) {
      int glyph = UNDEFINED;
      for (int i = 0; i < hanJongsungTable.length; i++) {
         if (hanJongsungTable[i][2] == code
               && hanJongsungTable[i][1] == UNDEFINED) {
            glyph = hanJongsungTable[i][0];
            break;
         }
      }
      return glyph;
   }


   private int getComposedJongsung(int code1, int code2) {
      int composed = UNDEFINED;
      for (int i = 0; i < hanJongsungTable.length; i++) {
         if ((hanJongsungTable[i][0]) == code1
               && (hanJongsungTable[i][1]) == code2) {
            composed = hanJongsungTable[i][2];
            break;
         }
      }
      return composed;
   }

   /**
    * Copies columns 0 and 1 of the first row whose result is source into result, which needs room
    * for two ints; with no match, result is untouched and false is returned.
    */
   private boolean retrieveCodesFromJongsung(int source, int[] result) {
      boolean founded = false;
      for (int i = 0; i < hanJongsungTable.length; i++) {
         if (hanJongsungTable[i][2] == source) {
            result[0] = hanJongsungTable[i][0];
            result[1] = hanJongsungTable[i][1];
            founded = true;
            break;
         }
      }
      return founded;
   }

   /**
    * An empty medial takes the key as is; a filled one needs a compound row such as 0x1169 +
    * 0x1161 -> 0x116a.
    */
   private boolean composeJungsung(int keyCode) {
      boolean successed = true;
      if (hanJungsung == UNDEFINED)
         hanJungsung = keyCode;
      else {
         int composed = getComposedJungsung(hanJungsung, keyCode);
         if (composed != UNDEFINED) {
            hanJungsung = composed;
         } else
            successed = false;
      }
      return successed;
   }

   private int getComposedJungsung(int code1, int code2) {
      int newCode = UNDEFINED;
      for (int i = 0; i < hanJungsungTable.length; i++) {
         if ((hanJungsungTable[i][0]) == code1
               && (hanJungsungTable[i][1]) == code2) {
            newCode = hanJungsungTable[i][2];
            break;
         }
      }
      return newCode;
   }

}
