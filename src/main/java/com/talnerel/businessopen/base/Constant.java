package com.talnerel.businessopen.base;

import com.talnerel.businessopen.entity.CorpInfo;

/**
 * 全局常量与登录状态
 */
public class Constant {
	// 服务器根地址, 默认指向本机的服务器; 测试与启动命令改成它们自己的服务器
	public static String serverRoot = "http://127.0.0.1:8080/";
	// 每页条数
	public static int psize = 10;

	/**
	 * All login state is static, so it returns to these defaults whenever the process restarts.
	 */
	public static String userName = "";
	public static String password = "";
	public static boolean isLogin = false;
	public static boolean isFirst = true;
	public static String accountid = "";
	public static CorpInfo corpInfo;
	// 0 -- 未完善企业信息 1 -- 已完善
	public static int corp_flag = 0;
	// 1 -- 已开通生意通 0 -- 未开通
	public static int businessFlag = 0;
	public static int applicationFlag = 0;
	public static int localVersion = 0;
	public static String Channel = "";
	public static int productCount = 0;
	// 为 true 时可以弹出错误提示框; 弹出时置为 false, 关闭后恢复 (一次只弹一个)
	public static boolean dialogShow = true;
	public static boolean flag_corpdomain = false;
	// 上传图片的类型, 裁剪页面上传时带上
	public static String imgUploadType = "";
	public static String corpname = "";
	public static String biz_industry_name = "";
}
