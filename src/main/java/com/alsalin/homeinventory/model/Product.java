/*
 * Carries one product between the add-and-edit form and the database. Every field has a getter and
 * setter that store and return the value as given, with no validation, parsing or copying.
 */
package com.alsalin.homeinventory.model;

/**
 * One row of the Product table. Location, Category, Collection and Tags hold SubCategory ids as
 * text. A new product's id is null, so the database assigns the row its own.
 */
public class Product {
    /**
     * getId returns null for a product not yet stored, so unboxing it into an int throws
     * NullPointerException.
     */
    private Integer id;
    private String name;
    private String make;
    private String model;
    private String serial_Number;
    private String condition;
    private String purchased_From;
    /**
     * Price and value are free text: nothing here parses them, so "30" and "abc" are both kept
     * unchanged.
     */
    private String purchase_Price;
    private String purchase_Date;
    /**
     * Quantity is the one plain int, so a new Product reads 0 here until it is set, while id reads
     * null.
     */
    private int quantity;
    private String value;
    /**
     * In the tests, a kettle filed under the seeded Kitchen, Tools and Winter sub-categories and
     * tagged Gift holds "1", "2", "3" and "4" in these four fields.
     */
    private String location;
    private String category;
    private String collection;
    /**
     * One text column for the tags; a product saved after its only tag was removed holds the empty
     * string here.
     */
    private String tags;
    /**
     * Encoded picture bytes, stored and returned by reference like Category's image.
     */
    private byte[] image;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerial_Number() {
        return serial_Number;
    }

    public void setSerial_Number(String serial_Number) {
        this.serial_Number = serial_Number;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getPurchased_From() {
        return purchased_From;
    }

    public void setPurchased_From(String purchased_From) {
        this.purchased_From = purchased_From;
    }

    public String getPurchase_Price() {
        return purchase_Price;
    }

    public void setPurchase_Price(String purchase_Price) {
        this.purchase_Price = purchase_Price;
    }

    public String getPurchase_Date() {
        return purchase_Date;
    }

    public void setPurchase_Date(String purchase_Date) {
        this.purchase_Date = purchase_Date;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
