/*
 * Holds one payment channel's data: its SdkOrderPayType, token, result code, open status and
 * enabled flag, display texts, and, for withholding channels, the used card count, repeat limit
 * and remaining timeout. It is a plain holder with no logic: payUrl is a public field and the rest
 * go through accessors. names and message have getters but nothing in this class assigns them, so
 * they stay null unless set from outside its methods.
 */
package com.veltezo.paysdk.thirdparty.pay;

import java.util.List;

/**
 * 支付渠道信息
 *
 */
public class PayChannelInfo {
    /** 支付地址 */
    public String payUrl;

    /** 支付方式 */
    private SdkOrderPayType payType;

    /** token值 */
    private String payToken;

    /** 错误码信息 */
    private Integer resultCode;

    /** 当前支付类型的开通信息 */
    private Integer status;

    /** 是否可用 */
    private boolean enabled;

    /** 名称列表 */
    private List<String> names;

    /** 错误信息 */
    private String message;

    /** 备注 */
    private String note;

    /** 标题 */
    private String title;

    /** 代扣已使用卡次 */
    private int count;

    /** 代扣 每张卡能否重复扣款 */
    private int limit;

    /** 代扣剩余时效 */
    private int timeout;

    /** 名称(银行卡为"银行 卡类型 后四位") */
    private String name;

    /** 支付方式是否可选 */
    private boolean valid;

    /** 描述 */
    private String description;

    /** 支付渠道 */
    private Integer payChannel;

    /** 支付方法 */
    private Integer payMethod;

    /** 可用余额 */
    private String availableBalance;

    /** 图标 */
    private Integer iconResId;

    /** 银行卡id */
    private Integer cardBinId;

    /** 银行卡来源 */
    private Integer cardSource;

    /** 优惠信息 */
    private String discount;

    /** 帮助说明 */
    private List<String> helpInfo;

    /** 银行图标地址 */
    public String bankImgUrl;


    /**
     * 获取支付方式
     *
     * @return 支付方式
     */
    public SdkOrderPayType getPayType() {
        return payType;
    }

    /**
     * 设置支付方式
     *
     * @param payType 支付方式
     */
    public void setPayType(SdkOrderPayType payType) {
        this.payType = payType;
    }

    /**
     * 获取resultCode
     *
     * @return resultCode
     */
    public Integer getResultCode() {
        // Returns null when no code was ever set, since the field is a boxed Integer; callers
        // unboxing it into an int must check for null first.
        return resultCode;
    }

    /**
     * 设置resultCode
     *
     * @param resultCode resultCode
     */
    public void setResultCode(int resultCode) {
        // The int argument is auto-boxed, so this setter never stores null; only the initial state
        // is null.
        this.resultCode = resultCode;
    }

    /**
     * 获取开通信息
     *
     * @return 开通信息
     */
    public Integer getStatus() {
        // Also a boxed Integer, so null means the status was never set, unlike the primitive
        // fields below.
        return status;
    }

    /**
     * 设置开通信息
     *
     * @param status 开通信息
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * 获取token信息
     *
     * @return token信息
     */
    public String getToken() {
        return payToken;
    }

    /**
     * 设置Token信息
     *
     * @param payToken Token信息
     */
    public void setToken(String payToken) {
        this.payToken = payToken;
    }

    /**
     * 判断是否可用
     *
     * @return 是否可用
     */
    public boolean isEnabled() {
        // false until setEnabled is called.
        return enabled;
    }

    /**
     * 设置是否可用
     *
     * @param enabled 是否可用
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 获取名称列表
     *
     * @return 名称列表
     */
    public List<String> getNames() {
        // Returns the stored list itself rather than a copy, so changes made by the caller affect
        // this object.
        return names;
    }

    /**
     * 获取错误信息
     *
     * @return 错误信息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置备注
     *
     * @param note 备注
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * 获取标题
     *
     * @return 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取代扣已使用卡次
     *
     * @return 代扣已使用卡次
     */
    public int getCount() {
        // count, limit and timeout are primitive ints and read as 0 until set.
        return count;
    }

    /**
     * 设置代扣已使用卡次
     *
     * @param count 代扣已使用卡次
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 获取代扣每张卡能否重复扣款
     *
     * @return 代扣每张卡能否重复扣款
     */
    public int getLimit() {
        return limit;
    }

    /**
     * 设置代扣每张卡能否重复扣款
     *
     * @param limit 代扣每张卡能否重复扣款
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * 获取代扣剩余时效
     *
     * @return 代扣剩余时效
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * 设置代扣剩余时效
     *
     * @param timeout 代扣剩余时效
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * 获取名称
     *
     * @return 名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置名称
     *
     * @param name 名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取银行卡描述, 即银行卡的名称("银行 卡类型 后四位")
     *
     * @return 银行卡描述
     */
    public String getCardDesc() {
        return name;
    }

    /**
     * 判断是否可选
     *
     * @return 是否可选
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * 设置是否可选
     *
     * @param valid 是否可选
     */
    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * 获取描述
     *
     * @return 描述
     */
    public String getDescription() {
        return description;
    }

    /**
     * 设置描述
     *
     * @param description 描述
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 获取支付渠道
     *
     * @return 支付渠道
     */
    public Integer getPayChannel() {
        return payChannel;
    }

    /**
     * 设置支付渠道
     *
     * @param payChannel 支付渠道
     */
    public void setPayChannel(Integer payChannel) {
        this.payChannel = payChannel;
    }

    /**
     * 获取支付方法
     *
     * @return 支付方法
     */
    public Integer getPayMethod() {
        return payMethod;
    }

    /**
     * 设置支付方法
     *
     * @param payMethod 支付方法
     */
    public void setPayMethod(Integer payMethod) {
        this.payMethod = payMethod;
    }

    /**
     * 设置可用余额
     *
     * @param availableBalance 可用余额
     */
    public void setAvailableBalance(String availableBalance) {
        this.availableBalance = availableBalance;
    }

    /**
     * 获取图标
     *
     * @return 图标资源id
     */
    public Integer getIconResId() {
        return iconResId;
    }

    /**
     * 设置图标
     *
     * @param iconResId 图标资源id
     */
    public void setIconResId(Integer iconResId) {
        this.iconResId = iconResId;
    }

    /**
     * 设置银行卡id
     *
     * @param cardBinId 银行卡id
     */
    public void setCardBinId(Integer cardBinId) {
        this.cardBinId = cardBinId;
    }

    /**
     * 获取支付的目标银行卡id, 即银行卡id
     *
     * @return 银行卡id
     */
    public Integer getTargetBankId() {
        return cardBinId;
    }

    /**
     * 获取银行卡来源
     *
     * @return 银行卡来源
     */
    public Integer getCardSource() {
        return cardSource;
    }

    /**
     * 设置银行卡来源
     *
     * @param cardSource 银行卡来源
     */
    public void setCardSource(Integer cardSource) {
        this.cardSource = cardSource;
    }

    /**
     * 获取优惠信息
     *
     * @return 优惠信息
     */
    public String getDiscount() {
        return discount;
    }

    /**
     * 获取帮助说明
     *
     * @return 帮助说明
     */
    public List<String> getHelpInfo() {
        return helpInfo;
    }

    /**
     * 设置帮助说明
     *
     * @param helpInfo 帮助说明
     */
    public void setHelpInfo(List<String> helpInfo) {
        this.helpInfo = helpInfo;
    }
}
