/*
 * Defines string keys for payment error messages, progress and confirmation prompts, a dialog
 * title and button labels. Each value is a lowercase snake_case identifier starting with payment_,
 * not text to show directly.
 */
package com.ixrorio.hsp.payment.constant;

public class PaymentMessage {
	/**
	 * Error keys share the payment_err_msg_ prefix, prompt keys use payment_msg_, and the dialog
	 * and button keys use payment_title_ and payment_btn_.
	 */
	public static final String ERR_MSG_COMMON = "payment_err_msg_common"; 
	public static final String ERR_MSG_COMMON_HSP = "payment_err_msg_hsp";
	public static final String ERR_MSG_LOGIN = "payment_err_msg_login";
	public static final String ERR_MSG_NULL_ACTIVITY = "payment_err_msg_null_activity";
	public static final String ERR_MSG_LIB_INIT_FAIL = "payment_err_msg_lib_init";
	public static final String ERR_MSG_BILLING_SERVER = "payment_err_msg_billing_server";
	public static final String ERR_MSG_ID_MAPPING = "payment_err_msg_id_mapping";
	public static final String ERR_MSG_SHOP_SERVER = "payment_err_msg_shop_server"; 
	public static final String ERR_MSG_STORE_GATEWAY_SERVER = "payment_err_msg_store_gateway_server"; 
	public static final String ERR_MSG_CLIENT_DB = "payment_err_msg_db";
	public static final String ERR_MSG_INVALID_LOGIN = "payment_err_msg_invalid_login";
	public static final String ERR_MSG_PWD_CHECK = "payment_err_msg_pwd_check";
	public static final String ERR_MSG_MEMBER_AUTH = "payment_err_msg_member_auth";
	/**
	 * A separate key from ERR_MSG_TIMEOUT below, so the network timeout and the general timeout
	 * can carry different text.
	 */
	public static final String ERR_MSG_NETWORK_TIMEOUT = "payment_err_msg_network_timeout";
	public static final String ERR_MSG_UNSUPPORTED_DEVICE = "payment_err_msg_unsupported_device";
	public static final String ERR_MSG_TIMEOUT = "payment_err_msg_timeout";
	public static final String ERR_MSG_INTENT = "payment_err_msg_intent";
	
	public static final String ERR_MSG_NOT_LOGIN = "payment_err_msg_not_login";

	public static final String ERR_MSG_T_STORE_PURCHASE = "payment_err_msg_tstore_purchase";
	
	public static final String MSG_REQUEST_PURCHASE_IN_PROGRESS = "payment_msg_request_purchase";
	public static final String MSG_CONFIRM_PURCHASE = "payment_msg_confirm_purchase";
	public static final String MSG_CONFIRM_FINISH_PURCHASE = "payment_msg_confirm_finish_purchase";
	
	public static final String DIALOG_TITLE_PAYMENT = "payment_title_dialog_purchase";
	/**
	 * Two button pairs follow: confirm with cancel, and yes with no.
	 */
	public static final String BTN_CONFIRM = "payment_btn_confirm";
	public static final String BTN_CANCEL = "payment_btn_cancel";
	public static final String BTN_YES = "payment_btn_yes";
	public static final String BTN_NO = "payment_btn_no";
	
	/**
	 * The constant's name says Google Checkout, but the key's string ends in google_error.
	 */
	public static final String ERR_MSG_GOOGLE_CHECKOUT = "payment_err_msg_google_error";
	public static final String ERR_MSG_TASK_NOT_FINISHED = "payment_err_msg_task_not_finished";
}
