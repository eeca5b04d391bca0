/*
 * Error codes built by makeCode, all under package type 9, each with its own code.
 */
package com.ixrorio.hsp.cgp.constant;

public class CGPErrorCode {

    public static final int MHG_ERR_CGPLAUNCHINGFAILED = makeCode( 9 , 1 );
    public static final int MHG_ERR_HSPLOGINREQUIRED = makeCode( 9 , 2 );
    public static final int MHG_ERR_INVALIDGAMENO = makeCode( 9 , 3 );
    public static final int MHG_ERR_INVALIDMEMBERNO = makeCode( 9 , 4 );
    public static final int MHG_ERR_STATUSRECORDFAILED = makeCode( 9 , 5 );
    public static final int MHG_ERR_INVALIDSTATUSREQUEST = makeCode( 9 , 6 );

	/**
	 * Shifts the package type into the upper 16 bits and ORs in the code, so (9, 3) gives 0x90003,
	 * which is 589827. A code must fit in 16 bits or it overlaps the package bits.
	 */
	public static int makeCode(int packageType, int  code) {
		return (packageType<<16) | code;
	}
}
