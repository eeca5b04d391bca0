package com.nhn.ixrorio.android.nomad.friends.activity.component;

import android.view.View;
import android.widget.ArrayAdapter;

import com.nhn.ixrorio.android.nomad.friends.activity.AddFriendsActivity;

/**
 * 친구 추가 화면을 위한 Interface 
 */
public interface IAddFriendsComponent {
	
	/**
	 * 초기화 작업을 수행한다
	 * @param rootView InflatedView
	 */
	void onCreate(View rootView, AddFriendsActivity activity);
	
	/**
	 * 서비스를 중지한다. 
	 */
	void onPause();

	/**
	 * 서비스를 재시작 한다. 
	 */
	void onResume();
	
	/**
	 * EmptyView를 설정한다.
	 * @param adapter EmptyView를 표시할 리스트 어댑터 
	 */
	void setEmpty(ArrayAdapter<CharSequence> adapter);

	/**
	 * 리스트에 헤더를 추가한다. 
	 */
	void addHeader(View headerButton);

	/**
	 * 리스트뷰에 어댑터를 설정한다. 
	 */
	void setListAdapter();

	/**
	 * 리스트 하단에 추가 버튼을 추가한다. 
	 */
	void addListBottomButton();
	
	/**
	 * 데이터를 추가로 가져온다. 서버 호출이 되는 메소드이므로 메인쓰레드에서 호출되지 않도록 한다. 
	 * @return 가져온 데이터 개수
	 */
	int getMoreData();
	
	/**
	 * 더 보기 이후 작업 
	 */
	void onPostGetMoreData();

	/**
	 * 아이템을 클릭시 
	 * @param view Clicked View instance 
	 * @param position 
	 */
	void onItemClick(View view, int position);
	
	/**
	 * 상단 검색 버튼을 클릭했을 때 
	 * @param view Clicked View instance 
	 */
	void onSearchButtonClick(View view);
	
	/**
	 * [친구 초대 하기] 버튼을 클릭했을 때 
	 * @param view Clicked View instance 
	 */
	void inviteContactClick(View view);
	
	/**
	 * Has no description of its own. The Twitter component leaves it empty, like onItemClick and
	 * onSearchButtonClick.
	 */
	void onUnchecked(View view);
}
