package com.eldanex.live.sdk;

/**
 * The SDK's display rates: each amount the servers report is multiplied by its rate before it is
 * shown. {@link LiveSDK#config} holds the one in use.
 */
public class LiveConfig {
    public long coinRate = 1;
    public long moneyRatio = 1;
    public long beanRatio = 1;
    public long exchangeRate = 1;
    public long amountRate = 1;
    public long judouRate = 1;
    /** Shown after a gift's price. */
    public String priceUnit = "";

    /** The SDK, whose {@code config} is the LiveConfig in use. */
    public static LiveSDK getInstance() {
        return LiveSDK.getInstance();
    }
}
