/*
 * Holder for the rewarded-video dialog's two choices and its unlock details, read through getters;
 * an unset text reads as null and an unset number as 0.
 */
package sdk.promotion.ads.core.model;

/**
 * What the rewarded-video dialog offers: texts and icons of its two choices (0 for no icon) and the
 * coins needed to unlock.
 */
public class RewardInfo {
    private String coinsEnoughText;
    private String getCoinsText;
    private int coinsEnoughIcon;
    private int getCoinsIcon;
    private String description;
    private int unlockCoins;
    private String unlockTip;
    private String extraTip;

    public String getCoinsEnoughText() {
        return coinsEnoughText;
    }

    public String getGetCoinsText() {
        return getCoinsText;
    }

    public int getCoinsEnoughIcon() {
        return coinsEnoughIcon;
    }

    public int getGetCoinsIcon() {
        return getCoinsIcon;
    }

    public String getDescription() {
        return description;
    }

    public int getUnlockCoins() {
        return unlockCoins;
    }

    public String getUnlockTip() {
        return unlockTip;
    }

    public String getExtraTip() {
        return extraTip;
    }
}
