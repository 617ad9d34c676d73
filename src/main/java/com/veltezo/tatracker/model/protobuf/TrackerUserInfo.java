/*
 * Immutable Wire protobuf message with three optional int32 fields and three optional string
 * fields on tags 1 to 6, which also carries the bytes of any tags it doesn't declare. Instances
 * come from the nested Builder's build(), from the constructors, or from ADAPTER when decoding,
 * and newBuilder() turns an instance back into a Builder holding the same values and unknown
 * bytes. equals and hashCode cover exactly those six fields plus the unknown bytes, and hashCode
 * is computed once and then cached.
 */
package com.veltezo.tatracker.model.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

public final class TrackerUserInfo extends Message<TrackerUserInfo, TrackerUserInfo.Builder> {
    /**
     * Created by reflection over the annotations and the Builder's matching public fields, and
     * shared by every instance for encoding and decoding.
     */
    public static final ProtoAdapter<TrackerUserInfo> ADAPTER = ProtoAdapter.newMessageAdapter(TrackerUserInfo.class);

    private static final long serialVersionUID = 0L;

    /**
     * build() never applies these defaults, so an unset Integer field is null, and callers must
     * check for null before unboxing userId, bookCity or locationCity.
     */
    public static final Integer DEFAULT_USERID = 0;
    public static final Integer DEFAULT_BOOKCITY = 0;
    public static final Integer DEFAULT_LOCATIONCITY = 0;
    public static final String DEFAULT_SESSIONID = "";
    public static final String DEFAULT_LAT = "";
    public static final String DEFAULT_LNG = "";

    /**
     * With INT32, a negative value is encoded as a ten-byte varint, so negative numbers cost more
     * space on the wire than small positive ones.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer userId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer bookCity;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer locationCity;

    /**
     * The three string fields are carried as UTF-8 text, with no parsing or range check in this
     * class.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionId;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String lat;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String lng;

    public TrackerUserInfo(Integer userId, Integer bookCity, Integer locationCity, String sessionId, String lat, String lng) {
        this(userId, bookCity, locationCity, sessionId, lat, lng, ByteString.EMPTY);
    }

    /**
     * Three Integer parameters followed by three String parameters means arguments swapped within
     * either group still compile. The order must match the call in build().
     */
    public TrackerUserInfo(Integer userId, Integer bookCity, Integer locationCity, String sessionId, String lat, String lng, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.bookCity = bookCity;
        this.locationCity = locationCity;
        this.sessionId = sessionId;
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = userId;
        builder.bookCity = bookCity;
        builder.locationCity = locationCity;
        builder.sessionId = sessionId;
        builder.lat = lat;
        builder.lng = lng;
        // Re-attaching the unknown bytes keeps unrecognized tags when the copy is edited and
        // rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TrackerUserInfo)) return false;
        TrackerUserInfo o = (TrackerUserInfo) other;
        // Internal.equals calls equals rather than ==, so boxed Integers above the small-value
        // cache still compare by value, and a null matches only null.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(userId, o.userId)
                && Internal.equals(bookCity, o.bookCity)
                && Internal.equals(locationCity, o.locationCity)
                && Internal.equals(sessionId, o.sessionId)
                && Internal.equals(lat, o.lat)
                && Internal.equals(lng, o.lng);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Folds in the fields in tag order. For example, if the unknown bytes hash to u and
            // userId is 5, the running value becomes u*37+5, because an Integer's hash is its own
            // value.
            result = unknownFields().hashCode();
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (bookCity != null ? bookCity.hashCode() : 0);
            result = result * 37 + (locationCity != null ? locationCity.hashCode() : 0);
            result = result * 37 + (sessionId != null ? sessionId.hashCode() : 0);
            result = result * 37 + (lat != null ? lat.hashCode() : 0);
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable holder whose public fields the adapter fills directly during decoding. The setters
     * chain, perform no validation and accept null to clear a field.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<TrackerUserInfo, Builder> {
        public Integer userId;

        public Integer bookCity;

        public Integer locationCity;

        public String sessionId;

        public String lat;

        public String lng;

        public Builder userId(Integer userId) {
            this.userId = userId;
            return this;
        }

        public Builder bookCity(Integer bookCity) {
            this.bookCity = bookCity;
            return this;
        }

        public Builder locationCity(Integer locationCity) {
            this.locationCity = locationCity;
            return this;
        }

        public Builder sessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public Builder lat(String lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(String lng) {
            this.lng = lng;
            return this;
        }

        @Override
        public TrackerUserInfo build() {
            // Snapshots the current builder values and the collected unknown bytes into a new
            // immutable message, in constructor parameter order.
            return new TrackerUserInfo(userId, bookCity, locationCity, sessionId, lat, lng, super.buildUnknownFields());
        }
    }
}
