/*
 * Declares the personal-user HTTP contract: URL format templates for image upload, discount lookup
 * and sign-in, plus callback methods reporting through OnHttpListener.
 */
package com.talvovan.http.method;

import com.talvovan.http.OnHttpListener;
import com.talvovan.http.data.req.other.TypeDictReq;
import com.talvovan.http.data.req.user.GetDiscountMoneyByCodeReq;
import com.talvovan.http.data.req.user.ImgRequest;
import com.talvovan.http.data.req.user.UserSignReq;
import com.talvovan.http.data.res.DictionaryResponse;
import com.talvovan.http.data.res.user.UserSignRes;

import java.util.List;

/**
 * 个人用户
 */
public interface UserHttp {

	public static final String USER_IMG = "%1$s/app/user/image.json";

	/**
	 * Named exactly like the getDiscountMoneyByCode method; Java keeps field and method names
	 * apart, so both compile, and the same holds for userSign.
	 */
	public static final String getDiscountMoneyByCode = "%1$s/app/user/getDiscountMoneyByCode.json";

	public static final String userSign = "%1$s/app/user/userSign.json";

	/**
	 * 上传照片
	 * 
	 * @param req
	 * 
	 * @param listener
	 */
	void uploadImg(ImgRequest req, OnHttpListener<Boolean> listener);

	void getDiscountMoneyByCode(GetDiscountMoneyByCodeReq req,
			OnHttpListener<Integer> listener);

	void userSign(UserSignReq req, OnHttpListener<UserSignRes> listener);

	void sysTypeDictGetByParentId(TypeDictReq req,
			OnHttpListener<List<DictionaryResponse>> listener);

}
