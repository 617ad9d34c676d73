/*
 * Immutable protobuf message describing a device: five strings at tags 1 to 4 and 6, plus a nested
 * NetWorkInfo at tag 5. Wire's ADAPTER walks the annotated fields to encode or decode, and uses
 * NetWorkInfo.ADAPTER for tag 5. Builder gathers the values and build() makes the message, while
 * newBuilder() copies every field and the unknown tags back into a fresh Builder for edits.
 */
package com.veltezo.tatracker.model.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

/**
 * 设备信息
 */
public final class DeviceProfile extends Message<DeviceProfile, DeviceProfile.Builder> {
  public static final ProtoAdapter<DeviceProfile> ADAPTER = ProtoAdapter.newMessageAdapter(DeviceProfile.class);

  private static final long serialVersionUID = 0L;

  /**
   * None of these defaults is applied by the constructors or by build(), so a field that was never
   * set remains null.
   */
  public static final String DEFAULT_UINQUEKEY = "";

  public static final String DEFAULT_OS = "";

  public static final String DEFAULT_MODEL = "";

  public static final String DEFAULT_TOKEN = "";

  public static final String DEFAULT_IDFA = "";

  /**
   * 手机的唯一标识
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uinqueKey;

  /**
   * 操作系统
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String os;

  /**
   * 设备类型
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String model;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String token;

  /**
   * The adapter string names a static field that is resolved by reflection, so renaming
   * NetWorkInfo or its ADAPTER breaks encoding of this field.
   */
  @WireField(
      tag = 5,
      adapter = "com.veltezo.tatracker.model.protobuf.NetWorkInfo#ADAPTER"
  )
  public final NetWorkInfo networkInfo;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String idfa;

  public DeviceProfile(String uinqueKey, String os, String model, String token, NetWorkInfo networkInfo, String idfa) {
    this(uinqueKey, os, model, token, networkInfo, idfa, ByteString.EMPTY);
  }

  /**
   * Arguments are stored as given; networkInfo is shared by reference, and since NetWorkInfo's
   * fields are final it cannot change afterward.
   */
  public DeviceProfile(String uinqueKey, String os, String model, String token, NetWorkInfo networkInfo, String idfa, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uinqueKey = uinqueKey;
    this.os = os;
    this.model = model;
    this.token = token;
    this.networkInfo = networkInfo;
    this.idfa = idfa;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uinqueKey = uinqueKey;
    builder.os = os;
    builder.model = model;
    builder.token = token;
    builder.networkInfo = networkInfo;
    builder.idfa = idfa;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DeviceProfile)) return false;
    DeviceProfile o = (DeviceProfile) other;
    // Equality also compares unknown tags and recurses into NetWorkInfo.equals for the nested
    // message; Internal.equals lets null match only null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uinqueKey, o.uinqueKey)
        && Internal.equals(os, o.os)
        && Internal.equals(model, o.model)
        && Internal.equals(token, o.token)
        && Internal.equals(networkInfo, o.networkInfo)
        && Internal.equals(idfa, o.idfa);
  }

  @Override
  public int hashCode() {
    // The value is cached in the base class field, with 0 meaning unset; starting from the
    // unknown-fields hash, each field in declaration order does result = result*37 + its hash,
    // with null contributing 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uinqueKey != null ? uinqueKey.hashCode() : 0);
      result = result * 37 + (os != null ? os.hashCode() : 0);
      result = result * 37 + (model != null ? model.hashCode() : 0);
      result = result * 37 + (token != null ? token.hashCode() : 0);
      result = result * 37 + (networkInfo != null ? networkInfo.hashCode() : 0);
      result = result * 37 + (idfa != null ? idfa.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<DeviceProfile, Builder> {
    public String uinqueKey;

    public String os;

    public String model;

    public String token;

    public NetWorkInfo networkInfo;

    public String idfa;

    public Builder uinqueKey(String uinqueKey) {
      this.uinqueKey = uinqueKey;
      return this;
    }

    public Builder os(String os) {
      this.os = os;
      return this;
    }

    public Builder model(String model) {
      this.model = model;
      return this;
    }

    public Builder token(String token) {
      this.token = token;
      return this;
    }

    public Builder networkInfo(NetWorkInfo networkInfo) {
      this.networkInfo = networkInfo;
      return this;
    }

    public Builder idfa(String idfa) {
      this.idfa = idfa;
      return this;
    }

    @Override
    public DeviceProfile build() {
      // buildUnknownFields() gathers any tags added through addUnknownFields, such as those that
      // newBuilder() copied over.
      return new DeviceProfile(uinqueKey, os, model, token, networkInfo, idfa, super.buildUnknownFields());
    }
  }
}
