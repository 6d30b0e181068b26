/*
 * Parses an order-list XML response into a ShopOrderListResultModel holding a result code, a
 * description and a list of orders, each with its goods items. One XmlPullParser pass keeps three
 * cursors: the order opened by the latest list tag, that order's goods list, and the goods item
 * opened by the latest info tag. Start tags fill fields on the cursor the tag name belongs to. End
 * tags close items upward: info appends the goods item to its order's list, and list appends the
 * order to the result. The isDecodeInfo flag is the only state that tells nesting apart, and only
 * tradetype is routed by it.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.MyOrderGoodsModel;
import com.belreza.business.model.ShopOrderListModel;
import com.belreza.business.model.ShopOrderListResultModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ShopOrderListAnalysis {
	/**
	 * XML kept from construction; each call parses it from the start into new model objects.
	 */
	private String mXml;

	public ShopOrderListAnalysis(String xml) {
		this.mXml = xml;
	}

	public ShopOrderListResultModel getShopOrderListResult() {
		ShopOrderListResultModel shopOrderListResultModel = new ShopOrderListResultModel();
		// One list shared by every order; the same list object is set on the result model again at
		// each list end tag.
		ArrayList<ShopOrderListModel> shopOrderListModels = new ArrayList<ShopOrderListModel>();
		ShopOrderListModel shopOrderListModel = null;
		MyOrderGoodsModel goodsModel = null;
		// Replaced at each list start tag, so every order gets its own goods list, which is empty
		// when the order has no info element.
		ArrayList<MyOrderGoodsModel> goodsModels = null;
		// True inside an info element, where tradetype belongs to the goods item.
		boolean isDecodeInfo = false;
		try {
			XmlPullParserFactory mPullFactory = XmlPullParserFactory
					.newInstance();
			XmlPullParser mPullParser = mPullFactory.newPullParser();
			mPullParser.setInput(new StringReader(mXml));
			int eventType = mPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String parserName;
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					parserName = mPullParser.getName();
					// resultcode and resultdesc are stored wherever they appear. Unlike the shop
					// detail parser, a resultcode here resets nothing, and nextText gives "" for
					// an empty element.
					if (parserName.equals("resultcode")) {
						String resultcode = String
								.valueOf(mPullParser.nextText());
						shopOrderListResultModel.setResultcode(resultcode);
					} else if (parserName.equals("resultdesc")) {
						// next moves onto the text, and the bottom next then reaches the end tag.
						// An empty element leaves the parser on its end tag instead, where getText
						// gives null, stored by String.valueOf as the text "null".
						mPullParser.next();
						String resultdesc = String.valueOf(mPullParser
								.getText());
						shopOrderListResultModel.setResultdesc(resultdesc);
					} else if (parserName.equals("list")) {
						// Opens a new order and goods list. The previous order was already added
						// at its own end tag, so only a list element that never closes is left out
						// of the result.
						shopOrderListModel = new ShopOrderListModel();
						goodsModels = new ArrayList<MyOrderGoodsModel>();
					} else if (parserName.equals("ordercode")) {
						// Order-level tags are tested before goods tags without looking at
						// isDecodeInfo, so a tag such as shopkey inside an info element still goes
						// to the order.
						mPullParser.next();
						String ordercode = String
								.valueOf(mPullParser.getText());
						shopOrderListModel.setOrdercode(ordercode);
					} else if (parserName.equals("userkey")) {
						mPullParser.next();
						String userkey = String.valueOf(mPullParser.getText());
						shopOrderListModel.setUserkey(userkey);
					} else if (parserName.equals("username")) {
						mPullParser.next();
						String username = String
								.valueOf(mPullParser.getText());
						shopOrderListModel.setUsername(username);
					} else if (parserName.equals("shopkey")) {
						mPullParser.next();
						String shopkey = String.valueOf(mPullParser.getText());
						shopOrderListModel.setShopkey(shopkey);
					} else if (parserName.equals("shopname")) {
						mPullParser.next();
						String shopname = String
								.valueOf(mPullParser.getText());
						shopOrderListModel.setShopname(shopname);
					} else if (parserName.equals("remark")) {
						mPullParser.next();
						String remark = String.valueOf(mPullParser.getText());
						shopOrderListModel.setRemark(remark);
					} else if (parserName.equals("discountmoney")) {
						mPullParser.next();
						String discountmoney = String.valueOf(mPullParser
								.getText());
						shopOrderListModel.setDiscountmoney(discountmoney);
					} else if (parserName.equals("orderstatus")) {
						mPullParser.next();
						String orderstatus = String.valueOf(mPullParser
								.getText());
						shopOrderListModel.setOrderstatus(orderstatus);
					} else if (parserName.equals("orderuserstatus")) {
						mPullParser.next();
						String orderuserstatus = String.valueOf(mPullParser
								.getText());
						shopOrderListModel.setOrderuserstatus(orderuserstatus);
					} else if (parserName.equals("transactionamount")) {
						mPullParser.next();
						String transactionamount = String.valueOf(mPullParser
								.getText());
						shopOrderListModel
								.setTransactionamount(transactionamount);
					} else if (parserName.equals("freight")) {
						mPullParser.next();
						String freight = String.valueOf(mPullParser.getText());
						shopOrderListModel.setFreight(freight);
					} else if (parserName.equals("tradetype") && !isDecodeInfo) {
						// Reached only outside an info element; inside one, tradetype falls
						// through to the goods branch further down. For example,
						// <list><tradetype>1</tradetype><info><tradetype>2</tradetype></info></list>
						// gives the order "1" and its goods item "2".
						mPullParser.next();
						String tradetype = String.valueOf(mPullParser.getText());
						shopOrderListModel.setTradetype(tradetype);
					} else if (parserName.equals("addtime")) {
						mPullParser.next();
						String addtime = String.valueOf(mPullParser.getText());
						shopOrderListModel.setAddtime(addtime);
					} else if (parserName.equals("paytime")) {
						mPullParser.next();
						String paytime = String.valueOf(mPullParser.getText());
						shopOrderListModel.setPaytime(paytime);
					} else if (parserName.equals("isprint")) {
						mPullParser.next();
						String isprint = String.valueOf(mPullParser.getText());
						shopOrderListModel.setIsprint(isprint);
					} else if (parserName.equals("isbarcode")) {
						mPullParser.next();
						String isbarcode = String.valueOf(mPullParser.getText());
						shopOrderListModel.setIsbarcode(isbarcode);
					} else if (parserName.equals("receivetime")) {
						mPullParser.next();
						String receivetime = String.valueOf(mPullParser
								.getText());
						shopOrderListModel.setReveivetime(receivetime);
					} else if (parserName.equals("happyinesscode")) {
						mPullParser.next();
						String happyinesscode = String.valueOf(mPullParser
								.getText());
						shopOrderListModel.setHappyinesscode(happyinesscode);
					} else if (parserName.equals("isallorderrefunds")) {
						mPullParser.next();
						String isallorderrefunds = String.valueOf(mPullParser
								.getText());
						shopOrderListModel
								.setIsallorderrefunds(isallorderrefunds);
					} else if (parserName.equals("info")) {
						// Opens a goods item and marks the parser as inside info until the
						// matching end tag clears the flag.
						goodsModel = new MyOrderGoodsModel();
						isDecodeInfo = true;
					} else if (parserName.equals("skukey")) {
						mPullParser.next();
						String skukey = String.valueOf(mPullParser.getText());
						goodsModel.setSkukey(skukey);
					} else if (parserName.equals("goodskey")) {
						mPullParser.next();
						String goodskey = String.valueOf(mPullParser.getText());
						goodsModel.setGoodskey(goodskey);
					} else if (parserName.equals("goodsname")) {
						mPullParser.next();
						String goodsname = String.valueOf(mPullParser
								.getText());
						goodsModel.setGoodsname(goodsname);
					} else if (parserName.equals("goodsspec")) {
						mPullParser.next();
						String goodsspec = String.valueOf(mPullParser
								.getText());
						goodsModel.setGoodsspec(goodsspec);
					} else if (parserName.equals("tranamount")) {
						mPullParser.next();
						String tranamount = String.valueOf(mPullParser
								.getText());
						goodsModel.setTranamount(tranamount);
					} else if (parserName.equals("originalprice")) {
						mPullParser.next();
						String originalprice = String.valueOf(mPullParser
								.getText());
						goodsModel.setOriginalprice(originalprice);
					} else if (parserName.equals("purchasenum")) {
						mPullParser.next();
						String purchasenum = String.valueOf(mPullParser
								.getText());
						goodsModel.setPurchasenum(purchasenum);
					} else if (parserName.equals("isrefund")) {
						mPullParser.next();
						String isrefund = String.valueOf(mPullParser.getText());
						goodsModel.setIsrefund(isrefund);
					} else if (parserName.equals("iscomment")) {
						mPullParser.next();
						String iscomment = String.valueOf(mPullParser
								.getText());
						goodsModel.setIscomment(iscomment);
					} else if (parserName.equals("goodsspec")) {
						mPullParser.next();
						String goodsspec = String.valueOf(mPullParser
								.getText());
						goodsModel.setGoodsspec(goodsspec);
					} else if (parserName.equals("goodspic")) {
						mPullParser.next();
						String goodspic = String.valueOf(mPullParser.getText());
						goodsModel.setGoodspic(goodspic);
					} else if (parserName.equals("tradetype")) {
						// Only reached with isDecodeInfo true, because the order-level branch
						// above takes tradetype in every other case.
						mPullParser.next();
						String tradetype = String.valueOf(mPullParser.getText());
						goodsModel.setTradeType(tradetype);
					} else if (parserName.equals("refundstatus")) {
						mPullParser.next();
						String refundStatus = String.valueOf(mPullParser
								.getText());
						goodsModel.setRefundstatus(refundStatus);
					}else if (parserName.equals("refundmoney")) {
						mPullParser.next();
						String refundMoney = String.valueOf(mPullParser
								.getText());
						goodsModel.setRefundmoney(refundMoney);
					}else if (parserName.equals("pricemarkkey")) {
						mPullParser.next();
						String pricemarkkey = String.valueOf(mPullParser
								.getText());
						goodsModel.setPricemarkkey(pricemarkkey);
					}

					break;
				case XmlPullParser.END_TAG:
					parserName = mPullParser.getName();
					// Closing info appends the item to the current order's goods list and clears
					// the flag, so a later tradetype goes to the order again.
					if (parserName.equals("info")) {
						goodsModels.add(goodsModel);
						isDecodeInfo = false;
					} else if (parserName.equals("list")) {
						// Closing list attaches the goods list, adds the order, and sets the
						// shared order list on the result again. With no list element,
						// setShopOrderListModels is never called.
						shopOrderListModel.setShopGoodListModels(goodsModels);
						shopOrderListModels.add(shopOrderListModel);
						shopOrderListResultModel
								.setShopOrderListModels(shopOrderListModels);
					}
					break;
				}
				eventType = mPullParser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shopOrderListResultModel;
	}
}
