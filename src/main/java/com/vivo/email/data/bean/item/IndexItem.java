/*
 * A letter header row in the contact list. It holds the letter and a count that stays 0 until
 * setCount is called.
 */
package com.vivo.email.data.bean.item;

/**
 * 字母索引栏，显示索引字母名字
 */

public class IndexItem extends ContactListItem {
    String index;
    int count ;

    public IndexItem(String index) {
        this.index = index;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String getIndex() {
        return index;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
