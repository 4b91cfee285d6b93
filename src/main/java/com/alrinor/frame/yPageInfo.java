package com.alrinor.frame;

/**
 * Step numbers and lifecycle state codes. Several constants share values, so a value alone does
 * not tell which constant set it.
 */
public class yPageInfo {
	/**
	 * activity 生命周期开启，第一步创建了
	 */
	public static final int	ONE		= 1;
	/**
	 * activity 生命周期开启，第二步创建了
	 */
	public static final int	TWO		= 2;
	/**
	 * activity 生命周期开启，第三步创建了
	 */
	public static final int	THREE	= 3;
	/**
	 * activity 生命周期开启，第四步创建了
	 */
	public static final int	FOUR	= 4;
	/**
	 * activity 生命周期开启，第五步创建了
	 */
	public static final int	FIVE	= 5;
	/**
	 * activity 生命周期开启，第六步创建了
	 */
	public static final int	SIX		= 6;
	/**
	 * activity 生命周期开启，第七步创建了
	 */
	public static final int	SEVEN	= 7;
	/**
	 * activity 生命周期开启，第八步创建了
	 */
	public static final int	EIGHT	= 8;
	/**
	 * activity 生命周期开启，第九步创建了
	 */
	public static final int	NINE	= 9;
	/**
	 * activity 生命周期开启，第十步创建了
	 */
	public static final int	TEN		= 10;
	/**
	 * activity 生命周期开启，第十一步创建了
	 */
	public static final int	ELEVEN	= 11;
	/**
	 * activity 生命周期开启，第十二步创建了
	 */
	public static final int	TWELEV	= 12;
	/**
	 * activity 生命周期开启，第十三步创建了
	 */
	public static final int	THIRTEEN= 13;
	/**
	 * activity 生命周期开启，第十四步创建了
	 */
	public static final int	FOURTEEN= 14;
	/**
	 * activity 生命周期开启，第十五步创建了
	 */
	public static final int	FIFTEEN	= 15;

	/**
	 * activity 生命周期状态
	 */
	public static final int	onCreate	= 1;

	/**
	 * onCreate through onDestroy are numbered 1 to 7 in lifecycle order.
	 */
	public static final int	onStart		= 2;

	public static final int	onRestart	= 3;

	public static final int	onResume	= 4;

	public static final int	onPause		= 5;

	public static final int	onStop		= 6;

	public static final int	onDestroy	= 7;

	/**
	 * Starts at TEN.
	 */
	public static int	pageType	= TEN;

}
