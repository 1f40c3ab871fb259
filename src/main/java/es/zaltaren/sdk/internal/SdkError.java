/*
 * An Error that can be passed around as a Parcel. A Builder collects code, message, domain and
 * extras, and the constructor copies them into final fields. writeToParcel and CREATOR then write
 * and read those four values in the same order. The Builder starts with domain INTERNAL and an
 * empty Bundle, so a caller that sets only code and message still gets both.
 */
package es.zaltaren.sdk.internal;

import android.os.Bundle;
import android.os.Parcel;

import es.zaltaren.sdk.error.Error;

/**
 * The SDK's error value, made from a {@link Builder}.
 */
public class SdkError implements Error {
    public final int code;
    public final String message;
    public final Domain domain;
    public final Bundle extras;

    public SdkError(Builder builder) {
        this.code = builder.code;
        this.message = builder.message;
        this.domain = builder.domain;
        this.extras = builder.extras;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Domain getDomain() {
        return domain;
    }

    public Bundle getExtras() {
        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        // The domain is written as its enum constant name and read back through Domain.valueOf, so
        // the writing and reading sides need the same constant names.
        dest.writeString(domain.name());
        dest.writeBundle(extras);
    }

    public static final Creator<SdkError> CREATOR = new Creator<SdkError>() {
        @Override
        public SdkError createFromParcel(Parcel in) {
            Builder b = new Builder();
            b.code = in.readInt();
            b.message = in.readString();
            b.domain = Domain.valueOf(in.readString());
            // The class's own class loader is passed so the Bundle can unpack the values stored in
            // extras.
            b.extras = in.readBundle(SdkError.class.getClassLoader());
            return new SdkError(b);
        }

        @Override
        public SdkError[] newArray(int size) {
            return new SdkError[size];
        }
    };

    @Override
    public String toString() {
        return "Error{domain=" + domain + ", code=" + code + ", message='" + message + "'}";
    }

    public static class Builder {
        public int code;
        public String message;
        public Domain domain = Domain.INTERNAL;
        public Bundle extras = new Bundle();
    }
}
