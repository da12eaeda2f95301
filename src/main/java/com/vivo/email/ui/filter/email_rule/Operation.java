/*
 * Holds what a filter rule does to a matching message: a target folder id, its display name, and
 * read and star flags. It is stored as JSON. toJsonString writes through CompatOldNonKeepData and
 * adds a "WPP" marker. fromJson reads marked JSON straight into Operation and reads anything else
 * through the a/b/c/d mapping. operate applies the folder move and the read flag to a message.
 */
package com.vivo.email.ui.filter.email_rule;

import androidx.annotation.Keep;

import com.android.emailcommon.provider.EmailContent;
import com.android.mail.utils.EmailLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.email.ui.filter.OperateInterface;

@Keep
public class Operation implements OperateInterface {

    private static final String LOG_TAG = "Operation";


    /*规则移动邮件到某个目的文件夹*/
    long moveTo;
    /*display use*/
    String moveToName;

    /*规则标记为已读*/
    boolean markRead;

    /*规则标记为星标*/
    boolean markStar;

    public Operation() {
        // -1 means no target folder; operate skips any value that is not positive.
        this.moveTo = -1;
    }

    public static Operation fromJson(String jsonStr, Gson gson) {
        JsonObject obj;
        // Unparseable text, or JSON that is not an object, yields a default Operation with no
        // folder and both flags off.
        try {
            JsonElement parse = JsonParser.parseString(jsonStr);
            obj = parse.getAsJsonObject();
        } catch (Exception e) {
            EmailLog.i(LOG_TAG, "[Condition] parse json failed.", e);
            return new Operation();
        }
        JsonElement wpp = obj.get("WPP");
        // Only a "WPP" value of 1 reads the standard field names; a missing marker or any other
        // number goes through the a/b/c/d mapping.
        if (wpp != null && wpp.getAsInt() == 1) {
            return gson.fromJson(obj, Operation.class);
        } else {
            CompatOldNonKeepData compatCondition = gson.fromJson(obj, CompatOldNonKeepData.class);
            return compatCondition.toStandardCondition();
        }
    }

    public long getMoveTo() {
        return moveTo;
    }

    public String getMoveToName() {
        return moveToName;
    }

    public boolean isMarkRead() {
        return markRead;
    }

    public boolean isMarkStar() {
        return markStar;
    }

    @Override
    public void operate(EmailContent.Message message) {
        // Only a positive id moves the message; 0 and -1 leave mailboxKey unchanged.
        if (moveTo != -1L && moveTo > 0) {
            message.mailboxKey = moveTo;
        }
        // A rule with no folder marks the message read (EmailRuleEditFragment.setMoveToFolder).
        if (markRead) {
            message.mFlagRead = true;
        }
    }

    public Operation setMarkRead(boolean markRead) {
        this.markRead = markRead;
        return this;
    }

    public Operation setMoveTo(long moveTo) {
        this.moveTo = moveTo;
        return this;
    }

    public void setMoveToName(String moveToName) {
        this.moveToName = moveToName;
    }

    public String toJsonString(Gson gson) {
        // Gson writes the subclass together with its inherited fields, so the output holds both
        // the a/b/c/d keys and the Operation field keys.
        JsonObject obj = gson.toJsonTree(CompatOldNonKeepData.from(this)).getAsJsonObject();
        obj.addProperty("WPP", 1);
        return gson.toJson(obj);
    }

    /**
     * 兼容旧数据：旧格式的 JSON 以字段名 a/b/c/d 保存，
     * 这些字段名即 JSON 的 key，不能改名；此类负责与标准 Operation 之间互相映射。
     */
    @Keep
    public static class CompatOldNonKeepData extends Operation {
        public boolean a;
        public boolean b;
        public long c;
        public String d;

        public CompatOldNonKeepData() {
            // Keeps -1 as the no-folder value when old JSON has no c key.
            c = -1L;
        }

        public static CompatOldNonKeepData from(Operation data) {
            CompatOldNonKeepData newData = new CompatOldNonKeepData();
            newData.a = data.markRead;
            newData.b = data.markStar;
            newData.c = data.moveTo;
            newData.d = data.moveToName;

            // The inherited fields are filled as well, so the object also holds the same values
            // under the Operation fields.
            newData.markRead = newData.a;
            newData.markStar = newData.b;
            newData.moveTo = newData.c;
            newData.moveToName = newData.d;
            return newData;
        }

        /**
         * Copies the a/b/c/d values into a new plain Operation.
         */
        public Operation toStandardCondition() {
            Operation condition = new Operation();
            condition.markRead = a;
            condition.markStar = b;
            condition.moveTo = c;
            condition.moveToName = d;
            return condition;
        }
    }
}
