/*
 * Wraps a user mashup profile answer in read-only public fields and passes its header status to
 * the Response superclass. One constructor copies the XDR answer field by field. It finds the
 * me2day and twitter ids by scanning the identity provider list. The other constructor builds a
 * placeholder profile from a bare status, with empty strings, zeros and false flags.
 */
package com.ixrorio.hsp.mhg.response;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetUserMashupProfile;
import com.ixrorio.hsp.xdr.nomad_1_2.response.IdpInfo;

public class UserProfile extends Response {
	public final boolean online;
	public final String nickname;
	public final boolean nicknameChanged;
	public final String todayWord;			
	public final int todayWordCount;
	public final boolean todayWordPunished;
	public final String todayWordReleaseDate;
	public final int age;
	public final byte gender;	
	public final String phoneNo;
	/**
	 * Not copied directly. Taken from the first idpInfoList entry whose code matches, or an empty
	 * string when there is none.
	 */
	public final String me2dayId;
	public final String twitterId;	
	public final boolean exposeOnline;
	public final boolean exposeAge;
	public final boolean exposeGender;
	/**
	 * Filled the same way as me2dayId, and false when no me2day entry exists.
	 */
	public final boolean exposeMe2day;
	public final boolean exposeTwitter;
	public final byte relationType;
	public final String gameName;		
	public final String gameIconUrl;	
	public final int achieveCount;	
	public final int achieveTotalScore;		
	public final boolean hasRepRanking;
	public final int repRankingFactor;
	public final String repRankingName;	
	public final int repRankingGrade;	
	public final int recentlyPlayedGameNo;	
	public final String recentlyPlayedGameName;	
	public final boolean allowedPhoneBook;
	
	/**
	 * The status comes from the answer header. Every other field comes from the answer itself or
	 * from its idpInfoList.
	 */
	public UserProfile(AnsGetUserMashupProfile xdrObject) {
		super(xdrObject.header.status);
		
		this.online = xdrObject.online;
		this.nickname = xdrObject.nickname;
		this.nicknameChanged = xdrObject.nicknameChanged;
		this.todayWord = xdrObject.todayWord;
		this.todayWordCount = xdrObject.todayWordCount;
		this.todayWordPunished = xdrObject.todayWordPunished;
		this.todayWordReleaseDate = xdrObject.todayWordReleaseDate;
		this.age = xdrObject.age;
		this.gender = xdrObject.gender;
		this.phoneNo = xdrObject.phoneNo;
		
		// Counts the entries before the first one whose idpCode equals "me2day", ignoring case. If
		// nothing matches, i ends equal to the list size. For example, the list [twitter, ME2DAY]
		// stops with i = 1.
		int i = 0;
		for (IdpInfo idpInfo :xdrObject.idpInfoList)
			if (idpInfo.idpCode.equalsIgnoreCase("me2day"))
				break;
			else 
				i++;
		
		// i below the size means a match was found; otherwise the id falls back to an empty string
		// and exposure to false.
		if (i < xdrObject.idpInfoList.size()) {
			this.me2dayId = xdrObject.idpInfoList.get(i).idpId;
			this.exposeMe2day = xdrObject.idpInfoList.get(i).expose;
		} else {
			this.me2dayId = "";
			this.exposeMe2day = false;
		}
		
		// i must be reset, because the twitter scan counts from the start again. When the same
		// code appears twice, the first entry wins.
		i = 0;
		for (IdpInfo idpInfo :xdrObject.idpInfoList)
			if (idpInfo.idpCode.equalsIgnoreCase("twitter"))
				break;
			else 
				i++;
		
		if (i < xdrObject.idpInfoList.size()) {
			this.twitterId = xdrObject.idpInfoList.get(i).idpId;
			this.exposeTwitter = xdrObject.idpInfoList.get(i).expose;
		} else {
			this.twitterId = "";
			this.exposeTwitter = false;
		}
		
		this.exposeOnline = xdrObject.exposeOnline;
		this.exposeAge = xdrObject.exposeAge;
		this.exposeGender = xdrObject.exposeGender;
		
		this.relationType = xdrObject.relationType;
		this.gameName = xdrObject.gameName;
		this.gameIconUrl = xdrObject.gameIconUrl;
		
		this.achieveCount = xdrObject.achieveCount;
		this.achieveTotalScore = xdrObject.achieveTotalScore;
		
		this.hasRepRanking = xdrObject.hasRepRanking;
		this.repRankingFactor = xdrObject.repRankingFactor;
		this.repRankingName = xdrObject.repRankingName;
		this.repRankingGrade = xdrObject.repRankingGrade;
		
		this.recentlyPlayedGameNo =  xdrObject.recentlyPlayedGameNo;
		this.recentlyPlayedGameName =  xdrObject.recentlyPlayedGameName;
		this.allowedPhoneBook = xdrObject.allowedPhoneBook;
		
	}

	/**
	 * Used when there is only a status, so callers read empty strings and zeros instead of nulls.
	 */
	public UserProfile(int status) {
		super(status);
		
		this.online = false;
		this.nickname = "";
		this.nicknameChanged = false;
		this.todayWord = "";
		this.todayWordCount = 0;
		this.todayWordPunished = false;
		this.todayWordReleaseDate = "";
		this.age = 0;
		// The char 'M' narrows to the byte value 77.
		this.gender = 'M'; 
		this.phoneNo = "";
		this.me2dayId = "";
		this.twitterId = "";
		this.exposeOnline = false;
		this.exposeAge = false;
		this.exposeGender = false;
		this.exposeMe2day = false;
		this.exposeTwitter = false;
		this.relationType = 0;
		this.gameName = "";
		this.gameIconUrl = "";
		this.achieveCount = 0;
		this.achieveTotalScore = 0;
		this.hasRepRanking = false;
		this.repRankingFactor = 0;
		this.repRankingName = "";
		this.repRankingGrade = 0;
		this.recentlyPlayedGameNo =  0;
		this.recentlyPlayedGameName =  "";
		this.allowedPhoneBook = false;
		
	}
}
