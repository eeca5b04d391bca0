/*
 * Holds Twitter OAuth consumer key and secret pairs as public string constants, one plain pair and
 * one pair suffixed JP.
 */
package com.ixrorio.nomad.twitterapi;

public class TwitterApiConstans {

	public static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	public static final String TWITTER_CONSUMER_KEY_JP = "YOUR_TWITTER_CONSUMER_KEY_JP";
	public static final String TWITTER_CONSUMER_SECRET_JP = "YOUR_TWITTER_CONSUMER_SECRET_JP";

}
