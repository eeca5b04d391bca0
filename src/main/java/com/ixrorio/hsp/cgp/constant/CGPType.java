package com.ixrorio.hsp.cgp.constant;

public class CGPType {
	
	// Event Type 0. Cross-Game Promotion, 1. In-Game Event
	public enum EventType {
		CROSS_GAME_PROMOTION(0), IN_GAME_EVENT(1);
		private int value = 0;

		private EventType(int value) {    // 생성자를 만든다.
                this.value = value;
		}
		public int getValue() {
			return value;
		}
		
		/**
		 * Looks up by array index, which works only because the values 0 and 1 match declaration
		 * order. Out-of-range input falls back to CROSS_GAME_PROMOTION instead of throwing. This
		 * overloads the generated valueOf(String).
		 */
		public static EventType valueOf(int value){
		    EventType[] eventTypes = EventType.values();
		    
	    	if ( value >= eventTypes.length || value < 0 ) {
                return CROSS_GAME_PROMOTION;
            }
		        
		    return eventTypes[value];
		}
	};
	

	// Screen Orientation Type. 1. Landscape(가로보기), 2. Portrait(세로보기)
	public enum ScreenOrientationType {
		DEFAULT(0), LANDSCAPE(1), PORTRAIT(2);
		private int value = 0;

		private ScreenOrientationType(int value) {    // 생성자를 만든다.
                this.value = value;
		}
		public int getValue() {
			return value;
		}
		
		/**
		 * Same index lookup; DEFAULT, LANDSCAPE and PORTRAIT must stay declared in the order 0, 1,
		 * 2. Unknown values map to DEFAULT.
		 */
		public static ScreenOrientationType valueOf(int value){
		    ScreenOrientationType[] screenOrientationTypes = ScreenOrientationType.values();
		    
            if ( value >= screenOrientationTypes.length || value < 0 ) {
                return DEFAULT;
            }
                
		    return screenOrientationTypes[value];
		}
	}

	
	// OS Type 1. iOS, 2. Android
	public enum OSType {
		/**
		 * Values start at 1, so an index lookup like the ones above would be off by one here.
		 */
		I_OS(1), ANDROID(2);
		private int value = 0;
		private OSType(int value) {    // 생성자를 만든다.
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	};

	// Promotion Image Type 1. Button(배너 버튼), 2. Banner(배너 이미지)
	public enum ImageType {
		BUTTON(1), BANNER(2);
		private int value = 0;
		private ImageType(int value) {    // 생성자를 만든다.
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}

	// Game Promotion Status Type 1. Promotion Reqeusted(참여 완료), 2. Score Reward Success(미션 성공), 3. Complete(미션 종료)
	public enum CGPStatus {
		PROMOTION_REQEUSTED(1), REWARD_SUCCESS(2), COMPLETE(3);
		private int value = 0;
		private CGPStatus(int value) {    // 생성자를 만든다.
			this.value = value;
		}
		public int getValue() {
			return value;
		}
	}
}
