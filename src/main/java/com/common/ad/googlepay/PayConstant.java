/*
 * Fixed catalog of in-app store items, kept as enum constants. Each constant holds a type, an id,
 * a title, a description, a display price and a sku, and two linear scans look an entry up by id
 * or by sku. A caller such as the subscription query picks entries by payId and sends their sku.
 * The two lookups behave differently on a miss: getItemByPayId returns null, while
 * getProductIdBySku returns an empty string.
 */
package com.common.ad.googlepay;

public class PayConstant {

    /**
     * Catalog of purchasable items. In every entry payId and sku hold the same string, and type is
     * 1 or 2. Each payId is unique, so the lookups below give the same result whatever the
     * declaration order.
     */
    public enum PayItem {
        /**
         * Arguments follow the constructor order: type, payId, title, des, price, sku. The last
         * argument repeats the second in every entry.
         */
        a_battlepass2(2, "warriors.game.saga.strategy.evolution.battlepass2", "Battle Pass2", "Unlock levels to receive more rewards", "16.99", "warriors.game.saga.strategy.evolution.battlepass2"),
        a_battlepass(2, "warriors.game.saga.strategy.evolution.battlepass", "Battle Pass", "Unlock levels to receive more rewards", "16.99", "warriors.game.saga.strategy.evolution.battlepass"),
        /**
         * In this entry and the two after it, des is the same text as title.
         */
        a_extraattempts7(1, "warriors.game.saga.strategy.evolution.extraattempts7", "Extra Attempts*7", "Extra Attempts*7", "1.99", "warriors.game.saga.strategy.evolution.extraattempts7"),
        a_extraattempts3(1, "warriors.game.saga.strategy.evolution.extraattempts3", "Extra Attempts*3", "Extra Attempts*3", "0.99", "warriors.game.saga.strategy.evolution.extraattempts3"),
        a_extraattempts1(1, "warriors.game.saga.strategy.evolution.extraattempts1", "Extra Attempt*1", "Extra Attempt*1", "0.49", "warriors.game.saga.strategy.evolution.extraattempts1"),
        a_characterpack2(2, "warriors.game.saga.strategy.evolution.characterpack2", "Character Pack 2", "Unlocks the exclusive Orange card", "4.99", "warriors.game.saga.strategy.evolution.characterpack2"),
        a_characterpack1(2, "warriors.game.saga.strategy.evolution.characterpack1", "Character Pack 1", "Unlocks the exclusive Orange card", "6.99", "warriors.game.saga.strategy.evolution.characterpack1"),
        a_towertoken(2, "warriors.game.saga.strategy.evolution.towertoken", "Tower Token", "Unlocks generous Token rewards.", "3.99", "warriors.game.saga.strategy.evolution.towertoken"),
        a_steamagepack(2, "warriors.game.saga.strategy.evolution.steamagepack", "Steam Age Pack", "Claim resources in the age pack.", "6.99", "warriors.game.saga.strategy.evolution.steamagepack"),
        a_middleagespack(2, "warriors.game.saga.strategy.evolution.middleagespack", "Middle Ages Pack", "Claim resources in the age pack.", "5.99", "warriors.game.saga.strategy.evolution.middleagespack"),
        a_romanagepack(2, "warriors.game.saga.strategy.evolution.romanagepack", "Roman Age Pack", "Claim resources in the age pack.", "3.99", "warriors.game.saga.strategy.evolution.romanagepack"),
        a_stoneagepack(2, "warriors.game.saga.strategy.evolution.stoneagepack", "Stone Age Pack", "Claim resources in the age pack.", "2.99", "warriors.game.saga.strategy.evolution.stoneagepack"),
        a_divineblessing(2, "warriors.game.saga.strategy.evolution.divineblessing", "Divine Blessing", "Claim resources in the blessing pack.", "5.99", "warriors.game.saga.strategy.evolution.divineblessing"),
        a_chestofcrystals(1, "warriors.game.saga.strategy.evolution.chestofcrystals", "Chest of Crystals", "A chest of Crystals.", "94.99", "warriors.game.saga.strategy.evolution.chestofcrystals"),
        a_barrelofcrystals(1, "warriors.game.saga.strategy.evolution.barrelofcrystals", "Barrel of Crystals", "A barrel of Crystals.", "46.99", "warriors.game.saga.strategy.evolution.barrelofcrystals"),
        a_bagofcrystals(1, "warriors.game.saga.strategy.evolution.bagofcrystals", "Bag of Crystals", "A bag of Crystals.", "16.99", "warriors.game.saga.strategy.evolution.bagofcrystals"),
        a_sackofcrystals(1, "warriors.game.saga.strategy.evolution.sackofcrystals", "Sack of Crystals", "A sack of Crystals.", "8.99", "warriors.game.saga.strategy.evolution.sackofcrystals"),
        a_heapofcrystals(1, "warriors.game.saga.strategy.evolution.heapofcrystals", "Heap of Crystals", "A heap of Crystals.", "3.99", "warriors.game.saga.strategy.evolution.heapofcrystals"),
        a_stashofcrystals(1, "warriors.game.saga.strategy.evolution.stashofcrystals", "Stash of Crystals", "A stash of Crystals.", "0.99", "warriors.game.saga.strategy.evolution.stashofcrystals"),
        a_paytoclaim(2, "warriors.game.saga.strategy.evolution.paytoclaim", "Pay to Claim", "Unlocks rich Crystal resources.", "4.99", "warriors.game.saga.strategy.evolution.paytoclaim"),
        a_skipadticketpacklarge(1, "warriors.game.saga.strategy.evolution.skipadticketpacklarge", "Skip-Ad Ticket Pack (Large)", "Use Skip-Ad Ticket Pack (Large).", "7.99", "warriors.game.saga.strategy.evolution.skipadticketpacklarge"),
        a_skipadticketpackmedium(1, "warriors.game.saga.strategy.evolution.skipadticketpackmedium", "Skip-Ad Ticket Pack (Medium)", "Use Skip-Ad Ticket Pack (Medium).", "3.99", "warriors.game.saga.strategy.evolution.skipadticketpackmedium"),
        a_skipadticketpacksmall(1, "warriors.game.saga.strategy.evolution.skipadticketpacksmall", "Skip-Ad Ticket Pack (Small)", "Use Skip-Ad Ticket Pack (Small).", "0.99", "warriors.game.saga.strategy.evolution.skipadticketpacksmall"),
        a_permaremoveads(2, "warriors.game.saga.strategy.evolution.permaremoveads", "Perma-Remove Ads", "Removes all ads permanently.", "26.99", "warriors.game.saga.strategy.evolution.permaremoveads"),
        /**
         * The monthly and weekly subscriptions are the two entries the subscription status query
         * example looks up. Both have type 1, as do the one-time packs around them.
         */
        a_monthlysubscription(1, "warriors.game.saga.strategy.evolution.monthlysubscription", "Monthly Subscription", "Claim rich resources from the Monthly Subscription.", "7.99", "warriors.game.saga.strategy.evolution.monthlysubscription"),
        /**
         * Declared 26th of 34 entries, so getItemByPayId makes 26 comparisons before it returns
         * this one.
         */
        a_weeklysubscription(1, "warriors.game.saga.strategy.evolution.weeklysubscription", "Weekly Subscription", "Claim rich resources from the Weekly Subscription.", "3.99", "warriors.game.saga.strategy.evolution.weeklysubscription"),
        a_dailypacklarge(1, "warriors.game.saga.strategy.evolution.dailypacklarge", "Daily Pack (Large)", "Receive resources in the pack (large).", "4.99", "warriors.game.saga.strategy.evolution.dailypacklarge"),
        a_dailypackmedium(1, "warriors.game.saga.strategy.evolution.dailypackmedium", "Daily Pack (Medium)", "Receive resources in the pack (medium).", "2.99", "warriors.game.saga.strategy.evolution.dailypackmedium"),
        a_dailypacksmall(1, "warriors.game.saga.strategy.evolution.dailypacksmall", "Daily Pack (Small)", "Receive resources in the pack (small).", "0.99", "warriors.game.saga.strategy.evolution.dailypacksmall"),
        a_starterchestultra(2, "warriors.game.saga.strategy.evolution.starterchestultra", "Starter Chest (Ultra)", "Open Chest (Ultra) to get resources.", "16.99", "warriors.game.saga.strategy.evolution.starterchestultra"),
        a_starterchestsuper(2, "warriors.game.saga.strategy.evolution.starterchestsuper", "Starter Chest (Super)", "Open Chest (Super) to get resources.", "10.99", "warriors.game.saga.strategy.evolution.starterchestsuper"),
        a_starterchestluxury(2, "warriors.game.saga.strategy.evolution.starterchestluxury", "Starter Chest (Luxury)", "Open Chest (Luxury) to get resources.", "4.99", "warriors.game.saga.strategy.evolution.starterchestluxury"),
        a_starterchestlarge(2, "warriors.game.saga.strategy.evolution.starterchestlarge", "Starter Chest (Large)", "Open Chest (Large) to get resources.", "2.99", "warriors.game.saga.strategy.evolution.starterchestlarge"),
        /**
         * The semicolon ends the constant list, which is required before the fields and
         * constructor that follow.
         */
        a_starterchestmedium(2, "warriors.game.saga.strategy.evolution.starterchestmedium", "Starter Chest (Medium)", "Open Chest (Medium) to get resources.", "0.99", "warriors.game.saga.strategy.evolution.starterchestmedium");

        /**
         * Only the values 1 and 2 appear in this table. The code shown here gives them no meaning
         * of its own.
         */
        public final int type;
        /**
         * Key for getItemByPayId. It differs in every entry, so a match is never ambiguous.
         */
        public final String payId;
        /**
         * Shown to players. The example prints it next to the subscription result.
         */
        public final String title;
        /**
         * Free text that sometimes repeats the title. No lookup uses it.
         */
        public final String des;
        /**
         * Display price kept as text, for example "16.99". Nothing in this class parses it.
         */
        public final String price;
        /**
         * Equal to payId in every entry, so getProductIdBySku returns its own argument for any
         * known sku.
         */
        public final String sku;

        /**
         * Enum constructors run once per constant at class initialisation, and each argument is
         * stored unchanged.
         */
        private PayItem(int type, String payId, String title, String des, String price, String sku) {
            this.type = type;
            this.payId = payId;
            this.title = title;
            this.des = des;
            this.price = price;
            this.sku = sku;
        }

        /**
         * Scans in declaration order, and values() builds a fresh array on each call. Returns null
         * when nothing matches, which includes a null payId because equals(null) is false, so
         * callers must null-check before reading fields.
         */
        public static PayItem getItemByPayId(String payId) {
            for (PayItem item : values()) {
                // equals is called on the entry's own field, so a null argument just fails every
                // comparison instead of throwing.
                if (item.payId.equals(payId)) {
                    return item;
                }
            }

            // Reached only after all 34 entries have been compared.
            return null;
        }

        /**
         * A miss returns the empty string, not null as getItemByPayId does, so callers should test
         * with isEmpty. If two entries ever shared a sku, the one declared first would win.
         */
        public static String getProductIdBySku(String sku) {
            for (PayItem item : values()) {
                if (item.sku.equals(sku)) {
                    // Returns payId rather than sku. The two hold the same string, so the result
                    // equals the argument whenever there is a match.
                    return item.payId;
                }
            }

            // Every miss returns this same empty string, including a null sku.
            return "";
        }
    }
}
