/*
 * Plain holder for six server address strings, each set and read through its own upper-case
 * accessor pair.
 */
package com.ixrorio.nomad.provider;

public class PlatformServerInfo {
	/**
	 * Every field starts as an empty string rather than null, so a getter called before its setter
	 * returns "".
	 */
	private String nomadServer = "";
	private String gameServer= "";
	private String silosServer= "";
	private String mfsServer = "";
	private String photoServer = "";
	private String imageServer = "";
	
	public String getNOMAD() {
		return nomadServer;
	}
	public void setNOMAD(String nomadServer) {
		this.nomadServer = nomadServer;
	}
	public String getGAMESVR() {
		return gameServer;
	}
	public void setGAMESVR(String gameServer) {
		this.gameServer = gameServer;
	}
	public String getSILOS() {
		return silosServer;
	}
	public void setSILOS(String silosServer) {
		this.silosServer = silosServer;
	}
	public String getMFS() {
		return mfsServer;
	}
	public void setMFS(String mfsServer) {
		this.mfsServer = mfsServer;
	}
	public String getPHOTO() {
		return photoServer;
	}
	public void setPHOTO(String photoServer) {
		this.photoServer = photoServer;
	}
	public String getIMAGE() {
		return imageServer;
	}
	public void setIMAGE(String imageServer) {
		this.imageServer = imageServer;
	}

}
