/*
 * Maps URL categories to bit positions in a 64-bit mask and decodes such a mask back into
 * categories. Each constant stores its bit number, and getMask shifts 1L by it. Both lookup
 * methods walk values() in declaration order and keep the constants whose bit is set in the mask.
 */
package com.dorrarex.components.urlchecker;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> Categories of the URL requests
 */
public enum UrlCategory {
    AdultContent(0),
    IllegalSoft(1),
    AlcoholTobaccoNarcotics(2),
    Violence(3),
    Profanity(4),
    Weapons(5),
    Gambling(6),
    ChatsForumsAndIM(7),
    WebMail(8),
    ShopsAndAuctions(9),
    SocialNet(10),
    Recruitment(11),
    Anonymizers(12),
    Payments(13),
    CasualGames(14),
    PaymentSystems(15),
    Banks(16),

    /**
     * Bits 17 and 18 have no constant, so the mask lookups drop set bits there; the same holds for
     * bits 22 to 25 and 28 to 32.
     */
    OnlineShopWithOwnPaymentSystem(19),
    Counterfeit(20),
    SoftwareAudioVideo(21),

    GamblingLotteriesSweepstakes(26),
    InternetCommunicationMedia(27),

    ElectronicCommerce(33),
    ComputerGames(34),
    ReligionsAndReligiousAssociations(35),
    NewsMedia(36),
    PornoAndErotic(37),
    Nudism(38),
    Lingerie(39),
    SexEducation(40),
    Dating18plus(41),
    LGBT(42),
    SexShops(43),
    Narcotics(44),
    Alcohol(45),
    Tobacco(46),
    CultureAndSociety(47),
    GovernmentPoliticsLaws(48),
    HomeAndFamily(49),
    Military(50),
    RestaurantsCafeFood(51),
    AstrologyAndEsoterica(52),
    Torrents(53),
    FileSharing(54),
    AudioAndVideo(55),
    InformationTechnologies(56),
    SearchEnginesAndServices(57),
    HostingAndDomains(58),
    Ads(59),
    BankSites(60),
    RentRealEstateServices(61),
    Phishing(62),
    /**
     * Bit 63 is the sign bit, so getMask returns a negative long here, yet the nonzero AND test
     * still detects it.
     */
    Malware(63);

    private final int mPower;

    UrlCategory(int power) {
        this.mPower = power;
    }

    /**
     * Example: mask 0b101 yields AdultContent and AlcoholTobaccoNarcotics, and mask 0 yields an
     * empty array.
     */
    public static UrlCategory[] getCategoriesArrayByMask(long mask) {
        List<UrlCategory> categoryList = new ArrayList<>();
            for (UrlCategory category : values()) {
                if ((category.getMask() & mask) != 0)
                    categoryList.add(category);
            }
        return categoryList.toArray(new UrlCategory[categoryList.size()]);
    }

    public static List<UrlCategory> getCategoriesByMask(long mask) {
        List<UrlCategory> categoryList = new ArrayList<>();
        for (UrlCategory category : values()) {
            if ((category.getMask() & mask) != 0)
                categoryList.add(category);
        }
        return categoryList;
    }

    public long getMask() {
        return 1L << mPower;
    }

    public int getPower() {
        return mPower;
    }
}
