/*
 * Runs in-app purchases through the IabHelper billing wrapper and reports results to native code
 * through JNI callbacks. init creates the helper with a public key from native code and starts
 * setup. Once setup succeeds, the inventory is queried and each owned inapp purchase is consumed.
 * startInAppPurchase launches the purchase flow on the UI thread. A purchase that succeeds and
 * passes payload verification is consumed, then reported with its order data through
 * callbackInAppPurchase2. getProductList queries SKU details and passes them to setProductList.
 * All state lives on one shared instance, and onDestroy clears the helper, which the listeners
 * check first.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import util.IabHelper;
import util.IabResult;
import util.Inventory;
import util.Purchase;
import util.SkuDetails;

public class InAppPurchase implements 
		IabHelper.OnIabSetupFinishedListener,
		IabHelper.QueryInventoryFinishedListener,
		IabHelper.OnIabPurchaseFinishedListener,
		IabHelper.OnConsumeFinishedListener{
	
	private static final InAppPurchase _instance = new InAppPurchase();
	
	/**
	 * The Runnable in startInAppPurchase reads these two fields at run time, so a later call made
	 * before it runs replaces the values it uses.
	 */
	public String _productId = "";
	public String _developerPayload = "";
	public Activity _activity = null;
	public IabHelper _mHelper = null;
	/**
	 * The inventory listener in getProductList reads this list when the query finishes, not when
	 * it starts.
	 */
	public List<String> _productIdList;

	
	public static InAppPurchase getInstance() {
		return _instance;
	}
	
	private InAppPurchase() { }
	
	/**
	 * Setup is asynchronous, and its result arrives in onIabSetupFinished.
	 */
	public void init(Activity ac) {
		_activity = ac;

		// IabHelperの作成
		_mHelper = new IabHelper(_activity, getPublicKey());
		
		// 初期化完了のリスナーをセット
		_mHelper.startSetup(this);
	}
	
	public void onDestroy() {
		// Google Play Billingサービスの接続を解除
        if (_mHelper != null) {
            _mHelper.dispose();
        }
        // With the helper null, handleActivityResult returns false and late purchase or consume
        // callbacks report an error instead of using a disposed helper.
        _mHelper = null;	
	}

	/**
	 * The host activity must pass its activity results here so the helper can finish a flow
	 * started with RC_REQUEST.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return _mHelper == null ? false : _mHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * アイテム購入処理
	 */
	public static void startInAppPurchase(final String productId, final String developerPayload) {
		
		InAppPurchase instance = InAppPurchase.getInstance();
		
		/////////////////////////////////////////////////
        // サブスクリプションの対応状況を確認する
        // 対応している場合は、購入処理を開始する
		/////////////////////////////////////////////////
        if (instance._mHelper.subscriptionsSupported()) {
        	
        	instance._productId = productId;
        	instance._developerPayload = developerPayload;
        	
        	// UIスレッドで実行する
        	instance._activity.runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
        			try {
		        		instance._mHelper.launchPurchaseFlow(instance._activity, instance._productId, "inapp", RC_REQUEST, instance, instance._developerPayload);
        			} catch(IllegalStateException | NullPointerException e) {
        				// まだ前の購入処理が完了していなかった場合はエラーを出す
        				InAppPurchase.callbackInAppPurchase(false, "", "", "Error happend.Please restart");
        			}
    			}
    		});
        } else {
            // サブスクリプションに対応していなかった場合のエラー
            InAppPurchase.callbackInAppPurchase(false, "", "", "Subscriptions not supported on your device yet.");
        }
	}
	
	/**
	 * アイテム情報セット処理
	 */
	public static void getProductList(String[] productList) {
		// The list is rebuilt from the array on each call, so an empty array queries no ids.
		_instance._productIdList = new ArrayList<String>();
		for(int i = 0 ; i < productList.length ; i++) {
			_instance._productIdList.add(productList[i]);
		}
		
		// Without a helper, nothing is queried and setProductList is never called.
		if(_instance._mHelper != null) {
			// UIスレッドで実行する
			_instance._activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// If another async operation is running, the query is skipped and no product
					// list reaches native code for this call.
					if(!_instance._mHelper.isAsyncInProgress()) {
						_instance._mHelper.queryInventoryAsync(true, _instance._productIdList, new IabHelper.QueryInventoryFinishedListener() {
				            @Override
				            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				            	// Native code gets an empty list when the helper is gone or the
				            	// query fails. Otherwise it gets details in list order, leaving
				            	// out ids the store does not return. For example, ids a, b and c
				            	// with only a and c known give a then c.
				            	List<SkuDetails> skuList = new ArrayList<SkuDetails>();
				                if (_instance._mHelper == null) {
				                	setProductList(skuList);
				                } else if (result.isFailure()) {
				                	setProductList(skuList);
				                } else {
				                	for(int i = 0 ; i < _instance._productIdList.size() ; i++) {
				                		String productId = _instance._productIdList.get(i);
				                		SkuDetails sku = inv.getSkuDetails(productId);
				                		if(sku != null) {
				                			skuList.add(sku);
				                		}
				                	}
				                	
				                	setProductList(skuList);
				                }
				            }
				        });
					}
				}
			});
		}
	}
	
    /** Verifies the developer payload of a purchase. */
    boolean verifyDeveloperPayload(Purchase purchase) {
    	// Both the payload from native code and the app's package name must match the purchase, or
    	// verification fails.
    	String userId = getDeveloperPayload();
    	return purchase.getDeveloperPayload().equals(userId) && 
    		   purchase.getPackageName().equals(_activity.getPackageName());
    }
    
	/**
	 * IabHelperの初期化完了のリスナー
	 */
	@Override
	public void onIabSetupFinished(IabResult result) {
		// If setup fails, no inventory is queried and nothing is reported.
		if (result.isSuccess()) {
			if (_mHelper != null) {
				queryPurchasedItems();
			}
		}
	}
	
	/**
	 * インベントリ情報取得メソッド
	 */
	private void queryPurchasedItems() {
		// The query is skipped when another async operation is in progress.
		if(!_mHelper.isAsyncInProgress()){
			_mHelper.queryInventoryAsync(this); // QueryInventoryFinishedListenerをimplementsしているのでそれを指定
		}
	}

	/**
	 * インベントリ情報取得完了のリスナー
	 */
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		if (_mHelper == null) return;
		
		// A failed query consumes nothing and reports nothing.
		if (!result.isFailure()) {
			// complete to consume purchases
			for (Purchase item : inv.getAllPurchases()) {
				// アイテムタイプがinappだけを処理
				if (item.getItemType().equals("inapp")) {
					// Each consumption ends in onConsumeFinished. A purchase left unconsumed
					// earlier is therefore reported to native code as a successful purchase once
					// it is consumed and verified.
					_mHelper.consumeAsync(item, this);
				}
			}
		}
	}
	
	/**
	 * アイテム購入完了ののリスナー
	 */
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) {
		// The checks run in order: helper, result, payload, item type. A verified purchase whose
		// type is not inapp gets no callback at all.
		if(_mHelper == null) {
			InAppPurchase.callbackInAppPurchase(false, "", "", "Error purchasing: _mHelper null ");		
		} else if (result.isFailure()) {
			InAppPurchase.callbackInAppPurchase(false, "", "", "Error purchasing: " + result);		
		} else if (!verifyDeveloperPayload(info)) {
			InAppPurchase.callbackInAppPurchase(false, "", "", "Error purchasing. Authenticity verification failed.");		
		} else if (info.getItemType().equals("inapp")) {
			// 購入した商品をそのまま消費する
			_mHelper.consumeAsync(info, _instance);
		}
	}
	
	/**
	 * アイテム購入後の消費ステータス化の完了リスナー
	 */
	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		// Success reaches native code only after consumption. It carries the SKU, order id,
		// original JSON and signature.
		if(_mHelper == null) {
			InAppPurchase.callbackInAppPurchase(false, "", "", "Error purchasing: _mHelper null ");		
		} else if (!result.isSuccess()) {
			InAppPurchase.callbackInAppPurchase(false, "", "", "Error purchasing: " + result);		
		} else if (!verifyDeveloperPayload(purchase)) {
			InAppPurchase.callbackInAppPurchase(false, "", "", "Error purchasing. Authenticity verification failed.");		
		} else {
			InAppPurchase.callbackInAppPurchase2(true, purchase.getSku(), purchase.getOrderId(), purchase.getOriginalJson(), purchase.getSignature());		
		}
	}
	
	/**
	 * The helper's handleActivityResult matches the purchase result by this request code.
	 */
	private static final int RC_REQUEST = 10001; // Request code for purchase
	//for jni
    public static native String getPublicKey();
    public static native String getDeveloperPayload();
    public static native void callbackInAppPurchase(boolean success, String productId, String orderId, String message);
    public static native void callbackInAppPurchase2(boolean success, String productId, String orderId, String originalJson, String signature);
    public static native void setProductList(List<SkuDetails> productList);
}
