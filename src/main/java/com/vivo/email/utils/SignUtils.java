/*
 * Builds HTML signatures for a User from a bundled template that holds several signature styles.
 * getAsset picks the template file by layout direction and night mode and returns it as one
 * string. getSignById parses it with Jsoup, keeps only the style whose id matches the user's
 * signature number and fills in the user's details. getSignList keeps all the styles, fills the
 * same details into each and marks the user's chosen style. Both methods find fields through a
 * vivo_name attribute on template elements.
 */
package com.vivo.email.utils;

import com.android.email.EmailApplication;
import com.android.emailcommon.provider.User;
import com.google.android.mail.common.base.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SignUtils {
    private static String TAG = "SignUtils";

    /**
     * forceDay selects the day template even in night mode. RTL layouts get the right-aligned
     * files and all others get the left-aligned ones.
     */
    public static String getAsset(boolean forceDay) {
        String assetsName = "";
        String temp = "";

        try {
            if(ViewUtil.isRtl()) {
                assetsName = SystemProperties.isNightMode() && !forceDay ? "sign_right_night.html" : "sign_right.html";
            } else {
                assetsName = SystemProperties.isNightMode() && !forceDay ? "sign_left_night.html" : "sign_left.html";
            }
            BufferedReader bf = new BufferedReader(new InputStreamReader(EmailApplication.INSTANCE.getAssets().open(assetsName), "UTF-8"));
            // readLine strips line breaks, so the lines are joined with no separator. On an
            // IOException the text read so far, possibly empty, is returned.
            while ((assetsName = bf.readLine()) != null) {
                temp += assetsName;
            }
            bf.close();
            return temp;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * Returns an empty string for a null user, and null when no vivo_sign element has the matching
     * id.
     */
    public static String getSignById(User user, boolean isAttachment, boolean forceDay) {
        if (null == user) {
            return "";
        }

        int sType = user.mSignature;
        String html = getAsset(forceDay);
        // Only elements with class vivo_sign are candidates, and each is compared by its id
        // attribute.
        Elements elements = Jsoup.parse(html).getElementsByClass("vivo_sign");

        // For example, mSignature 3 gives vivo_3, which also matches an id of " VIVO_3 ", since
        // the comparison ignores case and trims the id.
        String id = "vivo_" + String.valueOf(sType);
        for (Element el : elements) {

            String eleid = el.attr("id");
            if (StringUtil.isEmpty(eleid)) {
                continue;
            }

            if (id.compareToIgnoreCase(eleid.trim()) == 0) {

                // 移除选择图标
                Elements slist = el.getElementsByClass("vivo_select");
                for (Element tmp : slist) {
                    tmp.remove();
                }

                // 联系人信息
                if (null != user) {
                    Elements vitems = el.getElementsByAttribute("vivo_name");
                    for (Element select : vitems) {
                        String attrValue = select.attr("vivo_name");
                        // The avatar src is replaced only when the user's avatar converts to
                        // non-empty base64; otherwise the template image stays.
                        if (attrValue.equalsIgnoreCase("avatar")) {
                            String momoryImage = ImageUtils.imgToBase64(user.mAvatar);
                            if (!StringUtil.isEmpty(momoryImage)) {
                                String src = "data:image/png;base64," + momoryImage;
                                if (!StringUtil.isEmpty(src)) {
                                    select.attr("src", src);
                                }
                            }
                        } else if (attrValue.equalsIgnoreCase("name")) {
                            select.text(user.mName==null?"":user.mName);
                        } else if (attrValue.equalsIgnoreCase("email")) {
                            // The name is only set to empty text when it is missing. For each
                            // other text field, an empty value removes the parent element that
                            // contains the field.
                            if(StringUtil.isEmpty(user.mEmail)){
                                select.parent().remove();
                            }
                            select.text(user.mEmail==null?"":user.mEmail);
                        } else if (attrValue.equalsIgnoreCase("company")) {
                            if(StringUtil.isEmpty(user.mCompany)){
                                select.parent().remove();
                            }
                            select.text(user.mCompany==null?"":user.mCompany);
                        } else if (attrValue.equalsIgnoreCase("job")) {
                            if(StringUtil.isEmpty(user.mJob)){
                                select.parent().remove();
                            }
                            select.text(user.mJob==null?"":user.mJob);
                        } else if (attrValue.equalsIgnoreCase("address")) {
                            if(StringUtil.isEmpty(user.mAddress)){
                                select.parent().remove();
                            }
                            select.text(user.mAddress==null?"":user.mAddress);
                        } else if (attrValue.equalsIgnoreCase("phone")) {
                            if(StringUtil.isEmpty(user.mPhone)){
                                select.parent().remove();
                            }
                            select.text(user.mPhone==null?"":user.mPhone);
                        } else if (attrValue.equalsIgnoreCase("note")) {
                            if(StringUtil.isEmpty(user.mNote)){
                                select.parent().remove();
                            }
                            select.text(user.mNote==null?"":user.mNote);
                        }
                    }
                }

                // 附加padding边距
                if (isAttachment) {
                    Elements pels = el.getElementsByClass("vivo_left");
                    if (0 < pels.size()) {
                        Element skel = pels.get(0);
                        String css = skel.attr("style");
                        css += "padding-left:16px;";
                        if(ViewUtil.isRtl()) {
                            skel.attr("style", skel.attr("style") + "padding-right:16px;");
                        } else {
                            skel.attr("style", css);
                        }
                    }

                    pels = el.getElementsByClass("vivo_sign");
                    if (0 < pels.size()) {
                        Element skel = pels.get(0);
                        skel.attr("style", skel.attr("style") + "border:1px solid #F2F2F2;");
                    }
                }

                // Only the first occurrence of each top-margin value is set to 0px, so the
                // signature starts flush at the top of its body.
                String res = el.outerHtml().replaceFirst("margin-top:24px;", "margin-top:0px;")
                        .replaceFirst("margin-top:12px;", "margin-top:0px;");
                // Uses the same night test as getAsset, so a night template gets a dark body
                // background and a day or forced-day template gets a white one.
                if (SystemProperties.isNightMode() && !forceDay) {
                    return "<body style='margin:0 0;padding:0 0;background-color:#2c2c2c;'>" + res + "</body>";
                } else {
                    return "<body style='margin:0 0;padding:0 0;background-color:#FFFFFF;'>" + res + "</body>";
                }
            }
        }
        return null;
    }




    /**
     * 相应的样式转换成列表
     */
    public static String getSignList(User mContactor) {
        // Always passes false, so in night mode the list uses the night template.
        String html = getAsset(false);
        Document doc = Jsoup.parse(html);

        // 联系人信息
        if (null != mContactor) {
            // 显示选择图标
            Element sign = doc.getElementById("vivo_" + String.valueOf(mContactor.mSignature));
            Element el = null == sign ? null : sign.getElementsByClass("vivo_select").first();
            if (null != el) {
                String css = el.attr("style");
                css = css.replaceFirst("display:none", "display:block");
                el.attr("style", css);
            }

            // 用户信息
            Elements items = doc.getAllElements();
            String src = "";
            // The base64 avatar is built once before the loop and reused for every avatar element.
            if (!StringUtil.isEmpty(mContactor.mAvatar)) {
                //如果用户没有头像，使用默认头像
                String mom = ImageUtils.imgToBase64(mContactor.mAvatar);
                if (!StringUtil.isEmpty(mom)) {
                    src = "data:image/png;base64," + mom;
                }
            }
            for (Element select : items) {
                String attrValue = select.attr("vivo_name");
                if (StringUtil.isEmpty(attrValue)) {
                    continue;
                }
                if ("avatar".equalsIgnoreCase(attrValue)) {
                    if (!StringUtil.isEmpty(src)) {
                        select.attr("src", src);
                    }
                } else if ("name".equalsIgnoreCase(attrValue)) {
                    // An empty field hides its parent element by replacing that parent's whole
                    // style attribute with display:none. The element stays in the document, unlike
                    // getSignById, which removes it.
                    if (!StringUtil.isEmpty(mContactor.mName)) {
                        select.text(mContactor.mName);
                    } else {
                        select.parentNode().attr("style", "display:none");
                    }
                } else if ("email".equalsIgnoreCase(attrValue)) {
                    if (!StringUtil.isEmpty(mContactor.mEmail)) {
                        select.text(mContactor.mEmail);
                    } else {
                        select.parentNode().attr("style", "display:none");
                    }
                } else if ("company".equalsIgnoreCase(attrValue)) {
                    if (!StringUtil.isEmpty(mContactor.mCompany)) {
                        select.text(mContactor.mCompany);
                    } else {
                        select.parentNode().attr("style", "display:none");
                    }
                } else if ("job".equalsIgnoreCase(attrValue)) {
                    if (!StringUtil.isEmpty(mContactor.mJob)) {
                        select.text(mContactor.mJob);
                    } else {
                        select.parentNode().attr("style", "display:none");
                    }
                } else if ("phone".equalsIgnoreCase(attrValue)) {
                    if (!StringUtil.isEmpty(mContactor.mPhone)) {
                        select.text(mContactor.mPhone);
                    } else {
                        select.parentNode().attr("style", "display:none");
                    }
                } else if ("address".equalsIgnoreCase(attrValue)) {
                    if (!StringUtil.isEmpty(mContactor.mAddress)) {
                        select.text(mContactor.mAddress);
                    } else {
                        select.parentNode().attr("style", "display:none");
                    }
                } else if ("note".equalsIgnoreCase(attrValue)) {
                    if (!StringUtil.isEmpty(mContactor.mNote)) {
                        select.text(mContactor.mNote);
                    } else {
                        select.parentNode().attr("style", "display:none");
                    }
                }
            }
        }
        // Returns the whole serialized document; with a null user it is just the parsed template
        // with no details filled in.
        return  doc.toString();
    }

}
