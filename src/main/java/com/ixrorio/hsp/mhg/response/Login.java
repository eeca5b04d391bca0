/*
 * Wraps the status and first-login flag of a decoded login answer. The status-only form reports
 * firstLogin as false.
 */
package com.ixrorio.hsp.mhg.response;

import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsLogin;

public class Login extends Response {
    final public boolean firstLogin;

    public Login(AnsLogin ans) {
        super(ans.header.status);
        this.firstLogin = ans.firstLogin;
    }

    public Login(int status) {
        super(status);
        this.firstLogin = false;
    }
}
