// Stand-in for google-inapp-billing's enums (com.github.moisoni97:google-inapp-billing).
package games.moisoni.google_iab.enums

enum class ProductType { INAPP, SUBS }

enum class ErrorType { PRODUCT_NOT_EXIST, BILLING_UNAVAILABLE }
