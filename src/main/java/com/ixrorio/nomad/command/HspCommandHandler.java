/*
 * Shared contract for the command classes: each parses the command string, may run script in the
 * WebView, and returns a success flag.
 */
package com.ixrorio.nomad.command;

import android.app.ProgressDialog;
import android.content.Context;
import android.webkit.WebView;

import java.util.HashMap;

public interface HspCommandHandler {

    boolean process(Context context, WebView webview, ProgressDialog loadingDialog, String cmd, HashMap<String, Object> hashmap) throws Exception;
}
