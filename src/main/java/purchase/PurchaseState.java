package purchase;

/** The outcome of a purchase: NONE when nothing was bought (cancelled, unpaid, unsupported). */
public enum PurchaseState {
    NONE,
    PURCHASED
}
