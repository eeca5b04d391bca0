/*
 * Stands in for the Android Market in-app billing service (API version 1) that the app binds with
 * "com.android.vending.billing.MarketBillingService.BIND" (no store runs here). A test hands an
 * instance to the bind. It answers as the Market does, with broadcasts to the app's package:
 * a purchase request is answered RESULT_USER_CANCELED (nothing bought) unless a test marks the item
 * paid with setPaid; a paid item is answered RESULT_OK and notified (IN_APP_NOTIFY), and
 * GET_PURCHASE_INFORMATION reports it PURCHASED, with the request's developer payload and the
 * asked nonce, signed (SHA1withRSA) with this stand-in's own key, until it is confirmed.
 */
package com.google.android.finsky.billing.iab;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixrorio.hsp.payment.googlecheckout.service.IMarketBillingService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.codec.binary.Base64;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class MarketBillingService extends IMarketBillingService.Stub {
	private static final int RESULT_OK = 0, RESULT_USER_CANCELED = 1, RESULT_DEVELOPER_ERROR = 5;
	private static final Set<String> paid = new HashSet<String>();
	private static KeyPair keys;

	private final Context context;
	private long requests = 0;
	private final Map<String, JSONObject> unconfirmed = new LinkedHashMap<String, JSONObject>();

	public MarketBillingService(Context context) {
		this.context = context;
	}

	/** Test hook: the next purchase requests for productId are paid for. */
	public static synchronized void setPaid(String productId) {
		paid.add(productId);
	}

	/** The key that verifies the signatures of the purchase notices. */
	public static synchronized PublicKey getPublicKey() throws Exception {
		if (keys == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		}
		return keys.getPublic();
	}

	@SuppressWarnings("unchecked")
	@Override
	public synchronized Bundle sendBillingRequest(Bundle request) {
		String method = request.getString("BILLING_REQUEST");
		String packageName = request.getString("PACKAGE_NAME");
		long requestId = ++requests;
		int code = RESULT_OK;
		Bundle response = new Bundle();
		if ("CHECK_BILLING_SUPPORTED".equals(method)) {
			response.putInt("RESPONSE_CODE", RESULT_OK);
			return response;
		} else if ("REQUEST_PURCHASE".equals(method)) {
			String productId = request.getString("ITEM_ID");
			response.putParcelable("PURCHASE_INTENT", PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			boolean bought;
			synchronized (MarketBillingService.class) {
				bought = paid.contains(productId);
			}
			sendResponseCode(packageName, requestId, bought ? RESULT_OK : RESULT_USER_CANCELED);
			if (bought) {
				JSONObject order = new JSONObject();
				order.put("notificationId", "notify" + requestId);
				order.put("orderId", "order" + requestId);
				order.put("packageName", packageName);
				order.put("productId", productId);
				order.put("purchaseTime", System.currentTimeMillis());
				order.put("purchaseState", 0);
				order.put("developerPayload", request.getString("DEVELOPER_PAYLOAD"));
				unconfirmed.put("notify" + requestId, order);
				Intent notify = new Intent("com.android.vending.billing.IN_APP_NOTIFY").setPackage(packageName);
				context.sendBroadcast(notify.putExtra("notification_id", "notify" + requestId));
			}
		} else if ("GET_PURCHASE_INFORMATION".equals(method)) {
			List<JSONObject> orders = new ArrayList<JSONObject>();
			for (String id : request.getStringArray("NOTIFY_IDS")) {
				if (unconfirmed.containsKey(id))
					orders.add(unconfirmed.get(id));
			}
			sendResponseCode(packageName, requestId, RESULT_OK);
			sendPurchaseStateChanged(packageName, request.getLong("NONCE"), orders);
		} else if ("CONFIRM_NOTIFICATIONS".equals(method)) {
			for (String id : request.getStringArray("NOTIFY_IDS"))
				unconfirmed.remove(id);
			sendResponseCode(packageName, requestId, RESULT_OK);
		} else {
			code = RESULT_DEVELOPER_ERROR;
		}
		response.putInt("RESPONSE_CODE", code);
		response.putLong("REQUEST_ID", requestId);
		return response;
	}

	private void sendResponseCode(String packageName, long requestId, int code) {
		Intent intent = new Intent("com.android.vending.billing.RESPONSE_CODE").setPackage(packageName);
		context.sendBroadcast(intent.putExtra("request_id", requestId).putExtra("response_code", code));
	}

	@SuppressWarnings("unchecked")
	private void sendPurchaseStateChanged(String packageName, long nonce, List<JSONObject> orders) {
		JSONObject data = new JSONObject();
		data.put("nonce", nonce);
		JSONArray list = new JSONArray();
		list.addAll(orders);
		data.put("orders", list);
		String signedData = data.toJSONString();
		try {
			getPublicKey();
			Signature signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(keys.getPrivate());
			signer.update(signedData.getBytes("UTF-8"));
			Intent intent = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").setPackage(packageName);
			intent.putExtra("inapp_signed_data", signedData);
			context.sendBroadcast(intent.putExtra("inapp_signature", Base64.encodeBase64String(signer.sign())));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
