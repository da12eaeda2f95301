/*
 * Holds one labelled field of a contact being appended or edited: the text value, a content type
 * from 1 to 9, and the string resource used as its title. The typed constructor picks the title
 * from the type, and the setters can override any of the three later. The constant 2 passed to the
 * parent is the same for every instance.
 */
package com.vivo.email.data.bean.item;

import com.vivo.email.R;

public class AppendAndEditContentItem extends AppendAndEditItem {

    /**
     * Not set by either constructor, so it stays 0 until setFrom is called.
     */
    private int from;
    String value;
    int contentType;
    int title;

    /**
     * Leaves value null and both contentType and title at 0.
     */
    public AppendAndEditContentItem() {
        super(2);
    }

    public AppendAndEditContentItem(String value, int appendContactType) {
        super(2);
        this.value = value;
        this.contentType = appendContactType;

        // 根据内容类型选择标题资源
        switch (appendContactType) {
            case 1:
                title = R.string.append_contact_name;
                break;
            case 2:
                title = R.string.append_contact_company;
                break;
            case 3:
                title = R.string.append_contact_company_title;
                break;
            case 4:
                title = R.string.append_contact_email;
                break;
            case 5:
                title = R.string.append_contact_phone;
                break;
            case 6:
                title = R.string.append_contact_we_chat;
                break;
            case 7:
                title = R.string.append_contact_qq;
                break;
            case 8:
                title = R.string.append_contact_company_address;
                break;
            case 9:
                title = R.string.append_contact_remark;
                break;
            default:
                break;
        }
    }

    public int getContentType() {
        return contentType;
    }

    public int getFrom() {
        return from;
    }

    public int getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Leaves out the from field.
     */
    @Override
    public String toString() {
        return "AppendAndEditContentItem{" +
                "title=" + title +
                ", value='" + value + '\'' +
                ", contentType=" + contentType +
                '}';
    }
}
