/*
 * A plain holder for an index string and an int, with no logic beyond getters and setters.
 */
package com.vivo.email.data.bean.item;

public class SecondaryIndexItem{
    private String index;
    private int seceletIndex;

    public String getIndex() {
        return index;
    }

    public int getSeceletIndex() {
        return seceletIndex;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setSeceletIndex(int seceletIndex) {
        this.seceletIndex = seceletIndex;
    }
}
