/*
 * Immutable protobuf message for client details: an int32 type at tag 1, an int64 p at tag 2 and a
 * version string at tag 3. ADAPTER encodes and decodes it through the Wire library by reading the
 * @WireField annotations. Builder collects the fields and build() creates the message, while
 * newBuilder() goes the other way and carries any unknown tags along, so they survive a decode and
 * re-encode.
 */
package com.veltezo.tatracker.model.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

public final class ClientInfo extends Message<ClientInfo, ClientInfo.Builder> {
  public static final ProtoAdapter<ClientInfo> ADAPTER = ProtoAdapter.newMessageAdapter(ClientInfo.class);

  private static final long serialVersionUID = 0L;

  /**
   * The constructors do not substitute these defaults for null arguments, so a field that was
   * never set stays null.
   */
  public static final Integer DEFAULT_CLIENTTYPE = 0;

  public static final Long DEFAULT_P = 0L;

  public static final String DEFAULT_VERSION = "";

  /**
   * 客户端类型
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer clientType;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long p;

  /**
   * 版本号
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String version;

  public ClientInfo(Integer clientType, Long p, String version) {
    this(clientType, p, version, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the bytes of tags this class does not declare; the short constructor
   * passes ByteString.EMPTY.
   */
  public ClientInfo(Integer clientType, Long p, String version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.clientType = clientType;
    this.p = p;
    this.version = version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.clientType = clientType;
    builder.p = p;
    builder.version = version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ClientInfo)) return false;
    ClientInfo o = (ClientInfo) other;
    // Unknown fields take part in equality, so two messages with equal declared fields but
    // different extra tags are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(clientType, o.clientType)
        && Internal.equals(p, o.p)
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache in the Message base class where 0 means not yet computed, so a real hash
    // of 0 is recomputed on every call; the result is ((u*37+c)*37+p)*37+v, with each null field
    // counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (clientType != null ? clientType.hashCode() : 0);
      result = result * 37 + (p != null ? p.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ClientInfo, Builder> {
    public Integer clientType;

    public Long p;

    public String version;

    public Builder clientType(Integer clientType) {
      this.clientType = clientType;
      return this;
    }

    public Builder p(Long p) {
      this.p = p;
      return this;
    }

    public Builder version(String version) {
      this.version = version;
      return this;
    }

    @Override
    public ClientInfo build() {
      return new ClientInfo(clientType, p, version, super.buildUnknownFields());
    }
  }
}
