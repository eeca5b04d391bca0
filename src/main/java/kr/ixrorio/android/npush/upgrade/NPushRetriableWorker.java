package kr.ixrorio.android.npush.upgrade;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.SystemClock;

import static kr.ixrorio.android.npush.service.NPushServiceUtility.d;

/**
 * 재시도 요청과 함께 지연될 수 있는 작업을 실행한다.
 * 재시도는 최고 max 회 까지 수행된다.
 * 재시도 작업 시마다 네트워크 사용가능 상태를 점검하여 네트워크 사용 불가능 시 시도를 멈춘다.
 * 결과 코드를 설정한 상탯값과 함께 Retriable 객체로 전달한다.
 * Retriable 객체는 doWork() 에서 재시도를 결정한다. 재시도 결정과 함께 delay 값을 정할 수 있다.
 * 
 */
public class NPushRetriableWorker extends AsyncTask<NPushRetriableWorker.Retriable, Integer, Integer> {
	private String TAG = "NPush";
	private static final int RETRY_MAX = 5;
	private int mRetryCnt = 0;
	private int mResultCode = RESULT_SUCCESS;
	private Retriable mCurrentWork;
	private Context mContext;
	
	/** 작업 성공 */
	public static final int RESULT_SUCCESS = 0;
	/** 네트워크 사용 불가능으로 실패 */
	public static final int RESULT_FAILED_NETWORK = 1;
	/** 재시도 횟수를 모두 시도하고 최종 실패 */
	public static final int RESULT_FAILED_AFTER_RETRY = 2;

	/**
	 * 재시도 지원 워커가 지원해야하는 인터페이스
	 */
	public interface Retriable {
		/**
		 * 재시도 가능하고 지연될 수 있는 작업을 실행.
		 */
		void doWork() throws RetriableException;
		
		/**
		 * 작업이 끝났을 때 호출된다.
		 */
		void workDone(int result);
	}
	
	public static class RetriableException extends Exception {
		private static final long serialVersionUID = -4006488552654111312L;
		
		long mRetryDelay = 0;

		public RetriableException(long retryDelay) {
			mRetryDelay = retryDelay;
		}
		
		public long getDelay() {
			return mRetryDelay;
		}
	};
	
	public NPushRetriableWorker(Context context) {
		mContext = context;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(Retriable... params) {
		mCurrentWork = params[0];
		doRetriableWork();
		return mResultCode;
	}

	private void doRetriableWork() {
		try {
			d(TAG, "NPushRetriableWorker doRetriableWork: trying to work...");
			mCurrentWork.doWork();
			d(TAG, "NPushRetriableWorker doRetriableWork : work done!!");
			mResultCode = RESULT_SUCCESS;
		} catch (RetriableException e) {
			d(TAG, "NPushRetriableWorker doRetriableWork : exception occured. try again.");
			retryDelayed(e.getDelay());
		}
	}
	
	private void retryDelayed (long delay) {
		if (++mRetryCnt > RETRY_MAX) {
			d(TAG, "doRetriableWork : retrycnt exceeded. stop trying.");
			mResultCode = RESULT_FAILED_AFTER_RETRY;
		} else if (!isNetworkAvailable()) {
			d(TAG, "NPushRetriableWorker : network not available. stop trying.");
			mResultCode = RESULT_FAILED_NETWORK;
		} else {
			d(TAG, "NPushRetriableWorker : network is available. retry " + delay + "ms later. (retrycnt:" + mRetryCnt + " of " + RETRY_MAX + ")");
			SystemClock.sleep(delay);
			doRetriableWork();
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		mCurrentWork.workDone(result);
	}

	/**
	 * 네트워크 사용가능 여부
	 * @return true/false
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connMagr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connMagr.getActiveNetworkInfo();
		return (activeNetworkInfo != null);
	}
}
