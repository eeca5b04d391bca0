package com.ixrorio.hsp.cgp.impl;

/**
 * Holds the MobileIxrorioCGPImpl that last finished a promotion request. Created on the first
 * getInstance call and reused afterwards.
 */
public class CGPContainer {

	private static CGPContainer instance = null;

	private MobileIxrorioCGPImpl mobileIxrorioCGP;

	private CGPContainer(){
	}

	public static CGPContainer getInstance() {
		if (instance == null) {
			instance = new CGPContainer();
		}
		return instance;
	}

	/**
	 * @return mobileIxrorioCGP
	 */
	public MobileIxrorioCGPImpl getMobileIxrorioCGP() {
		return mobileIxrorioCGP;
	}

	/**
	 * @param mobileIxrorioCGP Set the mobileIxrorioCGP.
	 */
	public void setMobileIxrorioCGP(MobileIxrorioCGPImpl mobileIxrorioCGP) {
		this.mobileIxrorioCGP = mobileIxrorioCGP;
	}


}
