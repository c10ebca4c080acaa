/*
 * Converts JSON response strings into SDK domain beans for tags, parsed video segments, news,
 * network sources, dg entries and chat. Each public parse*Bean method builds a JSONObject from the
 * text, reads the top-level fields, and hands nested "msg" objects or arrays to a private helper.
 * Fields are read with org.json opt accessors, so an absent string key becomes "" and an absent
 * int key becomes 0. Most absent sub-objects and arrays become default beans or empty lists rather
 * than nulls. All methods are static and share no state, so calls may come in any order.
 */
package cn.com.oblenex.venvy.parser;

import cn.com.oblenex.venvy.domain.chat.VideoSDKChatBean;
import cn.com.oblenex.venvy.domain.chat.VideoSDKChatData;
import cn.com.oblenex.venvy.domain.chat.VideoSDKChatMsg;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgBean;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgCard;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgGood;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgLink;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgMsg;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgPic;
import cn.com.oblenex.venvy.domain.dg.VideoSDKDgUser;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetRourceBean;
import cn.com.oblenex.venvy.domain.netsource.VideoSDKNetSourceUrl;
import cn.com.oblenex.venvy.domain.news.VideoSDKMsgNew;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewBean;
import cn.com.oblenex.venvy.domain.news.VideoSDKNewLocal;
import cn.com.oblenex.venvy.domain.news.VideoSDKSourceNew;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseBean;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseMsg;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSDItem;
import cn.com.oblenex.venvy.domain.parse.VideoSDKParseSeg;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagApp;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagBean;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagCardPic;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDg;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDgPic;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagDotUser;
import cn.com.oblenex.venvy.domain.tags.VideoSDKTagMsg;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据
 */
public final class JsonParser2 {

    /**
     * Builds one tag message from an element of the "msg" array. The cardPic, app and dg children
     * are always assigned. When a key is missing or not an object, the child is a freshly
     * constructed bean with untouched fields, so callers can read msg.getCardPic() and the others
     * without a null check. auto_hidden is the only field read as an int here, giving 0 when
     * absent; the rest stay text.
     */
    private static VideoSDKTagMsg parseTagMsg(JSONObject jsonObjectMsg) {
        VideoSDKTagMsg videoSDKTagMsg = new VideoSDKTagMsg();
        videoSDKTagMsg.setTitle(jsonObjectMsg.optString("title"));
        videoSDKTagMsg.setV(jsonObjectMsg.optString("v"));
        videoSDKTagMsg.setUser(jsonObjectMsg.optString("user"));
        videoSDKTagMsg.setCat(jsonObjectMsg.optString("cat"));
        videoSDKTagMsg.setAuto_hidden(jsonObjectMsg.optInt("auto_hidden"));


        //cardpic
        JSONObject jsonObjectCardPic = jsonObjectMsg.optJSONObject("cardPic");
        // The bean is created before the null check, so a message whose "cardPic" is absent still
        // gets a non-null card pic with default fields.
        VideoSDKTagCardPic videoSDKTagCardPic = new VideoSDKTagCardPic();
        if (jsonObjectCardPic != null) {
            videoSDKTagCardPic.setUrl(jsonObjectCardPic.optString("url"));
            videoSDKTagCardPic.set_id(jsonObjectCardPic.optString("_id"));
            videoSDKTagCardPic.setType(jsonObjectCardPic.optString("type"));
        }
        videoSDKTagMsg.setCardPic(videoSDKTagCardPic);

        //app
        JSONObject jsonObjectApp = jsonObjectMsg.optJSONObject("app");
        VideoSDKTagApp videoSDKTagApp;

        // Same guarantee as cardPic: both branches leave a non-null app bean, and only the present
        // branch fills _id, project, bundleId, name and cat.
        if (jsonObjectApp != null) {
            videoSDKTagApp = new VideoSDKTagApp();
            videoSDKTagApp.set_id(jsonObjectApp.optString("_id"));
            videoSDKTagApp.setProject(jsonObjectApp.optString("project"));
            videoSDKTagApp.setBundleId(jsonObjectApp.optString("bundleId"));
            videoSDKTagApp.setName(jsonObjectApp.optString("name"));
            videoSDKTagApp.setCat(jsonObjectApp.optString("cat"));
        } else {
            videoSDKTagApp = new VideoSDKTagApp();
        }
        videoSDKTagMsg.setApp(videoSDKTagApp);

        //dg
        VideoSDKTagDg videoSDKTagDg;
        JSONObject jsonObjectDg = jsonObjectMsg.optJSONObject("dg");
        if (jsonObjectDg != null) {
            videoSDKTagDg = new VideoSDKTagDg();

            videoSDKTagDg.set_id(jsonObjectDg.optString("_id"));
            videoSDKTagDg.setCat(jsonObjectDg.optString("cat"));

            // Entries of "pic" that are not JSON objects are dropped rather than replaced by
            // blanks, so this list can be shorter than the array. For example, [{"url":"a"}, 5,
            // {"url":"b"}] yields two pics, unlike the dot list below, which keeps one entry per
            // position.
            JSONArray jsonArrayDgPic = jsonObjectDg.optJSONArray("pic");
            List<VideoSDKTagDgPic> listDgPic = new ArrayList<>();
            if (jsonArrayDgPic != null) {
                int lengthDgPic = jsonArrayDgPic.length();
                if (lengthDgPic > 0) {
                    for (int i = 0; i < lengthDgPic; i++) {
                        JSONObject jsonObjectPic = jsonArrayDgPic.optJSONObject(i);
                        if (jsonObjectPic != null) {
                            VideoSDKTagDgPic videoSDKTagDgPic = new VideoSDKTagDgPic();

                            if (jsonObjectPic != null) {
                                videoSDKTagDgPic.set_id(jsonObjectPic.optString("_id"));
                                videoSDKTagDgPic.setType(jsonObjectPic.optString("type"));
                                videoSDKTagDgPic.setUrl(jsonObjectPic.optString("url"));
                            }
                            listDgPic.add(videoSDKTagDgPic);
                        }

                    }
                }
            }
            // The pic list is assigned even when "pic" is missing or empty, so a parsed dg always
            // has a non-null, possibly empty, pic list.
            videoSDKTagDg.setPic(listDgPic);
            videoSDKTagDg.setPic(listDgPic);
        } else {
            videoSDKTagDg = new VideoSDKTagDg();
        }


        videoSDKTagMsg.setDg(videoSDKTagDg);

        //特别注意 _id,1__v,2modified,3created属性都是string类型

        videoSDKTagMsg.set_id(jsonObjectMsg.optString("_id"));
        videoSDKTagMsg.set__v(jsonObjectMsg.optString("__v"));
        videoSDKTagMsg.setModified(jsonObjectMsg.optString("modified"));
        videoSDKTagMsg.setCreated(jsonObjectMsg.optString("created"));

        //dot
        List<VideoSDKTagDotUser> dot = new ArrayList<VideoSDKTagDotUser>();
        // Each array position yields exactly one list entry, with non-object elements becoming a
        // blank VideoSDKTagDotUser. Index i of the list therefore matches index i of the JSON
        // array. An absent "dot" leaves the list empty but still set.
        JSONArray jsonArrayDot = jsonObjectMsg.optJSONArray("dot");
        if (jsonArrayDot != null) {
            int lengthDot = jsonArrayDot.length();
            if (lengthDot > 0) {
                for (int i = 0; i < lengthDot; i++) {
                    JSONObject jsonObjectDot = jsonArrayDot.optJSONObject(i);
                    if (jsonObjectDot != null) {
                        dot.add(parseDotUser(jsonObjectDot));
                    } else {
                        dot.add(new VideoSDKTagDotUser());
                    }
                }
            }
        }
        videoSDKTagMsg.setDot(dot);
        //dot_user
        JSONObject jsonObjectDotUser = jsonObjectMsg.optJSONObject("dot_user");
        // Parsed with the same helper as each dot entry, so the single dot_user gets the same
        // string fields and the same popup flag reset. An absent key still yields a non-null blank
        // user.
        if (jsonObjectDotUser != null) {
            videoSDKTagMsg.setDot_user(parseDotUser(jsonObjectDotUser));
        } else {
            videoSDKTagMsg.setDot_user(new VideoSDKTagDotUser());
        }

        // These four fields are stored as text even if the server sends numbers or booleans. For
        // example, a boolean true in "hidden" becomes "true" through optString.
        videoSDKTagMsg.setSize(jsonObjectMsg.optString("size"));
        videoSDKTagMsg.setColor(jsonObjectMsg.optString("color"));
        videoSDKTagMsg.setIsPassed(jsonObjectMsg.optString("isPassed"));
        videoSDKTagMsg.setHidden(jsonObjectMsg.optString("hidden"));
        return videoSDKTagMsg;
    }

    /**
     * VideoSDKParseSDItem
     */
    private static List<VideoSDKParseSDItem> parseSDItems(JSONArray jsonArraySD) {
        List<VideoSDKParseSDItem> listSDItems = new ArrayList<VideoSDKParseSDItem>();
        if (jsonArraySD != null) {
            int lengthSD = jsonArraySD.length();
            if (lengthSD > 0) {
                for (int i = 0; i < lengthSD; i++) {
                    JSONObject jsonObjectSD = jsonArraySD.optJSONObject(i);
                    if (jsonObjectSD != null) {
                        VideoSDKParseSDItem videoSDKParseSDItem = new VideoSDKParseSDItem();
                        // size, seconds and number are kept as text exactly as optString renders
                        // them. Any arithmetic on them is left to whoever reads the item.
                        videoSDKParseSDItem.setSize(jsonObjectSD.optString("size"));
                        videoSDKParseSDItem.setSeconds(jsonObjectSD.optString("seconds"));
                        videoSDKParseSDItem.setNumber(jsonObjectSD.optString("number"));
                        videoSDKParseSDItem.setUrl(jsonObjectSD.optString("url"));
                        listSDItems.add(videoSDKParseSDItem);
                    } else {
                        listSDItems.add(new VideoSDKParseSDItem());
                    }
                }
            }
        }
        return listSDItems;
    }

    /**
     * TagDotUser dot_user
     */
    private static VideoSDKTagDotUser parseDotUser(JSONObject jsonObjectDotUser) {
        VideoSDKTagDotUser videoSDKTagDotUser = new VideoSDKTagDotUser();
        videoSDKTagDotUser.setTime(jsonObjectDotUser.optString("time"));
        videoSDKTagDotUser.setX(jsonObjectDotUser.optString("x"));
        videoSDKTagDotUser.setY(jsonObjectDotUser.optString("y"));
        videoSDKTagDotUser.set_id(jsonObjectDotUser.optString("_id"));
        videoSDKTagDotUser.setDuration(jsonObjectDotUser.optString("duration"));
        videoSDKTagDotUser.setWidth(jsonObjectDotUser.optString("width"));
        videoSDKTagDotUser.setHeight(jsonObjectDotUser.optString("height"));
        videoSDKTagDotUser.setShowTitle(jsonObjectDotUser.optString("showTitle"));
        // Every fresh parse resets the flag to false, so re-parsing the same tags marks all dots
        // as not yet shown again.
        videoSDKTagDotUser.setIsPopUpFlag(false);//自定义用来判断dotuser对象是否弹出到页面,true代表已经被弹出，false代表没有弹出
        return videoSDKTagDotUser;
    }

    /**
     * New
     */
    private static VideoSDKMsgNew parseNewMsg(JSONObject jsonObjectMsg) {
        VideoSDKMsgNew videoSDKMsgNew = new VideoSDKMsgNew();
        videoSDKMsgNew.setId(jsonObjectMsg.optString("_id"));
        videoSDKMsgNew.setTitle(jsonObjectMsg.optString("title"));
        videoSDKMsgNew.setCover(jsonObjectMsg.optString("cover"));
        videoSDKMsgNew.setInteracts(jsonObjectMsg.optString("interacts"));
        videoSDKMsgNew.setViews(jsonObjectMsg.optString("views"));
        videoSDKMsgNew.setCreateAt(jsonObjectMsg.optString("createAt"));
        videoSDKMsgNew.setV(jsonObjectMsg.optString("_v"));
        videoSDKMsgNew.setModified(jsonObjectMsg.optString("modified"));
        videoSDKMsgNew.setCreated(jsonObjectMsg.optString("created"));

        // optString(i) turns each element into text, so ["a", 7] becomes ["a", "7"]. There is no
        // skipping, so the list length matches the array length. The same pattern follows for "dg"
        // and "tag".
        JSONArray jsonArrayCat = jsonObjectMsg.optJSONArray("cat");
        List<String> cat = new ArrayList<String>();
        if (jsonArrayCat != null) {
            int lengthCat = jsonArrayCat.length();
            if (lengthCat > 0) {
                for (int i = 0; i < lengthCat; i++) {
                    cat.add(jsonArrayCat.optString(i));
                }
            }
        }

        videoSDKMsgNew.setCat(cat);

        JSONArray jsonArrayDg = jsonObjectMsg.optJSONArray("dg");
        List<String> listDg = new ArrayList<>();
        if (jsonArrayDg != null) {
            int lengthDg = jsonArrayDg.length();
            if (lengthDg > 0) {
                for (int i = 0; i < lengthDg; i++) {
                    listDg.add(jsonArrayDg.optString(i));
                }
            }
        }
        videoSDKMsgNew.setDg(listDg);

        // The JSON key is "tag" (singular), mapped to setTag; an absent key leaves an empty list
        // rather than null.
        JSONArray jsonArrayTags = jsonObjectMsg.optJSONArray("tag");
        List<String> listTags = new ArrayList<>();
        if (jsonArrayTags != null) {
            int lengthTags = jsonArrayTags.length();
            if (lengthTags > 0) {
                for (int i = 0; i < lengthTags; i++) {
                    listTags.add(jsonArrayTags.optString(i));
                }
            }
        }
        videoSDKMsgNew.setTag(listTags);

        //new source
        ArrayList<VideoSDKSourceNew> listNewSource = new ArrayList<>();
        // Keeps one entry per array position, with non-object elements as blank VideoSDKSourceNew
        // beans. length and offset stay text.
        JSONArray jsonArraySource = jsonObjectMsg.optJSONArray("source");
        if (jsonArraySource != null) {
            int lengthSource = jsonArraySource.length();
            if (lengthSource > 0) {
                for (int i = 0; i < lengthSource; i++) {
                    JSONObject jsonObjectNewSource = jsonArraySource.optJSONObject(i);
                    if (jsonObjectNewSource != null) {
                        VideoSDKSourceNew videoSDKSourceNew = new VideoSDKSourceNew();
                        videoSDKSourceNew.setLink(jsonObjectNewSource.optString("link"));
                        videoSDKSourceNew.setSite(jsonObjectNewSource.optString("site"));
                        videoSDKSourceNew.setLength(jsonObjectNewSource.optString("length"));
                        videoSDKSourceNew.setId(jsonObjectNewSource.optString("_id"));
                        videoSDKSourceNew.setOffset(jsonObjectNewSource.optString("offset"));
                        listNewSource.add(videoSDKSourceNew);
                    } else {
                        listNewSource.add(new VideoSDKSourceNew());
                    }
                }
            }
        }
        videoSDKMsgNew.setSource(listNewSource);
        //newlocal
        JSONObject jsonObjectLocalInfo = jsonObjectMsg.optJSONObject("localInfo");
        // An absent or non-object "localInfo" still yields a non-null VideoSDKNewLocal, so callers
        // can read url and hidden directly.
        if (jsonObjectLocalInfo != null) {
            VideoSDKNewLocal videoSDKNewLocal = new VideoSDKNewLocal();
            videoSDKNewLocal.setUrl(jsonObjectLocalInfo.optString("url"));
            videoSDKNewLocal.setHidden(jsonObjectLocalInfo.optString("hidden"));
            videoSDKMsgNew.setLocalInfo(videoSDKNewLocal);
        } else {
            videoSDKMsgNew.setLocalInfo(new VideoSDKNewLocal());
        }

        return videoSDKMsgNew;
    }

    /**
     * 解析Dg
     */
    private static VideoSDKDgMsg parseDgMsg(JSONObject jsonObjectMsg) {
        VideoSDKDgMsg videoSDKDgMsg = new VideoSDKDgMsg();
        videoSDKDgMsg.setTitle(jsonObjectMsg.optString("title"));
        videoSDKDgMsg.setDesc(jsonObjectMsg.optString("desc"));
        videoSDKDgMsg.setId(jsonObjectMsg.optString("_id"));
        videoSDKDgMsg.setFavNum(jsonObjectMsg.optString("favNum"));
        videoSDKDgMsg.setCat(jsonObjectMsg.optString("cat"));

        //cards
        JSONObject jsonObjectCards = jsonObjectMsg.optJSONObject("cards");
        VideoSDKDgCard videoSDKDgCard = new VideoSDKDgCard();
        if (jsonObjectCards != null) {
            videoSDKDgCard.setDesc(jsonObjectCards.optString("desc"));
            videoSDKDgCard.setBtnUrl(jsonObjectCards.optString("btnUrl"));
            videoSDKDgCard.setBtnTitle(jsonObjectCards.optString("btnTitle"));

            JSONArray jsonArrayPics = jsonObjectCards.optJSONArray("pics");
            if (jsonArrayPics != null) {
                int lengthPics = jsonArrayPics.length();
                // setPics runs only when "pics" has at least one element. An absent or empty array
                // leaves the card's pics as VideoSDKDgCard itself initialises them, not as an
                // empty list.
                if (lengthPics > 0) {

                    List<VideoSDKDgPic> listPics = new ArrayList<>();
                    for (int i = 0; i < lengthPics; i++) {
                        JSONObject jsonObjectPic = jsonArrayPics.optJSONObject(i);
                        // Each element goes to parseDgPic exactly as optJSONObject returns it,
                        // with no blank substitute as in the top-level pic loop below.
                        listPics.add(parseDgPic(jsonObjectPic));
                    }
                    videoSDKDgCard.setPics(listPics);
                }
            }
        }
        videoSDKDgMsg.setCards(videoSDKDgCard);
        //user
        JSONObject jsonObjectUser = jsonObjectMsg.optJSONObject("user");
        // Only the user's "_id" is read. Any other keys in the user object are ignored.
        if (jsonObjectUser != null) {
            VideoSDKDgUser videoSDKDgUser = new VideoSDKDgUser();
            videoSDKDgUser.setId(jsonObjectUser.optString("_id"));
            videoSDKDgMsg.setUser(videoSDKDgUser);
        } else {
            videoSDKDgMsg.setUser(new VideoSDKDgUser());
        }

        //商品
        JSONObject jsonObjectGoods = jsonObjectMsg.optJSONObject("goods");
        // All goods fields, including price and status, are stored as text. An absent "goods"
        // gives a blank VideoSDKDgGood.
        if (jsonObjectGoods != null) {
            VideoSDKDgGood videoSDKDgGood = new VideoSDKDgGood();
            videoSDKDgGood.setPrice(jsonObjectGoods.optString("price"));
            videoSDKDgGood.setOriginUrl(jsonObjectGoods.optString("originUrl"));
            videoSDKDgGood.setParsedUrl(jsonObjectGoods.optString("parsedUrl"));
            videoSDKDgGood.setStatus(jsonObjectGoods.optString("status"));
            videoSDKDgMsg.setGoods(videoSDKDgGood);
        } else {
            videoSDKDgMsg.setGoods(new VideoSDKDgGood());
        }


        //相关链接link
        List<VideoSDKDgLink> listLinks = new ArrayList<>();
        // Keeps one link per array position, with blanks for non-object elements. click is kept as
        // text, so a count of 12 becomes "12".
        JSONArray jsonArrayLinks = jsonObjectMsg.optJSONArray("link");
        if (jsonArrayLinks != null) {
            int lengthLinks = jsonArrayLinks.length();
            if (lengthLinks > 0) {
                for (int i = 0; i < lengthLinks; i++) {
                    JSONObject jsonObjectLinks = jsonArrayLinks.optJSONObject(i);
                    if (jsonObjectLinks != null) {
                        VideoSDKDgLink videoSDKDgLink = new VideoSDKDgLink();
                        videoSDKDgLink.setName(jsonObjectLinks.optString("name"));
                        videoSDKDgLink.setUrl(jsonObjectLinks.optString("url"));
                        videoSDKDgLink.setId(jsonObjectLinks.optString("_id"));
                        videoSDKDgLink.setClick(jsonObjectLinks.optString("click"));
                        listLinks.add(videoSDKDgLink);
                    } else {
                        listLinks.add(new VideoSDKDgLink());
                    }
                }
            }
        }

        //图组
        List<VideoSDKDgPic> listPic = new ArrayList<>();
        // The top-level "pic" array is separate from "cards.pics". Here non-object elements become
        // blank VideoSDKDgPic entries, so positions line up with the JSON.
        JSONArray jsonArrayPic = jsonObjectMsg.optJSONArray("pic");
        if (jsonArrayPic != null) {
            int lengthPic = jsonArrayPic.length();
            if (lengthPic > 0) {
                for (int i = 0; i < lengthPic; i++) {
                    JSONObject jsonObjectPic = jsonArrayPic.optJSONObject(i);
                    if (jsonObjectPic != null) {
                        listPic.add(parseDgPic(jsonObjectPic));
                    } else {
                        listPic.add(new VideoSDKDgPic());
                    }
                }
            }
        }
        // Both lists are assigned only at the end, after parsing, and are non-null even when their
        // keys were absent.
        videoSDKDgMsg.setPic(listPic);
        videoSDKDgMsg.setLink(listLinks);

        return videoSDKDgMsg;
    }

    /**
     * 图片对象
     */
    private static VideoSDKDgPic parseDgPic(JSONObject jsonObjectPic) {
        VideoSDKDgPic videoSDKDgPic = new VideoSDKDgPic();
        videoSDKDgPic.setUrl(jsonObjectPic.optString("url"));
        videoSDKDgPic.setId(jsonObjectPic.optString("_id"));
        return videoSDKDgPic;
    }

    /**
     * chat
     */
    private static VideoSDKChatMsg parseChatMsg(JSONObject jsonObjectMsg) {
        VideoSDKChatMsg videoSDKChatMsg = new VideoSDKChatMsg();
        List<VideoSDKChatData> list = new ArrayList<>();
        if (jsonObjectMsg != null) {
            videoSDKChatMsg.setPn(jsonObjectMsg.optString("pn"));
            videoSDKChatMsg.setPs(jsonObjectMsg.optString("ps"));
            videoSDKChatMsg.setTotal(jsonObjectMsg.optString("total"));
            videoSDKChatMsg.setTime(jsonObjectMsg.optString("time"));

            JSONArray jsonArrayData = jsonObjectMsg.optJSONArray("data");

            // Guards against an absent "data" array by treating it as length 0. The loop is then
            // skipped, but setData still receives the empty list.
            int length = jsonArrayData != null ? jsonArrayData.length() : 0;
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObjectData = jsonArrayData.optJSONObject(i);
                    // The data bean is created before the null check, so a non-object element
                    // still adds a blank entry and list positions match the array.
                    VideoSDKChatData videoSDKChatData = new VideoSDKChatData();
                    if (jsonObjectData != null) {
                        videoSDKChatData.setTime(jsonObjectData.optString("time"));
                        videoSDKChatData.setTitle(jsonObjectData.optString("title"));
                        videoSDKChatData.setV(jsonObjectData.optString("v"));
                        videoSDKChatData.set_id(jsonObjectData.optString("_id"));
                        videoSDKChatData.set__v(jsonObjectData.optString("__v"));
                        videoSDKChatData.setModified(jsonObjectData.optString("modified"));
                        videoSDKChatData.setCreated(jsonObjectData.optString("created"));
                        videoSDKChatData.setHidden(jsonObjectData.optString("hidden"));
                    }
                    list.add(videoSDKChatData);
                }

            }
            videoSDKChatMsg.setData(list);

        }
        return videoSDKChatMsg;
    }

    /**
     * Parses a tag response. Any exception, including malformed text, prints a stack trace and
     * returns null, so callers must null-check. status defaults to 0 when absent. Every element of
     * "msg" yields one list entry, blank when it is not an object, and the list is set even when
     * "msg" is missing.
     */
    public static VideoSDKTagBean parseTagBean(String TagRequestResult) {

        try {
            JSONObject TagRequestJsonData = new JSONObject(TagRequestResult);
            VideoSDKTagBean videoSDKTagBean = new VideoSDKTagBean();
            List<VideoSDKTagMsg> listTagMsg = new ArrayList<VideoSDKTagMsg>();
            videoSDKTagBean.setStatus(TagRequestJsonData.optInt("status"));
            JSONArray jsonArrayTagMsg = TagRequestJsonData.optJSONArray("msg");
            if (jsonArrayTagMsg != null) {
                int lengthTagMsg = jsonArrayTagMsg.length();
                if (lengthTagMsg > 0) {
                    for (int j = 0; j < lengthTagMsg; j++) {
                        JSONObject jsonObjectMsg = jsonArrayTagMsg.optJSONObject(j);
                        if (jsonObjectMsg != null) {
                            listTagMsg.add(parseTagMsg(jsonObjectMsg));
                        } else {
                            listTagMsg.add(new VideoSDKTagMsg());
                        }
                    }
                }
            }
            videoSDKTagBean.setMsg(listTagMsg);

            return videoSDKTagBean;
        } catch (Exception e) {

            e.printStackTrace();
            return null;
        }

    }

    /**
     * Parses a video-parse response. An absent "msg" gives a blank VideoSDKParseMsg, and an absent
     * "segs" gives a blank VideoSDKParseSeg. Any exception returns null without logging, so a
     * failure here leaves no trace.
     */
    public static VideoSDKParseBean parseParseBean(String resultParser) {
        VideoSDKParseBean videoSDKParserBean;
        try {
            JSONObject jsonObjectParser = new JSONObject(resultParser);
            videoSDKParserBean = new VideoSDKParseBean();
            videoSDKParserBean.setStatus(jsonObjectParser.optInt("status"));
            JSONObject jsonObjectParseMsg = jsonObjectParser.optJSONObject("msg");
            if (jsonObjectParseMsg != null) {

                VideoSDKParseMsg videoSDKParseMsg = new VideoSDKParseMsg();
                videoSDKParseMsg.setSite(jsonObjectParseMsg.optString("site"));
                videoSDKParseMsg.setTime_length(jsonObjectParseMsg.optString("time_length"));
                videoSDKParseMsg.setTotal_size(jsonObjectParseMsg.optString("total_size"));
                videoSDKParseMsg.setTitle(jsonObjectParseMsg.optString("title"));
                videoSDKParseMsg.setLogo(jsonObjectParseMsg.optString("logo"));
                videoSDKParseMsg.setParse_time(jsonObjectParseMsg.optString("parse_time"));

                JSONObject jsonObjectSegs = jsonObjectParseMsg.optJSONObject("segs");

                if (jsonObjectSegs != null) {
                    VideoSDKParseSeg videoSDKSeg = new VideoSDKParseSeg();

                    // Each quality key fills one seg slot through parseSDItems, and an absent key
                    // gives an empty list. JSON keys and setter names do not always match:
                    // "Mobile-MP4-SD" fills setmTvM3u8SD, and "Mobile-m3u8-1080P" fills
                    // setmMobileM3u8. Keep this mapping in mind when adding or renaming a quality.
                    videoSDKSeg.setmSD(parseSDItems(jsonObjectSegs.optJSONArray("SD")));
                    videoSDKSeg.setmSuperHD(parseSDItems(jsonObjectSegs.optJSONArray("SuperHD")));
                    videoSDKSeg.setM1080P(parseSDItems(jsonObjectSegs.optJSONArray("1080P")));
                    videoSDKSeg.setmMp4HD(parseSDItems(jsonObjectSegs.optJSONArray("MP4-HD")));
                    videoSDKSeg.setM3GpHD(parseSDItems(jsonObjectSegs.optJSONArray("3GP-HD")));
                    videoSDKSeg.setmMobileM3u8SD(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-m3u8-SD")));
                    videoSDKSeg.setmMobileM3u8SuperHD(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-m3u8-SuperHD")));
                    videoSDKSeg.setmMobileM3u8(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-m3u8-1080P")));
                    videoSDKSeg.setmMobileM3u8Mp4HD(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-m3u8-MP4-HD")));
                    videoSDKSeg.setmHD(parseSDItems(jsonObjectSegs.optJSONArray("HD")));
                    videoSDKSeg.setmTvM3u8SD(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-MP4-SD")));
                    videoSDKSeg.setM720P(parseSDItems(jsonObjectSegs.optJSONArray("720P")));
                    videoSDKSeg.setmOrignal(parseSDItems(jsonObjectSegs.optJSONArray("Orignal")));
                    videoSDKSeg.setmMobileM3u8HD(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-m3u8-HD")));
                    videoSDKSeg.setmMobileM3u8720P(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-m3u8-720P")));
                    videoSDKSeg.setmMobileM3u8Orignal(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-m3u8-Orignal")));
                    videoSDKSeg.setmBlue(parseSDItems(jsonObjectSegs.optJSONArray("BLUE")));
                    videoSDKSeg.setmSpeede(parseSDItems(jsonObjectSegs.optJSONArray("Speed")));
                    videoSDKSeg.setmFluency(parseSDItems(jsonObjectSegs.optJSONArray("Fluency")));

                    // The unprefixed "m3u8-*" keys go to the Letv slots and are separate from the
                    // "Mobile-m3u8-*" keys above. For example, "m3u8-HD" and "Mobile-m3u8-HD" land
                    // in different lists.
                    videoSDKSeg.setmLetvM3u8SD(parseSDItems(jsonObjectSegs.optJSONArray("m3u8-SD")));
                    videoSDKSeg.setmLetvM3u8HD(parseSDItems(jsonObjectSegs.optJSONArray("m3u8-HD")));
                    videoSDKSeg.setmLetvM3u8SuperHD(parseSDItems(jsonObjectSegs.optJSONArray("m3u8-SuperHD")));
                    videoSDKSeg.setmLetvM3u8Mp4HD(parseSDItems(jsonObjectSegs.optJSONArray("m3u8-MP4-HD")));

                    // The "Mobile-MP4-*" keys fill the mTvM3u8* slots, including
                    // "Mobile-MP4-1080P" going to setmTvM3u8MP41080p.
                    videoSDKSeg.setmTvM3u8HD(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-MP4-HD")));
                    videoSDKSeg.setmTvM3u8SuperHD(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-MP4-SuperHD")));
                    videoSDKSeg.setmTvM3u8MP41080p(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-MP4-1080P")));

                    videoSDKSeg.setmMobileM3u8FLVSuperHD(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-m3u8-FLV-SuperHD")));
                    videoSDKSeg.setmMobilem3u8FLVHD(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-m3u8-FLV-HD")));
                    videoSDKSeg.setmMobileM3u8FLVSD(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-m3u8-FLV-SD")));
                    videoSDKSeg.setmMobilem3u8FLV720P(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-m3u8-FLV-720P")));
                    videoSDKSeg.setmMobilem3u8FLV1080P(parseSDItems(jsonObjectSegs.optJSONArray("Mobile-m3u8-FLV-1080P")));

                    // The FLV keys are case-sensitive as written. A server that sends "flv-HD"
                    // would leave mFLVHD as an empty list.
                    videoSDKSeg.setmFLVHD(parseSDItems(jsonObjectSegs.optJSONArray("FLV-HD")));
                    videoSDKSeg.setmFLVSD(parseSDItems(jsonObjectSegs.optJSONArray("FLV-SD")));
                    videoSDKSeg.setmFlv720P(parseSDItems(jsonObjectSegs.optJSONArray("FLV-720P")));
                    videoSDKSeg.setmFlv1080P(parseSDItems(jsonObjectSegs.optJSONArray("FLV-1080P")));
                    videoSDKSeg.setmFLVSuperHD(parseSDItems(jsonObjectSegs.optJSONArray("FLV-SuperHD")));
                    videoSDKParseMsg.setSegs(videoSDKSeg);
                } else {
                    videoSDKParseMsg.setSegs(new VideoSDKParseSeg());
                }
                videoSDKParserBean.setMsg(videoSDKParseMsg);
            } else {
                videoSDKParserBean.setMsg(new VideoSDKParseMsg());
            }
            return videoSDKParserBean;
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Parses a news response. "msg" is read only when status is 0. For example,
     * {"status":1,"msg":{...}} returns a bean whose msg was never set, so callers should check
     * status before reading msg. Malformed text returns null.
     */
    public static VideoSDKNewBean parseNewBean(String NewRequestResult) {
        VideoSDKNewBean videoSDKNewBean;
        try {
            videoSDKNewBean = new VideoSDKNewBean();
            JSONObject NewRequestResultJsonData = new JSONObject(NewRequestResult);
            videoSDKNewBean.setStatus(NewRequestResultJsonData.optInt("status"));
            // An absent "status" also reads as 0 through optInt, so a response without status is
            // treated as success and its msg is parsed.
            if (videoSDKNewBean.getStatus() == 0) {
                JSONObject jsonObjectMsg = NewRequestResultJsonData.optJSONObject("msg");
                if (jsonObjectMsg != null) {
                    videoSDKNewBean.setMsg(parseNewMsg(jsonObjectMsg));
                } else {
                    videoSDKNewBean.setMsg(new VideoSDKMsgNew());

                }
            }
            return videoSDKNewBean;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Parses a network-source response, which has no status field. The "domian" key is read
     * exactly as spelled. The url entries use capitalised keys, "SecurityUrl", "Resolution" and
     * "Id", so lowercase keys would yield blank fields.
     */
    public static VideoSDKNetRourceBean parseNetSourceBean(String resultNetSource) {
        try {
            VideoSDKNetRourceBean videoSDKNetRourceBean;
            videoSDKNetRourceBean = new VideoSDKNetRourceBean();
            JSONObject jsonObjectNetSource = new JSONObject(resultNetSource);
            videoSDKNetRourceBean.setDomian(jsonObjectNetSource.optString("domian"));
            videoSDKNetRourceBean.setDuration(jsonObjectNetSource.optString("duration"));
            videoSDKNetRourceBean.setPlayUrl(jsonObjectNetSource.optString("playUrl"));
            videoSDKNetRourceBean.setVideoId(jsonObjectNetSource.optString("videoId"));
            JSONArray jsonArrayUrls = jsonObjectNetSource.optJSONArray("urls");
            List<VideoSDKNetSourceUrl> listNetSourceUrl = new ArrayList<>();
            if (jsonArrayUrls != null) {
                int lengthUrls = jsonArrayUrls.length();
                if (lengthUrls > 0) {
                    for (int i = 0; i < lengthUrls; i++) {
                        // Non-object url entries become blank VideoSDKNetSourceUrl beans, so the
                        // list length equals the array length. An absent "urls" gives an empty
                        // list.
                        JSONObject jsonObjectUrl = jsonArrayUrls.optJSONObject(i);
                        if (jsonObjectUrl != null) {
                            VideoSDKNetSourceUrl videoSDKNetSourceUrl = new VideoSDKNetSourceUrl();
                            videoSDKNetSourceUrl.setSecurityUrl(jsonObjectUrl.optString("SecurityUrl"));
                            videoSDKNetSourceUrl.setResolution(jsonObjectUrl.optString("Resolution"));
                            videoSDKNetSourceUrl.setId(jsonObjectUrl.optString("Id"));
                            listNetSourceUrl.add(videoSDKNetSourceUrl);
                        } else {
                            listNetSourceUrl.add(new VideoSDKNetSourceUrl());
                        }
                    }
                }
            }
            videoSDKNetRourceBean.setUrls(listNetSourceUrl);
            return videoSDKNetRourceBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a dg response with the same status-0 gate as parseNewBean: a non-zero status returns
     * a bean without msg. Any exception thrown while building the dg message reaches the catch
     * here. It prints a stack trace and makes the whole call return null.
     */
    public static VideoSDKDgBean parseDgBean(String DgRequestResult) {
        try {
            JSONObject DgRequestResultJsonData = new JSONObject(DgRequestResult);
            VideoSDKDgBean videoSDKDgBean = new VideoSDKDgBean();
            videoSDKDgBean.setStatus(DgRequestResultJsonData.optInt("status"));
            if (videoSDKDgBean.getStatus() == 0) {
                JSONObject jsonObjectMsg = DgRequestResultJsonData.optJSONObject("msg");
                if (jsonObjectMsg != null) {
                    videoSDKDgBean.setMsg(parseDgMsg(jsonObjectMsg));
                } else {
                    videoSDKDgBean.setMsg(new VideoSDKDgMsg());
                }
            }
            return videoSDKDgBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Parses a chat response. The bean is created outside the try, so this method never returns
     * null. On malformed JSON it returns the bean with nothing set, and callers can tell only by
     * its empty fields. Only JSONException is caught. status is read as a string here, unlike the
     * int status of the other responses.
     */
    public static VideoSDKChatBean parseChatBean(String ChatRequestResult) {
        VideoSDKChatBean videoSDKChatBean = new VideoSDKChatBean();
        try {

            JSONObject ChatRequestResultJsonData = new JSONObject(ChatRequestResult);

            videoSDKChatBean.setStatus(ChatRequestResultJsonData.optString("status"));
            // "msg" may be absent or not an object, giving null. parseChatMsg handles that case
            // and returns an empty message instead of failing.
            VideoSDKChatMsg videoSDKChatMsg = parseChatMsg(ChatRequestResultJsonData.optJSONObject("msg"));


            videoSDKChatBean.setMsg(videoSDKChatMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return videoSDKChatBean;

    }

}
