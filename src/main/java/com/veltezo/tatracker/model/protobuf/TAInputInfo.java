/*
 * Immutable Wire protobuf message holding twenty-two optional string fields on tags 1 through 22,
 * plus the raw bytes of any tags it doesn't declare. Instances come from the nested Builder, whose
 * build() passes every field and the collected unknown bytes to the full constructor, from the
 * constructors directly, or from ADAPTER while decoding. newBuilder() copies an instance back into
 * a mutable Builder for editing. equals and hashCode cover the same fields plus the unknown bytes,
 * and hashCode caches its result in the inherited hashCode slot, which is valid because every
 * field is final.
 */
package com.veltezo.tatracker.model.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

public final class TAInputInfo extends Message<TAInputInfo, TAInputInfo.Builder> {
    public static final ProtoAdapter<TAInputInfo> ADAPTER = ProtoAdapter.newMessageAdapter(TAInputInfo.class);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are never substituted by the constructors or by build(), so a field left
     * unset stays null rather than taking its DEFAULT_ value.
     */
    public static final String DEFAULT_BV = "";
    public static final String DEFAULT_BT = "";
    public static final String DEFAULT_HW = "";
    public static final String DEFAULT_CE = "";
    public static final String DEFAULT_FV = "";
    public static final String DEFAULT_FU = "";
    public static final String DEFAULT_JE = "";
    public static final String DEFAULT_LG = "";
    public static final String DEFAULT_LA = "";
    public static final String DEFAULT_OS = "";
    public static final String DEFAULT_SC = "";
    public static final String DEFAULT_SR = "";
    public static final String DEFAULT_TN = "";
    public static final String DEFAULT_VU = "";
    public static final String DEFAULT_SID = "";
    public static final String DEFAULT_PN = "";
    public static final String DEFAULT_CLT = "";
    public static final String DEFAULT_EV = "";
    public static final String DEFAULT_EI = "";
    public static final String DEFAULT_PS = "";
    public static final String DEFAULT_ES = "";
    public static final String DEFAULT_CO = "";

    /**
     * Values are identified on the wire by tag number, not by field name, so changing a tag makes
     * already-encoded data decode into the wrong field. Every field here is optional and may be
     * null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String bv;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String bt;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String hw;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String ce;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String fv;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String fu;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String je;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String lg;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String la;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String os;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sc;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sr;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String tn;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String vu;

    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sid;

    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pn;

    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String clt;

    @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String ev;

    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String ei;

    @WireField(tag = 20, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String ps;

    @WireField(tag = 21, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String es;

    @WireField(tag = 22, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String co;

    /**
     * Used for messages built locally, which have no unknown bytes to carry, so it passes an empty
     * ByteString.
     */
    public TAInputInfo(String bv, String bt, String hw, String ce, String fv, String fu, String je, String lg, String la, String os, String sc, String sr, String tn, String vu, String sid, String pn, String clt, String ev, String ei, String ps, String es, String co) {
        this(bv, bt, hw, ce, fv, fu, je, lg, la, os, sc, sr, tn, vu, sid, pn, clt, ev, ei, ps, es, co, ByteString.EMPTY);
    }

    /**
     * All twenty-two parameters are Strings, so two swapped arguments still compile, and the order
     * must stay identical to the call in build(). The unknownFields bytes let tags this class
     * doesn't declare survive a decode followed by a re-encode.
     */
    public TAInputInfo(String bv, String bt, String hw, String ce, String fv, String fu, String je, String lg, String la, String os, String sc, String sr, String tn, String vu, String sid, String pn, String clt, String ev, String ei, String ps, String es, String co, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.bv = bv;
        this.bt = bt;
        this.hw = hw;
        this.ce = ce;
        this.fv = fv;
        this.fu = fu;
        this.je = je;
        this.lg = lg;
        this.la = la;
        this.os = os;
        this.sc = sc;
        this.sr = sr;
        this.tn = tn;
        this.vu = vu;
        this.sid = sid;
        this.pn = pn;
        this.clt = clt;
        this.ev = ev;
        this.ei = ei;
        this.ps = ps;
        this.es = es;
        this.co = co;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.bv = bv;
        builder.bt = bt;
        builder.hw = hw;
        builder.ce = ce;
        builder.fv = fv;
        builder.fu = fu;
        builder.je = je;
        builder.lg = lg;
        builder.la = la;
        builder.os = os;
        builder.sc = sc;
        builder.sr = sr;
        builder.tn = tn;
        builder.vu = vu;
        builder.sid = sid;
        builder.pn = pn;
        builder.clt = clt;
        builder.ev = ev;
        builder.ei = ei;
        builder.ps = ps;
        builder.es = es;
        builder.co = co;
        // Without this step, unknown tags decoded from a sender with a wider schema would be lost
        // when the copy is rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-circuits the twenty-three comparisons below. Because the class is final,
        // the instanceof test also rules out subclasses, which keeps equals symmetric.
        if (other == this) return true;
        if (!(other instanceof TAInputInfo)) return false;
        TAInputInfo o = (TAInputInfo) other;
        // Internal.equals treats two nulls as equal, so a null field matches only another null
        // field. The unknown bytes take part too, so two messages with identical declared fields
        // but different unrecognized tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(bv, o.bv)
                && Internal.equals(bt, o.bt)
                && Internal.equals(hw, o.hw)
                && Internal.equals(ce, o.ce)
                && Internal.equals(fv, o.fv)
                && Internal.equals(fu, o.fu)
                && Internal.equals(je, o.je)
                && Internal.equals(lg, o.lg)
                && Internal.equals(la, o.la)
                && Internal.equals(os, o.os)
                && Internal.equals(sc, o.sc)
                && Internal.equals(sr, o.sr)
                && Internal.equals(tn, o.tn)
                && Internal.equals(vu, o.vu)
                && Internal.equals(sid, o.sid)
                && Internal.equals(pn, o.pn)
                && Internal.equals(clt, o.clt)
                && Internal.equals(ev, o.ev)
                && Internal.equals(ei, o.ei)
                && Internal.equals(ps, o.ps)
                && Internal.equals(es, o.es)
                && Internal.equals(co, o.co);
    }

    @Override
    public int hashCode() {
        // A cached 0 means the hash has not been computed yet. A message whose hash really comes
        // out as 0 is recomputed on every call, which gives the same answer each time.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash, with
            // null counting as 0. For example, a running value of 10 followed by a field hashing
            // to 3 gives 10*37+3 = 373. Because fields are folded in order, the same values placed
            // in different fields produce different hashes.
            result = unknownFields().hashCode();
            result = result * 37 + (bv != null ? bv.hashCode() : 0);
            result = result * 37 + (bt != null ? bt.hashCode() : 0);
            result = result * 37 + (hw != null ? hw.hashCode() : 0);
            result = result * 37 + (ce != null ? ce.hashCode() : 0);
            result = result * 37 + (fv != null ? fv.hashCode() : 0);
            result = result * 37 + (fu != null ? fu.hashCode() : 0);
            result = result * 37 + (je != null ? je.hashCode() : 0);
            result = result * 37 + (lg != null ? lg.hashCode() : 0);
            result = result * 37 + (la != null ? la.hashCode() : 0);
            result = result * 37 + (os != null ? os.hashCode() : 0);
            result = result * 37 + (sc != null ? sc.hashCode() : 0);
            result = result * 37 + (sr != null ? sr.hashCode() : 0);
            result = result * 37 + (tn != null ? tn.hashCode() : 0);
            result = result * 37 + (vu != null ? vu.hashCode() : 0);
            result = result * 37 + (sid != null ? sid.hashCode() : 0);
            result = result * 37 + (pn != null ? pn.hashCode() : 0);
            result = result * 37 + (clt != null ? clt.hashCode() : 0);
            result = result * 37 + (ev != null ? ev.hashCode() : 0);
            result = result * 37 + (ei != null ? ei.hashCode() : 0);
            result = result * 37 + (ps != null ? ps.hashCode() : 0);
            result = result * 37 + (es != null ? es.hashCode() : 0);
            result = result * 37 + (co != null ? co.hashCode() : 0);
            // Any field added to equals must also be added to this chain, otherwise equal messages
            // could hash differently.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable counterpart whose public fields mirror the message. The adapter writes these fields
     * directly while decoding, and build() snapshots them into an immutable TAInputInfo. The
     * fields start as null, and nothing here validates or trims a value.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<TAInputInfo, Builder> {
        public String bv;

        public String bt;

        public String hw;

        public String ce;

        public String fv;

        public String fu;

        public String je;

        public String lg;

        public String la;

        public String os;

        public String sc;

        public String sr;

        public String tn;

        public String vu;

        public String sid;

        public String pn;

        public String clt;

        public String ev;

        public String ei;

        public String ps;

        public String es;

        public String co;

        /**
         * Every setter accepts null, which clears the field, and returns this so that calls can be
         * chained before build().
         */
        public Builder bv(String bv) {
            this.bv = bv;
            return this;
        }

        public Builder bt(String bt) {
            this.bt = bt;
            return this;
        }

        public Builder hw(String hw) {
            this.hw = hw;
            return this;
        }

        public Builder ce(String ce) {
            this.ce = ce;
            return this;
        }

        public Builder fv(String fv) {
            this.fv = fv;
            return this;
        }

        public Builder fu(String fu) {
            this.fu = fu;
            return this;
        }

        public Builder je(String je) {
            this.je = je;
            return this;
        }

        public Builder lg(String lg) {
            this.lg = lg;
            return this;
        }

        public Builder la(String la) {
            this.la = la;
            return this;
        }

        public Builder os(String os) {
            this.os = os;
            return this;
        }

        public Builder sc(String sc) {
            this.sc = sc;
            return this;
        }

        public Builder sr(String sr) {
            this.sr = sr;
            return this;
        }

        public Builder tn(String tn) {
            this.tn = tn;
            return this;
        }

        public Builder vu(String vu) {
            this.vu = vu;
            return this;
        }

        public Builder sid(String sid) {
            this.sid = sid;
            return this;
        }

        public Builder pn(String pn) {
            this.pn = pn;
            return this;
        }

        public Builder clt(String clt) {
            this.clt = clt;
            return this;
        }

        public Builder ev(String ev) {
            this.ev = ev;
            return this;
        }

        public Builder ei(String ei) {
            this.ei = ei;
            return this;
        }

        public Builder ps(String ps) {
            this.ps = ps;
            return this;
        }

        public Builder es(String es) {
            this.es = es;
            return this;
        }

        public Builder co(String co) {
            this.co = co;
            return this;
        }

        @Override
        public TAInputInfo build() {
            // Passes the fields in the exact order the full constructor declares them, together
            // with the unknown bytes gathered by addUnknownFields or by the adapter.
            return new TAInputInfo(bv, bt, hw, ce, fv, fu, je, lg, la, os, sc, sr, tn, vu, sid, pn, clt, ev, ei, ps, es, co, super.buildUnknownFields());
        }
    }
}
