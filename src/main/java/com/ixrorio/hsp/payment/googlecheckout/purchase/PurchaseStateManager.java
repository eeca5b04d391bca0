/*
 * Holds purchase progress in static fields shared by every caller in the process: the progress
 * dialog, the current order sequence and product id, the connection flag, success and fail flags,
 * processed notification ids, purchase details keyed by request id, and a set of request ids.
 * GooglePurchase calls resetState at the start of each purchase, which clears only the two flags
 * and the order sequence; the collections, product id and connection flag carry over between
 * purchases. The getters return the live collections, so callers that change them change the
 * shared state.
 */
package com.ixrorio.hsp.payment.googlecheckout.purchase;

import android.app.ProgressDialog;

import com.ixrorio.hsp.payment.googlecheckout.model.PurchaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 구글 IAB 결제 결과를 임시 저장
 *
 */
public class PurchaseStateManager {

    // progressDialog
    private static ProgressDialog progressDialog;

    /**
     * resetState sets this to -1 until setOrderSeq(long) stores a value; the two-argument
     * setOrderSeq writes to a map entry instead.
     */
    private static long orderSeq;
    private static String currentProductId;
    
    // BillingService 를 서비스에 바인드에 성공했는지 여부 
    private static boolean isServiceConnected;
    
    // 유저의 결제 성공 여부
    private static boolean isPurchaseSuccess;
    /**
     * Starts false and is cleared together with isPurchaseSuccess by resetState;
     * processPurchaseFail sets it to true.
     */
    private static boolean isPurchaseFail;
    
    /**
     * Grows with each addNotifyId and is never trimmed here; duplicates are kept unless the caller
     * checks containProcessedNotificationId first.
     */
    private static List<String> notifyIdList = new ArrayList<String>();
    /**
     * Keyed by request id; an entry must be added with addPurchaseInfo before setProductId,
     * getProductId, setOrderSeq(Long, Long) or getOrderSeq(Long) use it, because get returns null
     * for a missing key and the call on that result then throws NullPointerException.
     */
    private static Map<Long, PurchaseInfo> purchaseInfoMap = new HashMap<Long, PurchaseInfo>();
    
    // Purchase OrderSeq 에 대한 RequestId 저장 Set
    private static Set<Long> purchaseSeqRequestIdSet = new HashSet<Long>();
    
    public static ProgressDialog getProgressDialog() {
        return progressDialog;
    }
    public static void setProgressDialog(ProgressDialog mProgressDialog) {
        progressDialog = mProgressDialog;
    }

    /**
     * 상태값 초기화
     */
    public static void resetState() {
        isPurchaseSuccess = false;
        isPurchaseFail = false;
        orderSeq = -1;
    }
    
    
    
    public static boolean isServiceConnected() {
        return isServiceConnected;
    }
    
    public static void setServiceConnected(boolean isServiceConnected) {
        PurchaseStateManager.isServiceConnected = isServiceConnected;
    }
    
    
    
    
    public static long getOrderSeq() {
        return orderSeq;
    }
    
    public static void setOrderSeq(long orderSeq) {
        PurchaseStateManager.orderSeq = orderSeq;
    }
    
    
    
    
    /**
     * Returns the same map that addPurchaseInfo fills, not a map of product ids alone.
     */
    public static Map<Long, PurchaseInfo> getProductIdMap() {
        return purchaseInfoMap;
    }
    
    public static String getCurrentProductId() {
        return currentProductId;
    }
    
    public static void setCurrentProductId(String currentProductId) {
        PurchaseStateManager.currentProductId = currentProductId;
    }
    
    
    
    
    public static boolean isPurchaseSuccess() {
        return isPurchaseSuccess;
    }
    
    
    public static void setPurchaseSuccess(boolean isPurchaseSuccess) {
        PurchaseStateManager.isPurchaseSuccess = isPurchaseSuccess;
    }
    
    
    
    
    public static boolean isPurchaseFail() {
        return isPurchaseFail;
    }
    
    
    public static void setPurchaseFail(boolean isPurchaseFail) {
        PurchaseStateManager.isPurchaseFail = isPurchaseFail;
    }
    
    
    
    
    /*
     * purchaseInfo
     */
    public static void addPurchaseInfo(long requestId, PurchaseInfo purchaseInfo) {
        // purchaseInfo 추가        
        purchaseInfoMap.put(requestId, purchaseInfo);
    }
    
    
    /**
     * Replaces the whole map, so later lookups and additions use the new one.
     */
    public static void setProductIdMap(Map<Long, PurchaseInfo> productIdMap) {
        PurchaseStateManager.purchaseInfoMap = productIdMap;
    }
    
    
    public static void setProductId(Long requestId, String productId) {
        // product id 추가
        PurchaseInfo purchaseInfo = purchaseInfoMap.get(requestId);
        // purchaseInfo is the stored object, so this change is already visible in the map; the put
        // that follows stores the same object again.
        purchaseInfo.setProductId(productId);
        
        // 아마 필요 없을 듯
        purchaseInfoMap.put(requestId, purchaseInfo);
    }
    
    
    public static String getProductId(Long requestId) {
        return purchaseInfoMap.get(requestId).getProductId();
    }
    
    
    public static void setOrderSeq(Long requestId, Long orderSeq) {
        // orderSeq 추가
        PurchaseInfo purchaseInfo = purchaseInfoMap.get(requestId);
        purchaseInfo.setOrderSeq(orderSeq);
        
        // 아마 필요 없을 듯
        purchaseInfoMap.put(requestId, purchaseInfo);
    }
    
    
    public static long getOrderSeq(Long requestId) {
        PurchaseInfo purchaseInfo = purchaseInfoMap.get(requestId);
        
        return purchaseInfo.getOrderSeq();
    }
    
    
    /*
     * notifyId
     */
    public static List<String> getNotifyIdList() {
        return notifyIdList;
    }
    
    
    public static void setNotifyIdList(List<String> notifyIdList) {
        PurchaseStateManager.notifyIdList = notifyIdList;
    }
    
    
    public static void addNotifyId(String notifyId) {
        notifyIdList.add(notifyId);
    }
    
    
    /**
     * Linear scan over the list, so its cost grows with the number of ids stored.
     */
    public static boolean containProcessedNotificationId(String notificationId) {
        return notifyIdList.contains(notificationId);
    }
    
    
    /*
     * PurchaseSeq Request Id Set
     */
    public static Set<Long> getPurchaseSeqRequestIdSet() {
        return purchaseSeqRequestIdSet;
    }
    
    
    public static void setPurchaseSeqRequestIdSet(Set<Long> purchaseSeqRequestIdSet) {
        PurchaseStateManager.purchaseSeqRequestIdSet = purchaseSeqRequestIdSet;
    }
    
    
    /**
     * The long argument is boxed to Long, so it matches an entry added by addPurchaseSeqRequestId
     * with the same value.
     */
    public static boolean containPurchaseSeqRequestId(long requestId) {
        return purchaseSeqRequestIdSet.contains(requestId);
    }
    
    
    /**
     * Removing an id that is not in the set leaves the set unchanged.
     */
    public static void removePurchaseSeqRequestId(long requestId) {
        purchaseSeqRequestIdSet.remove(requestId);
    }
    
    
    public static void addPurchaseSeqRequestId(long requestId) {
        purchaseSeqRequestIdSet.add(requestId);
    }
}
