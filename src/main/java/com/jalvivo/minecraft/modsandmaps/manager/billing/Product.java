/*
 * Holds one purchasable shop product and passes it between screens as a Parcelable. The parcel
 * carries the seven fields in constructor order, so writeToParcel and the Parcel constructor must
 * stay in the same order.
 */
package com.jalvivo.minecraft.modsandmaps.manager.billing;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop row: a store product id with its texts, image, coin amount and bonus. noAds marks the
 * products that also remove ads.
 */
public class Product implements Parcelable {

    private String id;
    private String description;
    private String subDescription;
    private int imageId;
    private int amount;
    private int bonus;
    private boolean noAds;

    public Product(String id, String description, String subDescription, int imageId, int amount, int bonus, boolean noAds) {
        this.id = id;
        this.description = description;
        this.subDescription = subDescription;
        this.imageId = imageId;
        this.amount = amount;
        this.bonus = bonus;
        this.noAds = noAds;
    }

    /**
     * Short form for rows with no texts or image: empty descriptions, image id 0 and noAds false.
     */
    public Product(String id, int amount, int bonus) {
        this(id, "", "", 0, amount, bonus, false);
    }

    protected Product(Parcel in) {
        // Reads back in the order writeToParcel writes: three strings, three ints, then a byte
        // where any non-zero value means noAds.
        this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readByte() != 0);
    }

    /**
     * Required by Parcelable to rebuild products, and arrays of them, from a parcel.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(description);
        dest.writeString(subDescription);
        dest.writeInt(imageId);
        dest.writeInt(amount);
        dest.writeInt(bonus);
        dest.writeByte((byte) (noAds ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        // Null is returned as an empty string; getSubDescription returns its field as it is.
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubDescription() {
        return subDescription;
    }

    public int getImageId() {
        return imageId;
    }

    public int getAmount() {
        return amount;
    }

    public int getBonus() {
        return bonus;
    }

    public boolean isNoAds() {
        return noAds;
    }
}
