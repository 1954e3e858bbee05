/*
 * Abstract source of a PromotionAd; PromotionPuzzleLoader instantiates a subclass by reflection.
 */
package app.promotion;

public abstract class PromotionProxy {

    public abstract PromotionAd getPromotionAd();

}
