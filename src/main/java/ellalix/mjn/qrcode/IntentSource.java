package ellalix.mjn.qrcode;

/**
 * The source of the intent that started this app.
 */
enum IntentSource {
  /**
   * NONE marks a start that came from none of the three listed link or intent sources.
   */
  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
