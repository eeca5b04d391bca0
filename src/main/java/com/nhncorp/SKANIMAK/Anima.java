/*
 * Entry activity for the game: on creation it hands the parent activity a list of sound-effect
 * asset paths and then starts purchase setup.
 */
package com.nhncorp.SKANIMAK;

import android.os.Bundle;

public class Anima extends GameSampleActivity 
{
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	// The paths run from 0 through 37 and then 52 and 53, forty entries in all, so past index
    	// 37 the array index no longer matches the file number.
    	String[] effecSound = 
    		{"snd/0.wav", "snd/1.wav", "snd/2.wav", "snd/3.wav", "snd/4.wav",
    		 "snd/5.wav", "snd/6.wav", "snd/7.wav", "snd/8.wav", "snd/9.wav",
    		 "snd/10.wav", "snd/11.wav", "snd/12.wav", "snd/13.wav", "snd/14.wav",
    		 "snd/15.wav", "snd/16.wav", "snd/17.wav", "snd/18.wav", "snd/19.wav",
    		 "snd/20.wav", "snd/21.wav", "snd/22.wav", "snd/23.wav", "snd/24.wav",
    		 "snd/25.wav", "snd/26.wav", "snd/27.wav", "snd/28.wav", "snd/29.wav",
    		 "snd/30.wav", "snd/31.wav", "snd/32.wav", "snd/33.wav", "snd/34.wav",
    		 "snd/35.wav", "snd/36.wav", "snd/37.wav", 
    		 "snd/52.wav", "snd/53.wav"};
        super.onCreate(savedInstanceState, effecSound);
        super.initPurchase("YOUR_APP_ID",null,null,0);
    }
}
