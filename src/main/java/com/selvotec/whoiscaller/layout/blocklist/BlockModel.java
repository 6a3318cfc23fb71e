/*
 * Holds one blocked entry as a name and a contact number, plus an image string that only the
 * setter fills.
 */
package com.selvotec.whoiscaller.layout.blocklist;

public class BlockModel {

    private String name;
    private String contact;
    private String user_image;

    /**
     * user_image is not set here and stays null until setUser_image is called.
     */
    public BlockModel(String name, String contact_number) {
        this.name = name;
        this.contact = contact_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The getter and setter pair work on the field named contact.
     */
    public String getContact_number() {
        return contact;
    }

    public void setContact_number(String contact_number) {
        this.contact = contact_number;
    }

    public String getUser_image() {
        return user_image;
    }

    public void setUser_image(String user_image) {
        this.user_image = user_image;
    }


}
