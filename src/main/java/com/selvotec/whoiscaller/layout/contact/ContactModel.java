/*
 * Holds one contact for the contacts list. Every field is set once in the constructor and only
 * read after that.
 */
package com.selvotec.whoiscaller.layout.contact;

/**
 * One device contact: the letter it is indexed under, its number and its name. The photo URI is
 * taken but not kept, since nothing shows it.
 */
public class ContactModel {

    private String index;
    private String phone;
    private String name;

    /**
     * Any photoUri value, null included, is ignored.
     */
    public ContactModel(String index, String phone, String name, String photoUri) {
        this.index = index;
        this.phone = phone;
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }
}
