/*
 * Defines one line of an order being edited, as a Parcelable, so a list of them can travel between
 * screens in a Bundle. Each instance carries the product id, an image string, the title, the unit
 * price and the quantity, plus the two order-wide totals allNumber and allPrice. ActOrderEditor
 * reads those totals from the last item of the list it receives, and reads id and number from
 * every item to build the request's product array. Writing and reading the Parcel must use the
 * same field order.
 */
package com.milanix.hua.order.module;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderEditorData implements Parcelable {

    private int id;

    private String images;

    private String title;

    private double price;

    private int number;

    /**
     * Order-wide item count, not this line's quantity; only the last item's value is shown by
     * ActOrderEditor.
     */
    private int allNumber;

    /**
     * Order-wide total before any coupon; ActOrderEditor takes it from the last item and subtracts
     * the coupon quota from it.
     */
    private double allPrice;

    public OrderEditorData(int id, String images, String title, double price, int number, int allNumber, double allPrice) {
        this.id = id;
        this.images = images;
        this.title = title;
        this.price = price;
        this.number = number;
        this.allNumber = allNumber;
        this.allPrice = allPrice;
    }

    public int getId() {
        return id;
    }

    public int getAllNumber() {
        return allNumber;
    }

    public void setAllNumber(int allNumber) {
        this.allNumber = allNumber;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel has no field names, so the constructor below must read in exactly this order:
        // images, title, price, number, allNumber, id, allPrice; moving or adding one field here
        // means changing both.
        parcel.writeString(this.images);
        parcel.writeString(this.title);
        parcel.writeDouble(this.price);
        parcel.writeInt(this.number);
        parcel.writeInt(this.allNumber);
        parcel.writeInt(this.id);
        parcel.writeDouble(this.allPrice);
    }

    /**
     * Mirrors writeToParcel step by step; reading id before allNumber, for example, would swap the
     * two ints.
     */
    protected OrderEditorData(Parcel parcel) {
        this.images = parcel.readString();
        this.title = parcel.readString();
        this.price = parcel.readDouble();
        this.number = parcel.readInt();
        this.allNumber = parcel.readInt();
        this.id = parcel.readInt();
        this.allPrice = parcel.readDouble();
    }

    /**
     * Parcelable requires this static CREATOR; it is what rebuilds items when a list is read back
     * with getParcelableArrayList.
     */
    public static final Creator<OrderEditorData> CREATOR = new Creator<OrderEditorData>() {
        @Override
        public OrderEditorData createFromParcel(Parcel parcel) {
            return new OrderEditorData(parcel);
        }

        @Override
        public OrderEditorData[] newArray(int size) {
            return new OrderEditorData[size];
        }
    };
}
