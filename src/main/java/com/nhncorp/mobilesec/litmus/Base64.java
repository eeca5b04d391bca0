/*
 * Decodes standard Base64 text ('A'–'Z', 'a'–'z', '0'–'9', '+', '/', with '=' padding) into bytes,
 * using lookup tables built once in the static block. The decode table maps each character code to
 * its 6-bit value, and the encode table holds the reverse mapping. decode reads four characters at
 * a time and packs their 24 bits into up to three output bytes.
 */
package com.nhncorp.mobilesec.litmus;

public final class Base64
{
    private static final byte[] encodeTable = new byte[64];
    /**
     * Indexed by character code; every entry outside the alphabet stays at -1.
     */
    private static final byte[] decodeTable = new byte[255];
    
    static {
        int lowerIndex = 0;
        int digitIndex = 0;
        
        int m = 0;
        for (m = 0; m < 255; ++m) {
            decodeTable[m] = -1;
        }
        
        int m2;
        for (m2 = 'Z'; m2 >= 'A'; --m2) {
            decodeTable[m2] = (byte)(m2 - 65);
        }
        
        for (m2 = 'z'; m2 >= 'a'; --m2) {
            decodeTable[m2] = (byte)(m2 - 97 + 26);
        }
        
        for (m2 = '9'; m2 >= '0'; --m2) {
            decodeTable[m2] = (byte)(m2 - 48 + 52);
        }
        
        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
        
        // The encode table mirrors the decode table: index 0–25 holds 'A'–'Z', 26–51 holds
        // 'a'–'z', 52–61 holds '0'–'9', and 62 and 63 hold '+' and '/'.
        for (m2 = 0; m2 <= 25; ++m2)
        {
            encodeTable[m2] = (byte)(65 + m2);
        }

        for (m2 = 26; m2 <= 51; ++m2)
        {
            encodeTable[m2] = (byte)(97 + lowerIndex);
            ++lowerIndex;
        }

        for (m2 = 52; m2 <= 61; ++m2)
        {
            encodeTable[m2] = (byte)(48 + digitIndex);
            ++digitIndex;
        }

        encodeTable[62] = (byte)('+');

        encodeTable[63] = (byte)('/');
    }
    
    private Base64()
    {
    	
    }
    
    public static byte[] decode(byte[] encoded)
    {
    	
        if (encoded.length == 0) 
        {
        	return new byte[0];
        }
        
        // Number of complete four-character groups; any trailing characters beyond a multiple of
        // four are never read.
        int initialLength = encoded.length / 4;
        int fullLength = encoded.length;
        
        byte[] decoded = null;
        
        // the output size is taken from the last position that is not padding
        for (int endOffset = fullLength; endOffset != 0; --endOffset) 
        {
            byte endelem = encoded[endOffset - 1];
            
            if (endelem != '=') 
            {
            	// Each group of four characters yields three bytes, so the size is the unpadded
            	// character count minus one per group. "TWE=" gives endOffset 3 and initialLength
            	// 1, so size 2. "TWFu" gives 4 − 1 = 3.
            	decoded = new byte[endOffset - initialLength];
                break;
            }
        }
        
        // Only reached when every character is '=', leaving nothing to decode.
        if(decoded == null)
        {
        	return new byte[0];
        }
        
        int current = 0;
        
        for (int i = 0; i < initialLength; ++i) 
        {
        	// Shifting left by two multiplies by four, giving the group's first character.
        	int startOffset = i << 2;
            byte thirdChar = encoded[startOffset + 2];
            byte fourthChar = encoded[startOffset + 3];
            byte first = decodeTable[encoded[startOffset]];
            byte second = decodeTable[encoded[startOffset + 1]];
            
            // A '=' in the third position leaves one byte to write, and a '=' only in the fourth
            // leaves two.
            if (thirdChar == '=' || fourthChar == '=') 
            {
            	if (thirdChar == '=') 
                {
                    // The first value's six bits, followed by the top two bits of the second
                    // value.
                    decoded[current] = (byte)(first << 2 | second >> 4);
                }
                else if (fourthChar == '=') 
                {
                    byte third = decodeTable[thirdChar];
                    decoded[current] = (byte)(first << 2 | second >> 4);
                    decoded[current + 1] = (byte)((second & 0xF) << 4 | (third >> 2 & 0xF));
                }
            }
            else 
            {
                byte third = decodeTable[thirdChar];
                byte fourth = decodeTable[fourthChar];
                decoded[current] = (byte)(first << 2 | second >> 4);
                decoded[current + 1] = (byte)((second & 0xF) << 4 | (third >> 2 & 0xF));
                // The low two bits of the third value, followed by all six bits of the fourth,
                // form the third byte.
                decoded[current + 2] = (byte)(third << 6 | fourth);
            }
            
            current += 3;
        }
        
        return decoded;
    }
}
