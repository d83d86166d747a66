/*
 * Immutable holder of three display strings, set once in the constructor and read by the winners
 * adapter when it binds a row.
 */
package com.renleria.creationinfoway.pojo;

/**
 * One entry of the withdraw screen's winners strip.
 */
public class ETH_ItemWinnerList {

    private String withdrawAmount;
    private String walletAddress;
    private String timeAgo;

    /**
     * Values are shown exactly as given, so any formatting must happen before construction.
     */
    public ETH_ItemWinnerList(String withdrawAmount, String walletAddress, String timeAgo) {
        this.withdrawAmount = withdrawAmount;
        this.walletAddress = walletAddress;
        this.timeAgo = timeAgo;
    }

    public String getWithdrawAmount() {
        return withdrawAmount;
    }

    public String getWalletAddress() {
        return walletAddress;
    }

    public String getTimeAgo() {
        return timeAgo;
    }
}
