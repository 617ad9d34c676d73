/*
 * Immutable protobuf message carrying a device's network details (ip, mac, network type and
 * carrier, all strings at tags 1 to 4), and it is embedded in DeviceProfile at tag 5. Wire's
 * ADAPTER serializes it from the annotated fields. Builder's chained setters collect values for
 * build(), and newBuilder() reloads a Builder from an existing instance, unknown tags included.
 */
package com.veltezo.tatracker.model.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

/**
 * 网络信息
 */
public final class NetWorkInfo extends Message<NetWorkInfo, NetWorkInfo.Builder> {
  public static final ProtoAdapter<NetWorkInfo> ADAPTER = ProtoAdapter.newMessageAdapter(NetWorkInfo.class);

  private static final long serialVersionUID = 0L;

  /**
   * These empty-string defaults are not applied on construction, so an unset field stays null in
   * the message.
   */
  public static final String DEFAULT_IP = "";

  public static final String DEFAULT_MAC = "";

  public static final String DEFAULT_NETWORKTYPE = "";

  public static final String DEFAULT_CARRIER = "";

  /**
   * Tag numbers are the wire identity of each field; changing one makes previously encoded data
   * decode into the wrong field or be kept as unknown.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ip;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String mac;

  /**
   * 网络数据标识
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String networkType;

  /**
   * 网络运营商
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String carrier;

  public NetWorkInfo(String ip, String mac, String networkType, String carrier) {
    this(ip, mac, networkType, carrier, ByteString.EMPTY);
  }

  /**
   * Passing ADAPTER to the base Message lets it encode through this class's adapter, and it keeps
   * the extra tags so they are written back out.
   */
  public NetWorkInfo(String ip, String mac, String networkType, String carrier, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ip = ip;
    this.mac = mac;
    this.networkType = networkType;
    this.carrier = carrier;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ip = ip;
    builder.mac = mac;
    builder.networkType = networkType;
    builder.carrier = carrier;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetWorkInfo)) return false;
    NetWorkInfo o = (NetWorkInfo) other;
    // Comparison starts with the unknown fields, then checks each declared field, with null
    // matching only null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ip, o.ip)
        && Internal.equals(mac, o.mac)
        && Internal.equals(networkType, o.networkType)
        && Internal.equals(carrier, o.carrier);
  }

  @Override
  public int hashCode() {
    // 0 means not computed yet; for example, with only ip set, the result is u*37^4 +
    // hash(ip)*37^3, because the null fields add 0 at each step.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ip != null ? ip.hashCode() : 0);
      result = result * 37 + (mac != null ? mac.hashCode() : 0);
      result = result * 37 + (networkType != null ? networkType.hashCode() : 0);
      result = result * 37 + (carrier != null ? carrier.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<NetWorkInfo, Builder> {
    public String ip;

    public String mac;

    public String networkType;

    public String carrier;

    public Builder ip(String ip) {
      this.ip = ip;
      return this;
    }

    public Builder mac(String mac) {
      this.mac = mac;
      return this;
    }

    public Builder networkType(String networkType) {
      this.networkType = networkType;
      return this;
    }

    public Builder carrier(String carrier) {
      this.carrier = carrier;
      return this;
    }

    @Override
    public NetWorkInfo build() {
      return new NetWorkInfo(ip, mac, networkType, carrier, super.buildUnknownFields());
    }
  }
}
