/*
 * Stands in for com.kt.KafBridge, the bridge to the KT carrier's application framework (a carrier
 * library, not in the repository). No carrier framework runs here, so none was started and none
 * failed: the init error is 0.
 */
package com.kt;

public class KafBridge {
	public static int getInitError() {
		return 0;
	}
}
