/*
 * Runs Litmus initialization as a task: request carries the URL, the parent's game context and
 * that URL go to the shared CheckGameCheatClass, and the boolean result is stored in MHGContainer.
 */
package com.ixrorio.hsp.mhg.impl;

import com.ixrorio.nomad.util.Log;
import com.nhncorp.mobilesec.litmus.CheckGameCheatClass;

/**
 * Litmus 클래스 초기화 Executor
 *
 */
public class LitmusInitExecutor extends AbstractExecutor {
	private static final String TAG = LitmusInitExecutor.class.getSimpleName();
	private final MobileIxrorioImpl parent;
	
	public LitmusInitExecutor(Object request, Object context, MobileIxrorioImpl parent) {
		super(request, context);
		this.parent = parent;
	}
	
	@Override
	public void run() {
		CheckGameCheatClass cgcc = MHGContainer.getInstance().getCheckGameCheatClass();
		// A request that is not a String throws ClassCastException here, before init runs.
		String url = (String)request;
		boolean b = cgcc.init(parent.getGameDataInterface().getContext(), url);
		Log.d(TAG, "Litmus result : "+b);
		MHGContainer.getInstance().setLitmusInitialized(b);
	}
}
