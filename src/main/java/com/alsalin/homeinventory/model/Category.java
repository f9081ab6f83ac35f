/*
 * Plain holder for one category: id, name, detail text and image bytes, each stored and returned
 * exactly as given, with no checks.
 */
package com.alsalin.homeinventory.model;

/**
 * One row of the Category table.
 */
public class Category {
    private int id;
    private String name;
    private String detail;
    /**
     * The setter stores the caller's array itself and the getter returns it, so later writes to
     * that array show through here.
     */
    private byte[] image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
