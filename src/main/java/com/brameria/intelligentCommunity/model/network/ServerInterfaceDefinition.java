/*
 * Maps each named server operation the app can call to the path it is sent to, plus the HTTP
 * method and retry count to use with it. Nearly every constant holds a path relative to the server
 * root, written as a module folder and a `.do` action; the last one holds a complete address
 * instead. Callers pick a constant, read `getOpt()` for the path, and read `getRequestMethod()`
 * and `getRetryNumber()` to decide how to send it. The three values are set once in a constructor
 * when the enum loads, and nothing shown changes them afterwards.
 */
package com.brameria.intelligentCommunity.model.network;

/** * @ClassName: ServerInterfaceDefinition*/
public enum ServerInterfaceDefinition
{
	// 验证码
	getCaptcha("user/getCaptcha.do"),
	// 校验验证码
	checkCaptcha("user/checkCaptcha.do"),
	// 注册
	regist("user/regeist.do"),
	// 登录
	Login("user/login.do"),
	// 移动版接口
	find_Detail_mobile("user/mobileInfo.do"),
	// 根据小区id查找物业信息
	searchManager("user/searchManager.do"),
	// 修改用户信息(物业)
	updateUser("user/updateUser1243.do"),
	// 修改个人信息（用户）
	uppersonalbg("user/updateFrontCover1243.do"),
	// 用户根据当前选择的小区获取周边小区
	myVillage("village/searchVillage126.do"),
	// 默认获得小区信息
	defaultCell("setUp/v.do"),
	// 根据当前所在地查询小区
	myVillageRegion("user/VillByCitity.do"),
	// 设置用户小区
	set_user_village("user/userVillage.do"),
	// 查询户号
	findHome("user/findHome.do"),
	// 获取省份信息
	searchCity("user/searchCity.do"),
	// 提交一份新订单
	aroundShop("msg/aroundShopOrder.do"),
	// 用户选择小区
	userVillage("user/userVillage.do"),
	// 根据小区查询所有当前活动列表
	activityList("activity/groupBuyUserList127.do"),
	// 个人根据活动ID查询活动详情
	activityDetail("activity/details.do"),

	/**
	 * Has no label of its own. Like every constant in this list it passes only a path, so it goes
	 * out with the default POST method and a retry count of 1.
	 */
	activityDetail119("activity/activity119.do"),

	// 购物车请求网络
	details_1("activity/groupBuyUser119.do"),
	// 个人根据小区查询当前商品
	searchProduct("shopping/searchProduct.do"),
	// 根据关键词查询商品信息
	searchByKeyword("shopping/searchByKeywordNew.do"),
	// 根据商品ID查询商品详情
	productDetails("shopping/productDetails.do"),
	// 查询商店详情
	shopDetails("shopping/shopDetails125.do"),
	// 我的点赞
	attentionShop("msg/attentionShop.do"),
	// 取消关注
	cancelAttentionShop("msg/attentionShop.do"),
	// 商家订单
	shoppingOrders("order/orderListNew.do"),
	// 物业订单
	areaOrders("area/orderList.do"),
	// 商店修改订单状态
	updateOrderStaus("order/updateOrderStaus.do"),
	// 物业修改订单状态
	areaOrderStaus("area/updateOrderStauts.do"),
	// 获得拼好购订单
	purchaseOrder("activity/orderLists.do"),
	// 拼好购立即退款
	purUpOrder("activity/updateOrderStaus.do"),
	// 拼好购退货
	purTKOrder("activity/updateOrderStausTk119.do"),
	// 拼好购申请退款
	purUpOrder1("activity/updateOrderStausTk118.do"),
	// 查询地址列表
	addressList("address/receAddre126.do"),
	// 增加一个地址
	addAddress("address/addAddress126.do"),
	// 更新一个地址
	updateAddress("address/updateAddress126.do"),
	// 删除一个地址
	deleteAddress("address/delAddress125.do"),
	// 修改默认地址
	defaultAddress("address/UpdateIsDefault.do"),
	// 举报
	report("report/reportUser.do"),
	// 意见
	opinion("setUp/comment.do"),
	// 提交报名表单
	activityEnrol119("activity/activityEnrol119.do"),
	// 提交订单
	createOrder("order/addOrderMemo.do"),

	// 提交预约订单
	addBuyOrder_1("activity/addBuyOrderUser119.do"),

	// 提交订单(租货专属)
	areacreateOrder("area/addBuyOrder.do"),
	// 对支付宝客户端生成支付串
	getSignData("Alipay/getSignData.do"),
	// 获取物业之声
	areaManagerMoments("circle/circleList.do"),
	// 根据分类获取物业之声
	areaManagerMomentsByFenlei("circle/selectByTags.do"),
	// 根据当前小区信息查询省市、区县等信息
	areaManagerMomentsByCity("circle/selectByCitity.do"),
	// 版本更新
	versionUpdate("setUp/version.do"),
	// 商家特价小于客户特价
	msgShopdetail("msg/isSpecialPrice.do"),
	// 周边商圈
	msgAroundShop("msg/aroundShop.do"),
	// 物业之声 广场
	manager("msg/manager118.do"),
	// 物业之声 广场
	selectTags("circle/selectTags.do"),
	// 地图查询
	selectProvinces("index/selectProvinces119.do"),
	
	// 地图查询（物业之声）
	manselectProvinces("circle/selectProvinces.do"),
	// 发布物业之声
	publish("circle/sendCircle1243.do"),
	// 社区便民信息
	neighborPublish("community/add128.do"),
	// 物业总动态接口
	managerDetail("circle/dynamic.do"),
	// 物业账单提醒
	managerBill("bill/selectBill_tg.do"),
	// 物业账单类型接口
	managerBillType("bill/selectBillType_tg127.do"),
	// 做出回应
	sendComment("circle/sendComment.do"),
	// 缴费提醒详情
	selectBillDetails("bill/selectBillDetails_tg128.do"),
	// 缴费提醒单条点赞
	reminderApply("bank/reminderApply121.do"),
	// 物业之声点赞
	sendPraise("circle/sendPraise.do"),
	// 查询银行列表
	selecBankList("bank/selecBankList.do"),
	// 提交评论
	submitComment("order/submitComment.do"),

	// 提交评论
	activitysubmitComment("activity/submitComment.do"),
	// 定制服务提交评论
	claddComment("customlife/submitComment129.do"),

	// 物业提醒
	orderRemenderList("msg/orderRemind124.do"),
	// 缴费提醒清单
	profitRemenderList("msg/profitRemind130.do"),
	// 拼好购提醒
	groupBuyRemind119("msg/groupBuyRemind119.do"),
	// 提醒底部通知栏
	activityRemind119("msg/activityRemindBySz119.do"),
	// 根据订单ID查看订单详情
	orderDetail("order/orderDetailNew.do"),

	// 根据订单ID查看订单详情
	activityorderDetail("activity/orderDetail.do"),
	// 扫码返回物品详情
	scanQRCode("activity/scanQRCode.do"),
	// 个人商品库根据小区查询当前活动
	publicList("index/commodityPool119.do"),

	// 个人商品库 物业排序
	searchpublicList("activity/search118.do"),
	// 个人商品库大图点赞
	bigPublicList("activity/bigPublicList.do"),
	// 个人商品库购物车推荐
	recommendList("activity/recommend118.do"),

	// 个人商品库点击详情页面
	publicListDetail("activity/publicListDetail120.do"),
	// 点击加入购物车，发到服务器
	forward("activity/forward.do"),
	// 修改订单
	areaOrderStauts("activity/updateStauts.do"),
	// 申请成为站点
	applyStation("neighbor/ApplyStation.do"),
	// 申请成为站点所用的标签接口
	neighborSelectTags("neighbor/selectTags.do"),
	// 是不是服务站点
	neighborStation("neighbor/station.do"),
	// 邻里社区动态列表
	neighborCircleList("neighbor/circleList118.do"),
	// 邻里社区动态分类
	neighborbyTags("neighbor/byTags118.do"),
	// 邻里社区总动态
	neighborDynamic("community/dynamic128.do"),
	// 个人邻里总动态
	getNeighborhooDetailperson("community/mydynamic128.do"),
	// 邻里社区评论
	neighborSendComment("neighbor/sendComment.do"),
	// 邻里社区点赞
	neighborSendPraise("neighbor/sendPraise.do"),
	// 广场-点击服务类型
	squareByType("square/byType.do"),
	// 广场-收费项查询
	squareTypeDetail("square/square120.do"),
	// 广场-点赞
	squareSendPraise("square/sendPraise.do"),
	// 邻里社区个人中心
	userCenter("user/userCenter.do"),
	// 头像修改
	neighborCenter("neighbor/update.do"),
	// 私信修改
	neighborsigCenter("neighbor/updateUserNote.do"),
	//邻里社区登录前确认用户信息
	checkState("neighbor/checkState.do"),
	// 码上取货列表
	batchList("batch/batchList118.do"),
	// 码上取货物品详情
	batchdetailList("batch/details.do"),
	// 码上取货提交订单
	createbatchOrder("batch/addOrderMemo120.do"),
	// 码上取货确认取货
	directOrder("batch/directOrder120.do"),
	// 码上取货发布的商品列表
	batchsalesList("batch/salesList118.do"),
	// 码上取货评论
	batchsubmitComment("batch/submitComment.do"),
	// 码上取货修改状态
	batchOrderStaus("batch/updateOrderStaus.do"),
	// 物业之声删除动态
	deleteDynameic("circle/deleteDynamic.do"),
	// 物业之声删除动态评论
	delComment("circle/delComment.do"),
	// 便民信息删除动态
	deleteneighborDynamic("neighbor/deleteDynamic.do"),
	// 便民信息删除动态评论
	neighbordelComment("neighbor/delComment.do"),
	// 用户界面大图
	getBagList("index/getBagList119.do"),

	// 用户界面搜索
	getBagsearch("activity/search118.do"),
	// /获取是否是服务用户
	isService("serviceuser/isService.do"),
	// /获取类型列表
	typeList("serviceuser/typeList.do"),
	// /获取广告位信息
	getAllAdSense("adsense/adsense128.do"),
	// /获取界首特供的东西
	getTegong("homepage/tegongindex120.do"),
	// /去到个人信息界面需要获得的东西
	getShowGoods("user/getShowGoods118.do"),
	// /服务订单提交
	serviceOrder("serviceorder/sendOrder.do"),
	// /服务用户注册
	registerService("serviceuser/registerService.do"),
	// /服务发送订单详情
	getSendList("serviceorder/getSendList.do"),
	// /服务发送订单详情1
	findServiceDetail("serviceuser/findServiceDetail.do"),
	// /服务用户个人界面信息更改
	updateService("serviceuser/updateService.do"),
	// 获取银行卡预留手机号
	getBankCardPhone("mybank/getBankCardPhone.do"),
	// 获取交易验证码
	getPhone("mybank/getPhone.do"),
	// 获取已绑定的银行卡信息
	getMyBankCard("mybank/getMyBankCard.do"),
	// 发送验证码
	sendCaptcha("mybank/sendCaptcha.do"),
	// 校验验证码
	checkBindCaptcha("mybank/checkCaptcha.do"),
	// 设置交易密码
	setPassWord("mybank/setPassWord.do"),
	// 获取银行卡列表信息
	getBankCardList("mybank/getBankCardList.do"),
	// 是否已绑定交易密码
	isSetPassWord("mybank/isSetPassWord.do"),
	// 校验交易密码
	isPassWord("mybank/isPassWord.do"),
	// 绑定银行卡
	addBankCard("mybank/bindCard121.do"),
	// 根据小区编号删除小区信息
	delVillage("village/delVillage.do"),
	// 订单状态改变
	checkOrder("check/checkOrder119.do"),
	// 商品小圈图标
	getShopType("msg/getShopType.do"),
	// 搜索小区
	searchVillage("village/searchVillage.do"),
	// 获取自提地址
	fetchAddre("address/fetchAddre131.do"),
	//新增自提地址
	addFetchAddress("address/addFetchAddress131.do"),
	//删除自提地址
	delFetchAddress("address/delFetchAddress125.do"),
	//修改自提地址
	updateFetchAddress("address/updateFetchAddress131.do"),
	// 默认自提
	UpdateIsDefaultForFetchAddr("address/UpdateIsDefaultForFetchAddr.do"),
	// 拼好购立即拼
	upGoods("activity/upGoods119.do"),
	// 获取物流
	getLogisticalList("Logistical/getLogisticalList.do"),
	// 商品的类型
	gettegongType("tegongType/list.do"),
	// 获取特供的种类
	gettegongDetails("tegong/list.do"),
	// 获取特供详情
	getSpecialDetails("tegong/details123.do"),
	// 获取特供推荐
	getSpecialcommendList("tegong/commendList.do"),
	// 获取特供立即购买
	getSpecialMakeOrder("tegong/order.do"),
	// 获取商品详情
	productDetailNew("shopping/productDetails125.do"),
	// 获取特供销售列表
	tegongSalesList("tegong/salesList.do"),
	// 特供修改订单状态
	tegongupdateOrderStaus("tegong/updateStatus.do"),
	// 获取所有评论
	shopComments("shopping/shopComments.do"),
	// 获取商店物流id
	selectOrderLogistical("Logistical/selectOrderLogistical125.do"),
	// 修改物流状态
	saveOrderLogistical("Logistical/saveOrderLogistical.do"),
	// 推荐
	tegongaddCommend("tegong/addCommend123.do"),
	// 获取我的拼好购
	myPoolList("activity/grouobuylist118.do"),
	// 发布的抢购活下架
	updateGroupbuyUnShelve("activity/updateGroupbuyUnShelve118.do"),
	// 发布的抢购活上架
	updateGroupbuyShelve("activity/updateGroupbuyShelve118.do"),
	// 修改密码通过手机号发送验证码
	modifyPwdGetCaptcha("user/modifyPwdGetCaptcha.do"),

	// 后台确认运费
	getCost("activity/orderFreight118.do"),
	// 分页查询服务类型
	serviceTypeList118("square/serviceTypeList118.do"),
	// 代购列表改价
	changePrice118("batch/changePrice118.do"),
	// 代购列表下架
	closeItem118("batch/closeItem118.do"),
	// 代购列表关闭订单
	closeOrder118("batch/closeOrder118.do"),
	// 拼好购终止码上取货理由
	selectGroupReason118("activity/selectGroupReason119.do"),
	// 个人对码上取货订单取消
	updateGroup119("activity/updateGroup119.do"),

	/**
	 * Uses the same one-argument form as its neighbours, so the share-link request is also a POST
	 * with a retry count of 1.
	 */
	askShareUrl("share/getShareUrl.do"),
	// 活动广告位
	firstAd("adsense/firstAd126.do"),
	// 首页招商信息及底部广告信息接口
	rankingList1173("index/rankingList119.do"),
	// 用户注册时
	addUserDetail119("index/addUserDetail119.do"),
	// 用户商户入驻时
	settledDetail119("index/settledDetail119.do"),
	// 用户商户浏览时
	browseDetail119("index/browseDetail119.do"),
	// 用户登陆时
	landing1173("index/landing119.do"),
	// 发送添加好友请求
	askAddFriends("friend/reqadd.do"),
	// 获取最新增加的未处理的联系人列表
	askNewFriendList("friend/newFriends.do"),
	// 获取已处理的联系人列表
	askContactList("friend/mylist.do"),
	// 同意加好友
	askAcceptFriend("friend/acceptadd.do"),
	// 获取当前社群成员列表
	askGroupMembers("friend/getgroupusers.do"),
	// 个人活动
	activityList1173("activity/activityList119.do"),
	// 删除活动
	activityDelete119("activity/activityDelete119.do"),
	// 报名成功的人员列表
	activitySignList119("activity/activitySignList119.do"),
	// 报名
	activitySign119("activity/activitySign119.do"),
	// 创建人员列表119
	activityUser119("activity/activityUser119.do"),
	// 创建验证体
	setprpt("commprpt/setprpt.do"),
	// 检查验证体
	getprpt("commprpt/getprpt.do"),
	// 删除联系人
	deleteContact("friend/delete.do"),
	// 获取正在拼好购的列表119
	grouobuylist119("activity/grouobuylist119.do"),
	// 拼好购119
	grouobuy119("activity/grouobuy119.do"),
	// 获取「代购物品」成功的列表119
	grouobuyOrderlist119("order/grouobuyOrderlist119.do"),
	// 创建「个人代购物品」订单
	grouobuyOrder119("order/grouobuyOrder119.do"),
	// 获取「个人代购物品」成功的列表
	orderPresidentList123("order/orderPresidentList123.do"),
	// 获取「个人码上取货」成功的列表
	tgOrder123("order/tgOrder124.do"),
	// 获取「个人码上取货商品」成功的列表
	batchOrder119("order/batchOrder119.do"),
	// 存入激活码时打开
	getItems("dict/getItems.do"),
	// 赠送验证体时
	checkFriend("friend/checkfriend.do"),
	// 我的赠礼
	selectGroupBuyBySj119("activity/selectGroupBuyBySj119.do"),
	// 获取订单列表123
	getUserOrder("order/orderUserList123.do"),
	// 获取订单详情
	getShopOrderDetail("order/order119.do"),
	// 加入群聊请求
	reqjoin("chatgroup/reqjoin.do"),
	// 我的群组是否为默认
	checkIsGroup("chatgroup/checkdefault.do"),
	// 移出群成员
	removeGroupMembers("chatgroup/remove.do"),
	// 退出群聊
	exitGroupMembers("chatgroup/quit.do"),
	// 邀请群成员
	callfrientsjoin("chatgroup/callfrientsjoin.do"),
	// 同意加群成员
	friendagreejoin("chatgroup/friendagreejoin.do"),
	// 是否在我的群中
	checkInGroup("chatgroup/checkInGroup.do"),
	// 根据联系人获取小区名
	askVillage("user/selectVname.do"),
	// 获取团长信息
	getPresidentInfo("chief/getinfo122.do"),
	// 获取团员信息
	getPresidentUserInfo("chief/usergetinfo122.do"),
	// 发布物品是上传图片
	uploadImg("file/getImageUrl.do"),
	// 同意加入群聊
	agreejoin("chatgroup/agreejoin.do"),
	// 发布团长信息
	saveInfo("chief/saveinfo.do"),
	// 给团长点赞或取消点赞
	sendingPraise("chief/sendPraise.do"),
	// 分页返回服务类型
	serviceTypeList120("square/squareList120.do"),
	// 更多服务类型
	serviceMoreType("square/squareListGd120.do"),
	// 获取银行卡信息121
	getbankinfo("mybank/getbankinfo121.do"),
	// 解绑银行卡
	cancelBindCard("mybank/cancelBindCard121.do"),
	// 修改银行卡121
	modifyCard("mybank/modifyCard121.do"),
	// 提交团长介绍
	submitIntroduce("chief/modifyNote122.do"),
	// 获取团长介绍
	getPresidentdetail("chief/detail122.do"),
	// 提交电话号码
	submitphone("chief/modifyMobile122.do"),
	// 修改封面图片
	changepacture("chief/modifyimg1243.do"),
	// 删除公告
	deleteNote("chief/deletenotepaper122.do"),
	// 添加公告
	addnotepaper("chief/addnotepaper1243.do"),
	// 系统广播
	getBroadcastList("radio/syslist122.do"),
	// 用户广播
	getBroadcastUserList("radio/userlist122.do"),
	// 获取类别
	getTagList("radio/taglist.do"),
	// 添加广播
	addRadio("radio/add1243.do"),
	// 赞与取消点赞
	sendPraiseRadio("radio/sendPraise.do"),
	// 置顶
	isTop("radio/top122.do"),
	// 解除置顶
	disTop("radio/canceltop122.do"),
	// 删除广播
	deleteRadio("radio/delete122.do"),
	// 发送订单
	grouobuyOrder("order/grouobuyOrder119.do"),
	// 获取系统所有用户
	askAllFriends("friend/queryuserlist.do"),
	//dqzy   用户注册时
	addUserDetailBydqzy119("index/addUserDetailBydqzy119.do"),
	//用户商户入驻时
	settledDetailBydqzy119("index/settledDetailBydqzy119.do"),
	//用户商户浏览时
	browseDetailBydqzy119("index/browseDetailBydqzy119.do"),
	//特供获取拼好购佣金
    choiceCommission("tegong/choiceCommission129.do"),
   //特供获取拼好购自己赚的佣金
	 tegongpofit("tegong/pofit129.do"),
	//店商查询
	 selectShop("shopping/selectShop.do"),
     //邻里首页日常服务之首页大图和快捷入口及聚合精选
	gethomepage01("homepage/gethomepage128.do"),
	//全民代售首页图片
	getchiefhomepage126("homepage/getchiefhomepage126.do"),
	//全区首页分类服务
	getsysservices126("homepage/getsysservices126.do"),
	//获取首页商户信息
	affairs120("index/affairs120.do"),
	//获取首页动态信息
	affairsFeedback120("index/affairsFeedback120.do"),
	//获取首页专区分类列表
	groupbuyindex120("homepage/groupbuyindex120.do"),
	//绑定控制界面
	setcardholder121("mybank/setcardholder121.do"),
	//获取控制界面信息121
	getcardholder121("mybank/getcardholder121.do"),
	//上架
	goodsList122("activity/goodsList122.do"),
	//推荐
	top122("activity/top122.do"),
	//拼好购修改删除
	deleteGroupbuy122("activity/deleteGroupbuy122.do"),
	//广告上架
	advertisingGoodsList122("activity/advertisingGoodsList122.do"),
	//特供百宝箱
	tegongcollection("tegong/collection123.do"),
	//特供品牌关注列表
	getAttentionList("tegong/brandPavilionGjList123.do"),
	//特供商品收藏列表
	getCollectionList("tegong/goodsScList123.do"),
	//广告图片添加
	saveAdvertisingGoods122("activity/saveAdvertisingGoods122.do"),
	//广告图片修改
	updateAdvertisingGoods122("activity/updateAdvertisingGoods122.do"),
	//广告状态修改
	updateAdvertisingStatus122("activity/updateAdvertisingStatus122.do"),
	//异业列表
	homepagelist122("radio/homepagelist122.do"),
	//数量取消
	counts122("order/counts122.do"),
	//显示购物车
	shoppingCart123("shoppingCart/list123.do"),
	//添加商品到购物车
	addCart123("shoppingCart/add123.do"),
	//查询购物车数量
	selectCount123("shoppingCart/selectCount123.do"),
	//删除购物车中的商品
	deleteGoods123("shoppingCart/deleteGoods123.do"),
	 //选中或者取消商品
	check123("shoppingCart/check123.do"),
	//修改购物列表状态
	complete123("shoppingCart/complete123.do"),
	//获取审核商品情况
	getcheckProduct("check/checkProduct119.do"),
	//商品详情页面的跳转
	addGoods123("shoppingCart/addGoods123.do"),
	 //商品推荐没赏
	 goodsTj123("msg/goodsTj123.do"),
	//商品详情返回
	goodsDetails123("order/goodsDetails123.do"),
	 //选择商品获取购物车页面
	 selectSxGoods123("shoppingCart/selectSxGoods123.do"),
	 //购物车数量加减
	 updateGoodsCount123("shoppingCart/updateGoodsCount123.do"),

	//特供添加退款请求
	tgList124("customerservice/tgList124.do"),
	//特供用户个人订单快捷入口
	detailList124("customerservice/detailList124.do"),
	//特供用户退款
	addclupafter("customerservice/add129.do"),
	//判断订单是否超时
	checkExpire124("customerservice/checkExpire124.do"),
	//取消列表（不想退款了）
	cancel124("customerservice/cancel124.do"),
	//退款申请界面详情
	detail124("customerservice/detail124.do"),
	//退款申请界面详情获取图片
	getImageslistUrl("file/getImagesUrl.do"),
	//退款修改
	modify124("customerservice/modify124.do"),
	//用户cn7,ln7单击时与服务器交互的接口
	getlocation("homepage/pageindex128.do"),
	// 当没有订单需要发货时获得地址
	delivery124("customerservice/delivery124.do"),
	// 获取特供速配快捷分类
	getPayTypeList125("commprpt/getPayTypeList125.do"),
	// 获取特供速配具体分类
	modifyPayType125("commprpt/modifyPayType125.do"),
	// 初始化上传图片
	getFestivalImages("homepage/getFestivalImages.do"),
	// 获得团长门店处于营业阶段
	getNearbyShopList("homepage/getChiefShop126.do"),
	// 获取团长百宝箱
	getpavilions("homepage/getpavilions126.do"),
	// 获取团长广告信息
	addChiefHomePage126("homepage/addChiefHomePage126.do"),
	// 获取团长便利商品 0
	sysGetStoreGoods129("convenience/sysGetStoreGoods129.do"),
	// 获取团长便利商品 1
	sysGetStore129("convenience/sysGetStore129.do"),
	// 删除便利商品
	delGoods129("convenience/delGoods129.do"),
	// 添加便利商品
	addGoods129("convenience/addGoods129.do"),
	// 上架
	topGood129("convenience/topGood129.do"),
	// 修改时获取信息
	getGoods129("convenience/getGoods129.do"),
	//更新商店信息
	updateStore127("convenience/updateStore127.do"),
	//社区物业版获取轮播信息
	list128("insure/flag128.do"),
	//缴费提醒是否点赞
	getReminderMoney128("bank/getReminderMoney128.do"),
	//查询便民信息类型接口
	gettypelist("community/typelist128.do"),
	//查询未读信息数量
	getnewmessagecount("community/newmessage128.do"),
	//便民信息每一段留言的点赞
	getsendCircleComments("community/sendComment128.do"),
	//服务类保险商标
	insureAgentList128("insure/insureAgentList128.do"),
	//获取个人总社区留言
	mydynamic128("community/mydynamic128.do"),
	//获取别人总社区留言
	othersdynamic128("community/dynamic128.do"),
	//同一栏留言
	getCirclerList("community/circlelist128.do"),
	//标记留言已读
	noviewlist128("community/noviewlist128.do"),
	//便民点赞
	circlepraise("community/sendPraise128.do"),
	//留言详情
	detail128("community/detail128.do"),
	// 定制服务收货地址
	getclAddressList("customlife/receAddre129.do"),
	//删除对应id的动态
	communitydelete128("community/delete128.do"),
	//获取评论留言
	getcommentuserlist128("community/getcommentuserlist128.do"),
	//定制服务团长订单列表
	orderPresidentList129("customlife/orderPresidentList129.do"),
	//定制服务获得所有类型的菜
	getcltypelist("customlife/typeList130.do"),
	//定制服务团长订单列表
	orderMessageList129("customlife/orderMessageList129.do"),
	//定制服务产生物流
	saveDzOrderLogistical129("Logistical/saveDzOrderLogistical129.do"),
	//获取特供订单分页返回分组
	selecttypes123("tegong/types123.do"),
	//定制服务获取自己已发布的定制服务
	customlifetypes130("customlife/types130.do"),
	//获取自提地址的默认值
	gethaspickadd("customlife/getFetchAddressFlag131.do"),
	//返回自提地址
	getclpickAddressList("customlife/fetchlist131.do"),
	//返回自提商品
	getGoods130("convenience/getGoods130.do"),
	//更新底部图片
	getSysFrontCovers132("user/getSysFrontCovers132.do"),
	//获取已返佣情况
	getalreadyprofit("bill/getCommission132.do"),
	//获取返佣详情
	getprofitbean("bill/getCommissionByOrderNum132.do"),
	//获取特供专区推出的商品
	getspecialmoresale("promotion/getPageUrl133.do"),
	//获取最底部赞助商名字
	getcheapflag("promotion/getCheapFlag.do"),
	//校验促销商品信息
	checksalegoods("promotion/checkPromotionInfo133.do"),
	//获取竞拍通知列表
	getauctionReminderList("msg/auctionMsg134.do"),
	//设置是否接收提示
	setmsgswitch("auction/setupRemind134.do"),
	//获取是否选择接受提示
	getmsgswitch("auction/getSetupRemind134.do"),

	// 阿里云获取Token
	token124("https://userapi.example/aliyun_sts/AppToken");

	/**
	 * Holds the path passed as the first constructor argument and returned by `getOpt()`. Some
	 * constants share the same path: `attentionShop` and `cancelAttentionShop` both use
	 * `msg/attentionShop.do`, and `set_user_village` and `userVillage` both use
	 * `user/userVillage.do`. Because of this, a path alone cannot be mapped back to one constant;
	 * callers must tell such requests apart by their parameters.
	 */
	private String opt;

	/**
	 * This initializer runs before any constructor body, so POST stays in effect unless the two-
	 * or three-argument constructor overwrites it. Every constant listed passes only a path, so
	 * each of them reports POST.
	 */
	private RequestMethod requestMethod = RequestMethod.POST;

	/**
	 * Defaults to 1 in the same way and is replaced only by the three-argument constructor. Each
	 * listed constant therefore returns 1 from `getRetryNumber()`. How the count is applied is
	 * decided by whoever reads it.
	 */
	private int retryNumber = 1;

	/**
	 * The set of HTTP methods a constant can carry. Each value keeps its verb as a string, so a
	 * transport layer can hand the name straight to an HTTP client without a switch.
	 */
	public enum RequestMethod
	{
		/**
		 * Its stored name matches the constant's own identifier. `POST.getRequestMethodName()` and
		 * `POST.name()` therefore both give `"POST"`.
		 */
		POST("POST"),
		/**
		 * Holds the other verb. `GET.getRequestMethodName()` gives `"GET"`. No constant in the
		 * list above selects it, because none uses a constructor that takes a method.
		 */
		GET("GET");

		/**
		 * The exact verb text for this value. It is written only by the constructor.
		 */
		private String requestMethodName;

		/**
		 * Enum constructors are implicitly private, so the only instances are the two values
		 * above.
		 */
		RequestMethod(String requestMethodName)
		{
			this.requestMethodName = requestMethodName;
		}

		/**
		 * Returns the text stored at construction. Since it was set to the same spelling as the
		 * constant, the result equals `name()` for both values.
		 */
		public String getRequestMethodName()
		{
			return this.requestMethodName;
		}
	}

	/**
	 * Sets only the path. Because field initializers run first, `requestMethod` is already POST
	 * and `retryNumber` is already 1 when this body runs. For example, `Login` ends up with path
	 * `user/login.do`, POST, and 1.
	 */
	ServerInterfaceDefinition(String opt)
	{
		// Stores the string exactly as given. No slash is added or trimmed, so joining it to a
		// base address is left to the code that reads it.
		this.opt = opt;
	}

	/**
	 * Sets the path and replaces the default POST with the given method. The retry count stays at
	 * its initializer value of 1.
	 */
	ServerInterfaceDefinition(String opt, RequestMethod requestMethod)
	{
		this.opt = opt;
		// Overwrites the default set by the field initializer. Passing `RequestMethod.GET` here
		// would make `getRequestMethod()` return GET for that constant.
		this.requestMethod = requestMethod;
	}

	/**
	 * Sets all three values. Both field defaults are overwritten, so passing GET and 3 would give
	 * a constant that reports GET and 3.
	 */
	ServerInterfaceDefinition(String opt, RequestMethod requestMethod, int retryNumber)
	{
		this.opt = opt;
		this.requestMethod = requestMethod;
		// The count is stored as given, with no range check. Zero or negative values pass through
		// unchanged to whatever reads `getRetryNumber()`.
		this.retryNumber = retryNumber;
	}

	/**
	 * Returns the stored path, usually relative such as `order/orderListNew.do`. For the last
	 * constant it is a full address, so code that prefixes a base address to every result would
	 * produce a wrong address for that one.
	 */
	public String getOpt()
	{
		return this.opt;
	}

	/**
	 * Returns POST unless the constant was built with an explicit method. It never returns null
	 * for the constants listed, because none passes a method and the default is set by the field
	 * initializer.
	 */
	public RequestMethod getRequestMethod()
	{
		return this.requestMethod;
	}

	/**
	 * Returns the stored retry count, which is 1 for every constant listed because none uses the
	 * three-argument constructor.
	 */
	public int getRetryNumber()
	{
		return this.retryNumber;
	}

}
