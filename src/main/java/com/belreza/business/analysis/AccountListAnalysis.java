/*
 * Turns a settlement-statistics XML response held as a string into a list of AccountModel objects
 * with an XmlPull parser. The constructor only stores the text. Each call to getAccountList builds
 * a fresh parser over it, so the same instance can be parsed more than once. An info start tag
 * creates the current model, the field tags that follow fill it, and the info end tag appends it
 * to the list. The field tags are therefore expected inside info elements.
 */
package com.belreza.business.analysis;

import com.belreza.business.model.AccountModel;

import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 收益统计的数据解析
 */
public class AccountListAnalysis {
    /**
     * Raw response text; it is only read when getAccountList runs, never in the constructor.
     */
    private String mXml;

    public AccountListAnalysis(String xml) {
        this.mXml = xml;
    }

    /**
     * Parses the response into one AccountModel per info element, in document order. Returns null
     * when resultcode is anything but "0" or when parsing throws, as the callers read a failed
     * request.
     */
    public ArrayList<AccountModel> getAccountList() {
        // Stays empty rather than null when resultcode is "0" but the response holds no info
        // element.
        ArrayList<AccountModel> accountModels = new ArrayList<AccountModel>();
        // Current record, replaced at each info start tag and written by every field branch until
        // the next one. A field tag reached before any info calls a setter on null, and the catch
        // below turns that into a null result.
        AccountModel accountModel = null;
        try {
            XmlPullParserFactory mPullFactory = XmlPullParserFactory
                    .newInstance();
            XmlPullParser mPullParser = mPullFactory.newPullParser();
            mPullParser.setInput(new StringReader(mXml));
            // The parser starts on START_DOCUMENT; the loop handles the current event and then
            // advances one event at the bottom until END_DOCUMENT.
            int eventCode = mPullParser.getEventType();
            while (eventCode != XmlPullParser.END_DOCUMENT) {
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String parserName = mPullParser.getName();
                        if (parserName.equals("resultcode")) {
                            String resultCode = String.valueOf(mPullParser
                                    .nextText());
                            // The check runs as soon as resultcode is reached, so a value such as
                            // "1" returns null at once and drops any records already collected.
                            if (!resultCode.equals("0")) {
                                return null;
                            }
                        } else if (parserName.equals("info")) {
                            accountModel = new AccountModel();
                        } else if (parserName.equals("ordercount")) {
                            // Unlike nextText(), this moves exactly one event past the start tag
                            // and reads that event's text; String.valueOf turns a null text into
                            // the string "null". The loop's own next() then lands on the field's
                            // end tag, which is ignored.
                            mPullParser.next();
                            accountModel.setOrdercount(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("moneytotal")) {
                            mPullParser.next();
                            accountModel.setMoneytotal(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("moneysettle")) {
                            mPullParser.next();
                            accountModel.setMoneysettle(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("moneycom")) {
                            mPullParser.next();
                            accountModel.setMoneycom(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("startsettledate")) {
                            mPullParser.next();
                            accountModel.setStartsettledate(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("endsettledate")) {
                            mPullParser.next();
                            accountModel.setEndsettledate(String
                                    .valueOf(mPullParser.getText()));
                        } else if (parserName.equals("billkey")) {
                            mPullParser.next();
                            accountModel.setBillkey(String
                                    .valueOf(mPullParser.getText()));
                        }else if (parserName.equals("shopkey")) {
                            mPullParser.next();
                            accountModel.setShopkey(String
                                    .valueOf(mPullParser.getText()));
                        }else if (parserName.equals("refundmoney")) {
                            mPullParser.next();
                            accountModel.setRefundmoney(String
                                    .valueOf(mPullParser.getText()));
                        }else if (parserName.equals("merchantsubsidy")) {
                            mPullParser.next();
                            accountModel.setMerchantsubsidy(String
                                    .valueOf(mPullParser.getText()));
                        }else if (parserName.equals("platformsubsidy")) {
                            mPullParser.next();
                            accountModel.setPlatformsubsidy(String
                                    .valueOf(mPullParser.getText()));
                        }
                        else if (parserName.equals("actualmoney")) {
                            mPullParser.next();
                            accountModel.setActualmoney(String
                                    .valueOf(mPullParser.getText()));
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // Only the closing info tag commits a record, so records are added once
                        // each and keep document order.
                        if (mPullParser.getName().equals("info")) {
                            accountModels.add(accountModel);
                        }
                        break;
                }
                // Advance at the end of every pass, including after the one-event steps taken
                // inside the field branches.
                eventCode = mPullParser.next();
            }
        } catch (Exception e) {
            // Any exception ends parsing with null instead of a partial list. This covers
            // XmlPullParserException, IOException and a NullPointerException from a field outside
            // info.
            e.printStackTrace();
            return null;
        }
        return accountModels;
    }
}
