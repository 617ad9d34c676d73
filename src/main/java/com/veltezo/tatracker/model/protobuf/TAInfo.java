/*
 * Immutable protobuf message that bundles one tracked record: user, device, client and behavior
 * input, each a nested message at tags 1 to 4. Wire's ADAPTER encodes each part with the adapter
 * named in its annotation, so each of TrackerUserInfo, DeviceProfile, ClientInfo and TAInputInfo
 * must expose a static ADAPTER. Builder assembles the four parts for build(), and newBuilder()
 * turns an instance back into a Builder along with its unknown tags.
 */
package com.veltezo.tatracker.model.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

public final class TAInfo extends Message<TAInfo, TAInfo.Builder> {
  public static final ProtoAdapter<TAInfo> ADAPTER = ProtoAdapter.newMessageAdapter(TAInfo.class);

  private static final long serialVersionUID = 0L;

  /**
   * 用户信息
   */
  @WireField(
      tag = 1,
      adapter = "com.veltezo.tatracker.model.protobuf.TrackerUserInfo#ADAPTER"
  )
  public final TrackerUserInfo userInfo;

  /**
   * 设备信息
   */
  @WireField(
      tag = 2,
      adapter = "com.veltezo.tatracker.model.protobuf.DeviceProfile#ADAPTER"
  )
  public final DeviceProfile deviceInfo;

  /**
   * 客户端信息
   */
  @WireField(
      tag = 3,
      adapter = "com.veltezo.tatracker.model.protobuf.ClientInfo#ADAPTER"
  )
  public final ClientInfo clientInfo;

  /**
   * 用户行为记录
   */
  @WireField(
      tag = 4,
      adapter = "com.veltezo.tatracker.model.protobuf.TAInputInfo#ADAPTER"
  )
  public final TAInputInfo ta;

  /**
   * Any part may be null, and a null nested message is simply absent from the encoded bytes.
   */
  public TAInfo(TrackerUserInfo userInfo, DeviceProfile deviceInfo, ClientInfo clientInfo,
      TAInputInfo ta) {
    this(userInfo, deviceInfo, clientInfo, ta, ByteString.EMPTY);
  }

  public TAInfo(TrackerUserInfo userInfo, DeviceProfile deviceInfo, ClientInfo clientInfo,
      TAInputInfo ta, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.userInfo = userInfo;
    this.deviceInfo = deviceInfo;
    this.clientInfo = clientInfo;
    this.ta = ta;
  }

  /**
   * Nested messages are carried over by reference, not rebuilt.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.userInfo = userInfo;
    builder.deviceInfo = deviceInfo;
    builder.clientInfo = clientInfo;
    builder.ta = ta;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TAInfo)) return false;
    TAInfo o = (TAInfo) other;
    // Equality compares the unknown tags first, then recurses into each nested message's equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(userInfo, o.userInfo)
        && Internal.equals(deviceInfo, o.deviceInfo)
        && Internal.equals(clientInfo, o.clientInfo)
        && Internal.equals(ta, o.ta);
  }

  @Override
  public int hashCode() {
    // The hash is cached after the first computation and folds in the nested messages' hashes; a
    // message whose hash works out to 0 is rehashed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (userInfo != null ? userInfo.hashCode() : 0);
      result = result * 37 + (deviceInfo != null ? deviceInfo.hashCode() : 0);
      result = result * 37 + (clientInfo != null ? clientInfo.hashCode() : 0);
      result = result * 37 + (ta != null ? ta.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<TAInfo, Builder> {
    public TrackerUserInfo userInfo;

    public DeviceProfile deviceInfo;

    public ClientInfo clientInfo;

    public TAInputInfo ta;

    public Builder userInfo(TrackerUserInfo userInfo) {
      this.userInfo = userInfo;
      return this;
    }

    public Builder deviceInfo(DeviceProfile deviceInfo) {
      this.deviceInfo = deviceInfo;
      return this;
    }

    public Builder clientInfo(ClientInfo clientInfo) {
      this.clientInfo = clientInfo;
      return this;
    }

    public Builder ta(TAInputInfo ta) {
      this.ta = ta;
      return this;
    }

    @Override
    public TAInfo build() {
      // Nothing here checks that the parts are set, so build() can return a message with every
      // field null.
      return new TAInfo(userInfo, deviceInfo, clientInfo, ta, super.buildUnknownFields());
    }
  }
}
