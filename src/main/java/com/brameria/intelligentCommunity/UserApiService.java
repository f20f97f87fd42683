/*
 * Declares the client side of the user-service HTTP API as a Retrofit interface. Each method maps
 * to one POST endpoint under /user/pro/apiapp. Apart from the two multipart uploads, each sends a
 * form-encoded body whose single field "info" carries the request parameters as JSON text.
 * Responses are wrapped in BaseResponse, typed with a bean when the endpoint returns data and left
 * raw when only the outcome matters. Most methods return an RxJava Observable that sends the
 * request on each subscription; login2, refreshToken2 and getConfigSynchro return Retrofit Calls
 * for the same endpoints so callers can run them synchronously. Methods share no state, and the
 * only shared member is the INFO field name.
 */
package com.brameria.intelligentCommunity;

import com.alibaba.fastjson.JSONObject;
import com.brameria.intelligentCommunity.base.BaseResponse;
import com.brameria.intelligentCommunity.base.LabelBean;
import com.brameria.intelligentCommunity.bean.AboutVersionBean;
import com.brameria.intelligentCommunity.bean.AccessTokenBean;
import com.brameria.intelligentCommunity.bean.AddressBean;
import com.brameria.intelligentCommunity.bean.AgreeListBean;
import com.brameria.intelligentCommunity.bean.AliyunBean;
import com.brameria.intelligentCommunity.bean.BankCard;
import com.brameria.intelligentCommunity.bean.BankListBean;
import com.brameria.intelligentCommunity.bean.BillDetailBean;
import com.brameria.intelligentCommunity.bean.BillListBean;
import com.brameria.intelligentCommunity.bean.BindInfoBean;
import com.brameria.intelligentCommunity.bean.BrowseBean;
import com.brameria.intelligentCommunity.bean.CardListBean;
import com.brameria.intelligentCommunity.bean.CheckCodeBean;
import com.brameria.intelligentCommunity.bean.ConfigBean;
import com.brameria.intelligentCommunity.bean.DynamicProjectBean;
import com.brameria.intelligentCommunity.bean.EditSoftBean;
import com.brameria.intelligentCommunity.bean.ExtendOrderListBean;
import com.brameria.intelligentCommunity.bean.GeneralBean;
import com.brameria.intelligentCommunity.bean.ImgUrlBean;
import com.brameria.intelligentCommunity.bean.MeaageConfigBean;
import com.brameria.intelligentCommunity.bean.MyBalanceBean;
import com.brameria.intelligentCommunity.bean.OrderListBean;
import com.brameria.intelligentCommunity.bean.PassBean;
import com.brameria.intelligentCommunity.bean.PhoneBindInfoBean;
import com.brameria.intelligentCommunity.bean.PlatBean;
import com.brameria.intelligentCommunity.bean.PreSearchBean;
import com.brameria.intelligentCommunity.bean.PromoterListBean;
import com.brameria.intelligentCommunity.bean.QueryBankInfoBean;
import com.brameria.intelligentCommunity.bean.QueryByPlatBean;
import com.brameria.intelligentCommunity.bean.QueryPlatBean;
import com.brameria.intelligentCommunity.bean.QueryWalletFlagBean;
import com.brameria.intelligentCommunity.bean.RealNameBean;
import com.brameria.intelligentCommunity.bean.STBean;
import com.brameria.intelligentCommunity.bean.SetNameBean;
import com.brameria.intelligentCommunity.bean.ShowNameBean;
import com.brameria.intelligentCommunity.bean.SoftDetailBean;
import com.brameria.intelligentCommunity.bean.SplashBean;
import com.brameria.intelligentCommunity.bean.SuggestBean;
import com.brameria.intelligentCommunity.bean.TagBean;
import com.brameria.intelligentCommunity.bean.TestBean;
import com.brameria.intelligentCommunity.bean.TalentBean;
import com.brameria.intelligentCommunity.bean.TemplateBean;
import com.brameria.intelligentCommunity.bean.TopicBean;
import com.brameria.intelligentCommunity.bean.TransactionBean;
import com.brameria.intelligentCommunity.bean.TypeListDataBean;
import com.brameria.intelligentCommunity.bean.UserDetailBean;
import com.brameria.intelligentCommunity.bean.UserInfo;
import com.brameria.intelligentCommunity.bean.UserPhoneBean;
import com.brameria.intelligentCommunity.bean.VideoBean;
import com.brameria.intelligentCommunity.bean.WeChatPayBean;
import com.brameria.intelligentCommunity.bean.WithDrawCashBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit generates the implementation from these annotations at run time, so every path, field
 * name and return type here is part of the wire contract. Observable return types need an RxJava 2
 * call adapter on the Retrofit instance, while Call types need none. Because each path begins with
 * "/", Retrofit resolves it against the host of the base URL and drops any path the base URL
 * carries. Methods whose field parameter is a fastjson JSONObject rather than a String, such as
 * suggestAdd or platCode, send the object's string form, which is its JSON text.
 */
public interface UserApiService {

    String INFO = "info";                   //参数json

    /**
     * 手机号登录
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/login.do")
    Observable<BaseResponse<UserInfo>> login(@Field(INFO) String parameter);

    /**
     * 手机号登录
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/login.do")
    Call<BaseResponse<UserInfo>> login2(@Field(INFO) String parameter);

    //刷新token
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/token/refreshToken.do")
    Observable<BaseResponse<AccessTokenBean>> refreshToken(@Field("info") String s);

    /**
     * Same endpoint as refreshToken, returning a Call instead of an Observable. A Call can be run
     * once, either with execute(), which blocks the calling thread, or with enqueue(); running it
     * again requires clone(). The body carries the parameters as JSON in the "info" field, and a
     * successful response holds an AccessTokenBean.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/token/refreshToken.do")
    Call<BaseResponse<AccessTokenBean>> refreshToken2(@Field("info") String s);

    /**
     * 手机号注册
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/register.do")
    Observable<BaseResponse> register(@Field(INFO) String parameter);

    /**
     * 手机号发送验证码
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/captcha/create.do")
    Observable<BaseResponse> getCaptcha(@Field(INFO) String parameter);

    /**
     * 手机号忘记密码（设置新密码）
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/forgotPwd.do")
    Observable<BaseResponse> setNewPwd(@Field(INFO) String parameter);

    /**
     * 获取用户头像、性别、昵称、手机号
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/detail.do")
    Observable<BaseResponse<UserDetailBean>> getUserDetail(@Field(INFO) String parameter);

    /**
     * 修改用户信息（头像、性别、昵称）
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/modify.do")
    Observable<BaseResponse> fixModify(@Field(INFO) String parameter);

    /*
       添加地址
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/address/add.do")
    Observable<BaseResponse> addressAdd(@Field("info") String s);

    /*
       地址列表
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/address/list.do")
    Observable<BaseResponse<AddressBean>> addressList(@Field("info") String s);

    /*
       修改地址
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/address/modify.do")
    Observable<BaseResponse> fixAddressAdd(@Field("info") String s);

    /*
    删除地址
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/address/del.do")
    Observable<BaseResponse> delAddress(@Field("info") String parameter);

    /*
    退出登录
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/logout.do")
    Observable<BaseResponse> quit(@Field("info") String s);

    /**
     * Posts the JSON parameters to user/modifyPwd.do. The return type is the raw BaseResponse, so
     * no data payload type is bound and callers can read only the fields BaseResponse itself
     * declares. The same holds for every method here declared with a bare BaseResponse.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/modifyPwd.do")
    Observable<BaseResponse> modifyPwd(@Field("info") String s);
    //老用户绑定解绑
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/bindThirdAccount.do")
    Observable<BaseResponse> bindThirdAccount(@Field("info") String s);
    /**
     * Sends to unBindThirdAccount.do with the same single "info" field as bindThirdAccount above,
     * and both return only the outcome. The binding state afterwards is read through getBindInfo,
     * which maps the data to BindInfoBean.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/unBindThirdAccount.do")
    Observable<BaseResponse> unBindThirdAccount(@Field("info") String s);
    //查询第三方账号绑定信息
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/getBindInfo.do")
    Observable<BaseResponse<BindInfoBean>> getBindInfo(@Field("info") String s);
    /**
     * Posts to user/auth.do and, like the other untyped methods, reports only the outcome. The
     * request is not sent until the returned Observable is subscribed, and each new subscription
     * sends it again.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/auth.do")
    Observable<BaseResponse> auth(@Field("info") String s);
    //软文推广
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/softText/topicList.do")
    Observable<BaseResponse<TopicBean>> topicList(@Field("info") String s);

    /**
     * Posts to softText/saveSoftText.do and binds the response data to STBean. This and the three
     * declarations that follow all sit under softText/ and differ only in path and in the bean the
     * data is bound to.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/softText/saveSoftText.do")
    Observable<BaseResponse<STBean>> savesofttext(@Field("info") String s);

    /**
     * Posts to softText/softTextDetail.do and binds the data to SoftDetailBean. Whatever
     * parameters the endpoint needs go inside the JSON in "info", not in the path or a query
     * string.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/softText/softTextDetail.do")
    Observable<BaseResponse<SoftDetailBean>> softtextdetail(@Field("info") String s);

    /**
     * Posts to softText/editSoftText.do and binds the response data to EditSoftBean rather than
     * the STBean used by savesofttext, so the two calls yield differently shaped results.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/softText/editSoftText.do")
    Observable<BaseResponse<EditSoftBean>> editsofttext(@Field("info") String s);

    /**
     * Posts to softText/productList.do and binds the response data to DynamicProjectBean. As with
     * every Observable method here, a non-success HTTP status reaches onError as an exception
     * rather than arriving as a BaseResponse.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/softText/productList.do")
    Observable<BaseResponse<DynamicProjectBean>> productList(@Field("info")String s);

    //宣传配置开屏广告
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/advertisement/queryAdvertisement.do")
    Observable<BaseResponse<SplashBean>> advertisement(@Field("info") String s);
    //修改绑定手机
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/changePhone.do")
    Observable<BaseResponse> changePhone(@Field("info") String s);
    //绑定手机
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/bindPhone.do")
    Observable<BaseResponse<UserInfo>> bindPhone(@Field("info") String s);
    /**
     * Queries user/getPhoneBindInfo.do, next to bindPhone and changePhone above. The method name
     * drops the get prefix, so search by path when matching client calls to server endpoints. The
     * data is bound to PhoneBindInfoBean.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/user/getPhoneBindInfo.do")
    Observable<BaseResponse<PhoneBindInfoBean>> phoneBindInfo(@Field("info") String s);

    //消息配置查询
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/msg/userMsgConfigList.do")
    Observable<BaseResponse<MeaageConfigBean>> messageConfigList(@Field("info") String s);
    //修改消息配置
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/msg/setUserMsgConfig.do")
    Observable<BaseResponse> setUserMsgConfig(@Field("info") String s);
    //获取消息列表
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/msg/list.do")
    Observable<BaseResponse<TransactionBean>> messageList(@Field("info") String s);

    //推广者列表
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/promotion/promoterList.do")
    Observable<BaseResponse<PromoterListBean>> promoterList(@Field("info") String s);
    //推广者订单列表
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/promotion/orderList.do")
    Observable<BaseResponse<ExtendOrderListBean>> orderList(@Field("info") String s);

    /*
      商品分销
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/distribution/saveDistributionProduct.do")
    Observable<BaseResponse> dietribution(@Field("info") String s);

    /*
       多城市配置
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/multiPlatfrom/queryInitPlatInfo.do")
    Observable<BaseResponse<QueryPlatBean>> queryPlat(@Field("info") String s);

    /*
       多城市配置查询
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/multiPlatfrom/queryPlatInfoByPlatCode.do")
    Observable<BaseResponse<QueryByPlatBean>> queryByPlat(@Field("info") String s);
    //搜索页面数据接口
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/softText/searchList.do")
    Observable<BaseResponse<PreSearchBean>> searchList(@Field("info") String s);
    //搜索无关键词弹框
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/softText/emptytSearch.do")
    Observable<BaseResponse> emptySearch(@Field("info") String s);
    //模板搜索接口
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/template/queryOrgHomeTemplateByHx.do")
    Observable<BaseResponse<TemplateBean>> gettemplateid(@Field("info") String s);
    //标签
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/tag/list.do")
    Observable<BaseResponse<LabelBean>>getTagList(@Field("info") String s);

    //标签点击量添加
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/tag/add.do")
    Observable<BaseResponse<TagBean>> tagAdd(@Field("info") String s);
    //删除标签
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/tag/del.do")
    Observable<BaseResponse> tagDel(@Field("info") String s);
    //选择标签
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/tag/select.do")
    Observable<BaseResponse> tagSelect(@Field("info") String s);
    //微信login
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/wx/pay.do")
    Observable<BaseResponse<WeChatPayBean>>weChatlogin(@Field("info") String s);
    //宇付钱包查询是否设置过密码
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/yopwallet/queryWalletFlag.do")
    Observable<BaseResponse<QueryWalletFlagBean>> quertwalletflag(@Field("info") String s);
    //宇付钱包密码管理(设置密码)
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/yopwallet/passwordManage.do")
    Observable<BaseResponse<QueryBankInfoBean>> passwordmanage(@Field("info") String s);
    /*
       宇付钱包查询银行卡
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/yopwallet/queryBankInfo.do")
    Observable<BaseResponse<QueryBankInfoBean>> queryBankInfo(@Field("info") String s);
    /*
       获取查询银行卡列表
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/list.do")
    Observable<BaseResponse<BankListBean>> bankList(@Field("info") String s);
    /*
      绑定实名制
    */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/realname/add.do")
    Observable<BaseResponse> realname(@Field("info") String s);
    /*
      查询实名制
    */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/realname/query.do")
    Observable<BaseResponse<RealNameBean>> queryrealname(@Field("info") String s);

    /*
       提现
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/yopwallet/withdrawCash.do")
    Observable<BaseResponse<WithDrawCashBean>> withdrawcash(@Field("info") String s);
    /*
       提现查询
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/yopwallet/queryWithdrawCash.do")
    Observable<BaseResponse> querywithdrawcash(@Field("info") String s);
    /*
        钱包信息查询
      */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/bankCardDetail.do")
    Observable<BaseResponse<BankCard>> bankCardDetail(@Field("info") String s);
    //修改钱包信息
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/modifyBankCard.do")
    Observable<BaseResponse> modifybindCard(@Field("info") String s);
    //绑定钱包
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/bindCard.do")
    Observable<BaseResponse> bindCard(@Field("info") String s);

    //查询钱包绑定列表
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/bankCardlist.do")
    Observable<BaseResponse<CardListBean>> cardlist(@Field("info") String s);
    //查询钱包信息列表
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/bankCardlist.do")
    Observable<BaseResponse<CardListBean>> bankCardList(@Field("info") String s);
    /*
        智慧小区测试
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/multiPlatfrom/showNameDetail.do")
    Observable<BaseResponse<ShowNameBean>> getShowName(@Field("info") String s);

    //设置支付密码
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/setPassWord.do")
    Observable<BaseResponse> setPassWord(@Field("info") String s);
    //根据身份证验证手机
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/checkIdCard.do")
    Observable<BaseResponse<UserPhoneBean>> checkUserIdentity(@Field("info") String s);
    /**
     * Posts to bank/getForgotPassWordCode.do and returns only the outcome. It sits among the bank/
     * password calls: checkUserIdentity before it posts to checkIdCard.do, checkCode after it
     * posts to checkForgotPassWordCode.do, and foegetPassWord posts to forgotPassWord.do.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/getForgotPassWordCode.do")
    Observable<BaseResponse> forgetCode(@Field("info") String s);
    /**
     * Posts to bank/checkForgotPassWordCode.do and binds the data to CheckCodeBean, unlike
     * forgetCode, whose response carries no typed data. Any value a later call needs from this
     * step must be read from that bean by the caller and placed into the next call's JSON, since
     * this interface keeps nothing between calls.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/checkForgotPassWordCode.do")
    Observable<BaseResponse<CheckCodeBean>> checkCode(@Field("info") String s);

    //设置新密码

    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/forgotPassWord.do")
    Observable<BaseResponse> foegetPassWord(@Field("info") String s);

    /*
         查询钱包信息类型列表
      */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/wallet/queryInfoList.do")
    Observable<BaseResponse<List<TypeListDataBean.DataBean.ListBean>>> queryinfolist(@Field("info") String s);
    /*
        钱包信息提交账单
      */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/yopwallet/addWallet.do")
    Observable<BaseResponse> addWallet(@Field("info") String s);
    //账单列表
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/wallet/billList.do")
    Observable<BaseResponse<BillListBean>> billlist(@Field("info") String s);

    /**
     * Posts to bank/cancelBindCard.do, the counterpart of bindCard, and returns only the outcome.
     * A caller wanting the updated list must call cardlist or bankCardList afterwards; both hit
     * the same bankCardlist.do path.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/cancelBindCard.do")
    Observable<BaseResponse> cancelBindCard(@Field("info") String s);
//账单详情
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/wallet/billDetail.do")
    Observable<BaseResponse<BillDetailBean>> billDetail(@Field("info") String s);
    //钱包余额查询
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/wallet/balance.do")
    Observable<BaseResponse<MyBalanceBean>> balanceData(@Field("info") String s);

    /**
     * Posts to bank/isSetPass.do and binds the data to PassBean. It is a separate endpoint from
     * quertwalletflag, which posts to yopwallet/queryWalletFlag.do and returns
     * QueryWalletFlagBean.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/isSetPass.do")
    Observable<BaseResponse<PassBean>> isSetPass(@Field("info") String s);

    /*
       验证支付密码
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/checkPayPasswd.do")
    Observable<BaseResponse> checkPassWord(@Field("info") String s);

    //修改支付密码
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/modifyPayPassWord.do")
    Observable<BaseResponse> modifyPayPassWord(@Field("info") String s);

    /*
     测试发送消息
   */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/msg/testSendMsg.do")
    Observable<BaseResponse> testSendMsg(@Field("info") String s);



    //提现
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/bank/withdrawCash.do")
    Observable<BaseResponse> withdrawCash(@Field("info") String s);
    //上传图片
    @Multipart
    @POST("/user/pro/apiapp/app/file/getImagesUrl.do")
    Observable<BaseResponse<ImgUrlBean>> getImagesUrl(@Part("info") JSONObject info , @Part List<MultipartBody.Part> list);

    /***
     * 取回阿里云上传视频权限接口
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/aliyunsts/app/token/apptoken.do")
    Observable<BaseResponse<AliyunBean>> getaliyunSts(@Field("info") String s);

    //上传文件
    @Multipart
    @POST("/user/pro/apiapp/app/file/uploadNoImgFile.do")
    Observable<BaseResponse<VideoBean>> uploadNoImgFile(@Part("info") JSONObject info , @Part List<MultipartBody.Part> list);

      //意见建议列表
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/suggest/typeList.do")
    Observable<BaseResponse<SuggestBean>> getTypeList(@Field("info") String s);

    //提交意见反馈
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/suggest/add.do")
    Observable<BaseResponse> suggestAdd(@Field("info") JSONObject info);

    //关于我们app版本信息
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/version/getVersion.do")
    Observable<BaseResponse<AboutVersionBean>> getVersion(@Field("info") JSONObject info);

    //首页配置
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/config/list.do")
    Observable<BaseResponse<ConfigBean>> getConfig(@Field(INFO) String parameter);

    //隐私协议
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/config/agreeList.do")
    Observable<BaseResponse<AgreeListBean>> getAgreeList(@Field("info") JSONObject info);

    /**
     * Same config/list.do endpoint and parameters as getConfig, returned as a Call. Calling
     * execute() runs the request on the current thread and returns the Response, or throws
     * IOException on network failure; on Android that thread must not be the main one. A body that
     * fails to convert also surfaces as an exception from execute().
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/config/list.do")
    Call<BaseResponse<ConfigBean>> getConfigSynchro(@Field(INFO) String parameter);

    //浏览记录
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/product/getUserBrowseTrack.do")
    Observable<BaseResponse<BrowseBean>> getBrowse(@Field("info") String s);
    //浏览记录添加
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/track/add.do")
    Observable<BaseResponse>trackadd(@Field("info") String s);

    //订单记录
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/order/listByHxAccount.do")
    Observable<BaseResponse<OrderListBean>> getOrderlist(@Field("info") String s);

    //达人信息
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/expert/nowExpertDetail.do")
    Observable<BaseResponse<TalentBean>> nowExpertDetail(@Field("info") String s);
    //保存达人信息
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/expert/saveExpert.do")
    Observable<BaseResponse> saveExpert(@Field("info") String s);
    //获取达人信息
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/expert/myExpertDetail.do")
    Observable<BaseResponse<TalentBean>> myExpertDetail(@Field("info") String s);
    //达人改名
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/expert/settingName.do")
    Observable<BaseResponse<SetNameBean>> settingName(@Field("info") String s);

    /**
     * Despite its name, this posts to alipay/mobilePay.do and binds the response data to TestBean.
     * It does not read user detail, which getUserDetail fetches from user/detail.do.
     */
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/alipay/mobilePay.do")
    Observable<BaseResponse<TestBean>> getUserInfo(@Field("info")String s);

    //多城市
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/config/getHomePageByPlatCode.do")
    Observable<BaseResponse<PlatBean>> platCode(@Field(INFO)JSONObject parameter);

    //wifi投屏消息配置列表查询
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/msg/userWifiScreenConfigList.do")
    Observable<BaseResponse<GeneralBean>> getWifiScreenConfigList(@Field("info")String s);

    //修改wifi投屏消息配置
    @FormUrlEncoded
    @POST("/user/pro/apiapp/app/msg/setUserWifiScreenConfig.do")
    Observable<BaseResponse> setWifiScreenConfig(@Field("info")String s);
}
