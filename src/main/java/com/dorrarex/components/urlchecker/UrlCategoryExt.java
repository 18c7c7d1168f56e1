/*
 * Lists extended URL categories, each with a short code and a numeric id, and resolves an id back
 * to its constant through a lookup table. Ids run from 1 upward with gaps. The table stores each
 * constant at position id - 1 and null in the gaps, so getCategoryById is a bounds check plus one
 * array read. Constants whose short code is "Unknown" still have ids and table slots.
 */
package com.dorrarex.components.urlchecker;

/**
 * <p> Extended URL categories </p>
 */
public enum UrlCategoryExt {
    /**
     * Declaration order is grouped by short code prefix and does not follow the ids, so ordinal()
     * cannot stand in for the id.
     */
    AdultContent("A0", 1),
    PornoAndErotic("A1", 38),
    Nudism("A2", 39),
    Lingerie("A3", 40),
    SexEducation("A4", 41),
    Dating18Plus("A5", 42),
    LGBT("A6", 43),
    SexShops("A7", 44),
    Abortion("A8", 91),
    AlcoholTobaccoNarcotics("D0", 3),
    Narcotics("D1", 45),
    Alcohol("D2", 46),
    Tobacco("D3", 47),
    CultureAndSociety("C0", 48),
    ReligionsReligiousAssociations("C1", 36),
    GovernmentPoliticsLaws("C2", 49),
    HomeAndFamily("C3", 50),
    NewsMedia("C4", 37),
    Military("C5", 51),
    Weapons("C6", 6),
    Recruitment("C7", 12),
    RestaurantsCafeFood("C8", 52),
    AstrologyAndEsoterica("C9", 53),
    SoftwareAudioVideo("S0", 22),
    Torrents("S1", 54),
    FileSharing("S2", 55),
    AudioAndVideo("S3", 56),
    InformationTechnologies("I0", 57),
    Anonymizers("I1", 13),
    SearchEnginesAndServices("I2", 58),
    HostingAndDomains("I3", 59),
    Ads("I4", 60),
    ElectronicCommerce("E0", 34),
    ShopsAndAuctions("E1", 10),
    BankSites("E2", 61),
    Payments("E3", 14),
    HateAndDiscrimination("F0", 87),
    Profanity("F2", 5),
    Violence("F1", 4),
    ExtremismRacism("F3", 88),
    SelfDamage("F4", 65),
    InternetCommunicationMedia("M0", 28),
    WebBasedEMail("M1", 9),
    SocialNets("M2", 11),
    ChatsForumsAndIM("M3", 8),
    Blogs("M4", 66),
    DatingSites("M5", 67),
    Education("K0", 68),
    SchoolsUniversities("K1", 69),
    BooksAndWriting("K2", 70),
    EducationPortalsKnowledgeBases("K3", 71),
    HobbyAndEntertainment("H0", 72),
    Games("H1", 35),
    FishingHunting("H2", 73),
    TravelTrips("H3", 74),
    TVAndRadio("H4", 75),
    PetsAnimals("H5", 76),
    Humor("H6", 77),
    Music("H7", 78),
    HealthAndBeauty("B0", 79),
    SportAndSportGames("B1", 80),
    Health("B2", 81),
    FashionStyle("B3", 82),
    MedicalPharmacy("B4", 83),
    Gambling("G0", 27),
    Lotteries("G1", 84),
    CasinoCardGames("G2", 85),
    Betting("G3", 86),
    Miscellaneous("X0", 89),
    Anorexia("X1", 90),
    KidsInternet("X2", 92),
    RentRealEstateServices("X3", 62)

    ,IllegalSoftware("Unknown", 2)
    ,CasualGames("Unknown", 15)
    ,Gambling2("Unknown", 7)

    ,Phishing("Unknown", 63)
    ,Malware("Unknown", 64)
    ,PaymentSystems("Unknown", 16)
    ,OnlineShopWithOwnPaymentSystem("Unknown", 20)
    ,Counterfeit("Unknown", 21)
    ,Banks("Unknown", 17)
    ,UFOAdware("Unknown", 113)
    ,UFOOther("Unknown",114)
    ;

    private final String mShortCode;
    /**
     * mId is the value getCategoryById expects, but the lookup reads the table position, not this
     * field, so a new constant needs both an id here and an entry at index id - 1.
     */
    private final int mId;

    // Indexed by id - 1
    private static final UrlCategoryExt[] categoriesById = {
        AdultContent, IllegalSoftware, AlcoholTobaccoNarcotics, Violence, Profanity, Weapons, Gambling2, ChatsForumsAndIM,
        WebBasedEMail, ShopsAndAuctions, SocialNets, Recruitment, Anonymizers, Payments, CasualGames, PaymentSystems, Banks, null, null,
        OnlineShopWithOwnPaymentSystem, Counterfeit, SoftwareAudioVideo, null, null, null, null, Gambling, InternetCommunicationMedia,
        null, null, null, null, null, ElectronicCommerce, Games, ReligionsReligiousAssociations, NewsMedia, PornoAndErotic, Nudism,
        Lingerie, SexEducation, Dating18Plus, LGBT, SexShops, Narcotics, Alcohol, Tobacco, CultureAndSociety, GovernmentPoliticsLaws,
        HomeAndFamily, Military, RestaurantsCafeFood, AstrologyAndEsoterica, Torrents, FileSharing, AudioAndVideo,
        InformationTechnologies, SearchEnginesAndServices, HostingAndDomains, Ads, BankSites, RentRealEstateServices, Phishing, Malware, SelfDamage,
        Blogs, DatingSites, Education, SchoolsUniversities, BooksAndWriting, EducationPortalsKnowledgeBases, HobbyAndEntertainment,
        FishingHunting, TravelTrips, TVAndRadio, PetsAnimals, Humor, Music, HealthAndBeauty, SportAndSportGames, Health, FashionStyle,
        MedicalPharmacy, Lotteries, CasinoCardGames, Betting, HateAndDiscrimination, ExtremismRacism, Miscellaneous, Anorexia, Abortion,
        KidsInternet, null, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, null, null, null, null, null,
        UFOAdware, UFOOther
};

    /**
     * Example: id 27 reads index 26 and returns Gambling, and id 18 hits a gap and returns null.
     * Ids of 0, below 0 or above 114 fail the range check and also return null, so callers must
     * handle null for both unknown and out-of-range ids.
     */
    public static UrlCategoryExt getCategoryById(int id) {
        if (id >= 1 && id <= categoriesById.length)
            return categoriesById[id - 1];
        return null;
    }

    UrlCategoryExt(String shortCode, int id) {
        mShortCode = shortCode;
        mId = id;
    }
}
