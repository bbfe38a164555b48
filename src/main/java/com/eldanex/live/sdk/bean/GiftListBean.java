/*
 * Turns the gift list reply into two lists of GiftBean, one from the "jufan" array and one from
 * the "qxiu" array. Each array holds categories, and each category has a "name" and a "list" of
 * gift entries. Every entry becomes a new GiftBean that takes the category's name. For example,
 * {"jufan":[{"name":"Hot","list":[{"goodId":"a"},{"goodId":"b"}]}]} gives gifts two beans with
 * categoryName "Hot" and leaves qxiuGifts as it was.
 */
package com.eldanex.live.sdk.bean;

import java.util.ArrayList;

import com.eldanex.live.lib.net.JsonEntity;
import com.eldanex.live.lib.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Gift类定义
 * 
 */
public class GiftListBean extends JsonEntity {

    /**
     * Rebuilt on each parse that reaches the jufan step, even when the reply has no "jufan" array.
     */
    public ArrayList<GiftBean> gifts      = new ArrayList<GiftBean>();
    /**
     * Cleared only when the reply holds a non-empty "qxiu" array.
     */
    public ArrayList<GiftBean> qxiuGifts  = new ArrayList<GiftBean>();

    @Override
    public void parse(JSONObject contentJson) throws Exception {
        super.parse(contentJson);

        Logger2.log("GiftList", "CLASS GiftList,FUNC parse(),contentJson:" + contentJson);

        // With a null reply neither list is touched.
        if (contentJson != null) {
            JSONArray JufanContent = getJSONArray(contentJson, "jufan");
            // An absent "jufan" array counts as empty; "qxiu" is read either way.
            if (JufanContent == null) {
                JufanContent = new JSONArray();
            }
            // Clearing first means a repeated parse replaces the list rather than adding to it.
            gifts.clear();
            for (int i = 0; i < JufanContent.length(); i++) {
                JSONObject itemContentJson = JufanContent.getJSONObject(i);
                // A null category ends the whole parse at once, so later categories and the qxiu
                // list stay unread.
                if (itemContentJson == null) {
                    return;
                }
                String catIdName = getString(itemContentJson, "name");
                // This calls org.json's own getJSONArray, which throws a JSONException when "list"
                // is missing, so the exception leaves the parse instead of a null being returned.
                JSONArray itemArray = itemContentJson.getJSONArray("list");
                if (itemArray == null) {
                    return;
                }
                for (int j = 0; j < itemArray.length(); j++) {
                    // Entries that come back null from the helper are skipped without ending the
                    // loop.
                    JSONObject listItemJson = getJSONObjectAt(itemArray, j);
                    if (listItemJson != null) {
                        GiftBean gift = new GiftBean();
                        gift.categoryId = getInt(listItemJson, "cid");
                        gift.categoryName = catIdName;
                        gift.goodId = getString(listItemJson, "goodId");
                        gift.baseGoodId = getString(listItemJson, "baseGoodId");
                        gift.name = getString(listItemJson, "name");
                        gift.price = getInt(listItemJson, "price");
                        gift.desc = getString(listItemJson, "desc");
                        gift.url = getString(listItemJson, "url");
                        // thumbUrl is read from the same "url" key as url, so both hold the same
                        // value.
                        gift.thumbUrl = getString(listItemJson, "url");
                        gift.unit = getString(listItemJson, "unit");
                        gift.type = getInt(listItemJson, "type");
                        gift.gifUrl1 = getString(listItemJson, "gif_url1");
                        gift.gifUrl2 = getString(listItemJson, "gif_url2");
                        gift.gifUrl3 = getString(listItemJson, "gif_url3");
                        gift.version = getString(listItemJson, "version");
                        gift.zipUrl = getString(listItemJson, "zip_url");
                        gift.exp = getInt(listItemJson, "exp");
                        gifts.add(gift);
                    }
                }
            }
            JSONArray QxiuContent = getJSONArray(contentJson, "qxiu");
            // Returning before the clear leaves qxiuGifts holding whatever an earlier parse put
            // there.
            if (QxiuContent == null || QxiuContent.length() <= 0) {
                return;
            }
            qxiuGifts.clear();
            for (int i = 0; i < QxiuContent.length(); i++) {
                JSONObject itemContentJson = QxiuContent.getJSONObject(i);
                // As with jufan, a null category stops the parse and leaves the rest of the qxiu
                // categories unread.
                if (itemContentJson == null) {
                    return;
                }
                String catIdName = getString(itemContentJson, "name");
                JSONArray itemArray = itemContentJson.getJSONArray("list");
                if (itemArray == null) {
                    return;
                }
                for (int j = 0; j < itemArray.length(); j++) {
                    JSONObject listItemJson = getJSONObjectAt(itemArray, j);
                    if (listItemJson != null) {
                        GiftBean gift = new GiftBean();
                        gift.categoryId = getInt(listItemJson, "cid");
                        gift.categoryName = catIdName;
                        gift.goodId = getString(listItemJson, "goodId");
                        gift.baseGoodId = getString(listItemJson, "baseGoodId");
                        gift.name = getString(listItemJson, "name");
                        gift.price = getInt(listItemJson, "price");
                        gift.desc = getString(listItemJson, "desc");
                        gift.url = getString(listItemJson, "url");
                        gift.thumbUrl = getString(listItemJson, "url");
                        gift.unit = getString(listItemJson, "unit");
                        gift.type = getInt(listItemJson, "type");
                        gift.gifUrl1 = getString(listItemJson, "gif_url1");
                        gift.gifUrl2 = getString(listItemJson, "gif_url2");
                        gift.gifUrl3 = getString(listItemJson, "gif_url3");
                        gift.version = getString(listItemJson, "version");
                        gift.zipUrl = getString(listItemJson, "zip_url");
                        gift.exp = getInt(listItemJson, "exp");
                        qxiuGifts.add(gift);
                    }
                }
            }
        }
    }
}
