/*
 * Holds two color strings, primary and secondary, for user-helper elements. Builder starts from
 * fixed defaults, and each setter keeps a new value only if Color.parseColor accepts it. A built
 * scheme therefore holds colors that are either defaults or parseable. A Parcel round trip writes
 * primary then secondary and reads them back in that order.
 */
package es.zaltaren.sdk.userhelper;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public final class UserHelperColorScheme implements Parcelable {

    public String primaryColor;
    public String secondaryColor;

    public UserHelperColorScheme(Parcel parcel) {
        // Runs the Builder constructor first, so the fields briefly hold the defaults. A null
        // string read from the Parcel then becomes an empty string, not the default.
        this(new Builder());
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        String primary = parcel.readString();
        primaryColor = primary != null ? primary : "";
        String secondary = parcel.readString();
        secondaryColor = secondary != null ? secondary : "";
    }

    public UserHelperColorScheme(Builder builder) {
        this.primaryColor = builder.getPrimaryColor();
        this.secondaryColor = builder.getSecondaryColor();
    }

    public UserHelperColorScheme(Builder builder, DefaultConstructorMarker marker) {
        this(builder);
    }

    public final String getPrimaryColor() {
        return primaryColor;
    }

    public final String getSecondaryColor() {
        return secondaryColor;
    }

public static final CREATOR CREATOR = new CREATOR(null);

@Override
public int describeContents() {
        return 0;
        }

@Override
public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "parcel");
        dest.writeString(this.primaryColor);
        dest.writeString(this.secondaryColor);
        }


public static final class Builder {

    public String primaryColor = "#1b3278";
    public String secondaryColor = "#ffffff";

    public final String getPrimaryColor() {
        return primaryColor;
    }

    public final String getSecondaryColor() {
        return secondaryColor;
    }


    public final Builder setPrimaryColor(String primaryColor) {
        Intrinsics.checkNotNullParameter(primaryColor, "primaryColor");

        // Color.parseColor throws for text it cannot parse. The catch drops the exception and
        // leaves the previous value, so "not-a-color" keeps "#1b3278". A null argument already
        // fails the Intrinsics check above.
        try {
            Color.parseColor(primaryColor);
            this.primaryColor = primaryColor;
        } catch (RuntimeException e) {}
        return this;
    }

    public final Builder setSecondaryColor(String secondaryColor) {
        Intrinsics.checkNotNullParameter(secondaryColor, "secondaryColor");

        try {
            Color.parseColor(secondaryColor);
            this.secondaryColor = secondaryColor;
        } catch (RuntimeException e) {}
        return this;
    }

    public final UserHelperColorScheme build() {
        // Goes through the marker constructor, which only delegates to the Builder constructor.
        return new UserHelperColorScheme(this, null);
    }
}

/**
 * The static field CREATOR holds one instance of this class, which Android's Parcelable mechanism
 * uses to rebuild schemes from a Parcel.
 */
public static final class CREATOR implements Parcelable.Creator<UserHelperColorScheme> {
    public CREATOR() {
    }

    public CREATOR(DefaultConstructorMarker marker) {
        this();
    }

    public UserHelperColorScheme createFromParcel(Parcel parcel) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        return new UserHelperColorScheme(parcel);
    }

    public UserHelperColorScheme[] newArray(int size) {
        return new UserHelperColorScheme[size];
    }
}

}
