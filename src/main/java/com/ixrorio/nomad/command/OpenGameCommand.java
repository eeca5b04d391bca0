/*
 * Launches another installed game or offers its store page, driven by the URLScheme and StoreURL
 * query parameters of the command URI. URLScheme is parsed into a LaunchTarget, then
 * AppUtil.isExistApp decides which confirmation dialog appears. The launch dialog starts the game
 * with a ticket from SilosConnectorApi in a "ticket" extra, and the store dialog starts
 * AppUtil.getMarketDownloadIntent(storeUrl). Both positive listeners run only on click and read
 * the captured target plus the urlScheme and storeUrl fields at that time. Locale "JP" changes
 * both how URLScheme is parsed and which launch intent is built.
 */
package com.ixrorio.nomad.command;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.ixrorio.hsp.mhg.impl.MHGContainer;
import com.ixrorio.nomad.util.AppUtil;
import com.ixrorio.nomad.util.Log;
import com.ixrorio.nomad.util.StringUtil;
import com.nhncorp.ixrorio.android.silos.SilosConnectorApi;

import java.util.HashMap;

public class OpenGameCommand implements HspCommandHandler
{
    private static final String LOG_TAG = "OpenGameCommand";
    /**
     * Overwritten on every process call, so a dialog still open from an earlier call launches with
     * the newest values.
     */
    String urlScheme = null;
    String storeUrl = null;
    
    @Override
    public boolean process(final Context context, final WebView webview, ProgressDialog loadingDialog, final String cmd, HashMap<String, Object> hashmap) throws Exception {
        boolean result = false;
        Uri uri = Uri.parse(cmd);
        if (uri != null) {
            urlScheme = uri.getQueryParameter("URLScheme");
            storeUrl = uri.getQueryParameter("StoreURL");
            // A missing scheme, or one without a dot, returns false before any dialog is built.
            if (urlScheme == null || urlScheme.indexOf(".") < 0) {
                return result;
            }
            // Built outside the try, so an exception from the constructor leaves process instead
            // of being logged below.
            final LaunchTarget target = new LaunchTarget(urlScheme);
            Log.d(LOG_TAG, "urlScheme : " + urlScheme);
            Log.d(LOG_TAG, "storeUrl : " + storeUrl);
            Log.d(LOG_TAG, "packageName : " + target.packageName);
            Log.d(LOG_TAG, "className : " + target.className);
            
            try {
                // URLScheme and the parsed package name are both handed to AppUtil.isExistApp to
                // choose between the launch and store dialogs.
                if (AppUtil.isExistApp(context, urlScheme, target.packageName)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(StringUtil.getFormatString(context, "nomad_base_msg_alert_title"));
                    builder.setMessage(StringUtil.getFormatString(context,"nomad_myinfo_alert_exit_and_excute_othergame"));
                    builder.setPositiveButton(StringUtil.getFormatString(context,"nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            try {
                                // 게임 실행 
                                SilosConnectorApi silosConnectorApi = new SilosConnectorApi(context,0,MHGContainer.getInstance().getUdid());
                                // The ticket comes from a SilosConnectorApi built with game number
                                // 0, unlike the other commands that take the number from the
                                // hashmap.
                                Bundle param = new Bundle();
                                param.putString("ticket", new String(silosConnectorApi.getHSPTicket()));
                                // In JP an explicit component from LaunchTarget is started with
                                // MAIN and LAUNCHER. Otherwise the package manager's launch intent
                                // for the whole URLScheme string is copied, because outside JP
                                // that string is the package name.
                                if(AppUtil.getLocale().equals("JP")) {
                                    Intent intent = new Intent();
                                    intent.setClassName(target.packageName, target.className);
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtras(param);
                                    context.startActivity(intent);
                                }else {
                                    Intent intent = new Intent(context.getPackageManager().getLaunchIntentForPackage(urlScheme));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtras(param);
                                    context.startActivity(intent);
                                }
                            } catch (final Exception e) {
                            }
                        }});
                    // Cancel only dismisses the dialog; OpenGameCancelListener runs no code.
                    builder.setNegativeButton(StringUtil.getFormatString(context,"nomad_base_msg_alert_negative_button"), new OpenGameCancelListener());
                    try {
                        builder.show();
                    } catch (Exception e) {}
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(StringUtil.getFormatString(context, "nomad_base_msg_alert_title"));
                    builder.setMessage(StringUtil.getFormatString(context,"nomad_myinfo_alert_exit_and_excute_appstore"));
                    builder.setPositiveButton(StringUtil.getFormatString(context,"nomad_base_msg_alert_positive_button"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            try {
                                Intent intent = null;
                                // Reads the storeUrl field at click time, not the value from when
                                // the dialog was shown.
                                intent = AppUtil.getMarketDownloadIntent(storeUrl);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (final Exception e) {
                            }
                        }});
                    builder.setNegativeButton(StringUtil.getFormatString(context,"nomad_base_msg_alert_negative_button"), new OpenGameStoreCancelListener());
                    try {
                        builder.show();
                    } catch (Exception e) {}
                }

                // True once either dialog has been built, even if show threw and was swallowed.
                // Other exceptions are logged and leave it false.
                result = true;
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getLocalizedMessage(), e);
            }
            
        }
        return result;
    }
    
    /**
     * Silent launch 정보. 패키지와 클래스명을 받아들인다.
     */
    final class LaunchTarget
    {
        /** 패키지 명. */
        public final String packageName;
        /** 클래스 명. */
        public final String className;
        
        /**
         * Splits the scheme string into a package and a class name; only in the JP locale is a
         * class name derived.
         */
        public LaunchTarget(String str)
        {
            if(AppUtil.getLocale().equals("JP")) {
                // className 이 들어 있지 않은 경우대비.. 우선 패키지만.
                int slashPos = str.indexOf('/');
                // "com.a.game/.Main" gives package "com.a.game" and class "com.a.game.Main", while
                // "com.a.game/com.b.Main" keeps the class as given. A slash at index 0 is treated
                // as no slash.
                if (slashPos > 0) {
                    this.packageName = str.substring(0, slashPos);
                    // A trailing slash leaves clzName empty, so charAt(0) below throws
                    // StringIndexOutOfBoundsException.
                    String clzName = str.substring(slashPos + 1);
                    if (clzName.charAt(0) == '.') {
                        this.className = this.packageName + clzName;
                    } else {
                        this.className = clzName;
                    }
                } else {
                    // With no slash, "com.a.game.Main" gives package "com.a.game" and the whole
                    // string as the class. process has already required a dot, so from there this
                    // throw is not reached.
                    int dotPos = str.lastIndexOf('.');
                    if (dotPos < 0) {
                        throw new IllegalArgumentException();
                    }
                    this.packageName = str.substring(0, dotPos);
                    this.className = str;
                }
            }else {
                // Outside JP the whole string is the package, and className stays empty; the
                // non-JP launch path never reads it.
                this.packageName = str;
                this.className = "";
            }
        }
    }
}
