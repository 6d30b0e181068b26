/*
 * Holds the detail of one order as a plain bean. It covers the order header (buyer, shop,
 * consignee, amounts, times and status codes), the fields of a single goods item (key, name,
 * picture, prices, quantity, spec, SKU) and the order's item list in myOrderGoodsModels. Every
 * scalar is kept as a String, including money, counts and status flags, so parsing, arithmetic and
 * comparisons are left to the caller. Setters store values as given and getters return them
 * unchanged. Nothing validates, defaults or derives a value, so a field that was never set reads
 * as null.
 */
package com.belreza.business.model;

import java.util.ArrayList;

public class ShoppingOrderDetailModel {
	//订单主表的信息
	//订单状态   结算生成状态0：正常     1：已已结算
	private String isuserstatus;
	// 接收时间商家确认收货的时间
	private String sendtime;
	// 物流公司
	private String logisticscompany;
	// 物流码：
	private String waybillcode;
	// 商家端弹出气泡的状态0-弹出 1-不弹出
	private String isshopstatus;
	//快递发货类型
	private String sendtype;
	// 送货上门
	private String isgabalnara;

	// 用户账号
	private String accountnum;
	// 用户昵称
	private String name;
	// 用户名
	private String username;
	// 交易金额
	private String transactionamount;
	// 交易类型
	private String tradetype;
	// 下单时间
	private String addtime;
	// 支付时间
	private String paytime;
	// 发货时间
	private String updatetime;
	// 订单状态：0待付款1已付款（待发货）2已发货（待收货）3确认收货4退货/售后5其他
	private String orderuserstatus;
	// 订单状态：0用户删除订单1卖家删除订单2后台删除订单3
	private String orderstatus;
	// 商家真实名称
	private String shopname;
	// 收货人
	private String consigneename;
	// 邮编
	private String zipcode;
	// 收货地址
	private String consigneeaddress;
	// 联系电话
	private String consigneetel;
	// 运费
	private String freight;
	// 支付类型：添加余额支付字段,1支付，2为余额, 3为其他
	private String paytype;
	// 商品总额
	private String totalmoney;
	// 折扣
	private String discountmoney;
	// 外键值
	private String orderkey;
	// 商品key
	private String goodskey;
	// 商品名称
	private String goodsname;
	// 商品图片
	private String goodspic;
	// 商家价格（店铺调价）
	private String tranamount;
	// 商品原价
	private String originalprice;
	// 購買數量
	private String purchasenum;
	// 运费金额
	private String freightmoney;
	// 幸福小币
	private String happycurrencynum;
	//订单主表的主键
	private String orderid;
	//判断是否显示分组
	private String groupkey;
	//商品规格
	private String goodsspec;

	/**
	 * Key of the shop the order belongs to. It is stored apart from ordershopid, which marks the
	 * shop an order was split to, and neither is derived from the other.
	 */
	private String shopkey;
	// 判断订单状态：0：正常, 1 退款中（顾客申请退款，需商家处理）2 已退款（退款成功将此退款流水中的退款金额累加）
	// 3 驳回退款（此为商家处理>驳回的标记）
	private String isrefund;
	//买家是否评论
	private String iscomment;
	//订单退款状态
	private String refund_status;
	//商品skukey
	private String skukey;

	/**
	 * Return state kept as text. This class defines no codes for it and never relates it to
	 * isrefund or refund_status.
	 */
	private String returnstatus;
	//全部退款状态
	private String isallrefunds;
	//商品流水表金额
	private String refundmoney;
	// 备注
	private String remark;
	// 买家留言
	private String leavemessage;

	/** 平台获取订单物流提供的参数 */
	// 承诺送货日期
	private String promisesenddate;
	// 省
	private String provice;
	// 城市
	private String city;
	// 地区
	private String area;

	// 承诺送货时间
	private String promisetime;
	// 是否是售后功能开关0：未开启   1：开启
	private String isaftermarket;
	// 是否闪电退款   0：关闭   1：开启
	private String isshopreview;
	// 订单的商品类表
	private ArrayList<MyOrderGoodsModel> myOrderGoodsModels;
	//是否有幸福小币
	private String ishappycurrency;
	//拆单商家标识
	private String ordershopid;
	/**
	 * 消费金额
	 */
	private String shoptransactionamount;

	/**
	 * Returns the consumption amount as text. It is kept apart from transactionamount and is not
	 * computed from totalmoney, freight or discountmoney here.
	 */
	public String getShoptransactionamount() {
		return shoptransactionamount;
	}

	public void setShoptransactionamount(String shoptransactionamount) {
		this.shoptransactionamount = shoptransactionamount;
	}

	public String getReturnstatus() {
		return returnstatus;
	}

	public void setReturnstatus(String returnstatus) {
		this.returnstatus = returnstatus;
	}

	public String getIsallrefunds() {
		return isallrefunds;
	}

	public void setIsallrefunds(String isallrefunds) {
		this.isallrefunds = isallrefunds;
	}

	/**
	 * Reads a field declared below its accessors, which Java allows. The comment-state codes sit
	 * beside that declaration.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Kept apart from iscomment even though both describe comment state. Each has its own
	 * accessors, and setting one leaves the other unchanged.
	 */
	private String status;//是否评价状态 0未评论  1评论

		public String getAccountnum() {
			return accountnum;
		}



		public void setAccountnum(String accountnum) {
			this.accountnum = accountnum;
		}



		public String getName() {
			return name;
		}



		public void setName(String name) {
			this.name = name;
		}



		public String getPromisetime() {
			return promisetime;
		}



		public void setPromisetime(String promisetime) {
			this.promisetime = promisetime;
		}



		public String getUpdatetime() {
			return updatetime;
		}



		public void setUpdatetime(String updatetime) {
			this.updatetime = updatetime;
		}



		public String getTotalmoney() {
			return totalmoney;
		}



		public void setTotalmoney(String totalmoney) {
			this.totalmoney = totalmoney;
		}



		/**
		 * goodsprice is declared further down, just before getRefund_status. The sale price is
		 * held apart from tranamount and originalprice, and nothing here keeps the three
		 * consistent.
		 */
		public String getGoodsprice() {
			return goodsprice;
		}



		public void setGoodsprice(String goodsprice) {
			this.goodsprice = goodsprice;
		}



		public String getDiscountmoney() {
			return discountmoney;
		}



		public void setDiscountmoney(String discountmoney) {
			this.discountmoney = discountmoney;
		}



		public String getPaytime() {
			return paytime;
		}



		public void setPaytime(String paytime) {
			this.paytime = paytime;
		}



		/**
		 * Refund amount as text. Callers that add refunds must parse it themselves, and a missing
		 * value reads as null, not "0".
		 */
		public String getRefundmoney() {
			return refundmoney;
		}



		public void setRefundmoney(String refundmoney) {
			this.refundmoney = refundmoney;
		}








		/**
		 * Returns the stored list itself rather than a copy, so a caller that adds or removes
		 * items changes this model. It is null until setMyOrderGoodsModels is called.
		 */
		public ArrayList<MyOrderGoodsModel> getMyOrderGoodsModels() {
			return myOrderGoodsModels;
		}




		/**
		 * Keeps the caller's list reference as it is. Passing null clears the item list, and later
		 * changes the caller makes to its list show through the getter.
		 */
		public void setMyOrderGoodsModels(
				ArrayList<MyOrderGoodsModel> myOrderGoodsModels) {
			this.myOrderGoodsModels = myOrderGoodsModels;
		}




		// 商品售价
		private String goodsprice;
		/**
		 * The underscore in refund_status carries into the accessor names. The value is stored
		 * independently of isrefund and isallrefunds, and none of the three is updated when
		 * another changes.
		 */
		public String getRefund_status() {
		return refund_status;
	}



	public void setRefund_status(String refund_status) {
		this.refund_status = refund_status;
	}



		public String getGroupkey() {
		return groupkey;
	}



	public void setGroupkey(String groupkey) {
		this.groupkey = groupkey;
	}



		/**
		 * The payment-type codes noted at the field are compared as strings by whoever reads them.
		 * The setter accepts any text, including codes outside that list.
		 */
		public String getPaytype() {
		return paytype;
	}



	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}



		public String getGoodsspec() {
		return goodsspec;
	}



	public void setGoodsspec(String goodsspec) {
		this.goodsspec = goodsspec;
	}



		/**
		 * orderid is the key of the order header, while orderkey below holds a separate
		 * foreign-key value. The two are set independently, so one can be null while the other is
		 * filled.
		 */
		public String getOrderid() {
		return orderid;
	}



	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}



		public String getUsername() {
			return username;
		}



		public void setUsername(String username) {
			this.username = username;
		}



		public String getShopkey() {
			return shopkey;
		}



		public void setShopkey(String shopkey) {
			this.shopkey = shopkey;
		}



		public String getShopname() {
			return shopname;
		}



		public void setShopname(String shopname) {
			this.shopname = shopname;
		}



		/**
		 * Deletion-side status, distinct from orderuserstatus, which tracks payment and delivery.
		 * Each is read and written on its own.
		 */
		public String getOrderstatus() {
			return orderstatus;
		}



		public void setOrderstatus(String orderstatus) {
			this.orderstatus = orderstatus;
		}



		/**
		 * Transaction amount as text, held separately from shoptransactionamount. A caller
		 * comparing them must parse both.
		 */
		public String getTransactionamount() {
			return transactionamount;
		}



		public void setTransactionamount(String transactionamount) {
			this.transactionamount = transactionamount;
		}



		/**
		 * freight and freightmoney are two separate fields with their own accessors. Setting one
		 * does not fill the other.
		 */
		public String getFreight() {
			return freight;
		}



		public void setFreight(String freight) {
			this.freight = freight;
		}



		public String getConsigneename() {
			return consigneename;
		}



		public void setConsigneename(String consigneename) {
			this.consigneename = consigneename;
		}



		public String getZipcode() {
			return zipcode;
		}



		public void setZipcode(String zipcode) {
			this.zipcode = zipcode;
		}



		public String getConsigneeaddress() {
			return consigneeaddress;
		}



		public void setConsigneeaddress(String consigneeaddress) {
			this.consigneeaddress = consigneeaddress;
		}



		public String getConsigneetel() {
			return consigneetel;
		}



		public void setConsigneetel(String consigneetel) {
			this.consigneetel = consigneetel;
		}



		public String getIsshopreview() {
			return isshopreview;
		}



		public void setIsshopreview(String isshopreview) {
			this.isshopreview = isshopreview;
		}



		public String getIsuserstatus() {
			return isuserstatus;
		}



		public void setIsuserstatus(String isuserstatus) {
			this.isuserstatus = isuserstatus;
		}



		/**
		 * The matching setter sits further down, after setHappycurrencynum, rather than next to
		 * this getter.
		 */
		public String getIsshopstatus() {
			return isshopstatus;
		}



		public String getPromisesenddate() {
			return promisesenddate;
		}



		public void setPromisesenddate(String promisesenddate) {
			this.promisesenddate = promisesenddate;
		}

		public String getWaybillcode() {
			return waybillcode;
		}



		public void setWaybillcode(String waybillcode) {
			this.waybillcode = waybillcode;
		}



		public String getSendtime() {
			return sendtime;
		}



		public void setSendtime(String sendtime) {
			this.sendtime = sendtime;
		}



		public String getSendtype() {
			return sendtype;
		}



		public void setSendtype(String sendtype) {
			this.sendtype = sendtype;
		}



		public String getLogisticscompany() {
			return logisticscompany;
		}



		public void setLogisticscompany(String logisticscompany) {
			this.logisticscompany = logisticscompany;
		}



		public String getRemark() {
			return remark;
		}



		public void setRemark(String remark) {
			this.remark = remark;
		}



		public String getLeavemessage() {
			return leavemessage;
		}



		public void setLeavemessage(String leavemessage) {
			this.leavemessage = leavemessage;
		}



		/**
		 * Flag for whether happy currency applies. It is stored apart from the amount in
		 * happycurrencynum, so a caller can see a count without the flag set, or the reverse.
		 */
		public String getIshappycurrency() {
			return ishappycurrency;
		}



		public void setIshappycurrency(String ishappycurrency) {
			this.ishappycurrency = ishappycurrency;
		}



		public String getHappycurrencynum() {
			return happycurrencynum;
		}



		public void setHappycurrencynum(String happycurrencynum) {
			this.happycurrencynum = happycurrencynum;
		}



		/**
		 * Setter for isshopstatus, placed away from its getter. It stores the bubble-display flag
		 * unchecked.
		 */
		public void setIsshopstatus(String isshopstatus) {
			this.isshopstatus = isshopstatus;
		}



		public String getTradetype() {
			return tradetype;
		}



		public void setTradetype(String tradetype) {
			this.tradetype = tradetype;
		}



		public String getAddtime() {
			return addtime;
		}



		public void setAddtime(String addtime) {
			this.addtime = addtime;
		}



		/**
		 * Progress status of the order. The codes noted at the field are plain text, so "1" and
		 * "01" count as different values.
		 */
		public String getOrderuserstatus() {
			return orderuserstatus;
		}



		public void setOrderuserstatus(String orderuserstatus) {
			this.orderuserstatus = orderuserstatus;
		}



		public String getOrderkey() {
			return orderkey;
		}



		public void setOrderkey(String orderkey) {
			this.orderkey = orderkey;
		}



		public String getGoodskey() {
			return goodskey;
		}



		public void setGoodskey(String goodskey) {
			this.goodskey = goodskey;
		}



		public String getGoodsname() {
			return goodsname;
		}



		public void setGoodsname(String goodsname) {
			this.goodsname = goodsname;
		}



		public String getGoodspic() {
			return goodspic;
		}



		public void setGoodspic(String goodspic) {
			this.goodspic = goodspic;
		}



		public String getTranamount() {
			return tranamount;
		}



		public void setTranamount(String tranamount) {
			this.tranamount = tranamount;
		}



		public String getOriginalprice() {
			return originalprice;
		}



		public void setOriginalprice(String originalprice) {
			this.originalprice = originalprice;
		}



		public String getPurchasenum() {
			return purchasenum;
		}



		public void setPurchasenum(String purchasenum) {
			this.purchasenum = purchasenum;
		}



		public String getIsgabalnara() {
			return isgabalnara;
		}



		public void setIsgabalnara(String isgabalnara) {
			this.isgabalnara = isgabalnara;
		}



		public String getFreightmoney() {
			return freightmoney;
		}



		public void setFreightmoney(String freightmoney) {
			this.freightmoney = freightmoney;
		}



		public String getIsrefund() {
			return isrefund;
		}



		public void setIsrefund(String isrefund) {
			this.isrefund = isrefund;
		}



		public String getIscomment() {
			return iscomment;
		}



		public void setIscomment(String iscomment) {
			this.iscomment = iscomment;
		}



		public String getIsaftermarket() {
			return isaftermarket;
		}



		public void setIsaftermarket(String isaftermarket) {
			this.isaftermarket = isaftermarket;
		}



		/**
		 * The spelling provice is part of the accessor names, so callers use getProvice and
		 * setProvice.
		 */
		public String getProvice() {
		return provice;
	}



	public void setProvice(String provice) {
		this.provice = provice;
	}



	public String getCity() {
		return city;
	}



	public void setCity(String city) {
		this.city = city;
	}



	public String getArea() {
		return area;
	}



	public void setArea(String area) {
		this.area = area;
	}



	/**
	 * Split-order shop marker, held apart from shopkey.
	 */
	public String getOrdershopid() {
		return ordershopid;
	}



	public void setOrdershopid(String ordershopid) {
		this.ordershopid = ordershopid;
	}



	/**
	 * SKU key of the single item held in this model. Items in myOrderGoodsModels carry their own
	 * data.
	 */
	public String getSkukey() {
		return skukey;
	}



	public void setSkukey(String skukey) {
		this.skukey = skukey;
	}


}
