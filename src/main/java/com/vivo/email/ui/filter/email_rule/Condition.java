/*
 * Holds up to six optional text conditions on subject, sender and receiver. It tests a message
 * against all of the set conditions together, renders them as a summary line, turns them into list
 * items, and stores them as JSON. A null field means that condition is unset. toJsonString writes
 * both the named keys and the single-letter keys of CompatOldNonKeepData plus a WPP flag of 1.
 * fromJson therefore reads flagged data straight into Condition and reads unflagged data through
 * the single-letter keys.
 */
package com.vivo.email.ui.filter.email_rule;

import android.content.res.Resources;

import androidx.annotation.Keep;

import com.android.email.EmailApplication;
import com.android.emailcommon.mail.Address;
import com.android.emailcommon.provider.EmailContent;
import com.android.mail.utils.EmailLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.email.R;
import com.vivo.email.data.bean.item.ConditionItem;
import com.vivo.email.dataProxy.AppDataFactory;
import com.vivo.email.ui.filter.ConditionInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Keep
public class Condition implements ConditionInterface {

    private static final String LOG_TAG = "Condition";

    /**
     * Labels in the same order as the contents array built in getConditionWithAnd; index i of one
     * pairs with index i of the other, so both must be reordered together.
     */
    private static final int[] CONDITIONS_RES = {
            R.string.condition_title_contain_label,
            R.string.condition_title_not_contain_label,
            R.string.condition_sender_contain_label,
            R.string.condition_sender_not_contain_label,
            R.string.condition_receiver_contain_label,
            R.string.condition_receiver_not_contain_label
    };

    String titleContains;
    String titleNotContains;
    String senderContains;
    String senderNotContains;
    String receiverContains;
    String receiverNotContains;

    /**
     * Input that is not parseable JSON, or not a JSON object, yields an empty Condition instead of
     * an exception; that empty Condition matches no message in filter.
     */
    public static Condition fromJson(String json, Gson gson) {
        JsonObject jsonObject = null;
        try {
            jsonObject = JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            EmailLog.i(LOG_TAG, "[Condition] parse json failed.", e);
            return new Condition();
        }

        // WPP equal to 1 marks data written by toJsonString, whose named keys Gson maps directly
        // onto Condition's fields. Anything else is read through the single-letter keys.
        JsonElement wPP = jsonObject.get("WPP");
        if (wPP != null && wPP.getAsInt() == 1) {
            return gson.fromJson(jsonObject, Condition.class);
        } else {
            CompatOldNonKeepData compatCondition = gson.fromJson(jsonObject, CompatOldNonKeepData.class);
            return compatCondition.toStandardCondition();
        }
    }

    /**
     * Every set condition must pass (logical AND), and the method returns false at the first that
     * fails. It returns true only if at least one condition was counted, so a Condition with every
     * field null matches nothing. Matching is case-sensitive String.contains, so titleContains
     * "invoice" rejects the subject "Invoice 42".
     */
    @Override
    public boolean filter(EmailContent.Message message) {
        boolean hasOneValidCondition = false;
        // An empty titleContains still counts as a condition and passes any non-null subject,
        // because contains("") is true; a null subject fails it.
        if (titleContains != null) {
            hasOneValidCondition = true;
            if (message.mSubject == null || !message.mSubject.contains(titleContains)) {
                return false;
            }
        }

        if (titleNotContains != null) {
            hasOneValidCondition = true;
            if (message.mSubject != null && message.mSubject.contains(titleNotContains)) {
                return false;
            }
        }

        // Unlike the title checks, an empty senderContains is ignored. If mFrom parses to no
        // addresses, this condition neither fails the message nor counts toward the result.
        if (senderContains != null && !senderContains.isEmpty()) {
            if (message.mFrom == null) {
                return false;
            }

            Address[] addresses = Address.parse(message.mFrom);
            if (addresses.length > 0) {
                boolean result = false;
                // One matching address is enough: either the raw address contains the text, or the
                // display name resolved from contacts (given the parsed personal name) does. The
                // contact lookup runs only when the address itself does not match.
                for (Address address : addresses) {
                    String senderAddress = address.getAddress();
                    if (senderAddress.contains(senderContains)) {
                        result = true;
                        break;
                    } else {
                        String displayName = AppDataFactory.getContactsDb().resolveDisplayName(
                                senderAddress, address.getPersonal());
                        if (displayName != null
                                && !displayName.isEmpty()
                                && displayName.contains(senderContains)) {
                            result = true;
                            break;
                        }
                    }
                }

                if (!result) return false; // match one is ok
                hasOneValidCondition = true;
            }
        }

        // Counts as a condition even when mFrom is null, in which case nothing can fail it.
        // Otherwise any address, or any resolved display name, containing the text rejects the
        // message.
        if (senderNotContains != null) {
            hasOneValidCondition = true;
            if (message.mFrom != null) {
                Address[] addresses = Address.parse(message.mFrom);
                if (addresses.length > 0) {
                    for (Address address : addresses) {
                        String senderAddress = address.getAddress();
                        if (senderAddress.contains(senderNotContains)) {
                            return false;
                        } else {
                            String displayName = AppDataFactory.getContactsDb().resolveDisplayName(
                                    senderAddress, address.getPersonal());
                            if (displayName != null
                                    && !displayName.isEmpty()
                                    && displayName.contains(senderNotContains)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }

        // Same rules as senderContains, applied to the mTo recipients.
        if (receiverContains != null && !receiverContains.isEmpty()) {
            if (message.mTo == null) {
                return false;
            }

            Address[] addresses = Address.parse(message.mTo);
            if (addresses.length > 0) {
                boolean result = false;
                for (Address address : addresses) {
                    String receiverAddress = address.getAddress();
                    if (receiverAddress.contains(receiverContains)) {
                        result = true;
                        break;
                    } else {
                        String displayName = AppDataFactory.getContactsDb().resolveDisplayName(
                                receiverAddress, address.getPersonal());
                        if (displayName != null
                                && !displayName.isEmpty()
                                && displayName.contains(receiverContains)) {
                            result = true;
                            break;
                        }
                    }
                }

                if (!result) return false;
                hasOneValidCondition = true;
            }
        }

        // Same rules as senderNotContains, applied to the mTo recipients.
        if (receiverNotContains != null) {
            hasOneValidCondition = true;
            if (message.mTo != null) {
                Address[] addresses = Address.parse(message.mTo);
                if (addresses.length > 0) {
                    for (Address address : addresses) {
                        String receiverAddress = address.getAddress();
                        if (receiverAddress.contains(receiverNotContains)) {
                            return false;
                        } else {
                            String displayName = AppDataFactory.getContactsDb().resolveDisplayName(
                                    receiverAddress, address.getPersonal());
                            if (displayName != null
                                    && !displayName.isEmpty()
                                    && displayName.contains(receiverNotContains)) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return hasOneValidCondition;
    }

    /**
     * Joins each non-null condition as its label, a colon and the value, separated by commas, and
     * uses full-width punctuation when the default language starts with zh. An empty value shows
     * its label alone. In English, titleContains "a" with senderContains "" gives "<title label>:
     * a, <sender label>" once the trailing comma is stripped.
     */
    public String getConditionWithAnd() {
        String defaultLanguage = Locale.getDefault().getLanguage();
        String colon = ": ";
        String comma = ", ";
        if (defaultLanguage != null && defaultLanguage.startsWith("zh")) {
            colon = "：" + " ";
            comma = "，" + " ";
        }
        StringBuilder conditionBuilder = new StringBuilder();
        Resources res = EmailApplication.INSTANCE.getResources();
        String[] contents = {titleContains, titleNotContains, senderContains, senderNotContains,
                receiverContains, receiverNotContains};
        for (int i = 0; i < CONDITIONS_RES.length && i < contents.length; i++) {
            if (contents[i] == null) continue;
            if (contents[i].length() == 0) {
                conditionBuilder.append(new StringBuilder(res.getString(CONDITIONS_RES[i])).append(comma));
            } else {
                conditionBuilder.append(new StringBuilder(res.getString(CONDITIONS_RES[i]))
                        .append(colon)
                        .append(contents[i])
                        .append(comma));
            }
        }
        // Drops the final separator; when nothing was appended the builder stays empty and an
        // empty string is returned.
        if (conditionBuilder.toString().endsWith(comma)) {
            conditionBuilder.delete(conditionBuilder.length() - comma.length(), conditionBuilder.length());
        }
        return conditionBuilder.toString();
    }

    public void setReceiverNotContains(String receiverNotContains) {
        this.receiverNotContains = receiverNotContains;
    }

    public void setRecieverContains(String receiverContains) {
        this.receiverContains = receiverContains;
    }

    public void setSenderContains(String senderContains) {
        this.senderContains = senderContains;
    }

    public void setSenderNotContains(String senderNotContains) {
        this.senderNotContains = senderNotContains;
    }

    public void setTitleContains(String titleContains) {
        this.titleContains = titleContains;
    }

    public void setTitleNotContains(String titleNotContains) {
        this.titleNotContains = titleNotContains;
    }

    /**
     * Types 1, 2, 3, 4, 6 and 7 are the codes that ConditionAdapter offers in getAvailableTypes
     * and maps back in toCondition; type 5 is never produced here. Empty strings become items, and
     * only null fields are skipped.
     */
    public List<ConditionItem> toItems() {
        List<ConditionItem> items = new ArrayList<>();
        if (titleContains != null)
            items.add(new ConditionItem(1, titleContains));
        if (titleNotContains != null)
            items.add(new ConditionItem(2, titleNotContains));
        if (senderContains != null)
            items.add(new ConditionItem(3, senderContains));
        if (senderNotContains != null)
            items.add(new ConditionItem(4, senderNotContains));
        if (receiverContains != null)
            items.add(new ConditionItem(6, receiverContains));
        if (receiverNotContains != null)
            items.add(new ConditionItem(7, receiverNotContains));
        return items;
    }

    /**
     * from() fills the single-letter fields and the inherited named fields, and Gson serializes
     * both sets. WPP 1 is added afterwards so fromJson takes the direct path when reading this
     * data back.
     */
    public String toJsonString(Gson gson) {
        JsonElement jsonElement = gson.toJsonTree(CompatOldNonKeepData.from(this));
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        jsonObject.addProperty("WPP", 1);
        return gson.toJson(jsonObject);
    }

    /**
     * True when every field is null or empty; whitespace-only text counts as content here,
     * although toCondition drops such values earlier.
     */
    public boolean verifyIsEmpty() {
        return (titleContains == null || titleContains.isEmpty()) &&
                (titleNotContains == null || titleNotContains.isEmpty()) &&
                (senderContains == null || senderContains.isEmpty()) &&
                (senderNotContains == null || senderNotContains.isEmpty()) &&
                (receiverContains == null || receiverContains.isEmpty()) &&
                (receiverNotContains == null || receiverNotContains.isEmpty());
    }
    /**
     * Extends Condition so that one serialized object carries both the inherited named keys and
     * the single-letter keys a to f.
     */
    @Keep
    public static class CompatOldNonKeepData extends Condition {

        // Field names are the JSON keys of previously stored data
        public String a;
        public String b;
        public String c;
        public String d;
        public String e;
        public String f;

        /**
         * Copies each value into both its single-letter field and its matching inherited named
         * field, so both keys appear in the JSON.
         */
        public static CompatOldNonKeepData from(Condition condition) {
            CompatOldNonKeepData data = new CompatOldNonKeepData();
            data.a = data.titleContains = condition.titleContains;
            data.b = data.titleNotContains = condition.titleNotContains;
            data.c = data.senderContains = condition.senderContains;
            data.d = data.senderNotContains = condition.senderNotContains;
            data.e = data.receiverContains = condition.receiverContains;
            data.f = data.receiverNotContains = condition.receiverNotContains;
            return data;
        }

        /**
         * Reads only the single-letter fields, mapping a to f onto the six conditions in the same
         * order as from(); the inherited named fields are not consulted.
         */
        public Condition toStandardCondition() {
            Condition condition = new Condition();
            condition.titleContains = a;
            condition.titleNotContains = b;
            condition.senderContains = c;
            condition.senderNotContains = d;
            condition.receiverContains = e;
            condition.receiverNotContains = f;
            return condition;
        }

    }

}
