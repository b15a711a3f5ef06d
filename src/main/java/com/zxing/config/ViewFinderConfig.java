/*
 * Holds fixed settings for the barcode scanner: overlay colours as hex strings, the scan prompt
 * text and its size, sound resources, and resource ids. Some of the ids also serve as Message.what
 * codes between the capture screen and its decode thread.
 */
package com.zxing.config;

import com.milavo.mjzl.R;

/**
 * 配置
 */
public class ViewFinderConfig {
	/** ------------------------------ ViewFinderView 配置 ------------------------------ */
	public static final String result_view = "#b0000000";
	/**
	 * Colours use #AARRGGBB, so the 00 alpha here is fully transparent, while result_view above is
	 * partly transparent black.
	 */
	public static final String viewfinder_Backgroup = "#00000000";
	/**	阴影色	 */
	public static final String viewfinder_mask = "#60000000";
	/**	这个应该是描边颜色	 */
	public static final String viewfinder_frame = "#ff000000";
	/**	扫描条颜色：红色	*/
	public static final String viewfinder_laser = "#ffff0000";
	/**	扫描点颜色：黄色	*/
	public static final String possible_result_points = "#c0ffff00";
	/**	扫码文字提示字体大小	*/
	public static final int FONT_SIZE = 20;
	/**	扫码文字	*/
	public static final String CODEING_TEXT = "扫描中...";

	/** ------------------------------ CaptureActivityHandler 配置 ------------------------------ */
	public final static int auto_focus = R.raw.systemmessage;//自动聚焦音效
	

	/** ------------------------------ CaptureActivity 配置 ------------------------------ */
	/** 识别OK时的音效 */
	public static final String OKMUSIC = "beep.ogg";
	/**
	 * DecodeHandler uses decode and quit below as switch labels, so these id fields must stay
	 * compile-time constants.
	 */
	public static final int viewfinder_view = R.id.viewfinder_view;
	/**	消息ID: 开始解码	 */
	public static final int decode = R.id.decode;
	/**
	 * DecodeHandler sends this with no payload when a frame yields no barcode. It sends
	 * decode_succeeded below with the Result and a bundle.
	 */
	public static final int decode_failed = R.id.decode_failed;
	/**	扫码图标ID: 扫码成功确认	 */
	public static final int decode_succeeded = R.id.decode_succeeded;
	public static final int encode_failed = R.id.encode_failed;
	public static final int encode_succeeded = R.id.encode_succeeded;
	public static final int launch_product_query = R.id.launch_product_query;
	/**	扫码图标ID: 退出	 */
	public static final int quit = R.id.quit;
	/**	扫码图标ID: 再次扫码 	 */
	public static final int restart_preview = R.id.restart_preview;
	/**	扫码图标ID: 扫码结果通知父Activity	 */
	public static final int return_scan_result = R.id.return_scan_result;
	public static final int search_book_contents_failed = R.id.search_book_contents_failed;
	public static final int search_book_contents_succeeded = R.id.search_book_contents_succeeded;
	public static final int preview_view = R.id.preview_view;
	public static final int txtResult = R.id.txtResult;
	

}
