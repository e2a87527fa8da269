package org.andengine.extension.physics.box2d;

public final class R {
	public static final class array {
		public static final int tapChoices=0x7f060000;
		public static final int tapValues=0x7f060001;
		public static final int wallpaperChoices=0x7f060002;
		public static final int wallpaperValues=0x7f060003;
	}
	public static final class attr {
	}
	public static final class drawable {
		public static final int ic_launcher=0x7f020000;
	}
	public static final class id {
		public static final int seekBarPrefBarContainer=0x7f070003;
		public static final int seekBarPrefUnitsLeft=0x7f070002;
		public static final int seekBarPrefUnitsRight=0x7f070000;
		public static final int seekBarPrefValue=0x7f070001;
	}
	public static final class layout {
		public static final int main=0x7f030000;
		public static final int seek_bar_layout=0x7f030001;
	}
	public static final class string {
		public static final int preferenceScreen=0x7f050000;
	}
	public static final class xml {
		public static final int preferences=0x7f040000;
		public static final int reflection=0x7f040001;
	}
}
