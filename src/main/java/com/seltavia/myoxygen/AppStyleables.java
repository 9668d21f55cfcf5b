package com.seltavia.myoxygen;

/**
 * The styleable arrays the custom views read by bare index. Each is the aapt-made array of
 * res/values/attrs.xml, whose attribute names sort in the order of the indexes read.
 */
public final class AppStyleables {

	/** 0: customFont. */
	public static final int[] TextViewPlus = R.styleable.TextViewPlus;

	/** 0: center text, 1: sub text, 2: text color, 3: ring color, 4: progress color. */
	public static final int[] CircularResultView = R.styleable.CircularResultView;

	/** 0: on, 1: off, 2: thumb, 3: indicator color. */
	public static final int[] CustomRatingBar = R.styleable.CustomRatingBar;

	/** 0: corner radius, 1: border width, 2: border color, 3: round background. */
	public static final int[] RoundedImageView = R.styleable.RoundedImageView;
}
