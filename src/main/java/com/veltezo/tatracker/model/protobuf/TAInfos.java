/*
 * Top-level protobuf message wrapping a repeated list of TAInfo records at tag 1, so many tracked
 * records can be encoded in one payload through ADAPTER. The list is never null in a built
 * message: Builder starts with an empty mutable list, and the constructor stores an immutable
 * copy.
 */
package com.veltezo.tatracker.model.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.util.List;

import okio.ByteString;

public final class TAInfos extends Message<TAInfos, TAInfos.Builder> {
  public static final ProtoAdapter<TAInfos> ADAPTER = ProtoAdapter.newMessageAdapter(TAInfos.class);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.veltezo.tatracker.model.protobuf.TAInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TAInfo> infos;

  public TAInfos(List<TAInfo> infos) {
    this(infos, ByteString.EMPTY);
  }

  public TAInfos(List<TAInfo> infos, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.infos = Internal.immutableCopyOf("infos", infos);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // newBuilder() hands out a mutable copy, so editing the builder's list leaves this message
    // unchanged.
    builder.infos = Internal.copyOf("infos", infos);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TAInfos)) return false;
    TAInfos o = (TAInfos) other;
    return unknownFields().equals(o.unknownFields())
        && infos.equals(o.infos);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + infos.hashCode();
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<TAInfos, Builder> {
    public List<TAInfo> infos;

    public Builder() {
      infos = Internal.newMutableList();
    }

    public Builder infos(List<TAInfo> infos) {
      // Elements are checked for null, but the list itself is stored without copying, so changes
      // the caller makes before build() still show up in the result.
      Internal.checkElementsNotNull(infos);
      this.infos = infos;
      return this;
    }

    @Override
    public TAInfos build() {
      return new TAInfos(infos, super.buildUnknownFields());
    }
  }
}
