/*
 * A mutable holder filled through setters: each field stays null until set. getType returns 1
 * instead of the base class's 2, so the detail list treats this row as its head.
 */
package com.vivo.email.data.bean.item;

/**
 * Head row of a contact's detail: avatar, name, first email, company and title.
 */
public class ContactDetailHeadItem extends ContactDetailBaseItem {
    private String avatar;
    private String name;
    private String firstEmail;
    private String company;
    private String companyTitle;

    /**
     * This override separates the head row from field rows, which keep the base value 2.
     */
    @Override
    public int getType() {
        return 1;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstEmail() {
        return firstEmail;
    }

    public void setFirstEmail(String firstEmail) {
        this.firstEmail = firstEmail;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }
}
