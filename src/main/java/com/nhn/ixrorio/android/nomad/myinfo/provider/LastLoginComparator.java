/*
 * Orders InstalledGame objects by last login time, most recent first. compare casts both arguments
 * and passes them to compareByLastLogin, which compares the text form of each time with the
 * Collator for the default locale.
 */
package com.nhn.ixrorio.android.nomad.myinfo.provider;

import com.nhn.hangame.android.nomad.myinfo.model.InstalledGame;

import java.text.Collator;
import java.util.Comparator;

/**
 * 최종 로그인순 정렬
 */
final class LastLoginComparator implements Comparator {// NOPMD
	private Collator collator = Collator.getInstance();
	private ChallengeProvider mProvider;
	
	@Override
	public final int compare(Object one, Object two) {
		// An argument that is not an InstalledGame throws ClassCastException here.
		InstalledGame game1 = (InstalledGame) one;
		InstalledGame game2 = (InstalledGame) two;

		return compareByLastLogin(game1, game2);
	}


	private int compareByLastLogin(InstalledGame one, InstalledGame two) {
		String joinTime1 = String.valueOf(one.getLastLoginTime());
		String joinTime2 = String.valueOf(two.getLastLoginTime());
		// The arguments are swapped to give descending order.
		return collator.compare(joinTime2, joinTime1);
		
	}

}
