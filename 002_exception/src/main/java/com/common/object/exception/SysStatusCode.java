package com.common.object.exception;

/**
 * 状态码类
 * 
 * @explain : 标记系统错误码
 */

public interface SysStatusCode {

	/**
	 * 授权失败
	 */
	int AUTHORIZATION_FAIL = 1023;
	/**
	 * 认证失败
	 */
	int AUTHENTICATION_FAIL = 1024;
	/**
	 * 帐户无效
	 */
	int ACCOUNT_DISABLE = 1025;
	/**
	 * 帐户锁
	 */
	int ACCOUNT_LOCK = 1026;
	/**
	 * 银行不存在
	 */
	int BANK_NOT_EXIST = 1027;
	/**
	 * token过期
	 */
	int TOKEN_EXPIRED = 1030;
	
	/**
	 * 非数据拥有者
	 */
	int OWNER_MATCHER = 909;
	/**
	 * 修改属性失败
	 */
	int PROPERTY_FAIL = 910;
	/**
	 * 发送邮件失败
	 */
	int MAIL_SEND_FAIL = 2001;
	
	/**
	 * 邮箱存在
	 */
	int MAIL_EXIST = 2002;
	
	/**
	 * 手机号存在
	 */
	int PHONE_EXIST = 2003;
	
	/**
	 * 私密文章
	 */
	int PRIVATE_ARTICLE = 2004;

	/**
	 * OK, SUCCESS
	 */
	int SUCCESS = 0;
	
	/***
	 * FAIL 表单验证失败
	 */
	int REGISTER_FAIL = 1001;
	
	/***
	 * FAIL 登陆失败
	 */
	int LOGIN_FAIL = 1002;

	/**
	 * FAIL, 数据为空
	 */
	int DATA_EMPTY = 1004;
	/***
	 * FAIL, 数据库异常
	 */
	int DATABASE_ERROR = 1005;
	/***
	 * FAIL, 删除失败
	 */
	int DELETE_FAIL = 1006;
	/***
	 * FAIL, 插入失败
	 */
	int INSERT_FAIL = 1007;
	/**
	 * FAIL, 更新失败
	 */
	int UPDATE_FAIL = 1008;
	/***
	 * FAIL, 秘钥使用完
	 */
	int KEY_USED = 1009;
	/**
	 * 解析失败
	 */
	int PASER_FAIL = 1031;
	/**
	 * 无效的token
	 */
	int TOKEN_FAIL = 1032;
	
	/**
	 * 存在
	 */
	int EXIST_OBJ = 620;
	
	/**
	 * 文件不存在
	 */
	int FILE_NOT_EXIST = 650;
	
	/**
	 * 非法参数
	 */
	int ILLEGAL_ARGUMENT = 103;

	/**
	 * Input/Output error 输入输出流异常
	 */
	int IO_ERROR = 104;
	
	/**
	 * 图片格式错误
	 */
	int IMAGE_FORMAT_FAIL = 1033;
	
	/**
	 * 数据不存在
	 */
	int DATA_INEXISTENCE = 1034;
	
	/**
	 * 超出了默认的场景个数
	 */
	int OVER_DEF_NUMBER = 1028;
	
	/**
	 * 自定义的联系信息不存在
	 */
	int COUNTINT_INEXIST = 1029;
	
	/**
	 * 排序超过上限
	 */
	int SORT_OVER_FORWARD_QUESTION = 1035;
	
	/**
	 * 排序低于下限
	 */
	int SORT_UNDER_QUESTION = 1036;
	
	/**
	 * HTTP请求状态异常
	 */
	int HTTP_STATUS_FAIL = 1037;
	
	/**
	 * GENERAL_ERROR 一般性错误，（未规划）
	 */
	int GENERAL_ERROR = 1043;

}
