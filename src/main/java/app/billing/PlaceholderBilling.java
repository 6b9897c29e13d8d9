package app.billing;

/**
 * Posted on JobHolder.instance when the remove-ads item is found purchased.
 */
public class PlaceholderBilling {
}
