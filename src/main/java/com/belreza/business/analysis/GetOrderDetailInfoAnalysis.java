/*
 * Builds one order-detail model, with its list of goods, from an XML response in a single
 * pull-parser pass. A list start tag creates the detail model, a fresh goods list and a
 * placeholder goods model. Order-level tags then fill the detail, each goods start tag begins a
 * new goods model, goods-level tags fill it, and each goods end tag appends it to the list and
 * attaches the list to the detail. A few tags write to both models. The result is null when no
 * list tag is reached, or when a non-zero resultcode comes before the list tag.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.MyOrderGoodsModel;
import com.belreza.business.model.ShoppingOrderDetailModel;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GetOrderDetailInfoAnalysis {

	/**
	 * Raw response text, read only by GetOrderDetail, which reparses it from scratch on every
	 * call.
	 */
	private String xml;
	
	public GetOrderDetailInfoAnalysis(String xml){
		super();
		this.xml = xml;
	}
	
	public ShoppingOrderDetailModel GetOrderDetail(){
		// Stays null until a list start tag, and every field tag below depends on that tag coming
		// first. An order or goods field seen earlier calls a setter on null, and that
		// NullPointerException is not among the caught exceptions, so it propagates to the caller.
		ShoppingOrderDetailModel shoppingOrderDetailModel = null;
		ArrayList<MyOrderGoodsModel> myOrderGoodsModels = null;
		// Holds the goods model currently being filled. After a goods end tag it still refers to
		// the model just added to the list.
		MyOrderGoodsModel myOrderGoodsModel = null;
		try{
			XmlPullParserFactory lXmlPullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser lPullParser;
	
			lPullParser = lXmlPullParserFactory.newPullParser();
			lPullParser.setInput(new StringReader(xml));
	
			int eventType = lPullParser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
	
				case XmlPullParser.START_TAG:
					
					String name = lPullParser.getName();
					if (name.equals("resultcode")) {
						String resultcode = String.valueOf(lPullParser.nextText());
						// Returns whatever exists at this point: null if resultcode comes before
						// list, otherwise the partly filled detail.
						if (!resultcode.equals("0")) {
							return shoppingOrderDetailModel;
						}
					}else if (name.equals("list")) {
						// A second list tag replaces the detail, the goods list and the
						// placeholder, dropping everything parsed under the first one.
						shoppingOrderDetailModel = new ShoppingOrderDetailModel();
						myOrderGoodsModels = new ArrayList<MyOrderGoodsModel>();
						// This placeholder lets orderstatus and tradetype be written before any
						// goods element starts. The first goods start tag replaces it, and it is
						// added to the list only if a goods end tag arrives without a matching
						// start.
						myOrderGoodsModel = new MyOrderGoodsModel();
					}else if (name.equals("orderid")) {
						// Same read pattern as every branch: next() moves to the element's text
						// and getText reads it. An empty element leaves the parser on its end tag
						// instead, where String.valueOf turns a null text into "null".
						lPullParser.next();
						shoppingOrderDetailModel.setOrderid(String.valueOf(lPullParser.getText()));
					}else if (name.equals("username")) {
						lPullParser.next();
						shoppingOrderDetailModel.setUsername(String.valueOf(lPullParser.getText()));
					}else if (name.equals("groupkey")) {
						lPullParser.next();
						shoppingOrderDetailModel.setGroupkey(String.valueOf(lPullParser.getText()));
					}else if (name.equals("paytype")) {
						lPullParser.next();
						shoppingOrderDetailModel.setPaytype(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("shopkey")) {
						lPullParser.next();
						shoppingOrderDetailModel.setShopkey(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("shopname")) {
						lPullParser.next();
						shoppingOrderDetailModel.setShopname(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("orderstatus")) {
						lPullParser.next();
						shoppingOrderDetailModel.setOrderstatus(String.valueOf(lPullParser.getText()));
						// orderstatus is also copied into the current goods model. That is the
						// placeholder if no goods element has started, and otherwise the latest
						// goods model, which may already be in the list.
						myOrderGoodsModel.setOrderstatus(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("transactionamount")) {
						lPullParser.next();
						shoppingOrderDetailModel.setTransactionamount(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("shoptransactionamount")) {
						lPullParser.next();
						shoppingOrderDetailModel.setShoptransactionamount(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("freight")) {
						lPullParser.next();
						shoppingOrderDetailModel.setFreight(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("consigneename")) {
						lPullParser.next();
						shoppingOrderDetailModel.setConsigneename(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("zipcode")) {
						lPullParser.next();
						shoppingOrderDetailModel.setZipcode(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("consigneeaddress")) {
						lPullParser.next();
						shoppingOrderDetailModel.setConsigneeaddress(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("consigneetel")) {
						lPullParser.next();
						shoppingOrderDetailModel.setConsigneetel(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("promisesenddate")) {
						lPullParser.next();
						shoppingOrderDetailModel.setPromisesenddate(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("isallrefunds")) {
						lPullParser.next();
						shoppingOrderDetailModel.setIsallrefunds(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("returnstatus")) {
						lPullParser.next();
						shoppingOrderDetailModel.setReturnstatus(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("waybillcode")) {
						lPullParser.next();
						shoppingOrderDetailModel.setWaybillcode(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("sendtime")) {
						lPullParser.next();
						shoppingOrderDetailModel.setSendtime(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("sendtype")) {
						lPullParser.next();
						shoppingOrderDetailModel.setSendtype(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("logisticscompany")) {
						lPullParser.next();
						shoppingOrderDetailModel.setLogisticscompany(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("isshopreview")) {
						lPullParser.next();
						shoppingOrderDetailModel.setIsshopreview(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("remark")) {
						lPullParser.next();
						shoppingOrderDetailModel.setRemark(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("isuserstatus")) {
						lPullParser.next();
						shoppingOrderDetailModel.setIsuserstatus(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("isshopstatus")) {
						lPullParser.next();
						shoppingOrderDetailModel.setIsshopstatus(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("tradetype")) {
						lPullParser.next();
						shoppingOrderDetailModel.setTradetype(String.valueOf(lPullParser.getText()));
						// tradetype gets the same double write as orderstatus.
						myOrderGoodsModel.setTradeType(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("addtime")) {
						lPullParser.next();
						shoppingOrderDetailModel.setAddtime(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("orderuserstatus")) {
						lPullParser.next();
						shoppingOrderDetailModel.setOrderuserstatus(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("paytime")) {
						lPullParser.next();
						shoppingOrderDetailModel.setPaytime(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("goodsprice")) {
						lPullParser.next();
						// goodsprice, discountmoney and totalmoney are kept as text exactly as
						// sent, and no arithmetic is done on them here.
						shoppingOrderDetailModel.setGoodsprice(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("discountmoney")) {
						lPullParser.next();
						shoppingOrderDetailModel.setDiscountmoney(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("totalmoney")) {
						lPullParser.next();
						shoppingOrderDetailModel.setTotalmoney(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("accountnum")) {
						lPullParser.next();
						shoppingOrderDetailModel.setAccountnum(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("name")) {
						// A bare name tag sets the order-level name. Goods names come only from
						// goodsname.
						lPullParser.next();
						shoppingOrderDetailModel.setName(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("promisetime")) {
						lPullParser.next();
						shoppingOrderDetailModel.setPromisetime(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("updatetime")) {
						lPullParser.next();
						shoppingOrderDetailModel.setUpdatetime(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("status")) {
						lPullParser.next();
						shoppingOrderDetailModel.setStatus(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("goods")) {
						// Starts a new goods model. The previous one is in the list only if its
						// end tag was seen.
						myOrderGoodsModel = new MyOrderGoodsModel();
					}else  if (name.equals("orderkey")) {
						lPullParser.next();
						// orderkey is stored as the goods model's order code.
						myOrderGoodsModel.setOrdercode(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("goodskey")) {
						lPullParser.next();
						myOrderGoodsModel.setGoodskey(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("goodskey")) {
						lPullParser.next();
						myOrderGoodsModel.setGoodskey(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("goodsname")) {
						lPullParser.next();
						myOrderGoodsModel.setGoodsname(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("goodspic")) {
						lPullParser.next();
						myOrderGoodsModel.setGoodspic(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("tranamount")) {
						lPullParser.next();
						myOrderGoodsModel.setTranamount(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("originalprice")) {
						lPullParser.next();
						myOrderGoodsModel.setOriginalprice(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("purchasenum")) {
						lPullParser.next();
						myOrderGoodsModel.setPurchasenum(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("isgabalnara")) {
						lPullParser.next();
						myOrderGoodsModel.setIsgabalnara(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("freightmoney")) {
						lPullParser.next();
						myOrderGoodsModel.setFreightmoney(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("isrefund")) {
						lPullParser.next();
						myOrderGoodsModel.setIsrefund(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("iscomment")) {
						lPullParser.next();
						myOrderGoodsModel.setIscomment(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("isaftermarket")) {
						lPullParser.next();
						myOrderGoodsModel.setIsaftermarket(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("ordershopid")) {
						lPullParser.next();
						myOrderGoodsModel.setOrdershopid(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("skukey")) {
						lPullParser.next();
						myOrderGoodsModel.setSkukey(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("goodsspec")) {
						lPullParser.next();
						myOrderGoodsModel.setGoodsspec(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("refundstatus")) {
						lPullParser.next();
						myOrderGoodsModel.setRefundstatus(String.valueOf(lPullParser.getText()));
						// refundstatus and refundmoney are written to both models, so the detail
						// ends up with the value from the last goods element that carried them, in
						// document order.
						shoppingOrderDetailModel.setRefund_status(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("refundmoney")) {
						lPullParser.next();
						myOrderGoodsModel.setRefundmoney(String.valueOf(lPullParser.getText()));
						shoppingOrderDetailModel.setRefundmoney(String.valueOf(lPullParser.getText()));
					}else  if (name.equals("pricemarkkey")) {
						lPullParser.next();
						myOrderGoodsModel.setPricemarkkey(String.valueOf(lPullParser.getText()));
					}
					break;
	
				case XmlPullParser.END_TAG:
					
					if (lPullParser.getName().equals("goods")) {
						myOrderGoodsModels.add(myOrderGoodsModel);
						// The same list object is attached again after every goods end tag, so the
						// detail always holds the full list so far. If no goods element ends, this
						// setter is never called.
						shoppingOrderDetailModel.setMyOrderGoodsModels(myOrderGoodsModels);
					}
					
					break;
	
				}
				// Advances past the current event. After a field branch's own next(), this step
				// moves from the text to the end tag, or past the end tag when the element was
				// empty.
				eventType = lPullParser.next();
			}
		}catch (XmlPullParserException e){
			// Parse and I/O errors are printed, and the partly built detail, which may be null, is
			// returned.
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}
			
		
		return shoppingOrderDetailModel;
		
	}
	
	
}
