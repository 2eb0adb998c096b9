package com.common.object.exception;

/**
 * POS业务平台相关状态码
 * 
 * @explain : 业务相关的状态码
 */
public interface PosStatusCode {
	
	/**
	 * 超出了默认的场景个数
	 */
	int OVER_DEF_NUMBER = 2001;
	/**
	 * token过期
	 */
	int TOKEN_EXPIRED = 2002;
	/**
	 * 非数据拥有者
	 */
	int OWNER_MATCHER = 2003;
	/**
	 * 修改属性失败
	 */
	int PROPERTY_FAIL = 2004;
	/**
	 * 发送邮件失败
	 */
	int MAIL_SEND_FAIL = 2005;
	
	/**
	 * 邮箱存在
	 */
	int MAIL_EXIST = 2006;
	
	/**
	 * 手机号存在
	 */
	int PHONE_EXIST = 2007;
	
	/**
	 * 非法的语言
	 */
	int ILLEGAL_LANGUAGE = 2008;
	
	/**
	 * 没有该商圈的店铺权限
	 */
	int NO_AUTH_STORE = 2009;
	
	/**
	 * 重复的订单
	 */
	int DUPLICATE_ORDER = 2010;
	
}
