package com.ixrorio.nomad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.connector.NomadConstants;
import com.ixrorio.nomad.connector.config.NomadConfigFactory;
import com.ixrorio.nomad.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 *
 * user interface call class for Me2Play GUI
 *
 */
public class HSPUiLauncher {
	/*
	 * hsp open protocol action and intent action map.
	 */
	private static HashMap<String, String> uriToActivityMap;
	/**
	 * The launcher handed out by sharedLauncher. The private constructor is the only code that
	 * fills the static map, so any instance method runs with the map already filled.
	 */
	private static HSPUiLauncher instance;

	private static String logTag = "HSPUiLauncher >>>>>>>>>>>>>>>>";

	/**
	 * Creates the launcher on the first call, which also builds the table, and returns that same
	 * object on every later call.
	 */
	public static HSPUiLauncher sharedLauncher() {
		if (instance == null) {
			instance = new HSPUiLauncher();
		}
		return instance;

	}

	private HSPUiLauncher() {

		// Several keys share one action: all web pages use the webview action and the add-friend
		// variants use the addfriend action. show tells them apart through the "url" and "addtype"
		// extras.
		uriToActivityMap = new HashMap<String, String>();
		// my info activity list
		uriToActivityMap.put("HSPUI://myprofile",
				"ixrorio.nomad.myinfo");// myinfo
		uriToActivityMap.put("HSPUI://userprofile",
				"ixrorio.nomad.myinfo.userinfo");// myinfo:read only
		uriToActivityMap.put("HSPUI://myprofile.detail",
				"ixrorio.nomad.myinfo.mydetailinfo"); // myinfo:detail
		uriToActivityMap.put("HSPUI://userprofile.detail",
				"ixrorio.nomad.myinfo.userdetailinfo"); // myinfo:read
																// only detail
		uriToActivityMap.put("HSPUI://achievement",
				"ixrorio.nomad.myinfo.challenge");
		uriToActivityMap.put("HSPUI://ranking",
				"ixrorio.nomad.myinfo.gameranking");
		uriToActivityMap.put("HSPUI://gamelist",
				"ixrorio.nomad.myinfo.installedgame");

		// friends
		uriToActivityMap.put("HSPUI://whitelist",
				"ixrorio.nomad.friends"); // friends
		uriToActivityMap.put("HSPUI://blacklist",
				"ixrorio.nomad.friends.block"); // blocked
		uriToActivityMap.put("HSPUI://addwhitelist",
				"ixrorio.nomad.friends.addfriendtype"); // add friends
		uriToActivityMap.put("HSPUI://selectuser.whitelist",
				"ixrorio.nomad.myinfo.selectcomparefriend"); // select
																	// friends
		uriToActivityMap.put("HSPUI://sns.loginme2day",
				"ixrorio.nomad.me2dayauth"); // me2day auth
		uriToActivityMap.put("HSPUI://sns.logintwitter",
				"ixrorio.nomad.twitterauth"); // twitter auth

		// message activity
		uriToActivityMap.put("HSPUI://messagelist",
				"ixrorio.nomad.message");
		uriToActivityMap.put("HSPUI://messaging",
				"ixrorio.nomad.message.chatting");

		// game plus
		uriToActivityMap.put("HSPUI://gameplus",
				"ixrorio.nomad.gameplus.main");

		// cscenter
		uriToActivityMap.put("HSPUI://cscenter",
				"ixrorio.nomad.cs.main");

		// notice
		uriToActivityMap.put("HSPUI://notice",
				"ixrorio.nomad.base.webview");

		// faq
		uriToActivityMap.put("HSPUI://faq",
				"ixrorio.nomad.base.webview");

		// http url
		uriToActivityMap.put("http",
				"ixrorio.nomad.base.webview");

		// add friend : address book
		uriToActivityMap.put("HSPUI://addwhitelist.addressbook",
				"ixrorio.nomad.friends.addfriend");

		// follow me
		uriToActivityMap.put("HSPUI://addwhitelist.followme",
				"ixrorio.nomad.friends.addfriend");

		// metoo
		uriToActivityMap.put("HSPUI://addwhitelist.me2day",
				"ixrorio.nomad.friends.addfriend");

		// twitter
		uriToActivityMap.put("HSPUI://addwhitelist.twitter",
				"ixrorio.nomad.friends.addfriend");

		// search
		uriToActivityMap.put("HSPUI://addwhitelist.nickname",
				"ixrorio.nomad.friends.addfriend");

		// term : privacy
		uriToActivityMap.put("HSPUI://terms.privacy",
				"ixrorio.nomad.base.webview");

		// term : use
		uriToActivityMap.put("HSPUI://terms.use",
				"ixrorio.nomad.base.webview");

		// term : smart use
		uriToActivityMap.put("HSPUI://terms.ixrorio",
				"ixrorio.nomad.base.webview");

		// term : punish
		uriToActivityMap.put("HSPUI://terms.punish",
				"ixrorio.nomad.base.webview");

		// image view
		uriToActivityMap.put("HSPUI://imageview",
				"ixrorio.nomad.myinfo.saveuserprofileimage");

		// compare
		uriToActivityMap.put("HSPUI://achievement.compare",
				"ixrorio.nomad.myinfo.challengecompare");

		// local recommend and compare
		uriToActivityMap
				.put("HSPUI://selectuser.localaddressbook",
						"ixrorio.nomad.myinfo.recommendanother");

	}

	/**
	 * Same as the four-argument show with request code 0.
	 */
	public boolean show(Context context, String HspUrl, boolean hideGNB) {
		return show(context, HspUrl, 0, hideGNB);
	}

	public boolean show(Context context, String HspUrl, int requestCode,
			boolean hideGNB) {
		String key;
		String paramString = null;
		String[] paramlist = null;

		key = extractKey(HspUrl);
		// A shorter key means a '?' was found; the +1 skips the '?' itself. Without a '?',
		// paramString and paramlist stay null and no query extras are added.
		if (key.length() < HspUrl.length()) {
			paramString = HspUrl.substring(key.length() + 1, HspUrl.length());
			paramlist = paramString.split("&");
		}

		Log.i(logTag, "key       <<< " + key);
		Log.i(logTag, "param     <<< " + paramString);
		Intent intent = new Intent();

		NomadConfigFactory config = null;
		try {
			// The configuration supplies the base addresses for the notice, FAQ and terms pages
			// below. A failure in its construction is only printed.
			config = new NomadConfigFactory();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Any address beginning with "http", "https" included, maps to the single "http" table
		// key. The whole address, query included, goes out as the "url" extra, and the query is
		// not split into separate extras.
		if (HspUrl.startsWith("http")) {
			key = "http";
			intent.putExtra("url", HspUrl);
			intent.putExtra("hideGNB", hideGNB);
		} else if (HspUrl.startsWith("HSPUI://")) {
			intent.putExtra("hideGNB", hideGNB);
			
			// Each parameter is split at its first '=', so "a=b=c" gives the name "a" and the
			// value "b=c". Every value is stored as a String extra.
			if (paramlist != null) {
				int i = 0;
				for (i = 0; i < paramlist.length; i++) {
					Log.i(logTag, "paramlist[" + i + "] <<< " + paramlist[i]);
					int idx = paramlist[i].indexOf('=');
					intent.putExtra(paramlist[i].substring(0, idx),
							paramlist[i].substring(idx + 1, paramlist[i].length()));
				}
			}

			if (HspUrl.startsWith("HSPUI://addwhitelist")) {
				if (HspUrl.endsWith("addressbook")) {
					intent.putExtra("addtype", NomadConstants.ADD_TYPE_CONTACT);
				} else if (HspUrl.endsWith("followme")) {
					intent.putExtra("addtype", NomadConstants.ADD_TYPE_ADDME);
				} else if (HspUrl.endsWith("me2day")) {
					intent.putExtra("addtype", NomadConstants.ADD_TYPE_METOO);
				} else if (HspUrl.endsWith("twitter")) {
					intent.putExtra("addtype", NomadConstants.ADD_TYPE_TWITTER);
				} else if (HspUrl.endsWith("nickname")) {
					intent.putExtra("addtype", NomadConstants.ADD_TYPE_SEARCH);
				}
			}

			// These "url" extras are added after the query extras, so they replace any "url" that
			// came from the query. The notice address is built from the configured base, the
			// current game number and the current time formatted as yyyyMMddhhmmss.
			if (HspUrl.startsWith("HSPUI://notice")) {
				Date date = new Date();

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyyMMddhhmmss");

				String dateString = simpleDateFormat.format(date);
				
				intent.putExtra(
						"url",
						String.format("%s/notice.nhn?gameNo=%d&time=%s",
								config.getNoticeUrl(), MHGContainer
										.getInstance().getMobileIxrorio()
										.getGameDataInterface().getGameNo(),
								dateString));
			} else if (HspUrl.startsWith("HSPUI://faq")) {
				intent.putExtra("url", config.getFaqUrl());
			} else if (HspUrl.startsWith("HSPUI://terms.privacy")) {
				intent.putExtra("url", config.getPrivacyUrl());
			} else if (HspUrl.startsWith("HSPUI://terms.use")) {
				intent.putExtra("url", config.getUseTermsUrl());
			} else if (HspUrl.startsWith("HSPUI://terms.ixrorio")) {
				intent.putExtra("url", config.getSmartUseTermsUrl());
			} else if (HspUrl.startsWith("HSPUI://terms.punish")) {
				intent.putExtra("url", config.getPunishTermsUrl());
			}

		} else {
			return false;
		}

		// An HSPUI key that is not in the table gives a null action; isSupport lets a caller check
		// for this before calling show.
		intent.setAction(uriToActivityMap.get(key));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// CLEAR_TOP together with SINGLE_TOP means that if the target screen is already in the
		// task, the screens above it are closed and the existing instance receives the intent
		// instead of a new one being created. setPackage keeps resolution inside this
		// application's package.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setPackage(context.getPackageName());
		
		((Activity) context).startActivityForResult(intent, requestCode);

		return true;
	}

	/**
	 * check for action support
	 *
	 * @param action
	 *            hsp open protocol string
	 * @return true for supported
	 */
	public boolean isSupport(String action) {
		return uriToActivityMap.containsKey(extractKey(action));
	}

	/**
	 * not supported; does nothing.
	 *
	 * @param key
	 *            action key
	 * @param activityUri
	 *            hsp open protocol string
	 */
	public void setUiActionMap(String key, String activityUri) {
	}

	/**
	 * Returns the text before the first '?', or the whole string when there is no '?'. Because the
	 * test is idx > 0, a '?' in the first position also leaves the string whole: "?a=1" stays
	 * "?a=1".
	 */
	private static String extractKey(String hspUrl) {
		String key;

		int idx = hspUrl.indexOf('?');
		if (idx > 0) {
			key = hspUrl.substring(0, idx);
		} else {
			key = hspUrl;
		}
		return key;
	}

}
