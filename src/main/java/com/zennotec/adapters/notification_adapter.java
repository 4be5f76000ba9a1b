/*
 * Declares an empty class with no fields or methods.
 */
package com.zennotec.adapters;

public class notification_adapter {
}
